/*
 * Applies when exchange of products is required and the order is not fractioned. It searches every
 * order in the order's grouping for TROCA-type orders and raises a Doubt if any of their items
 * with quantity has a zero qtItem.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.toolbox.stream.Stream;

public class TrocaPrometheus {


    public static boolean imAlive(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().obrigaTrocaProdutos() && !pedido.ehFracionado();
    }

    public static Doubt validaPedidoTrocar(Pedido pedido) {
        // The scan covers the whole grouping, not just this order. It yields at most one Doubt, or
        // null when no exchange item is zero.
        return new Stream<>(pedido.getAgrupamentoPedido().getPedidos())
                .filter(p -> TipoMovimentoMnemonico.TROCA.equals(p.getTipoPedido().getTipoMovimentoMnemonico()))
                .flatMap(p -> new Stream<>(p.getItensPedidoComQtd()))
                .filter(ip -> BigDecimalUtils.equalsZeroWithPrecision(ip.getQtItem()))
                .map(ip -> new Doubt("A troca de um dos itens do pedido está zerado."))
                .findAny()
                .orElse(null);
    }

    @Deprecated
    private static Doubt validacaoPedidoTroca(Pedido pedido) {
        return new Stream<>(pedido.getItensPedidoComQtd())
                .filter(ip -> BigDecimalUtils.equalsZeroWithPrecision(ip.getQtItemTroca()))
                .map(ip -> new Doubt("A troca de um dos itens do pedido está zerado."))
                .findAny()
                .orElse(null);
    }
}
