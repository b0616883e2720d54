/*
 * Puts hierarchy discounts on order items. One call fetches the hierarchy rows for all items, and
 * each row becomes a HIERARQUIA_DESCONTO discount carrying the row's mnemonic and partial percent.
 * These discounts are grouped by item number. Items with a campaign, or with no rows, are left
 * alone. Depending on a setting, each remaining item receives all of its rows or only the first.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.DescontoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.DescontoHierarquiaDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public class DescontoHierarquiaItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return ConfiguracaoNgc.getInstance().exigeHierarquiaDesconto();
    }
	
	public static void adicionaDescontoHierarquia(final List<ItemPedido> itensPedido) {
		// One call for the whole list returns (item number, hierarchy row) pairs; an item may
		// appear in several pairs.
		final List<Pair<Long, DescontoHierarquiaDTO>> descontoHierarquiaItemPedido =
				DescontoNgc.getInstance().buscarDescontoHierarquiaPorItemPedido(itensPedido);
		// When false, only the first discount found for an item is applied, so the order of the
		// returned rows decides which one is used.
		final boolean acumulaDescontoHierarquia =
				ConfiguracaoNgc.getInstance().acumulaDescontoHierarquia();
		
		final Function<Long, List<DescontoAplicado>> descontoPorItem =
				FunctionUtils.toFunction(
						new Stream<>(descontoHierarquiaItemPedido)
						.map(
								item -> {
									final DescontoAplicado descontoHierarquia =
											new DescontoAplicado(
													TipoDesconto.HIERARQUIA_DESCONTO,
													item.getValue().getDescontoTipo().getMnemonico()
											);
									// Only the partial percent is carried over from the row.
									descontoHierarquia.setPrDesconto(item.getValue().getPrDescParc());
									
					                return Pair.getPair(
											item.getKey(), descontoHierarquia);
		    	                })
						.collect(Collectors.toList()),
						Pair<Long, DescontoAplicado>::getKey,
						Pair<Long, DescontoAplicado>::getValue
					);
		/**@param PairBuilder<ItemPedido, List<DescontoAplicado>> */
		new Stream<>(itensPedido)
			.map(item ->
					Pair.getPair(item, descontoPorItem.apply(item.getNrItemPedidoNu())))
			.filter(
				item -> (item.getKey().getCampanha()) == null)
			.filter(
					item -> item.getValue() != null)
			.filter(
					item -> !item.getValue().isEmpty())
			.map(item ->
					acumulaDescontoHierarquia ?
							item : Pair.getPair(item.getKey(), CollectionUtils.toSingletonList(item.getValue().get(0))))
			.flatMap(item ->
					new Stream<>(item.getValue()).map(desconto -> Pair.getPair(item.getKey(), desconto)))
			.forEach(
					/**@param PairBuilder<ItemPedido, DescontoAplicado> */
					item -> item.consume(
								(itemPedido, desconto) -> {
				        			// Runs once for each remaining (item, discount) pair, so an
				        			// accumulating item receives every one of its discounts in
				        			// turn.
				        			itemPedido.putDesconto(desconto);
    	                		}));
	}
}
