package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class PendenciaPedido implements IsSerializable, Comparable<PendenciaPedido> {

    private Long cdPedidoPalm;
    private TipoBlocPedidoRel pendencia;
    private boolean liberada;
    private boolean aprovavelGestor;
    private boolean aprovado;

    public PendenciaPedido() {
    }

    public Long getCdPedidoPalm() {
        return cdPedidoPalm;
    }

    public void setCdPedidoPalm(Long cdPedidoPalm) {
        this.cdPedidoPalm = cdPedidoPalm;
    }

    public TipoBlocPedidoRel getPendencia() {
        return pendencia;
    }

    public void setPendencia(TipoBlocPedidoRel pendencia) {
        this.pendencia = pendencia;
    }

    public boolean isLiberada() {
        return liberada;
    }

    public void setLiberada(boolean liberada) {
        this.liberada = liberada;
    }

    public boolean isAprovavelGestor() {
        return aprovavelGestor;
    }

    public void setAprovavelGestor(boolean aprovavelGestor) {
        this.aprovavelGestor = aprovavelGestor;
    }

    public boolean isAprovado() {
        return aprovado;
    }

    public void setAprovado(boolean aprovado) {
        this.aprovado = aprovado;
    }    
    
    /**
     * Entries approvable by a manager always sort first. Otherwise this entry sorts after the
     * argument when only the argument is liberada. All other cases tie. Of both entries, only
     * the aprovavelGestor and liberada flags are read.
     */
    public int compareTo(PendenciaPedido pedido) {
        if (aprovavelGestor || pedido.aprovavelGestor) {
            return aprovavelGestor == pedido.aprovavelGestor ? 0 : (aprovavelGestor ? -1 : 1);
        } else if (liberada != pedido.liberada) {
            return liberada ? -1 : 1;
        }
        return 0;
    }    
}
