/*
 * Recalculates the order's freight from its items when the freight-deduction setting, read by
 * imAlive, is on.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class DescontoFreteItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return ConfiguracaoNgc.getInstance().utilizaAbatimentoValorFrete();
    }
	
	/**
	 * Runs the recalculation on each item's order, so n items from one order recalculate it n
	 * times.
	 */
	public static void adicionaDescontoFrete(final List<ItemPedido> itensPedido) {
		new Stream<>(itensPedido).forEach(
				item -> item.getPedido().recalcularValorDoFretePorItens()
				);
	}
}
