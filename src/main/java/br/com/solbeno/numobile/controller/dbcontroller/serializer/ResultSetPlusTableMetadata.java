/*
 * Pairs a result set with the numeric columns of its table, so Transformer can ask by column name
 * or by position whether a value should be read as a number. Names come from the DECIMAL columns
 * in the table metadata. Positions come from matching the result set's own column names against
 * those names.
 */
package br.com.solbeno.numobile.controller.dbcontroller.serializer;

import br.com.solbeno.numobile.controller.dbcontroller.persister.TableMetadataImpl;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TypedColumn;
import br.com.solbeno.pstmtnullsafe.function.SQLFunction;
import br.com.solbeno.tj.database.Column;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

class ResultSetPlusTableMetadata {
	final ResultSet rs;
	final Set<String> nameNumeric;
	final Set<Integer> idxNumeric;
	
	ResultSetPlusTableMetadata(ResultSet rs, TableMetadataImpl tableMetadata) throws SQLException {
		this.rs = rs;
		
		this.nameNumeric = tableMetadata.getColunas().stream()
			.filter(TypedColumn::isNumeric)
			.map(Column::getNome)
			.collect(Collectors.toSet());
		
		ResultSetMetaData metaData = rs.getMetaData();
		int cols = metaData.getColumnCount();
		
		// Wraps the throwing getColumnName so it can be used inside the stream filter below.
		Function<Integer,String> getColumnName = SQLFunction.staticToFunction(metaData::getColumnName);
		
		// Positions are 1-based as in JDBC, and names are compared exactly, case included; if the
		// result columns are nm_tabela, _id and valor and only valor is DECIMAL, idxNumeric is
		// {3}.
		this.idxNumeric = IntStream.rangeClosed(1, cols)
			.filter(i -> nameNumeric.contains(getColumnName.apply(i)))
			.boxed().collect(Collectors.toSet());
	}
	
	boolean numCol(int col) {
		return idxNumeric.contains(col);
	}

	boolean numCol(String coluna) {
		return nameNumeric.contains(coluna);
	}
}
