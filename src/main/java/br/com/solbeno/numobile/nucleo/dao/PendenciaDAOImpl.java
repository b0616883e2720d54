/*
 * Reads order blocking data with two lookups. One query lists the block types attached to an order
 * together with any pending items under each block. The other resolves the description of a single
 * block type. Each method opens its own connection through Globais.tm from the global data source,
 * binds one parameter and maps the rows. SQL failures are rethrown as SQLRuntimeException, tagged
 * with the method name.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IPendenciaDAO;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class PendenciaDAOImpl implements IPendenciaDAO {


	@Override
	@SneakyThrows
	public ArrayList<HashMap<String, Object>> buscarPendenciasDoPedido(Long cdPedidoPalm) {
		String tag = "TIPO PEDIDO";
		Log.v("preparando a consulta ", tag+" > buscarPendenciasDoPedido");

		ArrayList<HashMap<String, Object>> pendenciasDoPedido = new ArrayList<HashMap<String, Object>>();

		// The LEFT JOIN keeps block types that have no pending item for the order. Items are
		// matched on both the order and the block type, so one block yields one row per pending
		// item.
		String sql = " SELECT "
				   + "  tbps.cd_tipo_bloc  AS [cdTipoBloc], "
				   + "  tbpr.id_status     AS [idStatus], "
				   + "  ipp.id_status      AS [idStatusItem], "
				   + "  ipp.nr_item_pedido AS [nrItemPedido] "
				   + " FROM tipo_bloc_pedido_rel tbpr "
				   + " INNER JOIN tipo_bloc_pedido_sit tbps ON tbpr.cd_tipo_bloc = tbps.cd_tipo_bloc "
				   + " LEFT JOIN item_pedido_pendente ipp ON (tbpr.cd_pedido_palm = ipp.cd_pedido_palm AND tbps.cd_tipo_bloc = ipp.cd_tipo_bloc) "
				   + " WHERE   tbpr.cd_pedido_palm = ? "
				   + " ORDER BY nrItemPedido ";

		try( Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
			 PreparedStatement pstmt = connection.prepareStatement(sql) ) {

			pstmt.setLong(1, cdPedidoPalm);

			try(ResultSet rs = pstmt.executeQuery()) {
				// Each row becomes a map keyed by the column aliases. When the LEFT JOIN found no
				// item, getLong returns 0 for nrItemPedido.
				while (rs.next()) {
					HashMap<String, Object> pendenciaDTO = new HashMap<>();

					pendenciaDTO.put("cdTipoBloc"     , rs.getInt("cdTipoBloc"));
					pendenciaDTO.put("nrItemPedido"   , rs.getLong("nrItemPedido"));
					pendenciaDTO.put("idStatus"       , rs.getString("idStatus"));

					pendenciasDoPedido.add( pendenciaDTO );
				}
			}

		} catch (SQLException  e) {
			throw new SQLRuntimeException(String.format("%s > buscarPendenciasDoPedido", tag), e);
		}
		return pendenciasDoPedido;
	}


	@Override
	@SneakyThrows
	public TipoBlocPedidoSit buscarPendencia(int cdTipoBloc) {
		String tag = "PENDENCIA";
		Log.v("preparando a consulta ", tag+" > buscarPendencia");


		// Stays null when no row matches the code, and that null is what the caller receives.
		TipoBlocPedidoSit pendenciaDTO = null;

		String sql = " SELECT  "
				   + "\tcd_tipo_bloc, "
				   + "\tds_tipo_bloc "
				   + " FROM tipo_bloc_pedido_sit "
				   + " WHERE cd_tipo_bloc = ? ";

		try( Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
			 PreparedStatement pstmt = connection.prepareStatement(sql) ) {

			pstmt.setInt(1, cdTipoBloc);

			try(ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					// The code stored is the argument itself, which equals the row's cd_tipo_bloc
					// by the WHERE clause. Only the first row is read.
					pendenciaDTO = new TipoBlocPedidoSit(  cdTipoBloc,
							                              rs.getString("ds_tipo_bloc")  );

				}
			}

		} catch (SQLException  e) {
			throw new SQLRuntimeException(String.format("%s > buscarPendencia", tag), e);
		}
		return pendenciaDTO;
	}

}
