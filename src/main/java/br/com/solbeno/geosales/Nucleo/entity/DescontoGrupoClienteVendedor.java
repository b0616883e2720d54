/*
 * Discount amount, inherited from Desconto, tied to a pairing of client group and seller, held as
 * plain references with no derived behaviour.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class DescontoGrupoClienteVendedor extends Desconto implements IsSerializable {

	private GrupoCliente grupoCliente;

	private Vendedor vendedor;

	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}

	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
}
