/*
 * Groups one Produto with its ProdutoEstoque rows and derives the total stock from them on demand.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.ProdutoEstoque;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;

public class ProdutoEstoqueDTO implements IsSerializable {
	
	private Produto produto;
	private ArrayList<ProdutoEstoque> produtosEstoque;
	
	public ProdutoEstoqueDTO() {
		super();
	}
	
	/**
	 * Recomputes on each call by mapping every row to getSaldoEstoque and summing with
	 * BigDecimalUtils. produtosEstoque has no initializer, so setProdutosEstoque must be called
	 * before this. For example, rows with balances 5 and 7 give 12.
	 */
	public BigDecimal getEstoqueTotal(){
		return new Stream<>(produtosEstoque)
				.map(ProdutoEstoque::getSaldoEstoque)
				.collect(BigDecimalUtils.summing());
	}
	
	/**
	 * @return the produto
	 */
	public Produto getProduto() {
		return produto;
	}
	/**
	 * @param produto the produto to set
	 */
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	/**
	 * @return the produtosEstoque
	 */
	public ArrayList<ProdutoEstoque> getProdutosEstoque() {
		return produtosEstoque;
	}
	/**
	 * @param produtosEstoque the produtosEstoque to set
	 */
	public void setProdutosEstoque(ArrayList<ProdutoEstoque> produtosEstoque) {
		this.produtosEstoque = produtosEstoque;
	}
}
