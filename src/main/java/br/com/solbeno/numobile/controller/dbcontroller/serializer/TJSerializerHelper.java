/*
 * Builds the sync payload. It reads the syncable table names, makes one SugarQuery per table
 * carrying the same last-sync timestamp, and feeds these with the connection and transform into
 * the library's ResultSetInputStreamV1. The stream is copied into a byte buffer and returned as a
 * string.
 */
package br.com.solbeno.numobile.controller.dbcontroller.serializer;

import br.com.solbeno.tj.serializer.RowMapperV1;
import br.com.solbeno.tj.serializer.datastream.ResultSetInputStreamV1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class TJSerializerHelper {
	public static String getPayload(Connection con, String dtLastSync) throws SQLException, IOException {
		// getSyncableTables runs its query while the stream is being built; the ::iterator
		// reference turns the Java stream into an Iterable that can be walked only once.
		try (
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ResultSetInputStreamV1<SugarQuery, Statement, ResultSetPlusTableMetadata> stream = new ResultSetInputStreamV1<>(
					Capped.java2capped(con),
					Transformer.getTransform(),
					getSyncableTables(con).stream()
						.map(tableName -> new SugarQuery(tableName, dtLastSync))
						::iterator,
					getRowMapperFromDatabase("v1")
				);
			) {
			// Reads the stream to its end into the buffer; both resources close when the try block
			// exits, including on an exception.
			IOUtils.copyLarge(stream, baos);
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			return baos.toString();
		}
	}

	private static ArrayList<String> getSyncableTables(Connection con) throws SQLException {
		ArrayList<String> list = new ArrayList<>();
		// Tables are listed by ascending priority from syncable_back, which sets the order in
		// which their queries are handed to the stream.
		try (
				Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT nm_tabela FROM syncable_back ORDER BY priority");
			) {
			while(rs.next()) {
				list.add(rs.getString(1));
			}
		}
		return list;
	}

	private static RowMapperV1 getRowMapperFromDatabase(String string) {
		return new RowMapperV1<>(Transformer.getTransform());
	}
}
