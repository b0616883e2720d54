package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ClienteRota;
import br.com.solbeno.geosales.Nucleo.entity.Conta;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrgVendaCliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Referencia;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.Socio;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoCivil;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data attached to a client approval, keyed by cd_aprovacao, plus segmentation by code.
 * Every method opens its own connection and statement and closes them on return through
 * try-with-resources. Any SQLException is rethrown as the unchecked SQLRuntimeException, tagged
 * with the method name.
 */
public class ClienteDAOImpl implements IClienteMDAO
{
    @Override
    public Segmentacao buscarSegmentacao(final Integer cdSegmentacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarSegmentacao");

        // The connection and statement are declared in the same try, so both are closed even when
        // executeQuery or row mapping throws.
        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_segmentacao," +
                                                            "    ds_segmentacao" +
                                                            "  FROM segmentacao" +
                                                            "  WHERE" +
                                                            "    cd_segmentacao = ? ");)
        {
            // cdSegmentacao is auto-unboxed here, so a null argument throws NullPointerException
            // before the query runs.
            pstmt.setInt(1, cdSegmentacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                // Only the first row is used. cd_segmentacao is matched by equality, so further
                // rows would be ignored.
                if (rs.next())
                {
                    return new Segmentacao(rs.getInt("cd_segmentacao"),
                                           rs.getString("ds_segmentacao"));
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarSegmentacao", e); }

        // Reached only when no segmentation has this code. Callers get null, while the list
        // lookups return an empty list instead.
        return null;
    }

    @Override
    public List<Socio> buscarSocios(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarSocios");

        // SimpleDateFormat is not thread-safe, so a new one is made for each call and captured by
        // the row lambda instead of being shared in a field.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        List<Socio> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_socio," +
                                                            "    nm_socio," +
                                                            "    dt_nascimento," +
                                                            "    ds_nacionalidade," +
                                                            "    id_estado_civil," +
                                                            "    nr_cpf," +
                                                            "    ds_email," +
                                                            "    ds_telefone," +
                                                            "    ds_cargo" +
                                                            "  FROM cliente_socio_aprovacao" +
                                                            "  WHERE    cd_aprovacao = ? ");)
        {
            // cdAprovacao is auto-unboxed, so it must not be null. The other lookups by
            // cd_aprovacao have the same precondition.
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    Socio socio = new Socio();

                    socio.setCdSocio(rs.getInt("cd_socio"));
                    socio.setNmSocio(rs.getString("nm_socio"));
                    // A NULL dt_nascimento comes back from getDate as null and is routed through
                    // getIfNotNull instead of going straight to sdf.format. A present date is
                    // rebuilt as text in the day-month-year order that DMY names, for example 7
                    // March 1980 becomes "07-03-1980".
                    socio.setDataNascimento(Toolbox.getIfNotNull(rs.getDate("dt_nascimento"), (Date rsDate) -> new br.com.solbeno.geosales.Nucleo.interop.types.Date(sdf.format(rsDate), DateFormat.DMY)));
                    socio.setNacionalidade(rs.getString("ds_nacionalidade"));
                    // The stored key is turned into the enum here. Whatever getEstadoCivilFromKey
                    // does with NULL or unknown keys is passed on unchanged.
                    socio.setEstadoCivil(EstadoCivil.getEstadoCivilFromKey(rs.getString("id_estado_civil")));
                    socio.setNrCpf(rs.getString("nr_cpf"));
                    socio.setEmail(rs.getString("ds_email"));
                    socio.setTelefone(rs.getString("ds_telefone"));
                    socio.setCargo(rs.getString("ds_cargo"));

                    result.add(socio);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarSocios", e); }

        // This is never null. When the approval has no partners, the list is empty.
        return result;
    }

    @Override
    public List<Referencia> buscarReferencias(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarReferencias");

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        List<Referencia> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_referencia," +
                                                            "    nr_cnpj," +
                                                            "    nm_referencia," +
                                                            "    ds_endereco," +
                                                            "    nm_bairro," +
                                                            "    nm_cidade," +
                                                            "    nm_estado," +
                                                            "    nr_telefone," +
                                                            "    ds_funcao," +
                                                            "    ds_email," +
                                                            "    dt_nascimento" +
                                                            "  FROM cliente_referencias" +
                                                            "  WHERE    cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    Referencia referencia = new Referencia();

                    referencia.setCdReferencia(rs.getInt("cd_referencia"));
                    referencia.setNrCnpj(rs.getString("nr_cnpj"));
                    referencia.setNmReferencia(rs.getString("nm_referencia"));
                    referencia.setNrCnpj(rs.getString("nr_cnpj"));
                    referencia.setDsEndereco(rs.getString("ds_endereco"));
                    referencia.setNmBairro(rs.getString("nm_bairro"));
                    referencia.setNmCidade(rs.getString("nm_cidade"));
                    referencia.setNmEstado(rs.getString("nm_estado"));
                    referencia.setNrTelefone(rs.getString("nr_telefone"));
                    referencia.setFuncao(rs.getString("ds_funcao"));
                    referencia.setEmail(rs.getString("ds_email"));
                    // This uses the same conversion as for partners. The pattern "dd-MM-yyyy" and
                    // DateFormat.DMY must stay in the same field order, or day and month would be
                    // swapped.
                    referencia.setDataNascimento(Toolbox.getIfNotNull(rs.getDate("dt_nascimento"), (Date rsDate) -> new br.com.solbeno.geosales.Nucleo.interop.types.Date(sdf.format(rsDate), DateFormat.DMY)));

                    result.add(referencia);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarReferencias", e); }

        return result;
    }

    @Override
    public List<Conta> buscarContas(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarContas");

        List<Conta> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    cd_conta," +
                                                            "    nm_banco," +
                                                            "    ds_conta," +
                                                            "    ds_agencia" +
                                                            "  FROM cliente_conta_aprovacao" +
                                                            "  WHERE    cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    Conta conta = new Conta();

                    conta.setCdConta(rs.getInt("cd_conta"));
                    conta.setNmBanco(rs.getString("nm_banco"));
                    conta.setConta(rs.getString("ds_conta"));
                    conta.setAgencia(rs.getString("ds_agencia"));

                    result.add(conta);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarContas", e); }

        return result;
    }

    @Override
    public List<ClienteRota> buscarClientesRotas(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarClientesRotas");

        List<ClienteRota> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    rt.cd_rota       AS [cd_rota]," +
                                                            "    rt.ds_rota       AS [ds_rota]," +
                                                            "    cra.nr_seq_atend AS [nr_seq_atendimento]" +
                                                            "  FROM cliente_rota_aprovacao cra" +
                                                            "  INNER JOIN rota rt ON rt.cd_rota = cra.cd_rota" +
                                                            "  WHERE" +
                                                            "    cra.cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    ClienteRota clienteRota = new ClienteRota();

                    // Columns are read by the bracketed aliases given in the SELECT, so renaming
                    // an alias means changing the getter name here too.
                    clienteRota.setRota(new Rota(rs.getInt("cd_rota"), rs.getString("ds_rota")));
                    // getInt returns 0 when nr_seq_atend is NULL, so 0 cannot be told apart from
                    // an unset sequence.
                    clienteRota.setNrSeqAtendimento(rs.getInt("nr_seq_atendimento"));

                    result.add(clienteRota);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarClientesRotas", e); }

        return result;
    }

    @Override
    public List<OrgVendaCliente> buscarOrgsVendaCliente(final Long cdAprovacao)
    {
        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarOrgsVendaCliente");

        List<OrgVendaCliente> result = new ArrayList<>();

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(" SELECT    ca.cd_cliente      AS [cd_cliente]," +
                                                            "    ov.cd_org_venda    AS [cd_org_venda]," +
                                                            "    ov.nm_organizacao  AS [nm_organizacao]," +
                                                            "    coa.cd_grupo_mpgto AS [cd_grupo_mpgto]," +
                                                            "    gmpgto.ds_grupo    AS [ds_grupo]" +
                                                            "  FROM cliente_aprovacao ca" +
                                                            "  INNER JOIN cliente_organizacao_aprovacao coa ON coa.cd_aprovacao = ca.cd_aprovacao" +
                                                            "  INNER JOIN organizacao_venda ov ON coa.cd_org_venda = ov.cd_org_venda" +
                                                            "  LEFT JOIN grupo_mpgto gmpgto ON coa.cd_grupo_mpgto = gmpgto.cd_grupo_mpgto" +
                                                            "  WHERE" +
                                                            "    ca.cd_aprovacao = ? ");)
        {
            pstmt.setLong(1, cdAprovacao);

            try (ResultSet rs = pstmt.executeQuery())
            {
                while (rs.next())
                {
                    OrgVendaCliente row = new OrgVendaCliente();

                    // Only the client code is filled in. The other Cliente fields stay at whatever
                    // the one-argument constructor sets.
                    row.setCliente(new Cliente(rs.getInt("cd_cliente")));
                    // cd_org_venda is read as a string, unlike the numeric codes elsewhere, to fit
                    // the OrganizacaoVenda constructor.
                    row.setOrganizacaoVenda(new OrganizacaoVenda(rs.getString("cd_org_venda"), rs.getString("nm_organizacao")));
                    // The LEFT JOIN keeps organizations that have no payment group. For those rows
                    // getInt returns 0 for cd_grupo_mpgto and getString returns null for ds_grupo,
                    // so the group is built with code 0 and no description rather than being left
                    // null.
                    GrupoMeioPagamento gmp = new GrupoMeioPagamento(rs.getInt("cd_grupo_mpgto"));
                    gmp.setDsGrupoMpgto(rs.getString("ds_grupo"));
                    row.setGrupoMeioPagamento(gmp);

                    result.add(row);
                }
            }

        } catch (SQLException e) { throw new SQLRuntimeException("CLIENTEPROSPECT > buscarOrgsVendaCliente", e); }

        return result;
    }

}
