package br.com.solbeno.geosales.Nucleo.zerador;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

/**
 * Clears the freight of items whose quantity went to zero. The order's freight recalculation only
 * sees items with quantity, so without this a zeroed item would keep its old freight values.
 */
public class ZeradorVrFrete {

	public static boolean imAlive(final List<ItemPedido> itensZerados) {
		return new Stream<>(itensZerados).anyMatch(item -> item.getVrFreteConsiderado() != null);
	}

	/**
	 * setVrFrete(null) also drops the freight-as-discount entry of the item.
	 */
	public static void zeradorItens(final List<ItemPedido> itensZerados) {
		new Stream<>(itensZerados).forEach(item -> {
			item.setVrFrete(null);
			item.setVrFreteManual(null);
		});
	}
}
