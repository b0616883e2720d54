package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * A manager, known by its code.
 */
public class GestorDTO implements IsSerializable {

	private Integer codigo;

	public Integer getCodigo() {
		return codigo;
	}
}
