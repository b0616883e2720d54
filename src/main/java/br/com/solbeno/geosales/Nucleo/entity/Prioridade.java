/*
 * Models a priority as a numeric code and a display text, and builds a fixed array of default
 * priorities whose toString gives the text to show.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class Prioridade implements IsSerializable {

	private int cdPrioridade;
	/**
	 * Starts as an empty string rather than null, so toString returns null only if setDsPrioridade
	 * is given null.
	 */
	private String dsPrioridade = "";

	/**
	 * Package-private, so callers outside this package get instances through
	 * carregaPrioridadesPadrao.
	 */
	Prioridade() {

	}

	public int getCdPrioridade() {
		return cdPrioridade;
	}

	public void setCdPrioridade(int cdPrioridade) {
		this.cdPrioridade = cdPrioridade;
	}

	public String getDsPrioridade() {
		return dsPrioridade;
	}

	public void setDsPrioridade(String dsPrioridade) {
		this.dsPrioridade = dsPrioridade;
	}

	@Override
	public String toString() {
		return dsPrioridade;
	}

	public static Prioridade[] carregaPrioridadesPadrao() {

		// Index 0 holds a placeholder with code -1 and empty text, ahead of the three levels coded
		// 1 to 3, so the array length is 4 and index matches code for the real levels.
		Prioridade[] prioridades = new Prioridade[4];

		Prioridade prioridade = new Prioridade();
		prioridade.setCdPrioridade(-1);
		prioridade.setDsPrioridade("");
		prioridades[0] = prioridade;

		prioridade = new Prioridade();
		prioridade.setCdPrioridade(1);
		prioridade.setDsPrioridade("1 (Baixa)");
		prioridades[1] = prioridade;

		prioridade = new Prioridade();
		prioridade.setCdPrioridade(2);
		prioridade.setDsPrioridade("2 (Normal)");
		prioridades[2] = prioridade;

		prioridade = new Prioridade();
		prioridade.setCdPrioridade(3);
		prioridade.setDsPrioridade("3 (Alta)");
		prioridades[3] = prioridade;

		return prioridades;
	}

}
