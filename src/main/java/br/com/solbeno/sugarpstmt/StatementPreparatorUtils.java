package br.com.solbeno.sugarpstmt;

import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Objects;

/**
 * Este objeto guarda as relaões entre as classes conhecidas e seus respectivos {@link StatementPreparator}<br>
 */
public final class StatementPreparatorUtils {

	private static class StatementPreparatorUtilsHolder {

		// esse objeto inicializado sob demanda protegida contra concorrência
		// thread safety guaranteed by the JVM
		// no synchronization necessary at the java code
		private static final StatementPreparatorUtils INSTANCE = new StatementPreparatorUtils();

	}

	/**
	 * Retorna uma instância de {@link StatementPreparatorUtils} genérica e reusável
	 * @return uma instância de {@link StatementPreparatorUtils} genérica e reusável
	 */
	public static StatementPreparatorUtils getInstance() {
		return StatementPreparatorUtilsHolder.INSTANCE;
	}

	/**
	 * Keyed by exact class, because lookup uses getClass. A subclass or an unregistered type such
	 * as Short finds nothing, and getPreparator then throws NullPointerException.
	 */
	private final HashMap<Class<?>, StatementPreparator<?>> registeredPreparators = new HashMap<>();

	public StatementPreparatorUtils() {
		// By default only Integer, String and Long are known. Any other type must be registered
		// before use.
		registerPreparator(Integer.class, StatementPreparator.toPreparator(PreparedStatement::setInt));
		registerPreparator(String.class, StatementPreparator.toPreparator(PreparedStatement::setString));
		registerPreparator(Long.class, StatementPreparator.toPreparator(PreparedStatement::setLong));
	}

	@SuppressWarnings("unchecked")
	/**
	 * Busca na hash de  conhecidos o preparador para o valor passado e retorna
	 * No entanto, este método tem uma análise dinâmica, feita em runtime
	 * Para o valor nulo, retorna um preparador que chama {@link PreparedStatement#setNull(int, int)}
	 * @throws NullPointerException se este objeto não souber o preparator necessário para a classe do valor
	 */
	public <T> StatementPreparator<T> getPreparator(T valor) {
		// For null, the parameter is set with Types.NULL and the value argument is ignored, so no
		// registration is needed for null.
		return valor == null ? (stmt, nParam, v) -> {
			try {
				stmt.setNull(nParam, Types.NULL);
			} catch (SQLException e) {
				throw new SQLRuntimeException(e);
			}
		}
				: (StatementPreparator<T>) Objects.requireNonNull(registeredPreparators.get(valor.getClass()));
	}

	/**
	 * Este método inclui o preparator passado na hash de preparators conhecidos para o tipo passado
	 * @param clazz a classe que este <i>preparator</i> conhece
	 * @param preparator o preparator usado para valores da classe passada
	 */
	public <T> void registerPreparator(Class<T> clazz, StatementPreparator<T> preparator) {
		// Registering a class again replaces its previous preparator. On the object from
		// getInstance this affects every user of it.
		registeredPreparators.put(clazz, preparator);
	}

}
