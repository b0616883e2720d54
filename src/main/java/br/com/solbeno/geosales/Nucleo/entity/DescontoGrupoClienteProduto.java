/*
 * Discount amount, inherited from Desconto, for a client group buying a specific product in a
 * given Brazilian state, kept as plain references with no key, label or own equality.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoGrupoClienteProduto extends Desconto implements IsSerializable {

	private EstadoBrasileiro estado;

	private GrupoCliente grupoCliente;

	private Produto produto;

	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}

	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public EstadoBrasileiro getEstado() {
		return estado;
	}

	public void setEstado(EstadoBrasileiro estado) {
		this.estado = estado;
	}
}
