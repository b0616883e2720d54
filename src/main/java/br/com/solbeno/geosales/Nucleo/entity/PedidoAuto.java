/*
 * Carries the data of an automatically generated order: customer, payment condition, freight,
 * order type, issue, delivery and due dates, free-text notes and a used flag. Its one behaviour
 * turns the customer and order type into a minimal order header. The organization, price table and
 * seller in that header come from the customer's defaults, not from fields of this class.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

public class PedidoAuto implements IsSerializable {

    private String cdPedidoCliente;
    private String cnpjFornecedor;
    private CondicaoPagamento condicaoPagamento;
    private Cliente cliente;
    /**
     * Dates use the project's interop Date type, not java.util.Date.
     */
    private Date dataEmissao;
    private Date dataEntrega;
    private Date dataVencimento;
    private Frete frete;
    private String motivoBonificacao;
    private String observacaoPedido;
    private TipoPedido tipoPedido;
    /**
     * Plain flag that is set and read through its accessors; nothing in this class consults it.
     */
    private boolean idUtilizado;

    /**
     * Builds the header through CabecalhoPedidoMinimo's builder. cliente must be set first,
     * because getCliente() is dereferenced three times and a null customer throws a
     * NullPointerException before build() runs. Only the customer and tipoPedido are read, so
     * payment condition, freight, dates and notes are not carried into the header. A null
     * tipoPedido is passed on as is.
     */
    public CabecalhoPedidoMinimo gerarCabecalhoPedidoMinimo() {
        return CabecalhoPedidoMinimo.getBuilder()
                .setCliente(getCliente())
                .setOrganizacaoVenda(getCliente().getOrgVendaPadrao())
                .setTabelaPreco(getCliente().getTabPrecoPadrao())
                .setVendedor(getCliente().getVendedorPadrao())
                .setTipoPedido(tipoPedido)
                .build();
    }

    public String getCdPedidoCliente() {
        return cdPedidoCliente;
    }

    public void setCdPedidoCliente(String cdPedidoCliente) {
        this.cdPedidoCliente = cdPedidoCliente;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public String getCnpjFornecedor() {
        return cnpjFornecedor;
    }

    public void setCnpjFornecedor(String cnpjFornecedor) {
        this.cnpjFornecedor = cnpjFornecedor;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public CondicaoPagamento getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public Frete getFrete() {
        return frete;
    }

    public void setFrete(Frete frete) {
        this.frete = frete;
    }

    public String getMotivoBonificacao() {
        return motivoBonificacao;
    }

    public void setMotivoBonificacao(String motivoBonificacao) {
        this.motivoBonificacao = motivoBonificacao;
    }

    public Date getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(Date dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public String getObservacaoPedido() {
        return observacaoPedido;
    }

    public void setObservacaoPedido(String observacaoPedido) {
        this.observacaoPedido = observacaoPedido;
    }

    public TipoPedido getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(TipoPedido tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public boolean isIdUtilizado() {
        return idUtilizado;
    }

    public void setIdUtilizado(boolean idUtilizado) {
        this.idUtilizado = idUtilizado;
    }
}
