/*
 * Models one line of a sales order: its quantity and unit conversion, its price band, its
 * discounts, its taxes, its freight, its pending issues and its current-account movement. Most
 * derived money values (vrItem, vrItemMoeda, pcDescontoReal, the tax totals and vrRentabilidade)
 * are cached in fields and built lazily by their getters. prepararRecalculos and zerarTributacao
 * set those caches back to null, and discount, quantity and tax setters call them. A quantity
 * change runs alteraQtItem, then updates the product groupings, then calls
 * reavaliarQtItemEscalonamento, which can move the item to another price band. Most state changes
 * call setDirty so callers can detect them with isDirty and reset them with setClean. Nearly every
 * calculation reaches the owning Pedido, so pedido must be set before prices, taxes or the hash
 * are read.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.aplicarDesconto;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.calcularDesconto;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.calcularValorDescontado;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.coletarAcumulandoDesconto;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.compareWithPrecision;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.divide;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.equalsWithPrecision;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.equalsZeroWithPrecision;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.isNegativeOrZero;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.isPositive;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.isZero;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.summing;
import static br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal.ONE;
import static br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal.ZERO;
import static br.com.solbeno.toolbox.Toolbox.elvis;
import static br.com.solbeno.toolbox.Toolbox.getIfNotNull;
import static java.lang.Boolean.FALSE;

import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.BaseCalculoFaixaValorFrete;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.DescontoTipo;
import br.com.solbeno.geosales.Nucleo.enumeration.FaixaPrecoSlot;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.util.Rpn;
import br.com.solbeno.geosales.Nucleo.util.StringUtils;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Mutable and unsynchronized. The lazy getters write to fields, so even reads change state and set
 * the dirty flag.
 */
@SuppressWarnings({"PMD"})
public class ItemPedido implements IsSerializable {

    // Set once, from pedido.getNextItemHash, on the first hashCode call. It then stays fixed
    // however the item's fields change later.
    protected Integer hashValue;
    // Back-reference to the owning order. It supplies the fallback order type, the product
    // groupings, the currency rates, the current account and the stock.
    protected Pedido pedido;
    // When null, every tax total getter returns zero through getIfNotNull.
    // setTributacaoUsadaPedido also uses it to add or drop the ICMS_DIF, DESC_PIS and DESC_COFINS
    // discount entries.
    private Tributacao tributacaoUsada;
    private TipoPedido tipoPedido;
    private DescontoNegociado descNegociado;
    // Cache of vrItem divided by the exchange rate. prepararRecalculos clears it.
    private BigDecimal vrItemMoeda;
    // Read lazily from the order's entry for this item's moeda. Unlike the price caches,
    // prepararRecalculos never clears it, so after the first read it only changes through
    // setVrTaxaCambio.
    private BigDecimal vrTaxaCambio;
    private BigDecimal vrCusto;
    private BigDecimal vrRentabilidade;
    private BigDecimal vrRentabilidadePercentual;
    // Number of decimals used when getVrItem, getVrItemOrig and the band limit getters return a
    // value. The constructor does not set it, so it starts at 0 until setScale is called.
    private int scale;

    private boolean faixaFretePesoPedido;
    // Quantity used to choose the price band. It can be larger than the item's own converted
    // quantity when a product grouping holds more. When null, getQtConsideradoEscalonamento falls
    // back to the converted quantity.
    private BigDecimal qtConsideradoEscalonamento;
    // When true and a quantity change moves the item to a band with a different suggested price,
    // reavaliarQtItemEscalonamento turns the price gap into a DESC_PADRAO percentage so that the
    // unit price the user had stays in place.
    private boolean escalonamentoValorFixo;
    private Integer cdProdutoPaiPromoMista;
    private boolean utilizaClassificacaoCliente;
    // Three states. Null and TRUE both pass isAutorizadoPraValer when no pendencias remain; only
    // FALSE blocks. Every add or remove of a pending issue resets it to null.
    private Boolean idAutorizado;
    private boolean utilizaComissaoNegativa;
    private String cdReferencia;
    private Moeda moeda;
    private Lote lote;
    public Moeda getMoeda()
    {
        return moeda;
    }
    public void setMoeda( Moeda moeda )
    {
        setDirty();
        this.moeda = moeda;
    }
    public Lote getLote()
    {
        return lote;
    }
    public void setLote( Lote lote )
    {
        setDirty();
        this.lote = lote;
    }
    // Quantity in the selected unit. getQtItemConv multiplies it by the unit's conversion factor
    // to get base units.
    protected BigDecimal qtItem;
    private Long nrItemPedido;
    // Neither vrFinal nor vrFinalSelecionado marks the item dirty when set.
    private BigDecimal vrFinal;
    private boolean vrFinalSelecionado;
    // Source of the product and of the price bands, looked up by currency and quantity through
    // getFaixa and getFaixaPrecoProdutoList.
    private Ituto ituto;
    // Keyed discount entries. Its getDescontosMomentos totals drive every band and price
    // calculation, and the code expects the MANUAIS, RELATIVOS_AUTOMATICOS, POSSIBILIDADE and
    // ABSOLUTOS_AUTOMATICOS keys to be present.
    private MapeamentoDesconto mapeamentoDescontos;
    private MapeamentoDescontoFinanceiro mapeamentoDescontosFinanceiro;
    private BigDecimal prComissao;
    private boolean abatimentoValorFrete;
    private BaseCalculoFaixaValorFrete baseCalculoFaixaValorFrete = BaseCalculoFaixaValorFrete.VENDA;
    private boolean freteComoDesconto;
    private BigDecimal prDescontoFinanceiro;
    private BigDecimal prDescontoBonificacao;
    private BigDecimal prDescontoComercial;
    private Integer prazoMedio;
    // When non-null it takes precedence over vrFrete in getVrFreteConsiderado, and so in every tax
    // base that includes freight.
    private BigDecimal vrFreteManual;
    private BigDecimal pcDesconto;
    private BigDecimal pcDescontoReal;
    // Cached unit price in base units. Null means it is rebuilt from the band and the manual
    // discounts on the next getVrItem.
    private BigDecimal vrItem;
    // This field and vrItemCorrenteMin are overwritten from the band on every getter call, so
    // values given to their setters do not survive the next read.
    private BigDecimal vrItemCorrenteMax;
    private BigDecimal vrItemCorrenteMin;
    private BigDecimal vrItemOrig;
    private BigDecimal vrItemOrigZero;
    private BigDecimal vrFrete;
    private BigDecimal qtConsumido;
    private BigDecimal qtItemTroca;
    private BigDecimal qtItemSolicitada;
    private UnidadeBase unidadeBase;
    // Each tax cache from here on uses null to mean "recompute on next read". zerarTributacao sets
    // all of them back to null.
    private BigDecimal vrIPI;
    private BigDecimal vrICMS;
    private BigDecimal vrIPITotal;
    private BigDecimal vrICMSTotal;
    private BigDecimal vrICMSSTTotal;
    private BigDecimal vrICMSST;
    private BigDecimal vrICMSDifTotal;
    private BigDecimal vrPISTotal;
    private BigDecimal vrCofinsTotal;
    private BigDecimal vrDescPISTotal;
    private BigDecimal vrDescCofinsTotal;
    private BigDecimal vrDescontoSuframaTotal;
    private Integer nrCaracteristica;
    // Mirrored into the order: adicionarPendencia and removerPendencia also update pedido's own
    // set.
    private HashSet<TipoPedidoPendente> pendencias;
    private HashSet<TipoPedidoPendente> pendenciasResolvidas;
    private MovimentoContaCorrente movimentoConta;
    // Creates the movement on the first call, bound to the current account of the order's user.
    // Every call then refreshes its date, value and transaction and returns the same instance. The
    // field has to be assigned before criaMovimento runs, because calcularValorMovimentoItemPedido
    // writes its out-of-band flag through movimentoConta.
    public MovimentoContaCorrente gerarMovimento()
    {
        // Taken once per call so the movement date matches the moment its value was computed.
        final Time now=new Time();
        if ( this.movimentoConta == null )
        {
            movimentoConta=new MovimentoContaCorrente( this,getPedido().getUsuarioContaCorrente().getContaCorrente() );
        }
        return movimentoConta=criaMovimento( movimentoConta,now );

    }
    public MovimentoContaCorrente getMovimentoConta()
    {
        return movimentoConta;
    }
    public void setMovimentoConta( MovimentoContaCorrente movimentoConta )
    {
        setDirty();
        this.movimentoConta=movimentoConta;
    }
    private Campanha campanha;
    private ComposicaoPreco composicaoPreco;
    // Changes the quantity, pushes the change in converted quantity to every grouping the product
    // belongs to, then re-evaluates the band of this item and, when the order asks for it, of
    // every item in those groupings.
    public void alteraQtItem( final BigDecimal qtd )
    {
        setDirty();
        // Old converted quantity, taken before qtItem changes. The lambda ignores its argument and
        // calls getQtItemConv; a null qtItem counts as zero.
        final BigDecimal qtAntiga=getIfNotNull( this.qtItem,q -> getQtItemConv(),BigDecimal.ZERO );
        // Pins the band quantity into the field while it still reflects the old quantity. Without
        // this, a null field would fall back to the new quantity, and reavaliarQtItemEscalonamento
        // would see no change.
        setQtConsideradoEscalonamento( getQtConsideradoEscalonamento() );
        this.qtItem=qtd;
        final HashMap<ItemPedidoKey,ItemPedido> alterados=new HashMap<ItemPedidoKey,ItemPedido>();
        // This item is always re-evaluated, even when its converted quantity did not change.
        alterados.put( getItemPedidoKey(),this );
        if ( !equalsWithPrecision( qtAntiga,getQtItemConv() ) )
        {
            // Example: the converted quantity goes from 10 to 15, so 5 is added to each grouping
            // of the product. The delta is applied before the isReavaliarAgrupamento filter, so
            // groupings are updated even when no other item joins the re-evaluation.
            final BigDecimal deltaQtd=getQtItemConv().subtract( qtAntiga );
            new Stream<>( getProduto().getCodigosAgrupamentoDoProduto() ).map( x -> pedido.getAgrupamentoProduto( x ) ).peek( a -> a.adicionaDelta( deltaQtd ) ).filter( ap -> pedido.isReavaliarAgrupamento() ).map( ap -> ap.getItensDoAgrupamento() ).forEach( i -> alterados.putAll( i ) );
        }
        // The map is keyed by ItemPedidoKey, so each distinct key is re-evaluated once even when
        // it appears in several groupings.
        new Stream<>( alterados.values() ).forEach( ItemPedido::reavaliarQtItemEscalonamento );
    }

    // Sets the band quantity to the largest of the item's own converted quantity and each
    // grouping's escalonamento quantity, and invalidates caches when that value changes. When
    // escalonamento is ignored (a negotiated discount is set), it only invalidates caches.
    public void reavaliarQtItemEscalonamento()
    {
        if ( isIgnoraEscalonamento() )
        {
            prepararRecalculos();
            return;
        }
        final BigDecimal qtAntiga=getQtConsideradoEscalonamento();
        // Example: own quantity 4 and groupings reporting 10 and 6 give a band quantity of 10.
        final Stream<BigDecimal> agrups=new Stream<>( getProduto().getCodigosAgrupamentoDoProduto() ).map( p -> pedido.getAgrupamentoProduto( p ) ).map( AgrupamentoProduto::getQntEscalonamento );
        // get() always finds a value because the item's own quantity is always in the stream.
        final BigDecimal qtNova=Stream.concat( Stream.of( getQtItemConv() ),agrups ).max( BigDecimal::compareTo ).get();
        if ( !equalsWithPrecision( qtAntiga,qtNova ) )
        {
            // Price and suggested price are read before the band quantity changes, because
            // getFaixaPrecoUsada depends on it.
            final BigDecimal vrAtual=getVrItem();
            final BigDecimal vrPrecoSugeridoAntes=getFaixaPrecoUsada().getVrPrecoSugerido();
            setQtConsideradoEscalonamento( qtNova );
            if ( escalonamentoValorFixo )
            {
                final BigDecimal vrPrecoSugeridoDepois=getFaixaPrecoUsada().getVrPrecoSugerido();
                if ( !equalsWithPrecision( vrPrecoSugeridoAntes,vrPrecoSugeridoDepois ) )
                {
                    // Percentage between the new suggested price and the price in force.
                    // putDesconto then invalidates vrItem, so the next getVrItem applies it to the
                    // new band.
                    final BigDecimal vrDesconto=calcularDesconto( vrPrecoSugeridoDepois,vrAtual ).movePointRight( 2 );
                    putDesconto( TipoDesconto.DESC_PADRAO,vrDesconto );
                }
            }
            prepararRecalculos();
        }
    }

    private HashMap<Integer,CaracteristicaValor> caracteristicaValorMap;
    private String idBaseCalculoVerbas;
    private boolean recalculaICSMSTTotal;
    private Boolean idBrindePromoMista;
    private Boolean idProcessoListener;

    // A new item starts clean: the defaults set here do not count as changes, and scale stays 0.
    public ItemPedido()
    {
        this.qtItem=BigDecimal.ZERO;
        this.qtItemTroca=BigDecimal.ZERO;
        this.desprezaIcmsPisCofins=false;
        this.baseCalculoFaixaValorFrete=BaseCalculoFaixaValorFrete.VENDA;
        this.ignoraEscalonamento=false;
        this.dirty=false;
        this.recalculaICSMSTTotal=false;
        this.vrFinalSelecionado=false;
        this.pendencias=new HashSet<>();
        this.pendenciasResolvidas=new HashSet<>();
        this.caracteristicaValorMap=new HashMap<>();
        this.idAutorizado=null;
        this.idBrindePromoMista=FALSE;
        this.idProcessoListener=FALSE;
        this.mapeamentoDescontos=new MapeamentoDesconto();
        this.mapeamentoDescontosFinanceiro=new MapeamentoDescontoFinanceiro();
        this.ituto=new Ituto();
    }

