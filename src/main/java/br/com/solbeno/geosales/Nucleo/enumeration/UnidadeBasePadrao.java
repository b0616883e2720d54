/*
 * Base units of measure keyed by their abbreviation, with DEFAULT holding the empty key.
 * getUnidadeBase trims the input before looking it up. getDescricaoUnidadeBase turns either a
 * constant or a raw abbreviation into a total label.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum UnidadeBasePadrao implements HasKey<String>, IsSerializable {
    LITRO("L"), QUILOGRAMA("KG"), DEFAULT("");

    /**
     * Keys are "L", "KG" and "", the last mapping to DEFAULT.
     */
    private static HashMap<String, UnidadeBasePadrao> transformacao =
            ChaveAutoConsciente.getMapeamentoChaves(UnidadeBasePadrao::getKey, values());
    private String descUnidadeBase;

    UnidadeBasePadrao() {
    }

    UnidadeBasePadrao(String descUnidadeBase) {
        this.descUnidadeBase = descUnidadeBase;
    }

    public String getDescUnidadeBase() {
        return descUnidadeBase;
    }

    @Override
    public String toString() {
        return descUnidadeBase;
    }

    /**
     * Trims the abbreviation and looks it up through transformacao::get, with DEFAULT as the
     * default argument. For example, " KG " becomes "KG" and gives QUILOGRAMA.
     */
    public static UnidadeBasePadrao getUnidadeBase(String siglaUnidadeBase) {
        return ChaveAutoConsciente.getTipoSelecionadoKeyremapped(siglaUnidadeBase, String::trim, transformacao::get, DEFAULT);
    }

    /**
     * Chains the lookup and the description. For example, "L" gives "Litragem Total".
     */
    public static String getDescricaoUnidadeBase(String unidadeBase) {
        return getUnidadeBase(unidadeBase).getDescricaoUnidadeBase();
    }
    /**
     * DEFAULT falls to "Não Definida".
     */
    public String getDescricaoUnidadeBase() {
        switch (this) {
            case LITRO:
                return "Litragem Total";
            case QUILOGRAMA:
                return "Quilos Total";
            default:
                return "Não Definida";

        }
    }

    @Override
    public String getKey() {
        return descUnidadeBase;
    }
}
