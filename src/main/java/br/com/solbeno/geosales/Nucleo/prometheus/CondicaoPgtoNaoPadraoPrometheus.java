/*
 * Flags an order as pending when its payment condition differs from the client's default one, but
 * only when the client has a default and the configuration enables non-default conditions; imAlive
 * is the gate for the flag setter.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;

import java.util.Objects;

public class CondicaoPgtoNaoPadraoPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return pedido.getCliente().getCondPgtoPadrao() != null && ConfiguracaoNgc.getInstance().usaCondPgtoNaoPadrao();
    }

    public static void setPendenciaCondPgtoNaoPadrao(Pedido pedido) {
        pedido.setPendencia(TipoPedidoPendente.COND_PGTO_NAO_PADRAO, isCondPgtoNaoPadrao(pedido));
    }

    /**
     * Objects.equals copes with a null order condition, which then counts as different from the
     * non-null default that imAlive requires.
     */
    private static boolean isCondPgtoNaoPadrao(Pedido pedido) {
        // getCondPgto() may be null here when no payment condition has been selected yet.
        return !Objects.equals(pedido.getCondPgto(), pedido.getCliente().getCondPgtoPadrao());
    }

}
