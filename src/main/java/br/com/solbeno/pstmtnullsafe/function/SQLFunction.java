/*
 * Adapts a function that may throw the checked SQLException to java.util.function.Function, so it
 * can be used in streams and other standard APIs. It wraps any such exception in
 * SQLRuntimeException.
 */
package br.com.solbeno.pstmtnullsafe.function;

import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.SQLException;
import java.util.function.Function;

public interface SQLFunction<I,O> {
    O apply(I arg) throws SQLException;

    default Function<I,O> toFunction() {
        return t -> {
            try {
                return apply(t);
            } catch (SQLException e) {
                throw new SQLRuntimeException(e);
            }
        };
    }

    /**
     * Static form of toFunction, handy as a method reference.
     */
    static <I,O> Function<I,O> staticToFunction(SQLFunction<I, O> sqlFunction) {
        return sqlFunction.toFunction();
    }
}
