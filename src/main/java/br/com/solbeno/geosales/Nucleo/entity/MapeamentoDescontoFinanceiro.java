/*
 * Keeps the applied financial discounts in a map keyed by string, with put, get, remove and a view
 * of all values. Nothing is computed here.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.Collection;
import java.util.HashMap;

public class MapeamentoDescontoFinanceiro implements IsSerializable {
	
	private HashMap<String, DescontoFinanceiroAplicado> descontos = new HashMap<String, DescontoFinanceiroAplicado>();

	public MapeamentoDescontoFinanceiro() {
	}

	public Collection<DescontoFinanceiroAplicado> values() {
		return this.descontos.values();
	}

	/**
	 * Replaces any discount already stored under the key and returns the previous value, or null.
	 */
	public DescontoFinanceiroAplicado put(String key, DescontoFinanceiroAplicado desconto) {
		return this.descontos.put(key, desconto);
    }

	/**
	 * An absent key is ignored.
	 */
	public void remove(String key) {
		this.descontos.remove(key);
    }

	public Collection<DescontoFinanceiroAplicado> getListaDescontos() {
		return this.values();
    }

	public DescontoFinanceiroAplicado get(String key) {
		return this.descontos.get(key);
	}

}
