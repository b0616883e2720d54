/*
 * Pairs a TipoPedido with a list of TabelaPreco entries; both start null, and the getter returns
 * the stored list itself, so callers share and can change it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TipoPedidoTabelaPreco implements IsSerializable {

	private TipoPedido tipoPedido;

	private ArrayList<TabelaPreco> tabelasPreco;

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public ArrayList<TabelaPreco> getTabelasPreco() {
		return tabelasPreco;
	}

	public void setTabelasPreco(ArrayList<TabelaPreco> tabelasPreco) {
		this.tabelasPreco = tabelasPreco;
	}

}
