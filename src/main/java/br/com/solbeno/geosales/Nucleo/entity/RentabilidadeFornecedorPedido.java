/*
 * Records one order's result for a supplier: the obtained value, the item quantity and the item
 * value. It links either to a bare Fornecedor or to a RentabilidadeFornecedor that carries the
 * thresholds. The constructor and the setter that take the record copy its supplier into
 * fornecedor, and the threshold getters read through the record, returning null without one.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

public class RentabilidadeFornecedorPedido implements IsSerializable {

	private Fornecedor fornecedor;
	private Pedido pedido;
	private BigDecimal prObtido;
	private BigDecimal qtItens;
	private BigDecimal vrItens;
	private RentabilidadeFornecedor rentabilidadeFornecedor;

	public RentabilidadeFornecedorPedido() {
	}

	public RentabilidadeFornecedorPedido(RentabilidadeFornecedor rentabilidadeFornecedor, Pedido pedido, BigDecimal prObtido, BigDecimal qtItens, BigDecimal vrItens) {
		// Delegates to the Fornecedor constructor, passing the supplier taken from the record. The
		// record itself can be stored only after this() returns, because Java requires the
		// delegating call to come first.
		this(Toolbox.getIfNotNull(rentabilidadeFornecedor, RentabilidadeFornecedor::getFornecedor), pedido, prObtido, qtItens, vrItens);
		this.rentabilidadeFornecedor = rentabilidadeFornecedor;
	}
	
	public RentabilidadeFornecedorPedido(Fornecedor fornecedor, Pedido pedido, BigDecimal prObtido, BigDecimal qtItens, BigDecimal vrItens) {
		this.fornecedor = fornecedor;
		this.pedido = pedido;
		this.prObtido = prObtido;
		this.qtItens = qtItens;
		this.vrItens = vrItens;
	}

	public RentabilidadeFornecedor getRentabilidadeFornecedor() {
		return this.rentabilidadeFornecedor;
	}
	
	public void setRentabilidadeFornecedor(RentabilidadeFornecedor rentabilidadeFornecedor) {
		this.rentabilidadeFornecedor = rentabilidadeFornecedor;
		// Keeps fornecedor in step with the record, and a null record clears the supplier too.
		// setFornecedor does not touch the record, so calling it alone lets the two differ.
		this.fornecedor = (rentabilidadeFornecedor != null) ? rentabilidadeFornecedor.getFornecedor() : null;
	}
	
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public BigDecimal getPrIdeal() {
		return this.rentabilidadeFornecedor != null ? this.rentabilidadeFornecedor.getPrIdeal() : null;
	}

	public BigDecimal getPrMinimo() {
		return this.rentabilidadeFornecedor != null ? this.rentabilidadeFornecedor.getPrMinimo() : null;
	}	
	
	public BigDecimal getPrObtido() {
		return prObtido;
	}

	public void setPrObtido(BigDecimal prObtido) {
		this.prObtido = prObtido;
	}

	public Long getCdPedidoPalm() {
		// Reads pedido directly, so the order must be set before this is called.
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
