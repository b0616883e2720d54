/*
 * Discount for a combination of client group, product family and Brazilian state, labelled from
 * the group and family labels followed by the amount.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoGrupoClienteFamilia extends Desconto implements IsSerializable, HasLabel {

	/*
	 * Atributos
	 */

	private EstadoBrasileiro estadoBrasileiro;

	private FamiliaProduto familiaProduto;

	private GrupoCliente grupoCliente;

	/*
	 * Gets and Sets
	 */

	public GrupoCliente getGrupoCliente() {
		return grupoCliente;
	}

	public void setGrupoCliente(GrupoCliente grupoCliente) {
		this.grupoCliente = grupoCliente;
	}

	public FamiliaProduto getFamiliaProduto() {
		return familiaProduto;
	}

	public void setFamiliaProduto(FamiliaProduto familiaProduto) {
		this.familiaProduto = familiaProduto;
	}

	public EstadoBrasileiro getEstadoBrasileiro() {
		return estadoBrasileiro;
	}

	public void setEstadoBrasileiro(EstadoBrasileiro estadoBrasileiro) {
		this.estadoBrasileiro = estadoBrasileiro;
	}

	@Override
	public String getLabel() {
		// Both grupoCliente and familiaProduto must be set; no % sign is appended here, so group
		// G, family F and amount 4 give "G - F - 4", and the state plays no part in the label.
		return grupoCliente.getLabel()
				+ " - "
				+ familiaProduto.getLabel()
				+ " - "
				+ vrDesconto;
	}

}
