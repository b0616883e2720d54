/*
 * Collects the pricing context of one product under a sales organization and price table: price
 * ranges per currency, formula ranges that produce more ranges, per-order-type values in
 * mapeamentoDescontoIcmsDif, original prices, vitrine discounts and maximum payment terms per
 * organization code. A range lookup picks a currency list, then a range by quantity, and falls
 * back to the list's first range. calculaFaixasFormula evaluates every stored FaixaFormula against
 * the price table code and appends the results to the REAL list, so tabPreco and the formulas must
 * be set first. Identity rests only on produto, organizacaoVenda and tabPreco, and equals and
 * hashCode ignore every collection and quantity.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.formula.FaixaFormula;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.FaixaUtils;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.IntFunction;

public class Ituto implements IsSerializable {
	
	private TabelaPreco tabPreco;
	private Produto produto;
	private ProdutoEstoque produtoEstoque;
	private OrganizacaoVenda organizacaoVenda;
	/**
	 * Read and written directly as well as through getQtEstoque and setQtEstoque, and starts as
	 * null.
	 */
	public    BigDecimal      qtEstoque;
	private int     cdSequencialFaixaPreco;
	private ArrayList<Lote> lotes;
	private ArrayList<TipoPedido> tiposPedido;
	/**
	 * Holds one list of ranges per currency. setFaixaPrecoList puts every Moeda value in as a key,
	 * so readers check each list for null or empty instead of trusting the key set.
	 */
	private HashMap<Moeda, List<FaixaPrecoProduto>> faixaPrecoMap;
	private HashMap<String,BigDecimal> mapeamentoDescontoIcmsDif;
	private ArrayList<PrecoOriginal> precoOriginalList;
	private Pair<FamiliaProduto, HashMap<TipoDesconto,BigDecimal>> descontoVitrine;
	private ArrayList<ProdutoEstoque> estoquesVisuais;
	private boolean vitrineValida;
	/**
	 * Maximum payment term per organization code. The entry under the null key is also kept in
	 * prazoMedioCondPgtoMaxOrgVendaDefault as the fallback.
	 */
	private HashMap<String,Integer> prazoMedioCondPgtoMaxPorOrgVenda;
	private Integer prazoMedioCondPgtoMaxOrgVendaDefault;
	private TreeSet<FaixaFormula> faixasFormula;
	/**
	 * When it is non-null, getMoedasDisponiveisFaixa offers only the currency whose key is "BRL".
	 */
	private Integer cdSequencialFaixaFormula;
	
	private ArrayList<Campanha> campanhas;
	
	/**
	 * Every collection starts empty and descontoVitrine starts as a pair of nulls, so the add
	 * methods work at once, while produto, organizacaoVenda and tabPreco stay null.
	 */
	public Ituto() {
		this.lotes                = new ArrayList<Lote>();
		this.campanhas            = new ArrayList<Campanha>();
		this.tiposPedido          = new ArrayList<TipoPedido>();
		this.faixaPrecoMap        = new HashMap<Moeda, List<FaixaPrecoProduto>>();
		this.mapeamentoDescontoIcmsDif = new HashMap<String,BigDecimal>();
		this.precoOriginalList    = new ArrayList<PrecoOriginal>();
		this.descontoVitrine      = Pair.<FamiliaProduto, HashMap<TipoDesconto,BigDecimal>>getPair(null,null);
		this.estoquesVisuais      = new ArrayList<ProdutoEstoque>();
		this.prazoMedioCondPgtoMaxPorOrgVenda = new HashMap<String,Integer>();
		this.faixasFormula        = new TreeSet<FaixaFormula>();
		
	}

	/**
	 * Runs the no-arg constructor first so the collections exist, then sets the three fields that
	 * equals and hashCode compare.
	 */
	public Ituto(Produto produto, TipoMoeda moeda, OrganizacaoVenda organizacaoVenda,
			TabelaPreco tabelaPreco) {
		this();
		this.produto = produto;
		this.organizacaoVenda = organizacaoVenda;
		this.tabPreco = tabelaPreco;
	}
	
	public void setVitrineValida(boolean b) {
		vitrineValida = b;
	}
	
	public boolean isVitrineValida() {
		return vitrineValida;
	}

	public BigDecimal getQtEstoque() {
		return qtEstoque;
	}

	public void setQtEstoque(BigDecimal qtEstoque) {
		this.qtEstoque = qtEstoque;
	}

	public int getCdSequencialFaixaPreco() {
		return cdSequencialFaixaPreco;
	}

	public void setCdSequencialFaixaPreco(int cdSequencialFaixaPreco) {
		this.cdSequencialFaixaPreco = cdSequencialFaixaPreco;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public OrganizacaoVenda getOrganizacaoVenda() {
		return organizacaoVenda;
	}

	public void setOrganizacaoVenda(OrganizacaoVenda organizacaoVenda) {
		this.organizacaoVenda = organizacaoVenda;
	}

	public TabelaPreco getTabPreco() {
		return tabPreco;
	}

	public void setTabPreco(TabelaPreco tabPreco) {
		this.tabPreco = tabPreco;
	}
	
	public ProdutoEstoque getProdutoEstoque() {
		return produtoEstoque;
	}

	public void setProdutoEstoque(ProdutoEstoque produtoEstoque) {
		this.produtoEstoque = produtoEstoque;
	}

	public ArrayList<ProdutoEstoque> getEstoquesVisuais() {
		return estoquesVisuais;
	}

	public void setEstoquesVisuais(ArrayList<ProdutoEstoque> estoquesVisuais) {
		this.estoquesVisuais = estoquesVisuais;
	}
	
	public ArrayList<Lote> getLotes() {
		return lotes;
	}

	public void setLotes(ArrayList<Lote> lotes) {
		this.lotes = lotes;
	}

	public ArrayList<TipoPedido> getTiposPedido() {
		return tiposPedido;
	}

	public void setTiposPedido(ArrayList<TipoPedido> tiposPedido) {
		this.tiposPedido = tiposPedido;
	}
	
	public void addTipoPedido(TipoPedido tipoPedido) {
		this.tiposPedido.add(tipoPedido);
	}
	
	/**
	 * Same as asking for Moeda.REAL.
	 */
	public ArrayList<FaixaPrecoProduto> getFaixaPrecoProdutoList(){
		return getFaixaPrecoProdutoList(Moeda.REAL);
	}
	
	/**
	 * Returns a new ArrayList, so changes to the result never reach faixaPrecoMap. A currency with
	 * no entry falls back to an empty list.
	 */
	public ArrayList<FaixaPrecoProduto> getFaixaPrecoProdutoList(Moeda moeda){
		return new ArrayList<FaixaPrecoProduto>(Toolbox.elvisLazy(()->this.faixaPrecoMap.get(moeda),()->new ArrayList<FaixaPrecoProduto>()));
	}

	/**
	 * Pairs each range with its own currency and turns the pairs into a currency-to-list function.
	 * It then builds a map with one key per Moeda value; the merge function runs only on duplicate
	 * keys, which Moeda.values() does not produce. The result replaces the whole map, so earlier
	 * ranges of every currency are dropped.
	 */
	public void  setFaixaPrecoList(List<FaixaPrecoProduto> faixaPrecoProdutoList) {
		Function<Moeda, List<FaixaPrecoProduto>> fn
				= FunctionUtils.toFunction(
						new Stream<>(faixaPrecoProdutoList)
								.map(e -> Pair.<Moeda, FaixaPrecoProduto>getPair(e.getMoeda(), e))
								.collect(Collectors.toList()),
						p -> p.getKey(), p -> p.getValue());
		
		setFaixaPrecoMap(Stream.of(Moeda.values()).collect(Collectors.toMap(m->m, fn,(m1,m2)->m1,()->new HashMap<Moeda,List<FaixaPrecoProduto>>())));
	}
	
	/**
	 * Clears and refills the same map instead of swapping the reference, so key-set views from
	 * getMoedasDisponiveis stay attached to the current data.
	 */
	public void setFaixaPrecoMap(Map<Moeda, List<FaixaPrecoProduto>> map) {
		faixaPrecoMap.clear();
		faixaPrecoMap.putAll(map);
	}
	
	/**
	 * Every range added here, including those from calculaFaixasFormula, goes to the REAL list,
	 * which is created on first use.
	 */
	public void addFaixaPrecoProduto(FaixaPrecoProduto faixaPrecoProduto) {
		List<FaixaPrecoProduto> list = this.faixaPrecoMap.get(Moeda.REAL);
		if (list == null) {
			list = new ArrayList<FaixaPrecoProduto>();
			this.faixaPrecoMap.put(Moeda.REAL, list);
		}
		list.add(faixaPrecoProduto);
		
	}
	
	/**
	 * Gives a live view of the map's keys, which can include currencies whose lists are empty;
	 * getMoedasDisponiveisFaixa returns only the currencies that have ranges.
	 */
	public Set<Moeda> getMoedasDisponiveis() {
		return faixaPrecoMap.keySet();
	}
	

	/**
	 * With a formula range code set, only the "BRL" currency is offered. Otherwise it returns only
	 * currencies whose list is non-null and non-empty, in the map's iteration order.
	 */
	public ArrayList<Moeda> getMoedasDisponiveisFaixa() {
		if(cdSequencialFaixaFormula!=null) {
			   return new Stream<>(Moeda.getMoedas()).filter(m->"BRL".equals(m.getKey())).collect(Collectors.<Moeda,ArrayList<Moeda>>toCollection(()->new ArrayList<Moeda>()));
		}
		return new Stream<>(faixaPrecoMap.keySet())
				   .filter(m->faixaPrecoMap.get(m)!=null&&!faixaPrecoMap.get(m).isEmpty())
				   .collect(Collectors.<Moeda,ArrayList<Moeda>>toCollection(()->new ArrayList<Moeda>()));
	}
	
	/**
	 * Returns the first currency with a non-empty list in HashMap iteration order, which ranks
	 * nothing when several qualify, and REAL when none does.
	 */
	public Moeda getMoedaUtilizada() {
		return new Stream<>(faixaPrecoMap.keySet())
				   .filter(m->faixaPrecoMap.get(m)!=null&&!faixaPrecoMap.get(m).isEmpty())
				   .findFirst().orElse(Moeda.REAL);
	}

	/**
	 * A null currency means REAL.
	 */
	public FaixaPrecoProduto getFaixa(Moeda m, BigDecimal qt) {
		   if(m!=null) {
			   return getFaixaFromListQt(getFaixaPrecoProdutoList(m),qt);
		   }else {
			   return getFaixaFromListQt(getFaixaPrecoProdutoList(),qt);
		   }
	}
	
	/**
	 * Lets FaixaUtils choose the range for qt. When it finds none, the list's first range is used,
	 * and an empty list gives null; for example, with ranges [a, b] and no match, a is returned.
	 */
	private FaixaPrecoProduto getFaixaFromListQt(List<FaixaPrecoProduto> list,BigDecimal qt) {
		FaixaPrecoProduto faixa = null;
		faixa = FaixaUtils.<FaixaPrecoProduto>getFaixa(qt, list);
		if (faixa != null) {
		} else {
			if (list.isEmpty() != true) {
				faixa = list.get(0);
			}
		}
		return faixa;
	}
	
	
	
	

	public void addDescontoIcmsDif(String codTipo,BigDecimal desconto) {
		this.mapeamentoDescontoIcmsDif.put(codTipo, desconto);
	}
	
	/**
	 * Looks up by the order type's codTipo, so tipoPedido must not be null, and a code never added
	 * gives null.
	 */
	public BigDecimal getDescontoIcmsDif(TipoPedido tipoPedido) {
		return this.mapeamentoDescontoIcmsDif.get(tipoPedido.getCodTipo());
	}

	public ArrayList<PrecoOriginal> getPrecoOriginalList() {
		return precoOriginalList;
	}

	public void setPrecoOriginalList(List<PrecoOriginal> precoOriginalList) {
		this.precoOriginalList = CollectionUtils.<PrecoOriginal>getArrayList(precoOriginalList);
	}
	
	public void addPrecoOriginal(PrecoOriginal po) {
		this.precoOriginalList.add(po);
	}
	
	/**
	 * Uses only the first stored entry, and an empty list gives null, not zero.
	 */
	public BigDecimal getPrecoOriginal() {
		return this.precoOriginalList.size()>0?this.precoOriginalList.get(0).getVrOriginal():null;
	}

	public Pair<FamiliaProduto, HashMap<TipoDesconto,BigDecimal>> getDescontoVitrine() {
		return descontoVitrine;
	}

	/**
	 * Rebuilds the pair with the map turned into a HashMap through getHashMap when it is present.
	 * The argument pair itself must not be null, because getKey is called on it.
	 */
	public void setDescontoVitrine(Pair<FamiliaProduto, Map<TipoDesconto,BigDecimal>> descontoVitrine) {
		this.descontoVitrine = Pair.<FamiliaProduto, HashMap<TipoDesconto,BigDecimal>>getPair
				(descontoVitrine.getKey(), Toolbox.<Map<TipoDesconto,BigDecimal>, HashMap<TipoDesconto,BigDecimal>>getIfNotNull(descontoVitrine.getValue(), m->CollectionUtils.<TipoDesconto,BigDecimal>getHashMap(m)));
		
	}

	public ArrayList<Campanha> getCampanhas() {
		return campanhas;
	}

	public void setCampanhas(ArrayList<Campanha> campanhas) {
		this.campanhas = campanhas;
	}
	
	/**
	 * A null map resets both fields. Otherwise the null-key entry becomes the default: with
	 * {null=30, "A"=45}, getPrazoMedioCondPgto("A") gives 45 and getPrazoMedioCondPgto("B") gives
	 * 30.
	 */
	public void setPrazoMedioCondPgtoMaxPorOrgVenda(Map<String,Integer> map) {
		if(map==null) {
			this.prazoMedioCondPgtoMaxPorOrgVenda = new HashMap<String,Integer>();
			this.prazoMedioCondPgtoMaxOrgVendaDefault = null;
			return;
		}
		this.prazoMedioCondPgtoMaxPorOrgVenda = CollectionUtils.<String,Integer>getHashMap(map);
		this.prazoMedioCondPgtoMaxOrgVendaDefault = map.get(null);
	}
	
	public HashMap<String,BigDecimal> getMapeamentoDescontoIcmsDif(){
		return this.mapeamentoDescontoIcmsDif;
	}
	
	/**
	 * getOrDefault uses the default only when the code is absent, so a code mapped to null returns
	 * null.
	 */
	public Integer getPrazoMedioCondPgto(String codOrgVenda) {
		return this.prazoMedioCondPgtoMaxPorOrgVenda.getOrDefault(codOrgVenda,this.prazoMedioCondPgtoMaxOrgVendaDefault);
	}

	/**
	 * Null fields add 0, so an instance with all three fields null hashes to 31*(31*(31*1+0)+0)+0
	 * = 29791. It uses the same fields as equals, which keeps the two consistent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Toolbox.<Produto,Integer>getIfNotNull(produto, Produto::hashCode,0);
		result = prime * result + Toolbox.<OrganizacaoVenda,Integer>getIfNotNull(this.organizacaoVenda, OrganizacaoVenda::hashCode, 0);
		result = prime * result + Toolbox.<TabelaPreco,Integer>getIfNotNull(this.tabPreco, TabelaPreco::hashCode, 0);
		return result;
	}

	/**
	 * Compares produto, organizacaoVenda and tabPreco with null-safe equality; ranges, stock and
	 * discounts take no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof Ituto))
			return false;
		
		Ituto other = (Ituto) obj;
		if (produto == null) {
			if (other.produto != null)
				return false;
		} else if (!produto.equals(other.produto))
			return false;
		if (organizacaoVenda == null) {
			if (other.organizacaoVenda != null)
				return false;
		} else if (!organizacaoVenda.equals(other.organizacaoVenda))
			return false;
		if (tabPreco == null) {
			if (other.tabPreco != null)
				return false;
		} else if (!tabPreco.equals(other.tabPreco))
			return false;
		if (tabPreco == null) {
			if (other.tabPreco != null)
				return false;
		} else if (!tabPreco.equals(other.tabPreco))
			return false;
	

		
		return true;
		
	}

	/**
	 * produto must be set, since getDsProduto is called on it with no null check.
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("produto [").append(this.produto.getDsProduto()).append("]");
		return str.toString();
	}

	public TreeSet<FaixaFormula> getFaixasFormula() {
		return faixasFormula;
	}
	
	/**
	 * Adds to the existing set rather than replacing it. The TreeSet orders by FaixaFormula's
	 * ordering and drops any formula that compares equal to one already present.
	 */
	public void setFaixasFormulaList(List<FaixaFormula> faixasFormulaList) {
		this.faixasFormula.addAll(faixasFormulaList);
	} 
	
	public void addFaixaFormula(FaixaFormula faixaFormula) {
		this.faixasFormula.add(faixaFormula);
	} 
	
	/**
	 * Installs the provider on each formula before applying it. Each call appends the computed
	 * ranges to the REAL list again, so a second call adds them twice, and tabPreco must be
	 * non-null.
	 */
	public void calculaFaixasFormula(IntFunction<Function<String,BigDecimal>> cxPretaProvider) {
		new Stream<>(faixasFormula)
		.peek(f->f.setCaixaPreta(cxPretaProvider))
		.map(f->f.apply(this.tabPreco.cdTabPreco)).forEach(this::addFaixaPrecoProduto);
	}
	
	/**
	 * Works like the overload above but keeps whatever provider each formula already holds.
	 */
	public void calculaFaixasFormula() {
		new Stream<>(faixasFormula)
		.map(f->f.apply(this.tabPreco.cdTabPreco)).forEach(this::addFaixaPrecoProduto);
	}

	public Integer getCdSequencialFaixaFormula() {
		return cdSequencialFaixaFormula;
	}

	public void setCdSequencialFaixaFormula(Integer cdSequencialFaixaFormula) {
		this.cdSequencialFaixaFormula = cdSequencialFaixaFormula;
	}
	
	/**
	 * Reads the product's demand map with the organization's key and gives null when the product
	 * has none; produto and organizacaoVenda must be set.
	 */
	public Pair<BigDecimal,BigDecimal> getDemanda(){
		return Toolbox.<Map<String,Pair<BigDecimal,BigDecimal>>,Pair<BigDecimal,BigDecimal>>getIfNotNull
				(produto.getDemanda(), d->d.get(this.organizacaoVenda.getKey()));
	}

}
