package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.SegmentacaoTipoCategoria;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.sugarpstmt.SugarUtils;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Each insert method clears the approval's rows in its table, then batch-inserts the current list
 * from the Cliente.
 */
public class ClienteDAOImpl implements IClienteMDAO {

    @Override
    public void insertContaAprovacao(Cliente clienteAprovacao) {

        // Keyed on cd_cliente, which the insert fills with cdAprCliente, so earlier accounts of
        // this approval are replaced rather than added to.
        final String DELETAR_CONTA_APROVACAO = " DELETE FROM cliente_conta_aprovacao WHERE cd_cliente = ?";

        final String INSERIR_CLIENTE_APROVACAO = " INSERT INTO cliente_conta_aprovacao ("
                + "    cd_aprovacao,"
                + "    cd_cliente,"
                + "    cd_conta,"
                + "    nm_banco,"
                + "    ds_conta,"
                + "    ds_agencia"
                + "  ) VALUES ("
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteAprovacao.cdAprCliente,"
                + "    (select sum((SELECT IFNULL(MAX(cd_conta), 0) FROM cliente_conta_aprovacao)+1)),"
                + "    :conta.nmBanco,"
                + "    :conta.conta,"
                + "    :conta.agencia"
                + "   )";

        Log.v("preparando a consulta ", "CLIENTEDAO > insertContaAprovacao");

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            final int POS_INSERIR_CONTA = 1;

            try (PreparedStatement stmtDeletar = dshf.prepareStatement(DELETAR_CONTA_APROVACAO)) {
                stmtDeletar.setLong(POS_INSERIR_CONTA, clienteAprovacao.getCdAprCliente());

                // The delete runs even when getContas() is empty, so such a call leaves the
                // approval with no accounts.
                stmtDeletar.executeUpdate();
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        // the insert runs on a connection of its own, opened after the delete has been closed
        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(INSERIR_CLIENTE_APROVACAO, dshf))
            {
                // The map keys must match the prefixes of the named parameters in the SQL, here
                // "clienteAprovacao" and "conta"; one row is inserted per account.
                SugarUtils.sugarBatch(sugar, clienteAprovacao.getContas().stream(), (conta ->
                        ImmutableMap.<String, Object>builder()
                                .put("clienteAprovacao", clienteAprovacao)
                                .put("conta", conta)
                                .build()));
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertContaAprovacao", throwables);
        }
    }

    @Override
    public boolean isEstadoSuframa(String estado){
        boolean isSuframa;
        switch (estado){
            case "RR":
            case "AP":
            case "AM":
            case "RO":
            case "AC":
                isSuframa = true;
                break;
            default:
                isSuframa = false;
        }
        return isSuframa;
    }

    @Override
    public CategoriaCliente buscarCategoriasSegmentoClientePorCodigo(Integer codigo) {
        return null;
    }

