/*
 * Turns the current row of a wrapped result, with its row number, into an object.
 */
package br.com.solbeno.tj.serializer.database;

import java.sql.SQLException;

public interface RowMapper<O, R> {
    O mapRow(ResultSetCapped<R> resultSet, int rowNum) throws SQLException;
}
