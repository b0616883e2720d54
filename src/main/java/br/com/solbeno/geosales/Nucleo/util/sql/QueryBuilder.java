/*
 * Builds SQL text for INSERT, UPDATE and IN clauses by joining column names, placeholders or
 * caller-supplied values with commas. The private helpers produce the column header and the
 * parenthesised value list, and the public overloads feed them from arrays, Iterables or Lists.
 * Nothing is quoted or escaped: every string is placed in the output exactly as given.
 */
package br.com.solbeno.geosales.Nucleo.util.sql;

import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class QueryBuilder {

	/**
	 * Only static methods are offered, so instances are never needed.
	 */
	private QueryBuilder() {
	}

	/**
	 * Produces only the head, ending in "VALUES ", so a value list must follow; for example true,
	 * T, [a, b] gives "INSERT OR REPLACE INTO T(a,b) VALUES ". With no columns the result is
	 * "INSERT INTO T() VALUES ".
	 */
	private static String toInsertIntoInterno(
			final boolean substituir,
			final String tabela,
			final Stream<String> campos
	) {
		return campos.collect(Collectors.joining(",",
				(substituir ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + tabela + "(",
				") VALUES "));
	}

	/**
	 * Wraps the items in parentheses: [1, 2] gives "(1,2)" and an empty stream gives "()".
	 */
	private static String toInsertValuesInterno(final Stream<String> params) {
		return params.collect(Collectors.joining(",", "(", ")"));
	}

	public static String toInsertInto(
			final boolean substituir,
			final String tabela,
			final Iterable<String> campos
	) {
		return toInsertIntoInterno(substituir, tabela, new Stream<>(campos));
	}

	public static String toInsertInto(
			final boolean substituir,
			final String tabela,
			final String... campos
	) {
		return toInsertIntoInterno(substituir, tabela, Stream.of(campos));
	}

	public static String toInsertInto(
			final String tabela,
			final Iterable<String> campos
	) {
		return toInsertIntoInterno(false, tabela, new Stream<>(campos));
	}

	public static String toInsertInto(
			final String tabela,
			final String... campos
	) {
		return toInsertIntoInterno(false, tabela, Stream.of(campos));
	}

	public static String toInsertValues(
			final Iterable<String> params
	) {
		return toInsertValuesInterno(new Stream<>(params));
	}

	public static String toInsertValues(
			final String... params
	) {
		return toInsertValuesInterno(Stream.of(params));
	}

	/**
	 * Both streams read campos_param in the same order, so column and named parameter line up:
	 * (false, T, (a, x), (b, y)) yields "INSERT INTO T(a,b) VALUES (:x,:y)".
	 */
	@SafeVarargs
	public static String criaInsertNamed(
			final boolean substituir,
			final String tabela,
			final Pair<String, String>... campos_param
	) {
		return toInsertIntoInterno(substituir, tabela, Stream.of(campos_param).map(p -> p.getKey()))
				+ toInsertValuesInterno(Stream.of(campos_param).map(p -> p.getValue()).map(cp -> ":".concat(cp)));
	}

	@SafeVarargs
	public static String criaInsertNamed(
			final String tabela,
			final Pair<String, String>... campos_param
	) {
		return criaInsertNamed(false, tabela, campos_param);
	}

	/**
	 * Produces only the SET part with named parameters, for example "UPDATE T SET a=:x,b=:y"; any
	 * WHERE clause has to be appended by the caller.
	 */
	@SafeVarargs
	public static String criaUpdateNamed(
			final String tabela,
			final Pair<String, String>... campos_param
	) {
		return "UPDATE "
				+ tabela
				+ " SET "
				+ Stream.of(campos_param)
						.map(p -> p.applyFunction((campo, param) -> campo + "=:" + param))
						.collect(Collectors.joining(","));
	}

	@SafeVarargs
	public static String criaInsert(
			final boolean substituir,
			final String tabela,
			final String... params
	) {
		// One "?" is generated per column, so (false, T, a, b) yields "INSERT INTO T(a,b) VALUES
		// (?,?)" and bound values must follow the column order.
		return toInsertIntoInterno(substituir, tabela, Stream.of(params))
				+ toInsertValuesInterno(Stream.generate(() -> "?").limit(params.length));
	}

	/**
	 * Gives "UPDATE T SET a=?,b=?" for columns a and b, with no WHERE clause.
	 */
	@SafeVarargs
	public static String criaUpdate(
			final String tabela,
			final String... params
	) {
		return "UPDATE " + tabela + " SET "
				+ Stream.of(params).map(p -> p + "=?").collect(Collectors.joining(","));
	}

	public static String criaInsert(
			final boolean substituir,
			final String tabela,
			final List<String> params
	) {
		return toInsertIntoInterno(substituir, tabela, new Stream<>(params))
				+ toInsertValuesInterno(Stream.generate(() -> "?").limit(params.size()));
	}

	public static String criaUpdate(
			final String tabela,
			final List<String> params
	) {
		return "UPDATE " + tabela + " SET "
				+ new Stream<>(params).map(p -> p + "=?").collect(Collectors.joining(","));
	}

	/**
	 * Only the element count is used, so the contents of entrada never appear in the SQL.
	 */
	public static String toSqlInParams(
			final Collection<?> entrada
	) {
		return toSqlInParams(entrada.size());
	}

	public static <Y> String toSqlInParams(
			final Y[] valores
	) {
		return toSqlInParams(valores.length);
	}

	/**
	 * Yields one placeholder per slot: 3 gives "(?,?,?)" and 0 gives "()".
	 */
	public static String toSqlInParams(
			final int length
	) {
		return internalToSqlIn(Stream.generate(() -> "?").limit(length));
	}

	/**
	 * funcao must return the SQL text for each element, because its result is joined verbatim; for
	 * example ints 1 and 2 with String::valueOf give "(1,2)".
	 */
	public static <Y> String toSqlInValues(
			final Collection<Y> entrada,
			final Function<Y, String> funcao
	) {
		return internalToSqlIn(new Stream<>(entrada), funcao);
	}

	public static <Y> String toSqlInValues(
			final Y[] entrada,
			final Function<Y, String> funcao
	) {
		return internalToSqlIn(Stream.of(entrada), funcao);
	}

	private static String internalToSqlIn(
			final Stream<String> entrada
	) {
		return internalToSqlIn(entrada, FunctionUtils::identity);
	}

	private static <Y> String internalToSqlIn(
			final Stream<Y> entrada,
			final Function<Y, String> funcao
	) {
		return entrada.map(funcao).collect(Collectors.joining(",", "(", ")"));
	}
}
