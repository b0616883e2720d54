/*
 * Turns an order's discounts into Explode messages. validaDescontoTotal checks each item's
 * discount from the suggested price against the product's maximum.
 * verificaDesvioPrecoPercentualPermitido checks the order's quantity-weighted average discount
 * against a configured ceiling. Each imAlive method reads only configuration.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

/**
 * Classe contendo regras de desconto total.
 */
public class DesvioPrecoTotalMaiorPermitidoPrometheus {
	
		
	public static boolean imAlive(final Pedido pedido) {
		return ConfiguracaoNgc.getInstance().usaDesconto2();
	}
	
	public static boolean imAliveValidatorPcDescontoBlocPedido(final Pedido pedido) {
		return BigDecimalUtils.isPositive(ConfiguracaoNgc.getInstance().getPcDescontoBlocPedido());
	}
	
	/**
	 * Avalia todos os itens, caso seja detectado um desconto maior que o permitido, ira gerar uma explosao;
	 * @param pedido
	 */
	public static List<Explode> validaDescontoTotal(Pedido pedido) {
		// Only items without campaign, bonus or negotiated discount are checked, and none are
		// checked if the order is fractioned. Each item maps to an Explode or null, and the nulls
		// are filtered out, so an order with no violation returns an empty list.
		return new Stream<ItemPedido>(pedido.getItensPedidoComQtdSemCampanha())
			.filter(item -> !item.isItemBonificacao() &&
					item.getDescNegociado() == null && !item.getPedido().ehFracionado())
			.map(item -> {
				
				final BigDecimal vrPrecoSugerido = item.getItuto().getFaixa(item.getMoeda(), item.getQtItem()).getVrPrecoSugerido();
				// Percentage off the suggested price for the item's currency and quantity band.
				// For example, a suggested price of 10 and an item price of 8.5 give (10 - 8.5) /
				// 10 = 0.15, which becomes 15.
				final BigDecimal percentualDesconto = BigDecimalUtils.divide(vrPrecoSugerido.subtract(item.getVrItem()),vrPrecoSugerido)
						.movePointRight(2);

				final BigDecimal pcMaxDescontoContaCorrente = item.getProduto().getPcMaxDescontoContaCorrente();

				// Only a discount strictly above the product's limit produces an Explode. Equality
				// under precision passes.
				if (BigDecimalUtils.compareWithPrecision(percentualDesconto, pcMaxDescontoContaCorrente) > 0 ) {
					return new Explode("Desconto total maior que o permitido para o produto " + item.getProduto().getDsProduto() + "."
							+ " Desconto total permitido: " + pcMaxDescontoContaCorrente.toPlainString() + "%");
				}else {
					return null;
				}
			})
			.filter(exp -> exp != null).collect(Collectors.toList());
	}
	/**
	 *  Média ponderada do desconto dos itens do pedido superior ao percentual definido nos parametros
	 * @param pedido
	 */
	public static Explode verificaDesvioPrecoPercentualPermitido(Pedido pedido) {
		final BigDecimal pcDescontoBlocPedido = ConfiguracaoNgc.getInstance().getPcDescontoBlocPedido();
		int scale = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
		
		List<ItemPedido> itens = pedido.getItensPedidoComQtd();
		// Copy of the configured ceiling, used both for the comparison and in the message.
		BigDecimal max = new BigDecimal(pcDescontoBlocPedido);
		
		// Averages the negated calcularDesconto of each item's current and original price,
		// weighted by converted quantity. Moving the point two places turns the fraction into a
		// percentage.
		final BigDecimal mediaPedido = (new Stream<ItemPedido>(itens)
				.collect(
						BigDecimalUtils.mediaPonderada(
								item -> (BigDecimalUtils.calcularDesconto(item.getVrItem(), item.getVrItemOrig()).negate()),
								item -> item.getQtItemConv()))).movePointRight(2);

				// Both sides are rounded half-even to the system's decimal places before
				// comparing. With 2 places, an average of 5.004 against a ceiling of 5 rounds to
				// 5.00 and does not explode.
				if (BigDecimalUtils.compareWithPrecision( max, mediaPedido.setScale(scale, BigDecimal.ROUND_HALF_EVEN))< 0) {
					 return new Explode("A média ponderada do desconto do pedido foi de " + mediaPedido.setScale(scale, BigDecimal.ROUND_HALF_EVEN).toPlainString()
							 + "% e ultrapassou o percentual de desconto máximo permitido que é de " + max.setScale(scale, BigDecimal.ROUND_HALF_EVEN).toPlainString()+ "%!");
				}else {
					return null;

				}	
	}
		
}
