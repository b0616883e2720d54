/*
 * Carries one pending change to an order. Each public constructor stores one payload and raises
 * its matching flag, so at most one flag is true per instance. Callers apply the change by calling
 * the altera methods on a Pedido. Each of those writes only when its flag is set, so calling all
 * of them applies just the chosen change. String type codes choose the address or carrier slot,
 * and date and value changes delegate to their type enums before running an optional callback.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoAlteracaoValor;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoDataPedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.function.Consumer;

/**
 * Indica alterações no documento que devem ser realizadas.
 * Normalmente é utilizado quando alguma alteração deve ser realizada, e aproveitando-se para
 * alterar alguma informação importante do documento.
 */
public class AlteracaoPedidoCommand implements IsSerializable {
    /**
     * These flags record which constructor built the instance; every constructor sets exactly one
     * of them, and the rest keep their false default.
     */
    private boolean usaCondicaoPagamento = false;
    private boolean usaMeioPagamento = false;
    private boolean usaTransportadora = false;
    private boolean usaTipoFrete = false;
    private boolean usaDataPedido = false;
    private boolean usaEndereco = false;
    private boolean alteracaoValor = false;
    /**
     * Not a usage flag but payload of the payment-condition constructor; false on every other
     * instance.
     */
    private boolean vrFixoVendaPedido = false;
    private Campanha campanha;
    private boolean usaCampanha;

    private CondicaoPagamento condicaoPagamento;
    private Endereco endereco;
    /**
     * "E" selects the delivery address and "C" the billing one; any other code leaves both
     * isEndereco checks false even though usaEndereco is true.
     */
    private String tipoEndereco;
    private MeioPagamento meioPagamento;
    private TipoFrete tipoFrete;
    private Transportadora transportadora;
    private String tipoTransportadora;
    private BigDecimal valor;
    private TipoAlteracaoValor tipoAlteracaoValor;
    private Date dataPedido;
    private TipoDataPedido tipoDataPedido;

    /**
     * With no flags set, every altera method on an instance built this way leaves the order
     * unchanged.
     */
    AlteracaoPedidoCommand() {}

    public AlteracaoPedidoCommand(Campanha campanha) {
        this.campanha = campanha;
        usaCampanha = true;
    }

    public AlteracaoPedidoCommand(Endereco endereco, String tipoEndereco) {
        this.endereco = endereco;
        this.tipoEndereco = tipoEndereco;
        usaEndereco = true;
    }
    public AlteracaoPedidoCommand(MeioPagamento meioPagamento) {
        this.meioPagamento = meioPagamento;
        usaMeioPagamento = true;
    }
    public AlteracaoPedidoCommand(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
        usaTipoFrete = true;
    }
    /**
     * alteraTransportadoraSePresente writes the main carrier whatever the type code, while
     * alteraTransportadoraAuxiliar also requires "A", so with "A" calling both writes both slots.
     */
    public AlteracaoPedidoCommand(Transportadora transportadora, String tipoTransportadora) {
        this.transportadora = transportadora;
        usaTransportadora = true;
        this.tipoTransportadora = tipoTransportadora;
    }
    public AlteracaoPedidoCommand(BigDecimal valor, TipoAlteracaoValor tipoAlteracaoValor) {
        this.valor = valor;
        this.tipoAlteracaoValor = tipoAlteracaoValor;
        this.alteracaoValor = true;
    }
    public AlteracaoPedidoCommand(Date dataPedido, TipoDataPedido tipoDataPedido) {
        this.dataPedido = dataPedido;
        this.tipoDataPedido = tipoDataPedido;
        usaDataPedido = true;
    }

    public AlteracaoPedidoCommand(CondicaoPagamento condicaoPagamento, boolean vrFixoVendaPedido) {
        this.condicaoPagamento = condicaoPagamento;
        this.vrFixoVendaPedido = vrFixoVendaPedido;
        usaCondicaoPagamento = true;
    }

    public boolean isCondicaoPagamentoAlterada() {
        return usaCondicaoPagamento;
    }
    public CondicaoPagamento getCondicaoPagamentoAlterada() {
        return condicaoPagamento;
    }

