/*
 * Records one entry linking a Pedido to a Tramitacao, with a Time stamp, an observation text, the
 * UsuarioSistema involved, a cdPedidoPalm string and a salvo flag. Instances sort by their Time
 * through compareTo. Both constructors fill the stamp, so a fresh object can be sorted and
 * formatted.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class TramitacaoPedido implements IsSerializable, Comparable<TramitacaoPedido> {

    private Time data;
    private String dsObservavao;
    private Pedido pedido;
    private Tramitacao tramitacao;
    private UsuarioSistema usuarioSistema;
    private String cdPedidoPalm;
    /**
     * Starts true, so a new instance counts as saved until setSalvo(false) is called.
     */
    private boolean salvo = true;

    public TramitacaoPedido() {
        data = new Time();
    }

    public TramitacaoPedido(Pedido pedido) {
        this.pedido = pedido;
        data = new Time();
    }

    public String getCdPedidoPalm() {
        return cdPedidoPalm;
    }

    public void setCdPedidoPalm(String cdPedidoPalm) {
        this.cdPedidoPalm = cdPedidoPalm;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public Tramitacao getTramitacao() {
        return tramitacao;
    }

    public void setTramitacao(Tramitacao tramitacao) {
        this.tramitacao = tramitacao;
    }

    public String getDataToString() {
        // Formats the stamp with "/" in the YMD order from DateFormat, and throws
        // NullPointerException if setData was given null.
        return data.toString("/", DateFormat.YMD);
    }

    public Time getData() {
        return data;
    }

    public void setData(Time data) {
        this.data = data;
    }

    public String getDsObservavao() {
        return dsObservavao;
    }

    public void setDsObservavao(String dsObservavao) {
        this.dsObservavao = dsObservavao;
    }

    public UsuarioSistema getUsuarioSistema() {
        return usuarioSistema;
    }

    public void setUsuarioSistema(UsuarioSistema usuarioSistema) {
        this.usuarioSistema = usuarioSistema;
    }

    public boolean isSalvo() {
        return salvo;
    }

    public void setSalvo(boolean salvo) {
        this.salvo = salvo;
    }

    @Override
    public String toString() {
        // The Time text and the Tramitacao's text are appended with no separator between them. A
        // missing cdPedidoPalm or tramitacao prints as null.
        return cdPedidoPalm + " - " + data.toString() + tramitacao;
    }

    @Override
    public int compareTo(TramitacaoPedido o) {
        // Orders by data only, so two entries with equal stamps compare as 0 even though equals
        // treats them as different objects. A sorted set would keep only one of them.
        return this.getData().compareTo(o.getData());
    }
}
