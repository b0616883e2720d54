/*
 * Holds a quota of a product for a seller and a client over a date range, with the quota amount
 * and how much of it has been consumed. getQuantiaSaldo derives the remaining balance, and
 * cotaEstourada uses that balance to report when consumption has gone past the quota.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

public class CotaProduto implements IsSerializable {

	private Integer cdCotaProduto;

	private Integer cdProduto;

	private Integer cdVendedor;

	private Integer cdCliente;

	private BigDecimal qtCota;

	private Date dtIni;

	private Date dtFim;

	private BigDecimal qtCotaConsumida;

	/**
	 * Balance is qtCota minus qtCotaConsumida, e.g. 100 - 30 = 70; when no consumption is recorded
	 * (null) it returns zero rather than qtCota.
	 */
	public BigDecimal getQuantiaSaldo() {
		return qtCotaConsumida != null
				? qtCota.subtract(qtCotaConsumida)
				: BigDecimal.ZERO;
	}
	
	public boolean cotaEstourada() {
		// True only for a strictly negative balance, e.g. quota 10 and consumed 12 gives -2; a
		// zero balance, including the null-consumption case, does not count.
		return BigDecimal.ZERO.compareTo(getQuantiaSaldo()) > 0; // saldo negativo
	}

	public Integer getCdCotaProduto() {
		return cdCotaProduto;
	}

	public void setCdCotaProduto(Integer cdCotaProduto) {
		this.cdCotaProduto = cdCotaProduto;
	}

	public Integer getCdProduto() {
		return cdProduto;
	}

	public void setCdProduto(Integer cdProduto) {
		this.cdProduto = cdProduto;
	}

	public Integer getCdVendedor() {
		return cdVendedor;
	}

	public void setCdVendedor(Integer cdVendedor) {
		this.cdVendedor = cdVendedor;
	}

	public Integer getCdCliente() {
		return cdCliente;
	}

	public void setCdCliente(Integer cdCliente) {
		this.cdCliente = cdCliente;
	}

	public BigDecimal getQtCota() {
		return qtCota;
	}

	public void setQtCota(BigDecimal qtCota) {
		this.qtCota = qtCota;
	}

	public Date getDtIni() {
		return dtIni;
	}

	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	public Date getDtFim() {
		return dtFim;
	}

	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}

	public BigDecimal getQtCotaConsumida() {
		return qtCotaConsumida;
	}

	public void setQtCotaConsumida(BigDecimal qtCotaConsumida) {
		this.qtCotaConsumida = qtCotaConsumida;
	}

}
