/*
 * Defines three minimum kinds (value, weight, quantity), each with a string key. At class load,
 * ChaveAutoConsciente builds a key-to-constant map from values(), and skynet resolves a constant
 * by its key through that map.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum ExplodeType implements IsSerializable {
    VALOR_MINIMO("ValorMinimo"),
    PESO_MINIMO("PesoMinimo"),
    QUANTIDADE_MINIMA("QuantidadeMinima");

    private static HashMap<String, ExplodeType> transformacao = ChaveAutoConsciente.getMapeamentoChaves(ExplodeType::getType, values());

    private String type;

    ExplodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * What this returns for an unknown or null key is decided by
     * ChaveAutoConsciente.fromMapTipoSelecionado, not here.
     */
    public static ExplodeType skynet(String type) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(type, transformacao);
    }
}
