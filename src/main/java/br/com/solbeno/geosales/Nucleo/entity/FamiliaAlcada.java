/*
 * Ties an AlcadaPreco to a list of FamiliaProduto and a BigDecimal alcanceFamilia, read and
 * replaced through plain accessors with no defaults.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class FamiliaAlcada implements IsSerializable {
	private AlcadaPreco alcadaPreco;
	private ArrayList<FamiliaProduto> familiasProduto;
	private BigDecimal alcanceFamilia;
	
	public AlcadaPreco getAlcadaPreco() {
		return alcadaPreco;
	}
	
	public void setAlcadaPreco(AlcadaPreco alcadaPreco) {
		this.alcadaPreco = alcadaPreco;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it show in this object; it is null
	 * until setFamiliasProduto runs.
	 */
	public ArrayList<FamiliaProduto> getFamiliasProduto() {
		return familiasProduto;
	}
	
	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setFamiliasProduto(ArrayList<FamiliaProduto> familiasProduto) {
		this.familiasProduto = familiasProduto;
	}

	public BigDecimal getAlcanceFamilia() {
		return alcanceFamilia;
	}
	
	public void setAlcanceFamilia(BigDecimal alcanceFamilia) {
		this.alcanceFamilia = alcanceFamilia;
	}

}
