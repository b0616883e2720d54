package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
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

/**
 * Each query opens its own connection from Globais.tm for Globais.G.getDshf(). Try-with-resources
 * closes the result set, then the statement, then the connection, even when an exception is
 * thrown. Returned lists are never null and are empty when no row matches.
 */
public class ClienteDAOImpl implements IClienteMDAO {

    @Override
    public ArrayList<TipoCliente> buscarTipoClientesPorSegmentacao(Integer cdSegmentacao) {
        String METODO = "CLIENTEPROSPECT > buscarTipoClientesPorSegmentacao";
        Log.v("preparando a consulta ", METODO);

        ArrayList<TipoCliente> tipoClientes = new ArrayList();

        // A null code returns an empty list without opening a connection, because setInt would
        // fail when unboxing it.
        if (cdSegmentacao == null) {
            return tipoClientes;
        }

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
                "" +
                " SELECT" +

                "    tsc.cd_tipo_segmento," +
                "    tsc.ds_tipo_segmento " +

                " FROM tipo_segmento_cliente tsc " +

                " INNER JOIN tipo_segmento ts ON ts.cd_tipo_segmento = tsc.cd_tipo_segmento " +

                " WHERE ts.cd_segmentacao = ? "
             )) {
            ps.setInt(1, cdSegmentacao);
            // The ResultSet has its own try because the parameter must be bound before
            // executeQuery. The parameterless queries below open it directly in the outer resource
            // list.
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // For JDBC, getInt returns 0 when the column is NULL, so a missing code
                    // reaches the entity as 0.
                    TipoCliente tipoCliente = new TipoCliente(
                        rs.getInt("cd_tipo_segmento"),
                        rs.getString("ds_tipo_segmento")
                    );
                    tipoClientes.add(tipoCliente);
                }
            }
        } catch (SQLException e) {
            // SQLException is rethrown as the unchecked SQLRuntimeException, tagged with METODO
            // and carrying the original exception, so callers need not declare checked exceptions.
            throw new SQLRuntimeException(METODO, e);
        }

        return tipoClientes;
    }

    @Override
    public ArrayList<Regiao> buscarTodasRegiao() {
        String METODO = "CLIENTEPROSPECT > buscarTodasRegiao";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Regiao> lista = new ArrayList();

        // IFNULL makes a region with a null id_ativo count as active. Only rows whose id_ativo
        // holds a value other than 'S' are left out.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_regiao," +
               "    ds_regiao " +

               " FROM regiao " +

               " WHERE IFNULL(id_ativo, 'S') = 'S' "
             );
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Regiao regiao = new Regiao(
                    rs.getInt("cd_regiao"),
                    rs.getString("ds_regiao")
                );
                lista.add(regiao);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public ArrayList<Transportadora> buscarTodasTransportadoras() {
        String METODO = "CLIENTEPROSPECT > buscarTodasTransportadoras";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Transportadora> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_transportadora," +
               "    nm_transportadora " +

               " FROM transportadora "
             );
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Transportadora seg = new Transportadora(
                    rs.getInt("cd_transportadora"),
                    rs.getString("nm_transportadora")
                );
                lista.add(seg);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public ArrayList<Segmentacao> buscarTodasSegmentacoes() {
        String METODO = "CLIENTEPROSPECT > buscarTodasSegmentacoes";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Segmentacao> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_segmentacao," +
               "    ds_segmentacao " +

               " FROM segmentacao "
             );
             ResultSet rs = ps.executeQuery();) {
            while (rs.next()) {
                Segmentacao seg = new Segmentacao(
                    rs.getInt("cd_segmentacao"),
                    rs.getString("ds_segmentacao")
                );
                lista.add(seg);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public ArrayList<Rota> buscarTodasRotas() {
        String METODO = "CLIENTEPROSPECT > buscarTodasRotas";
        Log.v("preparando a consulta ", METODO);

        ArrayList<Rota> lista = new ArrayList();

        // Routes follow the same rule: a null ativa counts as active, like '1'.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               "" +
               " SELECT" +

               "    cd_rota," +
               "    ds_rota " +

               " FROM rota " +

               " WHERE IFNULL(ativa, '1') = '1' "
             );
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Rota rota = new Rota(
                    rs.getInt("cd_rota"),
                    rs.getString("ds_rota")
                );
                lista.add(rota);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    /**
     * Because of the INNER JOIN, a condition appears once for each matching item_grupo_mpgto row,
     * and a condition with no such row is not returned.
     */
    public ArrayList<CondicaoPagamento> buscarTodasCondicoesPgto() {
        String METODO = "CONDMEIOPGTO > buscarTodasCondicoesPgto";
        Log.v("preparando a consulta ", METODO);

        ArrayList<CondicaoPagamento> lista = new ArrayList();

        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement ps = c.prepareStatement(
               " SELECT" +

               "    cp.cd_cond_pgto," +
               "    cp.ds_cond_pgto " +

               " FROM condicao_pagamento cp " +

               " INNER JOIN item_grupo_mpgto igmpto ON (cp.cd_cond_pgto = igmpto.cd_cond_pgto) ");
             ResultSet rs = ps.executeQuery();) {
            while (rs.next()) {
                CondicaoPagamento cond = new CondicaoPagamento(
                    rs.getInt("cd_cond_pgto"),
                    rs.getString("ds_cond_pgto")
                );
                lista.add(cond);
            }
         } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }

        return lista;
    }

    @Override
    public void insertClienteAprovacao(Cliente clienteAprovacao) {
        String METODO = "CLIENTEAPROVACAO > insertClienteAprovacao";
        Log.v("preparando a consulta ", "CLIENTEDAO > insertClienteAprovacao");

        // cdAprCliente is bound twice, so cd_aprovacao and cd_cliente always receive the same
        // value. The :names are resolved against the campos map built below, so its keys
        // (clienteAprovacao, vinculado, flagEfetivado) must match the placeholders. dt_cadastro is
        // not taken from the entity; SQLite's datetime('now') fills it with the current UTC time.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar p = new PstmtNamedSugar(
               " INSERT INTO cliente_aprovacao (" +
               "    cd_aprovacao," +
               "    cd_cliente," +
               "    nm_cliente," +
               "    nm_fantasia," +
               "    nr_cnpj_cpf," +
               "    nr_cgf," +
               "    ds_email," +
               "    ds_contato," +
               "    nr_fone_contato," +
               "    ds_email_financeiro," +
               "    ds_email_xml_nota," +
               "    nr_fone_financeiro," +
               "    nr_suframa," +
               "    dt_nascimento," +
               "    ds_homepage," +
               "    nr_inscricao_municipal," +
               "    nr_inscricao_estadual," +
               "    objetivo_social," +
               "    capital_social," +
               "    ramo_negocio," +
               "    natureza_juridica," +
               "    ds_observacao," +
               "    nr_fax," +

               "    ds_endereco," +
               "    nm_bairro," +
               "    nm_cidade," +
               "    nm_estado," +
               "    nr_cep," +
               "    nr_endereco," +
               "    nr_endereco_compl," +
               "    nr_telefone," +

               "    ds_endereco_cobranca," +
               "    nm_bairro_cobranca," +
               "    nm_cidade_cobranca," +
               "    nm_estado_cobranca," +
               "    nr_cep_cobranca," +
               "    nr_endereco_cobranca," +
               "    nr_endereco_cob_compl," +
               "    nr_telefone_cobranca," +

               "    cd_vendedor," +
               "    cd_categoria," +
               "    cd_tipo_cliente," +
               "    cd_cond_pgto_padrao," +
               "    cd_setor_venda," +
               "    ds_regiao," +
               "    cd_transportadora_padrao," +
               "    cd_segmentacao," +
               "    cd_tipo_segmento," +
               "    cd_categoria_cliente," +
               "    cd_grupo_cliente," +
               "    vr_limite," +
               "    nr_identidade," +
               "    cliente_vinculado," +
               "    id_efetivado," +
               "    dt_cadastro" +
               "  ) VALUES (" +
               "    :clienteAprovacao.cdAprCliente," +
               "    :clienteAprovacao.cdAprCliente," +
               "    :clienteAprovacao.nmCliente," +
               "    :clienteAprovacao.nmFantasia," +
               "    :clienteAprovacao.nrCnpjCpf," +
               "    :clienteAprovacao.nrCgf," +
               "    :clienteAprovacao.dsEmail," +
               "    :clienteAprovacao.dsContato," +
               "    :clienteAprovacao.nrFoneContato," +
               "    :clienteAprovacao.dsEmailFinanceiro," +
               "    :clienteAprovacao.dsEmailXmlNota," +
               "    :clienteAprovacao.nrFoneFinanceiro," +
               "    :clienteAprovacao.nrSuframa," +
               "    :clienteAprovacao.dataNascimento," +
               "    :clienteAprovacao.siteCliente," +
               "    :clienteAprovacao.nrInscricaoMunicipal," +
               "    :clienteAprovacao.nrInscricaoEstadual," +
               "    :clienteAprovacao.objetivoSocial," +
               "    :clienteAprovacao.capitalSocial," +
               "    :clienteAprovacao.ramoNegocio," +
               "    :clienteAprovacao.naturezaJuridica," +
               "    :clienteAprovacao.dsObservacao," +
               "    :clienteAprovacao.nrFax," +

               "    :clienteAprovacao.enderecoPadrao.dsEndereco," +
               "    :clienteAprovacao.enderecoPadrao.nmBairro," +
               "    :clienteAprovacao.enderecoPadrao.nmCidade," +
               "    :clienteAprovacao.enderecoPadrao.nmEstado," +
               "    :clienteAprovacao.enderecoPadrao.nrCep," +
               "    :clienteAprovacao.enderecoPadrao.nrEndereco," +
               "    :clienteAprovacao.enderecoPadrao.nrEnderecoCompl," +
               "    :clienteAprovacao.enderecoPadrao.nrTelefone," +

               "    :clienteAprovacao.enderecoCobranca.dsEndereco," +
               "    :clienteAprovacao.enderecoCobranca.nmBairro," +
               "    :clienteAprovacao.enderecoCobranca.nmCidade," +
               "    :clienteAprovacao.enderecoCobranca.nmEstado," +
               "    :clienteAprovacao.enderecoCobranca.nrCep," +
               "    :clienteAprovacao.enderecoCobranca.nrEndereco," +
               "    :clienteAprovacao.enderecoCobranca.nrEnderecoCompl," +
               "    :clienteAprovacao.enderecoCobranca.nrTelefone," +

               "    :clienteAprovacao.vendedorDTO.key," +
               "    :clienteAprovacao.categoriaCliente.cdCategoria," +
               "    :clienteAprovacao.tipoCliente.key," +
               "    :clienteAprovacao.condPgtoPadrao.key," +
               "    :clienteAprovacao.setorVenda.key," +
               "    :clienteAprovacao.regiao.dsRegiao," +
               "    :clienteAprovacao.transportadoraPadrao.nome," +
               "    :clienteAprovacao.segmentacao.key," +
               "    :clienteAprovacao.tipoSegmentoCliente.cdTipoCliente," +
               "    :clienteAprovacao.categoriaSegmentoCliente.cdCategoria," +
               "    :clienteAprovacao.grupoCliente.key," +
               "    :clienteAprovacao.vrLimite," +
               "    :clienteAprovacao.nrRg," +
               "    :vinculado," +
               "    :flagEfetivado," +
               "    datetime('now')" +
               "  ) ",
                 c);
        ) {
            Map<String, Object> campos = new HashMap<>();
            campos.put("clienteAprovacao",  clienteAprovacao);
            // Boolean.TRUE.equals turns both false and a null from isVinculado into "N", so only
            // an explicit true is stored as "S". This column takes "S"/"N", while id_efetivado on
            // the next line takes 1/0.
            campos.put("vinculado",         Boolean.TRUE.equals(clienteAprovacao.isVinculado()) ? "S" : "N");
            campos.put("flagEfetivado",     clienteAprovacao.isEfetivado() ? 1 : 0);

            // All named parameters must be bound from the map before executeUpdate runs. The
            // insert runs once per call, with no check for an existing approval record.
            p.prepareParams(campos);
            p.getStatement().executeUpdate();
        } catch (SQLException e) {
            throw new SQLRuntimeException(METODO, e);
        }
    }

}
