/*
 * Mutable holder of a client's bank account data, with no constructor of its own, so every field
 * starts null until its setter runs.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Bank account of a client: bank name, account and branch.
 */
public class Conta implements IsSerializable {

	private Integer cdConta;
	private String nmBanco;
	/**
	 * Account and branch are kept as text and never parsed or checked here.
	 */
	private String conta;
	private String agencia;

	public Integer getCdConta() {
		return cdConta;
	}

	public void setCdConta(Integer cdConta) {
		this.cdConta = cdConta;
	}

	public String getNmBanco() {
		return nmBanco;
	}

	public void setNmBanco(String nmBanco) {
		this.nmBanco = nmBanco;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}
}
