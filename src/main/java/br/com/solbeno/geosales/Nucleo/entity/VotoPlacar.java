/*
 * Records one vote on an order: who cast it, a Time value, a type text and an optional remark,
 * with no logic beyond getters and setters.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class VotoPlacar implements IsSerializable {

    private Time data;
    private String dsObs;
    /**
     * Free text; no values are checked or restricted here.
     */
    private String dsTipo;
    private Pedido pedido;
    private UsuarioSistema usuario;

    public Pedido getPedido() {
        return this.pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public UsuarioSistema getUsuario() {
        return this.usuario;
    }

    public void setUsuario(UsuarioSistema usuario) {
        this.usuario = usuario;
    }

    public String getDsTipo() {
        return this.dsTipo;
    }

    public void setDsTipo(String dsTipo) {
        this.dsTipo = dsTipo;
    }

    public String getDsObs() {
        return this.dsObs;
    }

    public void setDsObs(String dsObs) {
        this.dsObs = dsObs;
    }

    public Time getData() {
        return this.data;
    }

    public void setData(Time data) {
        this.data = data;
    }

}
