/*
 * Loads the distinct sales parameter combinations for prospects of a given person type. Each row
 * comes back as a triple of sales organization code, seller code and price table code. A single
 * query runs on a connection taken from the global data source holder, and its rows are copied
 * into a new list.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IParametroVendaProspectDAO;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ParametroVendaProspectDAOImpl implements IParametroVendaProspectDAO {

    @Override
    @SneakyThrows
    public ArrayList<TripleDTO<String, Integer, Integer>> buscarParametrosVendasProspectPorCliente(Cliente cliente) {
        String tag = "PARAMETRO VENDA PROSPECT";
        Log.v("preparando a consulta ", tag +" > buscarParametrosVendasProspectPorCliente");

        ArrayList<TripleDTO<String, Integer, Integer>> listaParametrosDTO = new ArrayList<>();

        // DISTINCT collapses rows that repeat the same organization, seller and price table, so
        // each combination appears once in the result.
        String sql = " SELECT   DISTINCT "
                   + "  cd_org_venda, "
                   + "  cd_vendedor, "
                   + "  cd_tab_preco "
                   + " FROM parametros_venda_prospect "
                   + " WHERE   ds_tipo_pessoa = ? ";

        try (Connection connection = Globais.G.getDshf().getConnection();
             PreparedStatement pstmt = connection.prepareStatement(sql)) {

            // The filter value is the key of the client's person type, so a null client or a null
            // person type fails here with a NullPointerException.
            pstmt.setString(1, cliente.getTipoPessoaCliente().getKey());
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    String cdOrgVenda = rs.getString("cd_org_venda");
                    // getInt yields 0 for a SQL NULL, so a missing seller or price table code
                    // comes back as 0 rather than null.
                    Integer cdVendedor = rs.getInt("cd_vendedor");
                    Integer cdTabPreco = rs.getInt("cd_tab_preco");

                    listaParametrosDTO.add(new TripleDTO<>(cdOrgVenda, cdVendedor, cdTabPreco));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException(String.format("%s > buscarParametrosVendasProspectPorCliente", tag), e);
        }

        return listaParametrosDTO;
    }
}
