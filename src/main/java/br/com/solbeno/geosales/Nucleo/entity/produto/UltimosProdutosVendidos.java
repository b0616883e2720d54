/*
 * Plain data holder for a product sold by a seller: code, description, item value, quantity,
 * purchase date and observation. It has no logic; each field is read and written only through its
 * getter and setter.
 */
package br.com.solbeno.geosales.Nucleo.entity.produto;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Representa os produtos vendidos por um determinado vendedor.
 */
public class UltimosProdutosVendidos
	implements IsSerializable
{
	private Integer cdProduto;
	private String dsProduto;
	private BigDecimal vrItem;
	private BigDecimal qtItem;
	private Date dtCompra;
	private String obsProduto;

	/**
	 * Leaves every field null. Callers fill the record through the setters, which store values
	 * without checks or defaults.
	 */
	public UltimosProdutosVendidos()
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

	public Date getDtCompra() {
		return dtCompra;
	}

	public void setDtCompra(Date dtCompra) {
		this.dtCompra = dtCompra;
	}
	public String getObsProduto() {
		return obsProduto;
	}

	public void setObsProduto(String obsProduto) {
		this.obsProduto = obsProduto;
	}
}
