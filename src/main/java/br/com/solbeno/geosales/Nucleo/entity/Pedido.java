/*
 * Holds one sales order: its header choices (client, addresses, payment terms, price table,
 * freight, stock), its item list and the sets of pending reasons and blocks, and derives every
 * order total by summing over the items. Items live both in the itensPedido list and in
 * itensMapping, keyed by type, product, reference and lot, and addItem, removeItem and
 * setItensPedido keep the two in step. Header setters for freight type and order type remove and
 * add automatic pendências, and adding or removing items reapplies the financial discounts and
 * redistributes manual freight. Discounts go into order-level maps and are pushed down to items
 * without a campaign. Grouped orders share an AgrupamentoPedido, through which the principal order
 * propagates its efetivado and finalizado flags.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.CompoeFrete;
import br.com.solbeno.geosales.Nucleo.enumeration.ConfiguracaoCoresPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.PedidoBloqueio;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoJulgamento;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDescontoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoTramitacaoPadrao;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.util.StringUtils;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Identity for equals, hashCode and getKey is cdPedidoPalm alone, so an order only matches another
 * once that code has been assigned.
 */
public class Pedido implements IsSerializable, HasKey<String> {

    /**
     * Single shared comparator instance; it holds no state, so every sort of items in every order
     * reuses it.
     */
    private static final ItemPedidoSorter itemPedidoSorter = new ItemPedidoSorter();
    private String cdPedido;
    private String cdPedidoCliente;
    private BigDecimal pcDescBonif;
    private String observacao;
    private String observacaoFrete;
    private String observacaoFretePadrao;
    private String observacaoNotaFiscal;
    private Integer idPrioridade;
    private Time dtEmissao;
    private Date dtEntrega;
    private Date dtFaturamento;
    private Date dtVencimento;
    private Date dtEntregaCalculada;
    private Integer cdSituacaoPedido;
    private Long cdPedidoPalm;
    /**
     * Plain flag set through setSaved; nothing in this class reads it except isSaved.
     */
    private boolean isSaved;
    private boolean edicao;
    private boolean isPedidoAgrupadoPrincipal;
    private String nomeResponsavel;
    private Integer cdTUsuario;
    private String justificativaRemocao;
    private Integer qtPalete;
    private boolean isPedidoCarrinho;
    private int chaveTrabalhoIncompleto;
    private boolean isPedidoIncompleto;
    private boolean isPedidoAuto;
    private boolean crossDocking;
    private boolean isCopia = false;
    private String romaneio;
    private Integer codEstornoPedido;


    /**
     * Order-level pending reasons. A set, so adding the same reason twice keeps one entry, and
     * isPendente treats any entry as pending.
     */
    private HashSet<TipoPedidoPendente> pendencias = new HashSet<TipoPedidoPendente>();
    private HashSet<PedidoBloqueio> bloqueios = new HashSet<PedidoBloqueio>();

    private SituacaoPedido situacaoPedido;

    private boolean orcamento;

    /*Supervisor e vendedor*/
    private Supervisor supervisor;
    private Vendedor vendedor;

    /* Endereco */
    private String nmRazaoSocialEntrega; /*preenchido com cliente.nmcliente caso seja nulo*/
    private Endereco enderecoEntrega;
    private String cdEndEntrega;
    private Endereco enderecoCobranca;
    private String cdEndCobranca;
    private String cpfCnpjEntrega; /* preenchido com cliente.cpfcnpj caso seja nulo*/
    private String nmRazaoSocialCobranca;   /*preenchido com cliente.nmcliente caso seja nulo*/
    private String cgfCobranca;
    private String cgfEntrega;

    /* planejamento */
    private MeioPagamento meioPagamento;
    private MeioPagamento meioPgtoSecundario;

    private OrganizacaoVenda orgVenda;
    private CanalVenda canalVenda;
    private ContaCorrente contaCorrenteUtilizada;
    private ArrayList<ContaCorrente> contasCorrentesDisponiveis = new ArrayList<ContaCorrente>();
    private TabelaPreco tabPreco;
    private CondicaoPagamento condPgto;
    private CondicaoPagamento condPgtoSecundario;
    private Estoque estoque;
    private ArrayList<Campanha> campanhas = new ArrayList<Campanha>();

    /* frete */
    private TipoFrete tipoFrete;
    private BigDecimal vrFreteManual;
    private BigDecimal vrFreteManualOriginal;
    private Frete frete;
    private Transportadora transportadora;
    private Transportadora transportadoraAuxiliar;

    /* outros */
    private BigDecimal pcDesconto = BigDecimal.ZERO;
    private Integer qtdParcelas;
    private Integer cdJustificativaRota;
    private String horaEntrega;

    /* chaves relacionadas */
    private Cliente cliente;
    /**
     * Counter handed out by getNextItemHash; package-private, so classes in the same package can
     * read or reset it directly.
     */
    int nextItemHash = 0;
    private Pedido pedidoPai;

    private boolean utilizaComissaoManual;

    private boolean sincronizado;

    private Contagem contagem;

    private ArrayList<TipoMoeda> tiposMoeda = new ArrayList<TipoMoeda>();

    private Integer cdRota;
    /**
     * Created in the field initializer with this, so the grouping object receives the order before
     * the constructor body has run and before collections set there exist.
     */
    private AgrupamentoPedido agrupamentoPedido = new AgrupamentoPedido(this);
    /**
     * Item list in insertion order (or sorter order after ordenadaItens); it must stay consistent
     * with itensMapping, which the getItem lookups read instead of this list.
     */
    private ArrayList<ItemPedido> itensPedido = new ArrayList<ItemPedido>();
    private ArrayList<Long> itensEncontradosFiltro = new ArrayList<Long>();
    private ArrayList<Campanha> campanhasFiltro = new ArrayList<Campanha>();

    /**
     * Lookup index used by every getItem overload. A key collision keeps only the latest item in
     * the map, while the list may hold both.
     */
    private HashMap<ItemPedidoKey, ItemPedido> itensMapping = new HashMap<ItemPedidoKey, ItemPedido>();
    private boolean efetivado;
    private boolean finalizado = false;

    private Integer acrescimoDias;

    private Time dataExportacao;
    private SituacaoJulgamento julgamentoRentabilidade;
    private MotivoPedido motivoPedido;

    private Date dtAprovacaoERP;

    private BigDecimal prRentabilidadePedido;
    private BigDecimal pcComissao;

    private BigDecimal vrRentabilidadePercentual;
    private BigDecimal vrRentabilidadePedido;
    private BigDecimal vrCustoPedido;

    private BigDecimal qtQuilometrosEntrega;
    private BigDecimal qtQuilometrosCobranca;
    private BigDecimal outrosDescontos;
    private BigDecimal vrBonificacao;

    private ArrayList<RentabilidadeFamiliaPedido> rentabilidadesFamiliaPedido;
    private ArrayList<RentabilidadeFornecedorPedido> rentabilidadeFornecedorPedido;

    /**
     * Financial discounts applied to the whole order, keyed by their dsDesconto text, so applying
     * a discount with an existing description replaces the stored one.
     */
    private HashMap<String, DescontoFinanceiroAplicado> descontoFinanceirosAplicadosPedido = new HashMap<String, DescontoFinanceiroAplicado>();
    private Obra obra;
    private TipoPedido tipoPedido;

    private MapeamentoDescontoRateio mapeamentoDescontoRateio;

    /* desconto pedido*/
    private MapeamentoDescontoPedido mapeamentoDescontoPedido;

    private DescontoMonetarioEscalonado descontoMonetarioEscalonado;

    private PeriodoLogistico periodoLogistico;

    private ArrayList<ClassificacaoClienteFinanceiro> classificacoesClienteFinanceiro;

    private MapeamentoDesconto descontos;

    private ArrayList<PedidoInformacaoExtra> pedInfoExtraList;

    /**
     * Sets the defaults the rest of the class relies on. agrupamentosProdutos and both tramitação
     * lists have no field initializer, so this constructor is their only source; without it
     * getAgrupamentoProduto and hasJustificativaTramitacao would fail on null. Field initializers
     * above run before this body, so tiposMoeda and pcDesconto are assigned twice.
     */
    public Pedido() {
        super();
        pcDesconto = BigDecimal.ZERO;
        dtEmissao = new Time();
        idPrioridade = 2;
        orcamento = false;
        sincronizado = false;
        agrupamentosProdutos = new HashMap<Integer, AgrupamentoProduto>();
        tramitacoesNovas = new ArrayList<TramitacaoPedido>();
        tramitacoesDepreciadas = new ArrayList<TramitacaoPedido>();
        mapeamentoDescontoRateio = new MapeamentoDescontoRateio();
        mapeamentoDescontoPedido = new MapeamentoDescontoPedido();
        classificacoesClienteFinanceiro = new ArrayList<ClassificacaoClienteFinanceiro>();
        descontos = new MapeamentoDesconto();
        pedInfoExtraList = new ArrayList<PedidoInformacaoExtra>();
        tiposMoeda = new ArrayList<TipoMoeda>();
    }

    /**
     * Takes the fractional order type from the parent's order type, or null when there is no
     * parent, and compares it with this order's own type through Toolbox.equalsKey.
     */
    public boolean ehFracionado() {
        return Toolbox.equalsKey(Toolbox.getIfNotNull(pedidoPai, pai -> pai.getTipoPedido().getTipoFracionado()),
                tipoPedido);
    }

    /**
     * Post-increment: the first call returns 0 and leaves the counter at 1, so successive calls
     * yield 0, 1, 2 and never repeat within one order.
     */
    public int getNextItemHash() {
        return nextItemHash++;
    }

    public BigDecimal obterSaldoPedido() {
        return obterSaldoPedido(getItensPedido());
    }

    /**
     * Sums each item's generated balance; the result can be negative when items generated negative
     * balances, since nothing filters by sign here.
     */
    public static BigDecimal obterSaldoPedido(List<ItemPedido> itensPedido) {
        return new Stream<ItemPedido>(itensPedido)
                .collect(BigDecimalUtils.summing(ItemPedido::getSaldoGerado));
    }

    public boolean hasSaldoFromSugerido() {
        return hasSaldoFromSugerido(getItensPedido());
    }

    /**
     * Sums the balance each item generated from the suggested price and reports true only when the
     * total is above zero by BigDecimalUtils precision, so a total within that precision of zero
     * counts as no balance.
     */
    public static boolean hasSaldoFromSugerido(List<ItemPedido> itensPedido) {
        BigDecimal vrSaldoItensPedido = new Stream<ItemPedido>(itensPedido)
                .collect(BigDecimalUtils.summing(ItemPedido::getSaldoGeradoFromSugerido));
        return BigDecimalUtils.compareWithPrecision(vrSaldoItensPedido, BigDecimal.ZERO) > 0;
    }

    public boolean hasSaldoFromMinimo() {
        return hasSaldoFromMinimo(getItensPedido());
    }

    /**
     * Same sum of getSaldoGerado as obterSaldoPedido, reduced to a positive-or-not answer using
     * the precision-aware comparison.
     */
    public static boolean hasSaldoFromMinimo(List<ItemPedido> itensPedido) {
        BigDecimal vrSaldoItensPedido = new Stream<ItemPedido>(itensPedido)
                .collect(BigDecimalUtils.summing(ItemPedido::getSaldoGerado));
        return BigDecimalUtils.compareWithPrecision(vrSaldoItensPedido, BigDecimal.ZERO) > 0;
    }

    public boolean bloquearCabecalho() {
        return tipoPedido != null ? tipoPedido.bloquearCabecalhoPedido() : false;
    }

    public boolean bloquearValorItem() {
        return tipoPedido != null ? tipoPedido.bloquearValorItem() : false;
    }

    /**
     * The four delegating checks fall back differently without an order type: visibility and
     * apportionment default to true, while header and item-value locks and factor sale default to
     * false.
     */
    public boolean verificaVisibilidade() {
        return tipoPedido != null ? tipoPedido.verificaVisibilidade() : true;
    }

    public boolean verificaRateio() {
        return tipoPedido != null ? tipoPedido.verificaRateio() : true;
    }

    public boolean isVendaFator() {
        return tipoPedido != null ? tipoPedido.isVendaFator() : false;
    }

    /**
     * Consistent with equals: both depend only on cdPedidoPalm, so orders without that code all
     * hash to 0. Changing cdPedidoPalm while the order sits in a hash-based collection moves it to
     * a different bucket.
     */
    @Override
    public int hashCode() {
        return this.cdPedidoPalm != null ? this.cdPedidoPalm.hashCode() : 0;
    }

    /**
     * True as soon as any newly added tramitação carries a non-empty observation; tramitações
     * already persisted are not checked.
     */
    public boolean hasJustificativaTramitacao() {
        boolean retorno = false;
        for (TramitacaoPedido tramitacaoPedido : tramitacoesNovas) {
            if (StringUtils.nonemptyString(tramitacaoPedido.getDsObservavao())) {
                return true;
            }
        }
        return retorno;
    }

    /**
     * Pending when any reason is recorded, or when the original authorization flag is "N"
     * (compared ignoring case) and the order has already been synchronized; both conditions are
     * needed for the second case.
     */
    public boolean isPendente() {
        return pendencias.size() > 0
               || ("N".equalsIgnoreCase(idAutorizacaoPedidoOriginal)
                    && sincronizado);
    }

    public boolean getPendencia(TipoPedidoPendente pendenciaPedido) {
        return pendencias.contains(pendenciaPedido);
    }

    public HashSet<TipoPedidoPendente> getPendencias() {
        return pendencias;
    }

    public void setPendencia(TipoPedidoPendente pendenciaPedido, boolean ativa) {
        if (ativa) {
            adicionarPendencia(pendenciaPedido);
        } else {
            removerPendencia(pendenciaPedido);
        }
    }

    public void adicionarPendencia(TipoPedidoPendente pendenciaPedido) {
        pendencias.add(pendenciaPedido);
    }

    /**
     * Item-level reasons stay on the order while any item still carries them: if one item reports
     * the reason, the method returns without touching the order set. Order-level reasons are
     * removed unconditionally.
     */
    public void removerPendencia(TipoPedidoPendente pendenciaPedido) {
        if (pendenciaPedido.isPendenciaItem()) {
            for (ItemPedido ip : itensPedido) {
                if (ip.getPendencia(pendenciaPedido)) {
                    return;
                }
            }
        }
        pendencias.remove(pendenciaPedido);
    }

    public boolean isBloqueado() {
        return bloqueios.size() > 0;
    }

    public boolean hasBloqueio(PedidoBloqueio bloqueioPedido) {
        return bloqueios.contains(bloqueioPedido);
    }

