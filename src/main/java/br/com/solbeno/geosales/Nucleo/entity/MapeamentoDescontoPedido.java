/*
 * Keeps the order-level discounts, keyed by each discount's description, and combines their
 * percentages into one total. Individual values are looked up by the discount type's string form,
 * so a discount is only found by type when its description matches that string.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoDescontoPedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.Collection;
import java.util.HashMap;

public class MapeamentoDescontoPedido implements IsSerializable {
	
	private HashMap<String, DescontoPedidoAplicado> descontos = new HashMap<String, DescontoPedidoAplicado>();

	public MapeamentoDescontoPedido() {
	}
	
	public Collection<DescontoPedidoAplicado> getListaDescontos() {
		return this.descontos.values();
	}
	
	/**
	 * Starts from ZERO and folds each entry's percentage into the total with
	 * BigDecimalUtils.acumularDesconto, in map iteration order. With no entries it returns ZERO.
	 */
	public BigDecimal getDescontoTotal() {
		BigDecimal d = BigDecimal.ZERO;
		for (DescontoPedidoAplicado descontoAplicado : this.getListaDescontos()) {
			d = BigDecimalUtils.acumularDesconto(d, descontoAplicado.getPrDesconto());
		}
		return d;
	}
	
	/**
	 * Looks the discount up by tipo.toString(). When no entry exists under that string the result
	 * is null, not zero.
	 */
	public BigDecimal getDesconto(TipoDescontoPedido tipo) {
		return Toolbox.getIfNotNull(this.get(tipo.toString()), DescontoPedidoAplicado::getPrDesconto);
	}
	public DescontoPedidoAplicado get(String key) {
		return this.descontos.get(key);
	}

	/**
	 * Keyed by getDsDesconto(), so a second discount with the same description replaces the first.
	 */
	public void put(DescontoPedidoAplicado desconto) {
		this.descontos.put(desconto.getDsDesconto(), desconto);
    }
	
}
