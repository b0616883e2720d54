/*
 * Exposes a wrapped result's column count and the column name at a given index, both able to throw
 * SQLException.
 */
package br.com.solbeno.tj.serializer.database;

import br.com.solbeno.tj.serializer.util.Wrapper;

import java.sql.SQLException;

public interface ResultSetMetaDataCapped<T> extends Wrapper<T> {
    int getColumnCount() throws SQLException;

    String getColumnName(int index) throws SQLException;
}