    public MeioPagamento getMeioPagamentoAlterada() {
        return meioPagamento;
    }
    public boolean isUsaMeioPagamentoAlterada() {
        return usaMeioPagamento;
    }

    /**
     * Null unless the freight constructor was used.
     */
    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public boolean isTransportadoraAlterada() {
        return usaTransportadora;
    }

    public boolean isTipoFreteAlterada() {
        return usaTipoFrete;
    }

    public boolean isDtPedido() {
        return usaDataPedido;
    }

    public boolean isEnderecoEntrega() {
        // Example: new AlteracaoPedidoCommand(end, "E") gives true here and false for billing;
        // with "X" both are false.
        return usaEndereco && "E".equals(tipoEndereco);
    }

    public boolean isEnderecoCobranca() {
        return usaEndereco && "C".equals(tipoEndereco);
    }

    /**
     * Checks only the type code, not usaTransportadora; instances from other constructors have a
     * null code and so return false.
     */
    public boolean isTransportadoraAuxiliar() {
        return "A".equals(tipoTransportadora);
    }

    public boolean isAlteracaoValor() {
        return alteracaoValor;
    }

    public boolean isVrFixoVendaPedido() {
        return vrFixoVendaPedido;
    }

    public boolean isCampanhaAlterada() {
        return usaCampanha;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void alteraTipoFreteSePresente(Pedido pedido) {
        if(isTipoFreteAlterada())
            pedido.setTipoFrete(tipoFrete);
    }

    public void alteraTransportadoraSePresente(Pedido pedido) {
        if(isTransportadoraAlterada())
            pedido.setTransportadora(transportadora);
    }

    public void alteraTransportadoraAuxiliar(Pedido pedido) {
        if(isTransportadoraAlterada() && "A".equals(tipoTransportadora))
            pedido.setTransportadoraAuxiliar((transportadora));
    }

    public void alteraCondicaoPagamentoSePresente(Pedido pedido) {
        if(isCondicaoPagamentoAlterada())
            pedido.setCondPgto(condicaoPagamento);
    }
    public void alteraMeioPagamentoSePresente(Pedido pedido) {
        if(isUsaMeioPagamentoAlterada())
            pedido.setMeioPagamento(meioPagamento);
    }

    public void alteraDataPedido(Pedido pedido) {
        alteraDataPedido(pedido, p -> { });
    }
    /**
     * The flag guard keeps tipoDataPedido, which is null on other instances, from being
     * dereferenced; the callback runs only after the date is written, and the one-argument
     * overload passes a no-op.
     */
    public void alteraDataPedido(Pedido pedido, Consumer<Pedido> callback) {
        if(isDtPedido()) {
            tipoDataPedido.alteraDataPedido(pedido, dataPedido);
            callback.accept(pedido);
        }
    }

    public void alteraEnderecoEntrega(Pedido pedido) {
        if(isEnderecoEntrega())
            pedido.setEnderecoEntrega(endereco);
    }
    public void alteraEnderecoCobranca(Pedido pedido) {
        if(isEnderecoCobranca())
            pedido.setEnderecoCobranca(endereco);
    }

    public void alteraValorPedido(Pedido pedido) {
        alteraValorPedido(pedido, p -> { });
    }
    /**
     * As with the date, the flag guard keeps the null tipoAlteracaoValor of other instances from
     * being dereferenced; the callback runs only after the value is applied.
     */
    public void alteraValorPedido(Pedido pedido, Consumer<Pedido> callback) {
        if(alteracaoValor) {
            tipoAlteracaoValor.alteraValorPedido(pedido, valor);
            callback.accept(pedido);
        }
    }
    /**
     * The order gets the campanha argument, not the stored field; the stored campaign only comes
     * into play through the flag and getCampanha.
     */
    public void alteraCampanhaSePresente(Pedido pedido, Campanha campanha) {
        if(isCampanhaAlterada())
            pedido.setCampanha(campanha);
    }

    public TipoAlteracaoValor getTipoAlteracaoValor() {
        return tipoAlteracaoValor;
    }

    public TipoDataPedido getTipoDataPedido() {
        return tipoDataPedido;
    }

    public Date getDataPedido() {
        return dataPedido;
    }

    public Campanha getCampanha() {
        return campanha;
    }
}
