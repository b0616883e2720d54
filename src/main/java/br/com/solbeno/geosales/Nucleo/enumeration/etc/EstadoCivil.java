/*
 * Maps civil-status values to one-letter codes and display labels, and back again. A static map
 * built from getKey over every constant lets getEstadoCivilFromKey look up an incoming code, with
 * DESCONHECIDO as the fallback. getEstadosCivis offers every status except DESCONHECIDO.
 */
package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum EstadoCivil implements IsSerializable, HasKey<String>, HasLabel {

	SOLTEIRO,
	SEPARADO,
	CASADO,
	VIUVO,
	DESQUITADO,
	DIVORCIADO,
	DESCONHECIDO;

	/**
	 * Filled at class initialization from getKey of every constant, for example "C" to CASADO, so
	 * keys must stay distinct for lookups to be unambiguous.
	 */
	private static HashMap<String, EstadoCivil> transformacao = ChaveAutoConsciente.getMapeamentoChaves(EstadoCivil::getKey, values());

	@Override
	public String getKey() {

		switch (this) {

		case SOLTEIRO:
			return "S";

		case SEPARADO:
			return "F";

		case CASADO:
			return "C";

		case VIUVO:
			return "V";

		case DESQUITADO:
			return "D";

		case DIVORCIADO:
			return "I";

		case DESCONHECIDO:
		default:
			return "X";
		}
	}

	@Override
	public String getLabel() {

		switch (this) {

		case SOLTEIRO:
			return "Solteiro(a)";

		case SEPARADO:
			return "Separado(a)";

		case CASADO:
			return "Casado(a)";

		case VIUVO:
			return "Viúvo(a)";

		case DESQUITADO:
			return "Desquitado(a)";

		case DIVORCIADO:
			return "Divorciado(a)";

		case DESCONHECIDO:
		default:
			return "Desconhecido(a)";
		}
	}

	/**
	 * Leaves out DESCONHECIDO, so choice lists show only real statuses.
	 */
	public static List<EstadoCivil> getEstadosCivis() {
		return CollectionUtils.toList(new EstadoCivil[] { SOLTEIRO, SEPARADO, CASADO, VIUVO, DESQUITADO, DIVORCIADO });
	}

	/**
	 * The key is remapped with String::trim before it is looked up in transformacao, and
	 * DESCONHECIDO is passed as the fallback for codes with no entry.
	 */
	public static EstadoCivil getEstadoCivilFromKey(String chave) {
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(chave, String::trim, transformacao, DESCONHECIDO);
	}
}
