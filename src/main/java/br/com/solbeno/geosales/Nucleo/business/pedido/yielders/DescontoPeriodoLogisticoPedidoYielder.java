/*
 * Loads the order's logistic period through PedidoNgc and stores it. The step is active only when
 * getDtFaturamento is non-null.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class DescontoPeriodoLogisticoPedidoYielder {

	public static boolean imAlive(Pedido pedido){
		return pedido.getDtFaturamento()!= null;
	}
	
	public static void adicionaDescontoLogistico(Pedido pedido){
		pedido.setPeriodoLogistico(PedidoNgc.getInstance().buscarPeriodoLogistico(pedido));
	}
	
}
