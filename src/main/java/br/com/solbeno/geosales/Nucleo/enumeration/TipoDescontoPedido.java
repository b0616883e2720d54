/*
 * Defines the single order-level discount type, keyed and rendered by its lower-case name. Text is
 * lower-cased before lookup, so "DESCONTO_PEDIDO" and "desconto_pedido" both resolve to it.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoDescontoPedido implements IsSerializable, HasKey<String> {
	DESCONTO_PEDIDO;

	/**
	 * Holds one entry, keyed "desconto_pedido" through the overridden toString.
	 */
	private static HashMap<String, TipoDescontoPedido> transformacao
	  = ChaveAutoConsciente.getMapeamentoChaves(TipoDescontoPedido::getKey, TipoDescontoPedido.values());

	public static TipoDescontoPedido getTipoDescontoPedido(String tipo) {
		return ChaveAutoConsciente.fromMapTipoSelecionadoKeyremapped(tipo,
				String::toLowerCase, transformacao);
	}

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}

	@Override
	public String getKey() {
		return this.toString();
	}
}
