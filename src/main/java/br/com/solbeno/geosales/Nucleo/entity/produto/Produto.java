/*
 * Holds the data kept for one product: identification and descriptions, supplier, family and
 * freight class, weights and volume, stock and last-purchase figures, original prices, discount
 * limits and showcase discounts. Identity rests on cdProduto alone: equals, hashCode and getKey
 * all use it, while toString and getLabel build display text from the description. ICMS-difference
 * discounts are stored under an order-type code string and read back through a TipoPedido.
 * Characteristics are kept as a list and indexed by code on first request, an index that
 * setCaracteristicaDTO discards. getProdutoide derives the reduced Produtoide view from the
 * current fields.
 */
package br.com.solbeno.geosales.Nucleo.entity.produto;

import br.com.solbeno.geosales.Nucleo.entity.ClasseFrete;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.ImagemProduto;
import br.com.solbeno.geosales.Nucleo.entity.PrecoOriginal;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Representa um produto. Possui todos os dados pertinentes ao produto.
 */
public class Produto implements IsSerializable, HasLabel, HasKey<Integer> {

	/**
	 * Index of caracteristicaDTO by characteristic code, built only by getCaracteristicaDTOMap. It
	 * is transient, so it is not carried when the object is serialized and is rebuilt on the next
	 * request.
	 */
	private transient Map<Integer, CaracteristicaDTO> caracteristicaDTOMap;	
	private String cdReferencia;
	private ClasseFrete classeFrete;
	private String codigoBarras;
	private boolean contemCampanha;
	private BigDecimal cubagem;
	private String dsReferencia;
	private Date dtUltimaCompra;
	private FamiliaProduto familia;
	private Fornecedor fornecedor;
	private ArrayList<ImagemProduto> imagensProduto;
	private ArrayList<ImagemProduto> imagensProdutosRelacionados;
	private String ncm;
	private String obsProduto;
	private BigDecimal psMinProduto;
	private BigDecimal psProdutoKg;
	private BigDecimal psProdutoKgLiquido;
	private BigDecimal qtBase;
	private BigDecimal qtEstoque;
	private BigDecimal qtUltimaCompra;
	private BigDecimal qtdPalete;
	private UnidadeBase unidadeBasePadrao;
	private BigDecimal vrCustoProduto;
	private BigDecimal vrUltimaCompra;
	/**
	 * These three limits start at ZERO, so their getters return zero rather than null until a
	 * setter replaces them.
	 */
	private BigDecimal pcMaxAcrescimoContaCorrente = BigDecimal.ZERO;
	private BigDecimal pcMaxDescontoContaCorrente = BigDecimal.ZERO;
	private BigDecimal pcDescontoPromocao = BigDecimal.ZERO;
	/**
	 * Starts FALSE, and setFlFracionado turns a null argument into FALSE, so getFlFracionado does
	 * not return null.
	 */
	private Boolean flFracionado = Boolean.FALSE;
	/**
	 * Field initializers run in declaration order, so this takes flFracionado's starting value,
	 * FALSE. Later calls to setFlFracionado do not change it.
	 */
	private Boolean vitrineValida = flFracionado;
	/**
	 * Keyed by the order-type code string. addDescontoIcmsDif writes it and getDescontoIcmsDif
	 * reads it through TipoPedido.getCodTipo().
	 */
	private HashMap<String, BigDecimal> mapeamentoDescontoIcmsDif = new HashMap<String, BigDecimal>();
	/**
	 * Starts as a pair of two nulls, and setDescontoVitrine always stores a new pair, so the
	 * getter returns a pair whose parts may be null.
	 */
	private Pair<FamiliaProduto, HashMap<TipoDesconto, BigDecimal>> descontoVitrine = Pair.getPair(null, null);
	/**
	 * getPrecoOriginal reads only the entry at index 0, so the order of this list decides which
	 * price is reported.
	 */
	private ArrayList<PrecoOriginal> precoOriginalList = new ArrayList<PrecoOriginal>();
	/**
	 * Starts empty. setDemanda replaces the whole map with the caller's instance.
	 */
	private HashMap<String, Pair<BigDecimal, BigDecimal>> demanda = new HashMap<String, Pair<BigDecimal, BigDecimal>>();
	private ArrayList<UnidadeBase> unidadesBaseProduto;
	private ArrayList<String> referencias;

