/*
 * Lists the currencies the system handles and gives each a three-letter code, a symbol and a
 * Portuguese name. The static map is keyed by that code, so getMoedaFromSigla inverts sigla, and
 * getKey exposes the same code.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum Moeda implements HasLabel, HasKey<String>, IsSerializable {
	
	REAL, DOLAR, EURO;
	
	private static HashMap<String, Moeda> transformacao = ChaveAutoConsciente.getMapeamentoChaves(Moeda::sigla, values());
	
	public static Moeda getMoedaFromSigla(String sigla) {
		
		// REAL is passed as the default argument, the same currency sigla falls back to.
		return ChaveAutoConsciente.fromMapTipoSelecionado(sigla, transformacao, REAL);
	}
	
	public String sigla() {
		switch (this) {
		case DOLAR:
			return "USD";
		case EURO:
			return "EUR";
		default:
			// REAL reaches only this default branch, so it yields "BRL".
			return "BRL";
		}
	}
	
	public String getCifrao() {
		return cifrao();
	}
	
	public String cifrao() {
		switch (this) {
		case DOLAR:
			return "US$";
		case EURO:
			return "€";
		default:
			return "R$";
		}
	}
	
	public String descricao() {
		switch (this) {
		case DOLAR:
			return "Dólar";
		case EURO:
			return "Euro";
		default:
			return "Real";
		}
	}
	
	public static List<Moeda> getMoedas() {
		
		return CollectionUtils.toList(REAL, DOLAR, EURO);
		
	}

	@Override
	public String getLabel() {
		return descricao();
	}
	
	@Override
	public String getKey() {
		return sigla();
	}

}
