/*
 * Holds one discount type for order items: code, description, maximum discount, pending and
 * default flags, and a linked TipoPedido. Identity is cdTipoItemPedidoDesconto, which getKey
 * exposes and equals and hashCode both use. The description serves as both toString and getLabel.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

@SuppressWarnings("serial")
public class TipoItemPedidoDesconto implements IsSerializable, HasKey<Integer>, HasLabel {

	private Integer cdTipoItemPedidoDesconto;

	private String dsTipoDesconto;

	private BigDecimal prMaxDesconto;

	private boolean idPendente;

	private boolean idDescPadrao;

	private TipoPedido tipoPedido;

	public Integer getCdTipoItemPedidoDesconto() {
		return cdTipoItemPedidoDesconto;
	}

	public void setCdTipoItemPedidoDesconto(Integer cdTipoItemPedidoDesconto) {
		this.cdTipoItemPedidoDesconto = cdTipoItemPedidoDesconto;
	}

	public String getDsTipoDesconto() {
		return dsTipoDesconto;
	}

	public void setDsTipoDesconto(String dsTipoDesconto) {
		this.dsTipoDesconto = dsTipoDesconto;
	}

	public boolean isIdPendente() {
		return idPendente;
	}

	public void setIdPendente(boolean idPendente) {
		this.idPendente = idPendente;
	}

	public boolean isIdDescPadrao() {
		return idDescPadrao;
	}

	public void setIdDescPadrao(boolean idDescPadrao) {
		this.idDescPadrao = idDescPadrao;
	}

	public BigDecimal getPrMaxDesconto() {
		return prMaxDesconto;
	}

	public void setPrMaxDesconto(BigDecimal prMaxDesconto) {
		this.prMaxDesconto = prMaxDesconto;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	@Override
	public String toString() {
		return this.dsTipoDesconto;
	}

	@Override
	public String getLabel() {
		return dsTipoDesconto;
	}

	@Override
	public Integer getKey() {
		return cdTipoItemPedidoDesconto;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof TipoItemPedidoDesconto)) {
			return false;
		}
		TipoItemPedidoDesconto it = (TipoItemPedidoDesconto) o;
		// Null codes are matched explicitly, so two instances that both lack a code count as
		// equal, while a null code and a set code differ.
		return this.cdTipoItemPedidoDesconto == null ? it.cdTipoItemPedidoDesconto == null : this.cdTipoItemPedidoDesconto.equals(it.cdTipoItemPedidoDesconto);
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null code, in line with equals, which treats all code-less instances as
		// equal; otherwise it uses the Integer's own hash, so code 12 hashes to 12.
		return cdTipoItemPedidoDesconto == null ? 0 : cdTipoItemPedidoDesconto.hashCode();
	}

}