	/* Identificador do Produto */
	private Integer cdProduto;

	/* Descricao do produto */
	private String dsProduto;

	private ArrayList<Integer> codigosAgrupamentoDoProduto;

	private ArrayList<CaracteristicaDTO> caracteristicaDTO;

	/**
	 * Only this constructor creates the unit, reference, grouping and characteristic lists. The
	 * other constructors assign just the code and, where given, the description.
	 */
	public Produto()
	{
		super();
		unidadesBaseProduto = new ArrayList<UnidadeBase>();
		referencias = new ArrayList<String>();
		codigosAgrupamentoDoProduto = new ArrayList<Integer>();
		caracteristicaDTO = new ArrayList<CaracteristicaDTO>();
	}

	public Produto(Integer cdProduto) {
		this.cdProduto = cdProduto;
	}

	public Produto(Integer cdProduto, String dsProduto) {
		this.cdProduto = cdProduto;
		this.dsProduto = dsProduto;
	}

	public Produto(Tripleta tripleta) {
		// The code comes from tripleta.codigo through Integer.valueOf, and the description from
		// tripleta.descricao.
		this(Integer.valueOf(tripleta.codigo), tripleta.descricao);
	}

	/*
	 * Getters e Setters
	 */
	public Produtoide getProdutoide() {
		// Each call builds a new Produtoide from the current values, with dsProduto as its name
		// and cdReferencia as its reference. The family is not passed on, so the result's familia
		// stays null.
		return new Produtoide(getCdProduto(), getDsProduto(), getObsProduto(), getCdReferencia());
	}

	public Integer getCdProduto() {
		return this.cdProduto;
	}

	public void setCdProduto(Integer cdProduto) {
		this.cdProduto = cdProduto;
	}

	public String getDsProduto() {
		return this.dsProduto;
	}

	public void setDsProduto(String dsProduto) {
		this.dsProduto = dsProduto;
	}

	public BigDecimal getQtEstoque() {
		return this.qtEstoque;
	}

	public void setQtEstoque(BigDecimal qtEstoque) {
		this.qtEstoque = qtEstoque;
	}

	public BigDecimal getPcMaxAcrescimoContaCorrente() {
		return this.pcMaxAcrescimoContaCorrente;
	}

	public void setPcMaxAcrescimoContaCorrente(BigDecimal pcMaxAcrescimoContaCorrente) {
		this.pcMaxAcrescimoContaCorrente = pcMaxAcrescimoContaCorrente;
	}

	public BigDecimal getPcMaxDescontoContaCorrente() {
		return this.pcMaxDescontoContaCorrente;
	}

	public void setPcMaxDescontoContaCorrente(BigDecimal pcMaxDescontoContaCorrente) {
		this.pcMaxDescontoContaCorrente = pcMaxDescontoContaCorrente;
	}

	public BigDecimal getPcDescontoPromocao() {
		return this.pcDescontoPromocao;
	}

	public void setPcDescontoPromocao(String valor) {
		// Unlike the other numeric setters, this one takes text and parses it into a new
		// BigDecimal.
		this.pcDescontoPromocao = new BigDecimal(valor);
	}

	public String getObsProduto() {
		return this.obsProduto;
	}

	public void setObsProduto(String obsProduto) {
		this.obsProduto = obsProduto;
	}

	public BigDecimal getPsProdutoKg() {
		return this.psProdutoKg;
	}

	public void setPsProdutoKg(BigDecimal valor) {
		// The field receives a new BigDecimal built from the argument, not the argument object
		// itself.
		this.psProdutoKg = new BigDecimal(valor);
	}
	
