/*
 * Lists campaign types with text codes and labels. A code resolves to a type through a map built
 * once, and the two real types are kept apart from DEFAULT.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public enum TipoCampanha implements IsSerializable, HasLabel {

    DEFAULT("0", ""),
    ABERTA("1", "Campanha Aberta"),
    FECHADA("2", "Campanha Fechada");

    private static HashMap<String, TipoCampanha> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoCampanha::getCdTipoCampanha, values());

    private String cdTipoCampanha;
    private String dsTipoCampanha;

    TipoCampanha(String codigo, String descricao) {
        this.cdTipoCampanha = codigo;
        this.dsTipoCampanha = descricao;
    }

    public String getCdTipoCampanha() {
        return cdTipoCampanha;
    }

    public String getDsTipoCampanha() {
        return dsTipoCampanha;
    }

    /**
     * Returns the description, so DEFAULT prints as an empty string; name() still gives the
     * constant name.
     */
    public String toString() {
        return dsTipoCampanha;
    }

    /**
     * Passes DEFAULT to the lookup as its default argument; for example, "2" gives FECHADA.
     */
    public static TipoCampanha getTipoCampanha(String cdTipoCampanha) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(cdTipoCampanha, transformacao, DEFAULT);
    }

    /**
     * Excludes DEFAULT, matching tipoCampanhaValida.
     */
    public static List<TipoCampanha> getTiposCampanha(){
        return CollectionUtils.toList(ABERTA, FECHADA);
    }

    public boolean tipoCampanhaValida() {
        switch (this) {
            case ABERTA:
            case FECHADA:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getLabel() {
        return getDsTipoCampanha();
    }
}
