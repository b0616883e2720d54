/*
 * Discount amount, inherited from Desconto, that applies to one client for one product family,
 * kept as plain references to a ClienteDTO and a FamiliaProduto.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class DescontoClienteFamilia extends Desconto implements IsSerializable {

	/*
	 * Atributos
	 */

	private ClienteDTO clienteDTO;

	private FamiliaProduto familiaProduto;

	/*
	 * Gets and Sets
	 */

	public FamiliaProduto getFamiliaProduto() {
		return familiaProduto;
	}

	public void setFamiliaProduto(FamiliaProduto familiaProduto) {
		this.familiaProduto = familiaProduto;
	}

	public ClienteDTO getClienteDTO() {
		return clienteDTO;
	}

	public void setClienteDTO(ClienteDTO clienteDTO) {
		this.clienteDTO = clienteDTO;
	}
}