	/**
	 * Peso mínimo do produto.
	 */
	public BigDecimal getPsMinProduto() {
        return psMinProduto;
    }
	
	/**
     * Peso mínimo do produto.
     */
    public void setPsMinProduto(BigDecimal value) {
        psMinProduto = value;
    }

	public Boolean getFlFracionado() {
		return flFracionado;
	}

	public void setFlFracionado(Boolean fracionado) {
		flFracionado = fracionado == null ? Boolean.FALSE : fracionado;
	}

	public BigDecimal getVrCustoProduto() {
		return this.vrCustoProduto;
	}

	public void setVrCustoProduto(BigDecimal vrCustoProduto) {
		this.vrCustoProduto = vrCustoProduto;
	}

	public void setVitrineValida(Boolean value) {
		this.vitrineValida = value;
	}

	public boolean isVitrineValida() {
		return (vitrineValida);
	}

	public BigDecimal getQtdPalete() {
		return this.qtdPalete;
	}

	public void setQtdPalete(BigDecimal qtdPalete) {
		this.qtdPalete = qtdPalete;
	}

	public String getCdReferencia() {
		return this.cdReferencia;
	}

	public void setCdReferencia(String cdReferencia) {
		this.cdReferencia = cdReferencia;
	}

	public String getDsReferencia() {
		return this.dsReferencia;
	}

	public void setDsReferencia(String dsReferencia) {
		this.dsReferencia = dsReferencia;
	}

	public BigDecimal getQtBase() {
		return this.qtBase;
	}

	public void setQtBase(BigDecimal qtBase) {
		this.qtBase = qtBase;
	}

	public Integer getCdFornecedor() {
		// Returns null when no supplier is set, instead of dereferencing it. getCdFamilia below
		// does the same for the family.
		return this.fornecedor != null ? this.fornecedor.getCodigo() : null;
	}

