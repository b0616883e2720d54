/*
 * For items of REMESSA orders, copies the standard discount from the item with the same product in
 * the parent order.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class DescontoPaiItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return new Stream<>(itensPedido).anyMatch(
    			item -> TipoMovimentoMnemonico.REMESSA
				.equals(item.getPedido().getTipoPedido().getTipoMovimentoMnemonico())
    			);
    }
	
	public static void adicionaDescontoPai(final List<ItemPedido> itensPedido) {
		new Stream<>(itensPedido)
			.filter(
					item -> TipoMovimentoMnemonico.REMESSA
							.equals(item.getPedido().getTipoPedido().getTipoMovimentoMnemonico())
					)
			.forEach(
					item -> {
						// The parent order is used without a null check, so a REMESSA order is
						// expected to have one.
						final ItemPedido itemFilho =
								item.getPedido().getPedidoPai().getItem(item.getProduto());
						// An item whose product is absent from the parent order is not changed.
						if (itemFilho != null) {
							item.putDesconto(
									TipoDesconto.DESC_PADRAO,
									itemFilho.getDesconto(TipoDesconto.DESC_PADRAO));
						}
					});
	}
}
