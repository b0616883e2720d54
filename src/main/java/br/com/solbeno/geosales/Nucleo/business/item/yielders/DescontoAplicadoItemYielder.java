/*
 * Restores the discounts of an order that was already saved. All discount builders for the order
 * are loaded in one query, keyed by item number. Each builder is built into a new DescontoAplicado
 * and put on its item.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class DescontoAplicadoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionaDescontoAplicadoEdicao(List<ItemPedido> pedidos) {
		// The order code comes from the first item, so an empty list throws. The loaded pairs
		// become a function from item number to that item's builders.
		Function<Long, List<DescontoAplicadoBuilder>> descontos = FunctionUtils.toFunction(
				buscarDescontosAplicaveisPorPedido(pedidos.get(0).getPedido()
						.getCdPedidoPalm()),
				PairBuilder::getKey,
				PairBuilder::getValue);
		new Stream<>(pedidos)
				.flatMap(p -> {
					// Builds one DescontoAplicado per builder and pairs it with the item it
					// belongs to.
					return new Stream<>(descontos.apply(p.getNrItemPedidoNu()))
							.map(b -> Pair.getPair(p, b.build()));
				}).forEach(p -> {
					ItemPedido itemPedido = p.getKey();
					DescontoAplicado desconto = p.getValue();
					itemPedido.putDesconto(desconto);
				});
	}

	private static ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosAplicaveisPorPedido(Long cdPedido) {
		return ItemPedidoNgc.getInstance().buscarDescontosAplicaveisPorPedido(cdPedido);
	}
}
