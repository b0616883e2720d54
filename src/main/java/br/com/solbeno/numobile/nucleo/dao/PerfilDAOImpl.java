/*
 * Answers profile permission questions for the current seller. It checks whether a system action
 * is among the actions held in the global state, and it loads the order type, sales organization
 * and sales channel restrictions that apply. The action check works purely in memory on Globais.G.
 * The restriction lookup runs one query over three profile tables.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.PerfilRestricao;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoRestricaoPerfil;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IPerfilMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

public class PerfilDAOImpl implements IPerfilMDAO {

    /**
     * Responsável por validar se a ação executada está associado ao perfil do vendedor.
     * @param acaoSistema
     * @return isValido.boolean
     */
    @Override
    public boolean podeExecutarAcao(AcoesSistema acaoSistema) {
        // A null action is never allowed. Otherwise the global list is scanned, skipping null
        // entries and actions whose acaoFuncionalidade() is false, and true is returned at the
        // first equal action. An empty list gives false.
        return  (acaoSistema==null)
                ? false
                : Globais.G.getAcoesSistemas().stream()
                    .filter(acao -> Objects.nonNull(acao))
                    .filter(acao -> acao.acaoFuncionalidade())
                    .anyMatch(acao -> acaoSistema.equals(acao));

    }

    @Override
    @SneakyThrows
    public ArrayList<PerfilRestricao> buscarRestricoesDePerfil() {
        String tag = "PERFIL";
        Log.v("preparando a consulta ", tag+" > buscarRestricoesDePerfil");

        ArrayList<PerfilRestricao> listaRestricoesPerfil = new ArrayList<>();

        // UNION ALL merges the three tables into one codigo column plus a constant tag: 1 for
        // perfil_tipo_pedido, 2 for perfil_organizacao_venda and 3 for perfil_canal_venda. Numeric
        // codes are cast to text so every branch yields a string column, and duplicate rows are
        // kept.
        String sql  = " SELECT "
                    + "     CAST(cd_tipo AS TEXT)   AS [codigo], "
                    + "     1                       AS [tipo_restricao] "
                    + " FROM perfil_tipo_pedido "

                    + " UNION ALL "

                    + " SELECT "
                    + "     cd_org_venda           AS [codigo], "
                    + "     2                      AS [tipo_restricao] "
                    + " FROM perfil_organizacao_venda "

                    + " UNION ALL "

                    + " SELECT "
                    + "     CAST(cd_canal AS TEXT) AS [codigo], "
                    + "     3                      AS [tipo_restricao] "
                    + " FROM perfil_canal_venda ";

        try(Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
            PreparedStatement pstmt = connection.prepareStatement(sql)) {

            try(ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    PerfilRestricao perfilRestricao = new PerfilRestricao();

                    perfilRestricao.setCodigo( rs.getString("codigo") );
                    // The constant tag is turned back into a TipoRestricaoPerfil, so a row from
                    // perfil_canal_venda, tagged 3, gets whatever TipoRestricaoPerfil.get(3)
                    // returns.
                    perfilRestricao.setTipoRestricao( TipoRestricaoPerfil.get(rs.getInt("tipo_restricao")) );

                    listaRestricoesPerfil.add( perfilRestricao );
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(String.format("%s > buscarRestricoesDePerfil", tag), e);
        }
        return listaRestricoesPerfil;
    }
}
