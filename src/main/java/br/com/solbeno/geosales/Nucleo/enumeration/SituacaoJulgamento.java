/*
 * Grades profitability as bad, regular or good. It combines two grades into the worse one and maps
 * each grade to a display text and to an order colour.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum SituacaoJulgamento implements IsSerializable {

    RUIM, REGULAR, BOM;

    /**
     * Picks the lower grade by case, not by ordinal. BOM yields other, REGULAR yields itself only
     * against BOM, and RUIM returns itself, so worst(REGULAR, RUIM) is RUIM. A null first argument
     * makes the switch throw NullPointerException.
     */
    public static SituacaoJulgamento worst(SituacaoJulgamento situacaoJulgamento, SituacaoJulgamento other) {
        switch (situacaoJulgamento) {
            case BOM:
                return other;
            case REGULAR:
                if (other == BOM) {
                    return situacaoJulgamento;
                }
                return other;
            default:
                return situacaoJulgamento;
        }
    }

    public String getDescricao() {
        switch (this) {
            case BOM:
                return "Rentabilidade Boa";
            case REGULAR:
                return "Rentabilidade Regular";
            case RUIM:
                return "Rentabilidade Ruim";
            default:
                return "";
        }
    }

    public static ConfiguracaoCoresPedido getSituacaoJulgamentoCores(SituacaoJulgamento situacaoJulgamento) {
        switch (situacaoJulgamento) {
            case BOM:
                return ConfiguracaoCoresPedido.VERDE;
            case REGULAR:
                return ConfiguracaoCoresPedido.AMARELO;
            case RUIM:
                return ConfiguracaoCoresPedido.VERMELHO;
            default:
                return ConfiguracaoCoresPedido.CINZA;
        }
    }
}
