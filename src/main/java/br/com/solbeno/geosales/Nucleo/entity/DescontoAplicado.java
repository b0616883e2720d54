/*
 * A discount applied to an order item, identified by a DescontoKey pair of discount type and
 * modifier string. Equality and hashing go through that key only, so two instances with the same
 * type and modifier match whatever their amounts. The type decides, through isRelativo, whether
 * setDesconto and getDesconto work on the percentage prDesconto or on the absolute vrDesconto.
 * Every constructor ends in the DescontoKey one, which swaps a null key for an empty pair so
 * equals and hashCode can always dereference it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;

public class DescontoAplicado implements IsSerializable {

	/*
	 * Atributos
	 */

	private String modif;

	private BigDecimal prDesconto;

	private TipoItemPedidoDesconto tipoItemPedidoDesconto;

	private BigDecimal vrDesconto;

	/*
	 * Vitais ao "EQUALS" e "HASHCODE".
	 */

	private DescontoKey descontoModif;

	private String dsDesconto;
	
	public String getDsDesconto() {
		return dsDesconto;
	}

	/**
	 * Routes the value by type: a relative type stores it as prDesconto, otherwise as vrDesconto;
	 * the other field is left as it was.
	 */
	public void setDesconto(BigDecimal valorDesconto) {
		if (isRelativo()) {
			setPrDesconto(valorDesconto);
		} else {
			setVrDesconto(valorDesconto);
		}
	}

	public BigDecimal getDesconto() {
		return isRelativo()
				? prDesconto
				: vrDesconto;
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

	@Override
	public int hashCode() {
		return descontoModif.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (object == this) {
			return true;
		}

		if (!(object instanceof DescontoAplicado)) {
			return false;
		}

		DescontoAplicado dt = (DescontoAplicado) object;
		return descontoModif.equals(dt.descontoModif);
	}

	/*
	 * Construtores
	 */

	public DescontoAplicado() {
		this(TipoDesconto.DESC_PADRAO);
	}

	public DescontoAplicado(TipoDesconto tipoDesconto) {

		// The modifier defaults to the type's own string form, so DescontoAplicado(t) gets the
		// same key as DescontoAplicado(t, t.toString()).
		this(tipoDesconto, tipoDesconto.toString());
	}

	public DescontoAplicado(TipoDesconto tipoDesconto, String modifier) {
		this(new DescontoKey(tipoDesconto, modifier));
	}
	
	public DescontoAplicado(DescontoKey descontoModif) {
		super();	
		
		this.descontoModif = descontoModif != null
										? descontoModif
										: new DescontoKey(null, null);
										
		// dsDesconto becomes the type's string form, or null when the key carries no type.
		this.dsDesconto = this.descontoModif.getKey() != null
										? this.descontoModif.getKey().toString()
										: null;
	}

	/*
	 * Auxiliares 
	 */

	public TipoDesconto getTipoDesconto() {
		return descontoModif.getKey();
	}

	public String getModif() {
		return descontoModif.getValue();
	}

	public boolean isRelativo() {
		// Requires a non-null type; an instance built from a null key or with a null type has
		// none.
		TipoDesconto tipoDesconto = getTipoDesconto();
		return tipoDesconto.isRelativo();
	}

	public DescontoKey getDescontoKey() {
		return descontoModif;
	}
	
	/*
	 * Gets and Sets
	 */

	public TipoItemPedidoDesconto getTipoItemPedidoDesconto() {
		return tipoItemPedidoDesconto;
	}

	public void setTipoItemPedidoDesconto(
			TipoItemPedidoDesconto tipoItemPedidoDesconto) {
		this.tipoItemPedidoDesconto = tipoItemPedidoDesconto;
	}

	/*
	 * ToString
	 */

	@Override
	public String toString() {
		// Prints the key, then vrDesconto tagged (abs) and prDesconto tagged (%); an amount that
		// was never set prints as null.
		DescontoKey desconto = getDescontoKey();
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

	/*
	 * Internos
	 */
	
	public static class DescontoKey extends Pair<TipoDesconto, String> {

		public DescontoKey() {
			// IsSerializable
		}

		public DescontoKey(TipoDesconto tipoDesconto, String modif) {
			super(tipoDesconto, modif);
		}

		public DescontoKey(TipoDesconto tipoDesconto) {
			// Uses the type's string form as modifier, so tipoDesconto must be non-null.
			this(tipoDesconto, tipoDesconto.toString());
		}
	}
}
