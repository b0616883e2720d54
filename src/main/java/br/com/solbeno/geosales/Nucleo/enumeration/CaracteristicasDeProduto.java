/*
 * Tags product characteristics with one-letter codes and resolves a code through a static map
 * keyed by getKey, passing BIGDECIMAL as the fallback. Unlike the upper-casing lookups,
 * getCaracteristica hands the text over unchanged, so "b" and "B" are different inputs.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum CaracteristicasDeProduto implements HasKey<String>, IsSerializable {
	BIGDECIMAL("B"), DATE("D"), INTEGER("I"), STRING("S"), UNIVERSO_LIMITADO("U");
	
	static private HashMap<String, CaracteristicasDeProduto> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(CaracteristicasDeProduto::getKey, values());

	/**
	 * Not final, but only the constructor assigns it.
	 */
	private String caracteristica;

	private CaracteristicasDeProduto(String caracteristica) {
		this.caracteristica = caracteristica;
	}
	
	public static CaracteristicasDeProduto getCaracteristica(String valor) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, BIGDECIMAL);
	}

	@Override
	public String getKey() {
		return caracteristica;
	}
}