    public HashSet<PedidoBloqueio> getBloqueios() {
        return bloqueios;
    }

    public void setBloqueio(PedidoBloqueio bloqueioPedido, boolean ativo) {
        if (ativo) {
            adicionarBloqueio(bloqueioPedido);
        } else {
            removerBloqueio(bloqueioPedido);
        }
    }

    public void adicionarBloqueio(PedidoBloqueio bloqueioPedido) {
        bloqueios.add(bloqueioPedido);
    }

    public void removerBloqueio(PedidoBloqueio bloqueioPedido) {
        bloqueios.remove(bloqueioPedido);
    }

    /**
     * Two distinct order objects are equal only when both have the same non-null cdPedidoPalm; an
     * order with a null code equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (!(obj instanceof Pedido)) { return false; }
        return (cdPedidoPalm != null ? cdPedidoPalm.equals(((Pedido) obj).cdPedidoPalm) : false);
    }

    public BigDecimal getPcDesconto() {
        return pcDesconto;
    }

    /**
     * Null becomes zero so getVrPedidoComDesconto can always call movePointLeft on the percentage.
     */
    public void setPcDesconto(BigDecimal pcDesconto) {
        this.pcDesconto = pcDesconto != null ? pcDesconto : BigDecimal.ZERO;
    }

    public String getHoraEntrega() {
        return horaEntrega;
    }

    public void setHoraEntrega(String horaEntrega) {
        this.horaEntrega = horaEntrega;
    }

    public ArrayList<TipoMoeda> getTiposMoeda() {
        return tiposMoeda;
    }

    public void setTiposMoeda(List<TipoMoeda> tiposMoeda) {
        this.tiposMoeda = CollectionUtils.getArrayList(tiposMoeda);
    }

    /**
     * When no entry matches the currency, a fresh TipoMoeda is returned but not added to
     * tiposMoeda, so edits on it are not kept. The orElse argument is built on every call,
     * matching or not.
     */
    public TipoMoeda getTipoMoeda(final Moeda moeda) {
        return new Stream<>(this.getTiposMoeda())
            .filter(tipoMoeda -> tipoMoeda.getMoeda().equals(moeda))
            .findFirst()
            .orElse(new TipoMoeda(moeda));
    }

