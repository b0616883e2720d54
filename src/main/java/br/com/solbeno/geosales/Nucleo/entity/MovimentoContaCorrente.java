/*
 * Carries one current-account movement: the account, the order and item it relates to, its number,
 * time, value, transaction kind, reversal data and parent movement, plus plain id and name fields
 * for origin and destination accounts. Constructors link it to an order, to an order item (taking
 * the order from the item), or to both, or they copy another movement. Type and sign both come
 * from the assigned ContaCorrenteTransacao, so transacao must be set before either is asked for.
 * Equality and hashing are built so that a movement can be matched both before and after it
 * receives a number.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class MovimentoContaCorrente implements IsSerializable {

    /**
     * The fields from cdPedido through txId hold flat identifiers, names and flags beside the
     * object references below. Within this class only their getters and setters touch them, and
     * the copy constructor does not carry them over.
     */
    private Long cdPedido;
    private Integer cdProduto;
    private String contaDestinoId;
    private String contaOrigemId;
    private boolean foraFaixa;
    private boolean isValorEstornado;
    private String nomeCorrentistaDestino;
    private String nomeCorrentistaOrigem;
    private Long nrItem;
    private Long txId;
    private ItemPedido itemPedido;
    private ContaCorrente conta;
    private Pedido pedido;
    private Long nrMovimento;
    private Time dataMovimento;
    private BigDecimal valorMovimento;
    private Date dataEstorno;
    /**
     * Parent movement reference; the copy constructor copies the reference, so the copy and its
     * source share the same parent object.
     */
    private MovimentoContaCorrente movimentoPai;
    private String observacao;
    private ContaCorrenteTransacao transacao;
    private Integer codAmbiente;
    private Integer codUsuarioMovimento;

    public MovimentoContaCorrente(final ItemPedido itemPedido, final Pedido pedido, final ContaCorrente conta) {
        super();
        this.itemPedido = itemPedido;
        this.pedido = pedido;
        this.conta = conta;
    }

    /**
     * Takes pedido from itemPedido.getPedido(), so itemPedido must not be null here, unlike the
     * three-argument form, which receives the order separately.
     */
    public MovimentoContaCorrente(final ItemPedido itemPedido, final ContaCorrente conta) {
        super();
        this.itemPedido = itemPedido;
        this.conta = conta;
        pedido = itemPedido.getPedido();
    }

    /**
     * Leaves itemPedido null. Until it gets a nrMovimento, such a movement equals no other
     * instance, because equals then falls back on itemPedido.
     */
    public MovimentoContaCorrente(final Pedido pedido, final ContaCorrente conta) {
        super();
        this.pedido = pedido;
        this.conta = conta;
    }

    public MovimentoContaCorrente() {
    }

    /**
     * Shallow copy: itemPedido, pedido, conta, movimentoPai and the value objects are shared with
     * outro. The ten fields declared from cdPedido through txId are not copied and keep their
     * defaults, null or false.
     */
    public MovimentoContaCorrente(final MovimentoContaCorrente outro) {
        itemPedido = outro.itemPedido;
        nrMovimento = outro.nrMovimento;
        pedido = outro.pedido;
        conta = outro.conta;
        dataMovimento = outro.dataMovimento;
        valorMovimento = outro.valorMovimento;
        dataEstorno = outro.dataEstorno;
        movimentoPai = outro.movimentoPai;
        observacao = outro.observacao;
        transacao = outro.transacao;
        codAmbiente = outro.codAmbiente;
        codUsuarioMovimento = outro.codUsuarioMovimento;
    }

    public void setValorEstornado(final boolean isValorEstornado) {
        this.isValorEstornado = isValorEstornado;
    }

    public boolean isValorEstornado() {
        return isValorEstornado;
    }

    public void setTxId(final Long txId) {
        this.txId = txId;
    }

    public Long getTxId() {
        return txId;
    }

    public void setNrItem(final Long nrItem) {
        this.nrItem = nrItem;
    }

    public Long getNrItem() {
        return nrItem;
    }

    public void setCdProduto(final Integer cdProduto) {
        this.cdProduto = cdProduto;
    }

    public Integer getCdProduto() {
        return cdProduto;
    }

    public void setCdPedido(final Long cdPedido) {
        this.cdPedido = cdPedido;
    }

    public Long getCdPedido() {
        return cdPedido;
    }

    public String getContaOrigemId() {
        return contaOrigemId;
    }

    public void setContaOrigemId(final String contaOrigemId) {
        this.contaOrigemId = contaOrigemId;
    }

    public String getContaDestinoId() {
        return contaDestinoId;
    }

    public void setContaDestinoId(final String contaDestinoId) {
        this.contaDestinoId = contaDestinoId;
    }

    public String getNomeCorrentistaOrigem() {
        return nomeCorrentistaOrigem;
    }

    public void setNomeCorrentistaOrigem(final String nomeCorrentistaOrigem) {
        this.nomeCorrentistaOrigem = nomeCorrentistaOrigem;
    }

    public String getNomeCorrentistaDestino() {
        return nomeCorrentistaDestino;
    }

    public void setNomeCorrentistaDestino(final String nomeCorrentistaDestino) {
        this.nomeCorrentistaDestino = nomeCorrentistaDestino;
    }

    public ContaCorrente getConta() {
        return conta;
    }

    public void setConta(final ContaCorrente conta) {
        this.conta = conta;
    }

    public Time getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(final Time dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public MovimentoContaCorrente getMovimentoPai() {
        return movimentoPai;
    }

    public void setMovimentoPai(final MovimentoContaCorrente movimentoPai) {
        this.movimentoPai = movimentoPai;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    public ContaCorrenteTransacao getTransacao() {
        return transacao;
    }

    public void setTransacao(final ContaCorrenteTransacao transacao) {
        this.transacao = transacao;
    }

    public Integer getCodAmbiente() {
        return codAmbiente;
    }

    public void setCodAmbiente(final Integer codAmbiente) {
        this.codAmbiente = codAmbiente;
    }

    public Integer getCodUsuarioMovimento() {
        return codUsuarioMovimento;
    }

    public void setCodUsuarioMovimento(final Integer codUsuarioMovimento) {
        this.codUsuarioMovimento = codUsuarioMovimento;
    }

    public boolean isForaFaixa() {
        return foraFaixa;
    }

    public void setForaFaixa(final boolean foraFaixa) {
        this.foraFaixa = foraFaixa;
    }

    public ItemPedido getItemPedido() {
        return itemPedido;
    }

    public void setItemPedido(final ItemPedido itemPedido) {
        this.itemPedido = itemPedido;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(final Pedido pedido) {
        this.pedido = pedido;
    }

    public BigDecimal getValorMovimento() {
        return valorMovimento;
    }

    public void setValorMovimento(final BigDecimal valorMovimento) {
        this.valorMovimento = valorMovimento;
    }

    public Date getDataEstorno() {
        return dataEstorno;
    }

    public void setDataEstorno(final Date dataEstorno) {
        this.dataEstorno = dataEstorno;
    }

    public Long getNrMovimento() {
        return nrMovimento;
    }

    public void setNrMovimento(final Long nrMovimento) {
        this.nrMovimento = nrMovimento;
    }

    /**
     * Returns the type from the assigned transacao; a null transacao throws NullPointerException.
     */
    public Integer getTpMovimento() {
        return getTransacao().getTipoMovimentoTransacao();
    }

    /**
     * Reads the same transacao value as getTpMovimento, but returns it as a primitive int and
     * takes it straight from the field; a null transacao throws NullPointerException here too.
     */
    public int getSinalMovimento() {
        return transacao.getTipoMovimentoTransacao();
    }

    @Override
    public String toString() {
        return "NR_Movimento:" + nrMovimento + " VR_Movimento:" + valorMovimento; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Equality uses nrMovimento only when both sides have one. Otherwise it falls back to
     * itemPedido; without one on this side, distinct instances are unequal.
     */
    @Override
    public boolean equals(final Object arg0) {
        if (this == arg0) {
            return true;
        }
        if (arg0 == null) {
            return false;
        }
        if (!(arg0 instanceof MovimentoContaCorrente)) {
            return false;
        }

        final MovimentoContaCorrente other = (MovimentoContaCorrente) arg0;
        // Example: if both sides are numbered 7, they are equal even when their items differ. If
        // this side is numbered 7 and the other side has no number, itemPedido alone decides.
        if ((nrMovimento != null) && (other.nrMovimento != null)) {
            return nrMovimento.equals(other.nrMovimento);
        }
        return (itemPedido != null) && itemPedido.equals(other.itemPedido);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, whose key switches between nrMovimento and
        // itemPedido. As a result every movement lands in the same bucket of a hashed collection.
        return 0;
    }
}
