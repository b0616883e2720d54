/*
 * An exchange-rate entry that wraps a TipoMoeda, taking its key from the currency code and its
 * label from the currency description joined to the rate as "description - rate".
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class TaxaCambio implements IsSerializable, HasKey<Integer>, HasLabel {
	private TipoMoeda tipoMoeda;

	public TipoMoeda getTipoMoeda() {
		return tipoMoeda;
	}

	public void setTipoMoeda(TipoMoeda tipoMoeda) {
		this.tipoMoeda = tipoMoeda;
	}

	/**
	 * tipoMoeda must be set first; while it is unset, both the label and the key throw
	 * NullPointerException.
	 */
	@Override
	public String getLabel() {
		return this.tipoMoeda.getMoedaDescricao() + " - " + this.tipoMoeda.getTxCambio();
	}

	@Override
	public Integer getKey() {
		return this.tipoMoeda.getCdMoeda();
	}		

}