    /**
     * Prefers the client when the client has a current account, then the seller under the same
     * condition, and otherwise returns null.
     */
    public UsuarioContaCorrente getUsuarioContaCorrente() {
        return this.getCliente() != null && this.getCliente().getContaCorrente() != null
               ? this.getCliente()
               : this.getVendedor() != null && this.getVendedor().getContaCorrente() != null
               ? this.getVendedor()
               : null;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public ItemPedido getItem(Produto produto) {
        if (produto == null) { return null; }
        return this.getItem(produto.getCdProduto(), produto.getCdReferencia());
    }

    public ItemPedido getItem(Integer cdProduto, String cdReferencia) {
        return getItem(cdProduto, null, cdReferencia, null);
    }

    public ItemPedido getItem(Integer cdProduto) {
        return getItem(cdProduto, null, null, null);
    }

    public ItemPedido getItem(Produto produto, TipoPedido tipoMovimentoItem) {
        if (produto == null) { return null; }
        return this.getItem(produto.getCdProduto(), tipoMovimentoItem, produto.getCdReferencia(), null);
    }

    public ItemPedido getItem(Produto produto, Lote lote) {
        if (produto == null) { return null; }
        return this.getItem(produto.getCdProduto(), produto.getCdReferencia(), lote);
    }

    public ItemPedido getItem(Integer cdProduto, String cdReferencia, Lote lote) {
        return getItem(cdProduto, null, cdReferencia, lote);
    }

    /**
     * Builds the lookup key from four parts: the item's movement type or, when null, the order's
     * type; the product code as text; the reference with empty text treated as null; and the lot
     * code as text. Because the order type is part of the key, changing the order type changes
     * which items a lookup without explicit type finds. For example, cdProduto 15 with reference
     * "" and no lot looks up (type code, "15", null, null).
     */
    public ItemPedido getItem(Integer cdProduto, TipoPedido tipoMovimentoItem, String cdReferencia, Lote lote) {
        TipoPedido tipoMovimentoItemOuPedido = Toolbox.elvis(tipoMovimentoItem,
                                                                this.getTipoPedido());
        String cdTipoPedido = Toolbox.getIfNotNull(tipoMovimentoItemOuPedido, TipoPedido::getCodTipo);
        String stringCdProduto = Toolbox.getIfNotNull(cdProduto, codigo -> codigo.toString());
        String cdReferenciaEmptyStringAsNull = StringUtils.emptyStringAsNull(cdReferencia);
        String cdLote = Toolbox.getIfNotNull(lote, loteItem -> loteItem.getCdLote().toString());

        ItemPedidoKey key = new ItemPedidoKey(cdTipoPedido, stringCdProduto, cdReferenciaEmptyStringAsNull, cdLote);
        return itensMapping.get(key);
    }

    /**
     * Matches loosely through ItemPedidoKey.matchNu against every mapped item, so it can find
     * items that getItem's exact key lookup would miss.
     */
    public boolean hasItemWeakMatch(final ItemPedidoKey itemPedidoKey) {
        return new Stream<>(this.itensMapping.values()).filter(itemPedidoKey::matchNu).findAny().isPresent();
    }

    public boolean itemExiste(ItemPedido i) {
        return (getItem(i.getProduto())) != null;
    }

    /**
     * Scans the list rather than the map, comparing item numbers as long values; returns the first
     * match, or null.
     */
    public ItemPedido getItemNrItem(long nrItem) {
        for (ItemPedido item : itensPedido) {
            if (nrItem == item.getNrItemPedido().longValue()) { return item; }
        }
        return null;
    }

    public boolean hasItem(Integer cdProduto) {
        return this.getItem(cdProduto) != null;
    }

    public boolean hasItem(Produto produto) {
        return this.getItem(produto) != null;
    }

    /**
     * Clears only the key map; callers must rebuild it from the item list, as setItensPedido does.
     */
    private void limparMapeamentos() {
        itensMapping.clear();
    }

    private void mapearItemAdicionado(ItemPedido itemPedido) {
        itensMapping.put(itemPedido.getItemPedidoKey(), itemPedido);
    }

    /**
     * Clears the list but not the map, then writes the new items into the map, so an incoming item
     * replaces the mapped one with the same key while mapped items with other keys survive. The
     * list is then rebuilt from all map values, in HashMap iteration order rather than input
     * order, and product groupings, discounts and freight are not updated.
     */
    public void addOrReplaceItens(ArrayList<ItemPedido> itensPedido) {
        this.itensPedido.clear();

        /* itens com a mesma chave substituem os ja mapeados */
        new Stream<ItemPedido>(itensPedido)
            .forEach(itemPedido -> itensMapping.put(itemPedido.getItemPedidoKey(), itemPedido));
        this.itensPedido.addAll(itensMapping.values());
    }

    public void addItem(ItemPedido item) {
        addItem(item, true);
    }

    /**
     * Adds to the list and the key map, registers the item in each product grouping its product
     * belongs to, reapplies every order-level financial discount and recomputes freight. With
     * manterPendencias false, both the item's pendências and those of the order returned by
     * item.getPedido are cleared after the recalculation.
     */
    public void addItem(ItemPedido item, boolean manterPendencias) {
        itensPedido.add(item);
        mapearItemAdicionado(item);

        for (Integer codigoAgrupamento : item.getProduto().getCodigosAgrupamentoDoProduto()) {
            AgrupamentoProduto agrupamento = getAgrupamentoProduto(codigoAgrupamento);
            agrupamento.adicionaItemAoAgrupamento(item);
        }

        calcularDescontoFinanceiroAplicado(item);

        /* atualiza o valor de frete manual do pedido */
        recalcularValorDoFretePorItens();
        if(!manterPendencias){
            item.getPendencias().clear();
            item.getPedido().getPendencias().clear();
        }
    }

    /**
     * Removes every list entry whose item number equals the given item's, then its key, then its
     * grouping membership, and finally reapplies financial discounts and freight so totals reflect
     * the smaller item set.
     */
    public void removeItem(ItemPedido item) {
        Iterator<ItemPedido> it = itensPedido.iterator();
        while (it.hasNext()) {
            if (it.next().getNrItemPedido().equals(item.getNrItemPedido())) {
                it.remove();
            }
        }

        ItemPedidoKey itemPedidoKey = item.getItemPedidoKey();
        itensMapping.remove(itemPedidoKey);

        for (Integer codigoAgrupamento : item.getProduto().getCodigosAgrupamentoDoProduto()) {
            AgrupamentoProduto agrupamento = getAgrupamentoProduto(codigoAgrupamento);
            agrupamento.removerItemAoAgrupamento(item);
        }

        calcularDescontoFinanceiroAplicado(item);

        /* atualiza o valor de frete manual do pedido */
        recalcularValorDoFretePorItens();
    }

    /**
     * Despite receiving one item, each applied financial discount is reapplied through the item's
     * order, and adicionarDescontoFinanceiroAoPedidoEItem walks all items of that order and
     * recomputes the order total of the discount.
     */
    private void calcularDescontoFinanceiroAplicado(ItemPedido item) {
        for (DescontoFinanceiroAplicado descontoItem : getDescontoFinanceirosAplicadosPedido().values()) {
            item.getPedido().adicionarDescontoFinanceiroAoPedidoEItem(descontoItem);
        }
    }

    /**
     * Empties the list and key map only; product groupings, discount maps and freight values
     * computed for removed items stay as they were.
     */
    public void removeAllItens() {
        this.itensPedido.clear();
        this.itensMapping.clear();
    }

    public List<ItemPedido> getItensPedido() {
        return itensPedido;
    }

    public ArrayList<Long> getItensEncontradosFiltro() {
        return itensEncontradosFiltro;
    }

    public ArrayList<Campanha> getCampanhasFiltro() {
        return campanhasFiltro;
    }

    public List<ItemPedido> getItensPedidoSemCampanha() {
        return new Stream<>(itensPedido)
            .filter(itemPedido -> itemPedido.getCampanha() == null)
            .collect(Collectors.<ItemPedido> toList());
    }

    public List<ItemPedido> getItensPedidoCampanha() {
        return new Stream<>(itensPedido)
            .filter(itemPedido -> itemPedido.getCampanha() != null)
            .collect(Collectors.<ItemPedido> toList());
    }
    /**
     * Collects the item lists of every campaign of the given order, keeping duplicates if two
     * campaigns list the same item.
     */
    private List<ItemPedido> getItensCampanha(Pedido pedido) {
        List<ItemPedido> itens = new ArrayList<ItemPedido>();
        for(final Campanha campanha : pedido.getCampanhas()) {
            itens.addAll(campanha.getItensPedido());
        }
        return itens;

    }
    public List<ItemPedido> getItensPedidoCampanhaComQtd() {
        return new Stream<>(getItensPedidoCampanha())
            .filter(itemPedido -> !BigDecimalUtils.isZero(itemPedido.getQtItem()))
            .collect(Collectors.<ItemPedido> toList());
    }
    /**
     * Only campaign items are compared, so getCampanha is never null here; matching uses
     * Campanha.equals.
     */
    public List<ItemPedido> getItensPedidoCampanha(final Campanha campanha) {
        return new Stream<>(getItensPedidoCampanha())
            .filter(itemPedido -> itemPedido.getCampanha().equals(campanha))
            .collect(Collectors.<ItemPedido> toList());
    }

    public List<ItemPedido> getItensPedidoComQtdCampanha(final Campanha campanha) {
        return new Stream<>(getItensPedidoCampanha(campanha))
            .filter(itemPedido -> !BigDecimalUtils.isZero(itemPedido.getQtItem()))
            .collect(Collectors.<ItemPedido> toList());
    }

    public boolean temItensComQtd() {
        return !getItensPedidoComQtd().isEmpty();
    }

    public List<ItemPedido> getItensPedidoComQtd() {
        return new Stream<>(getItensPedido())
            .filter(itemPedido -> !BigDecimalUtils.isZero(itemPedido.getQtItem()))
            .collect(Collectors.<ItemPedido> toList());
    }

    public List<ItemPedido> getItensPedidoSemQtd() {
        return new Stream<>(getItensPedido())
            .filter(itemPedido -> BigDecimalUtils.isZero(itemPedido.getQtItem()))
            .collect(Collectors.<ItemPedido> toList());
    }

    public List<ItemPedido> getItensPedidoComQtdSemCampanha() {
        return new Stream<>(itensPedido)
            .filter(itemPedido -> itemPedido.getCampanha() == null && !BigDecimalUtils.isZero(itemPedido.getQtItem()))
            .collect(Collectors.<ItemPedido> toList());
    }
    /**
     * Sorts a copy, leaving itensPedido in its current order; ordenadaItens below sorts the stored
     * list itself.
     */
    public List<ItemPedido> getItensPedidoOrdenado() {
        ArrayList<ItemPedido> itens = new ArrayList<ItemPedido>(itensPedido);
        Collections.sort(itens, itemPedidoSorter);
        return itens;
    }

    public void ordenadaItens() {
        Collections.sort(this.itensPedido, itemPedidoSorter);
    }

    public Integer getQtItensPedido() {
        return itensPedido.size();
    }

    public Integer getCdRota() {
        return cdRota;
    }

    public void setCdRota(Integer cdRota) {
        this.cdRota = cdRota;
    }

    public Long getCdPedidoPalm() {
        return cdPedidoPalm;
    }

    public void setCdPedidoPalm(Long cdPedidoPalm) {
        this.cdPedidoPalm = cdPedidoPalm;
    }

    public String getCdMeioPgto() {
        return Toolbox.getIfNotNull(meioPagamento, MeioPagamento::getCdMeioPgto);
    }

    public Integer getCdCondPgto() {
        return Toolbox.getIfNotNull(condPgto, CondicaoPagamento::getCdCondPgto);
    }

    /**
     * Adds to the discounted total the price-altering taxes of items with non-zero quantity only.
     */
    public BigDecimal getVrPedidoFinal() {
        BigDecimal vrPedido = getVrPedidoComDesconto();
        BigDecimal vrImpostosAlteradores = getVrImpostosAlteradoresPrecoTotal();
        return vrPedido.add(vrImpostosAlteradores);
    }

    public BigDecimal getVrImpostosAlteradoresPrecoTotal() {
        return new Stream<>(getItensPedidoComQtd())
                .map(ItemPedido::getVrImpostosAlteradoresPreco)
                .collect(BigDecimalUtils.summing());
    }

    /**
     * Applies the header percentage as a fraction: pcDesconto 10 becomes 0.10, so an item total of
     * 1000 gives 1000 × 0.90 = 900.
     */
    public BigDecimal getVrPedidoComDesconto() {
        BigDecimal vrPedido = getVrPedidoSemDesconto();
        return vrPedido.multiply(BigDecimal.ONE.subtract(getPcDesconto().movePointLeft(2)));
    }

    /**
     * Grosses the taxed total back up by the payment condition's discount: with prDesconto 5 the
     * divisor is 0.95, so 950 becomes 1000. A null condition gives divisor 1 and a null percentage
     * counts as zero.
     */
    public BigDecimal getVrPedidoJulgCondPgto() {
        CondicaoPagamento condicao = getCondPgto();
        BigDecimal prDesconto = Toolbox.getIfNotNull(condicao,
                pagamento -> BigDecimal.ONE.subtract(Toolbox.elvis(pagamento.getPrDesconto(), BigDecimal.ZERO)
                        .movePointLeft(2)), BigDecimal.ONE);
        return getVrPedidoImpostos().divide(prDesconto, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Same gross-up as getVrPedidoJulgCondPgto but applied to the discounted total without taxes.
     */
    public BigDecimal getVrPedidoJulgCondPgtoSemImpostos() {
        CondicaoPagamento condicao = getCondPgto();
        BigDecimal prDesconto = Toolbox.getIfNotNull(condicao,
                pagamento -> BigDecimal.ONE.subtract(Toolbox.elvis(pagamento.getPrDesconto(), BigDecimal.ZERO)
                        .movePointLeft(2)), BigDecimal.ONE);
        return getVrPedidoComDesconto().divide(prDesconto, BigDecimal.ROUND_HALF_EVEN);
    }

    public BigDecimal getVrPedidoSemDesconto() {
        return getVrPedidoSemDesconto(getItensPedido(), this);
    }

    /**
     * Counts only items whose incrementaVrPedido is true; for those that incorporate freight, the
     * item's freight total is added to its item total. For example, items of 300 and 200 plus 20
     * incorporated freight give 520.
     */
    public static BigDecimal getVrPedidoSemDesconto(List<ItemPedido> itensPedido, Pedido pedido) {
        List<ItemPedido> itensValidosVrSemDesconto = new Stream<>(itensPedido)
                .filter(ItemPedido::incrementaVrPedido)
                .collect(Collectors.<ItemPedido>toList());

        return new Stream<>(itensValidosVrSemDesconto)
                .map(item -> item.incorporarValorFreteAoPedido()
                        ? item.getVrItemTotal().add(item.getVrFreteTotalNullSafe())
                        : item.getVrItemTotal())
                .collect(BigDecimalUtils.summing());
    }

    public static BigDecimal getVrItemPedidoTotal(List<ItemPedido> itens) {
        return new Stream<>(itens)
                    .map(item -> item.getVrItemTotal())
                    .collect(BigDecimalUtils.summing());
    }

    /**
     * Recomputes the undiscounted value as original unit value times converted quantity, so it
     * does not depend on stored item totals.
     */
    public static BigDecimal getVrItemPedidoTotalSemDesconto(List<ItemPedido> itens) {
        return new Stream<>(itens)
                .map(item -> item.getVrItemOrig().multiply(item.getQtItemConv()))
                .collect(BigDecimalUtils.summing());
    }

    /**
     * Sums item totals without freight for counted items; getPrComissao uses it as the commission
     * base.
     */
    public BigDecimal getVrPedidoComDescontoSemFreteIncorporado() {
        return new Stream<ItemPedido>(getItensPedido())
                .filter(ItemPedido::incrementaVrPedido)
                .map(ItemPedido::getVrItemTotalSemFrete)
                .collect(BigDecimalUtils.summing());
    }

    public BigDecimal getVrBaseDefinicaoFaixaValorizacaoFrete() {
        return new Stream<ItemPedido>(getItensPedido())
                .filter(ItemPedido::incrementaVrPedido)
                .map(ItemPedido::getVrBaseDefinicaoFaixaValorizacaoFrete)
                .collect(BigDecimalUtils.summing());
    }

    public Time getDtEmissao() {
        return dtEmissao;
    }

    public void setDtEmissao(Time dtEmissao) {
        this.dtEmissao = dtEmissao;
    }

    /**
     * Emission time is written as year-month-day with "-" separators, while the billing, due and
     * calculated delivery dates below use day/month/year with "/".
     */
    public String getDtEmissaoStr() {
        return dtEmissao != null ? dtEmissao.toString("-", DateFormat.YMD) : null;
    }

    /**
     * Null input stores null; any other text is parsed by the Time constructor.
     */
    public void setDtEmissaoStr(String valor) {
        setDtEmissao(valor != null ? new Time(valor) : null);
    }

    public String getCdPedidoCliente() {
        return cdPedidoCliente;
    }

    public void setCdPedidoCliente(String cdPedidoCliente) {
        this.cdPedidoCliente = cdPedidoCliente;
    }

    public String getCdPedido() {
        return cdPedido;
    }

    public void setCdPedido(String cdPedido) {
        this.cdPedido = cdPedido;
    }

    public Date getDtEntrega() {
        return dtEntrega;
    }

    public void setDtEntrega(Date dtEntrega) {
        this.dtEntrega = dtEntrega;
    }

    public Date getDtFaturamento() {
        return dtFaturamento;
    }

    public void setDtFaturamento(Date dtFaturamento) {
        this.dtFaturamento = dtFaturamento;
    }

    public Date getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(Date dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public Date getDtEntregaCalculada() {
        return dtEntregaCalculada;
    }

    public void setDtEntregaCalculada(Date dtEntregaCalculada) {
        this.dtEntregaCalculada = dtEntregaCalculada;
    }

    public Integer getCdSituacaoPedido() {
        return cdSituacaoPedido;
    }

    public void setCdSituacaoPedido(Integer cdSituacaoPedido) {
        this.cdSituacaoPedido = cdSituacaoPedido;
    }

    public Integer getIdPrioridade() {
        return idPrioridade;
    }

    public void setIdPrioridade(Integer idPrioridade) {
        this.idPrioridade = idPrioridade;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getObservacaoFrete() {
        return observacaoFrete;
    }

    public void setObservacaoFrete(String observacaoFrete) {
        this.observacaoFrete = observacaoFrete;
    }

    public String getObservacaoFretePadrao() {
        return observacaoFretePadrao;
    }

    public void setObservacaoFretePadrao(String observacaoFretePadrao) {
        this.observacaoFretePadrao = observacaoFretePadrao;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    /**
     * Order matters: pendências of the old freight type are removed first, then those of the new
     * one added, so a reason shared by both survives. Assigning the field last keeps
     * removePendenciasDoTipoFrete looking at the previous type.
     */
    public void setTipoFrete(TipoFrete tipoFrete) {
        /* remover pendencias automaticas do tipo de frete */
        removePendenciasDoTipoFrete();
        /* Se o novo tipo de frete possuir tipoPedidoPendente, ao setar será adicionada */
        adicionarPendenciasDoTipoFrete(tipoFrete);
        this.tipoFrete = tipoFrete;
    }

     public ArrayList<PedidoInformacaoExtra> getPedInfoExtraList() {
        return pedInfoExtraList;
    }

    public void setPedInfoExtraList(ArrayList<PedidoInformacaoExtra> pedInfoExtraList) {
        this.pedInfoExtraList = pedInfoExtraList;
    }

    public boolean PedInfoListIsEmpty() {
        return pedInfoExtraList.isEmpty();
    }

    /**
     * Adds nothing when the new freight type is null or reports no pendência.
     */
    private void adicionarPendenciasDoTipoFrete(TipoFrete tipoFrete) {
        if (tipoFrete != null && tipoFrete.tipoFretePossuiPendencia()) {
            adicionarPendencias(new ArrayList<TipoPedidoPendente>(tipoFrete.getPendencias()));
        }
    }

    private void adicionarPendencias(ArrayList<TipoPedidoPendente> pendencias) {
        for (TipoPedidoPendente tipoPedidoPendente : pendencias) {
            adicionarPendencia(tipoPedidoPendente);
        }
    }

    /**
     * Always removes the CIF and FOB reasons, whatever the previous freight type declared, but
     * only when a freight type was set before; removal still obeys removerPendencia's item-level
     * rule.
     */
    private void removePendenciasDoTipoFrete() {
        if (this.tipoFrete != null) {
            ArrayList<TipoPedidoPendente> tiposPendencias = new ArrayList<TipoPedidoPendente>();
            tiposPendencias.add(TipoPedidoPendente.TIPO_FRETE_CIF);
            tiposPendencias.add(TipoPedidoPendente.TIPO_FRETE_FOB);
            removerPendencias(tiposPendencias);
        }
    }

    public String getNmRazaoSocialEntrega() {
        return Toolbox.elvis(nmRazaoSocialEntrega, Toolbox.getIfNotNull(cliente, Cliente::getNmCliente));
    }

    public void setNmRazaoSocialEntrega(String nmRazaoSocialEntrega) {
        this.nmRazaoSocialEntrega = nmRazaoSocialEntrega;
    }

    /**
     * First call without an explicit address copies the client's default delivery address and
     * caches the copy, so later edits to the client's address do not reach this order. Returns
     * null when neither exists.
     */
    public Endereco getEnderecoEntrega() {
        if (enderecoEntrega != null) {
            return enderecoEntrega;
        } else if (cliente != null) {
            this.enderecoEntrega = Endereco.getCopia(cliente.getEnderecoEntregaSafeDefault());
            return this.enderecoEntrega;
        }
        return null;
    }

    /**
     * Returns only what was set, without the client fallback, so callers can tell whether a
     * delivery address was chosen.
     */
    public Endereco getEnderecoEntregaPuro() {
        return enderecoEntrega;
    }

    public void setEnderecoEntrega(Endereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    public String getDsEnderecoEntrega() {
        return Toolbox.getIfNotNull(getEnderecoEntrega(), Endereco::getDsEndereco);
    }

    public String getBairroEntrega() {
        return Toolbox.getIfNotNull(getEnderecoEntrega(), Endereco::getNmBairro);
    }

    public String getCidadeEntrega() {
        return Toolbox.getIfNotNull(getEnderecoEntrega(), Endereco::getNmCidade);
    }

    public String getCepEntrega() {
        return Toolbox.getIfNotNull(getEnderecoEntrega(), Endereco::getNrCep);
    }

    public String getEstadoEntrega() {
        return Toolbox.getIfNotNull(getEnderecoEntrega(), Endereco::getNmEstado);
    }

    public String getTelEntrega() {
        return Toolbox.getIfNotNull(getEnderecoEntrega(), Endereco::getNrTelefone);
    }

    /**
     * When the delivery address has no country, falls back to the country of the client's standard
     * address; this fallback reads cliente directly.
     */
    public Integer getPaisEntrega() {
        /* sem pais no endereco de entrega, usa o pais do endereco padrao do cliente */
        return Toolbox.getIfNotNull(getEnderecoEntrega(),
                endereco -> Toolbox.getIfNotNull(endereco.getPais(), Pais::getCodigo,
                        Toolbox.getIfNotNull(cliente.getEnderecoPadrao(),
                                enderecoPadrao -> Toolbox.getIfNotNull(enderecoPadrao.getPais(), Pais::getCodigo))));
    }

    public String getCpfCnpjEntrega() {
        return Toolbox.elvis(cpfCnpjEntrega, Toolbox.getIfNotNull(cliente, Cliente::getNrCnpjCpf));
    }

    public void setCpfCnpjEntrega(String cpfCnpjEntrega) {
        this.cpfCnpjEntrega = cpfCnpjEntrega;
    }

    public String getCgfEntrega() {
        return cgfEntrega;
    }

    public void setCgfEntrega(String cgf) {
        this.cgfEntrega = cgf;
    }

    public String getNomeResponsavel() {
        return nomeResponsavel;
    }

    public void setNomeResponsavel(String nomeResponsavel) {
        this.nomeResponsavel = nomeResponsavel;
    }

    public boolean isOrcamento() {
        return orcamento;
    }

    public void setOrcamento(boolean orcamento) {
        this.orcamento = orcamento;
    }

    public Integer getCdJustificativaRota() {
        return cdJustificativaRota;
    }

    public Integer getQtdParcelas() {
        return qtdParcelas;
    }

    public void setQtdParcelas(Integer qtdParcelas) {
        this.qtdParcelas = qtdParcelas;
    }

    public Frete getFrete() {
        return frete;
    }

    public BigDecimal getVrFrete() {
        return calcularValorDeFreteDoPedido();
    }

    public boolean existe() {
        return cdPedidoPalm != null;
    }

    public BigDecimal getVrFreteCalculado() {
        return getVrFreteCalculado(getItensPedidoComQtd());
    }

    /**
     * For each item, the unit freight from the current Frete is multiplied by its quantity, a null
     * quantity counting as zero; without a Frete or a unit value the item contributes zero.
     * Example: unit freight 2 on 10 units and 3 on 5 units gives 35.
     */
    public BigDecimal getVrFreteCalculado(List<ItemPedido> itensPedido) {
        return new Stream<>(itensPedido)
                .collect(BigDecimalUtils.summing(item -> Toolbox.getIfNotNull(getFrete(),
                        freteAtual -> Toolbox.getIfNotNull(freteAtual.getValorFrete(item, itensPedido),
                                vrFrete -> vrFrete.multiply(Toolbox.elvis(item.getQtItem(), BigDecimal.ZERO)),
                                BigDecimal.ZERO),
                        BigDecimal.ZERO)));
    }

    /**
     * A manual freight value, when set, replaces the calculated one entirely.
     */
    public BigDecimal getVrFreteConsiderado() {
        return Toolbox.elvis(getVrFreteManual(), getVrFreteCalculado());
    }

    public void recalcularValorDoFretePorItens(List<ItemPedido> itens) {
        recalcularValorDoFretePorItens(itens, this);
    }

    /**
     * Manual freight is split over the given items only when the freight type is manual and a
     * value exists. Totals of weight and converted quantity are computed together; when weight is
     * non-zero it drives the split, otherwise quantity does. If the manual value is null, every
     * item's manual freight is cleared; a non-null value on a non-manual type leaves item values
     * as they were.
     */
    public static void recalcularValorDoFretePorItens(List<ItemPedido> itens, Pedido pedido) {
        BigDecimal vrFreteManual = pedido.getVrFreteManual();

        if (pedido.getTipoFrete() != null
            && pedido.getTipoFrete().isIdFreteManual()
            && vrFreteManual != null) {

            Pair<BigDecimal, BigDecimal> result = new Stream<>(itens)
                    .collect(Pair.toPairCollector(BigDecimalUtils.summing(ItemPedido::getPsTotal),
                                                  BigDecimalUtils.summing(ItemPedido::getQtItemConv)));

            // Example of the quantity fallback: manual freight 50, weights summing to zero and
            // converted quantities summing to 5; an item whose quantity numerator is 2 receives 2
            // × 50 / 5 = 20.
            boolean usarPeso = !BigDecimalUtils.equalsZeroWithPrecision(result.getKey());
            BigDecimal divisor = usarPeso ? result.getKey() : result.getValue();

            Function<ItemPedido, BigDecimal> calculoRateio = usarPeso
                                                                 ? ItemPedido::getPsProdutoKg
                                                                 : ItemPedido::getQtConv;

            /* se o peso total for zero, o rateio eh feito pela quantidade */
            new Stream<ItemPedido>(itens).forEach(itemPedido -> itemPedido.setVrFreteManual(
                    BigDecimalUtils.divide(calculoRateio.apply(itemPedido).multiply(vrFreteManual), divisor)));
        } else if (vrFreteManual == null) {
            // Clearing here keeps items from carrying a manual share after the order-level value
            // was reset.
            new Stream<ItemPedido>(itens).forEach(itemPedido -> itemPedido.setVrFreteManual(null));
        }

        // Independently of the manual split, each item's unit freight is refreshed from the Frete
        // using the same item list as context.
        if (pedido.getFrete() != null) {
            new Stream<>(itens).forEach(itemPedido -> itemPedido.setVrFrete(pedido.getFrete().getValorFrete(itemPedido, itens)));
        }
    }

    public void recalcularValorDoFretePorItens() {
        recalcularValorDoFretePorItens(getItensPedidoComQtdSemCampanha(), this);
    }

    private BigDecimal calcularValorDeFreteDoPedido() {
        return calcularValorDeFreteDoPedido(getItensPedidoComQtd());
    }

    /**
     * Skips items lacking unit freight or quantity, then sums unit freight times quantity; an
     * empty list gives the summing collector's result for no values.
     */
    private static BigDecimal calcularValorDeFreteDoPedido(List<ItemPedido> itens) {
        return new Stream<>(itens)
            .filter(item -> item.getVrFrete() != null
                           && item.getQtItem() != null)
            .collect(BigDecimalUtils.summing(item -> item.getVrFrete().multiply(item.getQtItem())));
    }

    public void setFrete(Frete frete) {
        this.frete = frete;
    }

    public TipoPedido getTipoPedido() {
        return tipoPedido;
    }

    /**
     * Distinct item movement types collected through a set, so the resulting order is not tied to
     * item order.
     */
    public ArrayList<TipoPedido> getTiposPedidoPresentes() {
        return CollectionUtils.getArrayList(new Stream<>(getItensPedido())
                                                    .filter(itemPedido -> itemPedido.getTipoMovimentoItem() != null)
                                                    .map(ItemPedido::getTipoMovimentoItem)
                                                    .collect(Collectors.<TipoPedido> toSet()));
    }

    /**
     * Returns an empty list when the order has no items. For each active type, sums discount value
     * times quantity over all items and expresses it against the total before that discount: 100
     * of discount over a discounted total of 900 is divided by 1000.
     */
    public ArrayList<DescontoAplicado> getTiposDescontoItemAplicadosPedido(ArrayList<TipoItemPedidoDesconto> tiposDescontoAtivos) {
        ArrayList<DescontoAplicado> descontos = new ArrayList<DescontoAplicado>();
        if (getItensPedido().size() > 0) {
            for (TipoItemPedidoDesconto descontoAtivo : tiposDescontoAtivos) {
                DescontoAplicado desconto = new DescontoAplicado();
                desconto.setTipoItemPedidoDesconto(descontoAtivo);

                BigDecimal vrTotal = new Stream<ItemPedido>(getItensPedido())
                    .collect(BigDecimalUtils.summing(item -> item.getVrDescontoAplicado(descontoAtivo)
                            .multiply(item.getQtItem())));
                desconto.setPrDesconto(BigDecimalUtils.divide(vrTotal,
                                                              getVrPedidoComDesconto().add(vrTotal)));
                desconto.setVrDesconto(vrTotal);
                descontos.add(desconto);
            }
        }
        return descontos;
    }

    /**
     * Same remove-then-add sequence as setTipoFrete, using the order type's automatic pendências;
     * the field is assigned last so removal sees the outgoing type.
     */
    public void setTipoPedido(TipoPedido tipoPedido) {
        /* remove pendencias do tipo de pedido corrente */
        removePendenciasDoTipoPedidoCorrente();
        /* Se o novo tipo de pedido possuir tipoPedidoPendente, ao setar será adicionada */
        adicionarPendenciasDoTipoPedido(tipoPedido);
        this.tipoPedido = tipoPedido;
    }

    /**
     * Only order types whose automatic pendência scope is PEDIDO contribute reasons here.
     */
    private void adicionarPendenciasDoTipoPedido(TipoPedido tipoPedido) {
        if (tipoPedido != null) {
            if (TipoPendenciaAutomatica.PEDIDO.equals(tipoPedido.getTipoPendenciaAutomatica())) {
                new Stream<>(tipoPedido.getPendencias()).forEach(this::adicionarPendencia);
            }
        }
    }

    /**
     * Removes the outgoing type's reasons through removerPendencia, so reasons still carried by an
     * item stay on the order.
     */
    private void removePendenciasDoTipoPedidoCorrente() {
        if (tipoPedido != null) {
            if (TipoPendenciaAutomatica.PEDIDO.equals(tipoPedido.getTipoPendenciaAutomatica())) {
                new Stream<>(tipoPedido.getPendencias()).forEach(this::removerPendencia);
            }
        }
    }

    private void removerPendencias(ArrayList<TipoPedidoPendente> pendencias) {
        for (TipoPedidoPendente tipoPedidoPendente : pendencias) {
            removerPendencia(tipoPedidoPendente);
        }
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    public BigDecimal getVrPedidoBruto() {
        return getVrPedidoBruto(getItensPedido());
    }

    /**
     * Sums original (pre-discount) item totals over items counted in the order value.
     */
    public static BigDecimal getVrPedidoBruto(List<ItemPedido> itensPedido) {
        List<ItemPedido> itensValidosVrPedido = new Stream<>(itensPedido)
                    .filter(ItemPedido::incrementaVrPedido)
                    .collect(Collectors.<ItemPedido> toList());
        return new Stream<>(itensValidosVrPedido)
                    .collect(BigDecimalUtils.summing(ItemPedido::getVrItemOrigTotal));
    }

    /**
     * Export form of efetivado: "S" when set, "N" otherwise.
     */
    public String getIdEfetivado() {
        return efetivado ? "S" : "N";
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public OrganizacaoVenda getOrgVenda() {
        return orgVenda;
    }

    public void setOrgVenda(OrganizacaoVenda orgVenda) {
        this.orgVenda = orgVenda;
    }

    /**
     * Uses the order's own channel, and when unset the client's channel.
     */
    public CanalVenda getCanalVenda() {
        return Toolbox.elvis(canalVenda, Toolbox.getIfNotNull(cliente, Cliente::getCanalVenda));
    }

    public void setCanalVenda(CanalVenda canalVenda) {
        this.canalVenda = canalVenda;
    }

    public TabelaPreco getTabPreco() {
        return tabPreco;
    }

    public void setTabPreco(TabelaPreco tabPreco) {
        this.tabPreco = tabPreco;
    }

    public CondicaoPagamento getCondPgto() {
        return condPgto;
    }

    public void setCondPgto(CondicaoPagamento condPgto) {
        this.condPgto = condPgto;
    }

    public CondicaoPagamento getCondPgtoSecundario() {
        return condPgtoSecundario;
    }

    public void setCondPgtoSecundario(CondicaoPagamento condPgtoSecundario) {
        this.condPgtoSecundario = condPgtoSecundario;
    }

    /**
     * Uses the order's stock, and when unset the stock of the sales organization.
     */
    public Estoque getEstoque() {
        return Toolbox.elvis(estoque, Toolbox.getIfNotNull(getOrgVenda(), OrganizacaoVenda::getEstoque));
    }

    public void setEstoque(Estoque estoque) {
        this.estoque = estoque;
    }

    public ContaCorrente getContaCorrente() {
        return contaCorrenteUtilizada;
    }

    public void setContaCorrente(ContaCorrente contaCorrenteUtilizada) {
        this.contaCorrenteUtilizada = contaCorrenteUtilizada;
    }

    public ArrayList<ContaCorrente> getContasCorrentesDisponiveis() {
        return contasCorrentesDisponiveis;
    }

    public void setContasCorrentesDisponiveis(ArrayList<ContaCorrente> contasCorrentesDisponiveis) {
        this.contasCorrentesDisponiveis = contasCorrentesDisponiveis;
    }

    public Integer getCdEstoque() {
        return Toolbox.getIfNotNull(getEstoque(), Estoque::getCdEstoque);
    }

    public Pedido getPedidoPai() {
        return pedidoPai;
    }

    public void setPedidoPai(Pedido pedidoPai) {
        this.pedidoPai = pedidoPai;
    }

    /** Retorna o nome da razao social de cobranca.
    * Caso esteja nulo, pega o nome do cliente.
    */
    public String getNmRazaoSocialCobranca() {
        return Toolbox.elvis(nmRazaoSocialCobranca, Toolbox.getIfNotNull(cliente, Cliente::getNmCliente));
    }

    public void setNmRazaoSocialCobranca(String nmRazaoSocialCobranca) {
        this.nmRazaoSocialCobranca = nmRazaoSocialCobranca;
    }

    /**
     * Same lazy copy and cache as getEnderecoEntrega, using the client's default billing address.
     */
    public Endereco getEnderecoCobranca() {
        if (enderecoCobranca != null) {
            return enderecoCobranca;
        } else if (cliente != null) {
            this.enderecoCobranca = Endereco.getCopia(cliente.getEnderecoCobrancaSafeDefault());
            return this.enderecoCobranca;
        }
        return null;
    }

    public Endereco getEnderecoCobrancaPuro() {
        return enderecoCobranca;
    }

    public void setEnderecoCobranca(Endereco enderecoCobranca) {
        this.enderecoCobranca = enderecoCobranca;
    }

    public String getCdEndCobranca() {
        return cdEndCobranca;
    }

    public void setCdEndCobranca(String cdEndCobranca) {
        this.cdEndCobranca = cdEndCobranca;
    }

    public String getDsEnderecoCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getDsEndereco);
    }

    public String getBairroCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getNmBairro);
    }

    public String getCidadeCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getNmCidade);
    }

    public String getCepCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getNrCep);
    }

    public String getEstadoCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getNmEstado);
    }

    public String getTelCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getNrTelefone);
    }

    /**
     * Unlike getCpfCnpjEntrega, the billing document comes from the billing address, with no
     * separate field or direct client fallback.
     */
    public String getCpfCnpjCobranca() {
        return Toolbox.getIfNotNull(getEnderecoCobranca(), Endereco::getNrCnpjCpf);
    }

    public String getCgfCobranca(){
        return cgfCobranca;
    }

    public void setCgfCobranca(String cgf){
        this.cgfCobranca = cgf;
    }

    public String getCdEndEntrega() {
        return cdEndEntrega;
    }

    public void setCdEndEntrega(String cdEndEntrega) {
        this.cdEndEntrega = cdEndEntrega;
    }

    public String getIdAutorizacaoPedidoOriginal() {
        return idAutorizacaoPedidoOriginal;
    }

    public void setIdAutorizacaoPedidoOriginal(String idAutorizacaoPedidoOriginal) {
        this.idAutorizacaoPedidoOriginal = idAutorizacaoPedidoOriginal;
    }

    public boolean isEdicao() {
        return edicao;
    }

    public void setEdicao(boolean edicao) {
        this.edicao = edicao;
    }
    /**
     * Read by isPendente: an "N" here on a synchronized order marks it pending even with no
     * recorded reasons.
     */
    private String idAutorizacaoPedidoOriginal;

    /**
     * True when any item has a real discount percentage that differs from zero beyond
     * BigDecimalUtils precision.
     */
    public boolean hasItensDesconto() {
        for (ItemPedido i : this.itensPedido) {
            if (BigDecimalUtils.equalsZeroWithPrecision(i.getPcDescontoReal()) == false) { return true; }
        }
        return false;
    }

    public int getQtItensBloqueados() {
        return Pedido.getQtItensBloqueados(getItensPedido());
    }

    /**
     * Counts items whose authorization flag is false.
     */
    public static int getQtItensBloqueados(List<ItemPedido> itens) {
        return (int) new Stream<>(itens)
            .filter(FunctionUtils.negate(ItemPedido::getIdAutorizado)).count();
    }

    public String getVrPedidoImpostosStr() {
        return BigDecimalUtils.bigDecimalToStr(getVrPedidoImpostos());
    }

    /**
     * Weights each item's difference to the suggested value by its converted quantity, over items
     * with quantity, starting from zero.
     */
    public BigDecimal diff2sugerido() {
        return getItensPedidoComQtd().stream()
            .map(i -> i.diff2sugerido().multiply(i.getQtItemConv()))
            .reduce(BigDecimal.ZERO, (a, b) -> a.add(b));
    }

    public BigDecimal getVrPedidoImpostos() {
        return getVrPedidoImpostos(getItensPedidoComQtd(), this);
    }

    /**
     * Only items counted in the order value contribute their taxed totals; the instance form
     * passes items with non-zero quantity.
     */
    public static BigDecimal getVrPedidoImpostos(List<ItemPedido> itens, Pedido pedido) {
        return new Stream<>(itens)
            .filter(ItemPedido::incrementaVrPedido)
            .collect(BigDecimalUtils.summing(ItemPedido::getVrItemImpostosTotal));
    }

    public BigDecimal getVrTotalIPI() {
        return getVrTotalIPI(getItensPedido());
    }

    public static BigDecimal getVrTotalIPI(List<ItemPedido> itens) {
        return new Stream<>(itens)
            .filter(ItemPedido::incrementaVrPedido)
            .collect(BigDecimalUtils.summing(ItemPedido::getVrIPITotal));
    }

    public BigDecimal getVrTotalICMSST() {
        return getVrTotalICMSST(getItensPedido());
    }

    public static BigDecimal getVrTotalICMSST(List<ItemPedido> itens) {
        return new Stream<>(itens)
            .filter(ItemPedido::incrementaVrPedido)
            .collect(BigDecimalUtils.summing(ItemPedido::getVrICMSSTTotal));
    }

    public BigDecimal getVrTotalPrecoNet() {
        return getVrTotalPrecoNet(getItensPedido());
    }

    public static BigDecimal getVrTotalPrecoNet(List<ItemPedido> itens) {
        return new Stream<>(itens)
            .collect(BigDecimalUtils.summing(ItemPedido::getVrPrecoNet));
    }

    public BigDecimal getPesoTotal() {
        return getPesoTotal(getItensPedidoComQtd());
    }

    public static BigDecimal getPesoTotal(List<ItemPedido> itens) {
        return new Stream<ItemPedido>(itens)
            .collect(BigDecimalUtils.summing(ItemPedido::getPsTotal));
    }

    public boolean isEfetivado() {
        return efetivado;
    }

    /**
     * When this order is the group's principal, the flag is written straight into each grouped
     * order's field, so their own setters and grouping checks are not run.
     */
    public void setEfetivado(boolean efetivado) {
        this.efetivado = efetivado;
        if (isPrincipalAgrupamento()) {
            for (Pedido pedidoPersistir : agrupamentoPedido.getPedidos()) {
                pedidoPersistir.efetivado = efetivado;
            }
        }
    }

    public AgrupamentoPedido getAgrupamentoPedido() {
        return agrupamentoPedido;
    }

    public void setAgrupamentoPedido(AgrupamentoPedido agrupamentoPedido) {
        this.agrupamentoPedido = agrupamentoPedido;
    }

    /**
     * Replaces the whole set, discarding reasons added by freight or order type until those
     * setters run again.
     */
    public void setPendencias(Collection<TipoPedidoPendente> pendencias) {
        this.pendencias = CollectionUtils.getHashSet(pendencias);
    }

    /**
     * Stores the list through CollectionUtils.getArrayList and rebuilds the key map from the
     * incoming items; a later item with the same key overwrites an earlier one in the map. Product
     * groupings, discounts and freight are not recalculated here, unlike addItem.
     */
    public void setItensPedido(List<ItemPedido> itensPedido) {
        this.itensPedido = CollectionUtils.getArrayList(itensPedido);
        limparMapeamentos();
        for(ItemPedido itemPedido : itensPedido){
            mapearItemAdicionado(itemPedido);
        }
    }

    public boolean isFinalizado() {
        return finalizado;
    }

    /**
     * Propagates to grouped orders the same way setEfetivado does when this order is principal.
     */
    @Deprecated
    public void setFinalizado(boolean finalizado) {
        this.finalizado = finalizado;
        if (isPrincipalAgrupamento()) {
            for (Pedido pedidoPersistir : agrupamentoPedido.getPedidos()) {
                pedidoPersistir.finalizado = finalizado;
            }
        }
    }

    public boolean isCrossDocking() {
        return crossDocking;
    }

    public void setCrossDocking(boolean crossDocking) {
        this.crossDocking = crossDocking;
    }

    public boolean isSaved() {
        return this.isSaved;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public boolean isPedidoCarrinho() {
        return isPedidoCarrinho;
    }

    public void setPedidoCarrinho(boolean isPedidoCarrinho) {
        this.isPedidoCarrinho = isPedidoCarrinho;
    }

    public int getChaveTrabalhoIncompleto() {
        return chaveTrabalhoIncompleto;
    }

    /**
     * @param chaveTrabalhoIncompleto the chaveTrabalhoIncompleto to set
     */
    public void setChaveTrabalhoIncompleto(int chaveTrabalhoIncompleto) {
        this.chaveTrabalhoIncompleto = chaveTrabalhoIncompleto;
    }

    public void setPedidoIncompleto(boolean isPedidoIncompleto) {
        this.isPedidoIncompleto = isPedidoIncompleto;
    }

    public boolean isPedidoIncompleto() {
        return this.isPedidoIncompleto;
    }

    public boolean isPedidoAuto() {
        return isPedidoAuto;
    }

    public void setPedidoAuto(boolean isPedidoAuto) {
        this.isPedidoAuto = isPedidoAuto;
    }

    public void setCdJustificativaRota(Integer cdJustificativaRota) {
        this.cdJustificativaRota = cdJustificativaRota;
    }

    public Integer getCodEstornoPedido() {
        return codEstornoPedido;
    }

    public void setCodEstornoPedido(Integer codEstornoPedido) {
        this.codEstornoPedido = codEstornoPedido;
    }

    public void setDtEntregaStr(String valor) {
        setDtEntrega(valor != null ? new Date(valor) : null);
    }

    public String getDtFaturamentoStr() {
        return dtFaturamento != null ? dtFaturamento.toString("/", DateFormat.DMY) : null;
    }

    public void setDtFaturamentoStr(String valor) {
        setDtFaturamento(valor != null ? new Date(valor) : null);
    }

    public String getDtVencimentoStr() {
        return dtVencimento != null ? dtVencimento.toString("/", DateFormat.DMY) : null;
    }

    public void setDtVencimentoStr(String valor) {
        setDtVencimento(valor != null ? new Date(valor) : null);
    }

    public String getDtEntregaCalculadaStr() {
        return dtEntregaCalculada != null ? dtEntregaCalculada.toString("/", DateFormat.DMY) : null;
    }

    public void setDtEntregaCalculadaStr(String valor) {
        setDtEntregaCalculada(valor != null ? new Date(valor) : null);
    }

    public Time getDataExportacao() {
        return dataExportacao;
    }

    public void setDataExportacao(Time valor) {
        this.dataExportacao = valor;
    }

    public MeioPagamento getMeioPagamento() {
        return meioPagamento;
    }

    public void setMeioPagamento(MeioPagamento meioPagamento) {
        this.meioPagamento = meioPagamento;
    }

    public MeioPagamento getMeioPgtoSecundario() {
        return meioPgtoSecundario;
    }

    public void setMeioPgtoSecundario(MeioPagamento meioPgtoSecundario) {
        this.meioPgtoSecundario = meioPgtoSecundario;
    }

    public BigDecimal getPcDescBonif() {
        return this.pcDescBonif;
    }

    public void setPcDescBonif(BigDecimal pcDescBonif) {
        this.pcDescBonif = pcDescBonif;
    }

    /**
     * Null payment condition or null percentage means no gross-up; otherwise the discounted total
     * is divided by one minus the percentage over 100, e.g. 5 gives 900 / 0.95.
     */
    public BigDecimal getVrPedidoNormalizado() {
        BigDecimal prDesconto = getCondPgto() != null ?
                getCondPgto().getPrDesconto() != null ? getCondPgto().getPrDesconto() : BigDecimal.ZERO : BigDecimal.ZERO;
        return getVrPedidoComDesconto().divide((getCondPgto() != null ? BigDecimal.ONE.subtract(prDesconto.movePointLeft(2)) : BigDecimal.ONE), 6);
    }

    /* valor derivado de getVrPedidoNormalizado; o valor recebido eh ignorado */
    public void setVrPedidoNormalizadoD(Double valor){
    }

    /**
     * The normalized value is computed twice per call; its double form is what the export-facing
     * setter pair exposes.
     */
    public Double getVrPedidoNormalizadoD() {
        return getVrPedidoNormalizado() != null ? getVrPedidoNormalizado().doubleValue() : null;
    }

    /**
     * An unset judgement reads as BOM, so callers never receive null.
     */
    public SituacaoJulgamento getJulgamentoRentabilidade() {
        return julgamentoRentabilidade == null ? SituacaoJulgamento.BOM : julgamentoRentabilidade;
    }

    public void setJulgamentoRentabilidade(SituacaoJulgamento julgamentoRentabilidade) {
        this.julgamentoRentabilidade = julgamentoRentabilidade;
    }

    public Supervisor getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(Supervisor supervisor) {
        this.supervisor = supervisor;
    }

    public MotivoPedido getMotivoPedido() {
        return motivoPedido;
    }

    public void setMotivoPedido(MotivoPedido motivoPedido) {
        this.motivoPedido = motivoPedido;
    }

    /**
     * For every item's product family, adds that family's ancestors to the set, so parent families
     * appear once even when many items share them.
     */
    public Set<FamiliaProduto> getAllFamilias() {
         return new Stream<>(getItensPedido())
            .map(item -> item.getProduto().getFamilia())
            .filter(familia -> familia != null)
            .flatMap(familia -> new Stream<>(familia.getFamiliasAncestrais()))
            .collect(Collectors.<FamiliaProduto> toSet());
     }

    public Set<FamiliaProduto> getAllFamiliasComQtd() {
        return new Stream<>(getItensPedidoComQtdSemCampanha())
            .map(item -> item.getProduto().getFamilia())
            .filter(familia -> familia != null)
            .flatMap(familia -> new Stream<>(familia.getFamiliasAncestrais()))
            .collect(Collectors.<FamiliaProduto> toSet());
     }

    /**
     * Only the families attached directly to products, without ancestors.
     */
    public Set<FamiliaProduto> getAllFamiliasDiretas() {
        return new Stream<>(getItensPedido())
            .map(item -> item.getProduto().getFamilia())
            .filter(familia -> familia != null)
            .collect(Collectors.<FamiliaProduto> toSet());
     }

     public Set<Fornecedor> getAllFornecedores() {
         return new Stream<>(getItensPedido())
            .map(item -> item.getProduto().getFornecedor())
            .filter(fornecedor -> fornecedor != null)
            .collect(Collectors.<Fornecedor> toSet());
     }

     public Set<Fornecedor> getAllFornecedoresComQtd() {
        return new Stream<>(getItensPedidoComQtdSemCampanha())
           .map(item -> item.getProduto().getFornecedor())
           .filter(fornecedor -> fornecedor != null)
           .collect(Collectors.<Fornecedor> toSet());
    }

    public BigDecimal getVrOutrosDescontos() {
        return getVrOutrosDescontos(getItensPedido());
    }

    /**
     * Returns null, not zero, when no item has a Suframa discount, so callers must handle null.
     */
    public static BigDecimal getVrOutrosDescontos(List<ItemPedido> itens) {
        return new Stream<>(itens)
            .map(ItemPedido::getVrDescontoSuframaTotal)
            .filter(valor -> valor != null)
            .reduce((parcial, novo) -> parcial.add(novo))
            .orElse(null);
    }

    /**
     * Principal status is decided by the shared grouping object, not by the
     * isPedidoAgrupadoPrincipal field.
     */
    public boolean isPrincipalAgrupamento() {
        return agrupamentoPedido.isPedidoPrincipal(this);
    }

    public void addPedidoAgrupado(Pedido pedido) {
        agrupamentoPedido.addPedido(pedido);
    }

    public Pedido getPedidoPrincipal() {
        return agrupamentoPedido.getPedidoPrincipal();
    }

    /**
     * Colour derives only from the order-level pendência set.
     */
    public ConfiguracaoCoresPedido corDoPedido() {
        return TipoPedidoPendente.getCorPendencias(pendencias);
    }

    public void setAllItemsClean() {
        new Stream<ItemPedido>(this.itensPedido).forEach(ItemPedido::setClean);
    }

    public Integer getCdTUsuario() {
        return cdTUsuario;
    }

    public void setCdTUsuario(Integer cdTUsuario) {
        this.cdTUsuario = cdTUsuario;
    }

    public String getJustificativaRemocao() {
        return justificativaRemocao;
    }

    public void setJustificativaRemocao(String justificativaRemocao) {
        this.justificativaRemocao = justificativaRemocao;
    }

    /**
     * Computed lazily from the parent order: parent taxed total times the parent's bonus
     * percentage over 100, e.g. 2000 with 5 gives 100. The result is cached, so later changes to
     * the parent are not reflected; a zero or missing percentage leaves the value null.
     */
    public BigDecimal getVrBonificacao() {
        if (vrBonificacao == null && pedidoPai != null && pedidoPai.getPcDescBonif() != null) {
            if (BigDecimalUtils.equalsZeroWithPrecision(pedidoPai.getPcDescBonif()) == false) {
                vrBonificacao = pedidoPai.getVrPedidoImpostos().multiply(pedidoPai.getPcDescBonif().movePointLeft(2));
            }
        }

        return vrBonificacao;
    }

    public void setVrBonificacao(BigDecimal valor) {
        this.vrBonificacao = valor;
    }

    public SituacaoPedido getSituacaoPedido() {
        return situacaoPedido;
    }

    public void setSituacaoPedido(SituacaoPedido situacaoPedido) {
        this.situacaoPedido = situacaoPedido;
    }

    public Transportadora getTransportadoraAuxiliar() {
        return transportadoraAuxiliar;
    }

    public void setTransportadoraAuxiliar(Transportadora transportadoraTransbordo) {
        this.transportadoraAuxiliar = transportadoraTransbordo;
    }

    public Transportadora getTransportadora() {
        return transportadora;
    }

    public void setTransportadora(Transportadora transportadora) {
        this.transportadora = transportadora;
    }

    public Contagem getContagem() {
        return contagem;
    }

    public void setContagem(Contagem contagem) {
        this.contagem = contagem;
    }

    public ArrayList<RentabilidadeFamiliaPedido> getRentabilidadesFamiliaPedido() {
        return rentabilidadesFamiliaPedido;
    }

    /**
     * Keeps the same list object when one exists, clearing and refilling it, so references handed
     * out earlier see the new content; null resets the field to null.
     */
    public void setRentabilidadesFamiliaPedido(Collection<RentabilidadeFamiliaPedido> rentabilidadesFamiliaPedido) {
        if (rentabilidadesFamiliaPedido == null) {
            this.rentabilidadesFamiliaPedido = null;
        } else {
            if (this.rentabilidadesFamiliaPedido == null) {
                this.rentabilidadesFamiliaPedido = new ArrayList<RentabilidadeFamiliaPedido>();
            } else {
                this.rentabilidadesFamiliaPedido.clear();
            }
            this.rentabilidadesFamiliaPedido.addAll(rentabilidadesFamiliaPedido);
        }
    }

    public ArrayList<RentabilidadeFornecedorPedido> getRentabilidadeFornecedorPedido() {
        return rentabilidadeFornecedorPedido;
    }

    public void setRentabilidadeFornecedorPedido(Collection<RentabilidadeFornecedorPedido> rentabilidadeFornecedorPedido) {
        if (rentabilidadeFornecedorPedido == null) {
            this.rentabilidadeFornecedorPedido = null;
        } else {
            if (this.rentabilidadeFornecedorPedido == null) {
                this.rentabilidadeFornecedorPedido = new ArrayList<RentabilidadeFornecedorPedido>();
            } else {
                this.rentabilidadeFornecedorPedido.clear();
            }
            this.rentabilidadeFornecedorPedido.addAll(rentabilidadeFornecedorPedido);
        }
    }

    public Date getDtAprovacaoERP() {
        return dtAprovacaoERP;
    }

    public void setDtAprovacaoERP(Date dataAprovacaoERP) {
        this.dtAprovacaoERP = dataAprovacaoERP;
    }

    public BigDecimal getVrRentabilidadePercentual() {
        return vrRentabilidadePercentual;
    }

    public void setVrRentabilidadePercentual(BigDecimal vrRentabilidadePercentual) {
        this.vrRentabilidadePercentual = vrRentabilidadePercentual;
    }

    /**
     * New tramitações await persistence; depreciated ones are collected separately until
     * clearTramitacoesDepreciadas.
     */
    private ArrayList<TramitacaoPedido> tramitacoesNovas;
    private ArrayList<TramitacaoPedido> tramitacoesDepreciadas;

    public void depreciarTramitacao(TramitacaoPedido tp) {
        tramitacoesDepreciadas.add(tp);
    }

    public void clearTramitacoesDepreciadas() {
        tramitacoesDepreciadas.clear();
    }

    public ArrayList<TramitacaoPedido> getTramitacoesDepreciadas() {
        return tramitacoesDepreciadas;
    }

    public ArrayList<TramitacaoPedido> getTramitacoesNovas() {
        return tramitacoesNovas;
    }

    public void setTramitacoesNovas(List<TramitacaoPedido> tramitacoes) {
        tramitacoesNovas = CollectionUtils.getArrayList(tramitacoes);
    }

    /**
     * Grouping code to product grouping; filled lazily by getAgrupamentoProduto and updated by
     * addItem and removeItem.
     */
    private HashMap<Integer, AgrupamentoProduto> agrupamentosProdutos;

    public HashMap<Integer, AgrupamentoProduto> getAgrupamentosProdutos() {
        return agrupamentosProdutos;
    }

    /**
     * Builds an unsaved tramitação for this order from the standard type; the overload below also
     * records an observation, which hasJustificativaTramitacao then detects.
     */
    public void adicionarTramitacao(TipoTramitacaoPadrao tipoTramitacao) {
        TramitacaoPedido tp = new TramitacaoPedido(this);
        tp.setTramitacao(TipoTramitacaoPadrao.getTramitacao(tipoTramitacao));
        tp.setSalvo(false);
        adicionarTramitacao(tp);
    }

    public void adicionarTramitacao(TipoTramitacaoPadrao tipoTramitacao, String observacao) {
        TramitacaoPedido tp = new TramitacaoPedido(this);
        tp.setTramitacao(TipoTramitacaoPadrao.getTramitacao(tipoTramitacao));
        tp.setSalvo(false);
        tp.setDsObservavao(observacao);
        adicionarTramitacao(tp);
    }

    /**
     * Recreates the list when null, so this works even after the list was set to null.
     */
    public void adicionarTramitacao(TramitacaoPedido tramitacaoPedido) {
        if (tramitacoesNovas == null) {
            tramitacoesNovas = new ArrayList<TramitacaoPedido>();
        }
        tramitacoesNovas.add(tramitacaoPedido);
    }

    /**
     * When the list is null, a new list copies the given tramitações; otherwise they are appended
     * one by one.
     */
    public void adicionarTramitacoes(List<TramitacaoPedido> tramitacoes) {
        if (tramitacoesNovas == null) {
            tramitacoesNovas = new ArrayList<TramitacaoPedido>(tramitacoes);
        } else {
            for (TramitacaoPedido tramitacao : tramitacoes) {
                tramitacoesNovas.add(tramitacao);
            }
        }
    }

    /**
     * Creates and stores an empty grouping on first request for a code, so callers never receive
     * null.
     */
    public AgrupamentoProduto getAgrupamentoProduto(int cdAgrupamentoProduto) {
        AgrupamentoProduto agrupamento = agrupamentosProdutos.get(cdAgrupamentoProduto);

        if (agrupamento == null) {
            agrupamento = new AgrupamentoProduto();
            agrupamentosProdutos.put(cdAgrupamentoProduto, agrupamento);
        }
        return agrupamento;
    }

    public void setAgrupamentosProdutos(Map<Integer, AgrupamentoProduto> valor) {
        agrupamentosProdutos = CollectionUtils.getHashMap(valor);
    }

    /**
     * String concatenation turns a null cdPedidoPalm into "null", so all unsaved orders share that
     * key.
     */
    @Override
    public String getKey() {
        return "" + cdPedidoPalm;
    }

    public Pedido getPedidoAgrupado(TipoPedido tipoPedido) {
        return getPedidoAgrupado(orgVenda, tabPreco, tipoPedido);
    }

    public Pedido getPedidoAgrupado(OrganizacaoVenda orgVenda, TabelaPreco tabPreco) {
        return getPedidoAgrupado(orgVenda, tabPreco, tipoPedido);
    }

    /**
     * Overloads fill missing parameters with this order's organization, price table or type before
     * asking the grouping for the matching order.
     */
    public Pedido getPedidoAgrupado(OrganizacaoVenda orgVenda, TabelaPreco tabPreco, TipoPedido tipoPedido) {
        return agrupamentoPedido.getPedido(orgVenda, tabPreco, tipoPedido);
    }

    public boolean isPedidoAgrupadoPrincipal() {
        return isPedidoAgrupadoPrincipal;
    }

    public boolean isCopia() {
        return this.isCopia;
    }

    public void setIsCopia(boolean isCopia) {
        this.isCopia = isCopia;
    }

    public void setPedidoAgrupadoPrincipal(boolean isPedidoAgrupadoPrincipal) {
        this.isPedidoAgrupadoPrincipal = isPedidoAgrupadoPrincipal;
    }

    public String getObservacaoNotaFiscal() {
        return observacaoNotaFiscal;
    }

    public void setObservacaoNotaFiscal(String observacaoNotaFiscal) {
        this.observacaoNotaFiscal = observacaoNotaFiscal;
    }

    public BigDecimal getVrRentabilidadePedido() {
        return vrRentabilidadePedido;
    }

    public void setVrRentabilidadePedido(BigDecimal vrRentabilidadePedido) {
        this.vrRentabilidadePedido = vrRentabilidadePedido;
    }

    public BigDecimal getPrRentabilidadePedido() {
        return prRentabilidadePedido;
    }

    public void setPrRentabilidadePedido(BigDecimal prRentabilidadePedido) {
        this.prRentabilidadePedido = prRentabilidadePedido;
    }


    public BigDecimal getPcComissao() {
        return pcComissao;
    }

    public void setPcComissao(BigDecimal pcComissao) {
        this.pcComissao = pcComissao;
    }

    public BigDecimal getVrCustoPedido() {
        return vrCustoPedido;
    }

    public void setVrCustoPedido(BigDecimal vrCustoPedido) {
        this.vrCustoPedido = vrCustoPedido;
    }

    /**
     * Profitability per item is (liquid − cost) / liquid, with null cost as zero: liquid 100 and
     * cost 70 give 0.3.
     */
    public void atualizRentabilidadesItensPedido() {
        for (ItemPedido item : getItensPedido()) {
            BigDecimal vrLiquido = item.getVrLiquido();
            item.setVrRentabilidade(BigDecimalUtils.divide(vrLiquido.subtract(item.getVrCusto() != null ? item.getVrCusto() : BigDecimal.ZERO), vrLiquido));
        }
    }

    public BigDecimal getVrFreteManual() {
        return vrFreteManual;
    }

    /**
     * Unlike setVrFreteManual, this also redistributes the new value over items with quantity and
     * no campaign.
     */
    public void alterarVrFreteManual(BigDecimal vrFreteManual) {
        setVrFreteManual(vrFreteManual);
        recalcularValorDoFretePorItens();
    }

    public void setVrFreteManual(BigDecimal vrFreteManual) {
        this.vrFreteManual = vrFreteManual;
    }

    /**
     * Only clears the order value; items keep their manual shares until a recalculation runs.
     */
    public void resetFreteManual() {
        this.vrFreteManual = null;
    }

    public BigDecimal getVrFreteManualOriginal() {
        return vrFreteManualOriginal;
    }

    public void setVrFreteManualOriginal(BigDecimal vrFreteManualOriginal) {
        this.vrFreteManualOriginal = vrFreteManualOriginal;
    }

    public BigDecimal getVrComissao() {
        return getVrComissao(getItensPedido());
    }

    public static BigDecimal getVrComissao(List<ItemPedido> itens) {
        return new Stream<>(itens)
            .map(ItemPedido::getVrComissao)
            .filter(valor -> valor != null)
            .reduce((parcial, novo) -> parcial.add(novo))
            .orElse(null);
    }

    /**
     * Missing commission counts as zero and a missing base as one; commission 50 over a base of
     * 1000 gives 5.
     */
    public BigDecimal getPrComissao() {
        BigDecimal vrRentabilidade = Optional.ofNullable(getVrComissao()).orElse(BigDecimal.ZERO);
        BigDecimal vrBase = Optional.ofNullable(getVrPedidoComDescontoSemFreteIncorporado()).orElse(BigDecimal.ONE);
        return BigDecimalUtils.divide(vrRentabilidade, vrBase).multiply(BigDecimal.valueOf(100.0));
    }

    public BigDecimal getOutrosDescontos() {
        return outrosDescontos;
    }

    public void setOutrosDescontos(BigDecimal outrosDescontos) {
        this.outrosDescontos = outrosDescontos;
    }

    public BigDecimal getQtQuilometrosEntrega() {
        return qtQuilometrosEntrega;
    }

    public void setQtQuilometrosEntrega(BigDecimal qtQuilometrosEntrega) {
        this.qtQuilometrosEntrega = qtQuilometrosEntrega;
    }

    public BigDecimal getQtQuilometrosCobranca() {
        return qtQuilometrosCobranca;
    }

    public void setQtQuilometrosCobranca(BigDecimal qtQuilometrosCobranca) {
        this.qtQuilometrosCobranca = qtQuilometrosCobranca;
    }

    public void setObra(Obra obra) {
        this.obra = obra;
    }

    public Obra getObra() {
        return obra;
    }

    public HashMap<String, DescontoFinanceiroAplicado> getDescontoFinanceirosAplicadosPedido() {
        return descontoFinanceirosAplicadosPedido;
    }

    public void setDescontoFinanceirosAplicadosPedido(Map<String, DescontoFinanceiroAplicado> valor) {
        this.descontoFinanceirosAplicadosPedido = CollectionUtils.getHashMap(valor);
    }

    public BigDecimal getVrDescontoFinanceiroAplicado() {
        List<ItemPedido> itensPedido = getItensPedido();
        return getVrDescontoFinanceiroAplicado(itensPedido);
    }

    /**
     * Adds the percentages of all applied financial discounts, not their monetary values.
     */
    public BigDecimal getSomatorioVerbasPedido() {
        return new Stream<>(getDescontoFinanceirosAplicadosPedido().values())
            .collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getPrDesconto));
    }

    /**
     * Flattens every item's financial discount map and sums the discount values, skipping null
     * entries.
     */
    public static BigDecimal getVrDescontoFinanceiroAplicado(List<ItemPedido> itens) {
        return new Stream<ItemPedido>(itens)
            .flatMap(item -> new Stream<>(item.getMapeamentoDescontosFinanceiros().values()))
            .filter(desconto -> desconto != null)
            .collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
    }

    public BigDecimal getVrDescontoFinanceiroAplicado(DescontoFinanceiroAplicado desconto) {
        List<ItemPedido> itensPedido = getItensPedido();
        return getVrDescontoFinanceiroAplicado(itensPedido, desconto);
    }

    /**
     * Looks up the given discount by description in each item and sums the matches.
     */
    public static BigDecimal getVrDescontoFinanceiroAplicado(List<ItemPedido> itens, DescontoFinanceiroAplicado desconto) {
        return new Stream<>(itens)
            .map(item -> item.getMapeamentoDescontosFinanceiros().get(desconto.getDsDesconto()))
            .filter(descontoItem -> descontoItem != null)
            .collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
    }

    /**
     * A discount is flagged as an error when its verba is financial and its percentage exceeds
     * that verba's maximum. Each sale item that accepts the verba receives the discount, and gets
     * the verba's pendência added on error or removed otherwise; other items lose the discount and
     * the pendência. The order-level total is then recomputed.
     */
    public void adicionarDescontoFinanceiroAoPedidoEItem(DescontoFinanceiroAplicado descontoFinanceiroAplicadoAdicionado) {
        TipoPedidoPendente tipoPedidoPendente = descontoFinanceiroPossuiPendencia(descontoFinanceiroAplicadoAdicionado.getVerba());
        boolean hasErro = false;
        // A null verba or a non-financial verba never sets the error flag.
        if (descontoFinanceiroAplicadoAdicionado.getVerba() != null &&
                descontoFinanceiroAplicadoAdicionado.getVerba()
                    .asVerbaFinanceira()
                    .map(financeira -> descontoFinanceiroAplicadoAdicionado.getPrDesconto()
                            .compareTo(financeira.getVlMaximoDesconto()) > 0)
                    .orElse(false)) {
            hasErro = true;
        }

        // Only items whose own or inherited movement type is VENDA can carry financial discounts.
        for(ItemPedido item : this.itensPedido) {
            if (TipoMovimentoMnemonico.VENDA.equals(item
                    .getTipoMovimentoItemOuPedido()
                    .getTipoMovimentoMnemonico())) {
                if(item.podeAplicarVerba(descontoFinanceiroAplicadoAdicionado.getVerba())) {
                    item.adicionarDescontosFinanceirosAoItem(descontoFinanceiroAplicadoAdicionado);
                    if (hasErro && tipoPedidoPendente != null) {
                        item.adicionarPendencia(tipoPedidoPendente);
                    } else if(!hasErro && tipoPedidoPendente != null) {
                        item.removerPendencia(tipoPedidoPendente);
                    }
                }else {
                    // Removing by description keeps an item that no longer accepts the verba from
                    // retaining an earlier application.
                    item.getMapeamentoDescontosFinanceiros().remove(descontoFinanceiroAplicadoAdicionado.getDsDesconto());
                    if (tipoPedidoPendente != null) {
                        item.removerPendencia(tipoPedidoPendente);
                    }
                }
            } else {
                item.getMapeamentoDescontosFinanceiros().remove(descontoFinanceiroAplicadoAdicionado.getDsDesconto());
                if(tipoPedidoPendente != null) {
                    item.removerPendencia(tipoPedidoPendente);
                }
            }
        }
        // Runs after the item loop so the order total sums the values items hold after this
        // application.
        adicionarDescontosFinanceirosAoPedido(descontoFinanceiroAplicadoAdicionado);
    }

    public void removerDescontoFinanceiroDoPedidoEItem(DescontoFinanceiroAplicado descontoFinanceiroAplicadoRemovido) {
        Map<String,DescontoFinanceiroAplicado> mapFinanceirosAplicadosNoPedido = new HashMap<String,DescontoFinanceiroAplicado>();
        mapFinanceirosAplicadosNoPedido.put(descontoFinanceiroAplicadoRemovido.getDsDesconto(), descontoFinanceiroAplicadoRemovido);
        removerDescontoFinanceiroDoPedidoEItem(mapFinanceirosAplicadosNoPedido.values());
    }

    /**
     * Strips each discount from every item and clears its pendência, but leaves the discounts in
     * the order-level map; the Nu variant below also removes them there.
     */
    public void removerDescontoFinanceiroDoPedidoEItem(Collection<DescontoFinanceiroAplicado> descontoFinanceirosAplicadosPedido) {
        new Stream<>(descontoFinanceirosAplicadosPedido).forEach(descontoFinanceiroAplicadoRemovido -> {
            TipoPedidoPendente tipoPedidoPendente = descontoFinanceiroPossuiPendencia(descontoFinanceiroAplicadoRemovido.getVerba());
            new Stream<>(getItensPedido())
                .peek(item -> item.getMapeamentoDescontosFinanceiros().remove(descontoFinanceiroAplicadoRemovido.getDsDesconto()))
                .filter(item -> tipoPedidoPendente != null)
                .forEach(item -> item.removerPendencia(tipoPedidoPendente));
        });
    }

    /**
     * Ignores a null discount; otherwise removes it from items and from the order-level map.
     */
    public void removerDescontoFinanceiroDoPedidoEItemNu(DescontoFinanceiroAplicado desconto) {
        Optional.ofNullable(desconto).ifPresent(descontoPresente -> {
            final TipoPedidoPendente tipoPedidoPendente = descontoFinanceiroPossuiPendencia(descontoPresente.getVerba());
            new Stream<>(getItensPedido())
                .peek(arg -> arg.getMapeamentoDescontosFinanceiros().remove(descontoPresente.getDsDesconto()))
                .filter(arg -> tipoPedidoPendente != null)
                .forEach(arg -> arg.removerPendencia(tipoPedidoPendente));
            descontoFinanceirosAplicadosPedido.remove(descontoPresente.getDsDesconto());
        });
    }

    public void setMapeamentoDescontoRateio(MapeamentoDescontoRateio mapeamentoDescontoRateio) {
        this.mapeamentoDescontoRateio = mapeamentoDescontoRateio;
    }

    public MapeamentoDescontoRateio getMapeamentoDescontoRateio() {
        return mapeamentoDescontoRateio;
    }

    /**
     * Keys the apportioned discount by the text of its apportionment type, so one entry per type.
     */
    public void putDescontoRateio(DescontoRateioAplicado descontoRateioAplicado) {
        this.putDescontoRateio(descontoRateioAplicado.getTipoRateioDesconto().toString(), descontoRateioAplicado);
    }

    public void putDescontoRateio(String tipoRateioDesconto, DescontoRateioAplicado descontoRateioAplicado) {
        mapeamentoDescontoRateio.put(tipoRateioDesconto, descontoRateioAplicado);
    }

    public void setDescontos(MapeamentoDesconto descontos) {
        this.descontos = descontos;
    }

    public MapeamentoDesconto getDescontos() {
        return this.descontos;
    }

    public void putDesconto(DescontoAplicado descontoAplicado) {
        this.putDesconto(descontoAplicado.getDescontoKey(), descontoAplicado);
    }

    /**
     * Stores the discount in the order map and pushes it to every item outside a campaign.
     */
    public void putDesconto(DescontoAplicado.DescontoKey descontoKey, DescontoAplicado descontoAplicado) {
        this.descontos.put(descontoKey, descontoAplicado);
        adicionaDescontoItens(descontoAplicado);
    }

    public BigDecimal getDesconto(TipoDesconto tipoDesconto) {
        return this.descontos.getDesconto(tipoDesconto);
    }

    public void removerDesconto(TipoDesconto tipoDesconto) {
        removerDesconto(getItensPedido(), tipoDesconto);
    }

    /**
     * Removes all entries of the type from the order map, then from the given items outside
     * campaigns; campaign items keep theirs.
     */
    public void removerDesconto(List<ItemPedido> itens, final TipoDesconto tipoDesconto) {
        this.descontos.removeAll(tipoDesconto);
        new Stream<>(itens)
            .filter(itemPedido -> itemPedido.getCampanha() == null)
            .forEach(item -> item.removerDesconto(tipoDesconto));
    }

    public void adicionaDescontoItens(DescontoAplicado descontoAplicado) {
        this.adicionaDescontoItens(getItensPedido(), descontoAplicado);
    }

    /**
     * Campaign items are skipped, so their pricing is not affected by order-level discounts.
     */
    public void adicionaDescontoItens(List<ItemPedido> itens, final DescontoAplicado descontoAplicado) {
        new Stream<>(itens)
            .filter(itemPedido -> itemPedido.getCampanha() == null)
            .forEach(item -> item.putDesconto(descontoAplicado));
    }

    public MapeamentoDescontoPedido getMapeamentoDescontoPedido() {
        return mapeamentoDescontoPedido;
    }

    public void setMapeamentoDescontoPedido(MapeamentoDescontoPedido mapeamentoDescontoPedido) {
        this.mapeamentoDescontoPedido = mapeamentoDescontoPedido;
    }

    /**
     * Null percentage is stored as zero, so later reads of this type never give null.
     */
    public void putDescontoPedido(TipoDescontoPedido tipoDescontoPedido, BigDecimal prDesconto) {
        BigDecimal prDescontoValido = prDesconto != null ? prDesconto : BigDecimal.ZERO;
        DescontoPedidoAplicado descontoPedido = new DescontoPedidoAplicado(tipoDescontoPedido);
        descontoPedido.setPrDesconto(prDescontoValido);
        putDescontoPedido(descontoPedido);
    }

    public void putDescontoPedido(DescontoPedidoAplicado descontoPedidoAplicado) {
        mapeamentoDescontoPedido.put(descontoPedidoAplicado);
    }

    /**
     * Missing types read as zero.
     */
    public BigDecimal getDescontoPedido(TipoDescontoPedido tipoDescontoPedido) {
        return Toolbox.elvis(mapeamentoDescontoPedido.getDesconto(tipoDescontoPedido), BigDecimal.ZERO);
    }

    public BigDecimal getPrPedidoDesconto() {
        return getMapeamentoDescontoPedido().getDescontoTotal();
    }

    /**
     * Applies the total order-discount percentage over 100 to the discounted order value; a null
     * total counts as zero.
     */
    public BigDecimal getVrPedidoDesconto() {
        return BigDecimalUtils.aplicarDesconto(getVrPedidoComDesconto(),
                Toolbox.elvis(getPrPedidoDesconto(), BigDecimal.ZERO).movePointLeft(2));
    }

    public ArrayList<ClassificacaoClienteFinanceiro> getClassificacoesClienteFinanceiro() {
        return classificacoesClienteFinanceiro;
    }

    public void setClassificacoesClienteFinanceiro(ArrayList<ClassificacaoClienteFinanceiro> classificacoes) {
        this.classificacoesClienteFinanceiro = classificacoes;
    }

    /**
     * Returns zero unless both percentages exist; otherwise the order profitability times 100 is
     * divided by the ideal, e.g. 0.25 becomes 25, over an ideal of 20 gives 1.25.
     */
    public BigDecimal calcularIrtPedido() {
        return getPrRentabilidadePedido() != null && getTipoPedido().getPrRentabilidadeIdeal() != null
                ? BigDecimalUtils.divide(
                getPrRentabilidadePedido().movePointRight(2),
                getTipoPedido().getPrRentabilidadeIdeal())
                : BigDecimal.ZERO;
    }

    /**
     * Sums this discount's value across items and stores that total on the discount object itself
     * before placing it in the order map.
     */
    public void adicionarDescontosFinanceirosAoPedido(DescontoFinanceiroAplicado descontoFinanceiroAplicado) {
        BigDecimal vrDesconto = new Stream<ItemPedido>(getItensPedido())
            .map(item -> item.getMapeamentoDescontosFinanceiros().get(descontoFinanceiroAplicado.getDsDesconto()))
            .filter(descontoItem -> descontoItem != null && descontoItem.getVrDesconto() != null)
            .collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));

        descontoFinanceiroAplicado.setVrDesconto(vrDesconto);
        getDescontoFinanceirosAplicadosPedido().put(descontoFinanceiroAplicado.getDsDesconto(), descontoFinanceiroAplicado);
    }

    public String getRomaneio() {
        return romaneio;
    }

    public void setRomaneio(String romaneio) {
        this.romaneio = romaneio;
    }

    public Integer getQtPalete() {
        return qtPalete;
    }

    public void setQtPalete(Integer qtPalete) {
        this.qtPalete = qtPalete;
    }

    public Integer getAcrescimoDias() {
        return acrescimoDias;
    }

    public void setAcrescimoDias(Integer acrescimo) {
        this.acrescimoDias = acrescimo;
    }

    /**
     * Wraps the contractual verba as a financial discount with the fixed description
     * "VERBA_CONTRATUAL", so applying another contract replaces the previous one.
     */
    public void aplicarVerbaContratual(VerbaContratual verbaContratual) {
        if (verbaContratual != null) {
            DescontoFinanceiroAplicado descontoFinanceiroAplicado = new DescontoFinanceiroAplicado();
            descontoFinanceiroAplicado.setDsDesconto("VERBA_CONTRATUAL");
            descontoFinanceiroAplicado.setPrDesconto(verbaContratual.getPrDesconto());
            descontoFinanceiroAplicado.setVerba(verbaContratual);
            adicionarDescontoFinanceiroAoPedidoEItem(descontoFinanceiroAplicado);

        }
    }

    /**
     * Snapshot of the header fields; the sales channel is not included here, although
     * setCabecalhoPedidoMinimo reads one.
     */
    public CabecalhoPedidoMinimo getCabecalhoPedidoMinimo() {
        return CabecalhoPedidoMinimo
                    .getBuilder()
                    .setCdPedidoPalm(getCdPedidoPalm())
                    .setCliente(getCliente())
                    .setOrganizacaoVenda(getOrgVenda())
                    .setTabelaPreco(getTabPreco())
                    .setTipoPedido(getTipoPedido())
                    .setVendedor(getVendedor())
                    .setEstoque(getEstoque())
                    .setContaCorrente(getContaCorrente())
                    .build();
    }

    /**
     * Goes through setTipoPedido, so the automatic pendências of the old and new types are
     * updated.
     */
    public void setCabecalhoPedidoMinimo(CabecalhoPedidoMinimo cabecalhoPedido) {
        setCliente(cabecalhoPedido.getCliente());
        setOrgVenda(cabecalhoPedido.getOrgVenda());
        setTabPreco(cabecalhoPedido.getTabPreco());
        setVendedor(cabecalhoPedido.getVendedor());
        setTipoPedido(cabecalhoPedido.getTipoPedido());
        setEstoque(cabecalhoPedido.getEstoque());
        setContaCorrente(cabecalhoPedido.getContaCorrente());
        setCanalVenda(cabecalhoPedido.getCanalVenda());
    }

    /**
     * Only sale items receive the commission percentage; other movement types keep their own.
     */
    public void setComissaoItensPedido(final BigDecimal prComissao) {
        new Stream<>(getItensPedido())
            .filter(arg -> TipoMovimentoMnemonico.VENDA.equals(arg
                            .getTipoMovimentoItemOuPedido()
                            .getTipoMovimentoMnemonico()))
            .forEach(item -> item.setPrComissao(prComissao));
    }

    /**
     * Adds the commission percentages of sale items, giving a sum rather than an average.
     */
    public BigDecimal getComissaoItensPedido() {
        BigDecimal prComissao = new Stream<>(getItensPedido())
            .filter(arg -> TipoMovimentoMnemonico.VENDA.equals(arg
                            .getTipoMovimentoItemOuPedido()
                            .getTipoMovimentoMnemonico()))
            .collect(BigDecimalUtils.summing(ItemPedido::getPrComissao));
        return prComissao;
    }

    public boolean isUtilizaComissaoManual() {
        return utilizaComissaoManual;
    }

    public void setUtilizaComissaoManual(boolean utilizaComissaoManual) {
        this.utilizaComissaoManual = utilizaComissaoManual;
    }

    /**
     * Returns null unless the verba is financial and its blocking situation maps to a pendência
     * type.
     */
    private TipoPedidoPendente descontoFinanceiroPossuiPendencia(Verba verba) {
        return Optional.ofNullable(verba)
                   .flatMap(Verba::asVerbaFinanceira)
                   .map(VerbaFinanceira::getTipoBlocPedidoSit)
                   .map(TipoBlocPedidoSit::getCdTipoBloc)
                   .map(TipoPedidoPendente::getTipoPedidoPendenteFromMnemonico)
                   .orElse(null);
    }

    /**
     * Lazy stream over items whose product belongs to the family; it reads the current item list
     * when consumed.
     */
    public Stream<ItemPedido> buscarItensFamiliaPedido(final FamiliaProduto familia) {
        return new Stream<>(getItensPedido())
                .filter(arg -> familia.possuiProduto(arg.getProduto()));
    }

    public boolean vendaFracionada(){
        return this.getTipoPedido().isIdRemessavel();
    }

    public BigDecimal getVrDescontoRateio() {
        return getVrDescontoRateio(getItensPedido());
    }

    /**
     * Keeps only negative balances, sums them and flips the sign: balances −10, −5 and +3 give 15.
     */
    public BigDecimal getVrDescontoRateio(List<ItemPedido> itensPedido) {
        return new Stream<>(itensPedido)
               .map(ItemPedido::getSaldoGerado)
               .filter(saldo -> BigDecimalUtils.isNegative(saldo))
               .collect(BigDecimalUtils.summing())
               .negate();
    }

    public boolean pemitirTroca(){
        return ! getTipoPedido().getTipoMovimentoMnemonico().isBonificacao();
    }

    /**
     * Needs the condition's average term and interest and the price table's average term, maximum
     * term and minimum value; any missing value gives false. Example with minimum 1000, average
     * 30, maximum 60: value 800 at term 20 gives false, 1200 at 45 gives false, 1000 at 30 gives
     * false, while 800 at 45 reaches true.
     */
    public boolean isCalcularPrazoMedioRateio() {
        if (condPgto != null
            && condPgto.getQtPrazoMedio() != null
            && condPgto.getPrJuros() != null
            && tabPreco != null
            && tabPreco.getPrazoMedioTabelaPreco() != null)
        {
            PrazoMedioTabelaPreco prazoMedioTabelaPreco = tabPreco.getPrazoMedioTabelaPreco();
            if (prazoMedioTabelaPreco.getQtPrazoMedio() != null
                && prazoMedioTabelaPreco.getQtPrazoMaximo() != null
                && prazoMedioTabelaPreco.getVrMinimo() != null)
            {
                final BigDecimal prazoMedio = new BigDecimal(condPgto.getQtPrazoMedio().intValue());
                final BigDecimal qtPrazoMedio = prazoMedioTabelaPreco.getQtPrazoMedio();
                final BigDecimal qtPrazoMaximo = prazoMedioTabelaPreco.getQtPrazoMaximo();
                final BigDecimal vrMinimo = prazoMedioTabelaPreco.getVrMinimo();

                // Below the minimum value while the term is under the average: no apportionment.
                if (BigDecimalUtils.compareWithPrecision(getVrPedidoComDesconto(), vrMinimo) < 0
                   && prazoMedio.compareTo(qtPrazoMedio) < 0)
                    return false;

                // Above the minimum with the term strictly between average and maximum: no
                // apportionment.
                if (BigDecimalUtils.compareWithPrecision(getVrPedidoComDesconto(), vrMinimo) > 0
                   && prazoMedio.compareTo(qtPrazoMedio) > 0
                   && prazoMedio.compareTo(qtPrazoMaximo) < 0)
                    return false;

                // Exactly at the minimum with a term from the average up to below the maximum: no
                // apportionment.
                if (BigDecimalUtils.compareWithPrecision(getVrPedidoComDesconto(), vrMinimo) == 0
                   && prazoMedio.compareTo(qtPrazoMedio) >= 0
                   && prazoMedio.compareTo(qtPrazoMaximo) < 0)
                    return false;
                return true;
            } else{
                return false;
            }
        } else {
            return false;
        }
    }

    public BigDecimal getVrPrazoMedioRateioNullSafe(){
        return Toolbox.elvis(getVrPrazoMedioRateio(), BigDecimal.ZERO);
    }

    /**
     * Returns null unless isCalcularPrazoMedioRateio holds and one of the two term cases matches;
     * getVrPrazoMedioRateioNullSafe maps null to zero.
     */
    public BigDecimal getVrPrazoMedioRateio() {
        if (isCalcularPrazoMedioRateio()) {
            final BigDecimal prazoMedio = new BigDecimal(condPgto.getQtPrazoMedio().intValue());
            final BigDecimal qtPrazoMedio = tabPreco.getPrazoMedioTabelaPreco().getQtPrazoMedio();
            final BigDecimal qtPrazoMaximo = tabPreco.getPrazoMedioTabelaPreco().getQtPrazoMaximo();
            final BigDecimal vrMinimo = tabPreco.getPrazoMedioTabelaPreco().getVrMinimo();
            final BigDecimal prJuros = condPgto.getPrJuros();
            final BigDecimal vrBase = getVrPedidoComDesconto();

            // Both cases require the term to exceed the table's average.
            if (BigDecimalUtils.compareWithPrecision(prazoMedio, qtPrazoMedio) > 0) {
                // Below the minimum value and not exactly at the maximum term, the extra days
                // beyond the average multiply the discounted value: term 45 with average 30 uses
                // 15.
                if (BigDecimalUtils.compareWithPrecision(vrBase, vrMinimo) < 0
                    && BigDecimalUtils.compareWithPrecision(prazoMedio,qtPrazoMaximo) != 0) {
                    return prazoMedio
                            .subtract(qtPrazoMedio)
                            .multiply(BigDecimalUtils.calcularValorDescontado(vrBase, prJuros.movePointLeft(2)));
                }
                // Above the minimum and beyond the maximum, only the days past the maximum count:
                // term 70 with maximum 60 uses 10.
                if (BigDecimalUtils.compareWithPrecision(vrBase, vrMinimo) > 0
                      && BigDecimalUtils.compareWithPrecision(prazoMedio,qtPrazoMaximo) > 0) {
                    return prazoMedio
                            .subtract(qtPrazoMaximo)
                            .multiply(BigDecimalUtils.calcularValorDescontado(vrBase, prJuros.movePointLeft(2)));
                }
            }
        }
        return null;
    }

    /**
     * Keeps first-seen order and uses list contains, so a null movement type is added at most
     * once.
     */
    public ArrayList<TipoPedido> buscaTiposOperacao() {
        ArrayList<TipoPedido> tiposOperacao = new ArrayList<TipoPedido>();
        for (ItemPedido ip : getItensPedido()) {
            if (!tiposOperacao.contains(ip.getTipoMovimentoItem())) {
                tiposOperacao.add(ip.getTipoMovimentoItem());
            }
        }
        return tiposOperacao;
    }

    /**
     * Bonus orders always return zero; otherwise (base − deducted) / base, e.g. 1000 and 800 give
     * 0.2.
     */
    public BigDecimal calcularPrRentabilidadePedido(BigDecimal vrBase, BigDecimal vrDeduzido) {
        return tipoPedido.getTipoMovimentoMnemonico().isBonificacao()
                ? BigDecimal.ZERO
                : BigDecimalUtils.divide(vrBase.subtract(vrDeduzido), vrBase);
    }

    public BigDecimal calcularVrRentabilidadePedido(BigDecimal vrBase, BigDecimal vrDeduzido) {
        return tipoPedido.getTipoMovimentoMnemonico().isBonificacao()
                ? BigDecimal.ZERO
                : vrBase.subtract(vrDeduzido);
    }

    public void addInfoEstruturada(PedidoInformacaoExtra newPedInfo){
        pedInfoExtraList.add(newPedInfo);
    }

    public ArrayList<Campanha> getCampanhas() {
        return campanhas;
    }

    public void setCampanhas(ArrayList<Campanha> campanhas) {
        this.campanhas = campanhas;
    }

    public Campanha getCampanha(final Integer cdCampanha) {
        return new Stream<>(getCampanhas())
                .filter(campanha -> campanha.getCdCampanha().equals(cdCampanha))
                .findAny().orElse(null);
    }

    /**
     * Replaces a campaign with the same code, moving it to the end of the list; a campaign not
     * already on the order is ignored.
     */
    public void setCampanha(Campanha campanha){
        Campanha campanhaNoPedido = getCampanha(campanha.getCdCampanha());
        if (campanhaNoPedido != null) {
            getCampanhas().remove(campanhaNoPedido);
            getCampanhas().add(campanha);
        }
    }

    public PeriodoLogistico getPeriodoLogistico() {
        return periodoLogistico;
    }

    public void setPeriodoLogistico(PeriodoLogistico periodoLogistico) {
        this.periodoLogistico = periodoLogistico;
    }

    public BigDecimal getDescontoPeriodoLogistico() {
        return getDesconto(TipoDesconto.PERIODO_LOGISTICO);
    }

    public void setDescontoPeriodoLogistico(BigDecimal prDesconto) {
        DescontoAplicado descontoAplicado = new DescontoAplicado(TipoDesconto.PERIODO_LOGISTICO);
        descontoAplicado.setDesconto(prDesconto);
        this.putDesconto(descontoAplicado);
    }

    public void adicionaDescontoPeriodoLogisticoItens() {
        adicionaDescontoPeriodoLogisticoItens(itensPedido);
    }

    /**
     * Builds one discount object with the current logistic-period percentage and gives it to every
     * item outside a campaign.
     */
    public void adicionaDescontoPeriodoLogisticoItens(List<ItemPedido> itens) {
        DescontoAplicado descontoAplicado = new DescontoAplicado(TipoDesconto.PERIODO_LOGISTICO);
        descontoAplicado.setDesconto(getDescontoPeriodoLogistico());
        new Stream<>(itens)
            .filter(arg -> arg.getCampanha() == null)
            .forEach(item -> item.putDesconto(descontoAplicado));
    }

    public void removerDescontoPeriodoLogistico() {
        removerDesconto(TipoDesconto.PERIODO_LOGISTICO);
    }

    /**
     * Valid when a logistic period is set or a non-zero logistic discount exists; null counts as
     * zero.
     */
    public boolean isPeriodoLogisticoValido() {
        return this.getPeriodoLogistico() != null
                || !BigDecimalUtils.equalsZeroWithPrecision(Toolbox.elvis(this.getDescontoPeriodoLogistico(), BigDecimal.ZERO));
    }

    public boolean hasCampanhas() {
        return !this.campanhas.isEmpty();
    }

    /**
     * Removes only the first extra information with the given code.
     */
    public void removeInfoEstruturada(int cdInfo) {
        Optional<PedidoInformacaoExtra> pedidoInformacaoExtra = new Stream<>(this.pedInfoExtraList)
            .filter(extra -> extra.getCdInf() == cdInfo)
            .findFirst();

        pedidoInformacaoExtra
            .ifPresent(extra -> pedInfoExtraList.remove(extra));
    }

    public BigDecimal calcularQtdPaletePedido(){
        return new Stream<>(this.getItensPedido())
                    .collect(BigDecimalUtils.summing(ItemPedido::getQtPalete));
    }

    public boolean isItemBonificacaoDiluida(){
        return new Stream<>(this.getItensPedido())
            .anyMatch(arg -> arg.getTipoMovimentoItemOuPedido()
                                .getTipoMovimentoMnemonico()
                                .isBonificacaoDiluida());
    }

    /**
     * True only when the client's setting maps to DESTACADO; every other value returns false.
     */
    public boolean comporFreteAoPedidoPorCliente() {
        CompoeFrete cliente = CompoeFrete.getCompoeFrete(getCliente().getCompoeFreteAoPedido());
        switch (cliente) {
            case DESTACADO:
                return true;
            default:
                return false;
        }
    }

    public DescontoMonetarioEscalonado getDescontoMonetarioEscalonado() {
        return descontoMonetarioEscalonado;
    }

    public void setDescontoMonetarioEscalonado(DescontoMonetarioEscalonado descontoMonetarioEscalonado) {
        this.descontoMonetarioEscalonado = descontoMonetarioEscalonado;
    }

    public BigDecimal getDescontoMonetarioAplicado() {
        return getDesconto(TipoDesconto.DESC_MONETARIO_ESCALONADO);
    }

    public void setDescontoMonetarioAplicado(BigDecimal desconto) {
        DescontoAplicado descontoAplicado = new DescontoAplicado(TipoDesconto.DESC_MONETARIO_ESCALONADO);
        descontoAplicado.setDesconto(desconto);
        this.putDesconto(descontoAplicado);
    }

    public void adicionadoDescontoMonetarioEscalonadoItens() {
        adicionadoDescontoMonetarioEscalonadoItens(itensPedido);
    }

    public void adicionadoDescontoMonetarioEscalonadoItens(List<ItemPedido> itens) {
        DescontoAplicado descontoAplicado = new DescontoAplicado(TipoDesconto.DESC_MONETARIO_ESCALONADO);
        descontoAplicado.setDesconto(getDescontoMonetarioAplicado());
        new Stream<>(itens)
            .filter(arg -> arg.getCampanha() == null)
            .forEach(arg -> arg.putDesconto(descontoAplicado));
    }

    public void removerDescontoMonetarioEscalonado() {
        removerDesconto(TipoDesconto.DESC_MONETARIO_ESCALONADO);
    }

    /**
     * Grosses the taxed total up by the applied monetary discount and asks the scale for the
     * matching band; with no discount, or a discount equal to 100, returns null.
     */
    public FaixaDescontoMonetarioEscalonado getFaixaDescontoMonetarioEscalonadoAtual() {
        final FaixaDescontoMonetarioEscalonado faixaDescontoMonetarioEscalonado;
        final BigDecimal value;
        // TEN moved one place right is 100; excluding it keeps the divisor, one minus the discount
        // over 100, from being zero. With discount 20, a taxed total of 800 becomes 800 / 0.8 =
        // 1000.
        if (getDescontoMonetarioAplicado() != null &&
            0 != BigDecimalUtils.compareWithPrecision(getDescontoMonetarioAplicado(), BigDecimal.TEN.movePointRight(1))) {
                value = getVrPedidoImpostos()
                            .divide(
                                BigDecimal.ONE.subtract(getDescontoMonetarioAplicado().movePointLeft(2)),
                                6);
                faixaDescontoMonetarioEscalonado = descontoMonetarioEscalonado.getFaixaDescontoMonetarioEscalonadoPorValor(value);
        } else {
            faixaDescontoMonetarioEscalonado = null;
        }
        return faixaDescontoMonetarioEscalonado;
    }

    /**
     * And binds tighter than or: valid when a scale with bands exists, or when an applied monetary
     * discount is set.
     */
    public boolean isDescontoMonetarioValido() {
        return getDescontoMonetarioEscalonado() != null && !getDescontoMonetarioEscalonado().getFaixas().isEmpty()
                || getDescontoMonetarioAplicado() != null;
    }

    /**
     * Sums totals of items whose movement type is diluted bonus, skipping null totals.
     */
    public BigDecimal getVrBonificacaoDiluida() {
        return new Stream<>(this.getItensPedido())
            .filter(itemPedido -> itemPedido.getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico().isBonificacaoDiluida())
            .map(ItemPedido::getVrItemTotal)
            .filter(valor -> valor != null)
                .collect(BigDecimalUtils.summing());
    }

    public boolean isReavaliarAgrupamento(){
        return true;
    }

    public boolean permiteSemaforo() {
        return true;
    }

    /**
     * Orders items by product code, then puts items matching the order's type before the others.
     */
    protected final static class ItemPedidoSorter implements Comparator<ItemPedido>, IsSerializable {

        ItemPedidoSorter() {
            super();
        }

        @Override
        public int compare(ItemPedido i, ItemPedido j) {
            // Product code difference decides first, so lower codes sort earlier.
            int code = i.getProduto().getCdProduto().intValue() - j.getProduto().getCdProduto().intValue();
            if (code == 0) {
                // An item with no movement type, or whose order has no type, counts as matching
                // the order type.
                boolean original;
                if (i.getTipoMovimentoItem() != null && i.getPedido().tipoPedido != null) {
                    original = i.getPedido().tipoPedido.equals(i.getTipoMovimentoItem());
                } else {
                    original = true;
                }
                boolean current;
                if (j.getTipoMovimentoItem() != null && j.getPedido().tipoPedido != null) {
                    current = i.getPedido().tipoPedido.equals(j.getTipoMovimentoItem());
                } else {
                    current = true;
                }
                // Both matching gives a tie; exactly one matching puts it first.
                if (original && current) {
                    code = 0;
                } else if (original) {
                    code = -1;
                } else if (current) {
                    code = 1;
                } else {
                    // When neither matches, falls back to the difference of the type codes' hash
                    // values, which gives a stable but arbitrary order.
                    code = i.getTipoMovimentoItem().getCodTipo().hashCode() - j.getTipoMovimentoItem().getCodTipo().hashCode();
                }
            }
            return code;
        }

    }

}
