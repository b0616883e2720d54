/*
 * Rejects an order with a mandatory-mileage error when the configuration requires mileage and the
 * order has no delivery kilometres. validaQuilometragem checks nothing itself, so it relies on
 * imAlive having held.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class QuilometragemPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return ConfiguracaoNgc.getInstance().exigirQuilometragem() &&
                pedido.getQtQuilometrosEntrega() == null;
    }

    public static Explode validaQuilometragem(Pedido pedido) {
        return new Explode("Quilometragem é obrigatória.");
    }
}
