package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.prometheus.entity.Explode;

/**
 * Blocks the order when the client's overdue titles are older than the system allows. The rule
 * runs when budget rules are not ignored, or when the order is already effected.
 */
public class BloqueioTitulosPrometheus {

    /*
     *
     * Valida Bloqueio de Titulos do Cliente.
     *
     */
    public static boolean imAlive(Pedido pedido) {
        // Valida quando as regras de orcamento nao sao ignoradas ou quando o pedido já foi efetivado
        return !ConfiguracaoNgc.getInstance().ignoraRegrasOrcamento() || pedido.isEfetivado();
    }

    /**
     * Returns an Explode when the limit is exceeded and null otherwise, so a null result means the
     * order passes this rule.
     */
    public static Explode validaBloqueioTitulos(Pedido pedido) {

        if(ClienteNgc.getInstance().estourouLimiteVencimentoTitulos(pedido.getCliente()))
            return new Explode("O cliente possui títulos vencidos a mais tempo que o permitido pelo sistema.");

        return null;

    }
}
