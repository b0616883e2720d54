/*
 * Associates a price table code with a list of restrictions, each a TripleDTO of a String and two
 * Integers.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class TabelaPrecoRestricaoDTO implements IsSerializable {
	
    private Integer codTabPreco;
    /**
     * Has no initializer, so it is null until setRestricoes is called.
     */
    private ArrayList<TripleDTO<String, Integer, Integer>> restricoes;

	public TabelaPrecoRestricaoDTO() {
		super();
	}

	public Integer getCodTabPreco() {
		return codTabPreco;
	}

	public void setCodTabPreco(Integer codTabPreco) {
		this.codTabPreco = codTabPreco;
	}

	public ArrayList<TripleDTO<String, Integer, Integer>> getRestricoes() {
		return restricoes;
	}

	public void setRestricoes(ArrayList<TripleDTO<String, Integer, Integer>> restricoes) {
		this.restricoes = restricoes;
	}

}