    public Pedido getPedido()
    {
        return pedido;
    }

    public void setPedido( Pedido pedido )
    {
        setDirty();
        this.pedido=pedido;
    }

    public Produto getProduto()
    {
        return getItuto().getProduto();
    }

    // The item's own reference code, when set, overrides the product's reference.
    public Produtoide getProdutoide()
    {
        final String referencia=elvis( getCdReferencia(),getProduto().getCdReferencia() );
        return new Produtoide( getProduto().getCdProduto(),getProduto().getDsProduto(),getProduto().getObsProduto(),referencia,getProduto().getFamilia() );
    }

    public BigDecimal getQtItem()
    {
        return qtItem;
    }

    public Long getNrItemPedidoPuro()
    {
        return nrItemPedido;
    }

    // Numbers the item as one more than the highest number already in the order, then steps
    // forward past any number held by another item. Example: numbers 1, 2 and 5 exist, so 6 is
    // tried first. The loop stops at a free number or at one already held by this item.
    public void geraNrItemPedidoNu()
    {
        nrItemPedido=new Stream<ItemPedido>( pedido.getItensPedido() ).map( ItemPedido::getNrItemPedidoPuro ).filter( x -> x != null ).max( ( x,y ) -> x.compareTo( y ) ).orElse( 0L ) + 1L;
        ItemPedido letra=pedido.getItemNrItem( nrItemPedido );
        while ( letra != this && letra != null )
        {
            nrItemPedido++;
            letra=pedido.getItemNrItem( nrItemPedido );
        }
    }

    // Assigns a sequential number once, on first read. getNrItemPedido instead seeds its number
    // from the current time.
    public Long getNrItemPedidoNu()
    {
        if ( nrItemPedido == null )
        {
            setDirty();
            geraNrItemPedidoNu();
        }
        return nrItemPedido;
    }

    // Assigned once. Later reads return the stored number even if another item has taken the same
    // value since.
    public Long getNrItemPedido()
    {
        if ( nrItemPedido == null )
        {
            setDirty();
            // parte do instante atual e avanca ate achar um numero livre no pedido
            nrItemPedido=new Time().getTimeLong();
            ItemPedido letra=pedido.getItemNrItem( nrItemPedido );
            while ( letra != this && letra != null )
            {
                nrItemPedido++;
                letra=pedido.getItemNrItem( nrItemPedido );
            }
        }
        return nrItemPedido;
    }

    @SuppressWarnings("hiding")
    public void setNrItemPedido( Long nrItemPedido )
    {
        setDirty();
        this.nrItemPedido=nrItemPedido;
    }

    // A null field falls back to the current converted quantity.
    public BigDecimal getQtConsideradoEscalonamento()
    {
        return elvis( qtConsideradoEscalonamento,getQtItemConv() );
    }

    public void setQtConsideradoEscalonamento( final BigDecimal qtd )
    {
        setDirty();
        this.qtConsideradoEscalonamento=qtd;
    }

    public BigDecimal getQtItemTroca()
    {
        return qtItemTroca;
    }

    public void setQtItemTroca( BigDecimal qtItemTroca )
    {
        setDirty();
        this.qtItemTroca=qtItemTroca;
    }

    public BigDecimal getQtItemSolicitada()
    {
        return qtItemSolicitada;
    }

    public void setQtItemSolicitada( BigDecimal qtItemSolicitada )
    {
        setDirty();
        this.qtItemSolicitada=qtItemSolicitada;
    }

    // The price is built lazily. It takes the suggested price of the current band, which already
    // carries automatic discounts and the exchange rate, then applies the MANUAIS percentage moved
    // two places left (5 becomes 0.05). The cache holds the unrounded value; each read rounds it
    // to scale.
    public BigDecimal getVrItem()
    {
        if ( vrItem == null )
        {
            setDirty();
            vrItem=getFaixaPrecoUsada().getVrPrecoSugerido();
            final Map<MomentoDesconto,BigDecimal> descontosMomentos=getDescontosMomentos();
            vrItem=BigDecimalUtils.aplicarDesconto( vrItem,descontosMomentos.get( MomentoDesconto.MANUAIS ).movePointLeft( 2 ) );
        }
        return vrItem.setScale( scale,6 );
    }

    public void setVrItem( BigDecimal vrItem )
    {
        setDirty();
        this.vrItem=vrItem;
    }

    // Price per selected unit. Example: a box of 12 at 2.50 per base unit gives 30.00. With no
    // unit base, the base-unit price is returned.
    public BigDecimal getVrItemConv()
    {
        return getIfNotNull( unidadeBase,x -> x.getQtConversao().multiply( getVrItem() ),getVrItem() );
    }

    // Reverse of getVrItemConv: the value is divided by the conversion factor before being stored.
    // Example: 30.00 per box of 12 stores 2.50.
    public void setVrItemConv( BigDecimal valorConv )
    {
        setVrItem( unconvVr( valorConv ) );
    }

    // An explicit override wins. Otherwise it uses the suggested price of the gross band at the
    // band quantity, converted by the exchange rate but with no discounts, and zero as the last
    // fallback.
    public BigDecimal getVrItemOrig()
    {
        return elvis( vrItemOrig,getIfNotNull( getFaixaPrecoBrutoUsada(),FaixaPrecoProduto::getVrPrecoSugerido ),BigDecimal.ZERO ).setScale( scale,6 );
    }

    public void setVrItemOrig( BigDecimal vrItemOrig )
    {
        setDirty();
        this.vrItemOrig=vrItemOrig;
    }

    // Same fallback chain as getVrItemOrig, but it uses the band for quantity zero and is not
    // rounded to scale.
    public BigDecimal getVrItemOrigZero()
    {
        return elvis( vrItemOrigZero,getIfNotNull( getFaixaPrecoBrutoUsadaZero(),FaixaPrecoProduto::getVrPrecoSugerido ),BigDecimal.ZERO );
    }

    public void setVrItemOrigZero( BigDecimal vrItemOrigZero )
    {
        setDirty();
        this.vrItemOrigZero=vrItemOrigZero;
    }

    public BigDecimal getVrItemCorrenteMax()
    {
        vrItemCorrenteMax=getFaixaPrecoUsada().getVrPrecoMaximo();
        return vrItemCorrenteMax.setScale( scale,6 );
    }

    public void setVrItemCorrenteMax( BigDecimal vrItemCorrenteMax )
    {
        setDirty();
        this.vrItemCorrenteMax=vrItemCorrenteMax;
    }

    public BigDecimal getVrItemCorrenteMin()
    {
        vrItemCorrenteMin=getFaixaPrecoUsada().getVrPrecoMinimo();
        return vrItemCorrenteMin.setScale( scale,6 );
    }

    public void setVrItemCorrenteMin( BigDecimal vrItemCorrenteMin )
    {
        setDirty();
        this.vrItemCorrenteMin=vrItemCorrenteMin;
    }

    public BigDecimal getQtConsumido()
    {
        return qtConsumido;
    }

    public void setQtConsumido( BigDecimal qtConsumido )
    {
        setDirty();
        this.qtConsumido=qtConsumido;
    }


    // Unit IPI comes from the cached total divided by the converted quantity. At zero quantity it
    // divides by one, so the unit value equals the total, which then is computed on one unit's
    // base.
    public BigDecimal getVrIPI()
    {
        if ( vrIPI == null )
        {
            setDirty();
            final BigDecimal qtItemConv=getQtItemConv();
            BigDecimal denominador=equalsZeroWithPrecision( qtItemConv ) ? BigDecimal.ONE : qtItemConv;
            vrIPI=BigDecimalUtils.divide( getVrIPITotal(),denominador );
        }
        return vrIPI;
    }

    public void setVrIPI( BigDecimal vrIPI )
    {
        setDirty();
        this.vrIPI=vrIPI;
    }

    public BigDecimal getVrICMS()
    {
        if ( vrICMS == null )
        {
            setDirty();
            final BigDecimal qtItemConv=getQtItemConv();
            BigDecimal denominador=equalsZeroWithPrecision( qtItemConv ) ? BigDecimal.ONE : qtItemConv;
            vrICMS=BigDecimalUtils.divide( getVrICMSTotal(),denominador );
        }
        return vrICMS;
    }

    public void setVrICMS( BigDecimal vrICMS )
    {
        setDirty();
        this.vrICMS=vrICMS;
    }

    public BigDecimal getVrICMSST()
    {
        if ( vrICMSST == null )
        {
            setDirty();
            BigDecimal denominador=equalsZeroWithPrecision( getQtItemConv() ) ? BigDecimal.ONE : getQtItemConv();
            vrICMSST=BigDecimalUtils.divide( getVrICMSSTTotal(),denominador );
        }
        return vrICMSST;
    }

    public void setVrICMSST( BigDecimal vrICMSST )
    {
        setDirty();
        this.vrICMSST=vrICMSST;
    }

    // Not cached. The tax-inclusive total is divided by the converted quantity, or by one when
    // that quantity is zero.
    public BigDecimal getVrItemImpostos()
    {
        BigDecimal divisor=equalsZeroWithPrecision( getQtItemConv() ) ? BigDecimal.ONE : getQtItemConv();
        return BigDecimalUtils.divide( getVrItemImpostosTotal(),divisor );
    }

