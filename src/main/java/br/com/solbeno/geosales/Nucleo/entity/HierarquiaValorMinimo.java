/*
 * Minimum-value hierarchy record with a code, a description, a sequence number and a
 * TipoHierarquiaValorMinimo. The type can be set directly or as text through
 * setTipoHierarquiaValorMinimoStr. That method converts the text with getTipoHierarquiaValorMinimo
 * and stores the result through the typed setter.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoHierarquiaValorMinimo;
import br.com.solbeno.toolbox.IsSerializable;

public class HierarquiaValorMinimo implements IsSerializable {

    private Integer cdHierarquia;
    private String dsHierarquia;
    /**
     * Named cdSequencia here while the commission hierarchy uses cdSequencial, so mappings must
     * use each class's exact property name.
     */
    private Integer cdSequencia;
    private TipoHierarquiaValorMinimo tipoHierarquiaValorMinimo;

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
        return cdSequencia;
    }

    public void setCdSequencia(final Integer cdSequencia) {
        this.cdSequencia = cdSequencia;
    }

    public TipoHierarquiaValorMinimo getTipoHierarquiaValorMinimo() {
        return tipoHierarquiaValorMinimo;
    }

    public void setTipoHierarquiaValorMinimo(final TipoHierarquiaValorMinimo tipoHierarquiaValorMinimo) {
        this.tipoHierarquiaValorMinimo = tipoHierarquiaValorMinimo;
    }

    /**
     * Lets a text value be mapped without the caller resolving the enum; whatever the lookup
     * returns replaces the current type.
     */
    public void setTipoHierarquiaValorMinimoStr(final String tipo) {
        this.setTipoHierarquiaValorMinimo(TipoHierarquiaValorMinimo.getTipoHierarquiaValorMinimo(tipo));
    }
}
