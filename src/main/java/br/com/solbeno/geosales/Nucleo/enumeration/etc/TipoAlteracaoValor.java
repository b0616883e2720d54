/*
 * Selects which discount field of a Pedido receives a value: either the scaled monetary discount
 * or the logistics-period discount.
 */
package br.com.solbeno.geosales.Nucleo.enumeration.etc;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public enum TipoAlteracaoValor implements IsSerializable {

	DESCONTO_MONETARIO_ESCALONADO,
	DESCONTO_PERIODO_LOGISTICO;

	/**
	 * Writes valor into the single order field chosen by this constant and leaves the other field
	 * untouched.
	 */
	public void alteraValorPedido(Pedido pedido, BigDecimal valor) {

		switch (this) {

		case DESCONTO_MONETARIO_ESCALONADO:
			pedido.setDescontoMonetarioAplicado(valor);
			break;

		case DESCONTO_PERIODO_LOGISTICO:
			pedido.setDescontoPeriodoLogistico(valor);
			break;

		default:
			break;
		}
	}
}
