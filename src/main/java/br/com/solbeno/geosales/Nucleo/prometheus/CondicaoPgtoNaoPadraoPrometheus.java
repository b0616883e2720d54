package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;

public class CondicaoPgtoNaoPadraoPrometheus {

    /**
     * Active only when the client has a default payment condition and the configuration enables
     * the check.
     */
    public static boolean imAlive(Pedido pedido) {
        return pedido.getCliente().getCondPgtoPadrao() != null && ConfiguracaoNgc.getInstance().usaCondPgtoNaoPadrao();
    }

    public static void setPendenciaCondPgtoNaoPadrao(Pedido pedido) {
        // The flag is given the comparison result each time, so it can be set false as well as
        // true.
        pedido.setPendencia(TipoPedidoPendente.COND_PGTO_NAO_PADRAO, isCondPgtoNaoPadrao(pedido));
    }

    private static boolean isCondPgtoNaoPadrao(Pedido pedido) {
        // getCondPgto() must be non-null here, because equals is called on it.
        return !pedido.getCondPgto().equals(pedido.getCliente().getCondPgtoPadrao());
    }

}
