/*
 * Records an applied order discount as a percentage plus a description. The typed constructor
 * fills the description from the TipoDescontoPedido's toString, so passing a null type throws
 * NullPointerException there.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoDescontoPedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoPedidoAplicado implements IsSerializable{
	
	private BigDecimal prDesconto;
	private String dsDesconto;
	
	public DescontoPedidoAplicado() { }
	
	public DescontoPedidoAplicado(TipoDescontoPedido tipoDesconto) {
		this.dsDesconto = tipoDesconto.toString();
	}

	public String getDsDesconto() {
		return dsDesconto;
	}

	public void setDsDesconto(String dsDesconto) {
		this.dsDesconto = dsDesconto;
	}

	public BigDecimal getPrDesconto() {
		return prDesconto;
	}

	public void setPrDesconto(BigDecimal prDesconto) {
		this.prDesconto = prDesconto;
	}
}
