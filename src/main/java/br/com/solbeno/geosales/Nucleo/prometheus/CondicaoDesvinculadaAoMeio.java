/*
 * Rejects an order whose payment condition is not among those linked to its chosen payment method.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

public class CondicaoDesvinculadaAoMeio {

    public static boolean imAlive(Pedido pedido) {

        return pedido.getMeioPagamento() != null && pedido.getCondPgto() != null;

    }

    public static Explode validaVinculoCondicaoMeioPgto(Pedido pedido) {

        CondicaoPagamento cond = pedido.getCondPgto();
        // imAlive ensures method and condition are both set; matching relies on the condition's
        // equals against each linked one.
        if (pedido.getMeioPagamento().getCondicoesPagamento().stream().noneMatch(cond::equals))
            return new Explode("Não há vínculo entre Meio de Pagamento e Condição de Pagamento selecionados");

        return null;
    }

}
