/*
 * Reads the mandatory field names from campo_contexto for a given set of contexts and returns them
 * grouped by context. The requested context keys become an inline UNION ALL table used as a CTE,
 * which is joined to campo_contexto and filtered on obrigatorio = 1. Each row becomes a
 * CampoContexto paired with its Contexto. The pairs are grouped into a HashMap of lists only after
 * the connection has been closed.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.ICampoContextoDAO;
import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class CampoContextoDAOImpl implements ICampoContextoDAO {

    @Override
    public HashMap<Contexto, ArrayList<CampoContexto>> buscarNomeCamposObrigatoriosPor(List<Contexto> contextos) {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarNomeCamposObrigatoriosPor");

        // Flat list of (context, field) pairs, filled while the result set is open and grouped at
        // the end.
        final ArrayList<Pair<Contexto, CampoContexto>> _retorno = new ArrayList<>();

        // monta uma tabela com os códigos de contexto informados, usada na CTE abaixo
        String _sqlContexto = contextos.stream()
                .map(Contexto::getKey)
                .map(cdContexto->" SELECT " +cdContexto+ " AS cd_contexto ")
                .collect(Collectors.joining(" UNION ALL "));

        try (
                Connection _connection = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = _connection.prepareStatement(
                        " WITH _contexto AS ( "+_sqlContexto+" )" +
                                "  SELECT" +
                                "    cc.cd_contexto AS [cd_contexto]," +
                                "    cc.nm_campo    AS [nm_campo_contexto]" +
                                "  FROM campo_contexto cc" +
                                "  INNER JOIN _contexto c ON c.cd_contexto = cc.cd_contexto" +
                                "  WHERE obrigatorio = 1 ")
        ) {
            try (ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    // Contexto.get turns the stored integer code back into the enum, and that same
                    // value is both the map key and the entity's context.
                    Contexto cdContexto = Contexto.get(rs.getInt("cd_contexto"));
                    CampoContexto campoContexto = new CampoContexto();
                    campoContexto.setContexto(cdContexto);
                    campoContexto.setNmCampo(rs.getString("nm_campo_contexto"));
                    _retorno.add(Pair.getPair(cdContexto, campoContexto));
                }

            }

        } catch (SQLException e) {
            // Rethrown as the unchecked SQLRuntimeException, so callers never handle a checked
            // SQLException.
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarNomeCamposObrigatoriosPor", e);
        }

        // Contexts with no mandatory field get no entry at all rather than an empty list; values
        // are ArrayLists in a HashMap to match the declared return type.
        return _retorno.stream()
                .collect(Collectors.groupingBy(
                                    Pair::getKey,
                                    HashMap::new,
                                    Collectors.mapping(Pair::getValue, Collectors.toCollection(ArrayList::new))
                                )
                );
    }

}
