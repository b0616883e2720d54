package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Representa o tipo de obrigatoriedade
 */
public enum TipoObrigatoriedade implements IsSerializable {

	SIM,
	NAO,
	PADRAO ;

	/**
	 * A partir do mnemônico do enum, devolve o tipo já mapeado
	 * 
	 * @param mnemonico, a sigla String que determina o tipo
	 * 
	 * @return o enum baseado no mnemônico passado, sendo, caso nulo, interpretado como {@link #PADRAO}
	 */
	public static TipoObrigatoriedade getTipoObrigatoriedade(String mnemonico) {
		// Both sides upper-case the input, so "s" gives SIM and "n" gives NAO. Any other value
		// maps to null, with PADRAO passed as the fallback.
		return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(mnemonico, (chave)->chave.toUpperCase(), (chave)->{
			switch (mnemonico.toUpperCase()) {
			case "S":
				return SIM;
			case "N":
				return NAO;
			default:
				return null;
			}
		}, PADRAO);
	}
}
