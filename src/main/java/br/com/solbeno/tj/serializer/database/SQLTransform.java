/*
 * Bundles the driver-specific steps as function objects: open a statement from a connection, run a
 * query value on that statement, read a column as text by index or by name, and fetch the result's
 * metadata.
 */
package br.com.solbeno.tj.serializer.database;

import br.com.solbeno.tj.serializer.util.SQLBiFunction;
import br.com.solbeno.tj.serializer.util.SQLFunction;
import br.com.solbeno.tj.serializer.util.SQLObjIntFunction;

public interface SQLTransform<C, S, R, M, Q> {
    SQLFunction<ConnectionCapped<C>, StatementCapped<S>> statementGetter();

    SQLBiFunction<StatementCapped<S>, Q, ResultSetCapped<R>> queryExecutor();

    SQLObjIntFunction<ResultSetCapped<R>, String> getStringByIndex();

    SQLBiFunction<ResultSetCapped<R>, String, String> getStringByName();

    SQLFunction<ResultSetCapped<R>, ResultSetMetaDataCapped<M>> metaDataGetter();
}
