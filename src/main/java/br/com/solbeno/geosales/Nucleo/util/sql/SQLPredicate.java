/*
 * Predicate whose test may throw SQLException, adapted by SQLRuntimeException.wrapPredicate.
 */
package br.com.solbeno.geosales.Nucleo.util.sql;

import java.sql.SQLException;

public interface SQLPredicate<T> {
	boolean test(T t) throws SQLException;
}
