/*
 * Declares a pluggable way to turn a BigDecimal into text.
 */
package br.com.solbeno.geosales.Nucleo.interop;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

public interface BigDecimalFormatter {
	public String formatBigDecimal(BigDecimal value);
}
