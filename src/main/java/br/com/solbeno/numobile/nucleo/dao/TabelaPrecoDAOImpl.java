/*
 * Reads price tables from the local database over JDBC: one table by code, the tables available to
 * a customer, and the restriction rows of a set of tables grouped per table. Each method opens its
 * own connection from the shared Globais.G transaction manager, binds parameters to a prepared
 * statement and maps the rows to entities or DTOs. Any SQLException is rethrown as
 * SQLRuntimeException tagged with the method name. No state is kept between calls.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.ITabelaPrecoDAO;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.dto.TabelaPrecoRestricaoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.util.sql.QueryBuilder;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TabelaPrecoDAOImpl implements ITabelaPrecoDAO {
    @Override
    public TabelaPreco buscarTabPrecoCompletoPorCodigo(final Integer cdTabPreco)
    {

            Log.v("preparando a consulta ", "TABELA PRECO > " + "buscarTabPrecoCompletoPorCodigo");

            // Try-with-resources closes the statement and connection even when the method returns
            // from inside the block.
            try (Connection cn = Globais.G.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement st = cn.prepareStatement(
                         " SELECT "
                                 + "   cd_tab_preco, " +
                                 "   trim(ds_tab_preco) AS ds_tab_preco, " +
                                 "   cd_tipo_moeda " +
                                 " FROM tabela_preco " +
                                 "WHERE cd_tab_preco = ?"


                 )
            ) {
                // Unboxing means a null cdTabPreco throws NullPointerException before the query
                // runs.
                st.setInt(1, cdTabPreco);
                try (ResultSet rs = st.executeQuery()) {
                    // Only the first matching row is read; with no match, control falls through to
                    // return null.
                    if (rs.next()) {

                        TabelaPreco tabelaPreco = new TabelaPreco();

                        // The code is taken from the argument, which equals the matched column
                        // value.
                        tabelaPreco.setCdTabPreco(cdTabPreco);
                        tabelaPreco.setDsTabPreco(rs.getString("ds_tab_preco"));
                        tabelaPreco.setCdTipoMoeda(UtilJdbc.getInteger(rs, "cd_tipo_moeda"));

                        return tabelaPreco;
                    }
                }

            } catch (SQLException e) {

                throw new SQLRuntimeException("TABELA PRECO > " + "buscarTabPrecoCompletoPorCodigo", e);

            }
            // Null signals that no table has this code.
            return null;

    }

    @Override
    public ArrayList<TabelaPreco> buscarTabelasPrecosPorCliente(final Cliente cliente) {

            Log.v("preparando a consulta ", "TABELA PRECO > " + "buscarTabelasPrecosPorCliente");

            ArrayList<TabelaPreco> result = new ArrayList<>();

            String sqlFiltro;

            // Regular customers get tables linked through their sales organizations or through an
            // active customer portfolio, with UNION removing duplicates. Prospects get the tables
            // configured for their person type in the prospect sales parameters.
            boolean isProspect = cliente.isProspect();
            if (!isProspect) {

                // This filter has two placeholders, and both receive the customer code below.
                sqlFiltro = " SELECT "
                        + "    DISTINCT "
                        + "    cd_tab_preco "
                        + "  FROM org_venda_cliente "
                        + " WHERE "
                        + "    cd_cliente = ? "
                        + " UNION "
                        + " SELECT DISTINCT "
                        + "    cd_tab_preco "
                        + " FROM carteira_cliente cc "
                        + " INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente "
                        + " INNER JOIN vinculacao_carteira_cliente_tab_preco vctp ON vctp.cd_carteira_cliente = cc.cd_carteira_cliente "
                        + " WHERE "
                        + " 	 cd_cliente = ? " +
                        " 	 AND cc.ativo = 1 ";

            } else {

                sqlFiltro = " SELECT "
                        + "    cd_tab_preco "
                        + "  FROM parametros_venda_prospect "
                        + " WHERE "
                        + "    ds_tipo_pessoa = ? ";

            }

            // The chosen filter becomes a CTE. EXISTS returns each tabela_preco row at most once,
            // even when the filter repeats a code, as the prospect query may since it has no
            // DISTINCT.
            try (Connection cn = Globais.G.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement st = cn.prepareStatement(
                         " WITH org_venda_cliente_ou_param_venda_prospect AS ( "
                                 + sqlFiltro
                                 + " ) "
                                 + " SELECT "
                                 + "    tp.cd_tab_preco AS [cd_tab_preco], "
                                 + "    trim(ds_tab_preco) AS [ds_tab_preco] "
                                 + " FROM tabela_preco tp "
                                 + " WHERE "
                                 + "     EXISTS ( "
                                 + "         SELECT 1 "
                                 + "         FROM org_venda_cliente_ou_param_venda_prospect ovc "
                                 + "         WHERE tp.cd_tab_preco = ovc.cd_tab_preco "
                                 + "         LIMIT 1 "
                                 + "     ) "

                 );
            ) {
                // The bindings must match the filter chosen above: two parameters for customers,
                // one for prospects. isProspect is read again here, so it must return the same
                // value as before.
                if (!cliente.isProspect()) {

                    st.setInt(1, cliente.getCdCliente());
                    st.setInt(2, cliente.getCdCliente());

                } else {

                    // The person type key is compared with ds_tipo_pessoa.
                    st.setString(1, cliente.getTipoPessoaCliente().getKey());

                }
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {

                        final TabelaPreco tabelaPreco = new TabelaPreco();
                        tabelaPreco.setCdTabPreco(rs.getInt("cd_tab_preco"));
                        tabelaPreco.setDsTabPreco(rs.getString("ds_tab_preco"));
                        result.add(tabelaPreco);

                    }
                }

            } catch (SQLException e) {

                throw new SQLRuntimeException("TABELA PRECO > " + "buscarTabelasPrecosPorCliente", e);

            }

            // The list is empty, never null, when no table matches.
            return result;

    }

    @Override
    public ArrayList<TabelaPrecoRestricaoDTO> buscarRestricoesTabelasPrecos(final Set<Integer> cdTabPrecos) {

            Log.v("preparando a consulta ", "TABELA PRECO > " + "buscarRestricoesTabelasPrecos");

            // Keyed by table code, so all restriction rows of one table gather into a single DTO.
            final HashMap<Integer, TabelaPrecoRestricaoDTO> result = new HashMap<>();

            // The IN list comes from QueryBuilder and must hold one placeholder per set element,
            // because the loop below binds exactly one value per element.
            try (Connection cn = Globais.G.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement st = cn.prepareStatement(
                         " SELECT "
                                 + "   cd_tab_preco, "
                                 + "   cd_org_venda, "
                                 + "   cd_canal, "
                                 + "   cd_praca "
                                 + " FROM tab_preco_restricao "
                                 + " WHERE "
                                 + "   cd_tab_preco IN "
                                 + QueryBuilder.toSqlInParams(cdTabPrecos)
                                 + " ORDER BY cd_tab_preco "
                 );
            ) {

                // JDBC parameter indexes start at 1.
                int i = 1;

                for (final Integer cd : cdTabPrecos) {
                    // Values are bound in the set's iteration order. A null element throws
                    // NullPointerException on unboxing.
                    st.setInt(i++, cd);
                }

                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {

                        // The first row of a code creates its DTO, and later rows reuse it. For
                        // example, rows (5,A,1,2), (5,B,3,4) and (7,C,1,1) give two DTOs, with
                        // table 5 holding two triples and table 7 one.
                        final TabelaPrecoRestricaoDTO tprDTO = result.computeIfAbsent(rs.getInt("cd_tab_preco"), cdTabPreco -> {
                              TabelaPrecoRestricaoDTO dto = new TabelaPrecoRestricaoDTO();
                              dto.setCodTabPreco(cdTabPreco);
                              dto.setRestricoes(new ArrayList<>());
                              return dto;
                        });

                        // Under JDBC, getInt returns 0 when cd_canal or cd_praca is SQL NULL.
                        tprDTO.getRestricoes().add(
                                new TripleDTO(
                                        rs.getString("cd_org_venda"),
                                        rs.getInt("cd_canal"),
                                        rs.getInt("cd_praca")
                                )
                        );

                    }
                    // HashMap iteration order is unspecified, so the ORDER BY does not fix the
                    // order of the returned list. Tables with no restriction rows do not appear.
                    return new ArrayList<TabelaPrecoRestricaoDTO>(result.values());

                }

            } catch (SQLException e) {
                // The method name in the message identifies which query failed.
                throw new SQLRuntimeException("TABELA PRECO > " + "buscarRestricoesTabelasPrecos", e);
            }

    }

}
