/*
 * When the setting is on, copies each item's POSSIBILIDADE moment percent into its standard
 * discount.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class DescontoPossibilidadeDescontoPadraoItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return ConfiguracaoNgc.getInstance().aplicarDescontoPossibilidadeEmDescontoPadrao();
    }
	
	public static void adicionaDescontoPossibilidadeDescontoPadrao(final List<ItemPedido> itensPedido) {
		new Stream<>(itensPedido)
			.forEach(
				item -> {
			    	// A new DESC_PADRAO discount is built for every item but stored only when the
			    	// percent is above zero within precision; otherwise this code does not change
			    	// the item's standard discount.
			    	DescontoAplicado descontoPossibilidade = new DescontoAplicado(TipoDesconto.DESC_PADRAO);
			 		BigDecimal prDesconto = item.getDescontosMomentos().get(MomentoDesconto.POSSIBILIDADE);
		    		if ( BigDecimalUtils.compareZeroWithPrecision(prDesconto) > 0 ) {
		    			descontoPossibilidade.setDesconto(prDesconto);
		    			item.putDesconto(descontoPossibilidade);
		    		}
				});
	}
}
