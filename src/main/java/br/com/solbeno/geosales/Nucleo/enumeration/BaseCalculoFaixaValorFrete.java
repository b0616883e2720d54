/*
 * Maps three calculation bases to the codes "V", "F" and "MM", and resolves text back to a
 * constant through a static map keyed by getKey.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;

import java.util.HashMap;

public enum BaseCalculoFaixaValorFrete implements HasKey<String> {
	VENDA("V"), FATURADO("F"), RECALCULA_IMPOSTO("MM");

	private final static HashMap<String,BaseCalculoFaixaValorFrete> transformacao = ChaveAutoConsciente.getMapeamentoChaves(BaseCalculoFaixaValorFrete::getKey,values());

	public static BaseCalculoFaixaValorFrete getBaseCalculoFaixaValorFrete(String valor) {
		// Codes are upper-cased before matching, so "mm" can resolve to RECALCULA_IMPOSTO. VENDA
		// is passed to the helper as the fallback.
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(valor, v->v.toUpperCase(), transformacao, VENDA);
	}

	private final String key;
	
	private BaseCalculoFaixaValorFrete(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}
}
