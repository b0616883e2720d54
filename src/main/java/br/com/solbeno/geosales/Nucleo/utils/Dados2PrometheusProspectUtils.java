package br.com.solbeno.geosales.Nucleo.utils;

import br.com.solbeno.geosales.Nucleo.enumeration.CamposContextoEnum;
import br.com.solbeno.prometheus.entity.Doubt;

/**
 * The data of one prospect validation result: the message and the field it is about.
 */
public class Dados2PrometheusProspectUtils {

    private final String mensagem;

    /**
     * A Doubt carries only its question, so the field is not passed on.
     */
    public Dados2PrometheusProspectUtils(String mensagem, CamposContextoEnum campo) {
        this.mensagem = mensagem;
    }

    public Doubt toDoubt() {
        return new Doubt(mensagem);
    }
}
