/*
 * Fills order items with characteristic values. Saved values are loaded for the whole order in one
 * query and matched to items by item number. Separately, product characteristics that declare a
 * default value are set on each item.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CaracteristicaValor;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.toolbox.Pair;

import java.util.List;
import java.util.Map;

public class CaracteristicaValorItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionarCaracteristicasValor(List<ItemPedido> pedidos) {
		// The order code comes from the first item, so every item must belong to that order and an
		// empty list throws.
		Long cdPedidoPalm = pedidos.get(0).getPedido().getCdPedidoPalm();
		Map<Long, List<Pair<Integer, CaracteristicaValor>>> mapeamento = ItemPedidoNgc.getInstance()
				.buscarCaracteristicaValor(cdPedidoPalm);

		// Items with no entry under their item number are left unchanged.
		pedidos.stream()
				.map(ip -> Pair.getPair(ip, mapeamento.get(ip.getNrItemPedido())))
				.filter(p -> p.getValue() != null).forEach(
						p -> p.getKey().addAllCaracteristicaValorPair(p.getValue()));
	}

	/**
	 * Each default is converted using the characteristic's field-type key before it is stored
	 * under the characteristic code.
	 */
	public static void adicionarCaracteristicasValorDefault(List<ItemPedido> pedidos) {
		pedidos.stream().forEach(p -> p.getProduto().getCaracteristicaDTO().stream()
				.filter(c -> c.getValorDefault() != null)
				.forEach(c -> p.setCaracteristicaValorMap(c.getCdCaracteristica(),
						CaracteristicaValor.retornaCaracteristicaValor(
								c.getTipoCampo().getKey(), c.getValorDefault()))));
	}
}
