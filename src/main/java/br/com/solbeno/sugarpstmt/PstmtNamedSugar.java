/*
 * Turns SQL that names its parameters as :name into JDBC placeholders, prepares the statement once
 * and later fills it from an object. The constructor runs desugar, which cuts the text at each
 * name and records in navMapPos the 1-based positions where each name occurs; the pieces joined
 * with "?" become the query passed to the statement factory. prepareParams resolves every recorded
 * name against the root object and binds the value at each of its positions through the preparator
 * chosen for its runtime class.
 */
package br.com.solbeno.sugarpstmt;

import br.com.solbeno.nav.NavigationUtils;
import br.com.solbeno.pstmtnullsafe.function.SQLFunction;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.indirection.IntIndirection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Esta classe guarda uma referência a um {@link PreparedStatement}<br>
 * O método {@link #PstmtNamedSugar(String, SQLFunction, StatementPreparatorUtils)} desempacota a sua query crua para uma query sem sugar<br>
 * E recebe um {@link SQLFunction} que recebe uma query sem sugar e retorna um {@link PreparedStatement}<br>
 * <br>
 * Essa classe então entende navegação e na hora de preparar um statment ({@link #prepareParams(Object)}) vai navegando e preparando o pstmt<br>
 */
public class PstmtNamedSugar implements AutoCloseable {

	private static final int STATE_ASPA_ESCAPADA = 2;

	private static final int STATE_BASAL = 0;

	private static final int STATE_NAVIGATION = 3;

	private static final int STATE_PRIMEIRA_ASPA = 1;

	private final PreparedStatement pstmt;

	/**
	 * Name to parameter indexes in order of appearance, so "a = :x or b = :y or c = :x" gives x to
	 * [1, 3] and y to [2].
	 */
	private final HashMap<String, List<Integer>> navMapPos = new HashMap<String, List<Integer>>();

	private final String rawQuery;

	private final StatementPreparatorUtils stmtPreparator;

	public PstmtNamedSugar(String sql, SQLFunction<String, PreparedStatement> pstmtGetter, StatementPreparatorUtils utils) throws SQLException {
		stmtPreparator = utils;
		ArrayList<String> desugar = desugar(sql);
		rawQuery = desugar.stream().collect(Collectors.joining("?"));
		pstmt = pstmtGetter.apply(rawQuery);
	}

	public PstmtNamedSugar(String sql, Connection conn) throws SQLException {
		this(sql, conn::prepareStatement, StatementPreparatorUtils.getInstance());
	}

	public PstmtNamedSugar(String sql, Connection conn, StatementPreparatorUtils utils) throws SQLException {
		this(sql, conn::prepareStatement, utils);
	}

	public PstmtNamedSugar(String sql, SQLFunction<String, PreparedStatement> pstmtGetter) throws SQLException {
		this(sql, pstmtGetter, StatementPreparatorUtils.getInstance());
	}

	private ArrayList<String> desugar(String sql) {
		ArrayList<String> retorno = new ArrayList<String>();
		StringBuilder selectSb = new StringBuilder();
		StringBuilder navSb = new StringBuilder();

		IntIndirection estado = new IntIndirection(0);
		// Starts at 1 because JDBC parameter indexes start at 1.
		IntIndirection i = new IntIndirection(1);

		sql.chars().forEachOrdered(c -> {
			int vez_estado = estado.x;
			if (c == ':') {
				if (vez_estado == STATE_PRIMEIRA_ASPA) {
					selectSb.append((char) c);
				} else if (vez_estado == STATE_NAVIGATION && navSb.length() == 0) {
					// "::" is a type cast: the previous colon did not start a name.
					selectSb.append(retorno.remove(retorno.size() - 1)).append("::");
					// Tracing a=:x::int: the second colon ends x and pushes an empty piece, and
					// the third pulls that piece back and appends "::", so the pieces are [a=,
					// ::int] and the query becomes a=?::int.
					estado.x = STATE_BASAL;
				} else {
					if (vez_estado == STATE_NAVIGATION) {
						putNav(navMapPos, i, navSb);
					}
					estado.x = STATE_NAVIGATION;
					// Each parameter closes one piece, so the pieces number one more than the
					// placeholders.
					retorno.add(selectSb.toString());
					selectSb.setLength(0);
					navSb.setLength(0);
				}
			} else if (c == '\'') {
				if (vez_estado == STATE_NAVIGATION) {
					putNav(navMapPos, i, navSb);
					estado.x = STATE_PRIMEIRA_ASPA;
				} else if (vez_estado == STATE_BASAL) {
					estado.x = STATE_PRIMEIRA_ASPA;
				} else if (vez_estado == STATE_PRIMEIRA_ASPA) {
					// Inside a literal a quote either closes it or starts a doubled quote; the
					// next character decides which.
					estado.x = STATE_ASPA_ESCAPADA;
				} else if (vez_estado == STATE_ASPA_ESCAPADA) {
					estado.x = STATE_PRIMEIRA_ASPA;
				}
				selectSb.append((char) c);
			} else {
				if (vez_estado == STATE_ASPA_ESCAPADA) {
					// Any character other than a quote after that second quote means the literal
					// has closed.
					estado.x = STATE_BASAL;
				}

				if (vez_estado == STATE_NAVIGATION) {
					if (Character.isLetterOrDigit(c) || c == '.' || c == '_') {
						navSb.append((char) c);
					} else {
						// Any character outside letters, digits, '.' and '_' ends the name and
						// stays in the SQL text.
						putNav(navMapPos, i, navSb);
						estado.x = STATE_BASAL;
						selectSb.append((char) c);
					}
				} else {
					selectSb.append((char) c);
				}
			}
		});
		// A name that runs to the end of the text still needs its placeholder, so an empty last
		// piece is added.
		if (estado.x == STATE_NAVIGATION) { // na posição de parada
			putNav(navMapPos, i, navSb);
			retorno.add("");
		} else if (selectSb.length() != 0) {
			retorno.add(selectSb.toString());
		} else {
			retorno.add("");
		}
		return retorno;
	}

	private List<Integer> appendList(List<Integer> l, int n) {
		if (l == null) {
			l = new ArrayList<Integer>();
		}
		l.add(n);
		return l;
	}

	/**
	 * Realiza a preparação<br>
	 * Aqui a mágica de descobrir como fazer a mágica acontece
	 */
	public PstmtNamedSugar prepareParams(Object rootObject) {
		// A name used at several positions is navigated once per position; a null value binds
		// setNull, and a value whose exact class has no registered preparator makes getPreparator
		// throw NullPointerException.
		navMapPos.entrySet().stream()
				.flatMap(e -> e.getValue().stream().map(pos -> Pair.getPair(NavigationUtils.navigate(rootObject, e.getKey()), pos)))
				.forEach(p -> prepare(pstmt, p.getValue(), p.getKey()));
		return this;
	}

	private <T> void prepare(PreparedStatement stmt, Integer nParam, Object valor) {
		getPreparator(valor).prepare(stmt, nParam, valor);
	}

	@SuppressWarnings("unchecked")
	private <T> StatementPreparator<T> getPreparator(Object valor) {
		return stmtPreparator.getPreparator((T) valor);
	}

	public PreparedStatement getStatement() {
		return pstmt;
	}

	private void putNav(HashMap<String, List<Integer>> navMapPos, IntIndirection i, StringBuilder navSb) {
		// Called once per placeholder in text order, so i matches the index of the "?" that the
		// join produces.
		navMapPos.compute(navSb.toString(), (k, v) -> appendList(v, i.x));
		i.x += 1;
	}

	@Override
	public void close() throws SQLException {
		pstmt.close();
	}
}
