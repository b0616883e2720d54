/*
 * Carries a sales channel's code and description, filled by the constructors or setters; getKey
 * and getLabel read the same two fields, so later setter calls change them.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Sales channel. The key is the channel code and the label is its description.
 */
public class CanalVenda implements IsSerializable, HasKey<Integer>, HasLabel {

	private Integer codigo;
	private String descricao;

	public CanalVenda() {
	}

	/**
	 * Code only: the description stays null, and so does getLabel, until setDescricao runs.
	 */
	public CanalVenda(Integer codigo) {
		this.codigo = codigo;
	}

	public CanalVenda(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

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

	@Override
	public Integer getKey() {
		return codigo;
	}

	@Override
	public String getLabel() {
		return descricao;
	}
}
