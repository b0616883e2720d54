/*
 * Gives a range's lower bound as a BigDecimal through getMin.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

public interface Faixa {

    BigDecimal getMin();

}
