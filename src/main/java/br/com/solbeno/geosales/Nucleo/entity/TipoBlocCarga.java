/*
 * A plain holder for a block type applied to a load: code, description, status flag, sequence,
 * approval date and approving user. All of them are nullable and filled through setters. It
 * defines no equality, key or label methods, so instances compare by identity.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

public class TipoBlocCarga implements IsSerializable {

	private Integer cdTipoBloc;
	private String dsTipoBloc;
	private String idStatus;
	private Integer sequencia;
	/**
	 * Uses the project's interop Date type, not java.util.Date.
	 */
	private Date dtAprovacao;
	private Usuario usuario;
	
	public Integer getCdTipoBloc() {
		return cdTipoBloc;
	}
	public void setCdTipoBloc(Integer cdTipoBloc) {
		this.cdTipoBloc = cdTipoBloc;
	}
	public String getDsTipoBloc() {
		return dsTipoBloc;
	}
	public void setDsTipoBloc(String dsTipoBloc) {
		this.dsTipoBloc = dsTipoBloc;
	}
	public String getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(String idStatus) {
		this.idStatus = idStatus;
	}
	public Integer getSequencia() {
		return sequencia;
	}
	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}
	public Date getDtAprovacao() {
		return dtAprovacao;
	}
	public void setDtAprovacao(Date dtAprovacao) {
		this.dtAprovacao = dtAprovacao;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
