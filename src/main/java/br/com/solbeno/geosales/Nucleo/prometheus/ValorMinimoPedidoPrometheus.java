/*
 * Checks the order value against the order minimum from PedidoNgc. Depending on configuration, a
 * low order is either rejected outright or allowed when it carries a justification and then
 * flagged with an ABAIXO_MINIMO pendency.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.prometheus.enumeration.ExplodeType;
import br.com.solbeno.prometheus.entity.Explode;

public class ValorMinimoPedidoPrometheus {

  public static boolean imAlive(final Pedido p) {
    return !p.ehFracionado();
  }

  /**
   * True only when the pendency flow is configured, the order is not a cart order, and it either
   * has a justification or already carries the ABAIXO_MINIMO pendency.
   */
  public static boolean imAliveSetarPendencia(final Pedido p) {
    return imAlive(p) && !p.isPedidoCarrinho() && ConfiguracaoNgc.getInstance().pedidoAbaixoMinimoPendenteComObs()
      && (p.hasJustificativaTramitacao() || p.getPendencia(TipoPedidoPendente.ABAIXO_MINIMO));
  }

  public static Explode validaValorMinimoPedido(final Pedido p) {
    BigDecimal vrBaseCalculo = PedidoNgc.getInstance().getVrBaseCalculoPedido(p);
    BigDecimal vrMinimoPedido = PedidoNgc.getInstance().getValorMinimoPedido(p);
    // A value equal to the minimum passes. Only a value strictly below it is checked further.
    if (vrBaseCalculo.compareTo(vrMinimoPedido) < 0) {
      // Cart orders, or a configuration without the pendency option, make a low order a plain
      // error showing the minimum.
      if (p.isPedidoCarrinho() || !ConfiguracaoNgc.getInstance().pedidoAbaixoMinimoPendenteComObs()) {
        return new Explode("O valor do pedido não pode ser menor do que o valor mínimo: " + vrMinimoPedido.toString());
      } else if (!p.hasJustificativaTramitacao()) {
        return new Explode("O valor do pedido não pode ser menor do que o valor mínimo sem justificativa. O pedido ficará pendente se vendido abaixo do mínimo.", ExplodeType.VALOR_MINIMO.getType());
      }
    }

    return null;
  }

  public static void adicionaPendencia(final Pedido p) {
    // The pendency is decided on the discounted order value, not on the base value used by
    // validaValorMinimoPedido.
    BigDecimal vrPedido = p.getVrPedidoComDesconto();
    BigDecimal vrMinimoPedido = PedidoNgc.getInstance().getValorMinimoPedido(p);

    // The flag is written either way, so an order that is no longer below the minimum has it set
    // to false.
    p.setPendencia(TipoPedidoPendente.ABAIXO_MINIMO,
                   vrPedido.compareTo(vrMinimoPedido) < 0);
  }

}
