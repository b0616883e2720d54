/*
 * Requires a priority on the order, returning an Explode when idPrioridade is null; imAlive
 * applies it only when exigePrioridade is on and the order is not fractioned.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class PrioridadePedidoPrometheus {

    public static Explode validaPrioridadePedido(Pedido pedido) {
        if (pedido.getIdPrioridade() == null) {
            return new Explode("Prioridade é obrigatória");
        }
        return null;
    }

    public static boolean imAlive (Pedido pedido) {
        return ConfiguracaoNgc.getInstance().exigePrioridade() && ! pedido.ehFracionado();
    }

}
