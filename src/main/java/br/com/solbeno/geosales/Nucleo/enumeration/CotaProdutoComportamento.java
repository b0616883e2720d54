/*
 * Encodes BLOQUEIO as "B", PENDENTE as "P" and ALERTA as "A", and resolves a code back through a
 * static map keyed by getKey.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum CotaProdutoComportamento implements IsSerializable, HasKey<String> {
	BLOQUEIO("B"), PENDENTE("P"), ALERTA("A");
	
	static private HashMap<String, CotaProdutoComportamento> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(CotaProdutoComportamento::getKey, values());

	private final String comportamento;

	private CotaProdutoComportamento(String comportamento) {
		this.comportamento = comportamento;
	}
	
	public static CotaProdutoComportamento getCotaProdutoComportamento(String valor) {
		// The text reaches the helper unchanged, so "b" is not upper-cased first. BLOQUEIO is
		// passed as the fallback.
		return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, BLOQUEIO);
	}

	@Override
	public String getKey() {
		return comportamento;
	}
}
