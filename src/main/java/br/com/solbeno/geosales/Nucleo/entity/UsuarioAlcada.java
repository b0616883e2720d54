/*
 * Pairs a UsuarioSistema with an AlcadaAprovacao. The fields have package access, so other classes
 * in this package can read and replace them without the accessors.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class UsuarioAlcada implements IsSerializable {

    UsuarioSistema usuario;
    AlcadaAprovacao alcada;

    public UsuarioSistema getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioSistema usuario) {
        this.usuario = usuario;
    }

    public AlcadaAprovacao getAlcada() {
        return alcada;
    }

    public void setAlcada(AlcadaAprovacao alcada) {
        this.alcada = alcada;
    }

}
