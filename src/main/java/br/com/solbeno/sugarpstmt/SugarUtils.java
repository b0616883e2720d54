package br.com.solbeno.sugarpstmt;

import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.indirection.BooleanIndirection;

import java.sql.SQLException;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Classe utilitária simples que facilita o uso do {@link PstmtNamedSugar} em um {@link Stream}<br>
 */
public final class SugarUtils {

	/** Um array de 0 elementos, pode ser utilizado como retorno em caso de não ação */
	public static final int[] EMPTY = new int[0];

	private SugarUtils() {
	}

	/**
	 * Converte cada elemento do stream em um {@link Map}, prepara o statement com ele e faz o <i>addBatch</i><br>
	 * Ao final, executa o batch se algum elemento foi processado
	 * @param pstmt o {@link PstmtNamedSugar} que deve esperar o <i>addBatch</i>
	 * @param stream um stream de algo
	 * @param mapper um mapeador para converter um elemento do <i>stream</i> em um {@link Map}
	 * @return um array com os resultados da chamada {@link java.sql.Statement#executeBatch}, ou vazio se não tiver nada no stream
	 * @throws SQLException	se um erro ocorrer durante uma chamada {@link java.sql.Statement#executeBatch}
	 */
	public static <T> int[] sugarBatch(PstmtNamedSugar pstmt, Stream<T> stream, Function<T, ? extends Map<?, ?>> mapper) throws SQLException {
		BooleanIndirection ind = new BooleanIndirection(false);
		// peek flags that at least one map reached addBatch, so executeBatch never runs on an
		// empty batch. An empty stream returns EMPTY and does not touch the statement. The stream
		// is consumed fully before execution.
		stream.map(mapper).peek(m -> ind.x = true).forEach(m -> prepareSugarAddingBatch(pstmt, m));
		if (ind.x) {
			return pstmt.getStatement().executeBatch();
		} else {
			return EMPTY;
		}
	}

	/**
	 * Este método é parecido com o {@link #sugarBatch(PstmtNamedSugar, Stream, Function)} mas o mapeador agora recebe um único objeto, e retorna um Stream de mapas
	 * @param pstmt o {@link PstmtNamedSugar} que deve esperar o <i>addBatch</i>
	 * @param objects um stream de objetos
	 * @param mapper um mapeador para converter um único objeto em uma stream de mapas
	 * @return um array de inteiros com o resultado da chamada {@link java.sql.Statement#executeBatch()}, ou vazio se não tiver nada no stream
	 * @throws SQLException	se um erro ocorrer em uma chamada ao {@link java.sql.Statement#executeBatch()}
	 */
	public static <T> int[] sugarFlatBatch(PstmtNamedSugar pstmt, Stream<T> objects, Function<T, ? extends Stream<? extends Map<?, ?>>> mapper) throws SQLException {
		BooleanIndirection ind = new BooleanIndirection(false);
		// Same rule as sugarBatch. Every map produced by every object becomes one batch row.
		objects.flatMap(mapper).peek(m -> ind.x = true).forEach(params -> prepareSugarAddingBatch(pstmt, params));
		if (ind.x) {
			return pstmt.getStatement().executeBatch();
		} else {
			return EMPTY;
		}
	}

	/**
	 * Prepara e faz o <i>addBatch</i> junto liberado um {@link RuntimeException} agrupando uma {@link SQLException}, se houver
	 * @param pstmt o {@link PstmtNamedSugar} que deve esperar o <i>addBatch</i>
	 * @param params o objeto qual o {@link PstmtNamedSugar} se baseará para tirar os parâmetros da query do mapa
	 */
	public static void prepareSugarAddingBatch(PstmtNamedSugar pstmt, Object params) {
		// Parameters are set on the one shared statement and captured by addBatch, so each row is
		// fully prepared before the next one starts. SQLException from addBatch is rethrown
		// unchecked so this can run inside forEach.
		try {
			pstmt.prepareParams(params);
			pstmt.getStatement().addBatch();
		} catch (SQLException e) {
			throw new SQLRuntimeException(e);
		}
	}
}
