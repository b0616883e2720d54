/*
 * Reads sales channels from canal_venda by code, in full, or through the client-channel view, and
 * rewrites the channel links of a client under approval. Each method opens its own connection from
 * Globais.tm, maps cd_canal/ds_canal rows into CanalVenda, and rethrows SQLException as
 * SQLRuntimeException. insertCanalVendaAprovacao first deletes the client's rows in
 * cliente_aprovacao_canal_venda and then batch-inserts one row per channel in the client's list,
 * so repeated calls replace the links instead of adding to them.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.ICanalVendaMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.sugarpstmt.SugarUtils;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CanalVendaDAOImpl implements ICanalVendaMDAO {

    @Override
    public CanalVenda buscarCanalVendaPorCodigo(Integer codigo) {
        Log.v("preparando a consulta ", "CANAL VENDA > buscarCanalVendaPorCodigo");

        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " SELECT" +
                                "      cd_canal," +
                                "      ds_canal" +
                                "  FROM canal_venda" +
                                "  WHERE" +
                                "      cd_canal = ? ")
        ) {

            // setInt unboxes codigo, so a null code throws NullPointerException before the query
            // runs.
            pstmt.setInt(1, codigo);

            try (ResultSet rs = pstmt.executeQuery()) {
                // Only the first matching row is used; when there is no match, control falls
                // through to the null return below.
                if (rs.next()) {
                    return new CanalVenda(rs.getInt("cd_canal"),
                            rs.getString("ds_canal"));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("CANAL VENDA > buscarCanalVendaPorCodigo", e);
        }

        // Null signals that no channel has this code.
        return null;
    }

    @Override
    public ArrayList<CanalVenda> buscarTodasCanaisVendas() {
        Log.v("preparando a consulta ", "CANAL VENDA > buscarTodasCanaisVendas");

        // Stays empty when the table has no rows; there is no ORDER BY, so the order is whatever
        // the database returns.
        final ArrayList<CanalVenda> canaisVendas = new ArrayList<>();

        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " SELECT" +
                                "      cd_canal," +
                                "      ds_canal" +
                                "  FROM canal_venda ")
        ) {
            try (ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    canaisVendas.add(new CanalVenda(rs.getInt("cd_canal"),
                            rs.getString("ds_canal")));
                }

            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("CANAL VENDA > buscarTodasCanaisVendas", e);
        }

        return canaisVendas;
    }

    @Override
    public ArrayList<CanalVenda> buscarCanaisVendasPorCliente(Long cdAprCliente) {
        Log.v("preparando a consulta ", "CANAL VENDA > buscarCanalVendaPorCliente");

        final ArrayList<CanalVenda> canaisVendas = new ArrayList<>();
        // Channels reach the client through vw_clientes_canais_vendas; the inner join drops any
        // channel code in the view that has no row in canal_venda.
        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " SELECT" +
                                "      cv.cd_canal AS [cd_canal]," +
                                "      cv.ds_canal\tAS [ds_canal]" +
                                "  FROM vw_clientes_canais_vendas ccv" +
                                "  INNER JOIN canal_venda cv ON ccv.cd_canal = cv.cd_canal" +
                                "  WHERE" +
                                "      ccv.cd_cliente = ? ")
        ) {

            // setLong unboxes cdAprCliente, so a null id throws NullPointerException.
            pstmt.setLong(1, cdAprCliente);

            try (ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    canaisVendas.add(new CanalVenda(rs.getInt("cd_canal"),
                            rs.getString("ds_canal")));
                }

            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("CANAL VENDA > buscarCanalVendaPorCliente", e);
        }

        return canaisVendas;
    }

    @Override
    public void insertCanalVendaAprovacao(final Cliente clienteAprovacao) {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > inserirCanaisVendasProspect");

        // remove os canais já gravados antes de inserir os atuais
        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " DELETE" +
                                " FROM cliente_aprovacao_canal_venda" +
                                " WHERE cd_cliente = ?")
        ) {

            // The client is identified by getCdAprCliente, the same value bound in the insert
            // through :clienteAprovacao.cdAprCliente.
            pstmt.setLong(1, clienteAprovacao.getCdAprCliente());
            pstmt.executeUpdate();

        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarCanaisVendasProspect", e);
        }

        // The delete has already run, so a client with a null or empty channel list ends up with
        // all of its links cleared.
        if (clienteAprovacao.getCanaisVendas() == null || clienteAprovacao.getCanaisVendas().isEmpty())
            return;

        // The insert opens a second connection, separate from the one used by the delete.
        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PstmtNamedSugar sugarPstmt = new PstmtNamedSugar(
                        " INSERT INTO cliente_aprovacao_canal_venda (" +
                                "    cd_cliente," +
                                "    cd_canal" +
                                "  ) VALUES (" +
                                "    :clienteAprovacao.cdAprCliente," +
                                "    :canalVenda.key " +
                                "  )"
                        , _connection)
        ) {

            // One parameter map is built per channel, whose keys "clienteAprovacao" and
            // "canalVenda" match the names before the dot in the placeholders; for client 10 with
            // channels 1 and 2 this yields rows (10,1) and (10,2). Guava's ImmutableMap builder
            // throws on a null value, so a null channel in the list fails here.
            SugarUtils.sugarBatch(sugarPstmt,
                    clienteAprovacao.getCanaisVendas().stream(),
                    canalVenda -> ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", clienteAprovacao)
                            .put("canalVenda", canalVenda)
                            .build()
            );

        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > inserirCanaisVendasProspect", e);
        }

    }

}
