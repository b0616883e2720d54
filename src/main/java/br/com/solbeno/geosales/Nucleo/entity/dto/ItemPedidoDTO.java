/*
 * Holds one order item's quantity, prices, freight, taxes, discounts and per-currency price bands,
 * and derives totals from them. The base unit's conversion factor turns the raw quantity into a
 * converted quantity, which drives freight totals, weight, band lookup and the tax bases. The PIS
 * discount, COFINS discount and ICMS differential are computed on first read and cached in their
 * fields, and each base is chained on the previous one, so taxation, original price, quantity and
 * bands must be set before the first read. Static helpers build the displayed price breakdown and
 * aggregate item lists by movement type, weight, commission and financial discount.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.CaracteristicaValor;
import br.com.solbeno.geosales.Nucleo.entity.DecomposicaoPreco;
import br.com.solbeno.geosales.Nucleo.entity.DecomposicaoPrecoTaxaCambial;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.MapeamentoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.MapeamentoDescontoFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoRel;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.TipoMovimentoAgrupadoPedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.CompoeFrete;
import br.com.solbeno.geosales.Nucleo.enumeration.DescontoTipo;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.UnidadeBasePadrao;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.FaixaUtils;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Classe serializavel para transferencia dos ItemPedidoDTO.
 */
public class ItemPedidoDTO implements IsSerializable {

	private Long nrItemPedido;
	private BigDecimal qtItem;
	private BigDecimal vrItem;
	private BigDecimal vrOriginal;
	private BigDecimal vrImpostos;
	private BigDecimal vrCusto;
	private BigDecimal vrFrete;
	private BigDecimal vrIPI;
	private BigDecimal vrICMS;
	private BigDecimal vrICMSTotal;
	/**
	 * Null means not computed yet; getVrICMSDifTotal fills and caches it on first read, and
	 * setting null again forces a recomputation.
	 */
	private BigDecimal vrICMSDifTotal;
	private BigDecimal vrICMSST;
	private BigDecimal vrPISTotal;
	/**
	 * Same lazy null-then-cache rule as the ICMS differential; its value also feeds the COFINS
	 * base.
	 */
	private BigDecimal vrDescPISTotal;
	private BigDecimal vrCofinsTotal;
	/**
	 * Lazily cached like the PIS discount; the ICMS differential base subtracts it, so it is
	 * computed before that value.
	 */
	private BigDecimal vrDescCofinsTotal;
	private BigDecimal vrSellin;
	private BigDecimal vrMinimo;
	private BigDecimal vrRentabilidade;
	private BigDecimal prComissao;
	private BigDecimal vrRentabilidadePercentual;
	/**
	 * When null, the getter uses the converted quantity, so band selection follows the item
	 * quantity unless this override is set.
	 */
	private BigDecimal qtConsideradoEscalonamento;
	private BigDecimal vrItemMoeda;
	/**
	 * When set, every band copied by getFaixaPrecoBruto has its prices multiplied by this rate.
	 */
	private BigDecimal vrTaxaCambio;
	/**
	 * Takes precedence over vrFrete in getVrFreteConsiderado whenever it is non-null.
	 */
	private BigDecimal vrFreteManual;
	private int cdSequencialFaixaPreco;
    /**
     * Keyed by an Integer; adding a pair with an existing key replaces the earlier value.
     */
    private HashMap<Integer, CaracteristicaValor> caracteristicaValorMap = new HashMap<Integer, CaracteristicaValor>();
    /**
     * When true, the three lazy tax totals resolve to zero and the breakdown omits the PIS/COFINS
     * and ICMS differential lines.
     */
    private boolean desprezaIcmsPisCofins = false;
	private boolean freteComoDesconto;
	/**
	 * With this true and freteComoDesconto false, freight is added to the unit value used as the
	 * tax base.
	 */
	private boolean abatimentoValorFrete;
	private boolean utilizaMoedaEstrangeira;
	private boolean utilizaMarkupAlternativo;


	protected Produto produto;
	private TipoPedido tipoMovimentoItem;

	private MapeamentoDesconto mapeamentoDescontos = new MapeamentoDesconto();
    private MapeamentoDescontoFinanceiro mapeamentoDescontosFinanceiro = new MapeamentoDescontoFinanceiro();

	private UnidadeBase unidadeBase;
	private Moeda moeda;
	private Lote lote;
	private Tributacao tributacaoUsada;
	/**
	 * One band list per currency; setFaixaPrecoMap stores copies of the lists, and
	 * getFaixaPrecoProdutoList hands out copies again.
	 */
	private HashMap<Moeda, ArrayList<FaixaPrecoProduto>> faixaPrecoMap = new HashMap<>();
    private ArrayList<TipoBlocPedidoRel> pendenciasItens;

	public Long getNrItemPedido() { return nrItemPedido; }
	public void setNrItemPedido(Long nrItemPedido) { this.nrItemPedido = nrItemPedido; }

	public BigDecimal getQtItem() { return this.qtItem;	}
	public void setQtItem(BigDecimal qtItem) {	this.qtItem = qtItem; }

	public BigDecimal getVrItem() {
		return this.vrItem;
	}
	public void setVrItem(BigDecimal vrItem) {
		this.vrItem = vrItem;
	}

	public BigDecimal getVrOriginal() {
		return vrOriginal;
	}

	public BigDecimal getVrImpostos() {
		return this.vrImpostos;
	}
	public void setVrImpostos(BigDecimal vrImpostos) { this.vrImpostos = vrImpostos; }

	public BigDecimal getVrCusto() {
		return this.vrCusto;
	}
	public void setVrCusto(BigDecimal vrCusto) {	this.vrCusto = vrCusto;	}

	public BigDecimal getVrFrete() {
		return vrFrete;
	}

