/*
 * Pairs a standard discount with an additional discount as two independent BigDecimal values; the
 * class stores them without combining or validating them.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoNegociado implements IsSerializable {

	private BigDecimal descontoPadrao;
	private BigDecimal descontoAdicional;
	
	public BigDecimal getDescontoPadrao() {
		return descontoPadrao;
	}
	
	public void setDescontoPadrao(BigDecimal descontoPadrao) {
		this.descontoPadrao = descontoPadrao;
	}
	
	public BigDecimal getDescontoAdicional() {
		return descontoAdicional;
	}
	
	public void setDescontoAdicional(BigDecimal descontoAdicional) {
		this.descontoAdicional = descontoAdicional;
	}
}
