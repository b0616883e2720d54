/*
 * Finds the tiered monetary discount for an order. It returns one active, unexpired header chosen
 * for the order's sales organisation, customer channel and classification, together with all of
 * that header's bands of minimum order value and discount percentage. The query returns one row
 * per band, so the header fields are read from the first row only and each row adds one band. If
 * no header matches, or the matching header has no bands, the result is null.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IDescontoMonetarioEscalonadoDAO;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoCliente;
import br.com.solbeno.geosales.Nucleo.entity.DescontoMonetarioEscalonado;
import br.com.solbeno.geosales.Nucleo.entity.FaixaDescontoMonetarioEscalonado;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;

@SuppressWarnings("DuplicatedCode")
public class DescontoMonetarioEscalonadoDAOImpl implements IDescontoMonetarioEscalonadoDAO {

    @Override
    public DescontoMonetarioEscalonado buscarDescontoMonetarioPorPedido(Pedido pedido) {
        Log.v("preparando a consulta ", "DESCONTO MONETARIO ESCALONADO > buscarDescontoMonetarioPorPedido");

        DescontoMonetarioEscalonado descontoMonetarioEscalonado = null;

        // In the rule, a NULL group or price table acts as a wildcard, while org, channel and
        // classification must match exactly. Because NULL >= date('now') is never true, undated
        // rules are excluded; among the rest, ORDER BY dt_validade with LIMIT 1 keeps the one that
        // expires soonest. The inner joins then drop that header if its org, channel or
        // classification row is missing, and emit one row per band.
        String sql =
            " WITH _desconto_monetario_escalonado AS ( " +
            "   SELECT " +
            "       dme.* " +
            "   FROM desconto_monetario_escalonado dme " +
            "   WHERE " +
            "       dme.cd_org_venda = :orgVenda.key " +
            "       AND dme.cd_canal = :cliente.canalVenda.key " +
            "       AND dme.cd_classificacao_cliente = :cliente.classificacaoCliente.key " +
            "       AND (dme.cd_grupo_cliente = :cliente.grupoCliente.key OR dme.cd_grupo_cliente IS NULL) " +
            "       AND (dme.cd_tab_preco = :tabPreco.key OR dme.cd_tab_preco IS NULL) " +
            "       AND dt_validade >= date('now') " +
            "       AND ativo = 1 " +
            "   ORDER BY dt_validade " +
            "   LIMIT 1 " +
            " ) " +
            " SELECT " +
            "      dme.cd_desconto_monetario_escalonado, " +
            "      dme.cd_org_venda, " +
            "      dme.cd_canal, " +
            "      dme.cd_classificacao_cliente, " +
            "      dme.cd_grupo_cliente, " +
            "      dme.cd_tab_preco, " +
            "      dme.dt_validade, " +
            "      dme.ativo, " +
            "      fdme.pr_desconto, " +
            "      fdme.vr_min_pedido " +
            " FROM _desconto_monetario_escalonado dme " +
            " INNER JOIN organizacao_venda ov ON ov.cd_org_venda = dme.cd_org_venda " +
            " INNER JOIN canal_venda cv ON cv.cd_canal = dme.cd_canal " +
            " INNER JOIN classificacao_cliente cc ON dme.cd_classificacao_cliente = cc.cd_classificacao_cliente " +
            " INNER JOIN faixa_desconto_monetario_escalonado fdme ON fdme.cd_desconto_monetario_escalonado = dme.cd_desconto_monetario_escalonado ";

        try (Connection connection = Globais.G.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar consulta = new PstmtNamedSugar(sql, connection)) {

            // Binds the named placeholders from the order before the statement runs; they are
            // paths into it, such as cliente.canalVenda.key and tabPreco.key.
            consulta.prepareParams(pedido);
            try (ResultSet resultSet = consulta.getStatement().executeQuery()) {
                while (resultSet.next()) {
                    // For a header with three bands the loop sees three rows; this block runs only
                    // on the first row, and addFaixa runs on all three.
                    if (descontoMonetarioEscalonado == null) {
                        descontoMonetarioEscalonado = new DescontoMonetarioEscalonado();
                        descontoMonetarioEscalonado.setCodigo(resultSet.getInt("cd_desconto_monetario_escalonado"));
                        descontoMonetarioEscalonado.setOrganizacaoVenda(new OrganizacaoVenda(resultSet.getString("cd_org_venda")));
                        descontoMonetarioEscalonado.setCanalVenda(new CanalVenda(UtilJdbc.getInteger(resultSet, "cd_canal")));
                        descontoMonetarioEscalonado.setClassificacaoCliente(new ClassificacaoCliente(UtilJdbc.getInteger(resultSet, "cd_classificacao_cliente")));
                        // Given the ativo = 1 filter, this is true for every header returned.
                        descontoMonetarioEscalonado.setAtivo(1 == resultSet.getInt("ativo"));

                        // A NULL group or price table means the rule applies to any, so the setter
                        // is skipped and the field keeps whatever value the new entity starts
                        // with.
                        Optional.ofNullable(UtilJdbc.getInteger(resultSet, "cd_grupo_cliente"))
                            .map(GrupoCliente::new)
                            .ifPresent(descontoMonetarioEscalonado::setGrupoCliente);

                        Optional.ofNullable(UtilJdbc.getInteger(resultSet, "cd_tab_preco"))
                            .map(TabelaPreco::new)
                            .ifPresent(descontoMonetarioEscalonado::setTabelaPreco);
                    }
                    // The outer SELECT has no ORDER BY, so bands are added in whatever order the
                    // database returns them.
                    FaixaDescontoMonetarioEscalonado faixaDescontoMonetarioEscalonado = new FaixaDescontoMonetarioEscalonado();
                    faixaDescontoMonetarioEscalonado.setVrPedido(UtilJdbc.getBigDecimal(resultSet, "vr_min_pedido"));
                    faixaDescontoMonetarioEscalonado.setPrDesconto(UtilJdbc.getBigDecimal(resultSet, "pr_desconto"));
                    descontoMonetarioEscalonado.addFaixa(faixaDescontoMonetarioEscalonado);
                }
            }
        } catch (SQLException exception) {
            throw new SQLRuntimeException("DESCONTO MONETARIO ESCALONADO > buscarDescontoMonetarioPorPedido", exception);
        }

        // Still null when the query returned no rows.
        return descontoMonetarioEscalonado;
    }


}
