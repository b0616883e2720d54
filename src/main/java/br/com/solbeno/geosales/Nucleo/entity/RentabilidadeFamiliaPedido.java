/*
 * Records how one order did for a product family: the obtained value, the item quantity and the
 * item value. The thresholds are read through the linked RentabilidadeFamilia, so getPrMinimo and
 * getPrIdeal return null when no link is set.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class RentabilidadeFamiliaPedido implements IsSerializable {

	private RentabilidadeFamilia rentabilidadeFamilia;
	private Pedido pedido;
	private BigDecimal prObtido;
	private BigDecimal qtItens;
	private BigDecimal vrItens;
	
	/**
	 * Package-private no-argument constructor that leaves every field null.
	 */
	RentabilidadeFamiliaPedido() {
		
	}

	public RentabilidadeFamiliaPedido(RentabilidadeFamilia rentabilidadeFamilia, Pedido pedido, BigDecimal prObtido, BigDecimal qtItens, BigDecimal vrItens) {
		this.rentabilidadeFamilia = rentabilidadeFamilia;
		this.pedido = pedido;
		this.prObtido = prObtido;
		this.qtItens = qtItens;
		this.vrItens = vrItens;
	}

	public RentabilidadeFamiliaPedido(FamiliaProduto familiaProduto, Pedido pedido, BigDecimal prObtido, BigDecimal qtItens, BigDecimal vrItens) {
		// Builds a bare RentabilidadeFamilia holding only the family, so the threshold getters
		// return that object's unset thresholds, null until set, instead of relying on a missing
		// link.
		rentabilidadeFamilia = new RentabilidadeFamilia();
		rentabilidadeFamilia.setFamiliaProduto(familiaProduto);
		this.pedido = pedido;
		this.prObtido = prObtido;
		this.qtItens = qtItens;
		this.vrItens = vrItens;
	}

	public RentabilidadeFamilia getRentabilidadeFamilia() {
		return rentabilidadeFamilia;
	}

	public void setRentabilidadeFamilia(RentabilidadeFamilia rentabilidadeFamilia) {
		this.rentabilidadeFamilia = rentabilidadeFamilia;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}


	public BigDecimal getPrObtido() {
		return prObtido;
	}

	public void setPrObtido(BigDecimal prObtido) {
		this.prObtido = prObtido;
	}

	public BigDecimal getPrMinimo(){
		return this.rentabilidadeFamilia!=null?this.rentabilidadeFamilia.getPrMinimo():null;
	}

	public BigDecimal getPrIdeal(){
		return this.rentabilidadeFamilia!=null?this.rentabilidadeFamilia.getPrIdeal():null;
	}
	
	public Long getCdPedidoPalm() {
		// Delegates to the order, so pedido must be set before this is called or it fails with a
		// NullPointerException.
		return pedido.getCdPedidoPalm();
	}
	
	public BigDecimal getQtItens() {
		return qtItens;
	}

	public void setQtItens(BigDecimal qtItens) {
		this.qtItens = qtItens;
	}

	public BigDecimal getVrItens() {
		return vrItens;
	}

	public void setVrItens(BigDecimal vrItens) {
		this.vrItens = vrItens;
	}
	
}
