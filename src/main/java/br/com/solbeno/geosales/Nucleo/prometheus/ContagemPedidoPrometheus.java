/*
 * Checks that every counted, non-campaign item of a non-split order has a non-zero family count
 * when the configuration requires counting. imAlive does the whole check, and
 * validaContagemFamiliaProduto only builds the fixed warning, so it relies on imAlive having
 * returned true.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

public class ContagemPedidoPrometheus {

	public static boolean imAlive (Pedido pedido) {
		return (ConfiguracaoNgc.getInstance().obrigaContagemFamiliaProdutos() && !pedido.ehFracionado()) &&
				new Stream<>(pedido.getItensPedidoComQtdSemCampanha())
					.anyMatch(p -> {
                        // A missing count record and a product with no count both leave contagem
                        // null, which is treated the same as zero.
                        var contagem = Toolbox.getIfNotNull(pedido.getContagem(),contagem2 -> contagem2.getQntContagem(p.getProduto()));
                        return contagem == null || BigDecimalUtils.equalsZeroWithPrecision(contagem);
                    });
	}

	public static br.com.solbeno.prometheus.entity.Doubt validaContagemFamiliaProduto(Pedido pedido) {
		return new br.com.solbeno.prometheus.entity.Doubt(
						"A contagem de um dos itens do pedido está zerado."
				);
	}

}
