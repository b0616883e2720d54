/*
 * Records one step of a discount sequence: its position, its discount type and a partial
 * percentage. The toString method joins all three for logging and debugging.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.enumeration.DescontoTipo;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoHierarquiaDTO implements IsSerializable {

	/**
	 * Primitive int, so an unset position reads as 0 rather than null.
	 */
	private int ordem;
	private DescontoTipo descontoTipo;
	private BigDecimal prDescParc;

	public DescontoTipo getDescontoTipo() {
		return descontoTipo;
	}

	public void setDescontoTipo(DescontoTipo descontoTipo) {
		this.descontoTipo = descontoTipo;
	}

	public BigDecimal getPrDescParc() {
		return prDescParc;
	}

	public void setPrDescParc(BigDecimal prDescParc) {
		this.prDescParc = prDescParc;
	}

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	@Override
	public String toString() {
		// StringBuilder prints null references as "null". An instance with only ordem = 2 set
		// renders as "ordem: 2, descontoTipo: null, prDescParc: null".
		StringBuilder buffer = new StringBuilder("ordem: ");
		buffer.append(ordem);
		buffer.append(", descontoTipo: ");
		// The DescontoTipo is appended through its own toString, which for an enum is the constant
		// name unless overridden.
		buffer.append(descontoTipo);
		buffer.append(", prDescParc: ");
		buffer.append(prDescParc);
		return buffer.toString();
	}
}
