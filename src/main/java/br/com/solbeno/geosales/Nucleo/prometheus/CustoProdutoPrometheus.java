/*
 * Recomputes the cost of each counted item of a non-split order as the product's base cost plus
 * each configured cost application evaluated for that item.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Objects;

public class CustoProdutoPrometheus {

    public static boolean imAlive(Pedido pedido) {
        return !pedido.ehFracionado();
    }

	public static void modificaCusto (Pedido pedido) {
		final var aplicacaoCusto = new Stream<>(ProdutoNgc.getInstance().buscarAplicacaoCusto())
				.map(AplicacaoCusto::getTipoAplicacaoCusto)
				.filter(Objects::nonNull).collect(Collectors.toList());
		// Items whose product has no base cost are skipped and keep their current cost. For the
		// others, a base cost of 10 with applications worth 1.5 and 0.5 gives 12.
		new Stream<>(pedido.getItensPedidoComQtd())
				.filter(itemPedido -> itemPedido.getProduto().getVrCustoProduto() != null)
				.forEach(itemPedido -> itemPedido.setVrCusto(
						new Stream<>(aplicacaoCusto)
                        .collect(BigDecimalUtils.summing(tipoAplicacaoCusto -> PedidoNgc.getInstance().aplicarVrCustoItemPedido(tipoAplicacaoCusto, itemPedido))).add(
								itemPedido.getProduto().getVrCustoProduto()
				)));
	}

}