	public Fornecedor getFornecedor() {
		return this.fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Integer getCdFamilia() {
		return this.familia != null ? this.familia.getCdFamilia() : null;
	}

	public FamiliaProduto getFamilia() {
		return this.familia;
	}

	public void setFamilia(FamiliaProduto familia) {
		this.familia = familia;
	}

	public ClasseFrete getClasseFrete() {
		return this.classeFrete;
	}

	public void setClasseFrete(ClasseFrete classeFrete) {
		this.classeFrete = classeFrete;
	}

	public UnidadeBase getUnidadeBasePadrao() {
		return this.unidadeBasePadrao;
	}

	public void setUnidadeBasePadrao(UnidadeBase value) {
		this.unidadeBasePadrao = value;
	}

	public ArrayList<UnidadeBase> getUnidadesBaseProduto() {
		return this.unidadesBaseProduto;
	}

	public void setUnidadesBaseProduto(List<UnidadeBase> list) {
		// The List given here is converted by CollectionUtils.getArrayList into the ArrayList type
		// that the field and its getter use.
		this.unidadesBaseProduto = CollectionUtils.getArrayList(list);
	}

	public void addDescontoIcmsDif(String codTipo, BigDecimal desconto) {
		// A second call with the same codTipo replaces the earlier discount.
		mapeamentoDescontoIcmsDif.put(codTipo, desconto);
	}

	public BigDecimal getDescontoIcmsDif(TipoPedido cdTipo) {
		// Returns null when no discount was added for this order type's code. cdTipo itself must
		// not be null, since getCodTipo is called on it.
		return mapeamentoDescontoIcmsDif.get(cdTipo.getCodTipo());
	}

	public ArrayList<String> getReferencias() {
		return this.referencias;
	}

	public void setReferencias(List<String> refs) {
		this.referencias = CollectionUtils.getArrayList(refs);
	}

	public Pair<FamiliaProduto, HashMap<TipoDesconto, BigDecimal>> getDescontoVitrine() {
		return descontoVitrine;
	}

	public void setDescontoVitrine(Pair<FamiliaProduto, Map<TipoDesconto, BigDecimal>> par) {
		// The key is kept as given. The value map goes through CollectionUtils.getHashMap only
		// when it is not null, so a null map stays null. par itself must not be null.
		this.descontoVitrine = Pair.getPair(par.getKey(), Toolbox.getIfNotNull(par.getValue(), CollectionUtils::getHashMap));
	}

	/**
	 * @return the precoOriginalList
	 */
	public ArrayList<PrecoOriginal> getPrecoOriginalList() {
		return this.precoOriginalList;
	}

	/**
	 * @param precos the precoOriginalList to set
	 */
	public void setPrecoOriginalList(List<PrecoOriginal> precos) {
		this.precoOriginalList = CollectionUtils.getArrayList(precos);
	}

	public void addPrecoOriginal(PrecoOriginal precoOriginal) {
		// Appends to the end of the list, so getPrecoOriginal keeps reporting whichever price is
		// first.
		this.precoOriginalList.add(precoOriginal);
	}

	public BigDecimal getPrecoOriginal() {
		// Returns the vrOriginal of the first entry, or null when the list is empty. For example,
		// after adding prices 10 and 12 in that order, it returns 10.
		return this.precoOriginalList.size() > 0 ? precoOriginalList.get(0).getVrOriginal() : null;
	}

	public ArrayList<Integer> getCodigosAgrupamentoDoProduto() {
		return this.codigosAgrupamentoDoProduto;
	}

	public void setCodigosAgrupamentoDoProduto(List<Integer> codigos) {
		this.codigosAgrupamentoDoProduto = CollectionUtils.getArrayList(codigos);
	}

	public void putCodAgrupamentoProduto(Integer codAgrupamento) {
		// Appends without checking for duplicates, so the same grouping code can appear more than
		// once.
		this.codigosAgrupamentoDoProduto.add(codAgrupamento);
	}

	/**
	 * @return the imagensProduto
	 */
	public ArrayList<ImagemProduto> getImagensProduto() {
		return this.imagensProduto;
	}

	/**
	 * @param imagensProduto the imagensProduto to set
	 */
	public void setImagensProduto(ArrayList<ImagemProduto> imagensProduto) {
		this.imagensProduto = imagensProduto;
	}

	/**
	 * @return the imagensProdutosRelacionados
	 */
	public ArrayList<ImagemProduto> getImagensProdutosRelacionados() {
		return this.imagensProdutosRelacionados;
	}

	/**
	 * @param imagensProdutosRelacionados the imagensProdutosRelacionados to set
	 */
	public void setImagensProdutosRelacionados(ArrayList<ImagemProduto> imagensProdutosRelacionados) {
		this.imagensProdutosRelacionados = imagensProdutosRelacionados;
	}

	public Map<Integer, CaracteristicaDTO> getCaracteristicaDTOMap() {
		if (caracteristicaDTOMap == null) {
			// Built once from the current list and then reused. Changes made directly to the list
			// returned by getCaracteristicaDTO do not reach the map until setCaracteristicaDTO is
			// called. Two entries with the same cdCaracteristica make Collectors.toMap throw
			// IllegalStateException.
			caracteristicaDTOMap = caracteristicaDTO.stream().collect(Collectors.toMap(CaracteristicaDTO::getCdCaracteristica, Function.identity()));
		}
		return caracteristicaDTOMap;
	}
	
	public ArrayList<CaracteristicaDTO> getCaracteristicaDTO() {
		return caracteristicaDTO;
	}

	public void setCaracteristicaDTO(ArrayList<CaracteristicaDTO> caracteristicaDTO) {
		// The cached index is cleared before the list is replaced, so the next
		// getCaracteristicaDTOMap call rebuilds it from the new list.
		this.caracteristicaDTOMap = null;
		this.caracteristicaDTO = caracteristicaDTO;
	}

	public HashMap<String, Pair<BigDecimal, BigDecimal>> getDemanda() {
		return demanda;
	}

	public void setDemanda(HashMap<String, Pair<BigDecimal, BigDecimal>> demanda) {
		this.demanda = demanda;
	}
	
	public String getIdCodigoReferencia() {
		// Joins the code and the reference with a hyphen. For example, code 12 and reference "AB"
		// give "12-AB".
		return cdProduto + "-" + cdReferencia;
	}
	
	public Date getDtUltimaCompra() {
		return this.dtUltimaCompra;
	}
	
	public String getDtUltimaCompraFormatada() {
		// Returns null when there is no purchase date. Otherwise the date is written with "-" as
		// separator in DateFormat.DMY order.
		return this.dtUltimaCompra != null ? this.dtUltimaCompra.toString("-", DateFormat.DMY) : null;
	}
	
	public void setDtUltimaCompra(Date dtUltimaCompra) {
		this.dtUltimaCompra = dtUltimaCompra;
	}	
	
	public BigDecimal getQtUltimaCompra() {
		return this.qtUltimaCompra;
	}
	
	public void setQtUltimaCompra(BigDecimal qtUltimaCompra) {
		this.qtUltimaCompra = qtUltimaCompra;
	}
	
	public BigDecimal getVrUltimaCompra() {
		return this.vrUltimaCompra;
	}
	
	public void setVrUltimaCompra(BigDecimal vrUltimaCompra) {
		this.vrUltimaCompra = vrUltimaCompra;
	}
	
	public boolean isContemCampanha() {
		return contemCampanha;
	}
	
	public void setContemCampanha(boolean contemCampanha) {
		this.contemCampanha = contemCampanha;
	}
	
	public String getNcm() {
		return this.ncm;
	}
	
	public void setNcm(String ncm) {
		this.ncm = ncm;
	}
	
	public String getCodigoBarras() {
		return this.codigoBarras;
	}
	
	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}
	
