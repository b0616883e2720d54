/*
 * Scoreboard kinds, looked up by their exact constant name, with NENHUM standing for the absence
 * of one.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoPlacar implements IsSerializable {

	APROVACAO, ALCADA, PENDENCIA, NENHUM;

	/**
	 * Keyed by toString, which this enum does not override, so the keys are the constant names,
	 * such as "ALCADA".
	 */
	private static HashMap<String, TipoPlacar> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoPlacar::toString, values());


	/**
	 * Passes NENHUM as the default argument to the lookup.
	 */
	public static TipoPlacar get(String status) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(status, transformacao, NENHUM);
	}


	/**
	 * Only NENHUM is invalid; each of the other three constants returns true.
	 */
	public boolean placarValido() {
		switch (this) {
			case NENHUM:
				return false;
			default:
				return true;
		}
	}

}
