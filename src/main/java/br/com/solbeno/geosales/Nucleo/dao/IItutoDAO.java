/*
 * Declares Ituto-driven pricing lookups: variables, average and maximum terms, formula and price
 * ranges, and lots per product. Most queries return ArrayLists of Integer-keyed pairs or triples
 * rather than maps. BigDecimal is the project's interop type.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.formula.FaixaFormula;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public interface IItutoDAO {
	/**
	 * Returns a function rather than values: for the given int parameter, each String passed to it
	 * maps to a BigDecimal.
	 */
	Function<String, BigDecimal> resgatarVariaveis(int parametroItuto);
	/**
	 * Takes a Set, so the input holds each Ituto code at most once.
	 */
	ArrayList<TripleDTO<Integer, String, Integer>> resgatarPrazosMediosMaximosItutos(Set<Integer> itutosClientes);
	ArrayList<Pair<Integer, FaixaFormula>> buscarFaixasFormulaPorCdSequenciais(ArrayList<Integer> codigosFaixas);
    ArrayList<PairBuilder<Integer, FaixaPrecoProduto>> buscarFaixasPrecoPorCdSequenciais(ArrayList<Integer> codigosFaixas);
	/**
	 * Yields Integer pairs whose values have the type of the code lists that
	 * buscarFaixasFormulaPorCdSequenciais accepts.
	 */
	ArrayList<Pair<Integer, Integer>> buscarCodSequenciasFaixasFormula(List<Integer> itutosCliente, TabelaPreco tabelaPreco);
	ArrayList<PairBuilder<Integer, Lote>> buscarProduto2Lotes(Set<Produto> produtos, Cliente cliente, OrganizacaoVenda organizacaoVenda);
	ArrayList<PairBuilder<Integer, Integer>> buscarCodSequenciasFaixasPreco(List<Integer> itutosClientes, OrganizacaoVenda organizacaoVenda, TabelaPreco tabelaPreco);
}
