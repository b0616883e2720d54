/*
 * Plain data holder for one product in a seller's sales summary: code, description, item value,
 * item quantity and total quantity, last purchase date and an image URL string. It has no logic;
 * each field is read and written only through its getter and setter.
 */
package br.com.solbeno.geosales.Nucleo.entity.produto;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Representa os produtos vendidos por um determinado vendedor.
 */
public class ProdutoMaisVendido
	implements IsSerializable
{
	private Integer cdProduto;
	private String dsProduto;
	private BigDecimal vrItem;
	private BigDecimal qtItem;
	private Date dtUltimaCompra;
	private BigDecimal qtItemTotal;
	private String urlImagemProduto;

	/**
	 * Leaves every field null. Callers fill the record through the setters, and nothing here
	 * validates or defaults the values.
	 */
	public ProdutoMaisVendido()
	{
		super();
	}

	public Integer getCdProduto()
	{
		return this.cdProduto;
	}

	public void setCdProduto(Integer cdProduto)
	{
		this.cdProduto = cdProduto;
	}

	public String getDsProduto()
	{
		return this.dsProduto;
	}

	public void setDsProduto(String dsProduto)
	{
		this.dsProduto = dsProduto;
	}

	public BigDecimal getVrItem()
	{
		return this.vrItem;
	}

	public void setVrItem(BigDecimal vrItem)
	{
		this.vrItem = vrItem;
	}

	public BigDecimal getQtItem()
	{
		return this.qtItem;
	}

	public void setQtItem(BigDecimal qtItem)
	{
		this.qtItem = qtItem;
	}

	public BigDecimal getQtItemTotal()
	{
		return qtItemTotal;
	}

	public void setQtItemTotal(BigDecimal qtItemTotal)
	{
		this.qtItemTotal = qtItemTotal;
	}

	public Date getDtUltimaCompra() {
		return dtUltimaCompra;
	}

	public void setDtUltimaCompra(Date dtUltimaCompra) {
		this.dtUltimaCompra = dtUltimaCompra;
	}

	public String getUrlImagemProduto() {
		return urlImagemProduto;
	}

	public void setUrlImagemProduto(String urlImagemProduto) {
		this.urlImagemProduto = urlImagemProduto;
	}
}
