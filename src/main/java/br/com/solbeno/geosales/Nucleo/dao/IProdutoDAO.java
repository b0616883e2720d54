package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.QuartedDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Product data access. Many results are lists of pairs keyed by a numeric code rather than maps,
 * so the same key can appear in more than one entry.
 */
public interface IProdutoDAO {

    /**
     * Loads the products for the given Produtoide entries, in the context of a customer, sales
     * organization and price table.
     */
    public List<Produto> getProdutosPorProdutoide(Cliente cliente, OrganizacaoVenda oVenda, TabelaPreco tabPreco, List<Produtoide> produtoides);

	/**
	 * Takes a set of product codes, so each code is queried once. The result pairs each code with
	 * one characteristic, so a code can repeat.
	 */
	public ArrayList<Pair<Integer, CaracteristicaDTO>> buscarCaracteristicaProduto(Set<Integer> codigosProduto);

	/**
	 * By default this returns a new empty list. Implementations without value sets need not
	 * override it, and callers get an empty list rather than null.
	 */
	public default ArrayList<TripleDTO<Integer, String, String>> buscarConjuntoValores() {return new ArrayList<TripleDTO<Integer,String,String>>();}

	/**
	 * Busca os agrupamentos dos produtos informados.
	 * @param produtos
	 */
	public ArrayList<Pair<Integer, Integer>> buscarAgrupamentoProdutoPorProdutos(List<Produto> produtos);

	/** Busca uma lista de DTOs contendo informacoes de demanda para cada um dos produtos.
	 *
	 * @param produtos
	 */
	public ArrayList<QuartedDTO<Integer, String, BigDecimal, BigDecimal>> buscarInformacoesDeDemanda(List<Produto> produtos);

	/** Busca as aplicacoes de custo.
	 */
	public List<AplicacaoCusto> buscarAplicacaoCusto();

	/** Busca os codigos de produtos pertencentes as familias informadas.
	 *
	 * @param familias codigos das familias
	 * @return um conjunto de codigos de produtos
	 */
	public Set<Integer> buscarCodigosProdutoPorFamilias(HashSet<Integer> familias);

	/**
	 * Busca os produtos completos do pedido.
	 * @param pedido
	 * @param codProds
	 */
	public ArrayList<Produto> buscarProdutosCompleto(Pedido pedido, Set<Integer> codProds);

	/**
	 * Loads the initial products of an order. Unlike the sibling order lookups, it takes no set of
	 * product codes to filter by.
	 */
	public ArrayList<Produto> buscarProdutosIniciaisPedido(Pedido pedido);

	/**
	 * Busca os produtos do pedido com o minimo de informacoes.
	 * @param pedido
	 * @param codProds
	 */
	public ArrayList<Produto> buscarProdutosMinimoCompleto(Pedido pedido, Set<Integer> codProds);

	/** Busca os produtos do pedido de acordo com um texto de busca a partir de uma posicao.
	 *
	 * @param textoBusca
	 * @param posicao
	 * @param pedido
	 * @param tipoBusca
	 * @param qtdPositivas
	 */
    public ArrayList<Produto> buscarProdutosPedido(String textoBusca, int posicao, Pedido pedido, Integer tipoBusca, Integer qtdPositivas);

	/** Busca os produtos de acordo com a organizacao de venda e a tabela de preco.
	 *
	 * @param organizacaoVenda
	 * @param tabelaPreco
	 * @param codigoCliente
	 * @param codigoEndereco
	 * @param time
	 */
	public ArrayList<Pair<Long, Produto>> buscarProdutosPorPedido(OrganizacaoVenda organizacaoVenda, TabelaPreco tabelaPreco, Long codigoCliente, Long codigoEndereco, Time time);

	/** Busca os produtos de acordo com o cliente, o tipo de pedido e o endereco.
	 *
	 * @param codigoCliente
	 * @param cdTipoPedido
	 * @param codigoEndereco
	 * @param data
	 * @param posicao
	 */
	public ArrayList<Pair<Long, Produto>> buscarProdutosPorPedidoDTO(Long codigoCliente, String cdTipoPedido, Integer codigoEndereco, Time data, Origem posicao);

	/** Busca as tributacoes dos itens.
	 *
	 * @param itens
	 */
	public List<Pair<Long, Tributacao>> buscarTributacoes(List<ItemPedido> itens);

	/** Busca as tributacoes de acordo com o cliente, o tipo de pedido, o endereco e a organizacao de venda.
	 *
	 * @param codigoCliente
	 * @param pedido
	 * @param cfopLocal
	 * @param posicao
	 * @param organizacaoVenda
	 * @param origem
	 */
	public ArrayList<Pair<Long, Tributacao>> buscarTributacoesPorPedidoDTO(Long codigoCliente,TipoPedido pedido, int cfopLocal, Endereco posicao, OrganizacaoVenda organizacaoVenda, Origem origem);

	/**
	 * Returns Produtoide entries, the same type getProdutosPorProdutoide accepts, so the result
	 * can be passed straight to it.
	 */
	public ArrayList<Produtoide> getItensRemessaveisComSaldo(Cliente lastPosition);


}
