/*
 * Discount hierarchy record with an integer code, a description and a sequence number, all plain
 * mutable properties with no validation.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class HierarquiaDesconto implements IsSerializable {

    private Integer cdHierarquia;
    private String dsHierarquia;
    private Integer cdSequencia;

    public HierarquiaDesconto() {
    }

    /**
     * Sets only the description, leaving code and sequence null until their setters are called.
     */
    public HierarquiaDesconto(final String dsHierarquia) {
        this.dsHierarquia = dsHierarquia;
    }

    public Integer getCdHierarquia() {
        return cdHierarquia;
    }

    public void setCdHierarquia(final Integer cdHierarquia) {
        this.cdHierarquia = cdHierarquia;
    }

    public String getDsHierarquia() {
        return dsHierarquia;
    }

    public void setDsHierarquia(final String dsHierarquia) {
        this.dsHierarquia = dsHierarquia;
    }

    public Integer getCdSequencia() {
        return this.cdSequencia;
    }

    public void setCdSequencia(final Integer cdSequencia) {
        this.cdSequencia = cdSequencia;
    }
}
