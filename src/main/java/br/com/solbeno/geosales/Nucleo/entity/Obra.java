/*
 * Holds a code, a name and a type code, and exposes nmObra as the label and cdObra as the key to
 * GenericInfo-based code. Equality depends on cdObra alone.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.util.GenericInfo;
import br.com.solbeno.toolbox.IsSerializable;

public class Obra extends GenericInfo implements IsSerializable {
    private Integer cdObra;
    private String nmObra;
    private Integer cdTipoInf;

    public Obra() {
    }

    public Obra(Integer cdObra, String nmObra, Integer cdTipoInf) {
        this.cdObra = cdObra;
        this.nmObra = nmObra;
        this.cdTipoInf = cdTipoInf;
    }

    public Integer getCdObra() {
        return cdObra;
    }

    public void setCdObra(Integer cdObra) {
        this.cdObra = cdObra;
    }

    public String getNmObra() {
        return nmObra;
    }

    public void setNmObra(String nmObra) {
        this.nmObra = nmObra;
    }

    public void setCdTipoInf(Integer cdTipoInf) {
        this.cdTipoInf = cdTipoInf;
    }

    public Integer getCdTipoInf() {
        return cdTipoInf;
    }

    /**
     * Returns nmObra directly, so the label is null when no name was set.
     */
    @Override
    public String getLabel() {
        return nmObra;
    }

    @Override
    public Integer getKey() {
        return cdObra;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Obra)) {
            return false;
        }
        Obra other = (Obra) obj;
        // Two instances with null cdObra are equal. Name and cdTipoInf never affect the result, so
        // Obra(1, "A", 2) equals Obra(1, "B", 3).
        if (cdObra == null) {
            if (other.cdObra != null) {
                return false;
            }
        } else if (!cdObra.equals(other.cdObra)) {
            return false;
        }
        return true;
    }
}
