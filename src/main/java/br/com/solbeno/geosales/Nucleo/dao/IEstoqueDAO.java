/*
 * Stock access: a full stock by code, stocks for a set of sales-organisation codes, and quantity
 * lookups for order items, products and product/lot pairs within one stock. Most results come back
 * as pairs of a key and a value rather than as bare values, so each value stays tied to its key.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Ituto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.ProdutoEstoque;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface IEstoqueDAO {
	public Estoque buscarEstoqueCompletoPorCodigo(Integer codigoEstoque);
	public ArrayList<Pair<String, Estoque>> buscarEstoquesPorCdOrgsVendas(Set<String> cdOrgsVenda);
	public ArrayList<Pair<Integer, ProdutoEstoque>> buscarProdutoEstoquePorProdutos(List<Ituto> produtos, String SQLCteResultados);
	/**
	 * BigDecimal here is the project's interop type, not java.math.BigDecimal.
	 */
	public ArrayList<Pair<Long, BigDecimal>> buscarQtdEstoquePorItensPedido(List<ItemPedido> itensPedido, Integer cdEstoque);
	public ArrayList<Pair<Integer, BigDecimal>> buscarQtdEstoquePorProduto(List<Produto> listaProduto, Integer cdEstoque);
	public ArrayList<Pair<Pair<Integer, Integer>, BigDecimal>> buscarQtdEstoqueLotePorProduto2Lote(List<Pair<Produto, Lote>> produtosLotes, Integer cdEstoque) ;
}
