/*
 * Holds only a country code, fixed by the constructor, since no setter exists.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Country, known by its code.
 */
public class Pais implements IsSerializable {

	private Integer codigo;

	public Pais(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}
}
