/*
 * Rejects saving an order for a prospect customer while the order has a pendency, naming the first
 * pendency's description fetched from PedidoNgc.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Stream;

public class PedidoProspectPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.getCliente().isProspect && pedido.isPendente();
    }

    public static Explode validaPedidoProspect(Pedido pedido) {
        TipoBlocPedidoSit motivoPendencia = PedidoNgc.getInstance()
                .buscarPendencia(new Stream<>(pedido.getPendencias()).findFirst().get().getKey());
        return new Explode("Pedido Prospect possui pendência e não será salvo, " +
                motivoPendencia.getDsTipoBloc() + ".");
    }
}
