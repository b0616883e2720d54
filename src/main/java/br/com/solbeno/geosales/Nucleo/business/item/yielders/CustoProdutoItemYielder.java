/*
 * Sets each item's cost as the product cost plus the sum of every applicable cost application.
 * Only items of non-fractioned orders with a known product cost are processed.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class CustoProdutoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		// Runs when at least one item belongs to a non-fractioned order.
		return new Stream<>(pedidos).anyMatch(p -> !p.getPedido().ehFracionado());
	}

	public static void adicionaCustoProdutoItem(List<ItemPedido> pedidos) {
		ProdutoNgc produtoNgc = ProdutoNgc.getInstance();

		// Loaded once and reused for every item.
		List<AplicacaoCusto> buscarAplicacaoCusto = produtoNgc.buscarAplicacaoCusto();
		// Items with a null product cost are skipped and keep their previous cost.
		new Stream<>(pedidos)
				.filter(p -> !p.getPedido().ehFracionado()
						&& p.getProduto().getVrCustoProduto() != null)
				.forEach(p -> {
					// Sums PedidoNgc's amount for each non-null application type: applications
					// giving 2 and 3, with product cost 10, yield a cost of 15.
					BigDecimal v1 = new Stream<>(buscarAplicacaoCusto)
							.map(AplicacaoCusto::getTipoAplicacaoCusto)
							.filter(c -> c != null)
							.collect(BigDecimalUtils.summing(c -> {
								return PedidoNgc.getInstance().aplicarVrCustoItemPedido(c, p);
							}));
					BigDecimal v2 = p.getProduto().getVrCustoProduto();
					BigDecimal custo = v1.add(v2);
					p.setVrCusto(custo);
				});
	}
}
