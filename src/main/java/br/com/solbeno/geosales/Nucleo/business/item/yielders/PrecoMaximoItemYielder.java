/*
 * When the setting is on, sets each item's standard discount from the suggested and maximum prices
 * of the price band the item used.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class PrecoMaximoItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return ConfiguracaoNgc.getInstance().utilizaPrecoMaximoNoValorDeVenda();
    }
	
	public static void adicionaPrecoMaximo(final List<ItemPedido> itensPedido) {
		new Stream<>(itensPedido)
			.forEach(
				item -> {
					// The result of calcularDesconto is scaled by 100 before being stored, so 0.15
					// becomes 15.
					final BigDecimal prDesconto =
							BigDecimalUtils.calcularDesconto(
									item.getFaixaPrecoUsada().getVrPrecoSugerido(),
									item.getFaixaPrecoUsada().getVrPrecoMaximo()).movePointRight(2);
			    	
					item.putDesconto(TipoDesconto.DESC_PADRAO, prDesconto);
				});
	}
}
