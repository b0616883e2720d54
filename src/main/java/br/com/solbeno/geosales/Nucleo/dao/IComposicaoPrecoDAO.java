package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.ComposicaoPreco;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;

/**
 * Each composition comes paired with its own movement type code.
 */
public interface IComposicaoPrecoDAO {
	/**
	 * @return pares de "IdTpMovimento" e composicao de preco
	 */
	public ArrayList<Pair<String, ComposicaoPreco>> getComposicoesPrecoComTipoMovimento(String tipoMovimento);
}
