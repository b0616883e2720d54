/*
 * Holds a currency value from Moeda with its numeric code, last update date and exchange rate, and
 * offers the rate as a double and the currency's description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class TipoMoeda implements IsSerializable {

	private Integer cdMoeda;

	private Moeda moeda;

	private Date dtAtualizacaoMoeda;

	private BigDecimal txCambio;

	public TipoMoeda() {

	}

	/**
	 * Fills in a ready-to-use rate of one and the current date, whereas the no-argument
	 * constructor leaves every field null.
	 */
	public TipoMoeda(Moeda moeda) {
		super();
		this.moeda = moeda;
		dtAtualizacaoMoeda = new Date();
		txCambio = BigDecimal.ONE;
	}

	public Integer getCdMoeda() {
		return cdMoeda;
	}

	public void setCdMoeda(Integer cdMoeda) {
		this.cdMoeda = cdMoeda;
	}

	public BigDecimal getTxCambio() {
		return txCambio;
	}

	/**
	 * Unboxes the stored rate, so txCambio must be set first; a rate of 5.25 comes back as the
	 * double 5.25.
	 */
	public Double getTxCambioDouble() {
		return txCambio.doubleValue();
	}

	public void setTxCambio(BigDecimal txCambio) {
		this.txCambio = txCambio;
	}

	public Date getDtAtualizacaoMoeda() {
		return dtAtualizacaoMoeda;
	}

	public void setDtAtualizacaoMoeda(Date dtAtualizacaoMoeda) {
		this.dtAtualizacaoMoeda = dtAtualizacaoMoeda;
	}

	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * Requires moeda to be set, since it calls descricao on it.
	 */
	public String getMoedaDescricao() {
		return moeda.descricao();
	}
}
