package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.sugarpstmt.SugarUtils;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Writes the approval copy of a client across several tables. Each method opens its own connection
 * for every statement it runs, so no two statements here share a connection.
 */
public class ClienteDAOImpl implements IClienteMDAO {

    /**
     * Copies every editable field of the client onto its existing approval row. Rows are matched
     * by cd_aprovacao, so if no row has that key nothing changes and no error is raised, because
     * the update count is ignored.
     */
    @Override
    @SneakyThrows
    public void updateClienteAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > updateClienteAprovacao");

        // Each ":name.path" placeholder is resolved from the params map below. The first segment
        // must match a map key, so renaming "clienteAprovacao" or "vinculado" in one place
        // requires the same rename in the other.
        String sql = " UPDATE cliente_aprovacao SET " +
                " \tnm_cliente                  = :clienteAprovacao.nmCliente, " +
                " \tnm_fantasia                 = :clienteAprovacao.nmFantasia, " +
                " \tnr_cnpj_cpf                 = :clienteAprovacao.nrCnpjCpf, " +
                " \tnr_cgf                      = :clienteAprovacao.nrCgf, " +
                " \tds_email                    = :clienteAprovacao.dsEmail, " +
                " \tid_efetivado                = :flagEfetivado, " +
                " \tds_contato                  = :clienteAprovacao.dsContato, " +
                " \tnr_fone_contato             = :clienteAprovacao.nrFoneContato, " +
                " \tcliente_vinculado           = :vinculado, " +
                " \tds_email_financeiro         = :clienteAprovacao.dsEmailFinanceiro, " +
                " \tds_email_xml_nota           = :clienteAprovacao.dsEmailXmlNota, " +
                " \tnr_fone_financeiro          = :clienteAprovacao.nrFoneFinanceiro, " +
                " \tnr_suframa                  = :clienteAprovacao.nrSuframa, " +
                " \tdt_nascimento               = :clienteAprovacao.dataNascimento, " +
                " \tds_homepage                 = :clienteAprovacao.siteCliente, " +
                " \tnr_inscricao_municipal      = :clienteAprovacao.nrInscricaoMunicipal, " +
                " \tnr_inscricao_estadual       = :clienteAprovacao.nrInscricaoEstadual, " +
                " \tobjetivo_social             = :clienteAprovacao.objetivoSocial, " +
                " \tcapital_social              = :clienteAprovacao.capitalSocial, " +
                " \tramo_negocio                = :clienteAprovacao.ramoNegocio, " +
                " \tnatureza_juridica           = :clienteAprovacao.naturezaJuridica, " +
                " \tds_observacao               = :clienteAprovacao.dsObservacao, " +
                " \tnr_fax                      = :clienteAprovacao.nrFax,  " +
                " vr_limite                   = :clienteAprovacao.vrLimite,   " +
                " nr_identidade               = :clienteAprovacao.nrRg, " +
                " \tds_endereco                 = :clienteAprovacao.enderecoPadrao.dsEndereco, " +
                " \tnm_bairro                   = :clienteAprovacao.enderecoPadrao.nmBairro, " +
                " \tnm_cidade                   = :clienteAprovacao.enderecoPadrao.nmCidade, " +
                " \tnm_estado                   = :clienteAprovacao.enderecoPadrao.nmEstado, " +
                " \tnr_cep                      = :clienteAprovacao.enderecoPadrao.nrCep, " +
                " \tnr_endereco                 = :clienteAprovacao.enderecoPadrao.nrEndereco, " +
                " \tnr_endereco_compl           = :clienteAprovacao.enderecoPadrao.nrEnderecoCompl, " +
                " \tnr_telefone                 = :clienteAprovacao.enderecoPadrao.nrTelefone, " +
                " \tds_endereco_cobranca        = :clienteAprovacao.enderecoCobranca.dsEndereco, " +
                " \tnm_bairro_cobranca          = :clienteAprovacao.enderecoCobranca.nmBairro, " +
                " \tnm_cidade_cobranca          = :clienteAprovacao.enderecoCobranca.nmCidade, " +
                " \tnm_estado_cobranca          = :clienteAprovacao.enderecoCobranca.nmEstado, " +
                " \tnr_cep_cobranca             = :clienteAprovacao.enderecoCobranca.nrCep, " +
                " \tnr_endereco_cobranca        = :clienteAprovacao.enderecoCobranca.nrEndereco, " +
                " \tnr_endereco_cob_compl       = :clienteAprovacao.enderecoCobranca.nrEnderecoCompl, " +
                " \tnr_telefone_cobranca        = :clienteAprovacao.enderecoCobranca.nrTelefone, " +
                " \tcd_vendedor                 = :clienteAprovacao.vendedorDTO.key, " +
                " \tcd_categoria                = :clienteAprovacao.categoriaCliente.key, " +
                " \tcd_tipo_cliente             = :clienteAprovacao.tipoCliente.key, " +
                " \tcd_cond_pgto_padrao         = :clienteAprovacao.condPgtoPadrao.key, " +
                " \tcd_setor_venda              = :clienteAprovacao.setorVenda.key, " +
                " \tds_regiao                   = :clienteAprovacao.regiao.dsRegiao, " +
                " \tcd_transportadora_padrao    = :clienteAprovacao.transportadoraPadrao.nome, " +
                " \tcd_segmentacao              = :clienteAprovacao.segmentacao.key, " +
                " \tcd_tipo_segmento            = :clienteAprovacao.tipoSegmentoCliente.cdTipoCliente, " +
                " \tcd_categoria_cliente        = :clienteAprovacao.categoriaSegmentoCliente.cdCategoria, " +
                " \tcd_grupo_cliente            = :clienteAprovacao.grupoCliente.key " +
                " WHERE " +
                " \tcd_aprovacao = :clienteAprovacao.cdAprCliente ";

