package br.com.solbeno.sugarpstmt;

import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.pstmtnullsafe.function.SQLTriConsumer;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Este objeto é responsável por preparar um statement<br>
 * Para isto, ela recebe um {@link PreparedStatement} que precisa ser preparado, um número de parâmetro e um valor genérico<br>
 * O entendimento do {@link #prepare(PreparedStatement, int, Object)} é de que ele fará uma chamada a um método <i>setXxxx</i> do {@link PreparedStatement} passado<br>
 * @param <T> o tipo seguro para este preparator
 */
public interface StatementPreparator<T> {

	/**
	 * Realiza a preparação desejada<br>
	 * A assinatura do método difere do método {@link SQLTriConsumer}, apenas no nome que surtiu melhor sobre o objeto {@link T}, que ficou valor
	 * @param stmt o {@link PreparedStatement} a ser preparado. Normalmente é utilizado para setar o valor no lugar correto<br>
	 *  Por exemplo, ou uma chamada a {@link PreparedStatement#setString(int, String)}
	 * @param nParam o número do parâmetro que este {@link PreparedStatement} vai setar
	 * @param valor o objeto a ser <i>materializado</i> na preparação do {@link PreparedStatement}
	 */
	public void prepare(PreparedStatement stmt, int nParam, T valor);

	/**
	 * Converte o {@link SQLTriConsumer} para um {@link StatementPreparator}
	 * @param triConsumer o triconsumer correspondente ao comportamento do {@link StatementPreparator} retornado
	 * @return um {@link StatementPreparator} correspondente ao comportamento do parâmetro passado
	 */
	public static <T> StatementPreparator<T> toPreparator(SQLTriConsumer<PreparedStatement, Integer, T> triConsumer) {
		// prepare declares no checked exception, so SQLException is rethrown as
		// SQLRuntimeException. This lets preparators run inside stream lambdas. nParam is boxed to
		// Integer for the tri-consumer.
		return (stmt, nParam, valor) -> {
			try {
				triConsumer.accept(stmt, nParam, valor);
			} catch (SQLException e) {
				throw new SQLRuntimeException(e);
			}
		};
	}

}
