package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

/**
 * Representa o tipo de pendência automática que gera em um pedido do sistema
 */
public enum TipoPendenciaAutomatica implements IsSerializable, HasKey<String>{

	/**
	 * Keys come from getMnemonicoFromTipoPendenciaAutomatica: SEM_PENDENCIA is "N", PEDIDO is "P"
	 * and ITEM is "I".
	 */
	SEM_PENDENCIA, PEDIDO, ITEM;

	/**
	 * Mapeamento das instâncias deste enumerador para o label correspondente.
	 * 
	 * Variável definida estática para não ocupar memória em cada instância, visto o caráter imutável da mesma
	 */
	private static HashMap<String, TipoPendenciaAutomatica> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoPendenciaAutomatica::getKey, TipoPendenciaAutomatica.values());
	
	static {
		// This runs after the field initializer above, because static initializers run in textual
		// order. It adds "S" as a second key for PEDIDO, but getKey still returns "P", so "S"
		// reads back as "P".
		transformacao.put("S", PEDIDO);
	}
	
	/**
	 * Obter um elemento deste enum a partir do mnemônico
	 * 
	 * @param mnemonico, o mnemônico que deseja se obter o tipo de pendencia automatica
	 * 
	 * @return o tipo de pendencia
	 */
	public static TipoPendenciaAutomatica getTipoPendenciaAutomaticaFromMnemonico(String mnemonico) {
		// No trimming or case change is applied here, so "p" does not match "P". SEM_PENDENCIA is
		// passed as the fallback.
		return ChaveAutoConsciente.fromMapTipoSelecionado(mnemonico, transformacao, SEM_PENDENCIA);
	}

	/**
	 * Obter o mnemônico do TipoPendenciaAutomatica
	 * 
	 * @return o mnemônico correspondente
	 */
	public static String getMnemonicoFromTipoPendenciaAutomatica(TipoPendenciaAutomatica tipo) {
		// Any constant not listed, which means SEM_PENDENCIA, yields "N". A null tipo throws
		// NullPointerException.
		switch (tipo) {
		case PEDIDO:
			return "P";
		case ITEM:
			return "I";
		default:
			return "N";
		}
	}
	
	@Override
	public String getKey() {
		return getMnemonicoFromTipoPendenciaAutomatica(this);
	}
}
