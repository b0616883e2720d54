/*
 * Checks an order's total weight against the minimum from PedidoNgc, skipping bonus orders. Below
 * the minimum, cart orders, or setups without the pending-with-note option, are rejected outright,
 * while other orders get a PESO_MINIMO-typed Explode until a justification is given.
 * adicionaPendencia marks or clears the PESO_ABAIXO_MINIMO pendency, and imAliveSetarPendencia
 * limits that to non-cart orders under the pending-with-note option.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.prometheus.enumeration.ExplodeType;
import br.com.solbeno.prometheus.entity.Explode;

public class PesoMinimoPedidoPrometheus {

    public static Explode validaPesoMinimoPedido(Pedido pedido) {
        final int doubleScale = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
        // 6 = arredondamento half-even
        BigDecimal psTotal = pedido.getPesoTotal().setScale(doubleScale, BigDecimal.ROUND_HALF_EVEN);
        // Only the total is rounded before comparing; the minimum keeps its own scale, e.g. with 2
        // places a total of 9.996 rounds to 10.00 and passes a minimum of 10.
        BigDecimal psMinimo = PedidoNgc.getInstance().getPesoMinimoPedido(pedido);

        if (psTotal.compareTo(psMinimo) < 0) {
            // Cart orders are always rejected outright, whatever the configuration.
            if (pedido.isPedidoCarrinho() || ! ConfiguracaoNgc.getInstance().pedidoAbaixoMinimoPendenteComObs()) {
                BigDecimal pesoTotal = pedido.getPesoTotal().setScale(doubleScale, BigDecimal.ROUND_HALF_EVEN);
                BigDecimal pesoMinimo = psMinimo.setScale(doubleScale, BigDecimal.ROUND_HALF_EVEN);
                String msg = "O peso total do pedido(" + pesoTotal + ") não pode ser menor que o peso mínimo exigido: " + pesoMinimo;
                return new Explode(msg);
            } else if (! pedido.hasJustificativaTramitacao()) {
                String msg = "O peso total do pedido(" + pedido.getPesoTotal().setScale(doubleScale, BigDecimal.ROUND_HALF_EVEN) + ") não pode ser menor do que o peso mínimo exigido sem " +
                            "justificativa. O pedido ficará pendente se vendido abaixo do mínimo.";
                String type = ExplodeType.PESO_MINIMO.getType();
                return new Explode(msg, type);
            }
        }
        return null;
    }

    public static void adicionaPendencia(Pedido pedido) {
        final int doubleScale = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
        BigDecimal psTotal = pedido.getPesoTotal().setScale(doubleScale, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal psMinimo = PedidoNgc.getInstance().getPesoMinimoPedido(pedido);
        // Uses the same rounded comparison as validaPesoMinimoPedido, so the pendency agrees with
        // the validation result.
        pedido.setPendencia(TipoPedidoPendente.PESO_ABAIXO_MINIMO, psTotal.compareTo(psMinimo) < 0);
    }

    public static boolean imAlive(Pedido pedido) {
        return ! pedido.getTipoPedido().getTipoMovimentoMnemonico().isBonificacao();
    }

    public static boolean imAliveSetarPendencia(Pedido pedido) {
        // Also applies when the pendency is already set without a justification, so
        // adicionaPendencia can clear it once the weight reaches the minimum.
        return imAlive(pedido) && ! pedido.isPedidoCarrinho() && ConfiguracaoNgc.getInstance().pedidoAbaixoMinimoPendenteComObs()
                && (pedido.hasJustificativaTramitacao() || pedido.getPendencia(TipoPedidoPendente.PESO_ABAIXO_MINIMO));
    }
}
