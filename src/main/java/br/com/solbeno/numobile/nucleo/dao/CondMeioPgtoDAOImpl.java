/*
 * Lists the payment conditions referenced by at least one payment-means group item and maps each
 * one to a CondicaoPagamento holding its code and description.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.ICondMeioPgtoMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CondMeioPgtoDAOImpl implements ICondMeioPgtoMDAO {

    @Override
    public ArrayList<CondicaoPagamento> buscarTodasCondicoesPgto() {
        Log.v("preparando a consulta ", "CONDMEIOPGTO > buscarTodasCondicoesPgto");

        // Empty when no condition is referenced by any group item.
        final ArrayList<CondicaoPagamento> condicaoPagamentoArrayList = new ArrayList<>();
        // The inner join keeps only conditions that appear in item_grupo_mpgto, and DISTINCT
        // collapses repeats, so a condition used by three items yields one entry.
        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " SELECT" +
                                "    DISTINCT" +
                                "    cp.cd_cond_pgto," +
                                "    cp.ds_cond_pgto" +
                                "  FROM condicao_pagamento cp" +
                                "  INNER JOIN item_grupo_mpgto igmpto ON (cp.cd_cond_pgto = igmpto.cd_cond_pgto) ")
        ) {
            try (ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    condicaoPagamentoArrayList.add(new CondicaoPagamento(rs.getInt("cd_cond_pgto"),
                            rs.getString("ds_cond_pgto")));
                }

            }

        } catch (SQLException e) {
            // Rethrown unchecked so that callers never handle a checked SQLException.
            throw new SQLRuntimeException("CONDMEIOPGTO > buscarTodasCondicoesPgto", e);
        }

        return condicaoPagamentoArrayList;
    }

}
