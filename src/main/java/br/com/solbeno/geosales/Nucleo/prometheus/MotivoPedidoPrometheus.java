/*
 * Requires a reason on orders whose type demands one, except fractioned and cart orders.
 * validaMotivoPedido returns an Explode when the reason is null and null otherwise.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class MotivoPedidoPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.getTipoPedido().isExigeMotivoPedido() && !pedido.ehFracionado() && !pedido.isPedidoCarrinho();
    }

    public static Explode validaMotivoPedido(Pedido pedido) {
        return pedido.getMotivoPedido() == null ? new Explode("O motivo do pedido é obrigatório!") : null;
    }

}