	public BigDecimal getVrFreteTotal() {
		// Unit freight times converted quantity, for example 2 × (3 boxes × 12) = 72; zero when no
		// unit freight is set.
		return Toolbox.getIfNotNull(vrFrete, frete -> frete.multiply(getQtItemConv()), BigDecimal.ZERO);
	}

	public void setVrFrete(BigDecimal vrFrete) {
		this.vrFrete = vrFrete;
	}

	public BigDecimal getVrIPI()
	{ return this.vrIPI; }
	public void setVrIPI(BigDecimal vrIPI)
	{ this.vrIPI = vrIPI; }

	public BigDecimal getVrICMS()
	{ return this.vrICMS; }
	public void setVrICMS(BigDecimal vrICMS)
	{ this.vrICMS = vrICMS; }

	public BigDecimal getVrICMSTotal()
	{ return this.vrICMSTotal; }
	public void setVrICMSTotal(BigDecimal vrICMSTotal)
	{ this.vrICMSTotal = vrICMSTotal; }


	/**
	 * Computed only once: with taxation that has the differential enabled and taxes not
	 * disregarded it takes calculaIcmsDif, otherwise zero, and the result sticks until the setter
	 * changes it.
	 */
	public BigDecimal getVrICMSDifTotal() {
		if (this.vrICMSDifTotal == null)
		{
			if (this.tributacaoUsada != null && this.tributacaoUsada.isCalculoDifIcms() && !desprezaIcmsPisCofins) {
				this.vrICMSDifTotal = calculaIcmsDif();
			} else {
				this.vrICMSDifTotal = BigDecimal.ZERO;
			}
		}
		return vrICMSDifTotal;
	}

	/**
	 * Requires tributacaoUsada to be set. The rate is a percentage, so moving the point two places
	 * turns base 80 × rate 5 = 400 into 4.00.
	 */
	public BigDecimal calculaIcmsDif() {
		return getVrTotalBaseCalculoIcmsDif().multiply(getTributacaoUsada().getPrAliqIcmsDif()).movePointLeft(2);
	}

	/**
	 * Third link of the chain: the COFINS base minus the COFINS discount, so reading it may
	 * trigger both earlier lazy computations.
	 */
	public BigDecimal getVrTotalBaseCalculoIcmsDif() {
		return getVrTotalBaseCalculoDescCofins().subtract(getVrDescCofinsTotal());
	}

	public void setVrICMSDifTotal(BigDecimal vrICMSDifTotal) {
		this.vrICMSDifTotal = vrICMSDifTotal;
	}

	public BigDecimal getVrICMSST()
	{ return this.vrICMSST; }
	public void setVrICMSST(BigDecimal vrICMSST)
	{ this.vrICMSST = vrICMSST; }

	public BigDecimal getVrPISTotal()
	{ return this.vrPISTotal; }
	public void setVrPISTotal(BigDecimal vrPISTotal)
	{ this.vrPISTotal = vrPISTotal; }

	/**
	 * Lazy like the ICMS differential: computed only when the taxation enables the PIS discount
	 * and taxes are not disregarded, otherwise cached as zero.
	 */
	public BigDecimal getVrDescPISTotal()
	{
		if (this.vrDescPISTotal == null)
		{
			if (tributacaoUsada != null && tributacaoUsada.isCalculoDescPis() && !desprezaIcmsPisCofins) {
				this.vrDescPISTotal = calculaDescPis();
			}else{
				this.vrDescPISTotal = BigDecimal.ZERO;
			}
		}
		return this.vrDescPISTotal;
	}

	/**
	 * Requires tributacaoUsada; base 50 with rate 1.65 gives 82.5 shifted two places, 0.825.
	 */
	public BigDecimal calculaDescPis() {
		return getVrTotalBaseCalculoDescPis().multiply(getTributacaoUsada().getPrAliqDescPis()).movePointLeft(2);
	}

	/**
	 * First link of the chain of tax bases; the COFINS and ICMS differential bases both start from
	 * this value.
	 */
	public BigDecimal getVrTotalBaseCalculoDescPis() {
		// With a zero converted quantity, the base falls back to the suggested price of the band
		// for quantity zero. Otherwise it is vrOriginal times the converted quantity, for example
		// 10 × 5 = 50. When no bands exist for the currency, the base is zero.
		return BigDecimalUtils.equalsZeroWithPrecision(getQtItemConv()) ? Toolbox.getIfNotNull(getFaixa(moeda, BigDecimal.ZERO), FaixaPrecoProduto::getVrPrecoSugerido, BigDecimal.ZERO) : getVrOriginal().multiply(getQtItemConv());
	}

	public void setVrDescPISTotal(BigDecimal vrDescPISTotal) {	this.vrDescPISTotal = vrDescPISTotal; }

	public BigDecimal getVrCofinsTotal()
	{ return this.vrCofinsTotal; }
	public void setVrCofinsTotal(BigDecimal vrCofinsTotal)
	{ this.vrCofinsTotal = vrCofinsTotal; }

	/**
	 * Computed once from calculaDescCofins when enabled, else zero; reading it first triggers the
	 * PIS discount through its base.
	 */
	public BigDecimal getVrDescCofinsTotal()
	{
		if (this.vrDescCofinsTotal == null)
		{
			if (tributacaoUsada != null && tributacaoUsada.isCalculoDescCofins() && !desprezaIcmsPisCofins)
			{
				this.vrDescCofinsTotal = calculaDescCofins();
			}
			else
			{
				this.vrDescCofinsTotal = BigDecimal.ZERO;
			}
		}
		return this.vrDescCofinsTotal;
	}

	/**
	 * Requires tributacaoUsada; the percentage rate is applied to the COFINS base and shifted two
	 * places into a value.
	 */
	public BigDecimal calculaDescCofins() {
		return getVrTotalBaseCalculoDescCofins().multiply(getTributacaoUsada().getPrAliqDescCofins()).movePointLeft(2);
	}

