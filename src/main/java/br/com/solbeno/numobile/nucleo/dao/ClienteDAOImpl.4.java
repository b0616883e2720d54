package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClienteDAOImpl implements IClienteMDAO {

    @Override
    public Endereco buscarEnderecoCliente(String cd, String tp, Integer cl) {
        try {
            Log.v("preparando a consulta ","CLIENTE > buscarEnderecoCliente");
            Endereco endereco = null;

            // With the left join, every column falls back to the cliente row when no
            // endereco_pedido row matches, and cd_endereco then reads '0'. Passing "0" as cd
            // therefore returns the client's own address, but only when the client has no
            // endereco_pedido row of type tp or 'A'. Otherwise each such row comes back on its
            // own.
            String consultaSQL = " SELECT" +
                    "    COALESCE(ep.cd_endereco, '0')                    AS cd_endereco," +
                    "    COALESCE(ep.ds_endereco, c.ds_endereco)          AS ds_endereco," +
                    "    COALESCE(ep.nr_endereco, c.nr_endereco)          AS nr_endereco," +
                    "    COALESCE(ep.nm_complemento, c.nr_endereco_compl) AS nr_endereco_compl," +
                    "    COALESCE(ep.cd_cidade, c.nm_cidade)              AS nm_cidade," +
                    "    COALESCE(ep.nm_estado, c.nm_estado)              AS nm_estado," +
                    "    COALESCE(ep.nr_cep, c.nr_cep)                    AS nr_cep," +
                    "    COALESCE(ep.nr_telefone, c.nr_telefone)          AS nr_telefone," +
                    "    COALESCE(ep.nm_bairro, c.nm_bairro)              AS nm_bairro" +
                    "  FROM cliente c" +
                    "  LEFT JOIN endereco_pedido ep ON ( c.cd_cliente = ep.cd_cliente AND" +
                    " ( ep.ds_tipo_endereco = :tipoEndereco OR ep.ds_tipo_endereco = 'A' ) )" +
                    "  WHERE COALESCE(ep.cd_endereco, '0') = :codEndereco AND c.cd_cliente = :codCliente ";

            try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                 PstmtNamedSugar psns = new PstmtNamedSugar(consultaSQL, conn)) {

                // The keys must match the :names in consultaSQL exactly. cl is bound as an Integer
                // here, while isProspectPorCdCliente takes a Long.
                Map<String, Object> parametros = new HashMap<>();
                parametros.put("tipoEndereco", tp);
                parametros.put("codEndereco", cd);
                parametros.put("codCliente", cl);
                psns.prepareParams(parametros);

                try (ResultSet rs = psns.getStatement().executeQuery()) {

                    // Only the first row is read, and null is returned when nothing matches.
                    if (rs.next()) {

                        endereco = new Endereco();
                        endereco.setCdEndereco(rs.getString("cd_endereco"));
                        endereco.setDsEndereco(rs.getString("ds_endereco"));
                        endereco.setNrEndereco(rs.getString("nr_endereco"));
                        endereco.setNrEnderecoCompl(rs.getString("nr_endereco_compl"));
                        endereco.setNmCidade(rs.getString("nm_cidade"));
                        endereco.setNmEstado(rs.getString("nm_estado"));
                        endereco.setNrCep(rs.getString("nr_cep"));
                        endereco.setNrTelefone(rs.getString("nr_telefone"));
                        endereco.setNmBairro(rs.getString("nm_bairro"));

                    }
                }

            } catch (SQLException e) {

                // The checked SQLException is wrapped in an unchecked one so the interface method
                // needs no throws clause.
                throw new SQLRuntimeException(
                        "CLIENTE > buscarEnderecoCliente", e);

            }

            return endereco;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean isProspectPorCdCliente(Long cdCliente) {
        try {
            Log.v("preparando a consulta ","CLIENTE > isProspectPorCdCliente");
            boolean ehProspect = false;

            // is_prospect is 1 only when origem is 'CLIENTE_APROVACAO'. A client missing from
            // vw_clientes leaves ehProspect false.
            String sql = " SELECT    CASE        c.origem WHEN 'CLIENTE_APROVACAO' THEN 1        ELSE 0    END                   AS [is_prospect]  FROM vw_clientes c  WHERE    c.cd_cliente = ? ";

            try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement pstmt = conn.prepareStatement(sql))
            {
                // A null cdCliente throws NullPointerException here, before any query runs.
                pstmt.setLong(1, cdCliente.longValue());
                try (ResultSet rs = pstmt.executeQuery())
                {
                    if (rs.next())
                    {
                        ehProspect = (rs.getInt("is_prospect") == 1);
                    }
                }
            }
            catch (SQLException e)
            {
                throw new SQLRuntimeException("CLIENTE > isProspectPorCdCliente", e);
            }
            return ehProspect;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public ArrayList<SetorVenda> buscarTodosSetoresVenda() {
        try {
            Log.v("preparando a consulta ","CLIENTEPROSPECT > buscarTodosSetoresVenda");
            ArrayList<SetorVenda> lista = new ArrayList<>();
            String sql = " SELECT    cd_setor,    ds_setor  FROM setor_venda";

            // The connection, statement and result set are closed in reverse order even when
            // mapping throws.
            try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                 PreparedStatement pstmt = conn.prepareStatement(sql);
                 ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    // getInt yields 0 for a NULL cd_setor, so such a sector is built with code 0.
                    lista.add(new SetorVenda(Integer.valueOf(rs.getInt("cd_setor")), rs.getString("ds_setor")));
                }
            } catch (SQLException e) {
                throw new SQLRuntimeException("CLIENTEPROSPECT > buscarTodosSetoresVenda", e);
            }
            return lista;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public ArrayList<Regiao> buscarRegioes() {
        return new ArrayList<Regiao>();
    }

}
