/*
 * Builds the SQL text the persisters prepare, all from the metadata returned by getTableMetadata.
 * Column lists come from getColunas, SET lists from getColunasDado and WHERE conditions from
 * getChavePrimaria, each in that method's iteration order. Placeholders appear in the order the
 * persisters assign parameter indexes, so any reordering here must be matched in their
 * constructors. Table names use getNomeReal and column names use getNome unchanged.
 */
package br.com.solbeno.numobile.controller.dbcontroller.persister;

import br.com.solbeno.tj.database.Column;
import br.com.solbeno.tj.database.TableMetadataUtils;

import java.util.stream.Collectors;

interface PersisterUtils {

    TableMetadataImpl getTableMetadata();

    /**
     * INSERT [orComand] INTO table (col,col,... extra) VALUES (?,?,... extra)
     */
    default String createInsertOr(String orComand, String extraColumnNameAndValue, String extraValues) {

        TableMetadataImpl tableMetadata = getTableMetadata();

        // Joining with a space prefix and suffix pads each list; createInsertOr("OR REPLACE", "",
        // "") for columns id, nome yields INSERT OR REPLACE INTO t ( id,nome ) VALUES ( ?,? ) with
        // a trailing newline.
        String sqlUpsert = String.format(
                "INSERT %s INTO %s (%s) VALUES (%s)\n",
                orComand,
                tableMetadata.getNomeReal(),
                tableMetadata
                        .getColunas() //
                        .stream() //
                        .map(Column::getNome) //
                        .sequential() //
                        .collect(Collectors.joining(",", " ", " ")) + extraColumnNameAndValue,
                tableMetadata
                        .getColunas() //
                        .stream() //
                        .map(x -> "?") //
                        .collect(Collectors.joining(",", " ", " ")) + extraValues);
        return sqlUpsert;
    }

    default String createUpsertNormal() {
        return createInsertOr("OR REPLACE", "", "");
    }

    default String createInsertTJ() {
        // The extra names and literal values land inside the parentheses after the bound columns,
        // so the two extra columns are set to null without using parameter slots.
        return createInsertOr("", String.format(", %s, %s", "data_upsert", PersisterImpl.DT_DELETE_FIELD), ", null, null");
    }

    default String createInsertTJNonUpdatable() {
        TableMetadataImpl tableMetadata = getTableMetadata();
        // Column values are bound first and the key values again for the guard; when a row with
        // that key exists the SELECT returns nothing and the insert adds no row.
        String sqlInsertNonUpdatable = String.format("INSERT INTO %s (%s) SELECT %s WHERE NOT EXISTS (SELECT 1 FROM %s WHERE %s LIMIT 1)",
                tableMetadata.getNomeReal(),

                tableMetadata
                        .getColunas() //
                        .stream() //
                        .map(x -> String.format("%s", x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(" , ", " ", " ")),

                tableMetadata
                        .getColunas() //
                        .stream() //
                        .map(x -> String.format(" ? as %s ", x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(" , ", " ", " ")),

                tableMetadata.getNomeReal(),
                TableMetadataUtils.getChavePrimaria(tableMetadata) //
                        .stream() //
                        .map(x -> String.format(" %s = ? ", x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(" AND ", " ", " "))
        );
        return sqlInsertNonUpdatable;
    }

    default String createDelete() {
        TableMetadataImpl tableMetadata = getTableMetadata();
        // Several key columns are joined with AND, as in DELETE FROM t WHERE a = ? AND b = ?.
        String sqlDelete = String.format(
                "DELETE FROM %s WHERE %s",
                tableMetadata.getNomeReal(),
                TableMetadataUtils.getChavePrimaria(tableMetadata) //
                        .stream() //
                        .map(x -> String.format(" %s = ? ", x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(" AND ", " ", " "))
        );
        return sqlDelete;
    }

    default String createUpdateTJ() {

        TableMetadataImpl tableMetadata = getTableMetadata();
        // Placeholders run data columns first, then key columns, the same index order
        // PersisterImplTj gives its update entries; data_upsert and data_delete are set to null in
        // the same statement.
        String sqlUpdate = String.format(
                "UPDATE %s SET %s WHERE %s\n",
                tableMetadata.getNomeReal(),
                TableMetadataUtils
                        .getColunasDado(tableMetadata) //
                        .stream() //
                        .map(x -> String.format(" %s = ? ", x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(",")) + String.format(", %s = null, %s = null ", "data_upsert", PersisterImpl.DT_DELETE_FIELD),
                TableMetadataUtils
                        .getChavePrimaria(tableMetadata) //
                        .stream() //
                        .map(x -> String.format(" %s = ? ", x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(" AND ", " ", " "))
        );
        return sqlUpdate;
    }

    default String createFakeUpdateWhereTJ() {

        TableMetadataImpl tableMetadata = getTableMetadata();
        // Produces only the key condition with a trailing newline, not a full statement.
        String sqlUpdate = String.format(
                "%s\n",
                TableMetadataUtils
                        .getChavePrimaria(tableMetadata) //
                        .stream() //
                        .map(x -> String.format(" %s = ? ", x.getNome(), x.getNome())) //
                        .sequential() //
                        .collect(Collectors.joining(" AND ", " ", " "))
        );
        return sqlUpdate;
    }

}
