/*
 * Enumerates goal types, each with a one-letter code used as its key and a Portuguese description
 * used as both label and string form. A map of codes built at class load turns a stored letter
 * back into its constant, with PEDIDO passed along with the map.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoMeta implements IsSerializable, HasLabel, HasKey<String> {
	PEDIDO("P", "Pedido"),
	FATURADO("F", "Faturado"),
	INTEGRACAO("I", "Integração");

	private static HashMap<String, TipoMeta> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoMeta::getKey, TipoMeta.values());
	private String codigo;
	private String descricao;

	private TipoMeta(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}


	public static TipoMeta getTipoMeta(String tipo) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(tipo, transformacao, PEDIDO);
	}
	@Override
	public String toString() {
		// Rendering gives the description, for example "Faturado", while the stored key is "F".
		return this.descricao;
	}

	@Override
	public String getKey() {
		return this.codigo;
	}

	@Override
	public String getLabel() {
		return this.descricao;
	}
}
