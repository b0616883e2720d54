/*
 * Indicator with an integer code, a description, a flag saying whether a date is required, a value
 * type and a list of filters. Equality, hashing and getKey use only the code, while getLabel and
 * toString return the description. The Tripleta constructor converts the code with Integer.valueOf
 * and copies the description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.IndicadorFiltro;
import br.com.solbeno.geosales.Nucleo.enumeration.IndicadorTipoValor;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class Indicador implements IsSerializable,
HasLabel,
HasKey<Integer> {

    private Integer codigo;
    private String descricao;
    /**
     * Primitive boolean, so it reads false rather than null when unset.
     */
    private boolean flagExigeData;
    private IndicadorTipoValor tipoValorIndicador;
    /**
     * Null until set. The setter stores the caller's list reference and the getter returns that
     * same reference, so changes made through either side affect this indicator.
     */
    private ArrayList<IndicadorFiltro> indicadoresFiltro;

    public Indicador(){

    }
    public Indicador(final Tripleta tripleta) {
        // If codigo is text that is not a decimal integer, Integer.valueOf throws
        // NumberFormatException.
        this.codigo = Integer.valueOf(tripleta.codigo);
        this.descricao = tripleta.descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(final Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public boolean isFlagExigeData() {
        return flagExigeData;
    }

    public void setFlagExigeData(final boolean flagExigeData) {
        this.flagExigeData = flagExigeData;
    }

    public IndicadorTipoValor getTipoValorIndicador() {
        return tipoValorIndicador;
    }

    public void setTipoValorIndicador(final IndicadorTipoValor tipoValorIndicador) {
        this.tipoValorIndicador = tipoValorIndicador;
    }

    public ArrayList<IndicadorFiltro> getIndicadoresFiltro() {
        return indicadoresFiltro;
    }

    public void setIndicadoresFiltro(final ArrayList<IndicadorFiltro> indicadoresFiltro) {
        this.indicadoresFiltro = indicadoresFiltro;
    }


    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Indicador)) {
            return false;
        }

        final Indicador i2 = (Indicador) obj;

        // Null codes match each other; otherwise Integer.equals compares values, so two indicators
        // with code 4 are equal whatever their filters or description.
        if (codigo == null) {
            if (i2.codigo != null) {
                return false;
            }
        } else if (!codigo.equals(i2.codigo)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a null code gives 0, otherwise the code's own hash.
        return codigo == null ? 0 : codigo.hashCode();
    }

    @Override
    public String getLabel() {
        return descricao;
    }

    @Override
    public Integer getKey() {
        return codigo;
    }

    @Override
    public String toString() {
        // Returns the description, which is null after the no-arg constructor until setDescricao
        // is called.
        return descricao;
    }
}
