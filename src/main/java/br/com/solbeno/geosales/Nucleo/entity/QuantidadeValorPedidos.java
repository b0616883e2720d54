/*
 * Carries a pair of order totals: the number of orders and their combined value. Both fields are
 * object types that start null, so a caller can tell an unset total from zero.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class QuantidadeValorPedidos implements IsSerializable {

	private Integer quantidadePedidos;
	private BigDecimal valorPedidos;

	public Integer getQuantidadePedidos() {
		return quantidadePedidos;
	}

	public void setQuantidadePedidos(Integer quantidadePedidos) {
		this.quantidadePedidos = quantidadePedidos;
	}

	public BigDecimal getValorPedidos() {
		return valorPedidos;
	}

	public void setValorPedidos(BigDecimal valorPedidos) {
		this.valorPedidos = valorPedidos;
	}

}
