/*
 * Issues temporary negative codes for new records and records each one, with the name of its
 * entity, in the local table __codigos_usados. A lazily created singleton exposes geraNovoCodigo,
 * which reads the smallest stored code and picks the next lower negative value. It then inserts
 * that value and returns it. SQL errors are rethrown as the unchecked SQLRuntimeException.
 */
package br.com.solbeno.numobile.dao;

import android.util.Log;

import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CodigoNovoDAO {
    private static CodigoNovoDAO instance;

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public static CodigoNovoDAO getInstance() {
      if (instance == null)
        instance = new CodigoNovoDAO();

      return instance;
    }

    private CodigoNovoDAO(){}

    /** Gera um código negativo, abaixo do menor já usado, e o registra na tabela local __codigos_usados */
    public long geraNovoCodigo(String entidade) {
        Log.v("preparando a consulta ", "CODIGO NOVO > geraNovoCodigo");

        // The connection, the MIN query and the named INSERT share one try-with-resources, so all
        // three are closed both on return and when an exception is thrown.
        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = con.prepareStatement("SELECT MIN(CAST(codigo AS INTEGER)) FROM __codigos_usados");
             PstmtNamedSugar prepareCodigo = new PstmtNamedSugar("INSERT INTO __codigos_usados " +
                    "   (codigo, entidade, cd_pacote, dt_insercao, enviado) " +
                    " VALUES " +
                    "   (:codigo, :entidade, :cd_pacote, datetime('now'), 0)", con)) {
            long codigo;

            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    long menor = rs.getLong(1);
                    // MIN over an empty table yields NULL, which getLong reads as 0, so the first
                    // code is -1. If the smallest stored code is -5, the new one is -6. If it is 0
                    // or positive, such as 7, the code falls back to -1.
                    codigo = menor < 0 ? menor - 1 : -1;
                } else {
                    codigo = -1;
                }
            }

            // Only codigo and entidade go into the map; dt_insercao and enviado are fixed in the
            // SQL text itself.
            Map<String, Object> params = new HashMap<>();
            params.put("codigo", codigo);
            params.put("entidade", entidade);
            prepareCodigo.prepareParams(params);
            prepareCodigo.getStatement().executeUpdate();

            Log.v("resultado ", "inseriu o novo código " + codigo + " relativo à entidade " + entidade);
            return codigo;
        } catch (SQLException ex) {
            throw new SQLRuntimeException("CODIGO NOVO > geraNovoCodigo", ex);
        }
    }
}
