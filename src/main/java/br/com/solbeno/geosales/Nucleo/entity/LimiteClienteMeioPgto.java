package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class LimiteClienteMeioPgto implements IsSerializable {
	
	private Cliente cliente;
	
	private MeioPagamento meioPagamento;
	
	private BigDecimal vrLimite;
	
	private BigDecimal vrSaldoLimite;

	/**
	 * @return the cliente
	 */
	public Cliente getCliente() {
		return cliente;
	}

	/**
	 * @param cliente the cliente to set
	 */
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * @return the meioPagamento
	 */
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	/**
	 * @param meioPagamento the meioPagamento to set
	 */
	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	/**
	 * @return the vrLimite
	 */
	public BigDecimal getVrLimite() {
		return vrLimite;
	}

	/**
	 * @param vrLimite the vrLimite to set
	 */
	public void setVrLimite(BigDecimal vrLimite) {
		this.vrLimite = vrLimite;
	}

	/**
	 * @return the vrSaldoLimite
	 */
	public BigDecimal getVrSaldoLimite() {
		return vrSaldoLimite;
	}

	/**
	 * @param vrSaldoLimite the vrSaldoLimite to set
	 */
	public void setVrSaldoLimite(BigDecimal vrSaldoLimite) {
		this.vrSaldoLimite = vrSaldoLimite;
	}
	
	/**
	 * c must not be null. A missing percentage gives zero. Otherwise 10 becomes 0.10, so a limit
	 * of 1000 yields -100.
	 */
	public BigDecimal getSaldoExcedente(Cliente c) {
		if(c.getPcSaldoLimiteExcedente()==null) {
			return BigDecimal.ZERO;
		}
		return getSaldoExcedente(c.getPcSaldoLimiteExcedente().movePointLeft(2));
	}
	
	public BigDecimal getSaldoExcedente(BigDecimal pc) {
		// pc is a fraction, not a percentage, and vrLimite must be set. The result is negative.
		return this.vrLimite.multiply(pc).negate();
	}
	
	
	
}
