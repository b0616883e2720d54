/*
 * Value object for a client group with an integer code and a name. Equality, hashing and getKey
 * use only the code, while toString and getLabel return the name. It can be built empty, from a
 * code alone, from a code and a name, or from a Tripleta whose codigo goes through
 * Integer.valueOf.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class GrupoCliente implements IsSerializable, HasLabel, HasKey<Integer> {

    private Integer cdGrupoCliente;

    private String nmGrupoCliente;

    public GrupoCliente() {

    }
    public GrupoCliente(final Tripleta tripleta) {
        // Copies both the code and the description from the Tripleta. If codigo is text that is
        // not a decimal integer, Integer.valueOf throws NumberFormatException.
        this(Integer.valueOf(tripleta.codigo), tripleta.descricao);
    }

    public GrupoCliente(final Integer cdGrupoCliente) {
        this(cdGrupoCliente, null);
    }

    public GrupoCliente(final Integer cdGrupoCliente, final String nmGrupoCliente) {
        this.cdGrupoCliente = cdGrupoCliente;
        this.nmGrupoCliente = nmGrupoCliente;
    }

    public Integer getCdGrupoCliente() {
        return cdGrupoCliente;
    }

    public void setCdGrupoCliente(final Integer cdGrupoCliente) {
        this.cdGrupoCliente = cdGrupoCliente;
    }

    public String getNmGrupoCliente() {
        return nmGrupoCliente;
    }

    public void setNmGrupoCliente(final String nmGrupoCliente) {
        this.nmGrupoCliente = nmGrupoCliente;
    }

    @Override
    public String toString() {
        // Returns null when no name was set, e.g. after new GrupoCliente(7).
        return nmGrupoCliente;
    }

    @Override
    public String getLabel() {
        return nmGrupoCliente;
    }

    @Override
    public Integer getKey() {
        return cdGrupoCliente;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GrupoCliente)) {
            return false;
        }

        final GrupoCliente gc = (GrupoCliente) obj;

        // Two groups match when both codes are null or both codes are equal. The name is ignored,
        // so (5, "A") equals (5, "B").
        if (cdGrupoCliente == null) {
            if (gc.cdGrupoCliente != null) {
                return false;
            }
        } else if (!cdGrupoCliente.equals(gc.cdGrupoCliente)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null code hashes to 0, otherwise the Integer hash is used.
        return cdGrupoCliente == null ? 0 : cdGrupoCliente.hashCode();
    }
}
