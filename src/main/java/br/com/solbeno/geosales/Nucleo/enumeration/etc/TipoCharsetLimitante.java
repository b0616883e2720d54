/*
 * Names character-set limits that strings can be checked against. Each constant supplies its own
 * validaString, and getTipoCharsetLimitante finds a constant by its name.
 */
package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.geosales.Nucleo.util.StringUtils;

import java.util.HashMap;

public enum TipoCharsetLimitante {

	ASCII{
		
		@Override
		public boolean validaString(String palavra) {
			return StringUtils.validaAscii(palavra);
		}		
	};
	
	/**
	 * Keyed by toString of each constant, which is its name, so "ASCII" maps to ASCII.
	 */
	private static HashMap<String, TipoCharsetLimitante> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoCharsetLimitante::toString, values());
	
	public static TipoCharsetLimitante getTipoCharsetLimitante(String charset) {
		// Null is passed as the fallback for unknown charset names.
		return ChaveAutoConsciente.fromMapTipoSelecionado(charset, transformacao, null);
	}
	
	public boolean invalidaString(String palavra) {
		return !validaString(palavra);
	}
	
	/**
	 * 
	 * @param palavra
	 * @return false se, e somente se, a string possui códigos que ultrapassem o 
	 * limite
	 */
	public abstract boolean validaString(String palavra);
}
