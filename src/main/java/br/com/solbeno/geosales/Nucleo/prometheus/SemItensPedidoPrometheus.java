/*
 * Rejects an order that has no items with quantity. imAlive holds exactly when that list is empty,
 * and the validator then returns its Explode unconditionally.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class SemItensPedidoPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.getItensPedidoComQtd().size() == 0;
    }

    public static Explode validaSemItensPedidoValidator(Pedido pedido) {
        return new Explode("Item Pedido é obrigatório.");
    }
}
