/*
 * Attaches negotiated discounts to order items outside editing. An item counts as negotiable when
 * its movement type is not VITRINE, or when PedidoNgc says ICMS/PIS/COFINS are disregarded for it.
 * Only negotiable items go into the single query, and the results are looked up by item number.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.DescontoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoNegociado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public class DescontoNegociadoItemYielder {
	/**
	 * Reads the editing flag from the first item's order, so the list must not be empty; it then
	 * needs at least one negotiable item.
	 */
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	final boolean usaBonificacaoValorCusto =
    			ConfiguracaoNgc.getInstance().usaBonificacaoValorCusto();
    	return !itensPedido.get(0).getPedido().isEdicao()
    			&& new Stream<>(itensPedido)
    			.anyMatch(
    					item -> itemNegociavel(item, usaBonificacaoValorCusto)
    					);
    }
	
	private static boolean itemNegociavel(final ItemPedido itemPedido, final boolean usaBonificacaoValorCusto) {
		return !TipoMovimentoMnemonico.VITRINE
				.equals(itemPedido.getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico())
				|| PedidoNgc.getInstance().isDesprezaIcmsPisCofins(itemPedido, usaBonificacaoValorCusto);
	}
	
	/**
	 * Every item is assigned, including items left out of the query; those receive whatever the
	 * lookup yields for a number it does not hold.
	 */
	public static void adicionaDescontoNegociado(final List<ItemPedido> itensPedido) {
		final Function<Long, DescontoNegociado> descontosNegociados =
				buscarDescontoNegociados(itensPedido);

		new Stream<>(itensPedido).forEach(
				item -> item.setDescNegociado(descontosNegociados.apply(item.getNrItemPedidoNu()))
				);
	}

	private static Function<Long, DescontoNegociado> buscarDescontoNegociados(final List<ItemPedido> itensPedido) {
		// Read once, so every item is tested against the same setting.
		final boolean usaBonificacaoValorCusto = ConfiguracaoNgc.getInstance().usaBonificacaoValorCusto();

		return Pair.toInjectiveFunction(
				DescontoNgc.getInstance().buscarDescontoNegociadoPorItensPedido(
						new Stream<>(itensPedido)
						.filter(item -> itemNegociavel(item, usaBonificacaoValorCusto))
						.collect(Collectors.toList())));
	}
}
