/*
 * Carries a string id, an Integer user code and two Time values as mutable state, read and
 * replaced through plain getters and setters. Nothing here compares dataCriacao with dataExpiracao
 * or decides expiry.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class Token implements IsSerializable {

    private String id;
    /**
     * It is an Integer rather than an int, so it can be null.
     */
    private Integer codUsuario;
    private Time dataCriacao;
    private Time dataExpiracao;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Integer getCodUsuario() {
        return codUsuario;
    }
    public void setCodUsuario(Integer codUsuario) {
        this.codUsuario = codUsuario;
    }
    public Time getDataCriacao() {
        return dataCriacao;
    }
    public void setDataCriacao(Time dataCriacao) {
        this.dataCriacao = dataCriacao;
    }
    public Time getDataExpiracao() {
        return dataExpiracao;
    }
    public void setDataExpiracao(Time dataExpiracao) {
        this.dataExpiracao = dataExpiracao;
    }

}
