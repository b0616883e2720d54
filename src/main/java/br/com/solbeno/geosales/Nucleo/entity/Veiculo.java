/*
 * Represents a vehicle identified by an integer code and a display name, plugging into GenericInfo
 * by returning the code from getKey and the name from getLabel.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.util.GenericInfo;
import br.com.solbeno.toolbox.IsSerializable;

public class Veiculo extends GenericInfo implements IsSerializable {

    private Integer cdVeiculo;
    private String nmVeiculo;

    public Integer getCdVeiculo() {
        return cdVeiculo;
    }

    public void setCdVeiculo(Integer cdVeiculo) {
        this.cdVeiculo = cdVeiculo;
    }

    public String getNmVeiculo() {
        return nmVeiculo;
    }

    public void setNmVeiculo(String nmVeiculo) {
        this.nmVeiculo = nmVeiculo;
    }

    @Override
    public String getLabel() {
        return this.nmVeiculo;
    }

    @Override
    public Integer getKey() {
        return this.cdVeiculo;
    }

    /**
     * Equality depends only on cdVeiculo: two vehicles with the same code are equal whatever their
     * names, and two vehicles with null codes are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Veiculo)) {
            return false;
        }
        Veiculo other = (Veiculo) obj;
        // Null-safe comparison: a null code matches only another null code; otherwise
        // Integer.equals compares by value, so code 5 equals a separately boxed 5.
        if (cdVeiculo == null) {
            if (other.cdVeiculo != null)
                return false;
        } else if (!cdVeiculo.equals(other.cdVeiculo))
            return false;
        return true;
    }

}
