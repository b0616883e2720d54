/*
 * Helpers for JDBC code: they split long item lists into batches that fit a prepared statement's
 * parameter limit, and they bind nullable or optional numbers and dates to PreparedStatement
 * parameters. They also read nullable numbers back from a ResultSet. The numeric binders wrap
 * SQLException in the unchecked SQLRuntimeException, while the date binders and the getters throw
 * SQLException.
 */
package br.com.solbeno.numobile.sqldroid;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import com.google.common.collect.Iterables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import java.util.stream.StreamSupport;

public class UtilJdbc {
    /**
     * Upper bound on bound parameters per statement; plain queries may use all of it.
     */
    public static final int MAX_PARAM_PSTMT = 999;

    /**
     * Inserts get a lower bound: 999 - 500 = 499 parameters.
     */
    public static final int MAX_PARAM_PSTMT_INSERT = MAX_PARAM_PSTMT - 500;

    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat dataHoraFormatoCompleto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    private UtilJdbc() {
    }

    /**
     * Records per batch are the parameters left after the reserved ones, divided by parameters per
     * record and rounded down; 3 per record with 9 reserved gives (999 - 9) / 3 = 330. A
     * per-record count of zero throws ArithmeticException.
     */
    public static int getPartitionSize(int numParamsPorRegistro, int numParamsReservados) {
        return (MAX_PARAM_PSTMT - numParamsReservados) / numParamsPorRegistro;
    }

    /**
     * Same rule against 499; 2 per record with 1 reserved gives (499 - 1) / 2 = 249.
     */
    public static int getPartitionInsertSize(int numParamsPorRegistro, int numParamsReservados) {
        return (MAX_PARAM_PSTMT_INSERT - numParamsReservados) / numParamsPorRegistro;
    }

    /**
     * The consumer receives consecutive sublists in list order, all of the batch size except
     * possibly a shorter last one; 700 items in batches of 330 arrive as 330, 330 and 40. Guava's
     * Iterables.partition rejects a computed size of 0 with IllegalArgumentException.
     */
    public static <T> void executaParticionado(List<T> itensParaBuscar, int paramsPorRegistro, int paramsReservados, Consumer<List<T>> consumidor) {
        // An empty list returns before the batch size is computed, so the consumer is never
        // called.
        if (itensParaBuscar.size() == 0) {
            return;
        }
        StreamSupport.stream(
                Iterables.partition(itensParaBuscar, getPartitionSize(paramsPorRegistro, paramsReservados)).spliterator(),
                false
        ).forEach(consumidor);
    }

    public static <T> void executaParticionadoInsercao(List<T> itensParaBuscar, int paramsPorRegistro, int paramsReservados, Consumer<List<T>> consumidor) {
        if (itensParaBuscar.size() == 0) {
            return;
        }
        StreamSupport.stream(
                Iterables.partition(itensParaBuscar, getPartitionInsertSize(paramsPorRegistro, paramsReservados)).spliterator(),
                false
        ).forEach(consumidor);
    }

    public static void prepareIntPrimitive(PreparedStatement stmt, int paramIndex, int value) {
        try {
            stmt.setInt(paramIndex, value);
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    public static void prepareLongPrimitive(PreparedStatement stmt, int paramIndex, long value) {
        try {
            stmt.setLong(paramIndex, value);
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    public static void prepareNullInt(PreparedStatement stmt, int paramIndex) {
        try {
            stmt.setNull(paramIndex, Types.INTEGER);
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    public static void prepareNullLong(PreparedStatement stmt, int paramIndex) {
        try {
            stmt.setNull(paramIndex, Types.BIGINT);
        } catch (SQLException e) {
            throw new SQLRuntimeException(e);
        }
    }

    /**
     * An empty OptionalInt binds SQL NULL typed as INTEGER, just as prepareInteger does for null.
     */
    public static void prepareOptionalInt(PreparedStatement stmt, int paramIndex, OptionalInt value) {
        if (value.isPresent()) {
            prepareIntPrimitive(stmt, paramIndex, value.getAsInt());
        } else {
            prepareNullInt(stmt, paramIndex);
        }
    }

    public static void prepareInteger(PreparedStatement stmt, int paramIndex, Integer value) {
        if (value != null) {
            prepareIntPrimitive(stmt, paramIndex, value);
        } else {
            prepareNullInt(stmt, paramIndex);
        }
    }

    public static void prepareLong(PreparedStatement stmt, int paramIndex, Long value) {
        if (value != null) {
            prepareLongPrimitive(stmt, paramIndex, value);
        } else {
            prepareNullLong(stmt, paramIndex);
        }
    }

    public static void prepareDate(PreparedStatement stmt, int paramIndex, Date value) throws SQLException {
        try {
            if (value != null) {
                // The value is written as a year-month-day string and parsed at midnight in the
                // formatter's default time zone. Multiplying epoch seconds by 1000 drops any
                // milliseconds.
                stmt.setTimestamp(paramIndex, new Timestamp(df.parse(value.toString("-", DateFormat.YMD)).toInstant().getEpochSecond() * 1000));
            } else {
                stmt.setNull(paramIndex, Types.DATE);
            }
        } catch (ParseException e) {
            // A parse failure becomes a checked SQLException with the ParseException as its cause.
            throw new SQLException("Falha ao fazer o parse", e);
        }
    }

    public static void prepareTime(PreparedStatement stmt, int paramIndex, Time value) throws SQLException {
        try {
            if (value != null) {
                stmt.setTimestamp(
                        paramIndex,
                        new Timestamp(dataHoraFormatoCompleto.parse(value.toString("-", DateFormat.YMD)).toInstant().getEpochSecond() * 1000)
                );
            } else {
                // A null time binds SQL NULL typed as TIMESTAMP, whereas a null date uses DATE.
                stmt.setNull(paramIndex, Types.TIMESTAMP);
            }
        } catch (ParseException e) {
            throw new SQLException("Falha ao fazer o parse", e);
        }
    }

    public static Integer getInteger(ResultSet resultSet, String columnLabel) throws SQLException {
        int valor = resultSet.getInt(columnLabel);
        // getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0, to tell
        // a stored zero from NULL.
        if (valor == 0 && resultSet.wasNull()) {
            return null;
        } else {
            return valor;
        }
    }

    public static Long getLong(ResultSet resultSet, String columnLabel) throws SQLException {
        long valor = resultSet.getLong(columnLabel);
        if (valor == 0 && resultSet.wasNull()) {
            return null;
        } else {
            return valor;
        }
    }

    public static BigDecimal getBigDecimal(ResultSet resultSet, String columnLabel) throws SQLException {
        double valor = resultSet.getDouble(columnLabel);
        // Unlike getInteger, wasNull is checked on every read, and a non-null double becomes the
        // interop BigDecimal through valueOf.
        if (resultSet.wasNull()) {
            return null;
        } else {
            return BigDecimal.valueOf(valor);
        }
    }

}
