package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

/**
 * Supplier of products. Equality and hash use only codigo, so the instances that each product
 * holds for the same supplier meet as one key in the maps that sum values per supplier.
 */
public class Fornecedor implements IsSerializable {

	private Integer codigo;

	public Fornecedor(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Fornecedor)) {
			return false;
		}
		Fornecedor fornecedor = (Fornecedor) obj;
		return codigo == null ? fornecedor.codigo == null : codigo.equals(fornecedor.codigo);
	}

	@Override
	public int hashCode() {
		return codigo == null ? 0 : codigo.hashCode();
	}
}
