/*
 * A financial discount applied to an order item, holding a free-text description, a percentage, an
 * absolute value, the item-discount type and a Verba. Unlike DescontoAplicado it has no key object
 * and does not override equals or hashCode.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class DescontoFinanceiroAplicado implements IsSerializable {

	private String dsDesconto;

	private BigDecimal prDesconto;

	private TipoItemPedidoDesconto tipoItemPedidoDesconto;

	private BigDecimal vrDesconto;

	/**
	 * Starts as a VerbaTransiente, so getVerba returns non-null until setVerba replaces it.
	 */
	private Verba verba = new VerbaTransiente();

	public String getDsDesconto() {
		return dsDesconto;
	}

	public void setDsDesconto(String dsDesconto) {
		this.dsDesconto = dsDesconto;
	}

	public BigDecimal getPrDesconto() {
		return prDesconto;
	}

	public void setPrDesconto(BigDecimal prDesconto) {
		this.prDesconto = prDesconto;
	}

	public BigDecimal getVrDesconto() {
		return vrDesconto;
	}

	public void setVrDesconto(BigDecimal vrDesconto) {
		this.vrDesconto = vrDesconto;
	}

	public TipoItemPedidoDesconto getTipoItemPedidoDesconto() {
		return tipoItemPedidoDesconto;
	}

	public void setTipoItemPedidoDesconto(
			TipoItemPedidoDesconto tipoItemPedidoDesconto) {
		this.tipoItemPedidoDesconto = tipoItemPedidoDesconto;
	}

	@Override
	public String toString() {
		// Formats as description, then vrDesconto tagged (abs) and prDesconto tagged (%), e.g.
		// description X with 10 and 5 gives "X: 10 (abs); 5 (%)".
		String desconto = getDsDesconto();
		BigDecimal vrDescontoRelativo = getVrDesconto();
		BigDecimal prDescontoAbsoluto = getPrDesconto();

		StringBuilder sb = new StringBuilder();

		sb.append(desconto)
				.append(": ")

				.append(vrDescontoRelativo)
				.append(" (abs); ")

				.append(prDescontoAbsoluto)
				.append(" (%)");

		return sb.toString();
	}

	public Verba getVerba() {
		return verba;
	}

	public void setVerba(Verba verba) {
		this.verba = verba;
	}

}
