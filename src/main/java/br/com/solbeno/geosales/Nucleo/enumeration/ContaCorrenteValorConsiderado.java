/*
 * Encodes which item value is considered: "T" for VALOR_ITEM_TOTAL, "F" for
 * VALOR_ITEM_FORA_DA_FAIXA and an empty mnemonic for SEM_VALOR, each with a Portuguese
 * description. Text resolves through a static map built from getMnemonico, with SEM_VALOR as the
 * fallback. The static getDescricaoVrConsiderado chains that lookup to the description.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum ContaCorrenteValorConsiderado implements IsSerializable {
	VALOR_ITEM_TOTAL("T"), VALOR_ITEM_FORA_DA_FAIXA("F"),SEM_VALOR("");
	
	private static HashMap<String, ContaCorrenteValorConsiderado> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(ContaCorrenteValorConsiderado::getMnemonico, values());
	
	public final String mnemonico;

	private ContaCorrenteValorConsiderado(String mnemonico) {
		this.mnemonico = mnemonico;
	}

	public static ContaCorrenteValorConsiderado getContaCorrenteValorConsiderado(String valor) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, SEM_VALOR);
	}
	
	public static String getDescricaoVrConsiderado(String valor) {
		return getContaCorrenteValorConsiderado(valor).getDescricaoVrConsiderado();
	}

	public String getMnemonico() {
		return mnemonico;
	}
	
	public String getDescricaoVrConsiderado() {
		switch (this) {		
		case VALOR_ITEM_TOTAL:
			return "Valor total";
		case VALOR_ITEM_FORA_DA_FAIXA:
			return "Valor fora da faixa de preço";
		}
		// Only SEM_VALOR reaches this line, so text that falls back to it ends as an empty
		// description.
		return "";
	}
}
