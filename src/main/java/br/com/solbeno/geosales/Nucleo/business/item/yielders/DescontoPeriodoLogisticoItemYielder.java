/*
 * Applies the order's logistic-period discount to the items only when that discount is set and is
 * not zero within BigDecimalUtils precision; both methods read the order from the first item.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import java.util.List;

public class DescontoPeriodoLogisticoItemYielder {
	public static boolean imAlive(final List<ItemPedido> itensPedido) {
    	return naoNuloNemZero(itensPedido.get(0).getPedido().getDescontoPeriodoLogistico());
    }
	
	public static void adicionaDescontoPeriodoLogistico(final List<ItemPedido> itensPedido) {
		itensPedido.get(0).getPedido().adicionaDescontoPeriodoLogisticoItens(itensPedido);
	}

	/**
	 * Null counts the same as zero, so an unset discount disables the step.
	 */
	private static boolean naoNuloNemZero(final BigDecimal valor) {
		return valor != null && ! BigDecimalUtils.equalsZeroWithPrecision(valor);
	}
}
