/*
 * A step that always runs and hands the order to PedidoNgc.normalizarNovasTramitacoes.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class TramitacaoPedidoPrometheus {
    public static void adicionaTramitacao(Pedido pedido) {
        PedidoNgc.getInstance().normalizarNovasTramitacoes(pedido);
    }

    public static boolean imAlive(Pedido pedido) {
        return true;
    }
}
