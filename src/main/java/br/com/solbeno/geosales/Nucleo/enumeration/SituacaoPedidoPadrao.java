/*
 * Lists the built-in order states under negative integer codes. A code-to-constant map is built
 * once, and it resolves a code to its state or to its description text.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

import java.util.HashMap;

public enum SituacaoPedidoPadrao implements HasKey<Integer>, IsSerializable {

    PARCIALMENTE_FRACIONADO(-1),
    TOTALMENTE_FRACIONADO(-2),
    EXPORTADO(-3),
    NEXPORTADO(-4),
    EFETIVADO(-5),
    SALVO(-6),
    PENDENTE(-7),
    RETORNADO(-8),
    LIBERADO(-9),
    CANCELADO(-10);

    private int codigo;

    SituacaoPedidoPadrao(int codigo) {
        this.codigo = codigo;
    }

    /**
     * Built from every constant, keyed by getKey. Enum constants are constructed before this
     * static initializer runs, so each codigo is already set when the map is filled.
     */
    private static HashMap<Integer, SituacaoPedidoPadrao> transformacao = ChaveAutoConsciente.getMapeamentoChaves(SituacaoPedidoPadrao::getKey, values());

    /**
     * Looks the code up in transformacao without passing a default argument, unlike the load and
     * campaign lookups. For example, -6 resolves to SALVO.
     */
    public static SituacaoPedidoPadrao getSituacaoPedidoPadrao(int codigo) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao);
    }

    public String getDescricao() {
        switch (this) {
            case PARCIALMENTE_FRACIONADO:
                return "Parcialmente Fracionado - Geosales";
            case TOTALMENTE_FRACIONADO:
                return "Totalmente Fracionado - Geosales";
            case EXPORTADO:
                return "Exportado - Geosales";
            case NEXPORTADO:
                return "Não Exportado - Geosales";
            case EFETIVADO:
                return "Efetivado - Geosales";
            case SALVO:
                return "Salvo - Geosales";
            case PENDENTE:
                return "Pendente - Geosales";
            case RETORNADO:
                return "Retornado - Geosales";
            case LIBERADO:
                return "Liberado - Geosales";
            case CANCELADO:
                return "Cancelado - Geosales";
            default:
                return null;
        }
    }

    /**
     * Resolves the code first and then reads its text through Toolbox.getIfNotNull, so -3 gives
     * "Exportado - Geosales".
     */
    public static String getDescricao(int codigo) {
        return Toolbox.getIfNotNull(getSituacaoPedidoPadrao(codigo), SituacaoPedidoPadrao::getDescricao);
    }

    @Override
    public Integer getKey() {
        return codigo;
    }

    /**
     * Same value as getKey, but returned as a primitive int.
     */
    public int getCodigo() {
        return codigo;
    }
}
