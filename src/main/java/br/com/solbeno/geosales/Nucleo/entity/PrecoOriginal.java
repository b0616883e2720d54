/*
 * Holds one price tier: a minimum quantity, the original value that applies from it, and a
 * sequence code. It implements Faixa by exposing the minimum quantity as the tier's lower bound.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Faixa;
import br.com.solbeno.toolbox.IsSerializable;

public class PrecoOriginal implements IsSerializable, Faixa {
	
	private int cdSequencial;
	private BigDecimal qtMin;
	private BigDecimal vrOriginal;

	public BigDecimal getQtMin() {
		return qtMin;
	}

	public void setQtMin(BigDecimal qtMin) {
		this.qtMin = qtMin;
	}

	/**
	 * Faixa reads the same qtMin field, so setQtMin changes both getMin and getQtMin.
	 */
	@Override
	public BigDecimal getMin() {
		return qtMin;
	}

	public BigDecimal getVrOriginal() {
		return vrOriginal;
	}

	public void setVrOriginal(BigDecimal vrOriginal) {
		this.vrOriginal = vrOriginal;
	}

	public int getCdSequencial() {
		return cdSequencial;
	}

	public void setCdSequencial(int cdSequencial) {
		this.cdSequencial = cdSequencial;
	}

}
