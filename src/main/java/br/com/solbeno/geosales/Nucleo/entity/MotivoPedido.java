/*
 * Holds an order reason with a code, description, active flag and the order types linked to it.
 * The code is exposed as the key, and the description as both label and toString. The fields have
 * package access, so other classes in this package can read and write them directly.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class MotivoPedido implements IsSerializable, HasLabel, HasKey<Integer>{

	Integer cdMotivoPedido;
	String dsMotivoPedido;
	boolean ativo;
	/**
	 * Starts as an empty list, so hasVinculos works on a freshly built object. A null passed to
	 * setTiposPedido would make hasVinculos throw.
	 */
	ArrayList<TipoPedido> tiposPedido = new ArrayList<>();
		
	public MotivoPedido() {
	}
	
	public MotivoPedido(Integer cdMotivoPedido, String dsMotivoPedido) {
		this.cdMotivoPedido = cdMotivoPedido;
		this.dsMotivoPedido = dsMotivoPedido;
	}

	public Integer getCdMotivoPedido() {
		return cdMotivoPedido;
	}

	public void setCdMotivoPedido(Integer cdMotivoPedido) {
		this.cdMotivoPedido = cdMotivoPedido;
	}

	public String getDsMotivoPedido() {
		return dsMotivoPedido;
	}

	public void setDsMotivoPedido(String dsMotivoPedido) {
		this.dsMotivoPedido = dsMotivoPedido;
	}

	public boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public ArrayList<TipoPedido> getTiposPedido() {
		return tiposPedido;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up here.
	 */
	public void setTiposPedido(ArrayList<TipoPedido> tiposPedido) {
		this.tiposPedido = tiposPedido;
	}

	/**
	 * True when at least one order type is linked. An empty list gives false.
	 */
	public boolean hasVinculos() {
		return tiposPedido.size() > 0;
	}
	
	@Override
	public String toString() {
		return dsMotivoPedido;
	}

	@Override
	public Integer getKey() {
		return this.cdMotivoPedido;
	}

	@Override
	public String getLabel() {
		return dsMotivoPedido;
	}

}