	/**
	 * The PIS base minus the PIS discount, so COFINS is charged on what remains after PIS.
	 */
	public BigDecimal getVrTotalBaseCalculoDescCofins() {
		return getVrTotalBaseCalculoDescPis().subtract(getVrDescPISTotal());
	}

	public void setVrDescCofinsTotal(BigDecimal vrDescCofinsTotal) {
		this.vrDescCofinsTotal = vrDescCofinsTotal;
	}

	public void setVrOriginal(BigDecimal vrOriginal)
	{ this.vrOriginal = vrOriginal; }

	public BigDecimal getVrSellin() {
		return this.vrSellin;
	}
	public void setVrSellin(BigDecimal vrSellin) {
		this.vrSellin = vrSellin;
	}

	public BigDecimal getVrMinimo() {
		return this.vrMinimo;
	}
	public void setVrMinimo(BigDecimal vrMinimo) {
		this.vrMinimo = vrMinimo;
	}

	public BigDecimal getVrRentabilidade() {
		return vrRentabilidade;
	}
	public void setVrRentabilidade(BigDecimal vrRentabilidade) {
		this.vrRentabilidade = vrRentabilidade;
	}

	public BigDecimal getPrComissao() {
		return prComissao;
	}
	public void setPrComissao(BigDecimal prComissao) {
		this.prComissao = prComissao;
	}

	public BigDecimal getVrRentabilidadePercentual() { return vrRentabilidadePercentual; }
	public void setVrRentabilidadePercentual(BigDecimal vrRentabilidadePercentual) { this.vrRentabilidadePercentual = vrRentabilidadePercentual; }

	/**
	 * Uses the raw quantity, not the converted one; zero when no unit rentability is set.
	 */
	public BigDecimal getVrRentabilidadeTotal() {
		return Toolbox.getIfNotNull(getVrRentabilidade(), rentabilidade -> getQtItem().multiply(rentabilidade), BigDecimal.ZERO);
	}
	
	public BigDecimal getQtConsideradoEscalonamento() {
		return Toolbox.elvis(this.qtConsideradoEscalonamento, getQtItemConv());
	}
	public void setQtConsideradoEscalonamento(BigDecimal qtConsideradoEscalonamento) {
		this.qtConsideradoEscalonamento = qtConsideradoEscalonamento;
	}

	public BigDecimal getVrItemMoeda() {
		return vrItemMoeda;
	}
	public void setVrItemMoeda(BigDecimal vrItemMoeda) {
		this.vrItemMoeda = vrItemMoeda;
	}	

	public BigDecimal getVrTaxaCambio() {
		return vrTaxaCambio;
	}
	public void setVrTaxaCambio(BigDecimal vrTaxaCambio) {
		this.vrTaxaCambio = vrTaxaCambio;
	}	

	public BigDecimal getVrFreteManual() {
		return vrFreteManual;
	}
	public void setVrFreteManual(BigDecimal vrFreteManual) {
		this.vrFreteManual = vrFreteManual;
	}

	public int getCdSequencialFaixaPreco() {
		return cdSequencialFaixaPreco;
	}
	public void setCdSequencialFaixaPreco(int cdSequencialFaixaPreco) {
		this.cdSequencialFaixaPreco = cdSequencialFaixaPreco;
	}
	
	/**
	 * Metodo que deve ser utilizado qdo o item do pedido não sofre tributações
	 * do pis, cofins e icms.
	 */
	public boolean isDesprezaIcmsPisCofins(){
		return this.desprezaIcmsPisCofins;
	}
	public void setDesprezaIcmsPisCofins(boolean desprezaIcmsPisCofins) {
		this.desprezaIcmsPisCofins = desprezaIcmsPisCofins;
	}

	public boolean isFreteComoDesconto() {
		return freteComoDesconto;
	}
	public void setFreteComoDesconto(boolean freteComoDesconto) {
		this.freteComoDesconto = freteComoDesconto;
	}
	public boolean isAbatimentoValorFrete() {
		return abatimentoValorFrete;
	}
	public void setAbatimentoValorFrete(boolean abatimentoValorFrete) {
		this.abatimentoValorFrete = abatimentoValorFrete;
	}
	
	public boolean isUtilizaMoedaEstrangeira() {
		return utilizaMoedaEstrangeira;
	}
	public void setUtilizaMoedaEstrangeira(boolean utilizaMoedaEstrangeira) {
		this.utilizaMoedaEstrangeira = utilizaMoedaEstrangeira;
	}	

	/**
	 * The base unit only gates the lookup; the value is the product weight, or 1 when the product
	 * has none.
	 */
	public BigDecimal getPsProdutoKg() {
		return Toolbox.getIfNotNull(unidadeBase, base -> Toolbox.elvis(produto.getPsProdutoKg(), BigDecimal.ONE));
	}

	public BigDecimal getPsProdutoKgConv() {
		// Conversion factor, or 1 when null, times the product weight, for example 12 × 0.5 = 6;
		// without a base unit it is the plain product weight.
		return Toolbox.getIfNotNull(unidadeBase, base -> Toolbox.elvis(base.getQtConversao(), BigDecimal.ONE).multiply(produto.getPsProdutoKg()), produto.getPsProdutoKg());
	}

	public BigDecimal getVrComissao() {
		// Unit price times the percentage, shifted two places, times the raw quantity: 20 × 5 =
		// 100 becomes 1.00, × 3 = 3.00.
		return Toolbox.getIfNotNull(prComissao, comissao -> getVrItem().multiply(comissao).movePointLeft(2).multiply(getQtItem()));
	}

	public BigDecimal getValorTotalFaturado(){
		// A movement type whose code is "6", in any case, bills nothing; every other item, or one
		// without a type, bills its full total.
		return tipoMovimentoItem != null && tipoMovimentoItem.getCodTipo().equalsIgnoreCase("6") ? BigDecimal.ZERO : getVrItemTotal();
	}

