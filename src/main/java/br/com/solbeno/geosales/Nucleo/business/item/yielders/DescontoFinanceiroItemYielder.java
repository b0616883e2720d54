/*
 * Copies financial discounts onto order items, either from the order's in-memory map of applied
 * discounts or, when an order is being edited, from discounts and budgets stored for the order
 * number. The editing paths query once per order and build lookups keyed by item number, then walk
 * the items. One editing path handles VERBA_CONTRATUAL entries. The other handles every other
 * description and also builds per-description totals in the order's discount map. Each method
 * takes the order from the first item, so the list is expected to be non-empty.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Verba;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class DescontoFinanceiroItemYielder {
	/**
	 * Always reports true, without looking at the items.
	 */
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return true;
    }
	
	/**
	 * Hands every item the same collection of order-level applied discounts; the order is read
	 * from the first item only.
	 */
	public static void adicionaDescontoFinanceiro(final List<ItemPedido> itensPedido) {
		final Map<String, DescontoFinanceiroAplicado> descontoFinanceirosAplicadosPedido =
				new Stream<>(itensPedido).map(ItemPedido::getPedido).findFirst().get()
					.getDescontoFinanceirosAplicadosPedido();
		
		new Stream<>(itensPedido).forEach(
				item -> item.adicionarDescontosFinanceirosAoItem(
								descontoFinanceirosAplicadosPedido.values()));
	}
	
	/**
	 * Rebuilds non-contractual financial discounts for an order being edited. For each stored
	 * discount of an item, one copy per financial budget linked to that item is put on the item,
	 * and the order-level entry for the discount's description is created or increased.
	 */
	public static void adicionaDescontoFinanceiroEdicao(final List<ItemPedido> itensPedido) {
		final Pedido pedido = itensPedido.get(0).getPedido();

		// Groups the stored (item number, financial budget) pairs, fetched in one query for the
		// whole order, into a lookup from item number to that item's budgets.
		Function<Long, List<VerbaFinanceira>> buscarVerbaFinanceiraPorPedido = 
				FunctionUtils.toFunction(buscarVerbaFinanceiraPorPedido(pedido.getCdPedidoPalm()),
						verbaPorItem -> verbaPorItem.getKey(),
						verbaPorItem -> verbaPorItem.getValue());
		// Lookup from item number to the discounts stored for it; the filter below skips any item
		// whose lookup gives null.
		final Function<Long, List<DescontoFinanceiroAplicado>> buscarDescontosFinanceiros =
				buscarDescontosFinanceirosPorPedido(pedido.getCdPedidoPalm());
		
		new Stream<>(itensPedido)
		.filter(item -> buscarDescontosFinanceiros.apply(item.getNrItemPedidoNu()) != null)
		.forEach(item -> {
		new Stream<>(buscarDescontosFinanceiros.apply(item.getNrItemPedidoNu()))
			.filter(desconto -> !"VERBA_CONTRATUAL".equals(desconto.getDsDesconto()))
			.forEach(
				desconto -> {
					final List<VerbaFinanceira> listVerbaFinanceira =
							buscarVerbaFinanceiraPorPedido.apply(item.getNrItemPedido());
					
					// An item with no financial budget gets none of this discount, neither on the
					// item nor in the order totals.
					if (!listVerbaFinanceira.isEmpty()) {
						new Stream<>(listVerbaFinanceira)
						.forEach(verba -> {
							// Each budget gets its own copy carrying the stored value, so an item
							// with two budgets receives two entries for the same discount.
							final DescontoFinanceiroAplicado descontoPorItem =
									novoDescontoFinanceiroAplicado(verba, desconto, desconto.getVrDesconto());
							
							item.putDescontoFinanceiro(descontoPorItem);
							// The order map is keyed by discount description, so matching
							// descriptions from different items and budgets share one entry.
							final DescontoFinanceiroAplicado descontoFinanceiroAplicado =
									item.getPedido().getDescontoFinanceirosAplicadosPedido().get(descontoPorItem.getDsDesconto());
							
							// First occurrence of a description: the order entry's value is
							// computed from the item as price × quantity × percent, moved two
							// places left. For example, 10.00 × 3 × 5 = 150.00 becomes 1.50.
							if (descontoFinanceiroAplicado == null) {
								final DescontoFinanceiroAplicado descontoPedido =
										novoDescontoFinanceiroAplicado(
												descontoPorItem.getVerba(), descontoPorItem,
												item.getVrItem().multiply(item.getQtItem())
														.multiply(descontoPorItem.getPrDesconto()).movePointLeft(2));
								item.getPedido().getDescontoFinanceirosAplicadosPedido().put(
										descontoPedido.getDsDesconto(), descontoPedido);
							} else {
								// Later occurrences add the stored per-item value rather than a
								// value recomputed from price and quantity.
								descontoFinanceiroAplicado.setVrDesconto(
										descontoFinanceiroAplicado.getVrDesconto()
												.add(descontoPorItem.getVrDesconto()));
								item.getPedido().getDescontoFinanceirosAplicadosPedido()
										.put(descontoFinanceiroAplicado.getDsDesconto(), descontoFinanceiroAplicado);
							}
						});
					}
				});
		});
	}

	/**
	 * True only when both budget settings are on.
	 */
	public static boolean imAliveVerbaContratual(final List<ItemPedido> itensPedido) {
	    return ConfiguracaoNgc.getInstance().getIdUtilizaVerba()
	    		&& ConfiguracaoNgc.getInstance().idUtilizaVerbaFamilia();
	}
	
	/**
	 * Attaches each item's stored VERBA_CONTRATUAL discount, linked to the contractual budget
	 * looked up by item number. The other entries are left to adicionaDescontoFinanceiroEdicao.
	 */
	public static void adicionaVerbaContratualDescontoFinanceiroEdicao(final List<ItemPedido> itensPedido) {
		final Pedido pedido = itensPedido.get(0).getPedido();

		final Function<Long, List<DescontoFinanceiroAplicado>> descontosFinanceiros =
				buscarDescontosFinanceirosPorPedido(pedido.getCdPedidoPalm());
		final Map<Long, VerbaContratual> verbasContratuais = buscarVerbaContratualPorPedido(pedido.getCdPedidoPalm());

		new Stream<>(itensPedido)
		.filter(item -> descontosFinanceiros.apply(item.getNrItemPedidoNu()) != null)
		.forEach(item ->
			new Stream<>(descontosFinanceiros.apply(item.getNrItemPedidoNu()))
			.filter(desconto -> "VERBA_CONTRATUAL".equals(desconto.getDsDesconto()))
			.forEach(
				desconto -> {
					// The contractual budget is looked up by item number; an item with no entry in
					// the map gets a copy whose budget is null.
					final DescontoFinanceiroAplicado descontoVerbaContratual =
							novoDescontoFinanceiroAplicado(
									verbasContratuais.get(item.getNrItemPedidoNu()), desconto, desconto.getVrDesconto());
					item.putDescontoFinanceiro(descontoVerbaContratual);
				}));
	}
	
	/**
	 * Copies description, percent and item discount type from the template and takes the value and
	 * budget from the arguments, so a caller can keep the stored value or pass a computed one.
	 */
	private static DescontoFinanceiroAplicado novoDescontoFinanceiroAplicado(
			final Verba verba, final DescontoFinanceiroAplicado desconto, final BigDecimal vrDesconto) {
		final DescontoFinanceiroAplicado descontoNovo = new DescontoFinanceiroAplicado();
		descontoNovo.setDsDesconto(desconto.getDsDesconto());
		descontoNovo.setPrDesconto(desconto.getPrDesconto());
		descontoNovo.setVrDesconto(vrDesconto);
		descontoNovo.setTipoItemPedidoDesconto(desconto.getTipoItemPedidoDesconto());
		descontoNovo.setVerba(verba);
		
		return descontoNovo;
	}

	/**
	 * Fetches every stored financial discount of the order in one query and groups them by item
	 * number, so the per-item calls do not go back to storage.
	 */
	private static Function<Long, List<DescontoFinanceiroAplicado>> buscarDescontosFinanceirosPorPedido(
			final Long cdPedido) {
		return FunctionUtils.toFunction(
				ItemPedidoNgc.getInstance().buscarDescontosFinanceirosPorPedido(cdPedido),
				Pair<Long, DescontoFinanceiroAplicado>::getKey, Pair<Long, DescontoFinanceiroAplicado>::getValue);
	}
	
	/**
	 * Returns the raw (item number, financial budget) pairs; the caller groups them.
	 */
	private static ArrayList<PairBuilder<Long, VerbaFinanceira>> buscarVerbaFinanceiraPorPedido(final Long cdPedido) {
		return ItemPedidoNgc.getInstance().buscarVerbaFinanceiraPorPedido(cdPedido);
	}

	/**
	 * Collects the stored (item number, contractual budget) pairs into a map keyed by item number.
	 */
	private static Map<Long, VerbaContratual> buscarVerbaContratualPorPedido(final Long cdPedido) {
		return new Stream<>(ItemPedidoNgc.getInstance().buscarVerbaContratualPorPedido(cdPedido))
				.collect(Collectors.toMap(verba -> verba.getKey(), verba -> verba.getValue()));
	}
}
