/*
 * Holds an approval authority level as a code and a description, built empty, from a code, or from
 * a Tripleta code and description pair. It exposes the code as key and the description as label.
 * Equality and hash use only the code, so two levels with the same code and different descriptions
 * are equal.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class AlcadaAprovacao implements IsSerializable, HasLabel, HasKey<Integer> {

	private Integer cdAlcada;
	private String dsAlcada;

	public AlcadaAprovacao() {

	}

	public AlcadaAprovacao(Tripleta tripleta) {
		cdAlcada = Integer.valueOf(tripleta.codigo);
		dsAlcada = tripleta.descricao;
	}

	public AlcadaAprovacao(Integer cdAlcada) {
		this.cdAlcada = cdAlcada;
	}

	public Integer getCdAlcada() {
		return cdAlcada;
	}

	public void setCdAlcada(Integer cdAlcada) {
		this.cdAlcada = cdAlcada;
	}

	public String getDsAlcada() {
		return dsAlcada;
	}

	public void setDsAlcada(String dsAlcada) {
		this.dsAlcada = dsAlcada;
	}

	@Override
	public Integer getKey() {
		return cdAlcada;
	}

	@Override
	public String getLabel() {
		return dsAlcada;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AlcadaAprovacao)) {
			return false;
		}
		AlcadaAprovacao rhs = (AlcadaAprovacao) obj;
		// Two instances with null codes are equal, which matches hashCode returning 0 for both.
		if (cdAlcada == null) {
			if (rhs.cdAlcada != null) {
				return false;
			}
		} else if (!cdAlcada.equals(rhs.cdAlcada)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes only the code, in line with equals, so instances work as map keys and in sets.
		return cdAlcada == null ? 0 : cdAlcada.hashCode();
	}

}
