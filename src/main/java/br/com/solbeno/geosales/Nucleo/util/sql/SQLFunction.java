/*
 * Function whose apply may throw SQLException, adapted by SQLRuntimeException.wrapFunction.
 */
package br.com.solbeno.geosales.Nucleo.util.sql;

import java.sql.SQLException;

public interface SQLFunction<T, R> {
	R apply(T t) throws SQLException;
}
