/*
 * Reads stock data through the stock DAO. It covers one stock by code, quantities by product, by
 * product and lot, or by order item, and the stocks tied to sales organizations, which ClienteNgc
 * uses to fill an organization's stock list. Most methods pass their arguments straight to the DAO
 * and return its list. buscarProdutoEstoquePorProdutos instead writes its result into the items it
 * receives. One instance is created lazily by getInstance.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IEstoqueDAO;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Ituto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EstoqueNgc {

	@Autowired
	private IEstoqueDAO estoqueDao;
	
	/**
     * Construtor privado - evita instâncias.
     */
    private EstoqueNgc() {
	}

	/**
	 * Shared object handed out by getInstance; it is created on the first call and reused
	 * afterwards.
	 */
	private static EstoqueNgc instance;

    /**
     * Retorna o singleton!
     */
    public static EstoqueNgc getInstance(){
        if(instance == null)
            instance = new EstoqueNgc();

        return instance;

    }

	public IEstoqueDAO getEstoqueDAO() {
		return estoqueDao;
	}

	public void setEstoqueDAO(IEstoqueDAO estoqueDao) {
		this.estoqueDao = estoqueDao;
	}
	
	public Estoque buscarEstoqueCompletoPorCodigo(Integer cdEstoque)
	{
		return estoqueDao.buscarEstoqueCompletoPorCodigo(cdEstoque);
	}
	
	public ArrayList<Pair<Integer, BigDecimal>> buscarQtdEstoquePorProduto(List<Produto> produtos, Integer cdEstoque)
	{		
		return estoqueDao.buscarQtdEstoquePorProduto(produtos,cdEstoque);
	}
	
	public ArrayList<Pair<Pair<Integer, Integer>, BigDecimal>> buscarQtdEstoqueLotePorProduto2Lote(List<Pair<Produto, Lote>> listProdLote, Integer cdEstoque)
	{		
		return estoqueDao.buscarQtdEstoqueLotePorProduto2Lote(listProdLote, cdEstoque);
	}
	
	public ArrayList<Pair<Long, BigDecimal>> buscarQtdEstoquePorItensPedido(List<ItemPedido> itens, Integer cdEstoque)
	{		
		return estoqueDao.buscarQtdEstoquePorItensPedido(itens,cdEstoque);
	}

	public ArrayList<Pair<String, Estoque>> buscarEstoquesPorCdOrgsVendas(Set<String> cdsOrgVenda)
	{		
		return estoqueDao.buscarEstoquesPorCdOrgsVendas(cdsOrgVenda);
	}
	
	/**
	 * Returns nothing: the DAO's (product code, stock data) pairs for the organization become a
	 * function, and each item receives the result of applying it to its product code. Every item
	 * needs a non-null product.
	 */
	public void buscarProdutoEstoquePorProdutos(List<Ituto> itutos, String cdOrgVenda) 
	{	
		Function fn = FunctionUtils.toFunction(estoqueDao.buscarProdutoEstoquePorProdutos(itutos,cdOrgVenda),
			Pair::getKey, Pair::getValue);
		
		new Stream<>(itutos)
			.forEach(i -> i.setEstoquesVisuais(new ArrayList<>((Collection) fn.apply(i.getProduto().getCdProduto()))));
	}

}
