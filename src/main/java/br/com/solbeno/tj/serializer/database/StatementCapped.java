/*
 * Wraps a statement handle whose close may throw SQLException, so it can be used in
 * try-with-resources.
 */
package br.com.solbeno.tj.serializer.database;

import br.com.solbeno.tj.serializer.util.Wrapper;

import java.sql.SQLException;

public interface StatementCapped<T> extends AutoCloseable, Wrapper<T> {
    @Override
    void close() throws SQLException;
}
