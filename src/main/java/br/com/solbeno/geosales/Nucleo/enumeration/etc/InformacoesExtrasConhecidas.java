/*
 * Identifies which known extra-information set a TipoInformacao refers to, from a brace-enclosed
 * prefix of its type text.
 */
package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.entity.TipoInformacao;
import br.com.solbeno.toolbox.IsSerializable;

public enum InformacoesExtrasConhecidas implements IsSerializable {

	MOTORISTA,
	CLIENTE_MOTORISTA,
	VEICULO,
	VEICULO_CLIENTE,
	OBRA,
	CLIENTE_OBRA,
	CLIENTE_OBRA_ORG;

	/**
	 * Returns null unless the text starts with "{" and contains "}". The regex keeps what lies
	 * between the leading braces and upper-cases it, so "{veiculo}X" yields VEICULO. Names outside
	 * the listed cases also give null, and a null tpTipoInf throws at startsWith.
	 */
	public static InformacoesExtrasConhecidas getConjuntoUniversoFromTipoInformacao(TipoInformacao informacao) {

		String tpTipoInf = informacao.getTpTipoInf();

		if (!tpTipoInf.startsWith("{") || !tpTipoInf.contains("}"))
			return null;

		String s = tpTipoInf.replaceAll("^\\{([^}]*)\\}.*$", "$1").toUpperCase();
		InformacoesExtrasConhecidas conhecidas;
		switch (s) {

		case "MOTORISTA":
			conhecidas = MOTORISTA;
			break;

		case "VEICULO_CLIENTE":
			conhecidas = VEICULO_CLIENTE;
			break;

		case "CLIENTE_OBRA_ORG":
			conhecidas = CLIENTE_OBRA_ORG;
			break;

		case "OBRA":
			conhecidas = OBRA;
			break;

		case "CLIENTE_MOTORISTA":
			conhecidas = CLIENTE_MOTORISTA;
			break;

		case "VEICULO":
			conhecidas = VEICULO;
			break;

		case "CLIENTE_OBRA":
			conhecidas = CLIENTE_OBRA;
			break;

		default:
			conhecidas = null;
			break;
		}

		return conhecidas;
	}
}
