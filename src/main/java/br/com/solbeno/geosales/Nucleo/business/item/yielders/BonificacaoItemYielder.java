/*
 * Adds a tax discount to items of non-fractioned orders for which PedidoNgc reports that ICMS, PIS
 * and COFINS are disregarded, given the bonus-at-cost setting. The discount is computed from the
 * item's suggested gross price and a cost value. When the item has a taxation, that cost is
 * grossed up by the effective ICMS rate. Items whose price already equals that cost get no
 * discount.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class BonificacaoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionaDescontoTributacaoItem(List<ItemPedido> pedidos) {
		// Read once, so every item in the pass is filtered with the same setting.
		final boolean usaBonificacaoValorCusto = ConfiguracaoNgc.getInstance()
				.usaBonificacaoValorCusto();
		// Adiciona desconto de tributação em itens.
		new Stream<>(pedidos)
				.filter(p -> !p.getPedido().ehFracionado()
						&& PedidoNgc.getInstance().isDesprezaIcmsPisCofins(p,
								usaBonificacaoValorCusto))
				.forEach(p -> {
					BigDecimal vrCustoProduto = p.getProduto().getVrCustoProduto();
					BigDecimal vrPreco = p.getFaixaPrecoBrutoUsada()
							.getVrPrecoSugerido();
					BigDecimal vrCusto;
					if (p.getTributacaoUsada() != null) {
						// A null product cost becomes zero instead of being grossed up.
						vrCusto = Toolbox.getIfNotNull(vrCustoProduto, d -> {
							// Both factors are percentages, so moving four places turns their
							// product into a fraction: rate 18 with reduction base 50 gives 900,
							// then 0.09.
							BigDecimal bcIcms = p.getTributacaoUsada().getPrAliqIcms()
									.multiply(p.getTributacaoUsada().getPrRedBaseIcms())
									.movePointLeft(4);
							// Grosses the cost up by the ICMS share: cost 91 with bcIcms 0.09
							// gives 91 / 0.91 = 100.
							return BigDecimalUtils.divide(vrCustoProduto,
									BigDecimal.ONE.subtract(bcIcms));
						}, BigDecimal.ZERO);
					} else {
						vrCusto = Toolbox.elvis(vrCustoProduto, BigDecimal.ZERO);
					}
					// Price and cost equal within the helper's precision leaves nothing to
					// discount, so the item is skipped.
					if (BigDecimalUtils.equalsWithPrecision(vrPreco, vrCusto)) {
						return;
					}
					DescontoAplicado descontoAplicado = new DescontoAplicado(
							TipoDesconto.DESC_TRIB_ITEM);
					// The helper result is shifted two places right, so 0.25 is stored as 25.
					descontoAplicado
							.setDesconto(
									BigDecimalUtils.calcularDesconto(vrPreco, vrCusto)
											.movePointRight(2));
					p.putDesconto(descontoAplicado);
				});
	}
}
