/*
 * Serializable record tying an ItemPedido and an OrganizacaoVenda to a BigDecimal qtAusente, a
 * Time dtFalta, a String cdLoja and a Long identifier. Every field is set and read through plain
 * accessors, with no validation or defaults. The one derived value, getEscala, reads through the
 * linked item.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class EstoqueAusente implements IsSerializable {
	private Long cdEstoqueAusente;
	private ItemPedido itemPedido; 
	private OrganizacaoVenda orgVenda;
	private BigDecimal qtAusente;
	private Time dtFalta;
	private String cdLoja;

	public Long getCdEstoqueAusente() {
		return cdEstoqueAusente;
	}
	public void setCdEstoqueAusente(Long cdEstoqueAusente) {
		this.cdEstoqueAusente = cdEstoqueAusente;
	}
	public ItemPedido getItemPedido() {
		return itemPedido;
	}
	public void setItemPedido(ItemPedido itemPedido) {
		this.itemPedido = itemPedido;
	}
	public OrganizacaoVenda getOrgVenda() {
		return orgVenda;
	}
	public void setOrgVenda(OrganizacaoVenda orgVenda) {
		this.orgVenda = orgVenda;
	}
	public BigDecimal getQtAusente() {
		return qtAusente;
	}
	public void setQtAusente(BigDecimal qtAusente) {
		this.qtAusente = qtAusente;
	}
	public Time getDtFalta() {
		return dtFalta;
	}
	public void setDtFalta(Time dtFalta) {
		this.dtFalta = dtFalta;
	}
	public String getCdLoja() {
		return cdLoja;
	}
	public void setCdLoja(String cdLoja) {
		this.cdLoja = cdLoja;
	}
	
	/**
	 * Delegates to the linked ItemPedido's getScale, so setItemPedido must run first; with no item
	 * set this throws a NullPointerException.
	 */
	public Integer getEscala() {
        return itemPedido.getScale();
    }
}
