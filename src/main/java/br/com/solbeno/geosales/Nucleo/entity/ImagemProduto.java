/*
 * Joins one Imagem to one Produto with two flags; all four fields are set only through setters and
 * start null or false.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Links an image to a product, marking whether it is the product's main image.
 */
public class ImagemProduto implements IsSerializable {

	private Imagem imagem;
	/**
	 * Both flags start false, so a new link is neither main nor active; this ativo is independent
	 * of the Imagem's own ativo.
	 */
	private boolean principal;
	private boolean ativo;
	private Produto produto;

	public Imagem getImagem() {
		return imagem;
	}

	public void setImagem(Imagem imagem) {
		this.imagem = imagem;
	}

	public boolean isPrincipal() {
		return principal;
	}

	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
}
