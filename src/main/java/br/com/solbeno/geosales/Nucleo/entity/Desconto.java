/*
 * Abstract base for discount records, holding the amount vrDesconto as a protected field that
 * subclasses read directly when building their labels.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public abstract class Desconto implements IsSerializable {

	protected BigDecimal vrDesconto;

	public BigDecimal getVrDesconto() {
		return vrDesconto;
	}

	public void setVrDesconto(BigDecimal vrDesconto) {
		this.vrDesconto = vrDesconto;
	}

}
