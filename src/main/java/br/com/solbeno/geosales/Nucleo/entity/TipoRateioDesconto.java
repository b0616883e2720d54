/*
 * Holds one discount-split type as a code and a description. The code is the key and the only
 * field that equals and hashCode use, while the description serves as both label and string form.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class TipoRateioDesconto implements IsSerializable, HasKey<Integer>, HasLabel {

	private Integer cdTipoRateio;

	private String dsTipoRateio;

	public Integer getCdTipoRateio() {
		return cdTipoRateio;
	}

	public void setCdTipoRateio(Integer cdTipoRateio) {
		this.cdTipoRateio = cdTipoRateio;
	}

	public String getDsTipoRateio() {
		return dsTipoRateio;
	}

	public void setDsTipoRateio(String dsTipoRateio) {
		this.dsTipoRateio = dsTipoRateio;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof TipoRateioDesconto)) {
			return false;
		}
		TipoRateioDesconto other = (TipoRateioDesconto) o;
		// Two instances without a code count as equal, and a null code never equals a set one.
		return this.cdTipoRateio == null ? other.cdTipoRateio == null : this.cdTipoRateio.equals(other.cdTipoRateio);
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null code, so code-less instances, which equals treats as equal, also
		// hash alike.
		return cdTipoRateio == null ? 0 : cdTipoRateio.hashCode();
	}

	@Override
	public String toString() {
		return dsTipoRateio;
	}

	@Override
	public Integer getKey() {
		return this.cdTipoRateio;
	}

	@Override
	public String getLabel() {
		return this.dsTipoRateio;
	}
}
