/*
 * Defines the two sort orders offered for order searches, from A to Z and from Z to A. Each
 * constant carries a display text and a numeric value. The display text is also what toString and
 * getLabel return, so lists, labels and string output all show the same text.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.List;

public enum TipoPesquisaPedido implements IsSerializable, HasLabel {
    ORDEM_ALFABETICA_CRESCENTE,
    ORDEM_ALFABETICA_DECRESCENTE;

    public String getDescricao() {
        switch (this) {
            case ORDEM_ALFABETICA_CRESCENTE:
                return "Ordem Alfabética (A-Z)";

            case ORDEM_ALFABETICA_DECRESCENTE:
                return "Ordem Alfabética (Z-A)";

            default:
                return "";
        }
    }

    /**
     * Numeric code for each order: A-Z is 1 and Z-A is 2. The null default is reached only if a
     * constant is added without a case here.
     */
    public Integer getValor() {
        switch (this) {
            case ORDEM_ALFABETICA_CRESCENTE:
                return 1;

            case ORDEM_ALFABETICA_DECRESCENTE:
                return 2;

            default:
                return null;
        }
    }

    /**
     * Returns both orders in declaration order, ascending first, so a selection list built from it
     * starts with A-Z.
     */
    public static List<TipoPesquisaPedido> getTiposPesquisa(){
        return CollectionUtils.toList(
                ORDEM_ALFABETICA_CRESCENTE,
                ORDEM_ALFABETICA_DECRESCENTE);
    }

    @Override
    public String toString() {
        return getDescricao();
    }

    @Override
    public String getLabel() {
        return getDescricao();
    }
}
