/*
 * Rejects items whose sold quantity would leave the order's stock short. The validator activates
 * only when the order is not fractioned, its stock has a code, and at least one item with quantity
 * has a positive converted quantity on a movement type that requires stock. verificaSaldoEstoque
 * then checks every stock-requiring item with quantity and emits one Explode per shortfall,
 * labelled with the product label.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.compareZeroWithPrecision;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.isNegativeOrZero;

public class MovimentaEstoqueItemPrometheus {

    private static boolean pedidoPodeHipoteticamenteMovimentar(Pedido pedido) {
        // Calls getEstoque() without a null check, so every order reaching here must have a stock
        // object.
        return !pedido.ehFracionado() && pedido.getEstoque().getCdEstoque() != null;
    }

    public static boolean imAliveValidator(Pedido pedido) {
        return pedidoPodeHipoteticamenteMovimentar(pedido) && new Stream<>(pedido.getItensPedidoComQtd()).anyMatch(itemPedido ->
                !isNegativeOrZero(itemPedido.getQtItemConv()) && itemPedido.getTipoMovimentoItem().isIdExigeEstoque()
        );
    }

    /**
     * Unlike imAliveValidator, this does not filter out items with zero or negative converted
     * quantity; each stock-requiring item is checked.
     */
    public static List<Explode> verificaSaldoEstoque(Pedido pedido) {
        return
                new Stream<>(pedido.getItensPedidoComQtd())
                        .filter(itemPedido -> itemPedido.getTipoMovimentoItem().isIdExigeEstoque())
                        .filter(MovimentaEstoqueItemPrometheus::validarSaldo)
                        .map(itemPedido -> new Explode("A quantidade vendida do produto " + itemPedido.getProduto().getLabel() + " não deve ultrapassar a quantidade em estoque."))
                        .collect(Collectors.toList())
        ;
    }

    /**
     * Flags the item when the available quantity the stock reports for it is below zero within
     * precision; exactly zero passes.
     */
    private static boolean validarSaldo(ItemPedido itemPedido) {
        return compareZeroWithPrecision(itemPedido.getPedido().getEstoque().getQtdEstoqueDisponivelItem(itemPedido)) < 0;
    }
}
