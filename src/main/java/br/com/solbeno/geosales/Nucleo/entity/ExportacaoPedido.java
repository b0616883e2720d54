/*
 * Mutable serializable record of an Integer codigo, a String idStatus with its Time dataStatus, a
 * String descricaoLogErro and an Integer qtPedido, read and written only through plain accessors.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class ExportacaoPedido implements IsSerializable {
	/**
	 * All fields are boxed or reference types with no initial value, so each getter can return
	 * null; a caller unboxing codigo or qtPedido to int must check first.
	 */
	private Integer	 codigo;
	private String	 idStatus;
	private Time	 dataStatus;
	private String	 descricaoLogErro;
	private Integer	 qtPedido;
	
	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	public Time getDataStatus() {
		return dataStatus;
	}
	public void setDataStatus(Time dataStatus) {
		this.dataStatus = dataStatus;
	}
	public Integer getQtPedido() {
        return qtPedido;
    }
    public void setQtPedido(Integer qtPedido) {
        this.qtPedido = qtPedido;
    }
	public String getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(String idStatus) {
		this.idStatus = idStatus;
	}
	public String getDescricaoLogErro() {
		return descricaoLogErro;
	}
	public void setDescricaoLogErro(String descricaoLogErro) {
		this.descricaoLogErro = descricaoLogErro;
	}
}
