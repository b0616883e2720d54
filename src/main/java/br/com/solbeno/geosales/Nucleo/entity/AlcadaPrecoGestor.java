/*
 * Pairs a price authority with the list of managers attached to it, with no logic of its own.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.GestorDTO;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class AlcadaPrecoGestor implements IsSerializable {
	private AlcadaPreco alcadaPreco;
	/**
	 * Null until setGestores is called; the getter returns the stored list itself, so changes to
	 * it show here.
	 */
	private ArrayList<GestorDTO> gestores;

	public AlcadaPreco getAlcadaPreco() {
		return alcadaPreco;
	}

	public void setAlcadaPreco(AlcadaPreco alcadaPreco) {
		this.alcadaPreco = alcadaPreco;
	}

	public ArrayList<GestorDTO> getGestores() {
		return gestores;
	}

	public void setGestores(ArrayList<GestorDTO> gestores) {
		this.gestores = gestores;
	}
}
