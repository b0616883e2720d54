/*
 * Holds risk data through plain accessors: the codes cdRisco and cdTipoRisco, the texts dsRisco
 * and dsCorRisco, and the count qtDiasAtrasoTitulo. qtDiasAtrasoTitulo is an Integer and can be
 * null, while cdTipoRisco is a primitive that defaults to 0.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class Risco implements IsSerializable {

	private String cdRisco;
	private int cdTipoRisco;
	private String dsCorRisco;
	private String dsRisco;
	private Integer qtDiasAtrasoTitulo;

	
	public String getDsCorRisco() {
		return dsCorRisco;
	}

	public void setDsCorRisco(String dsCorRisco) {
		this.dsCorRisco = dsCorRisco;
	}

	public String getCdRisco() {
		return cdRisco;
	}

	public void setCdRisco(String cdRisco) {
		this.cdRisco = cdRisco;
	}

	public String getDsRisco() {
		return dsRisco;
	}

	public void setDsRisco(String dsRisco) {
		this.dsRisco = dsRisco;
	}

	public Integer getQtDiasAtrasoTitulo() {
		return qtDiasAtrasoTitulo;
	}

	public void setQtDiasAtrasoTitulo(Integer qtDiasAtrasoTitulo) {
		this.qtDiasAtrasoTitulo = qtDiasAtrasoTitulo;
	}

	public int getCdTipoRisco() {
		return cdTipoRisco;
	}

	public void setCdTipoRisco(int cdTipoRisco) {
		this.cdTipoRisco = cdTipoRisco;
	}

}
