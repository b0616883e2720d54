/*
 * Defers to the first item's order: imAlive passes that order to
 * DescontoMonetarioEscalonadoPrometheus.imAlive, and the add step has the order apply its tiered
 * monetary discount to the whole list.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.prometheus.DescontoMonetarioEscalonadoPrometheus;

import java.util.List;

public class DescontoMonetarioEscalonadoItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return DescontoMonetarioEscalonadoPrometheus.imAlive(itensPedido.get(0).getPedido());
    }
	
	public static void adicionaDescontoMonetarioEscalonado(final List<ItemPedido> itensPedido) {
		itensPedido.get(0).getPedido().adicionadoDescontoMonetarioEscalonadoItens(itensPedido);
	}
}
