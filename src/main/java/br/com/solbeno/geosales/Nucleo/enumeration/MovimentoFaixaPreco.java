/*
 * Encodes whether a price may move inside or outside its price range as a one-letter code, "N" or
 * "S". That code is returned by getKey and keys the static map built from getValue, while
 * getDescricao supplies the label.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum MovimentoFaixaPreco implements HasKey<String>, IsSerializable, HasLabel {
	
	MOVIMENTA_DENTRO_FAIXA_PRECO("N"),
	MOVIMENTA_FORA_FAIXA_PRECO("S");
	
	private static HashMap<String, MovimentoFaixaPreco> transformacao = ChaveAutoConsciente.getMapeamentoChaves(MovimentoFaixaPreco::getValue, values());
	
	/**
	 * Public and final, so callers may read the code directly; it always equals getKey().
	 */
	public final String value;
	
	private MovimentoFaixaPreco(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String getDescricao() {
		switch (this) {
		case MOVIMENTA_DENTRO_FAIXA_PRECO:
			return "Movimentar dentro da faixa";
		case MOVIMENTA_FORA_FAIXA_PRECO:
			return "Movimentar fora da faixa";
		default:
			return "";
		}
	}
		
	public static List<MovimentoFaixaPreco> getTiposMovimentosFaixa() {
		
		// Lists the outside-range option first, the reverse of declaration order.
		return CollectionUtils.toList(MOVIMENTA_FORA_FAIXA_PRECO, MOVIMENTA_DENTRO_FAIXA_PRECO);
		
	}

	@Override
	public String getLabel() {
		return getDescricao();
	}

	@Override
	public String getKey() {
		return value;
	}

}
