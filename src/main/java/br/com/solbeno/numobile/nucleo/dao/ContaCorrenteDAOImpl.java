/*
 * Loads current-account rows from the local database over JDBC and maps each row to a
 * ContaCorrente that holds a CorrentistaDTO. Both queries join cliente or vendedor according to
 * tipo_conta. The holder's name therefore comes from nm_cliente for 'C' and from nm_vendedor for
 * 'V', and any other code gives a null name. Each method opens its connection through Globais.tm
 * for the data source Globais.G.getDshf(), and try-with-resources closes the connection, statement
 * and result set. An SQLException is rethrown as an SQLRuntimeException that carries the method's
 * label.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IContaCorrenteDAO;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.CorrentistaDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.geosales.Nucleo.util.sql.SQLRuntimeException;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ContaCorrenteDAOImpl implements IContaCorrenteDAO {

    @Override
    public ArrayList<ContaCorrente> buscarContasCorrentes(Long cdUsuario) {

        // GERAR LOG NO ANDROID STUDIO
        Log.v("preparando a consulta ","CONTA CORRENTE > buscarTodasContasCorrentes");

        ArrayList<ContaCorrente> contasCorrentes = new ArrayList<>();

        // Only rows with ativa = 1 are returned. A row also matches when its cd_usuario equals the
        // code of one vendedor row picked by LIMIT 1 with no ORDER BY, so the database decides
        // which code that is. For example, with cdUsuario 15 and 7 as the picked vendedor code,
        // the active accounts of both 15 and 7 come back. tipo_conta is not filtered, so accounts
        // of either type with those codes match.
        String sql = " SELECT   "
                + "   cd_usuario   AS cdUsuario, "
                + "   CASE tipo_conta "
                + "        WHEN 'V' THEN v.nm_vendedor "
                + "        WHEN 'C' THEN c.nm_cliente "
                + "   END   AS nomeCorrentista, "
                + "   cc.tipo_conta   AS tipoConta, "
                + "   cc.vr_limite_credito   AS vrLimiteCredito, "
                + "   cc.id_debitar_bonificacoes   AS idDebitarBonificacoes, "
                + "   cc.id_acumular_creditos   AS idAcumularCreditos, "
                + "   cc.ativa   AS ativa, "
                + "   cc.id_movimenta_fora_faixa   AS idMovimentaForaFaixa "
                + " FROM conta_corrente cc "
                + " LEFT JOIN cliente c ON cc.cd_usuario = c.cd_cliente AND cc.tipo_conta = 'C' "
                + " LEFT JOIN vendedor v ON cc.cd_usuario = v.cd_vendedor AND cc.tipo_conta = 'V' "
                + " WHERE "
                + " cc.ativa = 1"
                + " AND ( "
                + " cc.cd_usuario = ? "
                + " OR cc.cd_usuario IN ( SELECT cd_vendedor FROM VENDEDOR limit 1 ) "
                + ") ";
        try(
                Connection con = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = con.prepareStatement(sql);
        ) {

            // cdUsuario is unboxed here, so a null value throws NullPointerException before the
            // query runs.
            pstmt.setLong(1 , cdUsuario);

            try(ResultSet rs = pstmt.executeQuery();){
                while (rs.next()) {
                    CorrentistaDTO correntistaDTO = new CorrentistaDTO();
                    correntistaDTO.setCodigo(UtilJdbc.getInteger(rs,"cdUsuario"));
                    correntistaDTO.setNomeCorrentista(rs.getString("nomeCorrentista"));
                    correntistaDTO.setTipoConta(TipoConta.getTipoContaFromSigla(rs.getString("tipoConta")));

                    ContaCorrente cc = new ContaCorrente();
                    cc.setCorrentista(correntistaDTO);
                    // ativa is stored as an integer: 1 maps to true and any other value to false.
                    // The WHERE clause already keeps only 1, so every account built here is
                    // active.
                    cc.setAtiva(rs.getInt("ativa") == 1);
                    cc.setBonificao(rs.getString("idDebitarBonificacoes"));
                    cc.setAcumulaLimite(rs.getString("idAcumularCreditos"));
                    cc.setLimite(UtilJdbc.getBigDecimal(rs,"vrLimiteCredito"));
                    cc.setMovimentaForaFaixa(rs.getString("idMovimentaForaFaixa"));

                    contasCorrentes.add(cc);
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("CONTA CORRENTE > buscarTodasContasCorrentes ", e);
        }
        // The list is empty, never null, when no account matches.
        return contasCorrentes;
    }

    @Override
    public ContaCorrente buscarContaCorrentePorCodigo(Integer cdUsuario, String tipoConta){

        // GERAR LOG NO ANDROID STUDIO
        Log.v("preparando a consulta ","CONTA CORRENTE > buscarContaCorrentePorCodigo");
        ContaCorrente contaCorrente = null;

        // The placeholder pair (? is null or tipo_conta = ?) makes the type optional. With code 15
        // and tipoConta null, every account with code 15 matches whatever its type, while "V"
        // keeps only the vendedor account. Unlike the search above, inactive accounts are
        // included.
        String sql =
                " SELECT   " +
                        "   cd_usuario   AS cdUsuario, " +
                        "   CASE tipo_conta " +
                        "        WHEN 'V' THEN v.nm_vendedor " +
                        "        WHEN 'C' THEN c.nm_cliente " +
                        "   END   AS nomeCorrentista, " +
                        "   cc.tipo_conta   AS tipoConta, " +
                        "   cc.vr_limite_credito   AS vrLimiteCredito, " +
                        "   cc.id_debitar_bonificacoes   AS idDebitarBonificacoes, " +
                        "   cc.id_acumular_creditos   AS idAcumularCreditos, " +
                        "   cc.ativa   AS ativa, " +
                        "   cc.id_movimenta_fora_faixa   AS idMovimentaForaFaixa " +
                        " FROM conta_corrente cc " +
                        " LEFT JOIN cliente c ON cc.cd_usuario = c.cd_cliente AND cc.tipo_conta = 'C' " +
                        " LEFT JOIN vendedor v ON cc.cd_usuario = v.cd_vendedor AND cc.tipo_conta = 'V' " +
                        " WHERE cd_usuario = ? and (? is null or tipo_conta = ?)";

        try( Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(sql)
        ) {
            // cdUsuario is unboxed, so a null code throws NullPointerException.
            pstmt.setInt(1, cdUsuario);
            // The same tipoConta is bound to two placeholders because the optional-filter clause
            // uses it twice: once for the null test and once for the comparison.
            pstmt.setString(2,tipoConta);
            pstmt.setString(3 , tipoConta);

            try(ResultSet rs = pstmt.executeQuery();){
                // Only the first row is read. When tipoConta is null and both a 'C' and a 'V'
                // account share the code, the query has no ORDER BY, so it does not fix which of
                // them is returned.
                if (rs.next()) {
                    CorrentistaDTO correntista = new CorrentistaDTO();
                    correntista.setCodigo(UtilJdbc.getInteger(rs, "cdUsuario"));
                    correntista.setNomeCorrentista(rs.getString("nomeCorrentista"));
                    correntista.setTipoConta(TipoConta.getTipoContaFromSigla(rs.getString("tipoConta")));

                    contaCorrente = new ContaCorrente();
                    contaCorrente.setCorrentista(correntista);
                    contaCorrente.setAtiva(rs.getInt("ativa") == 1);
                    contaCorrente.setBonificao(rs.getString("idDebitarBonificacoes"));
                    contaCorrente.setAcumulaLimite(rs.getString("idAcumularCreditos"));
                    contaCorrente.setLimite(UtilJdbc.getBigDecimal(rs,"vrLimiteCredito"));
                    contaCorrente.setMovimentaForaFaixa(rs.getString("idMovimentaForaFaixa"));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("CONTA CORRENTE > buscarContaCorrentePorCodigo", e);
        }
        // Null when no account has the given code and type.
        return contaCorrente;
    }
}
