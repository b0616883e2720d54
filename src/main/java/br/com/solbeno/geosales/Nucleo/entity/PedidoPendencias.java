/*
 * Groups the pending items of one order under its cdPedidoPalm. The list starts empty from the
 * no-argument constructor, and getPendencias returns that same list, so items added through it
 * change this object directly.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;

public class PedidoPendencias implements IsSerializable {

    private Long cdPedidoPalm;
    private ArrayList<PendenciaPedido> pendencias;

    public PedidoPendencias() {
        this.pendencias = new ArrayList<>();
    }

    public Long getCdPedidoPalm() {
        return cdPedidoPalm;
    }

    public void setCdPedidoPalm(Long cdPedidoPalm) {
        this.cdPedidoPalm = cdPedidoPalm;
    }

    public ArrayList<PendenciaPedido> getPendencias() {
        return pendencias;
    }

    public void setPendencias(ArrayList<PendenciaPedido> pendencias) {
        this.pendencias = pendencias;
    }
}
