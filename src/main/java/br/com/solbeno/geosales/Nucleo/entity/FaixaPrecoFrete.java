/*
 * Links a Frete and a ClasseFrete to two BigDecimal values, psMinFaixa and vrPrecoKg. It
 * implements Faixa by returning psMinFaixa from getMin, so the band's lower bound is that value
 * and not vrPrecoKg.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Faixa;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class FaixaPrecoFrete implements IsSerializable, Faixa {
	private Frete frete;
	private ClasseFrete classeFrete;
	private BigDecimal psMinFaixa;
	private BigDecimal vrPrecoKg;
	
	public Frete getFrete() {
		return frete;
	} 
	
	public void setFrete(Frete frete) {
		this.frete = frete;
	}
	
	public ClasseFrete getClasseFrete() {
		return classeFrete;
	} 
	
	public void setClasseFrete(ClasseFrete classeFrete) {
		this.classeFrete = classeFrete;
	} 
	
	public BigDecimal getPsMinFaixa() {
		return psMinFaixa;
	}
	
	public void setPsMinFaixa(BigDecimal psMinFaixa) {
		this.psMinFaixa = psMinFaixa;
	} 
	
	public BigDecimal getVrPrecoKg() {
		return vrPrecoKg;
	}
	
	public void setVrPrecoKg(BigDecimal vrPrecoKg) {
		this.vrPrecoKg = vrPrecoKg;
	} 
	
	@Override
	public BigDecimal getMin() {
		return getPsMinFaixa();
	}
}
