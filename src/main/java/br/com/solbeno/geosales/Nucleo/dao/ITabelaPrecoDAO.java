package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.dto.TabelaPrecoRestricaoDTO;

import java.util.ArrayList;
import java.util.Set;

/**
 * Price table access. Restrictions are fetched by a set of table codes, so duplicate codes
 * collapse to one query key. The complete table loaded by code is the one used for value
 * calculation.
 */
public interface ITabelaPrecoDAO {

	/**
	 * Busca as tabelas de preco do cliente.
	 * @param cliente para o qual se busca as tabelas de preco
	 */
	ArrayList<TabelaPreco> buscarTabelasPrecosPorCliente(Cliente cliente);

	/** Busca as restricoes das tabelas de preco informadas.
	 * @param codigosTabelaPreco
	 */
	ArrayList<TabelaPrecoRestricaoDTO> buscarRestricoesTabelasPrecos(Set<Integer> codigosTabelaPreco);

	/**
	 * Busca a tabela de preco completa, utilizada para o calculo de valores
	 * @param codigoTabelaPrecoPedido
	 */
	TabelaPreco buscarTabPrecoCompletoPorCodigo(Integer codigoTabelaPrecoPedido);

}
