/*
 * Sets item quantities by one of two paths. From pre-item commands, a quantity is copied onto the
 * matching valid order item. When editing an order, every item instead gets the quantity stored
 * under its item number for the order's palm code. The two imAlive checks decide which path
 * applies: imAlive is true when any command carries a quantity, and imAliveEdicao when the first
 * item's order has a palm code.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public class QuantidadeItemYielder {

    public static boolean imAlive(Pair<Pedido, List<PreItemCommand>> dados) {
        return new Stream<>(dados.getValue()).map(PreItemCommand::getQtItem).filter(Optional::isPresent).findAny()
            .isPresent();
    }

    public static boolean imAliveEdicao(List<ItemPedido> itens) {
        return !itens.isEmpty() && itens.get(0).getPedido().getCdPedidoPalm() != null;
    }

    /**
     * Each command with a quantity takes the first order item that fazCasamento accepts. It
     * changes that item only if the item is valid. A command matching no item is skipped.
     */
    public static void adicionaPreItemComQuantidade(Pair<Pedido, List<PreItemCommand>> dados) {
        final Pedido pedido = dados.getKey();
        new Stream<>(dados.getValue()).filter((preItem) -> preItem.getQtItem().isPresent())
            .forEach((preItem) -> new Stream<>(pedido.getItensPedido())
                .filter(preItem::fazCasamento)
                .findAny()
                .filter(ItemPedido::isValido)
                .ifPresent((item) -> item.alteraQtItem(preItem.getQtItem().get())));
    }

    public static void adicionaQuantidadeItem(List<ItemPedido> itensPedidos) {
        // Reads the palm code from the first item, so the list must not be empty.
        final Long cdPedidoPalm = itensPedidos.get(0).getPedido().getCdPedidoPalm();
        final Function<Long, BigDecimal> quantidades = Pair.toInjectiveFunction(
            ItemPedidoNgc.getInstance().buscarQtdsItensPedido(cdPedidoPalm));
        // Every item is overwritten with the quantity looked up by its nrItemPedidoNu, with no
        // filtering or validity check.
        new Stream<>(itensPedidos).forEach(
            (pedidoErp) -> pedidoErp.alteraQtItem(quantidades.apply(pedidoErp.getNrItemPedidoNu())));
    }

}