	public BigDecimal getCubagem() {
		return this.cubagem;
	}
	
	public void setCubagem(BigDecimal cubagem) {
		this.cubagem = cubagem;
	}
	
	/**
	 * Peso líquido do produto.
	 */
	public BigDecimal getPsProdutoKgLiquido() {
	    return psProdutoKgLiquido;
	}
	
	/**
     * Peso líquido do produto.
     */
	public void setPsProdutoKgLiquido(BigDecimal value) {
	    psProdutoKgLiquido = value;
	}

	@Override
	public int hashCode() {
		// Uses the code's int value, so products that are equal by code hash alike. Without a code
		// it falls back to the identity hash, which matches equals, because a product without a
		// code is equal only to itself.
		return this.cdProduto != null ? this.cdProduto : super.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof Produto)) {
			return false;
		}

		final Produto outro = (Produto) obj;

		// Equal only when this code is set and equals the other's code. Description, reference and
		// every other field are ignored, so two instances with code 7 are equal even if their
		// descriptions differ.
		return (this.cdProduto != null && this.cdProduto.equals(outro.cdProduto));
	}

	@Override
	public String toString() {
		// Returns the bare description, which is null when none was set.
		return this.dsProduto;
	}

	@Override
	public Integer getKey() {
		return cdProduto;
	}

	@Override
	public String getLabel() {
	    // Description and reference joined by " - ". For example, "Cimento" with reference "C50"
	    // gives "Cimento - C50".
	    return dsProduto + " - " + cdReferencia;
	}

	/**
	 * Comparator that orders FaixaPrecoProduto price ranges by their lower bound. It implements
	 * IsSerializable so it can travel with serialized objects.
	 */
	protected static final class FaixaPrecoSorter implements Comparator<FaixaPrecoProduto>, IsSerializable {
		FaixaPrecoSorter() {
		}

		@Override
		public int compare(FaixaPrecoProduto primeira, FaixaPrecoProduto segunda) {
			// Compares the two getMin() values with compareTo, which gives ascending order. For
			// example, ranges with minimums 10, 1 and 5 sort as 1, 5, 10.
			return primeira.getMin().compareTo(segunda.getMin());
		}
	}
}
