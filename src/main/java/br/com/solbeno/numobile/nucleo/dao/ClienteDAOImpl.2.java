package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoCliente;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProdutoDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.LimiteClienteMeioPgto;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Praca;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Risco;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Optional;

/**
 * Client lookups over the local database; every method opens and closes its own connection per
 * call.
 */
public class ClienteDAOImpl implements IClienteMDAO {

	/**
	 * Buscar as famílias de produtos e dias de entrega do cliente passado por
	 * parâmetro.
	 *
	 * @param cdCliente
	 * @return
	 */
	private ArrayList<FamiliaProdutoDataEntrega> buscarFamiliasProdutosDataEntregaCliente(final Long cdCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarFamiliasProdutosDataEntregaCliente");
		// An empty list, never null, is returned when the client has no delivery rows.
		ArrayList<FamiliaProdutoDataEntrega> familiasProdutosDataEntregaCliente = new ArrayList<FamiliaProdutoDataEntrega>();
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    fp.cd_familia," 
					+ "    fp.nm_familia," 
					+ "    cde.dias_semana," 
					+ "    cde.ordem "
					+ "FROM cliente_data_entrega cde " 
					+ " INNER JOIN cliente c ON cde.cd_cliente = c.cd_cliente " 
					+ " LEFT JOIN familia_produto fp ON fp.cd_familia = cde.cd_familia "
					+ " WHERE" 
					+ "    cde.cd_cliente = ? ")) {
			// cdCliente is unboxed here, so a null code throws NullPointerException before any
			// query runs.
			pstmt.setLong(1, cdCliente);
			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					FamiliaProdutoDataEntrega familiaProdutoDataEntrega = new FamiliaProdutoDataEntrega();
					familiaProdutoDataEntrega
							.setCdFamiliaProduto(rs.getInt("cd_familia") == 0 ? null : rs.getInt("cd_familia"));
					familiaProdutoDataEntrega.setDsFamiliaProduto(rs.getString("nm_familia"));
					familiaProdutoDataEntrega.setDiasSemanaFamiliaProduto(rs.getString("dias_semana"));
					// Same rule as the family code: a NULL or 0 order becomes a null sequence.
					familiaProdutoDataEntrega.setSequencia(rs.getInt("ordem") == 0 ? null : rs.getInt("ordem"));
					familiasProdutosDataEntregaCliente.add(familiaProdutoDataEntrega);
				}
			}
		} catch (SQLException e) {
			// SQLException is rethrown unchecked, tagged with the method name so callers need no
			// checked handling.
			throw new SQLRuntimeException("CLIENTE > buscarFamiliasProdutosDataEntregaCliente", e);
		}
		return familiasProdutosDataEntregaCliente;
	}

	/**
	 * Buscar o risco do cliente através do código do Cliente passado por parâmetro
	 *
	 * @param cdCliente
	 * @return
	 */
	private Risco buscarRiscoPorCodigoCliente(final Integer cdCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarRiscoPorCodigoCliente");
		Risco risco = null;
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    r.cd_risco \t\t AS [cd_risco]," 
					+ "    r.ds_risco \t\t AS [ds_risco]," 
					+ "    r.ds_cor_risco   AS [ds_cor_risco]," 
					+ "    r.qt_dias_atraso AS [qt_dias_atraso],"
					+ "    r.cd_tipo_risco  AS [cd_tipo_risco] "
					+ " FROM risco r " 
					+ " INNER JOIN cliente_risco cr ON cr.cd_risco = r.cd_risco "
					+ " WHERE" + "    cr.cd_cliente = ? ")) {
			// The Integer is unboxed and widened to long; a null code throws NullPointerException.
			pstmt.setLong(1, cdCliente);
			try (final ResultSet rs = pstmt.executeQuery()) {
				// Only the first row is used; with no ORDER BY, which risk wins among several
				// links is not fixed.
				if (rs.next()) {
					risco = new Risco();
					risco.setCdRisco(rs.getString("cd_risco"));
					risco.setDsRisco(rs.getString("ds_risco"));
					risco.setDsCorRisco(rs.getString("ds_cor_risco"));
					risco.setQtDiasAtrasoTitulo(UtilJdbc.getInteger(rs, "qt_dias_atraso"));
					// Unlike qt_dias_atraso, a NULL tipo here becomes 0 through getInt.
					risco.setCdTipoRisco(rs.getInt("cd_tipo_risco"));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarRiscoPorCodigoCliente", e);
		}
		// Null when the client has no risk link.
		return risco;
	}

	private Praca buscarPracaPorCodigoCliente(Integer cdCLiente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarPracaPorCodigoCliente");
		Praca praca = null;
		try (final Connection conn = Globais.G.getDshf().getConnection();
				final PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    p.cd_praca  AS [cd_praca]," 
					+ "    p.ds_praca  AS [ds_praca],"
					+ "    p.cd_regiao AS [cd_regiao_praca] " 
					+ " FROM praca p " 
					+ " INNER JOIN cliente_praca clipraca ON p.cd_praca = clipraca.cd_praca "
					+ " WHERE" 
					+ "    clipraca.cd_cliente = ? ")) {
			pstmt.setLong(1, cdCLiente);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					praca = new Praca();
					praca.setCdPraca(rs.getInt("cd_praca"));
					praca.setDsPraca(rs.getString("ds_praca"));
					// A Regiao is built and set only when a region code comes back; otherwise the
					// praca's region is left untouched.
					Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_regiao_praca")).map(Regiao::new)
							.ifPresent(praca::setRegiao);
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarPracaPorCodigoCliente", e);
		}
		return praca;
	}

	private GrupoCliente buscarGrupoClientePorCodigoCliente(Integer cdCliente) {
		Log.v("preparando a consulta ", "CLIENTE > buscarGrupoClientePorCodigoCliente");
		GrupoCliente grupoCliente = null;
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    g.cd_grupo_cliente AS [cd_grupo_cliente]," 
					+ "    g.nm_grupo_cliente AS [nm_grupo_cliente] "
					+ " FROM grupo_cliente g " 
					+ " INNER JOIN lista_grupo_cliente lgp ON g.cd_grupo_cliente = lgp.cd_grupo_cliente "
					+ " WHERE" 
					+ "    lgp.cd_cliente = ? ")) {
			pstmt.setLong(1, cdCliente);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					// getInt turns a NULL group code into 0.
					grupoCliente = new GrupoCliente(rs.getInt("cd_grupo_cliente"), rs.getString("nm_grupo_cliente"));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarGrupoClientePorCodigoCliente", e);
		}
		return grupoCliente;
	}

	private ClassificacaoCliente buscarClassificacaoClientePorCodigo(Integer cdClassificacao) {
		Log.v("preparando a consulta ", "CLIENTE > buscarClassificacaoClientePorCodigo");
		ClassificacaoCliente classificacaoCliente = null;
		try (Connection conn = Globais.G.getDshf().getConnection();
				PreparedStatement pstmt = conn.prepareStatement(
					  " SELECT" 
					+ "    ds_classificacao " 
					+ " FROM classificacao_cliente " 
					+ " WHERE"
					+ "    cd_classificacao_cliente = ? ")) {
			// A null cdClassificacao throws NullPointerException on unboxing.
			pstmt.setInt(1, cdClassificacao);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					classificacaoCliente = new ClassificacaoCliente();
					// The code is copied from the argument, since the query only selects the
					// description.
					classificacaoCliente.setCodigo(cdClassificacao);
					classificacaoCliente.setDescricao(rs.getString("ds_classificacao"));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > buscarClassificacaoClientePorCodigo", e);
		}
		return classificacaoCliente;
	}

	@Override
	public LimiteClienteMeioPgto getLimiteClienteMeioPgto(final Pedido pedido) {
		Log.v("preparando a consulta ", "CLIENTE > getLimiteClienteMeioPgto");
		final String cdMeioPgtoPedido = 
				  Toolbox.getIfNotNull(pedido.getMeioPagamento(), MeioPagamento::getCdMeioPgto);
		final int cdClienteId = pedido.getCliente().getCdCliente();
		final Integer cdRedeCliente = pedido.getCliente().getCdRedeCliente();
		// The query is picked by whether the client has a network code, and the named parameters
		// are then filled from the order.
		try (final Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
			final PstmtNamedSugar pstmt = new PstmtNamedSugar(cdRedeCliente != null
					? cacheQueryLimiteMeioPgtoComRedeCliente() // se possuir rede
					: cacheQueryLimiteMeioPgtoSemRedeCliente() // se avulso
					, conn)) {
			try (final ResultSet rs = pstmt.prepareParams(pedido)
					.getStatement().executeQuery()) {
				if (rs.next()) {
					final String cdMeioPgtoLimite = rs.getString("cd_meio_pgto");
					final LimiteClienteMeioPgto limiteClienteMeioPgto = new LimiteClienteMeioPgto();
					limiteClienteMeioPgto.setCliente(pedido.getCliente());
					// The order's own payment method object is attached only when the limit row
					// carries a cd_meio_pgto; otherwise the limit has no payment method.
					limiteClienteMeioPgto.setMeioPagamento(cdMeioPgtoLimite != null
							? pedido.getMeioPagamento() : null);
					limiteClienteMeioPgto.setVrLimite(UtilJdbc.getBigDecimal(rs, "vr_limite"));
					limiteClienteMeioPgto.setVrSaldoLimite(UtilJdbc.getBigDecimal(rs, "vr_saldo"));
					return limiteClienteMeioPgto;
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("CLIENTE > getLimiteClienteMeioPgto", e);
		}
		// Null when no limit row matches the order.
		return null;
	}

}
