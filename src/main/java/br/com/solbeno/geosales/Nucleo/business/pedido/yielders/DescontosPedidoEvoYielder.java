/*
 * When an order is edited, fetches the applied discounts stored under the order's cdPedidoPalm and
 * puts each one into the order with putDescontoPedido. imAlive always returns true.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoPedidoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

import java.util.ArrayList;

public class DescontosPedidoEvoYielder {
	
	public static void adicionaDescontosEvoEdicao(Pedido pedido){
		// An empty result adds nothing, and entries already on the order are not cleared here.
		buscarDescontosPedidoEvo(pedido.getCdPedidoPalm()).forEach(descontoAplicado -> pedido.putDescontoPedido(descontoAplicado));
	}
	
	private static ArrayList<DescontoPedidoAplicado> buscarDescontosPedidoEvo(Long cdPedido){
		return PedidoNgc.getInstance().buscarDescontosPedidoEvo(cdPedido);
	}
	
	public static boolean imAlive(Pedido pedido){
		return true;
	}

}
