/*
 * Handles blocked clients when the configuration sends their orders to pending, skipping
 * fractioned orders. The validator returns a Doubt only for a blocked client, null otherwise.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.prometheus.entity.Doubt;

public class ClienteBloqueadoPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().clienteBloqueadoPedidoPendente() && !pedido.ehFracionado();
    }

    public static Doubt validaClienteBloqueado(Pedido pedido) {

        if(pedido.getCliente().isBloqueado())
            return new Doubt("Pedido ficará pendente, pois o cliente está bloqueado.");

        return null;
    }

    public static void modificaClienteBloqueado(Pedido pedido) {
        // Passing the current blocked state means the pending flag is also cleared once the client
        // is unblocked.
        pedido.setPendencia(TipoPedidoPendente.CLIENTE_BLOQUEADO, pedido.getCliente().isBloqueado());
    }
}
