/*
 * A price-breakdown line for a currency exchange rate: it passes the currency description and
 * txImposto to the parent's two-argument constructor, and adds the quotation, its date and the
 * currency symbol read from the same TipoMoeda.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;

public class DecomposicaoPrecoTaxaCambial extends DecomposicaoPreco {

	private BigDecimal cotacao;

	private Date dataCotacao;

	private String cifrao;

	protected DecomposicaoPrecoTaxaCambial() {
	}

	public DecomposicaoPrecoTaxaCambial(TipoMoeda tipoMoeda, BigDecimal txImposto) {
		super(tipoMoeda.getMoedaDescricao(), txImposto);

		// Read once at construction; tipoMoeda must be non-null and its getMoeda() must return
		// non-null for the symbol lookup.
		this.cotacao = tipoMoeda.getTxCambio();
		this.dataCotacao = tipoMoeda.getDtAtualizacaoMoeda();
		this.cifrao = tipoMoeda.getMoeda().cifrao();
	}

	public BigDecimal getCotacao() {
		return cotacao;
	}

	public void setCotacao(BigDecimal cotacao) {
		this.cotacao = cotacao;
	}

	public Date getDataCotacao() {
		return dataCotacao;
	}

	public void setDataCotacao(Date dataCotacao) {
		this.dataCotacao = dataCotacao;
	}

	public String getCifrao() {
		return cifrao;
	}

	public void setCifrao(String cifrao) {
		this.cifrao = cifrao;
	}
}
