/*
 * One-argument function whose apply may throw SQLException, unlike Function.
 */
package br.com.solbeno.tj.serializer.util;

import java.sql.SQLException;

public interface SQLFunction<T, S> {
    S apply(T t) throws SQLException;
}
