/*
 * Carries one order as a serializable object: identifiers, dates, monetary values, related
 * entities, discounts and an optional parent order. Most members only store and return what was
 * set, but the getters for several monetary values round to the instance's scale on every read.
 * Stored values therefore keep their digits, and setScale must run first for those reads to keep
 * any decimals. getVrAcordoComercial combines two rounded values from the parent order, and
 * getSituacaoPedido derives a status when none was set. Discounts sit in a MapeamentoDesconto
 * keyed by each discount's own key, and a static helper sums one financial discount across order
 * items.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.ClienteDTO;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.MapeamentoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.PedidoPendencias;
import br.com.solbeno.geosales.Nucleo.entity.SituacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoMoeda;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.TramitacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoPedidoPadrao;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PedidoDTO implements IsSerializable {

    private Long cdPedidoPalm;

    private String cdPedido;

    private String cdPedidoCliente;

    /** Referencia cliente */
    private String observacao;

    private String observacaoFrete;

    /** Nota fiscal de embarque */
    private String observacaoNotaFiscal;

    /** Data de emissao do pedido */
    private Time dtEmissao;

    /** Data de efetivacao do pedido */
    private Time dtEfetivacao;

    /** Data de exportacao do pedido */
    private Time dataExportacao;

    /** Data de vencimento do pedido */
    private Time dtVencimento;

    private String extraido;

    /** Nome da instancia do ambiente */
    private String ambiente;

    private Date dtFaturamento;

    /** Data de entrega */
    private Date dtEntrega;

    private BigDecimal vrPedido;

    private BigDecimal vrFrete;

    private BigDecimal vrFreteManual;

    private BigDecimal pcDescBonif;

    private Integer cdTUsuario;
    
    private BigDecimal outrosDescontos;
    
    private SituacaoPedidoPadrao situacao;

    private TipoPedido tipoPedido;

    private ClienteDTO clienteDTO;

    private OrganizacaoVenda orgVenda;

    private CanalVenda canalVenda;

    private Vendedor vendedor;

    private GestorDTO gestorDTO;

    private TabelaPreco tabPreco;

    private MeioPagamento meioPagamento;

    private CondicaoPagamento condPgto;

    private TipoFrete tipoFrete;

    private SituacaoPedido situacaoPedido;

    private Transportadora transportadora;

    private Transportadora transportadoraAuxiliar;

    private PedidoPendencias pedidoPendencias;

    /**
     * Number of decimal places used by the rounding getters. Being an int, it starts at 0, so
     * before setScale is called a stored vrPedido of 12.50 reads back as 12 (half-even goes to the
     * even neighbour) and 13.50 reads back as 14.
     */
    private int scale;

    /**
     * These three flags start as false and change only through their setters; nothing in this
     * class derives them.
     */
    private boolean efetivado;

    private boolean autorizado;

    private boolean pedidoAutoValido;

    private ContaCorrente contaCorrente;

    private BigDecimal vrPedidoImpostos;

    private Endereco enderecoEntrega;

    private Endereco enderecoCobranca;

    private BigDecimal vrBrutoPedido;

    private BigDecimal vrPedidoComDesconto;

    /**
     * Starts empty, so callers can add currency types through getTiposMoeda without a setter call.
     */
    private ArrayList<TipoMoeda> tiposMoeda = new ArrayList<TipoMoeda>();

    /**
     * Parent order, read only by getVrAcordoComercial; when it is null that method returns zero
     * instead of following the link.
     */
    private PedidoDTO pedidoPaiDTO;

    /**
     * Unlike the other collections, this one is not initialized, so getTramitacoes returns null
     * until setTramitacoes runs.
     */
    private ArrayList<TramitacaoPedido> tramitacoes;

    private Integer qtdItem;

    /**
     * Starts as an empty map and is returned by reference, so entries put through the getter's
     * result change this order.
     */
    private HashMap<String, DescontoFinanceiroAplicado> descontoFinanceirosAplicadosPedido = new HashMap<String, DescontoFinanceiroAplicado>();

    /**
     * Starts as an empty mapping so putDesconto and getDesconto work on a new order. Both
     * dereference it, so after setDescontos(null) they throw NullPointerException.
     */
    private MapeamentoDesconto descontos = new MapeamentoDesconto();
    
    private UsuarioVo usuarioCriacao;
    
    public ContaCorrente getContaCorrente() {
        return contaCorrente;
    }

    public void setContaCorrente(final ContaCorrente contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public Long getCdPedidoPalm() {
        return cdPedidoPalm;
    }

    public void setCdPedidoPalm(final Long cdPedidoPalm) {
        this.cdPedidoPalm = cdPedidoPalm;
    }

    public Time getDtEmissao() {
        return dtEmissao;
    }

    public void setDtEmissao(final Time dtEmissao) {
        this.dtEmissao = dtEmissao;
    }

    public Time getDtEfetivacao() {
        return dtEfetivacao;
    }

    public void setDtEfetivacao(final Time dtEfetivacao) {
        this.dtEfetivacao = dtEfetivacao;
    }

    public Time getDataExportacao() {
        return dataExportacao;
    }

    public void setDataExportacao(final Time dataExportacao) {
        this.dataExportacao = dataExportacao;
    }

    public Time getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(final Time dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    /**
     * Formats the delivery date through Date.toString with a slash separator and day-month-year
     * order; a null date yields null rather than an empty string.
     */
    public String getDtEntregaStr() {
        return dtEntrega != null ? dtEntrega.toString("/", DateFormat.DMY) : null;
    }

    /**
     * Builds the date from the text through the Date string constructor and stores it via
     * setDtEntrega; null text clears the date instead of being parsed.
     */
    public void setDtEntregaStr(final String dtEntregaStr) {
        this.setDtEntrega(dtEntregaStr != null ? new Date(dtEntregaStr) : null);
    }

    public void setDtEntrega(final Date dtEntrega) {
        this.dtEntrega = dtEntrega;
    }

    public Date getDtEntrega() {
        return dtEntrega;
    }

    public Date getDtFaturamento() {
        return dtFaturamento;
    }

    public void setDtFaturamento(final Date dtFaturamento) {
        this.dtFaturamento = dtFaturamento;
    }

    /**
     * Returns the stored value rounded half-even to scale, passed through Toolbox.getIfNotNull.
     * With scale 2, a stored 10.125 reads as 10.12 and 10.135 as 10.14. The rounded result is not
     * written back to the field, so repeated reads, or reads after a scale change, start again
     * from the stored value.
     */
    public BigDecimal getVrPedido() {
        return Toolbox.getIfNotNull(vrPedido, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    public void setVrPedido(final BigDecimal vrPedido) {
        this.vrPedido = vrPedido;
    }

    /**
     * Unlike vrPedido and the other rounding getters, this value is returned exactly as stored,
     * whatever scale holds.
     */
    public BigDecimal getVrBrutoPedido() {
        return vrBrutoPedido;
    }

    public void setVrBrutoPedido(final BigDecimal vrBrutoPedido) {
        this.vrBrutoPedido = vrBrutoPedido;
    }

    /**
     * Also rounded half-even to scale on read; getVrAcordoComercial reads this getter on the
     * parent order.
     */
    public BigDecimal getVrPedidoImpostos() {
        return Toolbox.getIfNotNull(vrPedidoImpostos, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    public void setVrPedidoImpostos(final BigDecimal vrPedidoImpostos) {
        this.vrPedidoImpostos = vrPedidoImpostos;
    }

    public BigDecimal getVrPedidoComDesconto() {
        return Toolbox.getIfNotNull(vrPedidoComDesconto, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    public void setVrPedidoComDesconto(final BigDecimal vrPedidoComDesconto) {
        this.vrPedidoComDesconto = vrPedidoComDesconto;
    }
    
    public BigDecimal getOutrosDescontos() {
        return Toolbox.getIfNotNull(outrosDescontos, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    public void setOutrosDescontos(final BigDecimal outrosDescontos) {
        this.outrosDescontos = outrosDescontos;
    }

    public BigDecimal getVrFrete() {
        return Toolbox.getIfNotNull(vrFrete, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    public void setVrFrete(final BigDecimal vrFrete) {
        this.vrFrete = vrFrete;
    }

    public BigDecimal getVrFreteManual() {
        return Toolbox.getIfNotNull(vrFreteManual, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    public void setVrFreteManual(final BigDecimal vrFreteManual) {
        this.vrFreteManual = vrFreteManual;
    }

    /**
     * Rounded to this order's scale like the monetary getters, even though getVrAcordoComercial
     * later treats it as a percentage by moving the point two places left.
     */
    public BigDecimal getPcDescBonif() {
        return Toolbox.getIfNotNull(pcDescBonif, decimal -> decimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
    }

    /**
     * Returns zero when there is no parent order. Otherwise it multiplies the parent's
     * pcDescBonif, divided by 100, by the parent's vrPedidoImpostos, with zero as the
     * Toolbox.elvis fallback for either. Both inputs come through the parent's rounding getters,
     * so they are rounded to the parent's scale before this order's scale applies. Example: with
     * parent scale 2, pcDescBonif 5 and vrPedidoImpostos 200 give 0.0500 times 200.00, which is
     * 10.000000, and this order's scale 2 makes 10.00.
     */
    public BigDecimal getVrAcordoComercial() {
        if (getPedidoPaiDTO() == null) {
            return BigDecimal.ZERO;
        }
        final BigDecimal pcDescBonif = Toolbox.elvis(getPedidoPaiDTO().getPcDescBonif(), BigDecimal.ZERO);
        final BigDecimal vrPedidoImpostos = Toolbox.elvis(getPedidoPaiDTO().getVrPedidoImpostos(), BigDecimal.ZERO);
        // Uses half-down rounding, unlike the half-even getters: with scale 2, a product of 1.135
        // becomes 1.13 here, where half-even would give 1.14.
        return pcDescBonif.movePointLeft(2).multiply(vrPedidoImpostos).setScale(scale, BigDecimal.ROUND_HALF_DOWN);
    }

    public void setPcDescBonif(final BigDecimal pcDescBonif) {
        this.pcDescBonif = pcDescBonif;
    }

    public String getCdPedidoCliente() {
        return cdPedidoCliente;
    }

    public void setCdPedidoCliente(final String cdPedidoCliente) {
        this.cdPedidoCliente = cdPedidoCliente;
    }

    public String getCdPedido() {
        return cdPedido;
    }

    public void setCdPedido(final String cdPedido) {
        this.cdPedido = cdPedido;
    }

    public String getObservacao() {
        return observacao;
    }

    /**
     * The parameter name differs from the field, but the value is stored in observacao unchanged.
     */
    public void setObservacao(final String txReferencia) {
        this.observacao = txReferencia;
    }

    public String getObservacaoFrete() {
        return observacaoFrete;
    }

    public void setObservacaoFrete(final String observacaoFrete) {
        this.observacaoFrete = observacaoFrete;
    }

    public String getObservacaoNotaFiscal() {
        return observacaoNotaFiscal;
    }

    public void setObservacaoNotaFiscal(final String tsNfEmbarque) {
        this.observacaoNotaFiscal = tsNfEmbarque;
    }

    public Integer getCdTUsuario() {
        return cdTUsuario;
    }

    public void setCdTUsuario(final Integer cdTUsuario) {
        this.cdTUsuario = cdTUsuario;
    }

    public Integer getQtdItem() {
        return qtdItem;
    }

    public void setQtdItem(final Integer qtdItem) {
        this.qtdItem = qtdItem;
    }

    public int getScale() {
        return scale;
    }

    /**
     * A new scale affects every later read of the rounding getters and of getVrAcordoComercial,
     * but not values already returned.
     */
    public void setScale(final int scale) {
        this.scale = scale;
    }

    public boolean isEfetivado() {
        return efetivado;
    }

    public void setEfetivado(final boolean efetivado) {
        this.efetivado = efetivado;
    }

    public boolean isAutorizado() {
        return autorizado;
    }

    public void setAutorizado(final boolean autorizado) {
        this.autorizado = autorizado;
    }

    public boolean isPedidoAutoValido() {
        return pedidoAutoValido;
    }

    public void setPedidoAutoValido(final boolean pedidoAutoValido) {
        this.pedidoAutoValido = pedidoAutoValido;
    }

    public TipoPedido getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(final TipoPedido tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public ClienteDTO getClienteDTO() {
        return clienteDTO;
    }

    public void setClienteDTO(final ClienteDTO clienteDTO) {
        this.clienteDTO = clienteDTO;
    }

    public OrganizacaoVenda getOrgVenda() {
        return orgVenda;
    }

    public void setOrgVenda(final OrganizacaoVenda orgVenda) {
        this.orgVenda = orgVenda;
    }

    public CanalVenda getCanalVenda() {
        return canalVenda;
    }

    public void setCanalVenda(final CanalVenda canalVenda) {
        this.canalVenda = canalVenda;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(final Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public GestorDTO getGestorDTO() {
        return gestorDTO;
    }

    public void setGestorDTO(final GestorDTO gestorDTO) {
        this.gestorDTO = gestorDTO;
    }

    public TabelaPreco getTabPreco() {
        return tabPreco;
    }

    public void setTabPreco(final TabelaPreco tabPreco) {
        this.tabPreco = tabPreco;
    }

    public MeioPagamento getMeioPagamento() {
        return meioPagamento;
    }

    public void setMeioPagamento(final MeioPagamento meioPagamento) {
        this.meioPagamento = meioPagamento;
    }

    public CondicaoPagamento getCondPgto() {
        return condPgto;
    }

    public void setCondPgto(final CondicaoPagamento condPgto) {
        this.condPgto = condPgto;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(final TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public SituacaoPedido getSituacaoPedido() {
        // Picks the status in this order. An explicitly set situacaoPedido wins. Otherwise one is
        // built from the situacao enum's key and description. Otherwise dataExportacao goes to
        // Toolbox.getIfNotNull, with EXPORTADO built from it and NEXPORTADO as the alternative,
        // which Java constructs before the call on each such read. Except in the first case, a new
        // SituacaoPedido is built on every call, so changes made to the returned object are not
        // kept.
        return situacaoPedido == null ? situacao != null ? new SituacaoPedido(situacao.getKey().intValue(), situacao.getDescricao()) : Toolbox.getIfNotNull(getDataExportacao(),
                time -> new SituacaoPedido(SituacaoPedidoPadrao.EXPORTADO.getKey().intValue(), SituacaoPedidoPadrao.EXPORTADO.getDescricao()),
                new SituacaoPedido(SituacaoPedidoPadrao.NEXPORTADO.getKey().intValue(), SituacaoPedidoPadrao.NEXPORTADO.getDescricao()))
                : situacaoPedido;
    }

    /**
     * A non-null value here overrides both situacao and the export date in getSituacaoPedido;
     * setting null brings back the derived status.
     */
    public void setSituacaoPedido(final SituacaoPedido situacaoPedido) {
        this.situacaoPedido = situacaoPedido;
    }

    public Transportadora getTransportadora() {
        return transportadora;
    }

    public void setTransportadora(final Transportadora transportadora) {
        this.transportadora = transportadora;
    }

    public Transportadora getTransportadoraAuxiliar() {
        return transportadoraAuxiliar;
    }

    public void setTransportadoraAuxiliar(final Transportadora transportadoraAuxiliar) {
        this.transportadoraAuxiliar = transportadoraAuxiliar;
    }

    public SituacaoPedidoPadrao getSituacao() {
        return situacao;
    }

    public void setSituacao(final SituacaoPedidoPadrao situacao) {
        this.situacao = situacao;
    }

    public PedidoPendencias getPedidoPendencias() {
        return pedidoPendencias;
    }

    public void setPedidoPendencias(final PedidoPendencias pedidoPendencias) {
        this.pedidoPendencias = pedidoPendencias;
    }

    public Endereco getEnderecoEntrega() {
        return enderecoEntrega;
    }

    public void setEnderecoEntrega(final Endereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    public Endereco getEnderecoCobranca() {
        return enderecoCobranca;
    }

    public void setEnderecoCobranca(final Endereco enderecoCobranca) {
        this.enderecoCobranca = enderecoCobranca;
    }

    public PedidoDTO getPedidoPaiDTO() {
        return pedidoPaiDTO;
    }

    public void setPedidoPaiDTO(final PedidoDTO pedidoPaiDTO) {
        this.pedidoPaiDTO = pedidoPaiDTO;
    }

    public HashMap<String, DescontoFinanceiroAplicado> getDescontoFinanceirosAplicadosPedido() {
        return descontoFinanceirosAplicadosPedido;
    }

    public void setDescontoFinanceirosAplicadosPedido(final HashMap<String, DescontoFinanceiroAplicado> descontoFinanceirosAplicadosPedido) {
        this.descontoFinanceirosAplicadosPedido = descontoFinanceirosAplicadosPedido;
    }

    public ArrayList<TipoMoeda> getTiposMoeda() {
        return tiposMoeda;
    }

    public void setTiposMoeda(final ArrayList<TipoMoeda> tiposMoeda) {
        this.tiposMoeda = tiposMoeda;
    }

    public ArrayList<TramitacaoPedido> getTramitacoes() {
        return tramitacoes;
    }

    public void setTramitacoes(final ArrayList<TramitacaoPedido> tramitacoes) {
        this.tramitacoes = tramitacoes;
    }

    public void setDescontos(final MapeamentoDesconto descontos) {
        this.descontos = descontos;
    }

    public MapeamentoDesconto getDescontos() {
        return descontos;
    }

    /**
     * Stores the discount under the key it reports for itself, so the argument must not be null;
     * use the two-argument form to file it under a different key.
     */
    public void putDesconto(final DescontoAplicado desconto) {
        putDesconto(desconto.getDescontoKey(), desconto);
    }

    public void putDesconto(final DescontoAplicado.DescontoKey key, final DescontoAplicado desconto) {
        descontos.put(key, desconto);
    }

    /**
     * Looks the type up in descontos and returns zero, via Toolbox.elvis, when the mapping returns
     * null, so callers can add the result without null checks.
     */
    public BigDecimal getDesconto(final TipoDesconto tipoDesconto) {
        return Toolbox.elvis(descontos.getDesconto(tipoDesconto), BigDecimal.ZERO);
    }

    /**
     * This and getDescPeriodoLogistico are shortcuts for two discount types, and both share
     * getDesconto's zero fallback.
     */
    public BigDecimal getDescMonetarioEscalonado() {
        return getDesconto(TipoDesconto.DESC_MONETARIO_ESCALONADO); // Escalonado
    }

    public BigDecimal getDescPeriodoLogistico() {
        return getDesconto(TipoDesconto.PERIODO_LOGISTICO);
    }

    /**
     * Sums one financial discount across items. Each item's mapping is looked up by the discount's
     * getDsDesconto text, items without that entry are dropped by the filter, and the remaining
     * getVrDesconto values are added through BigDecimalUtils.summing. Example: three items where
     * two carry the entry, with 1.50 and 2.00, give 3.50. No scale is applied here, so the sum
     * keeps whatever digits the items hold.
     */
    public static BigDecimal getVrDescontoFinanceiroAplicado(final List<ItemPedidoDTO> itemPedidos, final DescontoFinanceiroAplicado descontoFinanceiro) {
        return new Stream<>(itemPedidos).map(_it -> _it.getMapeamentoDescontosFinanceiros().get(descontoFinanceiro.getDsDesconto())).filter(aplicado -> aplicado != null)
                .collect(BigDecimalUtils.summing(DescontoFinanceiroAplicado::getVrDesconto));
    }

	public UsuarioVo getUsuarioCriacao() {
		return usuarioCriacao;
	}

	public void setUsuarioCriacao(final UsuarioVo usuarioCriacao) {
		this.usuarioCriacao = usuarioCriacao;
	}

	public String getExtraido() {
		return extraido;
	}

	public void setExtraido(final String extraido) {
		this.extraido = extraido;
	}

	public String getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(final String ambiente) {
		this.ambiente = ambiente;
	}
}
