/*
 * Describes one band for a ClasseFrete: vrMinPedidoFaixa is the lower bound reported through
 * getMin for Faixa, carried alongside a BigDecimal prCalculoFrete, a BigDecimal vrFreteFixo and an
 * Integer codigo. Instances are built either empty and filled by setters, or at once by the
 * five-argument constructor. One accessor offers vrFreteFixo with a zero fallback.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Faixa;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

@SuppressWarnings("serial")
public class FaixaValorizacaoFrete implements IsSerializable, Faixa {
	private Integer codigo;
	private ClasseFrete classeFrete;
	private BigDecimal vrMinPedidoFaixa;
	private BigDecimal prCalculoFrete;
	private BigDecimal vrFreteFixo;
	
	public FaixaValorizacaoFrete() {
		super();
	}
	
	/**
	 * Arguments map in order: min to vrMinPedidoFaixa, per to prCalculoFrete, vlrfxo to
	 * vrFreteFixo; none is checked for null.
	 */
	public FaixaValorizacaoFrete(Integer codigo, ClasseFrete classeFrete, BigDecimal min, BigDecimal per, BigDecimal vlrfxo) {
	    super();
	    
	    this.codigo = codigo;
	    this.classeFrete = classeFrete;
	    this.vrMinPedidoFaixa = min;
	    this.prCalculoFrete = per;
	    this.vrFreteFixo = vlrfxo;
	}
	
	public Integer getCodigo() {
		return codigo;
	} 
	
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	} 
	
	public ClasseFrete getClasseFrete() {
		return classeFrete;
	} 
	
	public void setClasseFrete(ClasseFrete classeFrete) {
		this.classeFrete = classeFrete;
	}
		
	public BigDecimal getVrMinPedidoFaixa() {
		return vrMinPedidoFaixa;
	} 
	
	public void setVrMinPedidoFaixa(BigDecimal vrMinPedidoFaixa) {
		this.vrMinPedidoFaixa = vrMinPedidoFaixa;
	}

	public BigDecimal getPrCalculoFrete() {
		return prCalculoFrete;
	}
	
	public void setPrCalculoFrete(BigDecimal prCalculoFrete) {
		this.prCalculoFrete = prCalculoFrete;
	} 

	public BigDecimal getVrFreteFixo() {
		return vrFreteFixo;
	}
	
	public void setVrFreteFixo(BigDecimal vrFreteFixo) {
		this.vrFreteFixo = vrFreteFixo;
	}

	/**
	 * Toolbox.elvis substitutes BigDecimal.ZERO while vrFreteFixo is unset, so callers can do
	 * arithmetic without a null check; getVrFreteFixo still returns the raw field.
	 */
	public BigDecimal getVrFreteFixoNullSafe() { 
		return Toolbox.elvis(vrFreteFixo, BigDecimal.ZERO);
	} 
	
	@Override
	public BigDecimal getMin() {
		return getVrMinPedidoFaixa();
	}
}
