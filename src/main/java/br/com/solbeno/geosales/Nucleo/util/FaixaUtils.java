package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

import java.util.List;

/**
 * Picks, from a list of bands, the one a value falls in.
 */
public final class FaixaUtils {

    private FaixaUtils() {
    }

    /**
     * The band a value falls in is the one with the greatest minimum not above the value, so the
     * list need not be sorted. Bands [0, 10, 50] give 10 for 30 and null for -1. A null value or
     * list, or a value below every band, gives null.
     */
    public static <T extends Faixa> T getFaixa(BigDecimal valor, List<T> faixas) {
        T escolhida = null;
        if (valor == null || faixas == null) {
            return escolhida;
        }
        for (T faixa : faixas) {
            if (faixa.getMin() != null && faixa.getMin().compareTo(valor) <= 0
                    && (escolhida == null || faixa.getMin().compareTo(escolhida.getMin()) > 0)) {
                escolhida = faixa;
            }
        }
        return escolhida;
    }
}
