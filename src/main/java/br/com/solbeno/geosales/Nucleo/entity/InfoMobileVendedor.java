/*
 * Mutable holder for mobile device data: an id, a password, a version string, a synchronization
 * status, an IMEI and the time of the last generation. It only stores values; no field is
 * validated or derived from another.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class InfoMobileVendedor implements IsSerializable {

    private String idPalm;
    /**
     * Stored and returned exactly as set.
     */
    private String senha;
    private String versao;
    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    private String statusSincronismo;
    private String imei;
    /**
     * Null until set; the Time reference is kept as passed.
     */
    private Time dtUltGeracao;

    public String getIdPalm() {
        return idPalm;
    }

    public void setIdPalm(final String idPalm) {
        this.idPalm = idPalm;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(final String senha) {
        this.senha = senha;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(final String versao) {
        this.versao = versao;
    }

    public String getStatusSincronismo() {
        return statusSincronismo;
    }

    public void setStatusSincronismo(final String statusSincronismo) {
        this.statusSincronismo = statusSincronismo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(final String imei) {
        this.imei = imei;
    }

    public Time getDtUltGeracao() {
        return dtUltGeracao;
    }

    public void setDtUltGeracao(final Time dtUltGeracao) {
        this.dtUltGeracao = dtUltGeracao;
    }
}
