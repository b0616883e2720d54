/*
 * Keeps the discounts spread across items (rateio), keyed by the string form of each discount's
 * TipoRateioDesconto, and sums their values. put(desconto) and getDesconto both build the key with
 * toString(), so an entry is found by type only if it was stored under that same string.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.Collection;
import java.util.HashMap;

public class MapeamentoDescontoRateio implements IsSerializable {
	
	private HashMap<String, DescontoRateioAplicado> descontos = new HashMap<String, DescontoRateioAplicado>();

	public MapeamentoDescontoRateio() {
	}
	
	/**
	 * Builds the key from the discount's type, matching the lookup in getDesconto.
	 */
	public DescontoRateioAplicado put(DescontoRateioAplicado desconto) {
		return this.put(desconto.getTipoRateioDesconto().toString(), desconto);
    }
	public DescontoRateioAplicado put(String key, DescontoRateioAplicado desconto) {
		return this.descontos.put(key, desconto);
    }
	public Collection<DescontoRateioAplicado> getListaDescontos() {
		return this.descontos.values();
	}
	/**
	 * Returns vrDesconto for the entry under tipo.toString(), or null when that key is absent.
	 */
	public BigDecimal getDesconto(TipoRateioDesconto tipo) {
		return Toolbox.getIfNotNull(this.get(tipo.toString()), DescontoRateioAplicado::getVrDesconto);
	}
	
	/**
	 * For each stored entry, looks its value up again through its type's key and adds it to the
	 * total. The total is ZERO when the map is empty. Entries stored with put(String, ...) under
	 * another key take part only through their type's key.
	 */
	public BigDecimal getDescontoTotal() {
		BigDecimal d = BigDecimal.ZERO;
		for (DescontoRateioAplicado rateio : this.getListaDescontos()) {
			d = d.add(this.getDesconto(rateio.getTipoRateioDesconto()));
		}
		return d;
	}
	public DescontoRateioAplicado get(String key) {
		return this.descontos.get(key);
	}
	
	public void remove(String key) {
		this.descontos.remove(key);
    }
	public int size() {
		return descontos.size();
    }
}
