/*
 * Keeps order-type pendencies on items in step with their quantities. Items without quantity lose
 * the pendencies of the current order type, and items with quantity gain those of their own item
 * movement type. imAlive always returns true, so this runs for every order.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

import java.util.List;

public class ItemTipoPedidoPrometheus {

    /**
     * Removal runs before insertion and works on the two separate lists the order provides.
     */
    public static void pendenciaTipoPedidoItem(Pedido pedido) {
        removePendenciaItemZerado(pedido.getItensPedidoSemQtd());
        inserePendenciaItemComQtd(pedido.getItensPedidoComQtd());
    }
    
    private static void removePendenciaItemZerado(List<ItemPedido> itensPedidosSemQtd) {
        itensPedidosSemQtd.forEach(pedido -> {
            pedido.removePendenciasDoTipoPedidoCorrente();
        });
    }

    private static void inserePendenciaItemComQtd(List<ItemPedido> itensPedidosComQtd) {
        itensPedidosComQtd.forEach(pedido -> pedido.adicionarPendenciasDoTipoPedido(pedido.getTipoMovimentoItem()));
    }

    public static boolean imAlive(Pedido pedido) {
        return true;
    }
}
