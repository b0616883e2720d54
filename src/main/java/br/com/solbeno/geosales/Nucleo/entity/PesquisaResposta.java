/*
 * Pairs a Pesquisa with its answer record. isRespondida treats it as answered exactly when
 * cdAplicacaoPesquisaVend is set, so setting that code back to null marks it unanswered even if
 * dataResposta still holds a time.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

public class PesquisaResposta implements IsSerializable {
    private Pesquisa pesquisa;
    private Long cdAplicacaoPesquisaVend;
    private Time dataResposta;

    public Pesquisa getPesquisa() {
        return pesquisa;
    }

    public void setPesquisa(Pesquisa pesquisa) {
        this.pesquisa = pesquisa;
    }

    public boolean isRespondida() {
        return cdAplicacaoPesquisaVend != null;
    }

    public Long getCdAplicacaoPesquisaVend() {
        return cdAplicacaoPesquisaVend;
    }

    public void setCdAplicacaoPesquisaVend(Long cdAplicacaoPesquisaVend) {
        this.cdAplicacaoPesquisaVend = cdAplicacaoPesquisaVend;
    }

    public Time getDataResposta() {
        return dataResposta;
    }

    public void setDataResposta(Time dataResposta) {
        this.dataResposta = dataResposta;
    }
}
