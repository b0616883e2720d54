/*
 * Reads seller data from the local SQL database: one seller by code with its bloqueio flag,
 * deadline and interest rate, the sellers linked to a client, and a default seller. Each method
 * opens its own connection through Globais, binds positional parameters and closes everything with
 * try-with-resources. Each rethrows SQLException as SQLRuntimeException tagged with the method
 * name.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IVendedorMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VendedorDAOImpl implements IVendedorMDAO {

    /**
     * Returns the seller with the given code, or null when no row matches. setInt unboxes
     * cdVendedor, so a null code throws NullPointerException before the query runs.
     */
    @Override
    public Vendedor buscarVendedorCompletoPorCodigo(Integer cdVendedor) {
        Log.v("preparando a consulta ", "VENDEDOR > buscarVendedorCompletoPorCodigo");

        // A new formatter is made on each call and captured by the lambda below, where it renders
        // dt_prazo as year-month-day text.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");

        try (Connection sqliteCon = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = sqliteCon.prepareStatement(
                     " SELECT " +
                             "   cd_vendedor, " +
                             "   nm_vendedor, " +
                             "   id_bloqueio_faixa, " +
                             "   dt_prazo, " +
                             "   pr_juros " +
                             " FROM vendedor " +
                             " WHERE " +
                             "   cd_vendedor = ? "
             )
        ){
            ps.setInt(1, cdVendedor);

            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    Vendedor vendedor = new Vendedor();
                    vendedor.setCodigo(rs.getInt("cd_vendedor"));
                    vendedor.setNome(rs.getString("nm_vendedor"));
                    // The flag is true only for 'S' in either case; 'N', any other text and NULL
                    // all give false, because equalsIgnoreCase(null) returns false.
                    vendedor.setBloqueioFaixa("S".equalsIgnoreCase(rs.getString("id_bloqueio_faixa")));
                    // A NULL deadline stays null. Otherwise the SQL date is formatted as
                    // yyyy-MM-dd and rebuilt as an interop Date declared with the matching YMD
                    // format.
                    vendedor.setDtPrazo(Toolbox.getIfNotNull(rs.getDate("dt_prazo"), data -> new br.com.solbeno.geosales.Nucleo.interop.types.Date(iso.format(data), DateFormat.YMD)));
                    vendedor.setPrJuros(UtilJdbc.getBigDecimal(rs, "pr_juros"));
                    return vendedor;
                }

                return null;
            }

        } catch (SQLException sqle) {
            throw new SQLRuntimeException("VENDEDOR > buscarVendedorCompletoPorCodigo", sqle);
        }
    }

    /**
     * Lists the sellers linked to a client from the vendedor table; EXISTS does not multiply rows,
     * so each vendedor row appears at most once. For a regular client the candidates are the
     * sellers in org_venda_cliente for that client, plus the seller from the scalar subquery over
     * vendedor (the first row it yields) when the client is bound to an active portfolio (ativo =
     * 1). For a prospect the candidates are the sellers set in parametros_venda_prospect for the
     * client's person type.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public ArrayList<Vendedor> buscarVendedoresPorCliente(Cliente cliente) {
        Log.v("preparando a consulta ", "VENDEDOR > buscarVendedoresPorCliente");

        ArrayList<Vendedor> listaVendedores = new ArrayList<>();
        // The flag is read once to build the SQL text, and the binding below calls isProspect()
        // again. Both must agree, because the regular text has two placeholders and the prospect
        // text has one.
        boolean prospect = cliente.isProspect();

        try (Connection sqliteCon = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = sqliteCon.prepareStatement(
                    " WITH org_venda_cliente_ou_param_venda_prospect AS ( " +
                        (!prospect ?
                            " SELECT " +
                            "   DISTINCT " +
                            "   cd_vendedor " +
                            " FROM org_venda_cliente " +
                            " WHERE " +
                            "   cd_cliente = ? " +
                            " UNION " +
                            " SELECT " +
                            "   DISTINCT " +
                            "   (SELECT cd_vendedor FROM vendedor) AS cd_vendedor " +
                            " FROM carteira_cliente cc " +
                            " INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente " +
                            " WHERE " +
                            "   vcc.cd_cliente = ? AND cc.ativo = 1 "
                        : " SELECT " +
                                "   cd_vendedor " +
                                " FROM parametros_venda_prospect " +
                                " WHERE " +
                                "   ds_tipo_pessoa = ? "
                        ) +
                    " ) " +
                    " SELECT " +
                    "   v.cd_vendedor, " +
                    "   v.nm_vendedor " +
                    " FROM vendedor v " +
                    " WHERE " +
                    "     EXISTS ( " +
                    "         SELECT 1 FROM org_venda_cliente_ou_param_venda_prospect ovc WHERE v.cd_vendedor = ovc.cd_vendedor LIMIT 1 " +
                    "     ) "
             )
        ){

            // For example, regular client 10 binds 10 to both placeholders: once for
            // org_venda_cliente and once for vinculacao_carteira_cliente. A prospect binds only
            // the key of its person type.
            if(!cliente.isProspect()){
                ps.setInt(1, cliente.getCdCliente());
                ps.setInt(2, cliente.getCdCliente());
            }else{
                ps.setString(1, cliente.getTipoPessoaCliente().getKey());
            }

            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Vendedor vendedor = new Vendedor();
                    vendedor.setCodigo(rs.getInt("cd_vendedor"));
                    vendedor.setNome(rs.getString("nm_vendedor"));
                    listaVendedores.add(vendedor);
                }
            }

            return listaVendedores;

        } catch (SQLException sqle) {
            throw new SQLRuntimeException("VENDEDOR > buscarVendedoresPorCliente", sqle);
        }
    }

    /**
     * Returns the first row of the vendedor table as a DTO, or null when the table is empty. The
     * query has no ORDER BY, so this is whichever row the database yields first.
     */
    @Override
    public VendedorDTO buscarVendedorPadrao() {
        Log.v("preparando a consulta ", "VENDEDOR > buscarVendedorPadrao");

        try (Connection sqliteCon = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = sqliteCon.prepareStatement(
                     " SELECT " +
                             "   cd_vendedor, " +
                             "   nm_vendedor " +
                             " FROM vendedor "
             )
        ){
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return new VendedorDTO(rs.getInt("cd_vendedor"), rs.getString("nm_vendedor"));
                }
            }

            return null;

        } catch (SQLException sqle) {
            throw new SQLRuntimeException("VENDEDOR > buscarVendedorPadrao", sqle);
        }
    }

}
