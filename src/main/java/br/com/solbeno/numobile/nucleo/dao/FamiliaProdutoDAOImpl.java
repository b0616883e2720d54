/*
 * Reads every product family from familia_produto into a list, which getFamiliasProduto also wraps
 * in a HidratacaoFamilia. Each call runs the query again.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.HidratacaoFamilia;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFamilia;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IFamiliaProdutoMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FamiliaProdutoDAOImpl implements IFamiliaProdutoMDAO {

    @Override
    public HidratacaoFamilia getFamiliasProduto() {
        List<FamiliaProduto> familiasProduto = buscarTodasFamiliasProduto();
        return new HidratacaoFamilia(familiasProduto);
    }

    @Override
    public List<RentabilidadeFamilia> getRentabilidade(Collection<FamiliaProduto> familias, Pedido pedido) {
        return new ArrayList<>(); // Retorna lista vazia
    }

    @Override
    public ArrayList<FamiliaProduto> buscarTodasFamiliasProduto() {
        Log.v("preparando a consulta ", "FAMILIA PRODUTO > buscarTodasFamiliasProduto");

        ArrayList<FamiliaProduto> listReturn = new ArrayList<>();
        // There is no WHERE clause, so every family is loaded; IFNULL turns a missing factor into
        // 0 rather than NULL.
        String sql =
            " SELECT " +
            "  cd_familia, " +
            "   nm_familia, " +
            "   IFNULL(nr_fator_irt, 0) AS nr_fator_irt, " +
            "   cd_familia_pai " +
            " FROM familia_produto ";

        // No parameters are bound here, so a plain PreparedStatement is enough; try-with-resources
        // closes it and the connection.
        try (Connection connection = Globais.G.tm.getConnection(Globais.G.getDshf());
             PreparedStatement consulta = connection.prepareStatement(sql)) {
            try (ResultSet resultSet = consulta.executeQuery()) {
                while (resultSet.next()) {
                    // getInt yields 0 when cd_familia_pai is NULL, so a family with no parent ends
                    // up with parent code 0.
                    final FamiliaProduto familiaProduto = new FamiliaProduto(
                        resultSet.getInt("cd_familia"),
                        resultSet.getString("nm_familia"),
                        resultSet.getInt("cd_familia_pai")
                    );
                    familiaProduto.setNrFatorIrt(UtilJdbc.getBigDecimal(resultSet, "nr_fator_irt"));
                    listReturn.add(familiaProduto);
                }
            }
        } catch (SQLException exception) {
            // Failures surface as an unchecked SQLRuntimeException, the same way as in the other
            // DAOs here.
            throw new SQLRuntimeException("FAMILIA PRODUTO > buscarTodasFamiliasProduto", exception);
        }
        return listReturn;
    }
}
