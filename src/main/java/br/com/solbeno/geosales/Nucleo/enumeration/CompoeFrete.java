/*
 * Encodes DESTACADO as "D" and CONHECIMENTO as "C", and resolves a code back through a static map
 * keyed by getKey.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum CompoeFrete implements HasKey<String>, IsSerializable {
	DESTACADO("D"), CONHECIMENTO("C");
	
	static private HashMap<String, CompoeFrete> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(CompoeFrete::getKey, values());
	
	private String compoeFrete;

	private CompoeFrete(String compoeFrete) {
		this.compoeFrete = compoeFrete;
	}
	
	public static CompoeFrete getCompoeFrete(String valor) {
		// The input reaches the helper without trimming or case change. DESTACADO is passed as the
		// fallback.
		return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao, DESTACADO);
	}

	@Override
	public String getKey() {
		return compoeFrete;
	}
}
