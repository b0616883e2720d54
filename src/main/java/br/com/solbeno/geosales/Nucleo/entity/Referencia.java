/*
 * Mutable holder of one commercial reference a client gives: its code, tax number, address pieces,
 * contact data, name, role and birth date. Every field is a reference type and there is no
 * constructor of its own, so each reads null until its setter runs.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Commercial reference given by a client.
 */
public class Referencia implements IsSerializable {

	private Integer cdReferencia;
	/**
	 * The tax number is kept as text, neither parsed nor checked here.
	 */
	private String nrCnpj;
	private String dsEndereco;
	private String nmBairro;
	private String nmCidade;
	/**
	 * The state is a free string here, not an EstadoBrasileiro constant as in Transportadora.
	 */
	private String nmEstado;
	/**
	 * Phone and fax numbers are kept as text.
	 */
	private String nrTelefone;
	private String nrFax;
	private String nmReferencia;
	private String email;
	private String funcao;
	/**
	 * Uses the Date type of Nucleo.interop.types, not java.util.Date.
	 */
	private Date dataNascimento;

	public Integer getCdReferencia() {
		return cdReferencia;
	}

	public void setCdReferencia(Integer cdReferencia) {
		this.cdReferencia = cdReferencia;
	}

	public String getNrCnpj() {
		return nrCnpj;
	}

	public void setNrCnpj(String nrCnpj) {
		this.nrCnpj = nrCnpj;
	}

	public String getDsEndereco() {
		return dsEndereco;
	}

	public void setDsEndereco(String dsEndereco) {
		this.dsEndereco = dsEndereco;
	}

	public String getNmBairro() {
		return nmBairro;
	}

	public void setNmBairro(String nmBairro) {
		this.nmBairro = nmBairro;
	}

	public String getNmCidade() {
		return nmCidade;
	}

	public void setNmCidade(String nmCidade) {
		this.nmCidade = nmCidade;
	}

	public String getNmEstado() {
		return nmEstado;
	}

	public void setNmEstado(String nmEstado) {
		this.nmEstado = nmEstado;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public String getNrFax() {
		return nrFax;
	}

	public String getNmReferencia() {
		return nmReferencia;
	}

	public void setNmReferencia(String nmReferencia) {
		this.nmReferencia = nmReferencia;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFuncao() {
		return funcao;
	}

	public void setFuncao(String funcao) {
		this.funcao = funcao;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
}
