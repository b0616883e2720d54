/*
 * Mutable holder of one partner of a client company: code, name, tax number, birth date, marital
 * status, nationality and contact data. There is no constructor of its own, so every field reads
 * null until its setter runs.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoCivil;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Partner of a client company.
 */
public class Socio implements IsSerializable {

	private Integer cdSocio;
	private String nmSocio;
	/**
	 * The CPF is kept as text, neither parsed nor checked here.
	 */
	private String nrCpf;
	/**
	 * Uses the Date type of Nucleo.interop.types, not java.util.Date.
	 */
	private Date dataNascimento;
	/**
	 * Marital status is an EstadoCivil constant rather than text, so only its listed values fit.
	 */
	private EstadoCivil estadoCivil;
	private String nacionalidade;
	private String email;
	private String telefone;
	private String cargo;

	public Integer getCdSocio() {
		return cdSocio;
	}

	public void setCdSocio(Integer cdSocio) {
		this.cdSocio = cdSocio;
	}

	public String getNmSocio() {
		return nmSocio;
	}

	public void setNmSocio(String nmSocio) {
		this.nmSocio = nmSocio;
	}

	public String getNrCpf() {
		return nrCpf;
	}

	public void setNrCpf(String nrCpf) {
		this.nrCpf = nrCpf;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public EstadoCivil getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(EstadoCivil estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getNacionalidade() {
		return nacionalidade;
	}

	public void setNacionalidade(String nacionalidade) {
		this.nacionalidade = nacionalidade;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}
}
