/*
 * Applies delivery or billing address changes to an order and refreshes its freight. A delivery
 * change also fetches the full freight for the updated order from FreteNgc before the per-item
 * recalculation. A billing change only recalculates.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.business.FreteNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.toolbox.Pair;

/**
 * Prometheus para alteração dos endereços de entrega/cobrança do Pedido
 */
public class EnderecoMudancaPedidoPrometheus {

	public static boolean imAliveEntrega(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return pedidoEAlteracao.getValue().isEnderecoEntrega();
	}

	public static boolean imAliveCobranca(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return pedidoEAlteracao.getValue().isEnderecoCobranca();
	}

	public static void modificaPedidoEnderecoEntrega(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {

		Pedido pedido = pedidoEAlteracao.getKey();
		
		// The address is set first so the freight lookup below receives the order with its new
		// delivery address.
		pedidoEAlteracao.getValue().alteraEnderecoEntrega(pedido);
		pedido.setFrete(FreteNgc.getInstance().buscarFreteCompletoPorPedido(pedido));
		pedido.recalcularValorDoFretePorItens();
	}

	public static void modificaPedidoEnderecoCobranca(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {

		Pedido pedido = pedidoEAlteracao.getKey();
		
		pedidoEAlteracao.getValue().alteraEnderecoCobranca(pedido);
		pedido.recalcularValorDoFretePorItens();
	}

}
