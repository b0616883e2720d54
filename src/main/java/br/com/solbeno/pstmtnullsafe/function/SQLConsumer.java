/*
 * Adapts a consumer that may throw the checked SQLException to java.util.function.Consumer by
 * rethrowing it wrapped in the unchecked SQLRuntimeException.
 */
package br.com.solbeno.pstmtnullsafe.function;

import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.SQLException;
import java.util.function.Consumer;

public interface SQLConsumer<T> {
    void accept(T t) throws SQLException;

    default Consumer<T> toConsumer() {
        return t -> {
            try {
                accept(t);
            } catch (SQLException e) {
                throw new SQLRuntimeException(e);
            }
        };
    }
}
