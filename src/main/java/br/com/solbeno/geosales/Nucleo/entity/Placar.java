/*
 * Pairs an order with its list of votes. isVotoPlacarValido reports true as soon as one vote has a
 * non-null user, so votes that all lack a user give false.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;

public class Placar implements IsSerializable {

    private Pedido pedido;
    private ArrayList<VotoPlacar> votosPlacar;

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    public ArrayList<VotoPlacar> getVotosPlacar() {
        return votosPlacar;
    }

    public void setVotosPlacar(ArrayList<VotoPlacar> votosPlacar) {
        this.votosPlacar = votosPlacar;
    }

    public boolean isVotoPlacarValido() {
        return new Stream<>(votosPlacar).anyMatch(placar -> placar.getUsuario() != null);
    }
}
