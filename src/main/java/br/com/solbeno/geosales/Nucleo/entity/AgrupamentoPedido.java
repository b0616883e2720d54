/*
 * Groups several orders around one principal order. The constructor stores the principal and adds
 * it as the first member. Each added order gets a back-reference to this group. Lookups scan the
 * member list, either by cdPedidoPalm or by sales org, price table and order type, with null
 * criteria falling back to the principal's values. The group code is the principal's cdPedidoPalm.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class AgrupamentoPedido implements IsSerializable {

	private ArrayList<Pedido> pedidos = new ArrayList<Pedido>();
	private Pedido pedidoPrincipal;

	private AgrupamentoPedido() {
	}

	public AgrupamentoPedido(Pedido pedidoPrincipal) {
		this.pedidoPrincipal = pedidoPrincipal;
		// The principal goes through addPedido, so it gets the back-reference and is listed like
		// any other member; a null principal fails inside addPedido.
		this.addPedido(pedidoPrincipal);
	}

	public void addPedido(Pedido pedido) {
		// The back-reference is set even when the order is already present, and contains relies on
		// Pedido.equals, so an equal order is linked but never listed twice.
		pedido.setAgrupamentoPedido(this);
		if (!pedidos.contains(pedido)) {
			pedidos.add(pedido);
		}
	}

	public List<Pedido> getPedidos() {
		return pedidos;
	}

	public void removePedido(Pedido pedido) {
		pedidos.remove(pedido);
	}

	public Pedido getPedido(long cdPedidoPalm) {
		for (Pedido pedido : pedidos) {
			// The null check guards unboxing the Long before comparing it with the primitive code.
			if (pedido.getCdPedidoPalm() != null && pedido.getCdPedidoPalm() == cdPedidoPalm) {
				return pedido;
			}
		}
		return null;
	}

	public Pedido getPedido(OrganizacaoVenda orgVenda, TabelaPreco tabPreco, TipoPedido tipoPedido) {
		if (orgVenda == null) {
			// Null criteria default to the principal's, so getPedido(null, null, null) returns the
			// first member matching all three of the principal's attributes.
			orgVenda = pedidoPrincipal.getOrgVenda();
		}
		if (tabPreco == null) {
			tabPreco = pedidoPrincipal.getTabPreco();
		}
		if (tipoPedido == null) {
			tipoPedido = pedidoPrincipal.getTipoPedido();
		}

		for (Pedido pedido : pedidos) {
			// The first match in insertion order wins.
			if (pedido.getOrgVenda().equals(orgVenda) && pedido.getTabPreco().equals(tabPreco) && pedido.getTipoPedido().equals(tipoPedido)) {
				return pedido;
			}
		}
		return null;
	}

	public boolean isPedidoPrincipal(Pedido pedido) {
		return pedidoPrincipal != null && pedidoPrincipal.equals(pedido);
	}

	public Long getCdAgrupamento() {
		// The group code is null while the principal has no cdPedidoPalm.
		return pedidoPrincipal.getCdPedidoPalm();
	}

	public Pedido getPedidoPrincipal() {
		return pedidoPrincipal;
	}

}
