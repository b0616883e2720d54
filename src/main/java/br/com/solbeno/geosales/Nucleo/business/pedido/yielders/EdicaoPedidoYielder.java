/*
 * Always-active step that puts the order into editing mode by setting edicao to true and efetivado
 * to false.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class EdicaoPedidoYielder {
	
	public static boolean imAlive(Pedido pedido){
		return true;
	}
	
	public static void adicionaEdicao(Pedido pedido){
		pedido.setEdicao(true);
		pedido.setEfetivado(false);
	}
	
}
