/*
 * Finds the logistic periods that apply to an order. A period qualifies when it belongs to the
 * order's sales organization and channel and is either generic or tied to the client's group. It
 * must also be in force on the billing date, have a day-of-month window covering that date, and be
 * active. The query uses named placeholders that PstmtNamedSugar binds from the Pedido, and each
 * row is mapped into a PeriodoLogistico with its organization, channel and optional client group.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IPeriodoLogisticoDAO;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PeriodoLogistico;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Toolbox;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Optional;

public class PeriodoLogisticoDAOImpl implements IPeriodoLogisticoDAO {

	@Override
	@SneakyThrows
	public ArrayList<PeriodoLogistico> buscarPeriodoLogistico(Pedido pedido) {
		String tag = "PERIODOLOGISTICO";
		Log.v("preparando a consulta ", tag+" > buscarPeriodoLogistico");

		ArrayList<PeriodoLogistico> listaPeriodoLogistico = new ArrayList<PeriodoLogistico>();

		// A null cd_grupo_cliente matches every client group, and a null dt_fim_vigencia means
		// open-ended validity. The day window compares only the day of :dtFaturamento: with a
		// billing date on day 15, a period covering days 10 to 20 matches and one covering 16 to
		// 31 does not. The inner joins drop periods whose organization or channel is absent from
		// their own tables.
		String sql = " SELECT "
				   + "   cd_periodo_logistico, "
				   + "   nr_dia_inicio, "
				   + "   nr_dia_fim, "
				   + "   dt_inicio_vigencia, "
				   + "   dt_fim_vigencia, "
				   + "   pr_max_desc, "
				   + "   ativo, "
				   + "   pl.cd_org_venda, "
				   + "   pl.cd_canal, "
				   + "   pl.cd_grupo_cliente "
				   + " FROM periodo_logistico pl "
				   + " INNER JOIN organizacao_venda ov ON (pl.cd_org_venda = ov.cd_org_venda) "
				   + " INNER JOIN canal_venda cv ON (pl.cd_canal = cv.cd_canal) "
				   + " LEFT JOIN grupo_cliente gc ON (pl.cd_grupo_cliente = gc.cd_grupo_cliente) "
				   + " WHERE    pl.cd_org_venda = :orgVenda.key "
				   + "   AND pl.cd_canal = :canalVenda.key "
				   + "   AND ( pl.cd_grupo_cliente IS NULL OR pl.cd_grupo_cliente = :cliente.grupoCliente.key ) "
				   + "   AND pl.dt_inicio_vigencia <= :dtFaturamento "
				   + "   AND ( pl.dt_fim_vigencia IS NULL OR pl.dt_fim_vigencia >= :dtFaturamento ) "
				   + "   AND :dtFaturamento.day >= pl.nr_dia_inicio "
				   + "   AND :dtFaturamento.day <= pl.nr_dia_fim "
				   + "   AND ativo = 1 ";


		try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
			 PstmtNamedSugar pstmt = new PstmtNamedSugar(sql, connection).prepareParams(pedido)) {

			try (ResultSet rs = pstmt.getStatement().executeQuery()) {
				while (rs.next()) {
					PeriodoLogistico periodoLogistico = new PeriodoLogistico();

					periodoLogistico.setCodigo(UtilJdbc.getInteger(rs, "cd_periodo_logistico"));
					periodoLogistico.setDiaInicio(UtilJdbc.getInteger(rs, "nr_dia_inicio"));
					periodoLogistico.setDiaFim(UtilJdbc.getInteger(rs, "nr_dia_fim"));
					// Validity dates are read as text and parsed in year-month-day form. The end
					// date may be null by the query's own condition, so both dates go through
					// Toolbox.getIfNotNull instead of calling the Date constructor directly.
					periodoLogistico.setInicio(Toolbox.getIfNotNull(rs.getString("dt_inicio_vigencia"), (String it) -> new Date(it,DateFormat.YMD)));
					periodoLogistico.setFim(Toolbox.getIfNotNull(rs.getString("dt_fim_vigencia"), (String it) -> new Date(it,DateFormat.YMD)));
					periodoLogistico.setPrMaxDesc(UtilJdbc.getBigDecimal(rs, "pr_max_desc"));
					periodoLogistico.setAtivo("1".equals(rs.getString("ativo")));
					periodoLogistico.setOrganizacaoVenda(new OrganizacaoVenda(rs.getString("cd_org_venda") ) );
					periodoLogistico.setCanalVenda(new CanalVenda(UtilJdbc.getInteger(rs,"cd_canal")));

					// The client group is set only when the column is non-null, so generic periods
					// leave the entity's group at its default.
					Optional.ofNullable( UtilJdbc.getInteger(rs, "cd_grupo_cliente") )
								.map( intCdGrupoCliente -> new GrupoCliente(intCdGrupoCliente) )
								.ifPresent( periodoLogistico::setGrupoCliente );

					listaPeriodoLogistico.add(periodoLogistico);
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException(String.format("%s > buscarPeriodoLogistico", tag), e);
		}

		return listaPeriodoLogistico;
	}

}
