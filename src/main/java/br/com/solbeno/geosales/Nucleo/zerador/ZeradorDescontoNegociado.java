package br.com.solbeno.geosales.Nucleo.zerador;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

/**
 * Puts the negotiated discounts back on items whose quantity went to zero. DescontoNegociadoPrometheus
 * only re-judges items with quantity, so a zeroed item would otherwise keep its
 * DESC_NEGOCIADO_ALTERADO pendency, and the order with it.
 */
public class ZeradorDescontoNegociado {

	public static boolean imAlive(final List<ItemPedido> itensZerados) {
		return new Stream<>(itensZerados).anyMatch(item -> item.getDescNegociado() != null);
	}

	public static void zeradorItens(final List<ItemPedido> itensZerados) {
		new Stream<>(itensZerados)
				.filter(item -> item.getDescNegociado() != null)
				.forEach(item -> {
					item.setDescNegociado(item.getDescNegociado());
					item.rejulgaPendenciaDescontoNegociado();
				});
	}
}
