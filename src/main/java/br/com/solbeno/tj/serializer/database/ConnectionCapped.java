/*
 * Wraps a database connection as a typed handle whose close may throw SQLException.
 */
package br.com.solbeno.tj.serializer.database;

import br.com.solbeno.tj.serializer.util.Wrapper;

import java.sql.SQLException;

public interface ConnectionCapped<T> extends AutoCloseable, Wrapper<T> {
    @Override
    void close() throws SQLException;

}
