/*
 * Checks an order's total item quantity against the minimum that PedidoNgc gives for that order,
 * and either rejects it with an Explode or marks it pending as ABAIXO_MINIMO. imAlive limits both
 * checks to non-fractioned orders. imAliveSetarPendenciaQuantidade also requires a non-cart order,
 * the setting that lets below-minimum orders go pending with a note, and either a routing
 * justification or an ABAIXO_MINIMO flag that is already set. quantidadeItens supplies the same
 * total to validaQuantidadeMinimaPedido and adicionaPendenciaQuantidade.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.prometheus.enumeration.ExplodeType;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Stream;

public class QuantidadeMinimaPedidoPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return !pedido.ehFracionado();
    }

    public static boolean imAliveSetarPendenciaQuantidade(Pedido pedido) {
        return imAlive(pedido) &&
                !pedido.isPedidoCarrinho() &&
                ConfiguracaoNgc.getInstance().pedidoAbaixoMinimoPendenteComObs() &&
                (pedido.hasJustificativaTramitacao() || pedido.getPendencia(TipoPedidoPendente.ABAIXO_MINIMO));
    }

    /**
     * Sums the converted quantity of the items with quantity, as an Integer to compare against the
     * minimum.
     */
    private static Integer quantidadeItens(Pedido pedido) {
        // intValue drops the fraction of the sum, so converted quantities 2.5 and 2.7 give 5, not
        // 5.2.
        return new Stream<>(pedido.getItensPedidoComQtd())
                .collect(BigDecimalUtils.summing(ItemPedido::getQtItemConv))
                .intValue();
    }

    public static Explode validaQuantidadeMinimaPedido(Pedido pedido) {
        Integer quantidadeItens = quantidadeItens(pedido);

        Integer quantidadeMinimaPedido = PedidoNgc.getInstance().getQuantidadeMinimaPedido(pedido);

        // Only a strictly smaller quantity fails. With a minimum of 10, a total of 10 passes and 9
        // fails.
        if (quantidadeItens.compareTo(quantidadeMinimaPedido) < 0) {
            // Cart orders, and setups without the pending-with-note option, get a hard error that
            // quotes the minimum.
            if (pedido.isPedidoCarrinho() || !ConfiguracaoNgc.getInstance().pedidoAbaixoMinimoPendenteComObs()) {
                return new Explode("Quantidade do pedido não pode ser menor do que a quantidade mínima: " + quantidadeMinimaPedido.toString());
            } else if (!pedido.hasJustificativaTramitacao()) {
                return new Explode(
                        "Quantidade do pedido não pode ser menor do que a quantidade mínima sem justificativa. " +
                                "O pedido ficará pendente se vendido abaixo da mínima.",
                        ExplodeType.QUANTIDADE_MINIMA.getType()
                );
            }
        }

        // Null stands for no error, both when the minimum is met and when a justified order is
        // allowed below it.
        return null;
    }


    public static void adicionaPendenciaQuantidade(Pedido pedido){
        Integer quantidadeItens = quantidadeItens(pedido);
        Integer quantidadeMinimaPedido = PedidoNgc.getInstance().getQuantidadeMinimaPedido(pedido);

        // The value step, under the same gate, has just set the flag from the order value. The
        // quantity adds to it, so an order strictly below either minimum keeps the flag.
        pedido.setPendencia(TipoPedidoPendente.ABAIXO_MINIMO,
                pedido.getPendencia(TipoPedidoPendente.ABAIXO_MINIMO) || quantidadeItens.compareTo(quantidadeMinimaPedido) < 0);
    }
}
