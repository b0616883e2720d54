/*
 * Two-argument function whose apply may throw SQLException, unlike BiFunction.
 */
package br.com.solbeno.tj.serializer.util;

import java.sql.SQLException;

public interface SQLBiFunction<T, Q, S> {
    S apply(T t, Q q) throws SQLException;
}
