/*
 * Mutable holder of a user's code and name with no constructor of its own, so both start null;
 * equality is by identity.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A user's code and name.
 */
public class UsuarioVo implements IsSerializable {

	private Integer codigo;
	private String nome;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
