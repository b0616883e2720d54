/*
 * Always-active step that looks up the order's tiered monetary discount through PedidoNgc and
 * stores whatever comes back on the order.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class DescontoMonetarioEscalonadoYielder {
	
	public static boolean imAlive(Pedido pedido){
		return true;
	}
	
	public static void adicionaPossivelDescontoMonetario(Pedido pedido){
		pedido.setDescontoMonetarioEscalonado(PedidoNgc.getInstance().buscarDescontoMonetarioPorPedido(pedido));
	}

}
