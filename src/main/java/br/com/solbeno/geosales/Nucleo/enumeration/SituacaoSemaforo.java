/*
 * Ranks traffic-light results on a numeric scale and compares two of them.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum SituacaoSemaforo implements IsSerializable {
    NAO_CALCULADO,
    RUIM,
    MINIMO,
    IDEAL;

    public static int getSituacao(SituacaoSemaforo ruleResult) {
        if (ruleResult == null) return -2;

        switch (ruleResult) {
            case IDEAL:
                return 1;
            case MINIMO:
                return 0;
            case RUIM:
                return -1;
            default:
                return -2;
        }
    }

    /**
     * The result is positive when this ranks higher. IDEAL against RUIM gives 1 - (-1) = 2, and
     * null and NAO_CALCULADO both count as -2.
     */
    public int compara(SituacaoSemaforo other) {
        return getSituacao(this) - getSituacao(other);
    }

}
