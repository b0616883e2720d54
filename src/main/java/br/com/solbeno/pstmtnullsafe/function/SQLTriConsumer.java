/*
 * Three-argument callback whose body may throw the checked SQLException.
 */
package br.com.solbeno.pstmtnullsafe.function;

import java.sql.SQLException;

public interface SQLTriConsumer<T,U,V> {
    void accept(T t, U u, V v) throws SQLException;
}
