package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * A seller, known by its code and name. The key is the code.
 */
public class VendedorDTO implements IsSerializable, HasKey<Integer> {

	private Integer codigo;
	private String nome;

	public VendedorDTO(Integer codigo) {
		this.codigo = codigo;
	}

	public VendedorDTO(Integer codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

	@Override
	public Integer getKey() {
		return codigo;
	}
}
