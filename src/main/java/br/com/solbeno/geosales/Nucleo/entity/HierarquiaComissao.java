/*
 * Commission hierarchy record with an integer code, a description, a sequence number and a
 * TipoHierarquiaComissao. Besides the typed setter, setTipoHierarquiaComissaoStr accepts the type
 * as text, resolves it through TipoHierarquiaComissao.getTipoHierarquiaComissao and stores it
 * through the typed setter.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoHierarquiaComissao;
import br.com.solbeno.toolbox.IsSerializable;

public class HierarquiaComissao implements IsSerializable {

    private Integer cdHierarquia;
    private String dsHierarquia;
    /**
     * Sequence number kept alongside the code; no ordering or uniqueness is enforced here.
     */
    private Integer cdSequencial;
    private TipoHierarquiaComissao tipoHierarquiaComissao;

    public Integer getCdHierarquia() {
        return cdHierarquia;
    }

    public void setCdHierarquia(final Integer cdHierarquia) {
        this.cdHierarquia = cdHierarquia;
    }

    public String getDsHierarquia() {
        return dsHierarquia;
    }

    public void setDsHierarquia(final String dsHierarquia) {
        this.dsHierarquia = dsHierarquia;
    }

    public Integer getCdSequencial() {
        return cdSequencial;
    }

    public void setCdSequencial(final Integer cdSequencial) {
        this.cdSequencial = cdSequencial;
    }

    public TipoHierarquiaComissao getTipoHierarquiaComissao() {
        return tipoHierarquiaComissao;
    }

    public void setTipoHierarquiaComissao(final TipoHierarquiaComissao tipoHierarquiaComissao) {
        this.tipoHierarquiaComissao = tipoHierarquiaComissao;
    }

    /**
     * Routes through the typed setter, storing whatever the lookup returns for the given text,
     * including for unknown text.
     */
    public void setTipoHierarquiaComissaoStr(final String tipo) {
        this.setTipoHierarquiaComissao(TipoHierarquiaComissao.getTipoHierarquiaComissao(tipo));
    }
}
