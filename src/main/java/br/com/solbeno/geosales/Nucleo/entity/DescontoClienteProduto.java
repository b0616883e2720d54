/*
 * Discount amount, inherited from Desconto, bound to one client and one specific product through
 * plain references to a ClienteDTO and a Produto.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoClienteProduto extends Desconto implements IsSerializable {

	private ClienteDTO clienteDTO;

	private Produto produto;

	public ClienteDTO getClienteDTO() {
		return clienteDTO;
	}

	public void setClienteDTO(ClienteDTO clienteDTO) {
		this.clienteDTO = clienteDTO;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

}
