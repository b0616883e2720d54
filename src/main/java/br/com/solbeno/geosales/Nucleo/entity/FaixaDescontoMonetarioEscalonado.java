/*
 * Pairs a BigDecimal vrPedido with a BigDecimal prDesconto and reports vrPedido as the Faixa lower
 * bound through getMin, so bands of this type are bounded by vrPedido.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Faixa;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class FaixaDescontoMonetarioEscalonado implements Faixa, IsSerializable {
	private BigDecimal vrPedido;
	private BigDecimal prDesconto;
	
	public BigDecimal getVrPedido() {
		return vrPedido;
	}
	public void setVrPedido(BigDecimal vrPedido) {
		this.vrPedido = vrPedido;
	}
	public BigDecimal getPrDesconto() {
		return prDesconto;
	}
	public void setPrDesconto(BigDecimal prDesconto) {
		this.prDesconto = prDesconto;
	}
	
	@Override
    public BigDecimal getMin() {
        return getVrPedido();
    }
    
    @Override
    public String toString() {
        // Built by string concatenation, so it renders as vrPedido, a dash, then prDesconto with a
        // percent sign, and an unset field appears as the text null.
        return vrPedido + " - " + prDesconto + "%";
    }
}
