/*
 * Discount for a client group that acts as a keyed, labelled choice, with key and label taken from
 * its GrupoCliente.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoGrupoCliente extends Desconto implements IsSerializable, HasKey<Integer>, HasLabel {

	/*
	 * Atributos
	 */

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

	@Override
	public String getLabel() {
		// grupoCliente must be set here and in getKey; a group labelled G with vrDesconto 3 yields
		// "G - 3%".
		return grupoCliente.getLabel()
				+ " - "
				+ vrDesconto
				+ "%";
	}

	@Override
	public Integer getKey() {
		return grupoCliente.getKey();
	}
}
