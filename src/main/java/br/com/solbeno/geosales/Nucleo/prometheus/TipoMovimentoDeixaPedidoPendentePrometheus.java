/*
 * Informs the user that the order will stay pending because of its type. This applies when the
 * order type's automatic pending kind is PEDIDO and the order is not fractioned, and the message
 * itself checks nothing further.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.prometheus.entity.Inform;

public class TipoMovimentoDeixaPedidoPendentePrometheus {

    public static boolean imAlive(Pedido pedido) {
        return TipoPendenciaAutomatica.PEDIDO.equals(
                pedido.getTipoPedido().getTipoPendenciaAutomatica()
        ) && !pedido.ehFracionado();
    }

    public static Inform avisaSobrePendencia(Pedido pedido){
        return new Inform("Pedido ficará pendente pelo tipo do pedido.");
    }
}
