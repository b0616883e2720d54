/*
 * Pairs a UsuarioSistema with an AlcadaPreco through plain accessors. The explicit no-argument
 * constructor leaves both null, and equality is identity because equals is not overridden.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class UsuarioAlcadaAutorizacaoPreco implements IsSerializable {

    private UsuarioSistema usuario;
    private AlcadaPreco alcadaPreco;

    public UsuarioAlcadaAutorizacaoPreco() {
    }

    public UsuarioSistema getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioSistema usuario) {
        this.usuario = usuario;
    }

    public AlcadaPreco getAlcadaPreco() {
        return alcadaPreco;
    }

    public void setAlcadaPreco(AlcadaPreco alcadaPreco) {
        this.alcadaPreco = alcadaPreco;
    }

}
