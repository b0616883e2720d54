/*
 * Account group with a text code and a description. Equality and hashing use only the code, two
 * null codes count as equal, and getLabel returns the description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class GrupoContas implements IsSerializable, HasLabel {

    private String cdGrupo;

    private String dsGrupo;

    @Override
    public boolean equals(final Object obj) {
        // The instanceof test runs before either cast, so an object of another type returns false
        // instead of throwing.
        return this == obj
                || obj != null && (obj instanceof GrupoContas) && (cdGrupo == null ? ((GrupoContas) obj).cdGrupo == null
                        : cdGrupo.equals(((GrupoContas) obj).cdGrupo));
    }

    @Override
    public int hashCode() {
        return cdGrupo != null ? cdGrupo.hashCode() : 0;
    }

    public String getCdGrupo() {
        return cdGrupo;
    }

    public void setCdGrupo(final String cdGrupo) {
        this.cdGrupo = cdGrupo;
    }

    public String getDsGrupo() {
        return dsGrupo;
    }

    public void setDsGrupo(final String dsGrupo) {
        this.dsGrupo = dsGrupo;
    }

    @Override
    public String getLabel() {
        return dsGrupo;
    }
}