        // Try-with-resources closes the statement before the connection on every exit path.
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtNamedSugar = new PstmtNamedSugar(sql, conn)) {

            Map<String, Object> params = new HashMap<>();
            params.put("clienteAprovacao", cliente);
            // Boolean.TRUE.equals treats a null linked flag as false, so the column receives "N"
            // instead of failing. The column stores "S"/"N" text.
            params.put("vinculado", Boolean.TRUE.equals(cliente.isVinculado()) ? "S" : "N");
            // Unlike cliente_vinculado, id_efetivado is stored as 1/0.
            params.put("flagEfetivado", cliente.isEfetivado() ? 1 : 0);

            pstmtNamedSugar.prepareParams(params);
            pstmtNamedSugar.getStatement().executeUpdate();

        } catch (SQLException throwables) {
            // Checked SQL errors are rethrown unchecked so the interface methods need no throws
            // clause.
            throw new SQLRuntimeException("CLIENTEAPROVACAO > updateClienteAprovacao", throwables);
        }
    }

    /**
     * Replaces the client's sales-organisation rows: removes all existing rows, then inserts one
     * row per entry of getOrgsVendaCliente().
     */
    @Override
    @SneakyThrows
    public void insertOrgVendaClienteAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > insertOrgVendaClienteAprovacao");

        // Rows are removed by cd_cliente, and the insert below fills cd_cliente with cdAprCliente.
        // This makes the delete match exactly the rows a previous call wrote, so running the
        // method twice does not duplicate them.
        String sql = " DELETE FROM cliente_organizacao_aprovacao WHERE cd_cliente = ?";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement preparedStatement = conn.prepareStatement(sql)) {

            // The delete runs even when the organisation list is empty.
            preparedStatement.setLong(1, cliente.getCdAprCliente());
            preparedStatement.executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // cd_aprovacao and cd_cliente both receive cdAprCliente. The delete above relies on that
        // second column.
        sql = " INSERT INTO cliente_organizacao_aprovacao ( " +
                "   cd_aprovacao, " +
                "   cd_cliente, " +
                "   cd_org_venda, " +
                "   cd_grupo_mpgto " +
                " ) VALUES ( " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :ogc.organizacaoVenda.cdOrgVenda, " +
                "   :ogc.grupoMeioPagamento.cdGrupoMpgto  " +
                " )";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtObj = new PstmtNamedSugar(sql, conn)) {
            // Binds one parameter map per organisation entry. The client under "clienteAprovacao"
            // is the same in every row; only "ogc" changes.
            SugarUtils.sugarBatch(pstmtObj, cliente.getOrgsVendaCliente().stream(), ogc ->
                    ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", cliente)
                            .put("ogc", ogc)
                            .build());
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertOrgVendaClienteAprovacao", throwables);
        }

    }

    /**
     * Replaces the client's partner rows using the same delete-then-insert pattern keyed on
     * cdAprCliente.
     */
    @Override
    @SneakyThrows
    public void insertSocioAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > insertSocioAprovacao");

        // Matched by cd_cliente, which the insert below sets to cdAprCliente.
        String sql = " DELETE FROM cliente_socio_aprovacao WHERE cd_cliente = ?";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement preparedStatement = conn.prepareStatement(sql)) {

            preparedStatement.setLong(1, cliente.getCdAprCliente());
            preparedStatement.executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // estadoCivil is stored through its key, not its description.
        sql = " INSERT INTO cliente_socio_aprovacao ( " +
                "   cd_aprovacao, " +
                "   cd_cliente, " +
                "   cd_socio, " +
                "   nm_socio, " +
                "   dt_nascimento, " +
                "   ds_nacionalidade, " +
                "   id_estado_civil, " +
                "   nr_cpf, " +
                "   ds_email, " +
                "   ds_telefone, " +
                "   ds_cargo " +
                " ) VALUES ( " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :socio.cdSocio, " +
                "   :socio.nmSocio, " +
                "   :socio.dataNascimento, " +
                "   :socio.nacionalidade, " +
                "   :socio.estadoCivil.key, " +
                "   :socio.nrCpf, " +
                "   :socio.email, " +
                "   :socio.telefone, " +
                "   :socio.cargo  " +
                " )";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtObj = new PstmtNamedSugar(sql, conn)) {
            // Inserts one row per partner, in the order getSocios() streams them.
            SugarUtils.sugarBatch(pstmtObj, cliente.getSocios().stream(), socio ->
                    ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", cliente)
                            .put("socio", socio)
                            .build());
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertSocioAprovacao", throwables);
        }

    }

    /**
     * Replaces the client's reference rows using the same delete-then-insert pattern keyed on
     * cdAprCliente.
     */
    @Override
    @SneakyThrows
    public void insertReferenciaAprovacao(Cliente cliente) {

        Log.v("preparando a consulta ", "CLIENTEDAO > insertReferenciaAprovacao");

        // Matched by cd_cliente, which the insert below sets to cdAprCliente. The delete completes
        // on its own connection before the insert opens another.
        String sql = " DELETE FROM cliente_referencias WHERE cd_cliente = ?";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement preparedStatement = conn.prepareStatement(sql)) {

            preparedStatement.setLong(1, cliente.getCdAprCliente());
            preparedStatement.executeUpdate();

        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // dt_cadastro is filled by SQLite's datetime('now'), which gives the current UTC time as
        // "YYYY-MM-DD HH:MM:SS", not a value taken from the reference. Every rewrite therefore
        // resets it.
        sql = " INSERT INTO cliente_referencias ( " +
                "   cd_aprovacao, " +
                "   cd_cliente, " +
                "   cd_referencia, " +
                "   nr_cnpj, " +
                "   nm_referencia, " +
                "   ds_endereco, " +
                "   nm_bairro, " +
                "   nm_cidade, " +
                "   nm_estado, " +
                "   nr_telefone, " +
                "   ds_funcao, " +
                "   ds_email, " +
                "   dt_cadastro, " +
                "   dt_nascimento " +
                " ) VALUES ( " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :clienteAprovacao.cdAprCliente, " +
                "   :referencia.cdReferencia, " +
                "   :referencia.nrCnpj, " +
                "   :referencia.nmReferencia, " +
                "   :referencia.dsEndereco, " +
                "   :referencia.nmBairro, " +
                "   :referencia.nmCidade, " +
                "   :referencia.nmEstado, " +
                "   :referencia.nrTelefone, " +
                "   :referencia.funcao, " +
                "   :referencia.email, " +
                "   datetime('now'), " +
                "   :referencia.dataNascimento  " +
                " )";

        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtObj = new PstmtNamedSugar(sql, conn)) {
            // Inserts one row per reference. Each map pairs the shared client with the current
            // reference under the names used in the SQL.
            SugarUtils.sugarBatch(pstmtObj, cliente.getReferencias().stream(), ref ->
                    ImmutableMap.<String, Object>builder()
                            .put("clienteAprovacao", cliente)
                            .put("referencia", ref)
                            .build());
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertReferenciaAprovacao", throwables);
        }

    }

}
