/*
 * Carries a client classification's code and description; getKey reads the code field, so
 * setCodigo changes the key.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Classification of a client. The key is the classification code.
 */
public class ClassificacaoCliente implements IsSerializable, HasKey<Integer> {

	private Integer codigo;
	private String descricao;

	public ClassificacaoCliente() {
	}

	/**
	 * The description stays null here; this type has no label, so the description is reachable
	 * only through getDescricao.
	 */
	public ClassificacaoCliente(Integer codigo) {
		this.codigo = codigo;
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
}
