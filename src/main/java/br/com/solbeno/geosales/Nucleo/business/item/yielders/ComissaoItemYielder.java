/*
 * Sets each item's commission percentage from one PedidoNgc lookup over the whole list. The lookup
 * returns pairs of item number and percentage, which are turned into a function applied per item.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public class ComissaoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionaComissao(List<ItemPedido> pedidos) {
		// Busca os percentuais de comissão por item.
		Function<Long, BigDecimal> prComissoes = buscarPrComissoes(pedidos);
		// Coloca resultados em itens.
		new Stream<>(pedidos).forEach(
				p -> p.setPrComissao(prComissoes.apply(p.getNrItemPedidoNu())));
	}

	/**
	 * Fetches all percentages in a single call and turns the pairs into a lookup keyed by item
	 * number.
	 */
	private static Function<Long, BigDecimal> buscarPrComissoes(List<ItemPedido> pedidos) {
		PedidoNgc pedidoNgc = PedidoNgc.getInstance();
		List<Pair<Long, BigDecimal>> prComissoes = pedidoNgc.getPrComissoes(pedidos);
		return Pair.toInjectiveFunction(prComissoes);
	}
}
