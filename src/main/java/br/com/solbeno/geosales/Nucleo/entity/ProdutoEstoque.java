/*
 * Ties a product to a stock with its balance; all three fields start null and are filled by
 * setters.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Stock balance of a product in one stock.
 */
public class ProdutoEstoque implements IsSerializable {

	private Produto produto;
	private Estoque estoque;
	/**
	 * Uses the BigDecimal of Nucleo.interop.types, not java.math's; a balance not yet set reads as
	 * null, not zero.
	 */
	private BigDecimal saldoEstoque;

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Estoque getEstoque() {
		return estoque;
	}

	public void setEstoque(Estoque estoque) {
		this.estoque = estoque;
	}

	public BigDecimal getSaldoEstoque() {
		return saldoEstoque;
	}

	public void setSaldoEstoque(BigDecimal saldoEstoque) {
		this.saldoEstoque = saldoEstoque;
	}
}
