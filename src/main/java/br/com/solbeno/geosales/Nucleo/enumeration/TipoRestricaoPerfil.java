/*
 * Profile restriction kinds identified by integer codes 1 to 3. A map built from getKey resolves a
 * code back to its constant, and FALHA (-1) is supplied as the default for that lookup.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoRestricaoPerfil implements HasKey<Integer>, IsSerializable {
	TIPO_PEDIDO(1), ORG_VENDA(2), CANAL_VENDA(3), FALHA(-1);

	private final int codigo;
	private static HashMap<Integer,TipoRestricaoPerfil> transformacao =
			ChaveAutoConsciente.getMapeamentoChaves(TipoRestricaoPerfil::getKey, values());

	TipoRestricaoPerfil(int valor) {
		this.codigo = valor;
	}

	/**
	 * The int is boxed to match the Integer keys of the map. For example, get(2) resolves to
	 * ORG_VENDA.
	 */
	public static TipoRestricaoPerfil get(int codigo) {
		return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao, FALHA);
	}

	@Override
	public Integer getKey() {
		return codigo;
	}
}
