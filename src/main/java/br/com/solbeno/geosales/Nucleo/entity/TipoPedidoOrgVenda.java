/*
 * Pairs a TipoPedido with a list of OrganizacaoVenda entries; both start null, and the getter
 * returns the stored list itself, so callers share and can change it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TipoPedidoOrgVenda implements IsSerializable {

	private TipoPedido tipoPedido;

	private ArrayList<OrganizacaoVenda> orgsVenda;

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public ArrayList<OrganizacaoVenda> getOrgsVenda() {
		return orgsVenda;
	}

	public void setOrgsVenda(ArrayList<OrganizacaoVenda> orgsVenda) {
		this.orgsVenda = orgsVenda;
	}

}
