/*
 * Holds the rules for negotiated discounts and for changed additional discounts on an order's
 * items. imAlive is true when the order is not fractioned and at least one item with quantity has
 * a negotiated discount and a movement type other than VITRINE. rejulgaDescontoNegociado asks each
 * such item, leaving out campaign items, to re-judge its negotiated-discount pendency.
 * adicionaPendenciaDescAdicionalModif sets the DESC_ADICIONAL_MODIFICADO pendency on items that
 * have no negotiated discount.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

public class DescontoNegociadoPrometheus {

	public static boolean imAlive(final Pedido pedido) {
		return !pedido.ehFracionado() && new Stream<ItemPedido>(pedido.getItensPedidoComQtd()).anyMatch(item -> item.getDescNegociado() != null
				&& !TipoMovimentoMnemonico.VITRINE.equals(item.getTipoMovimentoItem().getTipoMovimentoMnemonico()));
	}

	public static boolean imAliveDescAdicional(final Pedido pedido) {
		return !pedido.isPedidoCarrinho();
	}

	public static void rejulgaDescontoNegociado(final Pedido pedido) {
		new Stream<ItemPedido>(pedido.getItensPedidoComQtdSemCampanha())
				.filter(item -> item.getDescNegociado() != null
						&& !TipoMovimentoMnemonico.VITRINE.equals(item.getTipoMovimentoItem().getTipoMovimentoMnemonico()))
				.forEach(item -> item.rejulgaPendenciaDescontoNegociado());
	}

	/**
	 * Items already flagged are kept in the stream, so the flag can be cleared: a flagged item
	 * whose additional discount is now 0 is set to false. Unflagged items with a null or zero
	 * discount are skipped and stay unflagged.
	 */
	public static void adicionaPendenciaDescAdicionalModif(Pedido pedido) {
		new Stream<ItemPedido>(pedido.getItensPedidoComQtdSemCampanha())
				.filter(item -> item.getDescNegociado() == null)
				.filter(item -> item.getPendencia(TipoPedidoPendente.DESC_ADICIONAL_MODIFICADO) ||
								nonNullAndNonZero(item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_ADICIONAL)))
				.forEach(item -> item.setPendencia(TipoPedidoPendente.DESC_ADICIONAL_MODIFICADO,
						nonNullAndNonZero(item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_ADICIONAL))));
	}

	/**
	 * Null counts like zero, and the zero test uses the library's precision-aware comparison.
	 */
	private static boolean nonNullAndNonZero(BigDecimal dec) {
		return dec != null && !BigDecimalUtils.equalsZeroWithPrecision(dec);
	}

}
