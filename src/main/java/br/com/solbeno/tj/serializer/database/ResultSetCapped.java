/*
 * Wraps a query result as a closable cursor: next advances to the following row and isClosed
 * reports whether it has been released.
 */
package br.com.solbeno.tj.serializer.database;

import br.com.solbeno.tj.serializer.util.Wrapper;

import java.sql.SQLException;

public interface ResultSetCapped<T> extends AutoCloseable, Wrapper<T> {
    @Override
    void close() throws SQLException;

    boolean isClosed() throws SQLException;

    boolean next() throws SQLException;
}