	public BigDecimal getVrItemTotal(){
		// Uses the raw quantity, unlike the freight and tax bases, which use the converted one.
		return getVrItem().multiply(qtItem);
	}

	public BigDecimal getVrFreteNullSafe(){
		return Toolbox.elvis(getVrFreteConsiderado(), BigDecimal.ZERO);
	}
	/**
	 * Manual freight wins over the stored freight; the result is null only when neither is set.
	 */
	public BigDecimal getVrFreteConsiderado(){
		return Toolbox.elvis(getVrFreteManual(), getVrFrete());
	}

	public BigDecimal getVrUnitarioBaseCalculoImposto(){
		// Freight is added only when it is deducted from the value and not treated as a discount;
		// for example 10 + freight 2 = 12.
		if(!freteComoDesconto && abatimentoValorFrete){
			return getVrItem().add(getVrFreteNullSafe());
		}
		return getVrItem();
	}

	public TipoPedido getTipoMovimentoItem() {
		return tipoMovimentoItem;
	}

	public void setTipoMovimentoItem(TipoPedido tipoMovimentoItem) {
		this.tipoMovimentoItem = tipoMovimentoItem;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public FaixaPrecoProduto getFaixaPrecoBrutoUsada() {
		// Band chosen for the escalation quantity, which drives quantity discounts in the
		// breakdown.
		return getFaixaPrecoBruto(getQtConsideradoEscalonamento());
	}

	public FaixaPrecoProduto getFaixaPrecoBrutoUsadaZero() {
		// Band for quantity zero, which the breakdown treats as the table price.
		return getFaixaPrecoBruto(BigDecimal.ZERO);
	}

	private FaixaPrecoProduto getFaixaPrecoBruto(BigDecimal qtReferencia) {
		// Works on a copy so the exchange rate is not applied to the band held in faixaPrecoMap;
		// with no band at all an empty band is returned instead of null.
		FaixaPrecoProduto faixaPrecoProduto = getFaixa(moeda, qtReferencia);
		if (faixaPrecoProduto != null) {
			// copia da faixa, convertida pela taxa de cambio quando informada
			FaixaPrecoProduto faixaConvertida = new FaixaPrecoProduto(faixaPrecoProduto);
			Optional.ofNullable(getVrTaxaCambio()).ifPresent(faixaConvertida::multiplicaPreco);
			return faixaConvertida;
		}
		return new FaixaPrecoProduto();
	}

	public UnidadeBase getUnidadeBase() {
		return unidadeBase;
	}

	public void setUnidadeBase(UnidadeBase unidadeBase) {
		this.unidadeBase = unidadeBase;
	}

	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	public Lote getLote() {
		return lote;
	}

	public void setLote(Lote lote) {
		this.lote = lote;
	}

	public Tributacao getTributacaoUsada() {
		return tributacaoUsada;
	}

	public void setTributacaoUsada(Tributacao tributacaoUsada) {
		this.tributacaoUsada = tributacaoUsada;
	}

	public BigDecimal getPsTotal() {
		// Converted quantity times the product weight, or 1 when the product has none.
		return getQtItemConv().multiply(Toolbox.elvis(produto.getPsProdutoKg(), BigDecimal.ONE));
	}

	public BigDecimal getQtItemConv(){
		// Raw quantity times the conversion factor, for example 3 boxes × 12 = 36; zero when the
		// quantity is null.
		BigDecimal qtConv = getQtConv();
		return Toolbox.getIfNotNull(qtItem, qt -> qtConv.multiply(qt), BigDecimal.ZERO);
	}

	public BigDecimal getQtConv(){
		// Falls back to 1 when there is no base unit or its factor is null or zero, so a missing
		// factor never zeroes the quantity.
		return unidadeBase != null && !BigDecimalUtils.equalsZeroWithPrecision(Toolbox.elvis(unidadeBase.getQtConversao(), BigDecimal.ZERO)) ? unidadeBase.getQtConversao() : BigDecimal.ONE;
	}

	public Map<MomentoDesconto, BigDecimal> getDescontosMomentos() {
		return this.mapeamentoDescontos.getDescontosMomentos();
	}

	public MapeamentoDesconto getMapeamentoDescontos() {
		return mapeamentoDescontos;
	}

	public void putDesconto(DescontoAplicado descontoAplicado) {
		// Stores the discount under the key the discount itself reports.
		putDesconto(descontoAplicado.getDescontoKey(), descontoAplicado);
	}

	public void putDesconto(DescontoAplicado.DescontoKey descontoKey, DescontoAplicado descontoAplicado) {
		this.mapeamentoDescontos.put(descontoKey, descontoAplicado);
	}

	public void setDescontos(MapeamentoDesconto mapeamentoDescontos) {
		this.mapeamentoDescontos = mapeamentoDescontos;
	}

	public void putDesconto(TipoDesconto tipoDesconto, BigDecimal desconto) {
		putDesconto(tipoDesconto, desconto, null);
	}

	/**
	 * A null percentage is stored as zero; the item discount type may be null, as the two-argument
	 * overload passes.
	 */
	public void putDesconto(TipoDesconto tipoDesconto, BigDecimal desconto, TipoItemPedidoDesconto tipoItemDesconto) {
		BigDecimal value = desconto == null ? BigDecimal.ZERO : desconto;
		DescontoAplicado descontoAplicado = new DescontoAplicado(tipoDesconto);
		descontoAplicado.setDesconto(value);
		descontoAplicado.setTipoItemPedidoDesconto(tipoItemDesconto);
		putDesconto(descontoAplicado);
	}
	
	public void putDescontoFinanceiro(DescontoFinanceiroAplicado descontoFinanceiroAplicado) {
		putDescontoFinanceiro(descontoFinanceiroAplicado.getDsDesconto(), descontoFinanceiroAplicado);
	}

	public void putDescontoFinanceiro(String dsDesconto, DescontoFinanceiroAplicado descontoFinanceiroAplicado) {
		this.mapeamentoDescontosFinanceiro.put(dsDesconto, descontoFinanceiroAplicado);
	}	
	
	public void putDescontoFinanceiro(String dsDesconto, BigDecimal desconto) {
		// A null percentage becomes zero, and the description doubles as the map key.
		BigDecimal value = desconto == null ? BigDecimal.ZERO : desconto;
		DescontoFinanceiroAplicado descontoFinanceiroAplicado = new DescontoFinanceiroAplicado();
		descontoFinanceiroAplicado.setDsDesconto(dsDesconto);
		descontoFinanceiroAplicado.setPrDesconto(value);
		putDescontoFinanceiro(descontoFinanceiroAplicado);
	}	

	public BigDecimal getDesconto(TipoDesconto tipoDesconto) {
		// Zero when no discount of that type is mapped, so callers never get null here.
		return Toolbox.elvis(mapeamentoDescontos.getDesconto(tipoDesconto), BigDecimal.ZERO);
	}

   public MapeamentoDescontoFinanceiro getMapeamentoDescontosFinanceiros() {
	      return this.mapeamentoDescontosFinanceiro;
    }

   public BigDecimal getVrDescontoFinanceiroAplicado(){
       // Adds the discount value of each non-null financial discount on this item.
       return new Stream<>(getMapeamentoDescontosFinanceiros().values()).filter(descontoFinanceiroAplicado -> descontoFinanceiroAplicado != null).collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
   }

	public ArrayList<TipoBlocPedidoRel> getPendenciasItens() {
        return this.pendenciasItens;
    }

    public void setPendenciasItens(ArrayList<TipoBlocPedidoRel> pendenciasItens) {
        this.pendenciasItens = pendenciasItens;
    }

   /**
    * Pairs each band with its currency, turns the pairs into a currency-to-bands function, then
    * builds one entry for every Moeda value with it; duplicate keys keep the first value.
    */
   public void setFaixaPrecoList(List<FaixaPrecoProduto> faixaPrecoList) {
	   // faixas de preco agrupadas por moeda
	   Function faixasPorMoeda = FunctionUtils.toFunction(new Stream<>(faixaPrecoList).map(faixaPrecoProduto -> Pair.getPair(faixaPrecoProduto.getMoeda(), faixaPrecoProduto)).collect(Collectors.toList()), Pair::getKey, Pair::getValue);
	   setFaixaPrecoMap((Map) Stream.of(Moeda.values()).collect(Collectors.toMap(moeda -> moeda, faixasPorMoeda, (moedaFaixaPreco1, moedaFaixaPreco2) -> moedaFaixaPreco1, HashMap::new)));
	}

	public void setFaixaPrecoMap(Map<Moeda, List<FaixaPrecoProduto>> faixaPrecoList) {
		// Clearing first makes this a full replacement; each list is copied, so later changes to
		// the caller's lists do not reach the item.
		faixaPrecoMap.clear();
		for (Map.Entry<Moeda, List<FaixaPrecoProduto>> entry : faixaPrecoList.entrySet()) {
			faixaPrecoMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
		}
	}

	public FaixaPrecoProduto getFaixa(Moeda moeda, BigDecimal qt) {
		// A null currency falls back to the REAL list.
		return moeda != null ? getFaixaFromListQt(getFaixaPrecoProdutoList(moeda), qt) : getFaixaFromListQt(getFaixaPrecoProdutoList(), qt);
	}

	private FaixaPrecoProduto getFaixaFromListQt(List<FaixaPrecoProduto> faixaList, BigDecimal qt) {
		FaixaPrecoProduto faixa = FaixaUtils.getFaixa(qt, faixaList);
		// Uses the band FaixaUtils picks for the quantity; failing that, the first band of the
		// list, and null only when the list is empty.
		return faixa != null ? faixa : !faixaList.isEmpty() ? faixaList.get(0) : null;
	}

	public ArrayList<FaixaPrecoProduto> getFaixaPrecoProdutoList(Moeda moeda) {
		// A currency with no entry yields an empty list; the copy keeps callers from altering the
		// stored list.
		return new ArrayList<>(Toolbox.elvisLazy(() -> faixaPrecoMap.get(moeda), ArrayList::new));
	}

	public ArrayList<FaixaPrecoProduto> getFaixaPrecoProdutoList() {
		return getFaixaPrecoProdutoList(Moeda.REAL);
	}

	public boolean isItemBonificacao(){
	    // Requires a movement type to be set.
	    return getTipoMovimentoItem().getTipoMovimentoMnemonico().isBonificacao();
    }

	public HashMap<Integer, CaracteristicaValor> getCaracteristicaValorMap() {
		return caracteristicaValorMap;
	}

	public void addAllCaracteristicaValorPair(List<Pair<Integer, CaracteristicaValor>> pairCaracteristicaValorList) {
		// Each pair goes into the map in list order, so a later pair with the same key replaces an
		// earlier one.
		pairCaracteristicaValorList.forEach(pair -> this.caracteristicaValorMap.put(pair.getKey(), pair.getValue()));
    }

    public void addCaracteristicaValorPair(Pair<Integer, CaracteristicaValor> pairCaracteristicaValor) {
		this.caracteristicaValorMap.put(pairCaracteristicaValor.getKey(), pairCaracteristicaValor.getValue());
    }

	/**
	 * Builds the ordered lines of the price breakdown while carrying a running unit price,
	 * precoPostBonificacao, that each applied discount or tax adjustment updates. The order of
	 * steps matters because each percentage is applied to the price left by the previous step.
	 */
	public static ArrayList<DecomposicaoPreco> getDecomposicaoPreco(ItemPedidoDTO item, PedidoDTO pedidoDTO) {
		ArrayList<DecomposicaoPreco> decomposicaoPreco = new ArrayList<>();

		FaixaPrecoProduto faixaPrecoUsadaReferencia = item.getFaixaPrecoBrutoUsada();
		MapeamentoDesconto mapeamentoDescontos = item.getMapeamentoDescontos();

		boolean isMovimentoBonificacao = item.getTipoMovimentoItem().getTipoMovimentoMnemonico().isBonificacao();
		// A bonus movement for a client that uses cost price skips every commercial step below,
		// such as gross, table, quantity, lot and financial lines.
		boolean verificaBonificacaoCliente = isMovimentoBonificacao && pedidoDTO.getClienteDTO().isUtilizaPrCusto;

		FaixaPrecoProduto faixaPrecoUsada = item.getFaixaPrecoBrutoUsadaZero();

		if (faixaPrecoUsadaReferencia == null)
			faixaPrecoUsadaReferencia = new FaixaPrecoProduto();

		// Gross price is the product's original price when present, otherwise the zero-quantity
		// band price.
		BigDecimal precoBruto = Toolbox.elvis(item.getProduto().getPrecoOriginal(), item.getFaixaPrecoBrutoUsadaZero().getVrPrecoSugerido());
		BigDecimal precoTabela = faixaPrecoUsada.getVrPrecoSugerido();

        // With taxation set, a MAGIC_TRICK discount lowers the table price before any line is
        // built.
        if(item.getTributacaoUsada() != null  && mapeamentoDescontos.getDesconto(TipoDesconto.MAGIC_TRICK) != null)
        	precoTabela = BigDecimalUtils.aplicarDesconto(precoTabela, mapeamentoDescontos.getDesconto(TipoDesconto.MAGIC_TRICK).movePointLeft(2));

		BigDecimal precoPostBonificacao = precoTabela;

		if(!verificaBonificacaoCliente) {
			// Gross and client discount lines appear only when gross and table differ; gross 100
			// and table 90 give a value of −10.
			if (!BigDecimalUtils.equalsWithPrecision(precoBruto, precoTabela) )
			{
				decomposicaoPreco.add(new DecomposicaoPreco("Preço bruto", precoBruto, true));
				decomposicaoPreco.add(new DecomposicaoPreco("Desconto cliente",
					BigDecimalUtils.calcularDesconto(precoBruto, precoTabela).movePointRight(2),
					precoTabela.subtract(precoBruto)));
			}

            decomposicaoPreco.add(new DecomposicaoPreco("Preço de tabela", precoTabela, true));

			// Equal band prices produce a quantity discount line with null values; otherwise table
			// 90 and band 85 show −5, and the running price moves to 85.
			boolean iguais = BigDecimalUtils.equalsWithPrecision(faixaPrecoUsada.getVrPrecoSugerido(), faixaPrecoUsadaReferencia.getVrPrecoSugerido());

			BigDecimal valorTaxaFinanceira = null;

			if (iguais) {
				decomposicaoPreco.add(new DecomposicaoPreco("Desconto por quantidade", null, null));
			} else {
				BigDecimal percentualDescontoQuantidade = BigDecimalUtils.calcularDesconto(precoTabela, faixaPrecoUsadaReferencia.getVrPrecoSugerido()).movePointRight(2);
				BigDecimal valorDescontadoQuantidade = faixaPrecoUsadaReferencia.getVrPrecoSugerido().subtract(precoTabela);
				decomposicaoPreco.add(new DecomposicaoPreco("Desconto por quantidade", percentualDescontoQuantidade, valorDescontadoQuantidade));
				precoTabela = faixaPrecoUsadaReferencia.getVrPrecoSugerido();
				precoPostBonificacao = precoTabela;
			}


			// The lot discount is the HIERARQUIA_DESCONTO entry keyed by the lot mnemonic; it is
			// shown as a line only, and the running price stays as it is.
			BigDecimal hierarquiaLote = item.getMapeamentoDescontos().getDesconto(new DescontoAplicado.DescontoKey(TipoDesconto.HIERARQUIA_DESCONTO, DescontoTipo.DescLote.getMnemonico()));
			if (hierarquiaLote != null) {
				decomposicaoPreco.add(new DecomposicaoPreco("Desconto do Lote", hierarquiaLote, BigDecimalUtils.calcularValorDescontado(precoPostBonificacao, hierarquiaLote.movePointLeft(2))));
			}

			// The payment-term percentage is negated for the displayed value so a rate shows as an
			// increase; the running price is recomputed from the table price.
			if (item.getMapeamentoDescontos().getDesconto(TipoDesconto.COND_PGTO) != null)
			{
				valorTaxaFinanceira = BigDecimalUtils.calcularValorDescontado(precoTabela, item.getMapeamentoDescontos().getDesconto(TipoDesconto.COND_PGTO).movePointLeft(2).negate());
				precoPostBonificacao = BigDecimalUtils.aplicarDesconto(precoTabela, item.getMapeamentoDescontos().getDesconto(TipoDesconto.COND_PGTO).movePointLeft(2));
			}
		
			// Always added in this branch, with null values when no payment-term rate exists.
			decomposicaoPreco.add(new DecomposicaoPreco("Taxa financeira", item.getMapeamentoDescontos().getDesconto(TipoDesconto.COND_PGTO), (valorTaxaFinanceira)));
		}

		if (item.getTributacaoUsada() != null)
		{
			// Tax totals are spread per unit over the converted quantity; a zero quantity uses 1
			// so the division cannot fail.
			BigDecimal qtReferencia = item.getQtItemConv();
			
			if (BigDecimalUtils.equalsZeroWithPrecision(qtReferencia))
				qtReferencia = BigDecimal.ONE;
			
			// Reading these totals triggers and caches the lazy tax computations if they have not
			// run yet.
			BigDecimal vrDescPisTotalUnitario = 	BigDecimalUtils.divide(item.getVrDescPISTotal().negate(),qtReferencia);
			BigDecimal vrDescCofinsTotalUnitario = 	BigDecimalUtils.divide(item.getVrDescCofinsTotal().negate(),qtReferencia);
			BigDecimal vrIcmsDifTotalUnitario =		BigDecimalUtils.divide(item.getVrICMSDifTotal().negate(),qtReferencia);
			
			if (!item.desprezaIcmsPisCofins) {
				decomposicaoPreco.add(new DecomposicaoPreco("Desconto PIS/COFINS", item.getTributacaoUsada().getPrAliqDescPis(), vrDescPisTotalUnitario));
				decomposicaoPreco.add(new DecomposicaoPreco("ICMS Diferencial", item.getTributacaoUsada().getPrAliqIcmsDif(), (vrIcmsDifTotalUnitario)));
			}

			// The COFINS discount reduces the running price even though no separate line shows it.
			precoPostBonificacao = precoPostBonificacao
					.add(vrDescPisTotalUnitario)
					.add(vrDescCofinsTotalUnitario)
					.add(vrIcmsDifTotalUnitario);
		}

		// Combines every HIERARQUIA_DESCONTO entry whose moment is RELATIVOS_AUTOMATICOS through
		// the accumulating collector on fractions, then converts back to a percentage.
		BigDecimal hierarquiaDesconto = new Stream<>(item.getMapeamentoDescontos().values()).filter(descontoAplicado -> TipoDesconto.HIERARQUIA_DESCONTO.equals(descontoAplicado.getTipoDesconto()) &&
				MomentoDesconto.RELATIVOS_AUTOMATICOS.equals(item.getMapeamentoDescontos().getMomentoDesconto(descontoAplicado.getTipoDesconto()))).collect(BigDecimalUtils.coletarAcumulandoDesconto(descontoAplicado -> descontoAplicado.getPrDesconto().movePointLeft(2))).movePointRight(2);

		// Applied only when non-zero; the running price loses the discounted share shown in the
		// line.
		if(!BigDecimalUtils.equalsZeroWithPrecision(hierarquiaDesconto)){
			decomposicaoPreco.add(new DecomposicaoPreco("Desconto hierarquia", hierarquiaDesconto, BigDecimalUtils.calcularValorDescontado(precoPostBonificacao, hierarquiaDesconto.movePointLeft(2)).negate()));
			precoPostBonificacao = precoPostBonificacao.add(BigDecimalUtils.calcularValorDescontado(precoPostBonificacao, hierarquiaDesconto.movePointLeft(2)).negate());
		}

		// The commercial discount applies to the running price plus freight, for example 10% of 80
		// + 5 = 85; the result replaces the running price.
		if((item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_PADRAO) != null) && !BigDecimalUtils.equalsZeroWithPrecision(item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_PADRAO))) {
			decomposicaoPreco.add(new DecomposicaoPreco("Desconto comercial", item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_PADRAO), BigDecimalUtils.calcularValorDescontado(precoPostBonificacao.add(item.getVrFreteNullSafe()), item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_PADRAO).movePointLeft(2)).negate()));
			precoPostBonificacao = BigDecimalUtils.aplicarDesconto(precoPostBonificacao.add(item.getVrFreteNullSafe()), item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_PADRAO).movePointLeft(2));
		}

		// The additional discount applies to the running price left after the commercial discount.
		if((item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_ADICIONAL) != null) && !BigDecimalUtils.equalsZeroWithPrecision(item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_ADICIONAL))) {
			decomposicaoPreco.add(new DecomposicaoPreco("Desconto adicional", item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_ADICIONAL), BigDecimalUtils.calcularValorDescontado(precoPostBonificacao, item.getMapeamentoDescontos().getDesconto(TipoDesconto.DESC_ADICIONAL).movePointLeft(2)).negate()));
			precoPostBonificacao = BigDecimalUtils.aplicarDesconto(precoPostBonificacao, mapeamentoDescontos.getDesconto(TipoDesconto.DESC_ADICIONAL).movePointLeft(2));
		}

		// The freight line appears only when freight is a discount, a freight value exists and the
		// client's freight setting maps to DESTACADO.
		if(item.freteComoDesconto && item.getVrFreteConsiderado() != null && CompoeFrete.DESTACADO == CompoeFrete.getCompoeFrete(pedidoDTO.getClienteDTO().getCompoeFreteAoPedido())){
			decomposicaoPreco.add(new DecomposicaoPreco("Valor frete", item.getVrFreteConsiderado()));
			precoPostBonificacao.subtract(item.getVrFreteConsiderado());
		}

		// Tax lines show the stored unit base, IPI and ICMS-ST values rather than the running
		// price.
		if (item.getTributacaoUsada() != null)
		{
			decomposicaoPreco.add(new DecomposicaoPreco("Valor", item.getVrUnitarioBaseCalculoImposto(), true));
			decomposicaoPreco.add(new DecomposicaoPreco("IPI", item.getVrIPI()));
			decomposicaoPreco.add(new DecomposicaoPreco("ICMS-ST", item.getVrICMSST()));
		}
		
		// The final line shows the stored vrImpostos, not the running price built above.
		decomposicaoPreco.add(new DecomposicaoPreco("Valor final", item.getVrImpostos(), true));

		// One line per non-null currency type: unit price divided by its exchange rate, or the
		// unit price itself when the rate is null.
		if (item.isUtilizaMoedaEstrangeira()) {
			new Stream<>(pedidoDTO.getTiposMoeda())
					.filter(tipoMoeda -> tipoMoeda != null)
					.map(tipoMoeda -> new DecomposicaoPrecoTaxaCambial(tipoMoeda, Toolbox.getIfNotNull(tipoMoeda.getTxCambio(),
							txCambio -> BigDecimalUtils.divide(item.getVrItem(), txCambio),item.getVrItem())))
					.forEach(decomposicaoPreco::add);
		}

		return decomposicaoPreco;
	}

	/**
	 * The order total counts every item, including those without a movement type, which are left
	 * out of the groups, so group percentages can sum below 100.
	 */
	public static List<TipoMovimentoAgrupadoPedido> grupoTipoMovimento(List<ItemPedidoDTO> itensPedido) {
		BigDecimal vrPedidoTotal = new Stream<>(itensPedido).collect(BigDecimalUtils.summing(item -> item.getVrItem().multiply(item.getQtItem())));
		return new Stream<>(new Stream<>(itensPedido)
						.filter(item -> item.getTipoMovimentoItem() != null)
						.collect(Collectors.groupingBy(ItemPedidoDTO::getTipoMovimentoItem))
						.entrySet()).map(entry -> geraTipoMovimentoAgrupadoPedido(entry.getKey(), entry.getValue(), vrPedidoTotal)).collect(Collectors.toList());
	}

	/**
	 * Quantity is the number of items, not their summed quantities. Net per item is (price − ICMS)
	 * × quantity − PIS − COFINS: (10 − 1) × 5 − 0.5 − 2 = 42.5. The share is the group value × 100
	 * over the order total, so 200 of 800 gives 25.
	 */
	private static TipoMovimentoAgrupadoPedido geraTipoMovimentoAgrupadoPedido(TipoPedido tipoMovimento, List<? extends ItemPedidoDTO> itensPedido, BigDecimal vrPedidoTotal) {
		BigDecimal vrPedido = new Stream<>(itensPedido).collect(BigDecimalUtils.summing(item -> item.getVrItem().multiply(item.getQtItem()) ));
		BigDecimal vrNet = new Stream<>(itensPedido).collect(BigDecimalUtils.summing(item -> (item.getVrItem().subtract(item.getVrICMS())).multiply(item.getQtItem()).subtract(item.getVrPISTotal()).subtract(item.getVrCofinsTotal())));
		TipoMovimentoAgrupadoPedido tipoMovimentoAgrupadoPedido = new TipoMovimentoAgrupadoPedido();
		tipoMovimentoAgrupadoPedido.setTipoPedido(tipoMovimento);
		tipoMovimentoAgrupadoPedido.setQuantidade(itensPedido.size());
		tipoMovimentoAgrupadoPedido.setVrPedido(vrPedido);
		tipoMovimentoAgrupadoPedido.setPrPedido(BigDecimalUtils.divide(vrPedido.movePointRight(2), vrPedidoTotal));
		tipoMovimentoAgrupadoPedido.setVrNet(vrNet);
		return tipoMovimentoAgrupadoPedido;
	}

	public BigDecimal getQtItemConvPadrao(UnidadeBasePadrao unidadeBasePadrao) {
		// Raw quantity times the factor of the given standard unit; zero when the quantity is
		// null.
		BigDecimal qtConvPadrao = getQtConvPadrao(unidadeBasePadrao);
		return Toolbox.getIfNotNull(qtItem, qt -> qtConvPadrao.multiply(qt), BigDecimal.ZERO);
	}

	public static BigDecimal getQtConvPadrao(List<ItemPedidoDTO> itensPedido, UnidadeBasePadrao unidadeBasePadrao) {
		return new Stream<>(itensPedido).collect(BigDecimalUtils.summing(item -> item.getQtItemConvPadrao(unidadeBasePadrao)));
	}

	/**
	 * Adds the factors of every product base unit whose trimmed description matches the standard
	 * unit; with no match the factor is zero, so the converted quantity becomes zero.
	 */
	public BigDecimal getQtConvPadrao(UnidadeBasePadrao unidadeBasePadrao) {
		return new Stream<>(produto.getUnidadesBaseProduto())
				.filter(unidadeBase -> unidadeBasePadrao.getDescUnidadeBase().equals(unidadeBase.getDsUnidade().trim()))
				.map(UnidadeBase::getQtConversao)
				.filter(qtConversao -> qtConversao != null)
				.reduce(BigDecimal::add).orElse(BigDecimal.ZERO);
	}

	public static BigDecimal getPesoTotal(List<ItemPedidoDTO> itensPedido) {
		// Adds each item's converted quantity times its product weight, or 1 per unit when a
		// product has no weight.
		return new Stream<>(itensPedido).collect(BigDecimalUtils.summing(ItemPedidoDTO::getPsTotal));
	}

	public static BigDecimal getVrComissao(List<ItemPedidoDTO> itensPedido) {
		// Returns null, not zero, when no item has a commission percentage, so callers must handle
		// null.
		return new Stream<>(itensPedido).map(ItemPedidoDTO::getVrComissao).filter(java.util.Objects::nonNull).reduce(BigDecimal::add).orElse(null);
	}

	public static BigDecimal getVrDescontoFinanceiroAplicado(List<ItemPedidoDTO> itensPedido) {
		// Adds the non-null financial discount values of all items into one value.
		return new Stream<>(itensPedido)
				.flatMap(item -> new Stream<>(item.getMapeamentoDescontosFinanceiros().values()))
				.filter(descontoFinanceiroAplicado -> descontoFinanceiroAplicado != null)
				.collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
	}
	
	public boolean isUtilizaMarkupAlternativo() {
		return utilizaMarkupAlternativo;
	}
	public void setUtilizaMarkupAlternativo(boolean utilizaMarkupAlternativo) {
		this.utilizaMarkupAlternativo = utilizaMarkupAlternativo;
	}
}
