/*
 * Represents a place entry with a code, description, idAtivo text and region, identified by
 * cdPraca alone: equals, hashCode and getKey read only the code, and getLabel returns the
 * description. The one-argument constructor therefore builds an instance that compares equal to
 * any fully loaded Praca with the same code.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class Praca implements IsSerializable, HasKey<Integer>, HasLabel {

    private Integer cdPraca;
    private String dsPraca;
    private String idAtivo;
    private Regiao regiao;

    public Praca() {
    }

    public Praca(Integer cdPraca) {
        this.cdPraca = cdPraca;
    }

    public Integer getCdPraca() {
        return cdPraca;
    }

    public void setCdPraca(Integer cdPraca) {
        this.cdPraca = cdPraca;
    }

    public String getDsPraca() {
        return dsPraca;
    }

    public void setDsPraca(String dsPraca) {
        this.dsPraca = dsPraca;
    }

    public String getIdAtivo() {
        return idAtivo;
    }

    public void setIdAtivo(String idAtivo) {
        this.idAtivo = idAtivo;
    }

    public Regiao getRegiao() {
        return regiao;
    }

    public void setRegiao(Regiao regiao) {
        this.regiao = regiao;
    }

    @Override
    public Integer getKey() {
        return this.cdPraca;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof Praca)) {
            return false;
        }
        Praca that = (Praca) o;
        // Null-safe: two instances without a code equal each other, and neither equals one that
        // has a code.
        if (this.cdPraca == null) {
            if (that.cdPraca != null) {
                return false;
            }
        } else if (!this.cdPraca.equals(that.cdPraca)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.cdPraca == null ? 0 : this.cdPraca.hashCode();
    }

    @Override
    public String toString() {
        // String concatenation prints null parts as "null"; code 3 with no description gives "3 -
        // null".
        return this.cdPraca + " - " + this.dsPraca;
    }

    @Override
    public String getLabel() {
        return this.dsPraca;
    }

}
