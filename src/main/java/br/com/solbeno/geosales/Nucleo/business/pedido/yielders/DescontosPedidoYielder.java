/*
 * When an order is edited, rebuilds the order's applied discounts from stored builder pairs keyed
 * by order code and puts each built discount on the order. imAlive always returns true.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.function.Function;

public class DescontosPedidoYielder {
	
	public static void adicionaDescontosEdicao(Pedido pedido){
		// agrupa os builders de desconto pelo codigo do pedido
		Function<Long, ? extends Iterable<DescontoAplicadoBuilder>> buscarDescontos = FunctionUtils.toFunction(
				buscarDescontosPedido(pedido.getCdPedidoPalm()),
				builder -> builder.getKey(),
				builder -> builder.getValue());
		// The grouping function is applied with the same cdPedidoPalm used for the query, so the
		// builders stored under that key are built. Each build() result goes to putDesconto in
		// iteration order.
		new Stream<>(buscarDescontos.apply(pedido.getCdPedidoPalm()))
			.map(funcionalBuilder -> funcionalBuilder.build())
			.forEach(descontoAplicado -> pedido.putDesconto(descontoAplicado));
	}
	
	private static ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosPedido(Long cdPedido){
		return PedidoNgc.getInstance().buscarDescontosPedido(cdPedido);
	}
	
	public static boolean imAlive(Pedido pedido){
		return true;
	}

}
