/*
 * Mutable holder of an image's data, filled only by setters; codigo, descricao and url start null.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * An image: its code, description, address and whether it is active.
 */
public class Imagem implements IsSerializable {

	private Integer codigo;
	private String descricao;
	private String url;
	/**
	 * A primitive boolean, so a new Imagem reads as inactive until setAtivo(true) is called.
	 */
	private boolean ativo;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
