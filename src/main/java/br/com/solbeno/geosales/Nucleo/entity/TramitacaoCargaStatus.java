/*
 * Holds the same code and description pair as Tramitacao but has plain accessors only. It has no
 * key or label interfaces, no defaults, and identity equality, so both fields start null.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class TramitacaoCargaStatus implements IsSerializable {

    private String cdTramitacao;
    private String dsTramitacao;

    public String getCdTramitacao() {
        return cdTramitacao;
    }
    public void setCdTramitacao(String cdTramitacao) {
        this.cdTramitacao = cdTramitacao;
    }
    public String getDsTramitacao() {
        return dsTramitacao;
    }
    public void setDsTramitacao(String dsTramitacao) {
        this.dsTramitacao = dsTramitacao;
    }
}
