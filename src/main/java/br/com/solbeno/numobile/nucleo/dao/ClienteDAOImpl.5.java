package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Praca;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Reads client approval records and lookup tables for the IClienteMDAO contract. Each method opens
 * its own connection from Globais.tm for Globais.G.getDshf() and closes it before returning.
 */
public class ClienteDAOImpl implements IClienteMDAO {

    /**
     * Loads one pending client approval by its approval code. Returns null when no row matches.
     * Database errors surface as an unchecked SQLRuntimeException.
     */
    @Override
    public Cliente buscarInfoBasicasClienteAprovacao(Long cdClienteApr)
    {
        // Parameter index; the query binds only one parameter, so this goes from 1 to 2.
        int i = 1;
        Cliente cliente = null;
        Integer cdCliente;

        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarInfoBasicasClienteProspect");

        // The INNER JOIN on vendedor means an approval whose seller has no vendedor row yields no
        // result, and the method returns null. Every other lookup is a LEFT JOIN, so its columns
        // may be NULL and are null-checked below.
        final String sql = (" SELECT " +
                "   ca.cd_aprovacao                    AS [cd_aprovacao], " +
                "   ca.cd_cliente                      AS [cd_cliente], " +
                "   ca.nm_cliente                      AS [nm_cliente], " +
                "   ca.nm_fantasia                     AS [nm_fantasia], " +
                "   ca.nr_cnpj_cpf                     AS [nr_cnpj_cpf], " +
                "   ca.nr_cgf                          AS [nr_cgf], " +
                "   ca.ds_email                        AS [ds_email], " +
                "   ca.ds_contato                      AS [ds_contato], " +
                "   ca.nr_fone_contato                 AS [nr_fone_contato], " +
                "   ca.cliente_vinculado               AS [cliente_vinculado], " +
                "   ca.ds_email_financeiro             AS [ds_email_financeiro], " +
                "   ca.ds_email_xml_nota               AS [ds_email_xml_nota], " +
                "   ca.nr_fone_financeiro              AS [nr_fone_financeiro], " +
                "   ca.nr_suframa                      AS [nr_suframa], " +
                "   ca.dt_nascimento                   AS [dt_nascimento], " +
                "   ca.ds_homepage                     AS [ds_homepage], " +
                "   ca.nr_identidade                   AS [nr_identidade], " +
                "   ca.nr_inscricao_municipal          AS [nr_inscricao_municipal], " +
                "   ca.nr_inscricao_estadual           AS [nr_inscricao_estadual], " +
                "   ca.objetivo_social                 AS [objetivo_social], " +
                "   ca.capital_social                  AS [capital_social], " +
                "   ca.ramo_negocio                    AS [ramo_negocio], " +
                "   ca.natureza_juridica               AS [natureza_juridica], " +
                "   ca.ds_observacao                   AS [ds_observacao], " +
                "   ca.nr_fax                          AS [nr_fax], " +
                "   ca.vr_limite                       AS [vr_limite], " +
                "   ca.ds_endereco                     AS [ds_endereco], " +
                "   ca.nm_bairro                       AS [nm_bairro], " +
                "   ca.nm_cidade                       AS [nm_cidade], " +
                "   ca.nm_estado                       AS [nm_estado], " +
                "   ca.nr_cep                          AS [nr_cep], " +
                "   ca.nr_endereco                     AS [nr_endereco], " +
                "   ca.nr_endereco_compl               AS [nr_endereco_compl], " +
                "   ca.nr_telefone                     AS [nr_telefone], " +
                "   ca.ds_endereco_cobranca            AS [ds_endereco_cobranca], " +
                "   ca.nm_bairro_cobranca              AS [nm_bairro_cobranca], " +
                "   ca.nm_cidade_cobranca              AS [nm_cidade_cobranca], " +
                "   ca.nm_estado_cobranca              AS [nm_estado_cobranca], " +
                "   ca.nr_cep_cobranca                 AS [nr_cep_cobranca], " +
                "   ca.nr_endereco_cobranca            AS [nr_endereco_cobranca], " +
                "   ca.nr_endereco_cob_compl           AS [nr_endereco_cob_compl], " +
                "   ca.nr_telefone_cobranca            AS [nr_telefone_cobranca], " +
                "   v.cd_vendedor                      AS [cd_vendedor], " +
                "   v.nm_vendedor                      AS [nm_vendedor], " +
                "   ca.cd_categoria                    AS [cd_categoria], " +
                "   tp.cd_tipo_cliente                 AS [cd_tipo_cliente], " +
                "   tp.ds_tipo_cliente                 AS [ds_tipo_cliente], " +
                "   cp.cd_cond_pgto                    AS [cd_cond_pgto], " +
                "   cp.ds_cond_pgto                    AS [ds_cond_pgto], " +
                "   ca.cd_setor_venda                  AS [cd_setor_venda], " +
                "   r.cd_regiao                        AS [cd_regiao], " +
                "   r.ds_regiao                        AS [ds_regiao], " +
                "   t.cd_transportadora                AS [cd_transportadora], " +
                "   t.nm_transportadora                AS [nm_transportadora], " +
                "   ca.cd_segmentacao                  AS [cd_segmentacao], " +
                "   tsc.cd_tipo_segmento               AS [cd_tipo_segmento], " +
                "   tsc.ds_tipo_segmento               AS [ds_tipo_segmento], " +
                "   ca.cd_categoria_cliente            AS [cd_categoria_cliente], " +
                "   gc.cd_grupo_cliente                AS [cd_grupo_cliente], " +
                "   gc.nm_grupo_cliente                AS [nm_grupo_cliente] " +
                " FROM cliente_aprovacao ca " +
                " INNER JOIN vendedor v ON v.cd_vendedor = ca.cd_vendedor " +
                " LEFT JOIN tipo_cliente tp ON tp.cd_tipo_cliente = ca.cd_tipo_cliente " +
                " LEFT JOIN condicao_pagamento cp ON cp.cd_cond_pgto = ca.cd_cond_pgto_padrao " +
                " LEFT JOIN transportadora t ON t.cd_transportadora = ca.cd_transportadora_padrao " +
                " LEFT JOIN regiao r ON r.ds_regiao = ca.ds_regiao " +
                " LEFT JOIN tipo_segmento_cliente tsc ON tsc.cd_tipo_segmento = ca.cd_tipo_segmento " +
                " LEFT JOIN grupo_cliente gc ON gc.cd_grupo_cliente = ca.cd_grupo_cliente " +
                " WHERE ca.cd_aprovacao = ? ");

        // The SQLException is held here and rethrown after the try block. By then the connection,
        // statement and result set are all closed. Failures while closing them land here too.
        SQLException originalSQLException = null;

        try(Connection con = Globais.tm.getConnection(Globais.G.getDshf()); final PreparedStatement ps = con.prepareStatement(sql)
        )
        {
            // The Long is unboxed, so a null cdClienteApr throws NullPointerException before any
            // query runs.
            ps.setLong (i++, cdClienteApr);

            try(ResultSet rs = ps.executeQuery() ) {

                // At most one row is read; any further rows are ignored.
                if(rs.next()) {
                    // getInt returns 0 for SQL NULL, so an approval not yet tied to a client shows
                    // up as code 0, not null.
                    cdCliente = rs.getInt("cd_cliente");

                    cliente = new Cliente();
                    cliente.setCdAprCliente(rs.getLong("cd_aprovacao"));
                    cliente.setCdCliente(cdCliente);
                    cliente.setNmCliente(rs.getString("nm_cliente"));
                    cliente.setNmFantasia(rs.getString("nm_fantasia"));
                    cliente.setNrCnpjCpf(rs.getString("nr_cnpj_cpf"));
                    // Both the current and the old CNPJ/CPF are filled from the same column.
                    cliente.setNrCnpjCpfOld(rs.getString("nr_cnpj_cpf"));
                    cliente.setNrCgf(rs.getString("nr_cgf"));
                    cliente.setDsEmail(rs.getString("ds_email"));
                    cliente.setDsContato(rs.getString("ds_contato"));
                    cliente.setNrFoneContato(rs.getString("nr_fone_contato"));
                    // Only the exact value "S" counts as linked; NULL, "N", lowercase "s" or
                    // anything else gives false.
                    cliente.setVinculado("S".equals(rs.getString("cliente_vinculado")));
                    cliente.setDsEmailFinanceiro(rs.getString("ds_email_financeiro"));
                    cliente.setDsEmailXmlNota(rs.getString("ds_email_xml_nota"));
                    cliente.setNrFoneFinanceiro(rs.getString("nr_fone_financeiro"));
                    cliente.setNrSuframa(rs.getString("nr_suframa"));

                    // The SQL date is turned into a "yyyy-MM-dd" text and then into the project's
                    // own Date type with the YMD format. A NULL column is passed to getIfNotNull
                    // as is.
                    cliente.setDataNascimento(Toolbox.getIfNotNull(rs.getDate("dt_nascimento"), (Date dt) -> {
                        // A new formatter is built on each call, because SimpleDateFormat keeps
                        // mutable state and is not thread-safe.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        return new br.com.solbeno.geosales.Nucleo.interop.types.Date(sdf.format(dt), DateFormat.YMD);
                    }));

                    cliente.setSiteCliente(rs.getString("ds_homepage"));
                    cliente.setNrInscricaoMunicipal(rs.getString("nr_inscricao_municipal"));
                    cliente.setNrInscricaoEstadual(rs.getString("nr_inscricao_estadual"));
                    cliente.setObjetivoSocial(rs.getString("objetivo_social"));
                    cliente.setCapitalSocial(rs.getString("capital_social"));
                    cliente.setRamoNegocio(rs.getString("ramo_negocio"));
                    cliente.setNaturezaJuridica(rs.getString("natureza_juridica"));
                    cliente.setDsObservacao(rs.getString("ds_observacao"));
                    cliente.setNrFax(rs.getString("nr_fax"));
                    cliente.setVrLimite(UtilJdbc.getBigDecimal(rs, "vr_limite"));

                    cliente.setNrRg(rs.getString("nr_identidade"));

                    Endereco endereco = new Endereco();
                    endereco.setDsEndereco(rs.getString("ds_endereco"));
                    endereco.setNmBairro(rs.getString("nm_bairro"));
                    endereco.setNmCidade(rs.getString("nm_cidade"));
                    endereco.setNmEstado(rs.getString("nm_estado"));
                    endereco.setNrCep(rs.getString("nr_cep"));
                    endereco.setNrEndereco(rs.getString("nr_endereco"));
                    endereco.setNrEnderecoCompl(rs.getString("nr_endereco_compl"));
                    endereco.setNrTelefone(rs.getString("nr_telefone"));

                    cliente.setEnderecoPadrao(endereco);

                    Endereco enderecoCobranca = new Endereco();
                    enderecoCobranca.setDsEndereco(rs.getString("ds_endereco_cobranca"));
                    enderecoCobranca.setNmBairro(rs.getString("nm_bairro_cobranca"));
                    enderecoCobranca.setNmCidade(rs.getString("nm_cidade_cobranca"));
                    enderecoCobranca.setNmEstado(rs.getString("nm_estado_cobranca"));
                    enderecoCobranca.setNrCep(rs.getString("nr_cep_cobranca"));
                    enderecoCobranca.setNrEndereco(rs.getString("nr_endereco_cobranca"));
                    enderecoCobranca.setNrEnderecoCompl(rs.getString("nr_endereco_cob_compl"));
                    enderecoCobranca.setNrTelefone(rs.getString("nr_telefone_cobranca"));

                    cliente.setEnderecoCobranca(enderecoCobranca);

                    // The INNER JOIN guarantees a seller row, so cd_vendedor is read with plain
                    // getInt.
                    cliente.setVendedorDTO(new VendedorDTO(rs.getInt("cd_vendedor"), rs.getString("nm_vendedor")));
                    cliente.setCategoriaCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_categoria"), CategoriaCliente::new));

                    // UtilJdbc.getInteger is used for the optional joins so that a NULL code gives
                    // null rather than 0. The related object is only set when the code is present.
                    Integer cdTipoCliente = UtilJdbc.getInteger(rs, "cd_tipo_cliente");
                    if (cdTipoCliente != null) {
                        cliente.setTipoCliente(new TipoCliente(cdTipoCliente, rs.getString("ds_tipo_cliente")));
                    }

                    Integer cdCondPgto = UtilJdbc.getInteger(rs, "cd_cond_pgto");

                    cliente.setCondPgtoPadrao(new CondicaoPagamento(cdCondPgto, rs.getString("ds_cond_pgto")));

                    cliente.setSetorVenda(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_setor_venda"), SetorVenda::new));

                    // The region is matched by its description (ds_regiao), not by a code. A
                    // description with no exact match in regiao leaves the region unset.
                    Integer cdRegiao = UtilJdbc.getInteger(rs, "cd_regiao");
                    if (cdRegiao != null) {
                        cliente.setRegiao(new Regiao(cdRegiao, rs.getString("ds_regiao")));
                    }

                    Integer cdTransportadora = UtilJdbc.getInteger(rs, "cd_transportadora");
                    if (cdTransportadora != null) {
                        cliente.setTransportadoraPadrao(new Transportadora(cdTransportadora, rs.getString("nm_transportadora")));
                    }

                    cliente.setSegmentacao(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_segmentacao"), Segmentacao::new));

                    Integer cdSegCliente = UtilJdbc.getInteger(rs, "cd_tipo_segmento");
                    if (cdSegCliente != null) {
                        cliente.setTipoSegmentoCliente(new TipoCliente(cdSegCliente, rs.getString("ds_tipo_segmento")));
                    }

                    cliente.setCategoriaSegmentoCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_categoria_cliente"), CategoriaCliente::new));

                    Integer cdGrupoCliente = UtilJdbc.getInteger(rs, "cd_grupo_cliente");
                    if (cdGrupoCliente != null) {
                        cliente.setGrupoCliente(new GrupoCliente(cdGrupoCliente, rs.getString("nm_grupo_cliente")));
                    }
                }
            }

        } catch (SQLException e) {

            originalSQLException = e;
        }

        // The checked SQLException is wrapped so the interface method can throw it unchecked. The
        // label identifies the query in the stack trace.
        if (originalSQLException != null) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarInfoBasicasClienteProspect", originalSQLException);
        }

        return cliente;
    }

    /**
     * Always returns a new, empty, mutable list and never touches the database. Callers get an
     * empty list, not null.
     */
    @Override
    public ArrayList<Praca> buscarPracas() {

        ArrayList<Praca> listPracas = new ArrayList<>();

        return listPracas;
    }

    /**
     * Looks up one client category by code. Returns null when the code is not found.
     */
    @Override
    public CategoriaCliente buscarCategoriaCliente(Integer cdCategoria) {
        CategoriaCliente categoria = null;

        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarCategoriaCliente");

        final String sql = (" SELECT " +
                "   cd_categoria, " +
                "   ds_categoria " +
                " FROM categoria_cliente " +
                " WHERE " +
                "   cd_categoria = ? ");

        SQLException originalSQLException = null;
        try(Connection con = Globais.tm.getConnection(Globais.G.getDshf()); final PreparedStatement ps = con.prepareStatement(sql)
        ){
            // The Integer is unboxed, so a null cdCategoria throws NullPointerException before the
            // query runs.
            ps.setInt(1, cdCategoria);

           try(ResultSet rs = ps.executeQuery()) {
               // Codes are expected to be unique; only the first row is used.
               if (rs.next()) {
                   categoria = new CategoriaCliente(rs.getInt("cd_categoria"), rs.getString("ds_categoria"));
               }
           }

        }catch(SQLException e){
            originalSQLException = e;
        }

        if (originalSQLException != null) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarCategoriaCliente", originalSQLException);
        }

        return categoria;
    }

    /**
     * Looks up one sales sector by code. Returns null when the code is not found, and throws
     * SQLRuntimeException on database errors.
     */
    @Override
    public SetorVenda buscarSetorVenda(Integer cdSetor) {
        SetorVenda setorVenda = null;

        Log.v("preparando a consulta ", "CLIENTEPROSPECT > buscarSetorVenda");

        final String sql = (" SELECT " +
                "   cd_setor, " +
                "   ds_setor " +
                " FROM setor_venda " +
                " WHERE " +
                "   cd_setor = ? ");

        SQLException originalSQLException = null;
        try(Connection con = Globais.tm.getConnection(Globais.G.getDshf()); final PreparedStatement ps = con.prepareStatement(sql)
        ){
            // The Integer is unboxed, so a null cdSetor throws NullPointerException, not
            // SQLRuntimeException.
            ps.setInt(1, cdSetor);

            try(ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    setorVenda = new SetorVenda(rs.getInt("cd_setor"), rs.getString("ds_setor"));
                }
            }

        }catch(SQLException e){
            originalSQLException = e;
        }

        if (originalSQLException != null) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > buscarSetorVenda", originalSQLException);
        }

        return setorVenda;
    }

}