    @Override
    public void insertRotaAprovacao(Cliente clienteAprovacao) {

        // Like the account table, rows are found by cd_cliente, which holds cdAprCliente.
        final String DELETAR_ROTA_APROVACAO = " DELETE FROM cliente_rota_aprovacao WHERE cd_cliente = ?";

        final String INSERIR_ROTA_APROVACAO = " INSERT INTO cliente_rota_aprovacao ("
                + "    cd_aprovacao,"
                + "    cd_cliente,"
                + "    cd_vendedor,"
                + "    cd_rota,"
                + "    nr_seq_atend"
                + "  ) VALUES ("
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteAprovacao.vendedorDTO.codigo,"
                + "    :clienteRota.rota.cdRota,"
                + "    :clienteRota.nrSeqAtendimento"
                + "   )";

        Log.v("preparando a consulta ", "CLIENTEDAO > insertRotaAprovacao");

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            final int POS_INSERIR_ROTA = 1;

            try (PreparedStatement stmtDeletar = dshf.prepareStatement(DELETAR_ROTA_APROVACAO)) {
                stmtDeletar.setLong(POS_INSERIR_ROTA, clienteAprovacao.getCdAprCliente());

                stmtDeletar.executeUpdate();
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarClienteProspect", throwables);
        }

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(INSERIR_ROTA_APROVACAO, dshf))
            {
                // The map keys "clienteAprovacao" and "clienteRota" must match the parameter
                // prefixes in the SQL; one row is inserted per route.
                SugarUtils.sugarBatch(sugar, clienteAprovacao.getRotas().stream(), (clienteRota ->
                        ImmutableMap.<String, Object>builder()
                                .put("clienteAprovacao", clienteAprovacao)
                                .put("clienteRota", clienteRota)
                                .build()));
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertRotaAprovacao", throwables);
        }
    }

    @Override
    public void insertArquivosAprovacao(Cliente clienteAprovacao) {

        // cd_cliente here also holds cdAprCliente, so this removes the approval's earlier files.
        final String DELETAR_ARQUIVOS_APROVACAO = " DELETE FROM cliente_arquivo_aprovacao WHERE cd_cliente = ?";

        final String INSERIR_ARQUIVOS_APROVACAO = " INSERT INTO cliente_arquivo_aprovacao ("
                + "    cd_cliente,"
                + "    url_arquivo,"
                + "    nome_arquivo"
                + "  ) VALUES ("
                + "    :clienteAprovacao.cdAprCliente,"
                + "    :clienteArquivo.url,"
                + "    :clienteArquivo.nome"
                + "  )";

        Log.v("preparando a consulta ", "CLIENTEDAO > insertArquivosAprovacao");

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            final int POS_ARQUIVO = 1;

            try (PreparedStatement stmtDeletar = dshf.prepareStatement(DELETAR_ARQUIVOS_APROVACAO)) {
                stmtDeletar.setLong(POS_ARQUIVO, clienteAprovacao.getCdAprCliente());

                stmtDeletar.executeUpdate();
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEPROSPECT > deletarArquivosAprovacao", throwables);
        }

        try (Connection dshf = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(INSERIR_ARQUIVOS_APROVACAO, dshf))
            {
                // The map keys "clienteAprovacao" and "clienteArquivo" must match the parameter
                // prefixes in the SQL.
                SugarUtils.sugarBatch(sugar, clienteAprovacao.getArquivos().stream(), (clienteArquivo ->
                        ImmutableMap.<String, Object>builder()
                                .put("clienteAprovacao", clienteAprovacao)
                                .put("clienteArquivo", clienteArquivo)
                                .build()));
            }
        } catch (SQLException throwables) {
            throw new SQLRuntimeException("CLIENTEAPROVACAO > insertArquivosAprovacao", throwables);
        }
    }

    @Override
    public void efetivarClienteAprovacao(boolean isEfetivado, long cdCliente) {}

    @Override
    public boolean verificaCnpjCpf(String cnpjCpf, Long codCliente, Long cdCliente) {

        final String VERIFICAR_EXISTENCIA_CNPJCPF =
                " WITH todosClientes AS ("
                + "  SELECT nr_cnpj_cpf AS cnpjCpf"
                + "  FROM cliente WHERE cd_cliente != IFNULL(?, 0)"
                + "  UNION"
                + "  SELECT nr_cnpj_cpf AS cnpjCpf"
                + "  FROM cliente_aprovacao"
                + "  WHERE cd_aprovacao != IFNULL(?, 0)"
                + "  )"
                + "  SELECT"
                + "    CASE"
                + "        WHEN EXISTS (SELECT 1 FROM todosClientes WHERE cnpjCpf = ? LIMIT 1)"
                + "        THEN 1"
                + "        ELSE 0"
                + "    END                   AS [existe] ";

        Log.v("preparando a consulta ", "CLIENTE > verificaCnpjCpf");

        try (
            Connection dshf = Globais.tm.getConnection(Globais.G.getDshf());
            PreparedStatement prepareStatement =
                    dshf.prepareStatement(VERIFICAR_EXISTENCIA_CNPJCPF);
                ) {

            final int CD_CLIENTE_IDX = 1;
            final int CLIENTES_APROVACAO_IDX = 2;
            final int CNPJCPF_IDX = 3;
            // The column is read by its bracket-quoted alias from the query.
            final String COL_EXISTE = "existe";
            final int ENCONTRADO = 1;

            UtilJdbc.prepareLong(prepareStatement, CD_CLIENTE_IDX, codCliente);
            UtilJdbc.prepareLong(prepareStatement, CLIENTES_APROVACAO_IDX, cdCliente);
            prepareStatement.setString(CNPJCPF_IDX, cnpjCpf);

            try (final ResultSet resultSet = prepareStatement.executeQuery()) {
                // The CASE query always yields one row, so this returns on the first pass.
                while (resultSet.next()) {
                    return resultSet.getInt(COL_EXISTE) == ENCONTRADO;
                }
            }
        } catch (final SQLException throwables) {
            throw new SQLRuntimeException("CLIENTE > verificaCnpjCpf", throwables);
        }

        // Reached only if the query returns no row.
        return false;
    }

    @Override
    public SegmentacaoTipoCategoria buscarSegmentacaoTipoCateogoria() {
        return null;
    }

}
