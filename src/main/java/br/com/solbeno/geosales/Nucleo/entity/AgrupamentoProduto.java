/*
 * Collects order items for a product grouping and keeps a running escalation quantity that starts
 * at zero. Items are keyed by their ItemPedidoKey, so adding an item whose key is already present
 * replaces the earlier one, and removal also goes by key.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public class AgrupamentoProduto implements IsSerializable {

	private BigDecimal qntEscalonamento = BigDecimal.ZERO;
	private HashMap<ItemPedidoKey, ItemPedido> itensDoAgrupamento = new HashMap<ItemPedidoKey, ItemPedido>();

	public HashMap<ItemPedidoKey, ItemPedido> getItensDoAgrupamento() {
		return itensDoAgrupamento;
	}

	public void adicionaItemAoAgrupamento(ItemPedido item) {
		itensDoAgrupamento.put(item.getItemPedidoKey(), item);
	}

	public void removerItemAoAgrupamento(ItemPedido itemPedido) {
		itensDoAgrupamento.remove(itemPedido.getItemPedidoKey());
	}

	public BigDecimal getQntEscalonamento() {
		return qntEscalonamento;
	}

	public void setQntEscalonamento(BigDecimal qntEscalonamento) {
		this.qntEscalonamento = qntEscalonamento;
	}

	public void adicionaDelta(BigDecimal deltaIncremento) {
		// The sum is stored back because add returns the total. For example, 10 plus a delta of -3
		// leaves 7.
		this.qntEscalonamento = qntEscalonamento.add(deltaIncremento);
	}
}
