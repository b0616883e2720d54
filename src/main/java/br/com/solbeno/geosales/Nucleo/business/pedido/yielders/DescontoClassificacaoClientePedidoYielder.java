/*
 * Always-active step that stores on the order the financial customer classifications ItemPedidoNgc
 * finds for it. imAlive ignores the order and returns true.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class DescontoClassificacaoClientePedidoYielder {
	
	public static boolean imAlive(Pedido pedido){
		return true;
	}
	
	public static void adicionaDescontoClassificacaoCliente(Pedido pedido){
		pedido.setClassificacoesClienteFinanceiro(ItemPedidoNgc.getInstance().buscarClassificacaoClienteFinanceiroPorPedido(pedido));
	}

}
