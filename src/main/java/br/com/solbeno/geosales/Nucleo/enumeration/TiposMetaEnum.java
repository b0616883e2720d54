/*
 * Target (meta) kinds, each keyed by one letter. The letter resolves to a constant through a map,
 * getLabel returns the Portuguese description, and getTiposMeta lists every kind.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;

public enum TiposMetaEnum implements HasKey<String>, HasLabel {

    VALOR("V"), PESO("P"), QUANTIDADE("Q"), TICKET_MEDIO("T");

    /**
     * Keyed by getTipo, which returns the same letter as getKey. For example, "T" maps to
     * TICKET_MEDIO.
     */
    private static HashMap<String, TiposMetaEnum> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TiposMetaEnum::getTipo, values());

    private final String tipo;

    TiposMetaEnum(String tipo) {
        this.tipo = tipo;
    }
    public String getTipo() {
        return tipo;
    }
    /**
     * Resolves a letter with no default argument passed. For example, "Q" gives QUANTIDADE.
     */
    public static TiposMetaEnum getStatusFromSigla(String tipo) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(tipo, transformacao);
    }

    /**
     * The empty default is reached only if a constant is added without a case here.
     */
    public String getDescricao() {
        switch (this) {
            case VALOR:
                return "Valor";
            case PESO:
                return "Peso";
            case QUANTIDADE:
                return "Quantidade";
            case TICKET_MEDIO:
                return "Ticket Médio";
            default:
                return "";
        }
    }

    @Override
    public String getLabel() {
        return getDescricao();
    }

    /**
     * Returns a new ArrayList on each call, holding all four constants in declaration order.
     */
    public static ArrayList<TiposMetaEnum> getTiposMeta(){
        return Stream.of(values()).collect(Collectors.toCollection(ArrayList<TiposMetaEnum>::new));
    }

    @Override
    public String getKey() {
        return tipo;
    }
}
