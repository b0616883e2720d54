/*
 * Holds a vehicle type with a code, a description and minimum and maximum weights. The code is the
 * key and drives equals and hashCode, and the label joins code and description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class TipoVeiculo implements IsSerializable, HasKey<Integer>, HasLabel {

	private Integer cdTipoVeiculo;

	private String dsTipoVeiculo;

	private BigDecimal qtKgMin;

	private BigDecimal qtKgMax;

	public Integer getCdTipoVeiculo() {
		return cdTipoVeiculo;
	}

	public void setCdTipoVeiculo(Integer cdTipoVeiculo) {
		this.cdTipoVeiculo = cdTipoVeiculo;
	}

	public String getDsTipoVeiculo() {
		return dsTipoVeiculo;
	}

	public void setDsTipoVeiculo(String dsTipoVeiculo) {
		this.dsTipoVeiculo = dsTipoVeiculo;
	}

	public BigDecimal getQtKgMin() {
		return qtKgMin;
	}

	public void setQtKgMin(BigDecimal qtKgMin) {
		this.qtKgMin = qtKgMin;
	}

	public BigDecimal getQtKgMax() {
		return qtKgMax;
	}

	public void setQtKgMax(BigDecimal qtKgMax) {
		this.qtKgMax = qtKgMax;
	}

	@Override
	public Integer getKey() {
		return this.cdTipoVeiculo;
	}

	@Override
	public String getLabel() {
		// Joins code and description with a dash, so code 7 with description Truck gives "7 -
		// Truck"; a missing code shows as "null".
		return this.cdTipoVeiculo + " - " + this.dsTipoVeiculo;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof TipoVeiculo)) {
			return false;
		}
		TipoVeiculo it = (TipoVeiculo) o;
		// An instance with a null code is equal only to itself, caught by the identity check
		// above, and never to another code-less instance.
		if (this.cdTipoVeiculo != null && this.cdTipoVeiculo.equals(it.cdTipoVeiculo)) {
			result = true;
		}
		return result;
	}

	@Override
	public int hashCode() {
		if (this.cdTipoVeiculo != null) {
			// A set code is its own hash, so code 42 hashes to 42.
			return this.cdTipoVeiculo;
		} else {
			// Falls back to the identity hash for a null code, which fits equals, where such an
			// instance matches only itself.
			return super.hashCode();
		}
	}

}
