/*
 * Loads every price-composition formula of one sales organization, together with the order type of
 * its composition. Rows from formula_composicao_preco joined to composicao_preco are returned as
 * (cd_tipo_pedido, ComposicaoPreco) pairs in a list rather than a map, so one order type can
 * appear several times with different compositions or formulas.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IComposicaoPrecoDAO;
import br.com.solbeno.geosales.Nucleo.entity.ComposicaoPreco;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ComposicaoPrecoDAOImpl implements IComposicaoPrecoDAO {

    @Override
    public ArrayList<Pair<String, ComposicaoPreco>> getComposicoesPrecoComTipoMovimento(String cdOrgVenda) {
        Log.v("preparando a consulta ", "COMPOSICAOPRECO > getComposicoesPrecoComTipoMovimento");

        // Keeps every row, including repeated order types; it is empty when the organization has
        // no compositions.
        final ArrayList<Pair<String, ComposicaoPreco>> composicoesPreco = new ArrayList<>();
        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " SELECT" +
                                "      cp.cd_tipo_pedido," +
                                "      fcp.cd_composicao," +
                                "      formula_composicao_preco" +
                                "  FROM formula_composicao_preco fcp" +
                                "  INNER JOIN composicao_preco cp on fcp.cd_composicao = cp.cd_composicao" +
                                "  WHERE cp.cd_org_venda = ? ")
        ) {

            pstmt.setString(1, cdOrgVenda);

            try (ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    ComposicaoPreco composicaoPreco = new ComposicaoPreco();
                    // Only the code and the formula are set on the entity; the order type is
                    // carried solely as the pair's key.
                    composicaoPreco.setCdComposicaoPreco(rs.getInt("cd_composicao"));
                    composicaoPreco.setFormulaComposicaoPreco(rs.getString("formula_composicao_preco"));

                    composicoesPreco.add(Pair.getPair(rs.getString("cd_tipo_pedido"), composicaoPreco));
                }

            }

        } catch (SQLException e) {
            // Rethrown unchecked so that callers never handle a checked SQLException.
            throw new SQLRuntimeException("COMPOSICAOPRECO > getComposicoesPrecoComTipoMovimento", e);
        }

        return composicoesPreco;
    }

}