    // Computed by the tax record from the converted quantity, the tax base total and the item's or
    // order's type. It is zero when no tax record is set, and cached until zerarTributacao.
    public BigDecimal getVrIPITotal()
    {
        if ( vrIPITotal == null )
        {
            setDirty();
            vrIPITotal=getIfNotNull( tributacaoUsada,x -> x.calculaIpi( Tributacao.getQtItemConv( this ),getVrTotalBaseCalculoImposto(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
        }
        return vrIPITotal;
    }

    public void setVrIPITotal( BigDecimal vrIPITotal )
    {
        setDirty();
        this.vrIPITotal=vrIPITotal;
    }

    // Besides the null check, the total is also rebuilt when a freight setter has raised
    // recalculaICSMSTTotal, because the tax base can include freight. The base is first grossed up
    // for the unconditional discount when that discount is not net.
    public BigDecimal getVrICMSSTTotal()
    {
        if ( vrICMSSTTotal == null || recalculaICSMSTTotal )
        {
            setDirty();
            // Lowered before computing, so the flag is spent by one recomputation.
            recalculaICSMSTTotal=false;

            final BigDecimal vrIcmsStTotal=getVrConsiderandoDescIncondicional( getVrTotalBaseCalculoImposto() );
            vrICMSSTTotal=getIfNotNull( tributacaoUsada,x -> x.calculaIcmsSt( Tributacao.getQtItemConv( this ),vrIcmsStTotal,pedido.getOrgVenda(),pedido.getCliente(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
        }
        return vrICMSSTTotal;
    }

    public void setVrICMSSTTotal( BigDecimal vrICMSSTTotal )
    {
        setDirty();
        this.vrICMSSTTotal=vrICMSSTTotal;
    }

    public BigDecimal getVrICMSTotal()
    {
        if ( vrICMSTotal == null )
        {
            setDirty();
            vrICMSTotal=getIfNotNull( tributacaoUsada,x -> x.calculaIcms( Tributacao.getQtItemConv( this ),getVrTotalBaseCalculoImposto(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
        }
        return vrICMSTotal;
    }

    public void setVrICMSTotal( BigDecimal vrICMSTotal )
    {
        setDirty();
        this.vrICMSTotal=vrICMSTotal;
    }

    // The base comes from getBasePis, which becomes the Suframa-reduced base when the tax record
    // uses that discount. The lambda runs only when tributacaoUsada is non-null, which
    // getBaseCofins needs.
    public BigDecimal getVrPISTotal()
    {
        if ( vrPISTotal == null )
        {
            setDirty();
            vrPISTotal=getIfNotNull( tributacaoUsada,x -> x.calculaPis( getBasePis(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
        }
        return vrPISTotal;
    }

    public void setVrPISTotal( BigDecimal vrPISTotal )
    {
        setDirty();
        this.vrPISTotal=vrPISTotal;
    }

    public BigDecimal getVrCofinsTotal()
    {
        if ( vrCofinsTotal == null )
        {
            setDirty();
            vrCofinsTotal=getIfNotNull( tributacaoUsada,x -> x.calculaCofins( getBaseCofins(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
        }
        return vrCofinsTotal;
    }

    public void setVrCofinsTotal( BigDecimal vrCofinsTotal )
    {
        setDirty();
        this.vrCofinsTotal=vrCofinsTotal;
    }

    // The base cascades: the PIS-discount base minus the PIS discount, minus the COFINS discount.
    // Example: 1000, minus 10 of PIS discount, minus 46 of COFINS discount leaves 944. Reading
    // this total fills both discount caches as a side effect.
    public BigDecimal getVrICMSDifTotal()
    {
        if ( vrICMSDifTotal == null )
        {
            setDirty();
            vrICMSDifTotal=getIfNotNull( tributacaoUsada,x -> x.calculaIcmsDif( getVrTotalBaseCalculoIcmsDif(),this.desprezaIcmsPisCofins ),BigDecimal.ZERO );
        }
        return vrICMSDifTotal;
    }

    public void setVrICMSDifTotal( BigDecimal vrICMSDifTotal )
    {
        setDirty();
        this.vrICMSDifTotal=vrICMSDifTotal;
    }

    // Passes desprezaIcmsPisCofins through to the tax record. The same flag also hides the
    // PIS/COFINS and ICMS Diferencial lines in getDecomposicaoPreco.
    public BigDecimal getVrDescPISTotal()
    {
        if ( vrDescPISTotal == null )
        {
            setDirty();
            vrDescPISTotal=getIfNotNull( tributacaoUsada,x -> x.calculaDescPis( getVrTotalBaseCalculoDescPis(),this.desprezaIcmsPisCofins ),BigDecimal.ZERO );
        }
        return vrDescPISTotal;
    }

    public void setVrDescPISTotal( BigDecimal vrDescPISTotal )
    {
        setDirty();
        this.vrDescPISTotal=vrDescPISTotal;
    }

    public BigDecimal getVrDescCofinsTotal()
    {
        if ( vrDescCofinsTotal == null )
        {
            setDirty();
            vrDescCofinsTotal=getIfNotNull( tributacaoUsada,x -> x.calculaDescCofins( getVrTotalBaseCalculoDescCofins(),this.desprezaIcmsPisCofins ),BigDecimal.ZERO );
        }
        return vrDescCofinsTotal;
    }

    public void setVrDescCofinsTotal( BigDecimal vrDescCofinsTotal )
    {
        setDirty();
        this.vrDescCofinsTotal=vrDescCofinsTotal;
    }

    public BigDecimal getVrDescontoSuframaTotal()
    {
        if ( vrDescontoSuframaTotal == null )
        {
            setDirty();
            vrDescontoSuframaTotal=getIfNotNull( tributacaoUsada,tributacao -> tributacao.calculaDescontoSuframa( Tributacao.getQtItemConv( this ),getVrTotalBaseCalculoImposto(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
        }
        return vrDescontoSuframaTotal;
    }

    public void setVrDescontoSuframaTotal( BigDecimal vrDescontoSuframaTotal )
    {
        setDirty();
        this.vrDescontoSuframaTotal=vrDescontoSuframaTotal;
    }

    public Integer getNrCaracteristica()
    {
        return nrCaracteristica;
    }

    public void setNrCaracteristica( Integer nrCaracteristica )
    {
        setDirty();
        this.nrCaracteristica=nrCaracteristica;
    }

    public Integer getPrazoMedio()
    {
        return prazoMedio;
    }

    public void setPrazoMedio( Integer prazoMedio )
    {
        setDirty();
        this.prazoMedio=prazoMedio;
    }

    public BigDecimal getPcDesconto()
    {
        return pcDesconto;
    }

    public void setPcDesconto( BigDecimal descontoTotal )
    {
        setDirty();
        this.pcDesconto=descontoTotal;
    }

    // Cached copy of the MANUAIS total. prepararRecalculos clears it.
    public BigDecimal getPcDescontoReal()
    {
        if ( pcDescontoReal == null )
        {
            setDirty();
            pcDescontoReal=recalcularPcDescontoReal();
        }
        return pcDescontoReal;
    }

    public void setPcDescontoReal( BigDecimal pcDescontoReal )
    {
        setDirty();
        this.pcDescontoReal=pcDescontoReal;
    }

    private boolean desprezaIcmsPisCofins;

    public void setDesprezaIcmsPisCofins( boolean desprezaIcmsPisCofins )
    {
        setDirty();
        this.desprezaIcmsPisCofins=desprezaIcmsPisCofins;
    }

    public BigDecimal getVrFrete()
    {
        return vrFrete;
    }

    // Uses the weight of the whole order instead of this item's weight when the freight band is
    // chosen by order weight.
    public BigDecimal getPesoConsideradoEscalonamentoFrete()
    {
        return isFaixaFretePesoPedido() ? getPedido().getPesoTotal() : getPsTotal();
    }

    // Also flags ICMS-ST for recalculation. When freight is treated as a discount, the freight is
    // mirrored as a negative VR_FRETE_COMO_DESCONTO entry (2.50 becomes -2.50), and the entry is
    // removed for null or zero. When freight is not a discount, any existing entry is left as it
    // is.
    public void setVrFrete( BigDecimal vrFrete )
    {
        setDirty();
        this.recalculaICSMSTTotal=true;
        this.vrFrete=vrFrete;
        if ( this.freteComoDesconto )
        {
            if ( vrFrete != null && !equalsZeroWithPrecision( vrFrete ) )
            {
                putDesconto( TipoDesconto.VR_FRETE_COMO_DESCONTO,vrFrete.negate() );
            }
            else
            {
                removerDesconto( TipoDesconto.VR_FRETE_COMO_DESCONTO );
            }
        }
    }

    public BigDecimal getVrFreteManual()
    {
        return vrFreteManual;
    }

    public void setVrFreteManual( BigDecimal vrFreteManual )
    {
        setDirty();
        this.recalculaICSMSTTotal=true;
        this.vrFreteManual=vrFreteManual;
    }

    public void setIdAutorizado( Boolean idAutorizado )
    {
        setDirty();
        this.idAutorizado=idAutorizado;
    }

    // An explicit FALSE blocks authorization even with no pendencias. Null or TRUE authorizes only
    // when the pending set is empty.
    public boolean isAutorizadoPraValer()
    {
        return (idAutorizado == null || idAutorizado.booleanValue()) && pendencias.isEmpty();
    }

    public boolean getFreteComoDesconto()
    {
        return freteComoDesconto;
    }

    // Changes only the flag. The VR_FRETE_COMO_DESCONTO entry is synced on the next setVrFrete.
    public void configuraFreteComoDesconto( boolean freteComoDesconto )
    {
        setDirty();
        this.freteComoDesconto=freteComoDesconto;
    }

    public boolean getAbatimentoValorFrete()
    {
        return abatimentoValorFrete;
    }

    public void configuracaoValorFrete( boolean abatimentoValorFrete )
    {
        setDirty();
        this.abatimentoValorFrete=abatimentoValorFrete;
    }

    public void configuracaoBaseCalculoFaixaValorFrete( BaseCalculoFaixaValorFrete baseCalculoFaixaValorFrete )
    {
        setDirty();
        this.baseCalculoFaixaValorFrete=baseCalculoFaixaValorFrete;
    }

    public void configuraComissaoNegativa( boolean utilizaComissaoNegativa )
    {
        setDirty();
        this.utilizaComissaoNegativa=utilizaComissaoNegativa;
    }

    public String getCdReferencia()
    {
        return cdReferencia;
    }

    public void setCdReferencia( String cdReferencia )
    {
        setDirty();
        this.cdReferencia=cdReferencia;
    }

    public
    Long getCdPromoMista()
    {
        return cdPromoMista;
    }

    public void setCdPromoMista( Long promoMista )
    {
        setDirty();
        this.cdPromoMista=promoMista;
    }

    private Long cdPromoMista;

    public
    Boolean getIdBrindePromoMista()
    {
        return idBrindePromoMista;
    }

    public void setIdBrindePromoMista( Boolean idBrindePromoMista )
    {
        setDirty();
        this.idBrindePromoMista=idBrindePromoMista;
    }

    public Boolean getIdProcessoListener()
    {
        return idProcessoListener;
    }

    public void setIdProcessoListener( Boolean idProcessoListener )
    {
        setDirty();
        this.idProcessoListener=idProcessoListener;
    }

    public Integer getCdProdutoPaiPromoMista()
    {
        return cdProdutoPaiPromoMista;
    }

    public void setCdProdutoPaiPromoMista( Integer cdProdutoPaiPromoMista )
    {
        setDirty();
        this.cdProdutoPaiPromoMista=cdProdutoPaiPromoMista;
    }

    public BigDecimal getPrDescontoBonificacao()
    {
        return prDescontoBonificacao;
    }

    public void setPrDescontoBonificacao( BigDecimal prDescontoBonificacao )
    {
        setDirty();
        this.prDescontoBonificacao=prDescontoBonificacao;
    }

    public BigDecimal getPrDescontoComercial()
    {
        return prDescontoComercial;
    }

    public void setPrDescontoComercial( BigDecimal prDescontoComercial )
    {
        setDirty();
        this.prDescontoComercial=prDescontoComercial;
    }

    public BigDecimal getPrDescontoFinanceiro()
    {
        return prDescontoFinanceiro;
    }

    public void setPrDescontoFinanceiro( BigDecimal prDesconto )
    {
        setDirty();
        this.prDescontoFinanceiro=prDesconto;
    }

    public BigDecimal getPrComissao()
    {
        return !isItemBonificacao() ? prComissao : null;
    }

    public void setPrComissao( BigDecimal prComissao )
    {
        setDirty();
        this.prComissao=prComissao;
    }

    public boolean isIgnoraEscalonamento()
    {
        return ignoraEscalonamento;
    }

    public BigDecimal getVrCusto()
    {
        return vrCusto;
    }

    public void setVrCusto( BigDecimal vrCusto )
    {
        prepararRecalculoRentabilidade();
        this.vrCusto=vrCusto;
    }

    public BigDecimal getVrItemMoeda()
    {
        if ( vrItemMoeda == null )
        {
            vrItemMoeda=BigDecimalUtils.divide( getVrItem(),getVrTaxaCambio() );
        }
        return vrItemMoeda;
    }

    public void setVrItemMoeda( BigDecimal vrItemMoeda )
    {
        setDirty();
        this.vrItemMoeda=vrItemMoeda;
    }

    public BigDecimal getVrTaxaCambio()
    {
        if ( vrTaxaCambio == null )
        {
            vrTaxaCambio=pedido.getTipoMoeda( moeda ).getTxCambio();
        }
        return vrTaxaCambio;
    }

    public void setVrTaxaCambio( BigDecimal vrTaxaCambio )
    {
        setDirty();
        this.vrTaxaCambio=vrTaxaCambio;
    }

    public BigDecimal getVrRentabilidade()
    {
        if ( vrRentabilidade == null && !isItemBonificacao() )
        {
            vrRentabilidade=getVrLiquido().subtract( elvis( getVrCusto(),BigDecimal.ZERO ) );
        }
        return vrRentabilidade;
    }

    public void setVrRentabilidade( BigDecimal vrRentabilidade )
    {
        setDirty();
        this.vrRentabilidade=vrRentabilidade;
    }

    public BigDecimal getVrRentabilidadePercentual()
    {
        return vrRentabilidadePercentual;
    }

    public void setVrRentabilidadePercentual( BigDecimal vrRentabilidadePercentual )
    {
        setDirty();
        this.vrRentabilidadePercentual=vrRentabilidadePercentual;
    }

    public boolean getEscalonamentoValorFixo()
    {
        return escalonamentoValorFixo;
    }

    public void setEscalonamentoValorFixo( boolean escalonamentoValorFixo )
    {
        setDirty();
        this.escalonamentoValorFixo=escalonamentoValorFixo;
    }

    public boolean isFaixaFretePesoPedido()
    {
        return faixaFretePesoPedido;
    }

    public void setFaixaFretePesoPedido( boolean faixaFretePesoPedido )
    {
        setDirty();
        this.faixaFretePesoPedido=faixaFretePesoPedido;
    }

    public boolean utilizaMoedaEstrangeira()
    {
        return utilizaMoedaEstrangeira;
    }

    public void setUtilizaMoedaEstrangeira( boolean utilizaMoedaEstrangeira )
    {
        setDirty();
        this.utilizaMoedaEstrangeira=utilizaMoedaEstrangeira;
    }

    public boolean utilizaClassificacaoCliente()
    {
        return utilizaClassificacaoCliente;
    }

    public void setUtilizaClassificacaoCliente( boolean utilizaClassificacaoCliente )
    {
        setDirty();
        this.utilizaClassificacaoCliente=utilizaClassificacaoCliente;
    }

    private boolean utilizaMoedaEstrangeira;

    // True when the flag is on or when a nonzero DESC_CLASSIFICACAO_CLIENTE discount exists. A
    // missing discount reads as zero.
    public boolean isUtilizaClassificacaoClienteCompleto()
    {
        return utilizaClassificacaoCliente() || !equalsZeroWithPrecision( getDesconto( TipoDesconto.DESC_CLASSIFICACAO_CLIENTE ) );
    }

    // "F" makes verba calculations use the tax-inclusive unit price instead of the bare price.
    // This setter does not mark the item dirty.
    public void carregarIdBaseCalculoVerbas( String baseCalculoVerbas )
    {
        this.idBaseCalculoVerbas=baseCalculoVerbas;
    }

    public void setDirty()
    {
        dirty=true;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public int getScale()
    {
        return scale;
    }

    public void setScale( int scale )
    {
        setDirty();
        this.scale=scale;
    }

    public BigDecimal getVrFinal()
    {
        return vrFinal;
    }

    public void setVrFinal( BigDecimal vrFinal )
    {
        this.vrFinal=vrFinal;
    }

    public boolean isVrFinalSelecionado()
    {
        return vrFinalSelecionado;
    }

    public void setVrFinalSelecionado( boolean vrFinalSelecionado )
    {
        this.vrFinalSelecionado=vrFinalSelecionado;
    }

    public Ituto getItuto()
    {
        return ituto;
    }

    public void setItuto( Ituto ituto )
    {
        setDirty();
        this.ituto=ituto;
    }

    public TipoPedido getTipoMovimentoItem()
    {
        return tipoPedido;
    }

    // The order matters: the old type's automatic pendencias are removed while tipoPedido still
    // holds it, then the new type's are added, and only then is the field replaced. Assigning
    // first would remove the new type's pendencias instead.
    public void setTipoMovimentoItem( final TipoPedido tipoMovimento )
    {
        setDirty();
        removePendenciasDoTipoPedidoCorrente();
        adicionarPendenciasDoTipoPedido( tipoMovimento );
        this.tipoPedido=tipoMovimento;
    }

    // Automatic pendencias are added only when the type requests them at item level and the raw
    // quantity is positive, so a zero-quantity item gets none.
    public void adicionarPendenciasDoTipoPedido( final TipoPedido tipoMovimento )
    {
        if ( tipoMovimento != null && isPositive( qtItem )
                && TipoPendenciaAutomatica.ITEM.equals( tipoMovimento.getTipoPendenciaAutomatica() ) )
        {
            final Stream<TipoPedidoPendente> s2=new Stream<>( tipoMovimento.getPendencias() );
            s2.forEach( this::adicionarPendencia );
        }

    }

    public void setUnidadeBase( UnidadeBase unidadeBase )
    {
        setDirty();
        this.unidadeBase=unidadeBase;
    }

    public UnidadeBase getUnidadeBase()
    {
        return unidadeBase;
    }

    // Falls back to the product's first unit base when none is selected.
    public UnidadeBase getUnidadeMedida()
    {
        return elvis( getUnidadeBase(),getProduto().getUnidadesBaseProduto().get( 0 ) );
    }

    public MapeamentoDesconto getMapeamentoDescontos()
    {
        return mapeamentoDescontos;
    }

    // Ignored whenever a campaign is set. Open and closed together cover every non-null campanha,
    // so campaign discounts cannot be removed through here.
    public void removerDesconto( final TipoDesconto tipoDesconto )
    {
        if ( isCampanhaAberta() || isCampanhaFechada() )
        {
            return;
        }
        setDirty();
        mapeamentoDescontos.removeAll( tipoDesconto );
        prepararRecalculos();

    }

    // Each access first recomputes the value of any VERBA_CONTRATUAL entry, so the returned map
    // reflects the current price and quantity.
    public MapeamentoDescontoFinanceiro getMapeamentoDescontosFinanceiros()
    {
        aplicarVerbaContratualSeExiste();
        return mapeamentoDescontosFinanceiro;
    }

    // Sums vrDesconto over the financial discounts, skipping null entries.
    public BigDecimal getVrDescontoFinanceiroAplicado()
    {
        return new Stream<DescontoFinanceiroAplicado>( getMapeamentoDescontosFinanceiros().values() ).filter( x -> x != null ).collect( summing( DescontoFinanceiroAplicado::getVrDesconto ) );
    }

    public Tributacao getTributacaoUsada()
    {
        return tributacaoUsada;
    }

    public Tributacao getTributacaoUsadaPedido()
    {
        return tributacaoUsada;
    }

    // Calls zerarTributacao directly as well. This clears the tax caches even when the order is
    // synchronized and prepararRecalculos would return early.
    public void setTributacaoUsada( Tributacao tributacaoUsada )
    {
        setTributacaoUsadaPedido( tributacaoUsada );
        zerarTributacao();
    }
    // Adds each of the ICMS_DIF, DESC_PIS and DESC_COFINS entries only when the record's rate is
    // non-null and its calculation flag is on; otherwise the entry is removed. A null record
    // removes all three. The map is edited directly, so the campaign guard of removerDesconto does
    // not apply.
    public void setTributacaoUsadaPedido( Tributacao tributacaoUsadaPedido )
    {
        setDirty();
        this.tributacaoUsada=tributacaoUsadaPedido;
        if ( this.tributacaoUsada == null )
        {
            mapeamentoDescontos.remove( TipoDesconto.ICMS_DIF );
            mapeamentoDescontos.remove( TipoDesconto.DESC_PIS );
            mapeamentoDescontos.remove( TipoDesconto.DESC_COFINS );
        }
        else
        {
            if ( this.tributacaoUsada.getPrAliqIcmsDif() != null && this.tributacaoUsada.isCalculoDifIcms() )
            {
                mapeamentoDescontos.put( TipoDesconto.ICMS_DIF,this.tributacaoUsada.getPrAliqIcmsDif(),new TipoItemPedidoDesconto() );
            }
            else
            {
                mapeamentoDescontos.remove( TipoDesconto.ICMS_DIF );
            }
            if ( this.tributacaoUsada.getPrAliqDescPis() != null && this.tributacaoUsada.isCalculoDescPis() )
            {
                mapeamentoDescontos.put( TipoDesconto.DESC_PIS,this.tributacaoUsada.getPrAliqDescPis(),new TipoItemPedidoDesconto() );
            }
            else
            {
                mapeamentoDescontos.remove( TipoDesconto.DESC_PIS );
            }
            if ( this.tributacaoUsada.getPrAliqDescCofins() != null && this.tributacaoUsada.isCalculoDescCofins() )
            {
                mapeamentoDescontos.put( TipoDesconto.DESC_COFINS,this.tributacaoUsada.getPrAliqDescCofins(),new TipoItemPedidoDesconto() );
            }
            else
            {
                mapeamentoDescontos.remove( TipoDesconto.DESC_COFINS );
            }
        }
        prepararRecalculos();
    }

    public Campanha getCampanha()
    {
        return campanha;
    }

    // Not marked dirty. Any non-null campaign makes removerDesconto a no-op.
    public void setCampanha( Campanha campanha )
    {
        this.campanha=campanha;
    }

    // Requires a campaign to be set.
    public ItemCampanha getItemCampanha()
    {
        return campanha.getItemCampanha( this );
    }

    // When set, getFaixaPrecoUsada uses the band computed by this composition instead of the
    // stored band.
    public void setComposicaoPreco( ComposicaoPreco composicaoPreco )
    {
        this.composicaoPreco=composicaoPreco;
    }

    // Picks the transaction from the type when the type uses the total value or the movement is
    // zero or negative; otherwise it uses TRANSACAO_CREDITO_VENDA. Example: +30 on a type without
    // total value is a sales credit, and -30 takes the type's own transaction.
    private MovimentoContaCorrente criaMovimento( final MovimentoContaCorrente movCorrente,final Time now )
    {
        movCorrente.setDataMovimento( now );
        movCorrente.setValorMovimento( calcularValorMovimentoItemPedido() );
        if ( getTipoMovimentoItemOuPedido().contaCorrenteUsaValorTotal() || !isPositive( movCorrente.getValorMovimento() ) )
        {
            movCorrente.setTransacao( getTipoMovimentoItemOuPedido().getTipoTransacao() );
        }
        else
        {
            movCorrente.setTransacao( ContaCorrenteTransacao.TRANSACAO_CREDITO_VENDA );
        }
        return movCorrente;
    }
    public DescontoNegociado getDescNegociado()
    {
        return descNegociado;
    }

    // Any negotiated discount turns on ignoraEscalonamento, which freezes the band quantity. Its
    // standard and additional percentages are then written as DESC_PADRAO and DESC_ADICIONAL.
    // Setting null lifts the freeze but leaves those entries in place.
    public void setDescNegociado( DescontoNegociado descNegociado )
    {
        setDirty();
        ignoraEscalonamento=descNegociado != null;
        this.descNegociado=descNegociado;
        if ( descNegociado != null )
        {
            if ( descNegociado.getDescontoPadrao() != null )
            {
                putDesconto( TipoDesconto.DESC_PADRAO,descNegociado.getDescontoPadrao() );
            }
            if ( descNegociado.getDescontoAdicional() != null )
            {
                putDesconto( TipoDesconto.DESC_ADICIONAL,descNegociado.getDescontoAdicional() );
            }
        }
    }

    private
    boolean dirty;
    public HashSet<TipoPedidoPendente> getPendencias()
    {
        return pendencias;
    }

    // Replaces the set without telling the order, unlike adicionarPendencia and removerPendencia.
    public void setPendencias( Set<TipoPedidoPendente> set )
    {
        setDirty();
        pendencias=CollectionUtils.getHashSet( set );
    }

    public boolean getPendencia( final TipoPedidoPendente pendenciaAIdentificar )
    {
        return pendencias.contains( pendenciaAIdentificar );
    }

    public boolean isPendenciaResolvida( final TipoPedidoPendente p )
    {
        return pendenciasResolvidas.contains( p );
    }

    public void setPendencia( final TipoPedidoPendente p,final boolean set )
    {
        if ( set )
        {
            adicionarPendencia( p );
        }
        else
        {
            removerPendencia( p );
        }
    }

    // Neither this method nor removerPendenciaResolvida touches the open pendencias or the dirty
    // flag.
    public void addPendenciaResolvida( final TipoPedidoPendente p )
    {
        pendenciasResolvidas.add( p );
    }

    public void removerPendenciaResolvida( final TipoPedidoPendente p )
    {
        pendenciasResolvidas.remove( p );
    }

    // Puts every resolved issue back as open. The copy is iterated because adicionarPendencia
    // removes each entry from pendenciasResolvidas, which would otherwise change the set being
    // walked.
    public void desresolverTodasPendencias()
    {
        final HashSet<TipoPedidoPendente> copia=new HashSet<TipoPedidoPendente>( pendenciasResolvidas );
        new Stream<TipoPedidoPendente>( copia ).forEach( this::adicionarPendencia );
    }

    // Opens the issue on the item and on the order, drops it from the resolved set, and resets
    // idAutorizado to null so authorization depends only on the pending set.
    public void adicionarPendencia( final TipoPedidoPendente p )
    {
        setDirty();
        pendencias.add( p );
        removerPendenciaResolvida( p );
        getPedido().adicionarPendencia( p );
        ignoraPorraDoCaralhoIdAutorizado();
    }

    public void adicionarPendencia( final List<TipoPedidoPendente> p )
    {
        new Stream<>( p ).forEach( this::adicionarPendencia );
    }

    public void removerPendencia( final TipoPedidoPendente pendenciaQueNaoQueroMais )
    {
        setDirty();
        pendencias.remove( pendenciaQueNaoQueroMais );
        getPedido().removerPendencia( pendenciaQueNaoQueroMais );
        ignoraPorraDoCaralhoIdAutorizado();

    }

    // An unchanged negotiated discount skips the price-limit check. Otherwise the item's own type,
    // or the order's type when the item has none, decides.
    public boolean verificaLimitesPreco()
    {
        if ( this.descNegociado != null && !hasDescontoNegociadoModificado() )
        {
            return false;
        }
        final TipoPedido tipoPedido=getTipoMovimentoItem() != null ? getTipoMovimentoItem() : pedido.getTipoPedido();
        return tipoPedido.verificaLimites();
    }
    private
    boolean ignoraEscalonamento;

    public void setClean()
    {
        dirty=false;
    }

    // Money above or below the band minimum over the whole quantity. Example: price 9.50, minimum
    // 9.00, converted quantity 10 gives 5.00; a price below the minimum gives a negative result.
    public BigDecimal getSaldoGerado()
    {
        return diff2minimo().multiply( getQtItemConv() );
    }

    public BigDecimal getSaldoGeradoFromSugerido()
    {
        return diff2sugerido().multiply( getQtItemConv() );
    }

    public BigDecimal diff2sugerido()
    {
        return getVrItem().subtract( getFaixaPrecoUsada().getVrPrecoSugerido().setScale( scale,6 ) );
    }

    public BigDecimal diff2minimo()
    {
        return getVrItem().subtract( getFaixaPrecoUsada().getVrPrecoMinimo().setScale( scale,6 ) );
    }

    // Builds the ordered lines that explain the price, carrying a running value in precoTabela.
    // Each discount is applied to the value left by the previous ones, so percentages compound.
    public List<DecomposicaoPreco> getDecomposicaoPreco()
    {
        final List<DecomposicaoPreco> decompVettel=new ArrayList<>();
        FaixaPrecoProduto faixaPrecoBrutoUsada=getFaixaPrecoBrutoUsada();
        // For bonus items of customers that use cost price, the gross, table, quantity, lot and
        // payment-term lines are left out.
        final boolean utilizaPrCusto=getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico().isBonificacao() && getPedido().getCliente().isUtilizaPrCusto;
        final FaixaPrecoProduto faixaPrecoBrutoUsadaZero=getFaixaPrecoBrutoUsadaZero();
        if ( faixaPrecoBrutoUsada == null )
        {
            faixaPrecoBrutoUsada=new FaixaPrecoProduto();
        }
        // The product's original price, or the zero-quantity band price when the product has none.
        final BigDecimal precoTabelaMenosImposto=elvis( getProduto().getPrecoOriginal(),getFaixaPrecoBrutoUsadaZero().getVrPrecoSugerido() );
        BigDecimal precoTabela=faixaPrecoBrutoUsadaZero.getVrPrecoSugerido();
        // When a tax record is set and a MAGIC_TRICK discount is mapped, that percentage is
        // applied to the table price before any line is built.
        if ( tributacaoUsada != null && mapeamentoDescontos.getDesconto( TipoDesconto.MAGIC_TRICK ) != null )
        {
            precoTabela=aplicarDesconto( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.MAGIC_TRICK ).movePointLeft( 2 ) );
        }
        if ( !utilizaPrCusto )
        {
            // The customer-discount line appears only when the gross and table prices differ. It
            // shows the percentage and the signed money difference.
            if ( !BigDecimalUtils.equalsWithPrecision( precoTabelaMenosImposto,precoTabela ) )
            {
                decompVettel.add( new DecomposicaoPreco( "Preço bruto",precoTabelaMenosImposto,true ) );
                decompVettel.add( new DecomposicaoPreco( "Desconto cliente",calcularDesconto( precoTabelaMenosImposto,precoTabela ).movePointRight( 2 ),precoTabela.subtract( precoTabelaMenosImposto ) ) );
            }
            decompVettel.add( new DecomposicaoPreco( "Preço de tabela",precoTabela,true ) );
            // When the zero-quantity band and the current band have the same suggested price, the
            // quantity-discount line is added with no values. Otherwise it shows the gap, and the
            // running price moves to the current band's price.
            final boolean iguaisPrecos=equalsWithPrecision( faixaPrecoBrutoUsadaZero.getVrPrecoSugerido(),faixaPrecoBrutoUsada.getVrPrecoSugerido() );
            BigDecimal vrTaxaFinanceira=null;
            if ( iguaisPrecos )
            {
                decompVettel.add( new DecomposicaoPreco( "Desconto por quantidade",null,null ) );
            }
            else
            {
                decompVettel.add( new DecomposicaoPreco( "Desconto por quantidade",calcularDesconto( precoTabela,faixaPrecoBrutoUsada.getVrPrecoSugerido() ).movePointRight( 2 ),faixaPrecoBrutoUsada.getVrPrecoSugerido().subtract( precoTabela ) ) );
                precoTabela=faixaPrecoBrutoUsada.getVrPrecoSugerido();
            }
            // The lot discount is found under the hierarchy key built from the DescLote mnemonic.
            // It is listed but not subtracted from the running price.
            final BigDecimal descLote=mapeamentoDescontos.getDesconto( new DescontoAplicado.DescontoKey( TipoDesconto.HIERARQUIA_DESCONTO,DescontoTipo.DescLote.getMnemonico() ) );
            if ( descLote != null )
            {
                decompVettel.add( new DecomposicaoPreco( "Desconto do Lote",descLote,calcularValorDescontado( precoTabela,descLote.movePointLeft( 2 ) ) ) );
            }
            if ( mapeamentoDescontos.getDesconto( TipoDesconto.COND_PGTO ) != null )
            {
                // Money effect of the payment-term percentage, with its sign flipped, taken before
                // the running price is adjusted.
                vrTaxaFinanceira=calcularValorDescontado( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.COND_PGTO ).movePointLeft( 2 ).negate() );
                precoTabela=aplicarDesconto( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.COND_PGTO ).movePointLeft( 2 ) );
            }

            // The payment-term line is always added, with null values when no COND_PGTO entry
            // exists.
            decompVettel.add( new DecomposicaoPreco( "Taxa financeira",mapeamentoDescontos.getDesconto( TipoDesconto.COND_PGTO ),vrTaxaFinanceira ) );
        }
        if ( tributacaoUsada != null )
        {
            BigDecimal divisor=getQtItemConv();
            // Per-unit tax discounts divide by one at zero quantity, as the unit tax getters do.
            divisor=equalsZeroWithPrecision( divisor ) ? ONE : divisor;
            final BigDecimal valorDecompostoPisCofinsd=divide( getVrDescPISTotal().negate(),divisor );
            final BigDecimal valorDecompostoCofinsd=divide( getVrDescCofinsTotal().negate(),divisor );
            final BigDecimal valorDecompostoIcmsdd=divide( getVrICMSDifTotal().negate(),divisor );
            if ( !desprezaIcmsPisCofins )
            {
                decompVettel.add( new DecomposicaoPreco( "Desconto PIS/COFINS",tributacaoUsada.getPrAliqDescPis(),valorDecompostoPisCofinsd ) );
                decompVettel.add( new DecomposicaoPreco( "ICMS Diferencial",tributacaoUsada.getPrAliqIcmsDif(),valorDecompostoIcmsdd ) );
            }
            // All three negated tax discounts reduce the running price even when
            // desprezaIcmsPisCofins hides their lines.
            precoTabela=precoTabela.add( valorDecompostoPisCofinsd ).add( valorDecompostoCofinsd ).add( valorDecompostoIcmsdd );
        }
        // Combines only HIERARQUIA_DESCONTO entries whose moment is RELATIVOS_AUTOMATICOS. Each
        // percentage is turned into a fraction, accumulated by coletarAcumulandoDesconto, and
        // turned back into a percentage.
        final BigDecimal descontoHierarquia=new Stream<DescontoAplicado>( getMapeamentoDescontos().values() ).filter( x -> TipoDesconto.HIERARQUIA_DESCONTO.equals( x.getTipoDesconto() ) && MomentoDesconto.RELATIVOS_AUTOMATICOS.equals( mapeamentoDescontos.getMomentoDesconto( x.getTipoDesconto() ) ) ).collect( coletarAcumulandoDesconto( d -> d.getPrDesconto().movePointLeft( 2 ) ) ).movePointRight( 2 );
        if ( !BigDecimalUtils.equalsZeroWithPrecision( descontoHierarquia ) )
        {
            decompVettel.add( new DecomposicaoPreco( "Desconto hierarquia",descontoHierarquia,calcularValorDescontado( precoTabela,descontoHierarquia.movePointLeft( 2 ) ).negate() ) );
            precoTabela=precoTabela.add( calcularValorDescontado( precoTabela,descontoHierarquia.movePointLeft( 2 ) ).negate() );
        }
        if ( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_PADRAO ) != null && !equalsZeroWithPrecision( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_PADRAO ) ) )
        {
            // Example of the compounding: a running 100.00 with 10% commercial becomes 90.00, and
            // a further 5% additional takes 5% of 90.00, leaving 85.50.
            decompVettel.add( new DecomposicaoPreco( "Desconto comercial",mapeamentoDescontos.getDesconto( TipoDesconto.DESC_PADRAO ),calcularValorDescontado( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_PADRAO ).movePointLeft( 2 ) ).negate() ) );
            precoTabela=aplicarDesconto( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_PADRAO ).movePointLeft( 2 ) );
        }

        if ( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_ADICIONAL ) != null && !equalsZeroWithPrecision( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_ADICIONAL ) ) )
        {
            decompVettel.add( new DecomposicaoPreco( "Desconto adicional",mapeamentoDescontos.getDesconto( TipoDesconto.DESC_ADICIONAL ),calcularValorDescontado( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_ADICIONAL ).movePointLeft( 2 ) ).negate() ) );
            precoTabela=aplicarDesconto( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_ADICIONAL ).movePointLeft( 2 ) );
        }

        if ( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_CLASSIFICACAO_CLIENTE ) != null && !equalsZeroWithPrecision( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_CLASSIFICACAO_CLIENTE ) ) )
        {
            decompVettel.add( new DecomposicaoPreco( "Desc. Class. Cli.",mapeamentoDescontos.getDesconto( TipoDesconto.DESC_CLASSIFICACAO_CLIENTE ),calcularValorDescontado( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_CLASSIFICACAO_CLIENTE ).movePointLeft( 2 ) ).negate() ) );
            precoTabela=aplicarDesconto( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_CLASSIFICACAO_CLIENTE ).movePointLeft( 2 ) );
        }
        if ( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_INCONDICIONAL ) != null && !BigDecimalUtils.equalsZeroWithPrecision( mapeamentoDescontos.getDesconto( TipoDesconto.DESC_INCONDICIONAL ) ) )
        {
            decompVettel.add( new DecomposicaoPreco( "Desconto incondicional",mapeamentoDescontos.getDesconto( TipoDesconto.DESC_INCONDICIONAL ),calcularValorDescontado( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_INCONDICIONAL ).movePointLeft( 2 ) ).negate() ) );
            precoTabela=aplicarDesconto( precoTabela,mapeamentoDescontos.getDesconto( TipoDesconto.DESC_INCONDICIONAL ).movePointLeft( 2 ) );
        }
        // The freight line appears only when freight is treated as a discount, a freight value
        // exists and the order composes freight by customer.
        if ( freteComoDesconto && getVrFreteConsiderado() != null && getPedido().comporFreteAoPedidoPorCliente() )
        {
            decompVettel.add( new DecomposicaoPreco( "Valor frete",getVrFreteConsiderado() ) );
            precoTabela.subtract( getVrFreteConsiderado() );
        }
        // The value, IPI and ICMS-ST lines, like the final line, come from their getters, not from
        // the running price.
        if ( tributacaoUsada != null )
        {
            decompVettel.add( new DecomposicaoPreco( "Valor",getVrUnitarioBaseCalculoImposto(),true ) );
            decompVettel.add( new DecomposicaoPreco( "IPI",getVrIPI(),false ) );
            decompVettel.add( new DecomposicaoPreco( "ICMS-ST",getVrICMSST(),false ) );
        }
        decompVettel.add( new DecomposicaoPreco( "Valor final",getVrItemImpostos(),true ) );

        // Adds one line per order currency entry matching the item's currency. Each shows the
        // price divided by that entry's rate, or the price itself when the rate is null.
        if ( utilizaMoedaEstrangeira )
        {
            new Stream<TipoMoeda>( pedido.getTiposMoeda() )
                .filter( x -> x != null && x.getMoeda().equals( getMoeda() ) ).
                map( tm -> new DecomposicaoPrecoTaxaCambial( tm,getIfNotNull( tm.getTxCambio(),y -> divide( getVrItem(),y ),getVrItem() ) ) )
                .forEach( decompVettel::add );
        }
        return decompVettel;
    }

    // Nulls every tax cache so the next getter rebuilds it. recalculaICSMSTTotal is left as it is.
    protected void zerarTributacao()
    {
        setDirty();
        vrICMSDifTotal=null;
        vrICMSSTTotal=null;
        vrICMSST=null;
        vrICMSTotal=null;
        vrICMS=null;
        vrDescCofinsTotal=null;
        vrCofinsTotal=null;
        vrDescPISTotal=null;
        vrPISTotal=null;
        vrIPITotal=null;
        vrIPI=null;
        vrDescontoSuframaTotal=null;
    }

    // Does nothing for a synchronized order, so synchronized items keep their computed values.
    // Otherwise it clears the price, the currency price, the original price, the real discount,
    // the taxes and the profitability.
    public void prepararRecalculos()
    {
        if ( pedido != null && pedido.isSincronizado() )
        {
            return;
        }
        setDirty();
        pcDescontoReal=null;
        vrItem=null;
        vrItemMoeda=null;
        vrItemOrig=null;
        zerarTributacao();
        prepararRecalculoRentabilidade();
    }

    public void prepararRecalculoRentabilidade()
    {
        setDirty();
        vrRentabilidade=null;
    }

    // Conversion factor of the selected unit. It is one when no unit is selected or the factor is
    // zero, so converted quantities never collapse to zero through the factor.
    public BigDecimal getQtConv()
    {
        return unidadeBase != null && !equalsZeroWithPrecision( unidadeBase.getQtConversao() ) ? unidadeBase.getQtConversao() : BigDecimal.ONE;
    }

    public BigDecimal getQtItemConv()
    {
        return getIfNotNull( qtItem,x -> getQtConv().multiply( x ),BigDecimal.ZERO );
    }

    private void setQtItem( final BigDecimal qtItem )
    {
        setDirty();
        this.qtItem=qtItem;
    }

    public BigDecimal getVrItemMoedaConv()
    {
        return getIfNotNull( unidadeBase,x -> x.getQtConversao().multiply( getVrItemMoeda() ),getVrItemMoeda() );
    }

    private BigDecimal unconvVr( BigDecimal valor )
    {
        if ( valor != null && unidadeBase != null )
        {
            valor=divide( valor,unidadeBase.getQtConversao() );
        }
        return valor;
    }

    public void setVrItemOrigConv( final BigDecimal vrItemOrigConv )
    {
        setVrItemOrig( unconvVr( vrItemOrigConv ) );
    }

    public BigDecimal getVrItemOrigConv()
    {
        return getIfNotNull( unidadeBase,x -> x.getQtConversao().multiply( getVrItemOrig() ),getVrItemOrig() );
    }

    // When a freight-as-discount entry exists, the price is rebuilt from a fresh band copy with
    // that entry added to its prices. Manual discounts are applied and the result is multiplied by
    // converted quantity. Example: suggested 12.50 with entry -2.50 gives 10.00; 5% manual gives
    // 9.50; 10 units give 95.00.
    public BigDecimal getVrItemTotalSemFrete()
    {
        final BigDecimal desconto=mapeamentoDescontos.getDesconto( TipoDesconto.VR_FRETE_COMO_DESCONTO );

        if ( desconto == null )
        {
            return getVrItemTotal();
        }
        else
        {
            final FaixaPrecoProduto faixaPrecoUsadaConv=getFaixaPrecoUsada();
            // getFaixaPrecoUsada returns a new object on every call, so this change does not reach
            // the stored band.
            faixaPrecoUsadaConv.adicionaPreco( desconto );
            return aplicarDesconto( faixaPrecoUsadaConv.getVrPrecoSugerido(),getDescontosMomentos().get( MomentoDesconto.MANUAIS ).movePointLeft( 2 ) ).multiply( getQtItemConv() );
        }
    }

    public BigDecimal getVrBaseDefinicaoFaixaValorizacaoFrete()
    {
        return getVrItemTotalSemFrete();
    }

    // Chooses the unit value used to pick the freight-value band, following
    // baseCalculoFaixaValorFrete.
    public BigDecimal getVrItemToValorizacaoFrete()
    {

        switch ( baseCalculoFaixaValorFrete )
        {
        case RECALCULA_IMPOSTO:
        {
            // A zero raw quantity is replaced by one, so a zero-quantity item is valued as a
            // single unit.
            final BigDecimal quantidadeConsiderando=BigDecimalUtils.equalsZeroWithPrecision( getQtItem() ) ? BigDecimal.ONE : getQtItem();
            final BigDecimal vrIcmsStTotal=getVrConsiderandoDescIncondicional( getVrItemConvSemFrete().multiply( quantidadeConsiderando ) );
            final BigDecimal qtItemConv=Tributacao.getQtItemConv( this );

            // IPI and ICMS-ST are recomputed on the freight-free base without touching the cached
            // totals. Their sum with the base is then divided back to a unit value.
            final BigDecimal ipiTotal=getIfNotNull( tributacaoUsada,x -> x.calculaIpi( qtItemConv,vrIcmsStTotal,getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
            final BigDecimal icmsSTTotal=getIfNotNull( tributacaoUsada,x -> x.calculaIcmsSt( qtItemConv,vrIcmsStTotal,pedido.getOrgVenda(),pedido.getCliente(),getTipoMovimentoItemOuPedido() ),BigDecimal.ZERO );
            final BigDecimal totalValorConiderandoIpiEIcmsSt=vrIcmsStTotal.add( ipiTotal ).add( icmsSTTotal );

            return BigDecimalUtils.divide( totalValorConiderandoIpiEIcmsSt,quantidadeConsiderando );
        }
        case FATURADO:
            return getVrItemImpostos();
        case VENDA:
        default:
            return getVrItemConvSemFrete();
        }

    }

    // Per-selected-unit price without the freight-as-discount effect. A zero entry counts as no
    // entry.
    public BigDecimal getVrItemConvSemFrete()
    {
        final BigDecimal desconto=mapeamentoDescontos.getDesconto( TipoDesconto.VR_FRETE_COMO_DESCONTO );
        if ( desconto == null || BigDecimalUtils.equalsZeroWithPrecision( desconto ) )
        {
            return getVrItemConv();
        }
        else
        {
            final FaixaPrecoProduto faixaPrecoUsadaConv=getFaixaPrecoUsada();
            faixaPrecoUsadaConv.adicionaPreco( desconto );
            return aplicarDesconto( faixaPrecoUsadaConv.getVrPrecoSugerido(),getDescontosMomentos().get( MomentoDesconto.MANUAIS ).movePointLeft( 2 ) ).multiply( getQtConv() );
        }
    }

    public BigDecimal getVrItemTotal()
    {
        return getVrItem().multiply( getQtItemConv() );
    }

    public BigDecimal getVrItemOrigTotal()
    {
        return getVrItemOrig().multiply( getQtItemConv() );
    }

    public BigDecimal getAliqIcmsPisCofins()
    {
        return getIfNotNull( getTributacaoUsada(),tributacao -> tributacao.getPrAliqIcms().add( getTributacaoUsada().getPrAliqPis() ).add( tributacao.getPrAliqCofins() ),BigDecimal.ZERO );
    }

    // Tax base for the whole line. At zero quantity the unit base is returned so taxes still show
    // a one-unit value. Freight is added only when it is deducted and not treated as a discount.
    // Example: price 10.00, freight 0.50, quantity 4 gives 42.00.
    public BigDecimal getVrTotalBaseCalculoImposto()
    {
        if ( equalsZeroWithPrecision( getQtItemConv() ) )
        {
            return getVrUnitarioBaseCalculoImposto();
        }
        BigDecimal vrTotalBaseCalculoImposto=null;
        if ( !freteComoDesconto && abatimentoValorFrete )
        {
            vrTotalBaseCalculoImposto=getVrItemTotal().add( getVrFreteTotalNullSafe() );
        }
        else
        {
            vrTotalBaseCalculoImposto=getVrItemTotal();
        }


        return vrTotalBaseCalculoImposto;
    }

    // When a tax record exists and its unconditional discount is not net, the base is grossed back
    // up by dividing by one minus the discount. Example: 90 with 10% gives 100. Without a tax
    // record the base is returned unchanged.
    public BigDecimal getVrConsiderandoDescIncondicional( BigDecimal vrTotalBaseCalculoImposto )
    {
        if ( Optional.ofNullable( tributacaoUsada ).map( trib -> !trib.isDescontoIncondicionalLiquido() ).orElse( Boolean.FALSE ).booleanValue() )
        {
            final BigDecimal descontoIncondicional=getIfNotNull( getDesconto( TipoDesconto.DESC_INCONDICIONAL ),d -> d.movePointLeft( 2 ),BigDecimal.ZERO );
            vrTotalBaseCalculoImposto=vrTotalBaseCalculoImposto.divide( BigDecimal.ONE.subtract( descontoIncondicional ),6 );
        }
        return vrTotalBaseCalculoImposto;
    }
    public boolean incorporarValorFreteAoPedido()
    {
        return !getFreteComoDesconto() && getPedido().comporFreteAoPedidoPorCliente();

    }

    // Unit form of getVrTotalBaseCalculoImposto, with the same freight rule.
    public BigDecimal getVrUnitarioBaseCalculoImposto()
    {
        if ( !freteComoDesconto && abatimentoValorFrete )
        {
            return getVrItem().add( getVrFreteNullSafe() );
        }
        return getVrItem();
    }

    // Uses only the automatic freight and returns null when it is absent. The null-safe variants
    // use the manual value first and zero when both are missing.
    public BigDecimal getVrFreteTotal()
    {
        return getIfNotNull( getVrFrete(),frete -> getQtItemConv().multiply( frete ) );
    }

    public BigDecimal getVrFreteTotalNullSafe()
    {
        return getVrFreteNullSafe().multiply( getQtItemConv() );
    }

    public BigDecimal getVrFreteNullSafe()
    {
        return elvis( getVrFreteConsiderado(),BigDecimal.ZERO );
    }

    public BigDecimal getVrFreteConsiderado()
    {
        return elvis( getVrFreteManual(),getVrFrete() );
    }

    // Base for the PIS discount: the original price (before discounts) times the converted
    // quantity. Each later base in the cascade subtracts the discount computed on the base before
    // it.
    public BigDecimal getVrTotalBaseCalculoDescPis()
    {
        if ( equalsZeroWithPrecision( getQtItemConv() ) )
        {
            // With zero quantity the base is the price of the quantity-zero band, one unit, or
            // zero when no bands exist for the currency.
            return getIfNotNull( getItuto().getFaixa( moeda,BigDecimal.ZERO ),FaixaPrecoProduto::getVrPrecoSugerido,BigDecimal.ZERO );
        }
        return getVrItemOrig().multiply( getQtItemConv() );
    }

    public BigDecimal getVrTotalBaseCalculoDescCofins()
    {
        return getVrTotalBaseCalculoDescPis().subtract( getVrDescPISTotal() );
    }

    public BigDecimal getVrTotalBaseCalculoIcmsDif()
    {
        return getVrTotalBaseCalculoDescCofins().subtract( getVrDescCofinsTotal() );
    }

    // Unit ICMS-ST and IPI are scaled back up by quantity and added to the PIS, COFINS and ICMS
    // totals.
    public BigDecimal getItemImpostosTotal()
    {
        return getVrICMSST().add( getVrIPI() ).multiply( getQtItemConv() )
            .add( getVrCofinsTotal() ).add( getVrPISTotal() ).add( getVrICMSTotal() );
    }

    // ICMS, PIS and COFINS rates are summed as percentages and passed to aplicarDesconto as a
    // fraction. Example: 18 + 1.65 + 7.6 = 27.25 becomes 0.2725.
    public BigDecimal getVrNetItem()
    {
        final BigDecimal descontoSuframa=ZERO;
        final BigDecimal aliqIcmsPisCofins=getAliqIcmsPisCofins();
        return aplicarDesconto( getVrItemTotal(),aliqIcmsPisCofins.movePointLeft( 2 ) );
    }

    // When the type adds taxes to the price, all six totals are summed onto the base. Otherwise
    // only IPI and ICMS-ST are added, with the Suframa discount taken off ICMS-ST when the tax
    // record uses it.
    public BigDecimal getVrItemImpostosTotal()
    {
        if ( getTipoMovimentoItemOuPedido().isIdImpostosAddPreco() )
        {
            return getVrTotalBaseCalculoImposto().add( getVrIPITotal() ).add( getVrICMSSTTotal() ).add( getVrCofinsTotal() ).add( getVrPISTotal() ).add( getVrICMSTotal() );

        }
        else
            if ( tributacaoUsada != null && tributacaoUsada.isCalculoDescontoSuframa() )
            {
                return getVrTotalBaseCalculoImposto().add( getVrIPITotal() ).add( getVrICMSSTTotal().subtract( getVrDescontoSuframaTotal() ) );
            }
            else
            {
                return getVrTotalBaseCalculoImposto().add( getVrIPITotal() ).add( getVrICMSSTTotal() );
            }
    }

    public BigDecimal getVrImpostosAlteradoresPreco()
    {
        return getVrIPITotal().add( getVrICMSSTTotal() );
    }

    // Forces zero for a zero quantity, where the base would otherwise report one unit's value.
    public BigDecimal getVrItemImpostosTotalWithZero()
    {
        return equalsZeroWithPrecision( getQtItem() ) ? ZERO : getVrItemImpostosTotal();
    }

    public BigDecimal getVrPrecoNet()
    {
        // Unit PIS and COFINS come from dividing by the raw quantity. At zero quantity the totals
        // are used as they are, since those totals were computed on a one-unit base.
        final BigDecimal vrPis=!equalsZeroWithPrecision( getQtItem() ) ? getVrPISTotal().divide( getQtItem(),6 ) : getVrPISTotal();
        final BigDecimal vrCofins=!equalsZeroWithPrecision( getQtItem() ) ? getVrCofinsTotal().divide( getQtItem(),6 ) : getVrCofinsTotal();
        return getVrItem().subtract( vrPis ).subtract( vrCofins ).subtract( getVrICMS() );
    }

    public boolean isItemBonificacao()
    {
        return getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico().isBonificacao();
    }

    // Gross band at the escalonamento quantity, with the exchange rate but no discounts.
    public FaixaPrecoProduto getFaixaPrecoBrutoUsada()
    {
        return getFaixaPrecoBruto( getQtConsideradoEscalonamento() );
    }

    // Copies the stored band before applying the rate so the stored prices are not changed. It
    // returns an empty band rather than null when no band matches.
    private FaixaPrecoProduto getFaixaPrecoBruto( final BigDecimal qtAUsar )
    {
        final FaixaPrecoProduto fpp=getItuto().getFaixa( moeda,qtAUsar );
        if ( fpp != null )
        {
            final FaixaPrecoProduto fppConv=new FaixaPrecoProduto( fpp );
            Optional.ofNullable( getVrTaxaCambio() ).ifPresent( fppConv::multiplicaPreco );
            return fppConv;
        }
        else
        {
            return new FaixaPrecoProduto();
        }
    }

    // Copy of the band in its own currency, with no rate applied. It returns null when no band
    // matches.
    public FaixaPrecoProduto getFaixaPrecoMoeda()
    {
        final FaixaPrecoProduto fpp=getItuto().getFaixa( moeda,getQtConsideradoEscalonamento() );
        if ( fpp != null )
        {
            return new FaixaPrecoProduto( fpp );
        }
        else
        {
            return null;
        }
    }

    // Lists bands with automatic discounts applied. Example: 100 with a relative 10% becomes 90; a
    // possibility of 5% lowers only the minimum to 85.50; an absolute of 2 then gives 88 and
    // 83.50. When escalonamento is ignored, only the zero-quantity gross band is listed.
    public List<FaixaPrecoProduto> getFaixasPreco()
    {
        final List<FaixaPrecoProduto> faixas=new ArrayList<>();
        final Map<MomentoDesconto,BigDecimal> descontosMomentos=getDescontosMomentos();
        final BigDecimal d0=ONE.subtract( descontosMomentos.get( MomentoDesconto.RELATIVOS_AUTOMATICOS ).movePointLeft( 2 ) );
        final BigDecimal d1=ONE.subtract( descontosMomentos.get( MomentoDesconto.POSSIBILIDADE ).movePointLeft( 2 ) );
        final BigDecimal a0=descontosMomentos.get( MomentoDesconto.ABSOLUTOS_AUTOMATICOS ).negate();

        FaixaPrecoSlot[] slots=FaixaPrecoSlot.APENAS_MIN;
        if ( !ignoraEscalonamento )
        {
            for ( final FaixaPrecoProduto faixa : getItuto().getFaixaPrecoProdutoList( moeda ) )
            {
                final FaixaPrecoProduto faixaDigitada=new FaixaPrecoProduto( faixa );
                faixaDigitada.multiplicaPreco( d0 );
                faixaDigitada.multiplicaPreco( d1,slots );
                faixaDigitada.adicionaPreco( a0 );
                faixas.add( faixaDigitada );
            }
        }
        else
        {
            final FaixaPrecoProduto faixaBrutaDigitada=new FaixaPrecoProduto( getFaixaPrecoBrutoUsadaZero() );
            faixaBrutaDigitada.multiplicaPreco( d0 );
            faixaBrutaDigitada.multiplicaPreco( d1,slots );
            faixaBrutaDigitada.adicionaPreco( a0 );
            faixas.add( faixaBrutaDigitada );
        }
        return faixas;
    }

    // Band used for pricing. It is replaced by the price composition when one is set, copied,
    // multiplied by the exchange rate, then reduced by the relative, possibility (minimum only)
    // and absolute automatic discounts. When no band matches, an empty band is returned with no
    // discounts applied.
    public FaixaPrecoProduto getFaixaPrecoUsada()
    {
        final FaixaPrecoProduto faixaUsada=getItuto().getFaixa( moeda,getQtConsideradoEscalonamento() );
        if ( faixaUsada == null )
        {
            return new FaixaPrecoProduto();
        }
        final FaixaPrecoProduto faixaComposta=getIfNotNull( composicaoPreco,cp -> cp.calculaComposicaoPreco( this ),faixaUsada );
        final FaixaPrecoProduto fpDigitada=new FaixaPrecoProduto( faixaComposta );
        fpDigitada.multiplicaPreco( getVrTaxaCambio() );
        final Map<MomentoDesconto,BigDecimal> descontosMomentos=getDescontosMomentos();
        fpDigitada.multiplicaPreco( ONE.subtract( descontosMomentos.get( MomentoDesconto.RELATIVOS_AUTOMATICOS ).movePointLeft( 2 ) ) );
        fpDigitada.multiplicaPreco( ONE.subtract( descontosMomentos.get( MomentoDesconto.POSSIBILIDADE ).movePointLeft( 2 ) ),FaixaPrecoSlot.APENAS_MIN );
        fpDigitada.adicionaPreco( descontosMomentos.get( MomentoDesconto.ABSOLUTOS_AUTOMATICOS ).negate() );
        return fpDigitada;
    }

    public FaixaPrecoProduto getFaixaPrecoBrutoUsadaZero()
    {
        return getFaixaPrecoBruto( ZERO );
    }

    // Multiplies a fresh band copy by the conversion factor, giving prices per selected unit.
    public FaixaPrecoProduto getFaixaPrecoUsadaConv()
    {
        final FaixaPrecoProduto precoProduto=getFaixaPrecoUsada();
        precoProduto.multiplicaPreco( getQtConv() );
        return precoProduto;
    }

    public BigDecimal getVrCustoTotal()
    {
        return getIfNotNull( getVrCusto(),custo -> getQtItemConv().multiply( custo ),BigDecimal.ZERO );
    }

    // Tax-inclusive total minus the taxes counted by getItemImpostosTotal. vrRentabilidade builds
    // on its unit form.
    public BigDecimal getVrLiquidoPonderado()
    {
        return getVrItemImpostosTotal().subtract( getItemImpostosTotal() );
    }

    public BigDecimal getVrLiquido()
    {
        final BigDecimal qtItemConv=getQtItemConv();
        BigDecimal denominador=equalsZeroWithPrecision( qtItemConv ) ? ONE : qtItemConv;
        return divide( getVrLiquidoPonderado(),denominador );
    }

    // Unlike the add side, removal does not check quantity, so a type's automatic pendencias are
    // removed however much was ordered.
    public void removePendenciasDoTipoPedidoCorrente()
    {
        if ( getTipoMovimentoItem() != null && TipoPendenciaAutomatica.ITEM.equals( getTipoMovimentoItem().getTipoPendenciaAutomatica() ) )
        {
            final Stream<TipoPedidoPendente> s2=new Stream<>( getTipoMovimentoItem().getPendencias() );
            s2.forEach( this::removerPendencia );
        }
    }

    public void putDesconto( final DescontoAplicado desconto )
    {
        final DescontoAplicado.DescontoKey descontoKey=desconto.getDescontoKey();
        putDesconto( descontoKey,desconto );
    }

    // Replaces any entry under the same key and invalidates the caches. Unlike removerDesconto, it
    // is not blocked by a campaign.
    public void putDesconto( final DescontoAplicado.DescontoKey key,final DescontoAplicado desconto )
    {
        setDirty();
        mapeamentoDescontos.put( key,desconto );
        prepararRecalculos();
    }

    public void putDesconto( final TipoDesconto tipoDesconto,final BigDecimal desconto )
    {
        putDesconto( tipoDesconto,desconto,null );
    }

    // A null percentage is stored as zero. For relative types, a money value is also stored: the
    // suggested price per selected unit divided by 100 and times the percentage. Example: 50.00 at
    // 4% gives 2.00. That price is read before the new entry is stored.
    public void putDesconto( final TipoDesconto tipoDesconto,final BigDecimal desconto,final TipoItemPedidoDesconto tipoItemPedidoDesconto )
    {
        final BigDecimal pcDesconto=desconto != null ? desconto : BigDecimal.ZERO;
        final DescontoAplicado descontoAplicado=new DescontoAplicado( tipoDesconto );
        descontoAplicado.setDesconto( pcDesconto );
        if ( descontoAplicado.isRelativo() )
        {
            descontoAplicado.setVrDesconto( divide( getFaixaPrecoUsadaConv().getVrPrecoSugerido(),BigDecimal.valueOf( 100.0 ) ).multiply( pcDesconto ) );
        }
        descontoAplicado.setTipoItemPedidoDesconto( tipoItemPedidoDesconto );
        putDesconto( descontoAplicado );
    }

    public Map<MomentoDesconto,BigDecimal> getDescontosMomentos()
    {
        return mapeamentoDescontos.getDescontosMomentos();
    }

    private BigDecimal recalcularPcDescontoReal()
    {
        return mapeamentoDescontos.getDescontosMomentos().get( MomentoDesconto.MANUAIS );
    }

    public void putDescontoFinanceiro( final DescontoFinanceiroAplicado desconto )
    {
        final String dsDesconto=desconto.getDsDesconto();
        putDescontoFinanceiro( dsDesconto,desconto );
    }

    // Financial discounts are keyed by description, so a second one with the same description
    // replaces the first. Price caches are not invalidated.
    public void putDescontoFinanceiro( final String dsDesconto,final DescontoFinanceiroAplicado desconto )
    {
        setDirty();
        mapeamentoDescontosFinanceiro.put( dsDesconto,desconto );
    }

    public void putDescontoFinanceiro( String dsDesconto,final BigDecimal prDesconto )
    {
        final BigDecimal pcDesconto=prDesconto != null ? prDesconto : BigDecimal.ZERO;
        final DescontoFinanceiroAplicado descontoAplicado=new DescontoFinanceiroAplicado();
        descontoAplicado.setDsDesconto( dsDesconto );
        descontoAplicado.setPrDesconto( pcDesconto );
        putDescontoFinanceiro( descontoAplicado );
    }

    // A missing discount reads as zero rather than null.
    public BigDecimal getDesconto( final TipoDesconto tipoDesconto )
    {
        return elvis( mapeamentoDescontos.getDesconto( tipoDesconto ),BigDecimal.ZERO );
    }

    public MapeamentoDesconto getDescontos()
    {
        return mapeamentoDescontos;
    }

    // Replacing the whole map also invalidates every cached price and tax.
    public void setDescontos( final MapeamentoDesconto mapeamentoDescontos )
    {
        setDirty();
        this.mapeamentoDescontos=mapeamentoDescontos;
        prepararRecalculos();
    }

    // Reports whether no pendencias remain, whatever value idAutorizado holds.
    public Boolean getIdAutorizado()
    {
        return pendencias.isEmpty();
    }

    public BigDecimal getPsTotal()
    {
        return getQtItemConv().multiply( getProduto().getPsProdutoKg() );
    }

    public BigDecimal getPsLiquidoTotal()
    {
        return getIfNotNull( getProduto().getPsProdutoKgLiquido(),psProdutoKgLiquido -> getQtItemConv().multiply( psProdutoKgLiquido ),BigDecimal.ZERO );
    }

    public BigDecimal getPsProdutoKg()
    {
        return getIfNotNull( unidadeBase,x -> x.getQtConversao().multiply( getProduto().getPsProdutoKg() ),getProduto().getPsProdutoKg() );
    }

    // Resets the explicit authorization so isAutorizadoPraValer falls back to the pending set
    // alone.
    private void ignoraPorraDoCaralhoIdAutorizado()
    {
        this.idAutorizado=null;
    }

    // Copies the set before clearing it so that the order is told about each removed issue. The
    // resolved set is left untouched.
    public void removerPendencias()
    {
        setDirty();
        final ArrayList<TipoPedidoPendente> copia=new ArrayList<>( pendencias );
        pendencias.clear();
        new Stream<TipoPedidoPendente>( copia ).forEach( pendencia -> getPedido().removerPendencia( pendencia ) );
    }

    // Money moved for this item. It is zero at zero quantity. Accounts flagged "N" mark an
    // out-of-band price and move zero. Otherwise the price is compared with the debit and credit
    // bases. Example: debit base 10, credit base 12, quantity 5: a price of 9 gives -5, 13 gives
    // +5, and 11 gives zero.
    private BigDecimal calcularValorMovimentoItemPedido()
    {
        // Reset on every call so a price that returns inside the band clears an earlier
        // out-of-band mark.
        movimentoConta.setForaFaixa( false );
        BigDecimal resposta=BigDecimal.ZERO;
        BigDecimal qtItem=getQtItem();
        BigDecimal valor=getVrItemConv();
        if ( BigDecimalUtils.equalsZeroWithPrecision( qtItem ) )
        {
            return resposta;
        }
        if ( "N".equals( getPedido().getUsuarioContaCorrente().getContaCorrente().getMovimentaForaFaixa() ) )
        {
            final BigDecimal precoMinimo=getFaixaPrecoUsadaConv().getVrPrecoMinimo();
            final BigDecimal precoMaximo=getFaixaPrecoUsadaConv().getVrPrecoMaximo();
            if ( BigDecimalUtils.compareWithPrecision( valor,precoMinimo ) < 0 || BigDecimalUtils.compareWithPrecision( valor,precoMaximo ) > 0 )
            {
                movimentoConta.setForaFaixa( true );
                return resposta;
            }
        }
        Pair<BigDecimal,BigDecimal> bases=configuraBasesCalculoMovimento();
        resposta = BigDecimalUtils.compareWithPrecision( valor, bases.getKey() ) < 0
                ? valor.subtract( bases.getKey() )
                : BigDecimalUtils.compareWithPrecision( valor, bases.getValue() ) > 0
                        ? valor.subtract( bases.getValue() )
                        : BigDecimal.ZERO;
        return resposta.multiply( qtItem );
    }

    // Positive when the rounded price is below the given suggested price. Example: suggested
    // 10.00, price 9.60, quantity 5 gives 2.00.
    public BigDecimal calculaValorDebitoRelativoFaixa( final BigDecimal vrPrecoSugerido,final int scale )
    {
        return vrPrecoSugerido.subtract( getVrItem().setScale( scale,6 ) ).multiply( getQtItemConv() );
    }

    // Total above a reference price. Example: total 60.00 against a reference of 11.00 for 5 units
    // gives 5.00.
    public BigDecimal calculaValorCreditoExcedente( BigDecimal vrPrecoParametro )
    {
        return getVrItemTotal().subtract( vrPrecoParametro.multiply( getQtItemConv() ) );
    }

    private Pair<BigDecimal,BigDecimal> configuraBasesCalculoMovimento()
    {
        BigDecimal baseDebito=calculaBaseDebito();
        BigDecimal baseCredito=calculaBaseCredito();
        return Pair.getPair( baseDebito,baseCredito );
    }

    // Debit threshold per selected unit. It is the suggested price by default, the band minimum
    // for types that move money outside the band, and a value derived from the item's own price
    // for types that use the total value.
    private BigDecimal calculaBaseDebito()
    {
        BigDecimal preco=getFaixaPrecoUsadaConv().getVrPrecoSugerido();
        if ( pedido.getTipoPedido().contaCorrenteUsaValorForaDaFaixa() )
        {
            preco=getFaixaPrecoUsadaConv().getVrPrecoMinimo();
        }
        else
            if ( pedido.getTipoPedido().contaCorrenteUsaValorTotal() )
            {
                preco=getVrItemConv().add( getVrItemConv() );
            }
        return preco.setScale( scale,6 );
    }

    // Credit threshold. It defaults to the item's own price, which gives no credit. Only credit
    // moment "P" changes it: "S" uses the suggested price, "M" uses the maximum, and other codes
    // keep the default. With moment "P", acumulaLimite must be non-null, since a switch on a null
    // String throws NullPointerException.
    private BigDecimal calculaBaseCredito()
    {
        BigDecimal preco=getVrItemConv();
        String momentoCredito=getPedido().getUsuarioContaCorrente().getContaCorrente().getMomentoCredito();
        if ( "P".equals( momentoCredito ) )
        {
            String acumulaLimite=getPedido().getUsuarioContaCorrente().getContaCorrente().getAcumulaLimite();
            switch ( acumulaLimite )
            {
            case "S":
                preco=getFaixaPrecoUsadaConv().getVrPrecoSugerido();
                break;
            case "M":
                preco=getFaixaPrecoUsadaConv().getVrPrecoMaximo();
                break;
            }
        }
        return preco.setScale( scale,6 );
    }

    // False only for a bonus item inside an order whose own type is not a bonus.
    public boolean incrementaVrPedido()
    {
        final boolean bonificacao=getPedido().getTipoPedido().getTipoMovimentoMnemonico().isBonificacao();
        return !isItemBonificacao() || bonificacao;
    }

    // Compares the negotiated percentages with the current DESC_PADRAO and DESC_ADICIONAL, where a
    // missing discount reads as zero. A changed standard percentage also counts as a changed
    // additional one when an additional percentage was negotiated.
    public boolean hasDescontoNegociadoModificado()
    {
        boolean padraoModificado=false;
        boolean adicionalModificado=false;
        if ( descNegociado != null )
        {

            if ( descNegociado.getDescontoPadrao() != null )
            {
                final BigDecimal desconto=getDesconto( TipoDesconto.DESC_PADRAO );
                final BigDecimal descontoPadrao=desconto == null ? BigDecimal.ZERO : desconto;

                if ( !equalsWithPrecision( descNegociado.getDescontoPadrao(),descontoPadrao ) )
                {
                    padraoModificado=true;
                }
            }
            if ( descNegociado.getDescontoAdicional() != null )
            {
                final BigDecimal descontoAdicional=getDesconto( TipoDesconto.DESC_ADICIONAL );

                final BigDecimal descontoAdicionalAtual=descontoAdicional == null ? BigDecimal.ZERO : descontoAdicional;

                if ( padraoModificado || !equalsWithPrecision( descNegociado.getDescontoAdicional(),descontoAdicionalAtual ) )
                {
                    adicionalModificado=true;
                }
            }
        }
        return padraoModificado || adicionalModificado;
    }

    // Both campaign checks give false when no campaign is set.
    public boolean isCampanhaFechada()
    {
        return getIfNotNull( campanha,flg -> !flg.isAberta(),FALSE );
    }

    public boolean isCampanhaAberta()
    {
        return getIfNotNull( campanha,Campanha::isAberta,FALSE );
    }

    public void rejulgaPendenciaDescontoNegociado()
    {
        setPendencia( TipoPedidoPendente.DESC_NEGOCIADO_ALTERADO,hasDescontoNegociadoModificado() );
    }

    // Price times percentage over 100 times raw quantity. Example: 10.00 at 5% for 3 units gives
    // 1.50. It returns null when no percentage is set and reads the field directly, so bonus items
    // still get a value.
    public BigDecimal getVrComissao()
    {
        return getIfNotNull( prComissao,comissao -> getVrItem().multiply( comissao ).movePointLeft( 2 ).multiply( getQtItem() ) );
    }

    // An item is valid when its gross band has a nonzero suggested price, so an item with no
    // matching band is invalid.
    public boolean isValido()
    {
        return !isZero( getFaixaPrecoBrutoUsada().getVrPrecoSugerido() );
    }

    // Wraps a single discount in a map keyed by its description and uses the collection form.
    public void adicionarDescontosFinanceirosAoItem( final DescontoFinanceiroAplicado desconto )
    {
        Map<String,DescontoFinanceiroAplicado> map=new HashMap<>();
        map.put( desconto.getDsDesconto(),desconto );
        adicionarDescontosFinanceirosAoItem( map.values() );
    }

    // Only discounts whose verba applies to this product are stored, each as a fresh copy with its
    // money value computed.
    public void adicionarDescontosFinanceirosAoItem( final Collection<DescontoFinanceiroAplicado> descontosFinanceiros )
    {
        new Stream<DescontoFinanceiroAplicado>( descontosFinanceiros ).filter( d -> podeAplicarVerba( d.getVerba() ) ).forEach( this::calcularDescontoFinanceiroDoItem );
    }

    public boolean podeAplicarVerba( final Verba verba )
    {
        return verba != null && verba.podeAplicarProdutoide( getProdutoide() );
    }

    // Recomputes the money value of the VERBA_CONTRATUAL entry when its verba is contractual.
    public void aplicarVerbaContratualSeExiste()
    {
        final DescontoFinanceiroAplicado df=mapeamentoDescontosFinanceiro.get( "VERBA_CONTRATUAL" );
        if ( df != null && df.getVerba().asVerbaContratual().isPresent() )
        {
            df.setVrDesconto( calcularValorVerbaContratual( df.getVerba().asVerbaContratual().get() ) );
        }
    }

    // Stored without a money value. Because later reads go through
    // getMapeamentoDescontosFinanceiros, the value is filled in on the next access.
    public void adicionarVerbaContratual( final VerbaContratual verbaContratual )
    {
        if ( verbaContratual != null )
        {
            final DescontoFinanceiroAplicado descontoFinanceiro=new DescontoFinanceiroAplicado();
            descontoFinanceiro.setVerba( verbaContratual );
            descontoFinanceiro.setDsDesconto( "VERBA_CONTRATUAL" );
            descontoFinanceiro.setPrDesconto( verbaContratual.getPrDesconto() );
            getMapeamentoDescontosFinanceiros().put( descontoFinanceiro.getDsDesconto(),descontoFinanceiro );
        }
    }

    // getVerba is non-null here because podeAplicarVerba rejected null verbas. The item discount
    // type code is taken from the verba's order type.
    private void calcularDescontoFinanceiroDoItem( final DescontoFinanceiroAplicado desconto )
    {
        final DescontoFinanceiroAplicado desc=new DescontoFinanceiroAplicado();
        desc.setDsDesconto( desconto.getDsDesconto() );
        desc.setPrDesconto( desconto.getPrDesconto() );
        desc.setVrDesconto( calcularVrDescontoFinanceiroAplicado( desconto ) );
        desc.setVerba( desconto.getVerba() );
        TipoItemPedidoDesconto itemPedidoDesconto=new TipoItemPedidoDesconto();
        itemPedidoDesconto.setCdTipoItemPedidoDesconto( Integer.valueOf( desconto.getVerba().getTipoPedido().getCodTipo() ) );
        desc.setTipoItemPedidoDesconto( itemPedidoDesconto );
        getMapeamentoDescontosFinanceiros().put( desc.getDsDesconto(),desc );
    }

    public boolean possuiVerbaContratual()
    {
        return getMapeamentoDescontosFinanceiros().get( "VERBA_CONTRATUAL" ) != null;
    }

    // Assumes the stored VERBA_CONTRATUAL entry holds a contractual verba, as Optional.get needs a
    // value.
    public VerbaContratual getVerbaContratual()
    {
        if ( possuiVerbaContratual() )
        {
            return getMapeamentoDescontosFinanceiros().get( "VERBA_CONTRATUAL" ).getVerba().asVerbaContratual().get();
        }
        return null;
    }

    // Contractual verbas with calculation type "L" and financial verbas use the tax-inclusive or
    // bare price, depending on the base set by carregarIdBaseCalculoVerbas. Others use the net
    // price. Example: 20.00 × 3 units × 2% gives 1.20.
    public BigDecimal calcularVrDescontoFinanceiroAplicado( final DescontoFinanceiroAplicado desconto )
    {
        final BigDecimal valor;
        if ( desconto.getVerba() != null && ( desconto.getVerba().asVerbaContratual().filter( c -> "L".equalsIgnoreCase( c.getIdTipoCalculo() ) ).isPresent() || desconto.getVerba().isVerbaFinanceira() ) )
        {
            valor="F".equalsIgnoreCase( this.idBaseCalculoVerbas ) ? getVrItemImpostos() : getVrItem();
        }
        else
        {
            valor=getVrPrecoNet();
        }
        return valor.multiply( getQtItem() ).multiply( desconto.getPrDesconto() ).movePointLeft( 2 );
    }

    public BigDecimal calcularValorVerbaContratual( final VerbaContratual verbaContratual )
    {
        BigDecimal valorVerba=BigDecimal.ZERO;
        // Reads the cache field, not the getter, so the value stays zero until something has
        // computed the price.
        if ( vrItem == null )
        {
            return valorVerba;
        }
        // Any non-null calculation type picks the tax-inclusive or bare price by the verbas base;
        // a null type uses the net price.
        BigDecimal valor=verbaContratual.getIdTipoCalculo() != null ? "F".equalsIgnoreCase( this.idBaseCalculoVerbas ) ? getVrItemImpostos() : getVrItem() : getVrPrecoNet();
        // The postfix expression multiplies the base, the raw quantity and the percentage already
        // turned into a fraction. Tokens other than the three names evaluate to zero. Example:
        // 20.00, 3 and 0.02 give 1.20.
        return Rpn.eval( "valor qtde * prverba *",x -> {
            if ( "valor".equals( x ) )
            {
                return valor;
            }
            if ( "qtde".equals( x ) )
            {
                return getQtItem();
            }
            if ( "prverba".equals( x ) )
            {
                return verbaContratual.getPrDesconto().movePointLeft( 2 );
            }
            return BigDecimal.ZERO;
        } );
    }

    // Sums, over the discounts whose item discount type description matches, the suggested price
    // times the percentage over 100. descontoItem must have a non-null description.
    public BigDecimal getVrDescontoAplicado( final TipoItemPedidoDesconto descontoItem )
    {
        return new Stream<DescontoAplicado>( getDescontos().getListaDescontos() ).filter( x -> x.getTipoItemPedidoDesconto() != null && descontoItem.getDsTipoDesconto().equals( x.getTipoItemPedidoDesconto().getDsTipoDesconto() ) ).collect( summing( x -> getFaixaPrecoUsada().getVrPrecoSugerido().multiply( x.getPrDesconto() ).movePointLeft( 2 ) ) );
    }

    // Share of one selected unit in the list. By weight when the list's total weight is nonzero
    // (unit weight over total weight), by quantity otherwise (factor over total quantity), and
    // zero when both totals are zero. Example: 1.5 kg per unit against 30 kg gives 0.05.
    public BigDecimal getFracaoPesoPedido( List<ItemPedido> itens )
    {
        final Pair<BigDecimal,BigDecimal> pair=new Stream<ItemPedido>( itens ).collect( Pair.toPairCollector( BigDecimalUtils.summing( ItemPedido::getPsTotal ),summing( ItemPedido::getQtItemConv ) ) );
        if ( BigDecimalUtils.equalsZeroWithPrecision( pair.getKey() ) && BigDecimalUtils.equalsZeroWithPrecision( pair.getValue() ) )
        {
            return BigDecimal.ZERO;
        }
        BigDecimal valor=!BigDecimalUtils.equalsZeroWithPrecision( pair.getKey() ) ? getPsProdutoKg() : getQtConv();
        BigDecimal total=!BigDecimalUtils.equalsZeroWithPrecision( pair.getKey() ) ? pair.getKey() : pair.getValue();
        return BigDecimalUtils.divide( valor,total );
    }

    public HashMap<Integer,CaracteristicaValor> getCaracteristicaValorMap()
    {
        return caracteristicaValorMap;
    }

    // Not marked dirty, and neither is the bulk form below. A later value for the same code
    // replaces the earlier one.
    public void setCaracteristicaValorMap( int cdCaracteristica,CaracteristicaValor caracteristicaValor )
    {
        caracteristicaValorMap.put( cdCaracteristica,caracteristicaValor );
    }

    public void addAllCaracteristicaValorPair( List<Pair<Integer,CaracteristicaValor>> caracteristicas )
    {
        caracteristicas.stream().forEach( p -> p.consume( caracteristicaValorMap::put ) );
    }

    // Zero when the product has no pallet quantity or a non-positive one. Otherwise the raw
    // quantity is divided by it.
    public BigDecimal getQtPalete()
    {
        BigDecimal qtPalete=BigDecimal.ZERO;
        if ( getProduto().getQtdPalete() != null && isPositive( getProduto().getQtdPalete() ) )
        {
            qtPalete=BigDecimalUtils.divide( getQtItem(),getProduto().getQtdPalete(),0,0 );
        }
        return qtPalete;
    }

    // The item-level type overrides the order's type.
    public TipoPedido getTipoMovimentoItemOuPedido()
    {
        return Toolbox.elvis( getTipoMovimentoItem(),getPedido().getTipoPedido() );
    }

    // Calls methods on the tax record without a null check. In this class it is only reached from
    // tax lambdas that run when a record is set.
    public BigDecimal getBaseCofins()
    {
        if ( getTributacaoUsada().isCalculoDescontoSuframa() )
        {
            return getBaseDesoneradaIcms();
        }
        else
        {
            return getVrTotalBaseCalculoImposto();
        }
    }

    public BigDecimal getBasePis()
    {
        return getBaseCofins();
    }

    // Both rates are percentages, so their product is moved four places. Example: 20 × 7 = 140
    // becomes 0.0140, which is applied to the base.
    private BigDecimal getBaseDesoneradaIcms()
    {
        return BigDecimalUtils.aplicarDesconto( getVrTotalBaseCalculoImposto(),getTributacaoUsada().getPrRedBaseIcms().multiply( getTributacaoUsada().getPrAliqDescontoSuframa() ).movePointLeft( 4 ) );
    }

    // Empty at zero quantity. "NÃO" when available stock is zero or less, "PARCIAL" when stock is
    // below the quantity, "SIM" when it covers it. Any other comparison result also gives an empty
    // string.
    public String getEstoqueAtende()
    {
        if ( isZero( getQtItem() ) )
        {
            return "";
        }
        if ( isNegativeOrZero( getPedido().getEstoque().getQtdEstoqueDisponivelItem( this ) ) )
        {
            return "NÃO";
        }
        int comparacao=compareWithPrecision( getPedido().getEstoque().getQtdEstoqueDisponivelItem( this ),getQtItem() );
        switch ( comparacao )
        {
        case -1:
            return "PARCIAL";
        case 0:
        case 1:
            return "SIM";
        }
        return "";
    }

    public BigDecimal getQtdEstoqueDisponivel()
    {
        return getPedido().getEstoque().getQtdEstoqueDisponivelItem( this );
    }

    // Needs a stock code on the sales organization and an item-level type that updates stock. The
    // order's type is not used as a fallback here.
    public boolean podeAtualizaEstoque()
    {
        return getIfNotNull( pedido.getOrgVenda().getEstoque(),Estoque::getCdEstoque ) != null && this.getTipoMovimentoItem().isAtualizaEstoque();
    }

    // Identity used to collect items during re-evaluation: type code, product code, non-empty
    // reference, currency key (the REAL key when none is set), lot code and campaign key.
    public ItemPedidoKey getItemPedidoKey()
    {
        return new ItemPedidoKey( getIfNotNull( getTipoMovimentoItemOuPedido(),TipoPedido::getCodTipo ),getIfNotNull( getProduto(),x -> x.getCdProduto().toString() ),getIfNotNull( getProduto(),x -> StringUtils.emptyStringAsNull( x.getCdReferencia() ) ),getIfNotNull( getMoeda(),Moeda::getKey,Moeda.REAL.getKey() ),getIfNotNull( getLote(),x -> x.getCdLote().toString() ),getIfNotNull( getCampanha(),x -> x.getKey().toString() ) );
    }

    // Freight is calculated only when both the customer and the effective type ask for it.
    public boolean isDeveCalcularFrete()
    {
        boolean contaCliente=getPedido().getCliente().isDeveCalcularFreteCliente();
        boolean contaTipoPedido=getTipoMovimentoItemOuPedido().isDeveCalcularFreteTipoPedido();
        return contaCliente && contaTipoPedido;

    }

    // The first call needs pedido. The value is then fixed, so it does not follow later changes to
    // the fields that equals compares.
    @Override
    public int hashCode()
    {
        if ( hashValue == null )
        {
            hashValue=pedido.getNextItemHash();
        }
        return hashValue;
    }

    // Equal only within the same non-null order and product, with matching type and currency (both
    // null, or equal). The lot must be the same reference or equal; a null lot here never matches
    // a non-null one. Campaign and reference are not compared.
    @Override
    public boolean equals( Object p2 )
    {
        boolean igualdado=false;
        if ( p2 == null )
        {
            return false;
        }
        if ( p2 == this )
        {
            return true;
        }
        else
            if ( p2 instanceof ItemPedido == false )
            {
                return false;
            }
            else
            {
                final ItemPedido p=(ItemPedido) p2;
                if ( this.pedido != null && this.pedido.equals( p.pedido ) && this.getProduto().equals( p.getProduto() ) )
                {
                    if ( this.getTipoMovimentoItem() == p.getTipoMovimentoItem() ? false : this.getTipoMovimentoItem() == null ? true : !this.getTipoMovimentoItem().equals( p.getTipoMovimentoItem() ) )
                    {
                        return false;
                    }
                    if ( this.getMoeda() == p.getMoeda() ? false : this.getMoeda() == null ? true : !this.getMoeda().equals( p.getMoeda() ) )
                    {
                        return false;
                    }
                    if ( this.getLote() == p.getLote() )
                    {
                        igualdado=true;
                    }
                    else
                        if ( this.getLote() != null )
                        {
                            igualdado=this.getLote().equals( p.getLote() );
                        }
                }
            }
        return igualdado;
    }

    // Product code and trimmed description, effective type, currency label (empty when none) and
    // raw quantity.
    @Override
    public String toString()
    {
        return getProduto().getCdProduto() + "-" + getProduto().getDsProduto().trim() + " - " + getTipoMovimentoItemOuPedido() + " - " + getIfNotNull( getMoeda(),Moeda::getLabel,"" ) +
            " (" + getQtItem() + ") ";
    }
}
