package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.MapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Representa a contagem dos Produtos para determinado Vendedor, Cliente, Organizacao e Tabela de Preco.
 */
public class Contagem implements IsSerializable {
	
	Contagem() {
		
	}
	
	/**
	 * Confecciona uma contagem
	 * @param dtContagem   A data de contagem.
	 * @param cliente      O cliente associado a esta contagem.
	 * @param vendedor     O vendedor associado a esta contagem.
	 * @param orgVenda     A organizacao de vendas associada a esta contagem.
	 * @param tabPreco     A tabela de preco associada a esta contagem.
	 * @param cdContagem   Codigo da contagem.
	 */
	public Contagem(Date dtContagem, Cliente cliente, Vendedor vendedor,
					OrganizacaoVenda orgVenda, TabelaPreco tabPreco, long cdContagem) {
		super();
		this.dtContagem = dtContagem;
		this.cliente = cliente;
		this.vendedor = vendedor;
		this.cdContagem = cdContagem;
		this.orgVenda = orgVenda;
		this.tabPreco = tabPreco;
	}

	private long cdContagem;
	private Date dtContagem;
	private Cliente cliente;
	private Vendedor vendedor;
	private HashMap<Produtoide, ContagemItem> prodContagem = new HashMap<>();
	private HashMap<Integer,Boolean> contagemObrigatoria = new HashMap<>();
	private OrganizacaoVenda orgVenda;
	private TabelaPreco tabPreco;
	
	public long getCdContagem() {
		return cdContagem;
	}

	public void setCdContagem(long cdContagem) {
		this.cdContagem = cdContagem;
	}

	/**
	 * Pega a data de contagem desta Contagem
	 * @return    A data de contagem desta Contagem.
	 */
	public Date getDtContagem() {
		return dtContagem;
	}

	/**
	 * Seta a data de contagem desta Contagem
	 * @param dtContagem    A data de contagem desta Contagem.
	 */
	public void setDtContagem(Date dtContagem) {
		this.dtContagem = dtContagem;
	}

	/**
	 * Pega o cliente associado a esta Contagem
	 * @return     O cliente associado a esta Contagem.
	 */
	public Cliente getCliente() {
		return cliente;
	}
	
	/**
	 * Pega o vendedor associado a esta Contagem
	 * @return     O vendedor associado a esta Contagem.
	 */
	public Vendedor getVendedor() {
		return vendedor;
	}

	/**
	 * Pega a organizacao de vendas associada a esta Contagem
	 * @return     A organizacao de vendas associada a esta Contagem.
	 */
	public OrganizacaoVenda getOrgVenda() {
		return orgVenda;
	}

	/**
	 * Pega a tabela de preco associada a esta Contagem
	 * @return     A tabela de preco associada a esta Contagem.
	 */
	public TabelaPreco getTabPreco() {
		return tabPreco;
	}
	
	/**
	 * Adiciona um produto a uma lista de produtos que tem que ser contados como obrigatorios
	 * @param Prod    Um produto a qual dever ser contado como obrigatorio.
	 */
	public void addProdutoContagemObrigatoria(Produtoide Prod) {
		int cdProd = Prod.getCdProduto();
		// Stores whether the product was already counted when it became mandatory. Later
		// addContagem and removerContagem calls update this flag.
		contagemObrigatoria.put(cdProd, prodContagem.containsKey(Prod));
	}

	/**
	 * Adiciona uma quantidade associada a um produto. 
	 * @param prod    Um produto a qual se deseja adicionar a contagem.
	 * @param qnt     Quantidade desejada.
	 */
	public void addContagem (Produtoide prod, BigDecimal qnt) {
		// Counts are keyed by Produtoide but mandatory flags by cdProduto, so two Produtoide with
		// the same product code share one flag.
		int cdProd = prod.getCdProduto();
		ContagemItem prodCnt = prodContagem.get(prod);
		if (prodCnt == null) {
			prodCnt = new ContagemItem(prod,this);
			prodContagem.put(prod, prodCnt);
		}
		// A repeated count for the same product overwrites the quantity; it does not add to it.
		prodCnt.setQnt(qnt);
		MapUtils.replace(contagemObrigatoria, cdProd, Boolean.valueOf(true));
	}

	/**
	 * Remove a quantidade associada a um produto
	 * @param prod    Um produto a qual se deseja remover.
	 */
	public void removerContagem (Produto prod) {
		prodContagem.remove(prod.getProdutoide());
		// Removing a count marks the product as not counted again.
		MapUtils.replace(contagemObrigatoria, prod.getCdProduto(), Boolean.valueOf(false));
	}
	
	/**
	 * Obtem a quantidade de produtos nao contados que sao obrigatorios
	 * @return     Nao contados obrigatorios.
	 */
	public int qntNaoContadosObrigatorio() {
		int nCont = 0;
		// Counts mandatory products whose flag is false; products never marked mandatory are not
		// included.
		for (Boolean loBool: contagemObrigatoria.values()) {
			if (!loBool)
				nCont++;
		}
		return nCont;
	}
	
	/**
	 * Retorna os produtos nao contados no pedido
	 * @param pedido    O pedido corrente sob observacao.
	 * @return     Os produtos nao contados no pedido.
	 */
	public ArrayList<Produto> qntNContadosNoPedido(Pedido pedido) {
		ArrayList<Produto> loProdutos = new ArrayList<>();
		// A product that appears in several items is added once per item, so the result may hold
		// duplicates. Products never marked mandatory are skipped.
		for (ItemPedido loItem: pedido.getItensPedido()) {
			Integer loKey = loItem.getProduto().getCdProduto();
			if (contagemObrigatoria.containsKey(loKey) && !contagemObrigatoria.get(loKey))
				loProdutos.add(loItem.getProduto());
		}
		return loProdutos;
	}
	
	/**
	 * Obtem os produtos contados desta contagem
	 * @return     Um mapa associando cada produto a uma quantidade.
	 */
	public HashMap<Produtoide, ContagemItem> getProdContagem() {
		// Returns the live map; changes made through it bypass the mandatory flags.
		return prodContagem;
	}
	
	/**
	 * Obtem os codigos dos produtos contados desta contagem
	 * @return     Um conjunto com os codigos dos produtos obtidos.
	 */
	public Collection<Produtoide> getCdProdutosContados() {
		// Live key view of the count map; removing from it removes the count.
		return prodContagem.keySet();
	}
	
	/**
	 * Obtem os itens de contagem 
	 * @return     Uma colecao com os itens de contagem.
	 */
	public Collection<ContagemItem> getContagens() {
		// Live view of the count items, in no particular order.
		return prodContagem.values();
	}
	
	/**
	 * Obtem a contagem de um produto.
	 * @param Prod   O produto a qual se deseja informacoes de contagem.
	 * @return     A contagem do produto.
	 */
	public BigDecimal getQntContagem(Produto Prod) {
		BigDecimal loRetorno = null;
		// Returns null, not zero, for a product with no count.
		if (prodContagem.get(Prod.getProdutoide()) != null)
			loRetorno = prodContagem.get(Prod.getProdutoide()).getQnt();
		return loRetorno;
	}
	
	/**
	 * Obtem o codigo dos produtos cuja contagem e obrigatoria
	 * @return    Um conjunto com os codigos dos produtos obrigatorios
	 */
	public Collection<Integer> getCdProdutosContagemObrigatoria() {
		// Live key view; includes mandatory products whether or not they were counted.
		return contagemObrigatoria.keySet();
	}
	
 }
