/*
 * Always active; fills the order's currency types from PedidoNgc, with no filtering and no
 * dependence on the order's contents.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;

public class TipoMoedaYielder {

	public static boolean imAlive(Pedido pedido) {
		return true;
	}

	public static void adicionaTiposMoeda(Pedido pedido) {
		pedido.setTiposMoeda(PedidoNgc.getInstance().getTiposMoeda());
	}
}
