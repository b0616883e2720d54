/*
 * Pairs a string code with a description and exposes them to generic code through HasKey, which
 * returns the code, and HasLabel, which returns the description. Equality is identity.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class Tramitacao implements IsSerializable, HasKey<String>, HasLabel {

    private String cdTramitacao;
    private String dsTramitacao;

    /**
     * Starts the code as an empty string rather than null, so getKey on a default instance gives a
     * non-null key until setCdTramitacao changes it. The description stays null.
     */
    public Tramitacao() {
        cdTramitacao = "";
    }

    public Tramitacao(String cdTramitacao, String dsTramitacao) {
        super();
        this.cdTramitacao = cdTramitacao;
        this.dsTramitacao = dsTramitacao;
    }

    public String getCdTramitacao() {
        return cdTramitacao;
    }

    public void setCdTramitacao(String cdTramitacao) {
        this.cdTramitacao = cdTramitacao;
    }

    public String getDsTramitacao() {
        return dsTramitacao;
    }

    public void setDsTramitacao(String dsTramitacao) {
        this.dsTramitacao = dsTramitacao;
    }

    @Override
    public String toString() {
        // Joins the code and the description with one space, so code "10" and description "X" give
        // "10 X". A missing description prints as the text null.
        return cdTramitacao + " " + dsTramitacao;
    }

    @Override
    public String getLabel() {
        return dsTramitacao;
    }

    @Override
    public String getKey() {
        return cdTramitacao;
    }

}
