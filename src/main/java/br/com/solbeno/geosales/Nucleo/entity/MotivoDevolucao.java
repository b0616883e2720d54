/*
 * Holds a return reason (motivo de devolução) as a code and a description, and shows the
 * description as its label.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class MotivoDevolucao implements IsSerializable, HasLabel {
	
	private Integer cdMotDevolucao;
	
	private String dsMotDevolucao;
	
	public MotivoDevolucao() {
	}

	public Integer getCdMotDevolucao() {
		return this.cdMotDevolucao;
	}

	public void setCdMotDevolucao(Integer cdMotDevolucao) {
		this.cdMotDevolucao = cdMotDevolucao;
	}

	public String getDsMotDevolucao() {
		return this.dsMotDevolucao;
	}

	public void setDsMotDevolucao(String dsMotDevolucao) {
		this.dsMotDevolucao = dsMotDevolucao;
	}

	@Override
	public String getLabel() {
		return this.dsMotDevolucao;
	}

}
