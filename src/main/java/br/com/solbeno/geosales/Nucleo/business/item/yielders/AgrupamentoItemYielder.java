/*
 * Registers each order item with every product grouping its product belongs to, by asking the
 * item's order for the grouping object of each code and adding the item to it.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;

import java.util.AbstractMap;
import java.util.List;

public class AgrupamentoItemYielder {

	/**
	 * Always true, so the grouping step runs for every item list.
	 */
	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionaAgrupamentoItem(List<ItemPedido> pedidos) {
		// Pairs the item with each grouping code of its product: an item whose product has two
		// codes joins two groupings, and one with no codes joins none.
		pedidos.stream()
				.flatMap(pedido -> pedido.getProduto().getCodigosAgrupamentoDoProduto()
						.stream().map(cd -> new AbstractMap.SimpleEntry<>(cd, pedido)))
				.forEach(p -> {
					Integer cdAgrupamento = p.getKey();
					ItemPedido pedido = p.getValue();
					pedido.getPedido()
							.getAgrupamentoProduto(cdAgrupamento)
							.adicionaItemAoAgrupamento(pedido);
				});
	}
}
