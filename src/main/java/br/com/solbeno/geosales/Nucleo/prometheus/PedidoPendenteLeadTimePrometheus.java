/*
 * Handles orders without lead time, meaning PedidoNgc returns no delivery dates for them. Each
 * method recomputes that condition through naoTemLeadTime: one sets or clears the
 * PEDIDO_SEM_LEAD_TIME pendency, two return a Doubt or an Inform message, and the explode method
 * refuses orders that are both efetivado and bloqueado. imAlive ties these rules to the
 * bloqueiaPorAusenciaLeadTime setting.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ParametroDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;

import java.util.ArrayList;

public class PedidoPendenteLeadTimePrometheus {

    public static void modificaPedidoBloqueadoLeadTime(Pedido pedido) {
        pedido.setPendencia(TipoPedidoPendente.PEDIDO_SEM_LEAD_TIME, naoTemLeadTime(pedido));
    }

    public static Doubt doubtPedidoBloqueioLeadTime(Pedido pedido) {
        if (naoTemLeadTime(pedido)) {
            return new Doubt("Pedido ficará pendente, pois não possui Lead Time.");
        }
        return null;
    }

    public static Inform avisaSobreBloqueioLeadTime(Pedido pedido) {
        if (naoTemLeadTime(pedido)) {
            return new Inform("Pedido ficará pendente pela ausência de Lead Time.");
        }
        return null;
    }

    public static Explode explodePedidoBloqueioLeadTime(Pedido pedido) {
        // Does not call naoTemLeadTime, so any block on an efetivado order triggers this message,
        // not only the lead-time one.
        return pedido.isEfetivado() && pedido.isBloqueado() ?
                new Explode("O pedido não poder ser efetivado, pois está pendente por não possuir Lead Time.")
                : null;
    }

    public static boolean imAlive(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().bloqueiaPorAusenciaLeadTime();
    }

    // Sem datas de entrega disponíveis, o pedido é considerado sem Lead Time
    private static boolean naoTemLeadTime (Pedido pedido) {
        // Delivery dates are fetched again on every call, so each method that uses this does its
        // own lookup.
        ArrayList<ParametroDataEntrega> datas = PedidoNgc.getInstance().getDatasEntregaPedido(pedido);
        return datas == null || datas.isEmpty();
    }
}
