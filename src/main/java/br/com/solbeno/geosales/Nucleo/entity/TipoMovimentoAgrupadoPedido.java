/*
 * Holds a count of orders and a set of amounts for one TipoPedido, with no logic beyond plain
 * accessors. Callers fill it through the setters and read the values back. Each of the eleven
 * BigDecimal amounts starts at ZERO, while the count and the order type start null.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

public class TipoMovimentoAgrupadoPedido {

	/**
	 * Starts null, unlike the amounts below, so callers must set it before unboxing or adding to
	 * it.
	 */
	private Integer quantidade;

	private TipoPedido tipoPedido;

	/**
	 * Each amount starts at ZERO so it can be read or added to without a null check until a setter
	 * stores something else, and the setters accept null too.
	 */
	private BigDecimal prPedido = BigDecimal.ZERO;

	private BigDecimal vrPedido = BigDecimal.ZERO;

	private BigDecimal vrNet = BigDecimal.ZERO;

	private BigDecimal vrBruto = BigDecimal.ZERO;

	private BigDecimal vrItens = BigDecimal.ZERO;

	private BigDecimal vrDesconto = BigDecimal.ZERO;

	private BigDecimal vrIpi = BigDecimal.ZERO;

	private BigDecimal vrIcms = BigDecimal.ZERO;

	private BigDecimal vrIcmsSt = BigDecimal.ZERO;

	private BigDecimal vrPis = BigDecimal.ZERO;

	private BigDecimal vrCofins = BigDecimal.ZERO;

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	/**
	 * Stores the reference as given; this class keeps no link back to it.
	 */
	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrPedido() {
		return prPedido;
	}

	public void setPrPedido(BigDecimal prPedido) {
		this.prPedido = prPedido;
	}

	public BigDecimal getVrPedido() {
		return vrPedido;
	}

	public void setVrPedido(BigDecimal vrPedido) {
		this.vrPedido = vrPedido;
	}

	public BigDecimal getVrNet() {
		return vrNet;
	}

	public void setVrNet(BigDecimal vrNet) {
		this.vrNet = vrNet;
	}

	public BigDecimal getVrBruto() {
		return vrBruto;
	}

	public void setVrBruto(BigDecimal vrBruto) {
		this.vrBruto = vrBruto;
	}

	public BigDecimal getVrItens() {
		return vrItens;
	}

	public void setVrItens(BigDecimal vrItens) {
		this.vrItens = vrItens;
	}

	public BigDecimal getVrDesconto() {
		return vrDesconto;
	}

	public void setVrDesconto(BigDecimal vrDesconto) {
		this.vrDesconto = vrDesconto;
	}

	public BigDecimal getVrIpi() {
		return vrIpi;
	}

	public void setVrIpi(BigDecimal vrIpi) {
		this.vrIpi = vrIpi;
	}

	public BigDecimal getVrIcms() {
		return vrIcms;
	}

	public void setVrIcms(BigDecimal vrIcms) {
		this.vrIcms = vrIcms;
	}

	public BigDecimal getVrIcmsSt() {
		return vrIcmsSt;
	}

	public void setVrIcmsSt(BigDecimal vrIcmsSt) {
		this.vrIcmsSt = vrIcmsSt;
	}

	public BigDecimal getVrPis() {
		return vrPis;
	}

	public void setVrPis(BigDecimal vrPis) {
		this.vrPis = vrPis;
	}

	public BigDecimal getVrCofins() {
		return vrCofins;
	}

	public void setVrCofins(BigDecimal vrCofins) {
		this.vrCofins = vrCofins;
	}

}
