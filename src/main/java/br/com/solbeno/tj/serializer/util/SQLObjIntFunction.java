/*
 * Function of an object and an int whose apply may throw SQLException.
 */
package br.com.solbeno.tj.serializer.util;

import java.sql.SQLException;

public interface SQLObjIntFunction<T, S> {
    S apply(T t, int o) throws SQLException;
}
