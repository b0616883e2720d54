package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

/**
 * The Brazilian states, each constant named by the state's abbreviation (sigla), which is also its
 * key.
 */
public enum EstadoBrasileiro implements IsSerializable, HasKey<String> {

	AC, AL, AP, AM, BA, CE, DF, ES, GO, MA, MT, MS, MG, PA,
	PB, PR, PE, PI, RJ, RN, RS, RO, RR, SC, SP, SE, TO;

	private static HashMap<String, EstadoBrasileiro> transformacao = ChaveAutoConsciente.getMapeamentoChaves(EstadoBrasileiro::getKey, values());

	@Override
	public String getKey() {
		return name();
	}

	/**
	 * The abbreviation is trimmed before lookup, so the padded "SP " gives SP. A null or unknown
	 * abbreviation gives null.
	 */
	public static EstadoBrasileiro getEstadoFromSigla(String sigla) {
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(sigla, String::trim, transformacao, null);
	}
}
