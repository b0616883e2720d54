package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Ojeto para armazenar os dados necessários da consulta de preços
 * 
 */
public class ConsultaPrecoDTO implements IsSerializable {

	/**
	 * The product and price table codes are primitive ints, so an unset code reads as 0 rather
	 * than null.
	 */
	private int cdProduto;
	private String cdReferencia;
	private String nmProduto;
	private int cdTabPreco;
	private String dsTabPreco;
	/**
	 * The sales organization code is a String, unlike the numeric product and price table codes.
	 */
	private String cdOrgVenda;
	private String nmOrgVenda;
	/**
	 * The suggested price and the minimum quantity stay null until they are set, so readers must
	 * allow null.
	 */
	private BigDecimal precoSugerido;
	private BigDecimal qtMin;

	/**
	 * @return the cdProduto
	 */
	public int getCdProduto() {
		return cdProduto;
	}

	/**
	 * @param cdProduto
	 *            the cdProduto to set
	 */
	public void setCdProduto(int cdProduto) {
		this.cdProduto = cdProduto;
	}

	/**
	 * @return the cdReferencia
	 */
	public String getCdReferencia() {
		return cdReferencia;
	}

	/**
	 * @param cdReferencia
	 *            the cdReferencia to set
	 */
	public void setCdReferencia(String cdReferencia) {
		this.cdReferencia = cdReferencia;
	}

	/**
	 * @return the nmProduto
	 */
	public String getNmProduto() {
		return nmProduto;
	}

	/**
	 * @param nmProduto
	 *            the nmProduto to set
	 */
	public void setNmProduto(String nmProduto) {
		this.nmProduto = nmProduto;
	}

	public int getCdTabPreco() {
		return cdTabPreco;
	}

	/**
	 * @param cdTabPreco
	 *            the cdTabPreco to set
	 */
	public void setCdTabPreco(int cdTabPreco) {
		this.cdTabPreco = cdTabPreco;
	}

	/**
	 * @return the dsTabPreco
	 */
	public String getDsTabPreco() {
		return dsTabPreco;
	}

	/**
	 * @param dsTabPreco
	 *            the dsTabPreco to set
	 */
	public void setDsTabPreco(String dsTabPreco) {
		this.dsTabPreco = dsTabPreco;
	}

	/**
	 * @return the cdOrgVenda
	 */
	public String getCdOrgVenda() {
		return cdOrgVenda;
	}

	/**
	 * @param cdOrgVenda
	 *            the cdOrgVenda to set
	 */
	public void setCdOrgVenda(String cdOrgVenda) {
		this.cdOrgVenda = cdOrgVenda;
	}

	/**
	 * @return the nmOrgVenda
	 */
	public String getNmOrgVenda() {
		return nmOrgVenda;
	}

	/**
	 * @param nmOrgVenda
	 *            the nmOrgVenda to set
	 */
	public void setNmOrgVenda(String nmOrgVenda) {
		this.nmOrgVenda = nmOrgVenda;
	}

	/**
	 * @return the precoSugerido
	 */
	public BigDecimal getPrecoSugerido() {
		return precoSugerido;
	}

	/**
	 * @param precoSugerido
	 *            the precoSugerido to set
	 */
	public void setPrecoSugerido(BigDecimal precoSugerido) {
		this.precoSugerido = precoSugerido;
	}

	/**
	 * @return the qtMin
	 */
	public BigDecimal getQtMin() {
		return qtMin;
	}

	/**
	 * @param qtMin
	 *            the qtMin to set
	 */
	public void setQtMin(BigDecimal qtMin) {
		this.qtMin = qtMin;
	}

}
