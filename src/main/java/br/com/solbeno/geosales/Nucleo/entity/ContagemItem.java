/*
 * Holds one counted product inside a Contagem: the product, its counted quantity and a reference
 * to the owning count. Contagem.addContagem creates one item per product and then updates its
 * quantity through setQnt.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class ContagemItem implements IsSerializable {
	
	ContagemItem() {
		
	}
	
	public ContagemItem (Produtoide prod, Contagem cnt) {
		this.prod = prod;
		this.contagem = cnt;		
	}
	
	private Produtoide prod;
	private BigDecimal qnt;
	private Contagem contagem;
	
	public Contagem getContagem() {
		return contagem;
	}
	
	public void setQnt(BigDecimal qnt) {
		this.qnt = qnt;
	}

	public Produtoide getProd() {
		return prod;
	}

	public BigDecimal getQnt() {
		return qnt;
	}

}
