/*
 * Gives the direction of a stock movement, ENTRADA with key 1 and SAIDA with key -1, and resolves
 * an integer to its constant through a map built from getKey.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum EstoqueTransacao implements HasKey<Integer>,IsSerializable{
	ENTRADA(1),
	SAIDA(-1);
	
	private static HashMap<Integer,EstoqueTransacao> transformacao=ChaveAutoConsciente.getMapeamentoChaves(EstoqueTransacao::getKey,EstoqueTransacao.values());
	private int indexTipo;
	
	private EstoqueTransacao(int indexTipo) {
		this.indexTipo = indexTipo;
	}

	/**
	 * Only 1 and -1 are keys in the map, and no default constant is passed for other values.
	 */
	public static EstoqueTransacao getEstoqueTransacao(final int valor){
		return ChaveAutoConsciente.fromMapTipoSelecionado(valor, transformacao);
	}

	@Override
	public Integer getKey() {
        return indexTipo;
    }
}
