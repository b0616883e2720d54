/*
 * Mutable holder that pairs an order key with purchase-history figures: two averages plus the date
 * and value of the latest purchase. Every field starts null and changes only through its setter,
 * with no checks or derived values.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Object o qual armazena o vlor da Média das ultimas compras do item de pedido.
 */
public class AnalisePedidoDTO implements IsSerializable {

	/**
	 * Boxed Long, so getCdPedidoPalm returns null until the setter runs, and unboxing it before
	 * then throws.
	 */
	private Long cdPedidoPalm;
	/**
	 * The BigDecimal here is the project's interop type, not java.math.BigDecimal, so callers must
	 * build values with that type.
	 */
	private BigDecimal mdTrimestralCompras;
	private BigDecimal mdSemestralCompras;
	/**
	 * Nothing links this to vrUltimaCompra, so each must be set on its own.
	 */
	private Time dtUltimaCompra;
	private BigDecimal vrUltimaCompra;

	public Long getCdPedidoPalm() {
		return cdPedidoPalm;
	}

	public void setCdPedidoPalm(Long cdPedidoPalm) {
		this.cdPedidoPalm = cdPedidoPalm;
	}	

	public BigDecimal getVrUltimaCompra() {
		return vrUltimaCompra;
	}

	public void setVrUltimaCompra(BigDecimal vrUltimaCompra) {
		this.vrUltimaCompra = vrUltimaCompra;
	}

	public BigDecimal getMdTrimestralCompras() {
		return mdTrimestralCompras;
	}

	public void setMdTrimestralCompras(BigDecimal mdTrimestralCompras) {
		this.mdTrimestralCompras = mdTrimestralCompras;
	}

	public BigDecimal getMdSemestralCompras() {
		return mdSemestralCompras;
	}

	public void setMdSemestralCompras(BigDecimal mdSemestralCompras) {
		this.mdSemestralCompras = mdSemestralCompras;
	}

	public Time getDtUltimaCompra() {
		return dtUltimaCompra;
	}

	public void setDtUltimaCompra(Time dtUltimaCompra) {
		this.dtUltimaCompra = dtUltimaCompra;
	}

}
