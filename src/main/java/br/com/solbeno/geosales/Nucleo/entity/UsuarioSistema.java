package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A system user, known by its code and name.
 */
public class UsuarioSistema implements IsSerializable {

	private Integer codigo;
	private String nome;

	public UsuarioSistema(Integer codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}
}
