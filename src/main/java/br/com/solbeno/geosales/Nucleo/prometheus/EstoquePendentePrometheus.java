/*
 * Marks items whose stock would go negative with the ESTOQUE_IMPEDITIVO pendency and returns an
 * Inform for each of them. The imAliveValidator check requires a non-fractioned order with a stock
 * code, the configured pending-stock flag, and at least one item with a positive converted
 * quantity.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class EstoquePendentePrometheus {
	
	/**
	 * Read once when the class initialises, so later configuration changes are not seen.
	 */
	private static final boolean estoquePendente = ConfiguracaoNgc.getInstance().getEstoquePendente();

	private static boolean pedidoPodeHipoteticamenteMovimentar(final Pedido pedido) {
		return !pedido.ehFracionado() && pedido.getEstoque().getCdEstoque() != null;
	}

	public static boolean imAliveValidator(final Pedido pedido) {
		return pedidoPodeHipoteticamenteMovimentar(pedido) && new Stream<ItemPedido>(pedido.getItensPedidoComQtd()).anyMatch(
				item -> !BigDecimalUtils.isNegativeOrZero(item.getQtItemConv()) && estoquePendente);
	}

	public static List<Inform> verificaPendenciaEstoque(final Pedido pedido) {
		// Every item gets the pendency set to true or false, so stale flags are cleared. The same
		// balance check is then run again to build the messages.
		pedido.getItensPedidoComQtd().forEach(item -> item.setPendencia(TipoPedidoPendente.ESTOQUE_IMPEDITIVO, validarSaldo(item)));
		return new Stream<ItemPedido>(pedido.getItensPedidoComQtd()).filter(item -> validarSaldo(item))
				.map(item -> new Inform(
						"O produto " + item.getProduto().getLabel() + " ficará pendente, por conta do estoque insuficiente."))
				.collect(Collectors.toList());
	}

	/**
	 * Insufficient stock means the available quantity the stock reports for this item is below
	 * zero.
	 */
	private static boolean validarSaldo(ItemPedido pedido) {
		return BigDecimalUtils.isNegative(pedido.getPedido().getEstoque().getQtdEstoqueDisponivelItem(pedido));
	}

}
