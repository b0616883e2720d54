/*
 * Looks up the maximum discount percentages that apply to an order's customer by financial
 * classification, returns them in priority order, and fills in their product families. A first
 * query gathers active, unexpired rules aimed either at the customer itself (priority 1) or at the
 * customer's group (priority 2). Only when that query yields nothing does a second query look for
 * rules keyed by sales organisation, customer classification and sales channel (priority 3). Both
 * queries map rows the same way into one shared list, each on its own connection that is closed
 * before the next step. The finished list is then passed to FamiliaProdutoNgc, which receives the
 * code-only families.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.dao.IDescontoClienteClassificacaoFinanceiraDAO;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoClienteFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.stream.Stream;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Optional;

@SuppressWarnings("DuplicatedCode")
public class DescontoClienteClassificacaoFinanceiraDAOImpl implements IDescontoClienteClassificacaoFinanceiraDAO {

    /**
     * Returns an empty list, never null, when no scenario matches; any SQL failure surfaces as an
     * unchecked SQLRuntimeException.
     */
    @Override
    public ArrayList<ClassificacaoClienteFinanceiro> buscarClassificacaoClienteFinanceiroPorPedido(Pedido pedido) {
        Log.v("preparando a consulta ", "DESCONTOCLIENTECLASSIFICACAOFINANCEIRA > buscarClassificacaoClienteFinanceiroPorPedido");
        ArrayList<ClassificacaoClienteFinanceiro> listReturn = new ArrayList<>();
        // Rows without a validity date count as still valid but get prioridade_dt_validate 2,
        // because NULL >= date('now') is not true and falls into ELSE; dated rows get 1. With
        // ORDER BY prioridade, prioridade_dt_validate, dt_validade, a customer rule expiring next
        // month comes before an undated customer rule, and both come before any group rule. The
        // customer branch requires org and group to be empty, and the group branch requires
        // customer and org to be empty.
        String sql =
            " ;WITH desconto_classificacao_cliente AS ( " +
            " \tSELECT " +
            " \t\tcd_desconto_cliente_classificacao_financeira, " +
            " \t\tcd_cliente, " +
            " \t\tcd_grupo_cliente, " +
            " \t\tcd_classificacao_cliente, " +
            " \t\tcd_org_venda, " +
            " \t\tcd_canal_venda, " +
            " \t\tcd_familia_produto, " +
            " \t\tpr_max_desc, " +
            " \t\tdt_validade, " +
            " \t\tfixo " +
            " \tFROM desconto_cliente_classificacao_financeira " +
            " \tWHERE " +
            " \t\tativo = 1 " +
            " \t\tAND (dt_validade IS NULL OR dt_validade >= date('now')) " +
            " ), descontos_classificacao_validos_filtrados AS ( " +
            " \tSELECT " +
            " \t\tcd_desconto_cliente_classificacao_financeira, " +
            " \t\tcd_familia_produto, " +
            " \t\tdt_validade, " +
            " \t\tpr_max_desc, " +
            " \t\tfixo, " +
            " \t\t1 prioridade, " +
            " \t\tCASE " +
            " \t\t\tWHEN dt_validade >= date('now') THEN 1 " +
            " \t\t\tELSE 2 " +
            " \t\tEND AS prioridade_dt_validate " +
            " \tFROM desconto_classificacao_cliente " +
            " \tWHERE " +
            " \t\tcd_org_venda IS NULL AND cd_grupo_cliente IS NULL " +
            " \t\tAND cd_cliente = :cliente.key " +
            " \tUNION ALL " +
            " \tSELECT " +
            " \t\tcd_desconto_cliente_classificacao_financeira, " +
            " \t\tcd_familia_produto, " +
            " \t\tdt_validade, " +
            " \t\tpr_max_desc, " +
            " \t\tfixo, " +
            " \t\t2 prioridade, " +
            " \t\tCASE " +
            " \t\t\tWHEN dt_validade >= date('now') THEN 1 " +
            " \t\t\tELSE 2 " +
            " \t\tEND AS prioridade_dt_validate " +
            " \tFROM desconto_classificacao_cliente " +
            " \tWHERE " +
            " \t\tcd_cliente IS NULL AND cd_org_venda IS NULL " +
            " \t\tAND cd_grupo_cliente = :cliente.grupoCliente.key " +
            " ) " +
            " SELECT " +
            " \tcd_desconto_cliente_classificacao_financeira, " +
            " \tcd_familia_produto, " +
            " \tpr_max_desc, " +
            " \tfixo, " +
            " \tprioridade, " +
            " \tprioridade_dt_validate " +
            " FROM descontos_classificacao_validos_filtrados " +
            " ORDER BY prioridade, prioridade_dt_validate, dt_validade ";

        // The placeholders are written as paths into the order (cliente.key,
        // cliente.grupoCliente.key), and prepareParams is handed that order; try-with-resources
        // closes the statement and connection even when mapping throws.
        try (Connection connection = Globais.G.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar consulta = new PstmtNamedSugar(sql, connection).prepareParams(pedido)) {

            try (ResultSet resultSet = consulta.getStatement().executeQuery()) {
                while (resultSet.next()) {
                    ClassificacaoClienteFinanceiro classificacaoClienteFinanceiro = new ClassificacaoClienteFinanceiro();

                    classificacaoClienteFinanceiro.setCodigo(resultSet.getInt("cd_desconto_cliente_classificacao_financeira"));
                    classificacaoClienteFinanceiro.setPercentualMax(UtilJdbc.getBigDecimal(resultSet, "pr_max_desc"));
                    // Only the family code is known at this point; the entry's family is set again
                    // by the hydration step before the method returns.
                    classificacaoClienteFinanceiro.setFamiliaProduto(new FamiliaProduto(UtilJdbc.getInteger(resultSet, "cd_familia_produto")));
                    // getInt returns 0 for SQL NULL, so a NULL fixo reads as false, as does any
                    // value other than 1.
                    classificacaoClienteFinanceiro.setFixo(resultSet.getInt("fixo") == 1);

                    listReturn.add(classificacaoClienteFinanceiro);
                }
            }
        } catch (SQLException exception) {
            // The checked SQLException is rethrown unchecked, so on failure the partly filled list
            // is never returned.
            throw new SQLRuntimeException("DESCONTOCLIENTECLASSIFICACAOFINANCEIRA > buscarClassificacaoClienteFinanceiroPorPedido", exception);
        }


        //caso não tenha encontrado um desconto, iremos buscar o cenário 3
        if (listReturn.isEmpty()) {

            // This fallback runs only when neither the customer branch nor the group branch
            // produced a row. It matches rules with no customer and no group whose org,
            // classification and channel all equal the order's. Every row here therefore has
            // priority 3, and the ordering reduces to dated before undated, then earliest expiry
            // first.
            sql =
                " ;WITH descontos_classificacao_validos_filtrados AS ( " +
                " \tSELECT " +
                " \t\tcd_desconto_cliente_classificacao_financeira, " +
                " \t\tcd_cliente, " +
                " \t\tcd_grupo_cliente, " +
                " \t\tcd_classificacao_cliente, " +
                " \t\tcd_org_venda, " +
                " \t\tcd_canal_venda, " +
                " \t\tcd_familia_produto, " +
                " \t\tpr_max_desc, " +
                " \t\tdt_validade, " +
                " \t\tfixo " +
                " \tFROM desconto_cliente_classificacao_financeira " +
                " \tWHERE " +
                " \t\tativo = 1 " +
                " \t\tAND (dt_validade IS NULL OR dt_validade >= date('now')) " +
                " ) " +
                " SELECT " +
                " \tcd_desconto_cliente_classificacao_financeira, " +
                " \tcd_familia_produto, " +
                " \tpr_max_desc, " +
                " \tfixo, " +
                " \t3 AS prioridade, " +
                " \tCASE " +
                " \t\tWHEN dt_validade >= date('now') THEN 1 " +
                " \t\tELSE 2 " +
                " \tEND AS prioridade_dt_validate " +
                " FROM descontos_classificacao_validos_filtrados " +
                " WHERE " +
                " \tcd_cliente IS NULL AND cd_grupo_cliente IS NULL " +
                " \tAND cd_org_venda = :orgVenda.key " +
                " \tAND cd_classificacao_cliente = :cliente.classificacaoCliente.key " +
                " \tAND cd_canal_venda = :canalVenda.key " +
                " ORDER BY prioridade, prioridade_dt_validate, dt_validade ";

            // A fresh connection is taken because the first one was closed when its try block
            // ended.
            try (Connection connection = Globais.G.tm.getConnection(Globais.G.getDshf());
                 PstmtNamedSugar cenario3 = new PstmtNamedSugar(sql, connection).prepareParams(pedido)) {
                try (ResultSet resultSet = cenario3.getStatement().executeQuery()) {
                    while (resultSet.next()) {
                        ClassificacaoClienteFinanceiro classificacaoClienteFinanceiro = new ClassificacaoClienteFinanceiro();
                        classificacaoClienteFinanceiro.setCodigo(resultSet.getInt("cd_desconto_cliente_classificacao_financeira"));
                        classificacaoClienteFinanceiro.setPercentualMax(UtilJdbc.getBigDecimal(resultSet, "pr_max_desc"));
                        classificacaoClienteFinanceiro.setFamiliaProduto(new FamiliaProduto(UtilJdbc.getInteger(resultSet, "cd_familia_produto")));
                        classificacaoClienteFinanceiro.setFixo(resultSet.getInt("fixo") == 1);
                        listReturn.add(classificacaoClienteFinanceiro);
                    }
                }
            } catch (SQLException exception) {
                throw new SQLRuntimeException("DESCONTOCLIENTECLASSIFICACAOFINANCEIRA > buscarClassificacaoClienteFinanceiroPorPedido", exception);
            }
        }

        //hidratando a família dos descontos encontrados
        FamiliaProdutoNgc
            .getInstance()
            .hidratarFamilias(
                new Stream<>(listReturn),
                c -> Optional.of(c).map(ClassificacaoClienteFinanceiro::getFamiliaProduto).map(FamiliaProduto::getCdFamilia).orElse(null),
                (c, f) -> c.setFamiliaProduto(f)
            );
        // By this point the list has gone through hidratarFamilias with a key extractor and a
        // setter. The extractor yields null when an entry has no family or no family code, and the
        // setter stores the family it is given.
        return listReturn;
    }

}
