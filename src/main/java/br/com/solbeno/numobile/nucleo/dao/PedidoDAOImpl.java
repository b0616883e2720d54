/*
 * Stores, updates, cancels and reads sales orders in the local SQL database over JDBC, mostly
 * through PstmtNamedSugar statements whose :name and :object.property placeholders are filled from
 * parameter maps or from entities. upsertPedido writes the order header. It first stamps the
 * current user on the order. It then either inserts a new header or, on edit, deletes the order's
 * child rows and updates the header, using the *_aprovacao tables when the client is a prospect.
 * Items, discounts, pendencies, blocks, extra information, characteristics, stock movements and
 * history are written by separate public methods, most of which open and close their own
 * connection. Only cancelarPedido turns auto-commit off and commits its statements as one unit,
 * while several interface methods are placeholders that return empty lists, null or false, or do
 * nothing.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CaracteristicaValor;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Comissao;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.DescontoPedidoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MotivoPedido;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.ParametroDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PedidoInformacaoExtra;
import br.com.solbeno.geosales.Nucleo.entity.SemaforoCondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoMoeda;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.PedidoBloqueio;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.dao.CodigoNovoDAO;
import br.com.solbeno.numobile.dto.UsuarioDTO;
import br.com.solbeno.numobile.nucleo.dao.utils.AutoRollback;
import br.com.solbeno.numobile.nucleo.dao.utils.AutoSetAutoCommit;
import br.com.solbeno.numobile.nucleo.dao.utils.IntIncrementor;
import br.com.solbeno.numobile.nucleo.mdao.IPedidoMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.sugarpstmt.SugarUtils;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Implements IPedidoMDAO without any instance fields. Every method builds its SQL locally and
 * takes its connection from Globais.G.tm.getConnection(Globais.G.getDshf()), so no state carries
 * over between calls except what is stored in the database.
 */
public class PedidoDAOImpl implements IPedidoMDAO {

    /**
     * Placeholder that returns a new empty list for any input, so no last base units are ever
     * reported.
     */
    @Override
    public ArrayList<Pair<Long, UnidadeBase>> resgataUltimasUnidadesBases(ArrayList<ItemPedido> items) {
        return new ArrayList<Pair<Long, UnidadeBase>>();
    }

    /**
     * Placeholder that returns a new empty list, so an item never gets commission ranges from
     * here.
     */
    @Override
    public ArrayList<Comissao> getFaixasComissao(ItemPedido item) {
        return new ArrayList<>();
    }

    /**
     * Writes the order header to pedido_aprovacao when the client is a prospect and to pedido
     * otherwise. When edicao is true, the order's rows in the dependent tables are deleted first
     * and the existing header is then updated in place. Until the separate save methods run again,
     * the edited order therefore has no stored items, discounts, pendencies, extra information,
     * blocks or characteristics. When edicao is false, a new header row is inserted and nothing is
     * deleted. History rows are left untouched in both cases.
     */
    @Override
    public void upsertPedido(Pedido pedido, boolean edicao){
        Log.v("preparando a consulta ", "PEDIDO > upsertPedido");

        // A null order is ignored silently: no write happens and no exception is thrown.
        if(pedido == null){
            return;
        }

        // Set before either branch so that the insert's cd_usuario_criacao column, bound from
        // pedido.cdTUsuario, carries the current user's code. The update statement does not write
        // that column, so on edit the value changes only the in-memory order.
        pedido.setCdTUsuario(Globais.G.getUsuarioDTO().getCodigoTUsuario());

        // getCliente() must not be null here, because isProspect() picks the table family that
        // every later write in this call uses.
        if(pedido.getCliente().isProspect()){

            // The delete runs before the update and on its own connection. Only the dependent rows
            // are removed; the header row stays so that the following UPDATE can find it by
            // cd_pedido_palm.
            if(edicao){
                deletarPedidoProspect(pedido.getCdPedidoPalm());
                atualizarPedidoProspect(pedido);
            }
            else {
                salvarPedidoProspect(pedido);
            }

        }
        else{
            // Same sequence as the prospect branch, but on the regular tables: deletarPedido
            // clears the child tables keyed by cd_pedido_palm, and atualizarPedido rewrites the
            // pedido row.
            if(edicao){
                deletarPedido(pedido.getCdPedidoPalm());
                atualizarPedido(pedido);
            }
            else {
                salvarPedido(pedido);
            }

        }

        Log.v("finalizando", "PEDIDO > upsertPedido");

    }

    /**
     * Cancels a regular order. The header, its items, its item pendencies and its order pendencies
     * are marked 'C'; the header also gets status -10 and a cancellation timestamp. A history row
     * with code -3 records the reason code and the justification. All five statements share one
     * connection with auto-commit off and are committed together at the end. Only the regular
     * tables are addressed, so an order stored in the *_aprovacao tables is not changed by this
     * method.
     */
    @Override
    public void cancelarPedido(Long cdPedidoPalm, Integer cdMotivo, String justificativa){

        // cd_st_pedido gets the fixed code -10, and dt_cancelamento gets the shared timestamp
        // parameter, which the item update below also uses.
        String sqlUpdatePedido = " UPDATE pedido " +
                " SET " +
                " \tid_autorizado = 'C', " +
                " \tcd_st_pedido = -10, " +
                " \tdt_cancelamento = :dtCancelamento " +
                " WHERE cd_pedido_palm = :cdPedidoPalm";

        String sqlUpdateItemPedido = " UPDATE item_pedido " +
                " SET " +
                " \tid_autorizado = 'C', " +
                " \tdt_cancelamento = :dtCancelamento " +
                " WHERE cd_pedido_palm = :cdPedidoPalm";


        String sqlUpdateItensPendentes = " UPDATE item_pedido_pendente " +
                " SET " +
                " \tid_status = 'C' " +
                " WHERE cd_pedido_palm = :cdPedidoPalm";


        String sqlUpdateMotivos = " UPDATE tipo_bloc_pedido_rel " +
                " SET " +
                " \tid_status = 'C' " +
                " WHERE cd_pedido_palm = :cdPedidoPalm";

        // The history insert fixes cd_tramitacao at -3 and takes dt_tramitacao from
        // dtCancelamento, so the history entry and the cancelled rows carry the same value.
        String sqlInsertTramitacao = " INSERT INTO tramitacao_pedido ( " +
                " \tcd_pedido_palm, " +
                " \tcd_tramitacao, " +
                " \tdt_tramitacao, " +
                " \tcd_motivo, " +
                " \tds_observacao " +
                " ) VALUES ( " +
                " \t:cdPedidoPalm, " +
                " \t-3, " +
                " \t:dtCancelamento, " +
                " \t:cdMotivo, " +
                " \t:observacao " +
                " ) ";


        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            // Try-with-resources closes autoRollback before autoCommitEnabled, so whatever
            // AutoRollback does on close happens while auto-commit is still off. An exception from
            // any statement leaves this block before autoRollback.commit() is reached.
            try (AutoSetAutoCommit autoCommitEnabled = new AutoSetAutoCommit(conn, false);
                 AutoRollback autoRollback = new AutoRollback(conn)) {

                // One map serves all five statements. The pedido and item_pedido updates use
                // cdPedidoPalm and dtCancelamento, and the two status updates use only
                // cdPedidoPalm.
                Map<String, Object> params = new HashMap<>();
                params.put("cdPedidoPalm", cdPedidoPalm);
                // A single Time instance is created here, so every cancelled row and the history
                // row receive the value of this one object rather than separate readings.
                params.put("dtCancelamento", new Time());

                // Each step wraps its SQLException in SQLRuntimeException with a message naming
                // its table, which identifies the failing step. The runtime exception still
                // propagates out through the transaction block.
                try (PstmtNamedSugar pedidoStmt = new PstmtNamedSugar(sqlUpdatePedido, conn)) {
                    pedidoStmt.prepareParams(params);
                    pedidoStmt.getStatement().executeUpdate();
                } catch (SQLException e){
                    throw new SQLRuntimeException("PEDIDO > cancelarPedido > PEDIDO", e);
                }

                try (PstmtNamedSugar itemStmt = new PstmtNamedSugar(sqlUpdateItemPedido, conn)) {
                    itemStmt.prepareParams(params);
                    itemStmt.getStatement().executeUpdate();
                } catch (SQLException e){
                    throw new SQLRuntimeException("PEDIDO > cancelarPedido > ITEM PEDIDO", e);
                }

                try (PstmtNamedSugar itemPendenteStmt = new PstmtNamedSugar(sqlUpdateItensPendentes, conn)) {
                    itemPendenteStmt.prepareParams(params);
                    itemPendenteStmt.getStatement().executeUpdate();
                } catch (SQLException e){
                    throw new SQLRuntimeException("PEDIDO > cancelarPedido > ITEM PEDIDO PENDENTE", e);
                }

                try (PstmtNamedSugar motivosStmt = new PstmtNamedSugar(sqlUpdateMotivos, conn)) {
                    motivosStmt.prepareParams(params);
                    motivosStmt.getStatement().executeUpdate();
                } catch (SQLException e){
                    throw new SQLRuntimeException("PEDIDO > cancelarPedido > TIPO BLOC PEDIDO REL", e);
                }

                // cdMotivo and the justification are added only now, just before the one statement
                // whose SQL names them.
                try (PstmtNamedSugar tramitacaoStmt = new PstmtNamedSugar(sqlInsertTramitacao, conn)) {
                    params.put("cdMotivo", cdMotivo);
                    params.put("observacao", justificativa);
                    tramitacaoStmt.prepareParams(params);
                    tramitacaoStmt.getStatement().executeUpdate();
                } catch (SQLException e){
                    throw new SQLRuntimeException("PEDIDO > cancelarPedido > TRAMITACAO PEDIDO", e);
                }

                // Reached only after all five statements have succeeded, so the cancellation is
                // committed as a whole.
                autoRollback.commit();
                Log.v("finalizando com commit ", "PEDIDO > cancelarPedido");
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > cancelarPedido", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > cancelarPedido", e);}
        }
    }

    /**
     * Delegates to CodigoNovoDAO with the counter name "PEDIDO" and returns its result unchanged.
     */
    @Override
    public Long getNovoCdPedidoPalm() {
        return CodigoNovoDAO.getInstance().geraNovoCodigo("PEDIDO");
    }

    /**
     * Placeholder that always returns a new empty list, so no payment-condition semaphores are
     * produced.
     */
    @Override
    public ArrayList<Pair<Integer, SemaforoCondicaoPagamento>> buscaSemaforosCondicaoPagamento(Pedido pedido){
        return new ArrayList<Pair<Integer, SemaforoCondicaoPagamento>>();
    }

    /**
     * Clears every table holding rows that depend on a regular order, in the listed order, through
     * templateQueryDeletar on one connection. The pedido header and tramitacao_pedido are not in
     * the list, so the header and its history survive an edit.
     */
    private void deletarPedido(Long cdPedidoPalm) {
        Log.v("preparando a consulta ", "PEDIDO > deletarPedido");

        templateQueryDeletar(cdPedidoPalm, Arrays.asList(
                "pedido_desconto",
                "tipo_bloc_pedido_rel",
                "item_pedido",
                "item_pedido_desconto",
                "item_pedido_desconto_financeiro",
                "item_pedido_pendente",
                "pedido_informacao_extra",
                "pedido_bloqueio",
                "pedido_desconto_evo",
                "caracteristicas_valor"
        ));
    }

    /**
     * Prospect counterpart of deletarPedido, run before updating a pedido_aprovacao header;
     * tramitacao_pedido_aprovacao is likewise kept.
     */
    private void deletarPedidoProspect(Long cdPedidoPalm) {
        Log.v("preparando a consulta ", "PEDIDO > deletarPedidoProspect");

        // This list also clears pedido_desconto_evo and caracteristicas_valor, which prospect
        // orders share with regular ones.
        templateQueryDeletar(cdPedidoPalm, Arrays.asList(
                "pedido_aprovacao_desconto",
                "tipo_bloc_pedido_aprovacao_rel",
                "item_pedido_aprovacao",
                "item_pedido_aprovacao_desconto",
                "item_pedido_aprovacao_desconto_financeiro",
                "item_pedido_aprovacao_pendente",
                "pedido_aprovacao_informacao_extra",
                "pedido_aprovacao_bloqueio",
                "pedido_desconto_evo",
                "caracteristicas_valor"
        ));

    }

    /**
     * Runs one DELETE per table name, all on a single connection that is opened here and closed in
     * finally. The table name is concatenated into the SQL, so only names from the two callers'
     * literal lists reach it; the order key is the only bound value. The first SQLException stops
     * the loop, leaves the later tables untouched and is rethrown as SQLRuntimeException.
     */
    private void templateQueryDeletar(Long cdPedidoPalm, List<String> tabelas) {
        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            Log.v("preparando a consulta ", "PEDIDO > deletaPorCdPedidoPalm");

            for(String tabela : tabelas) {
                // If a table has no rows for the order, the DELETE simply removes nothing; the
                // count returned by executeUpdate is ignored.
                try (PreparedStatement stmt = conn.prepareStatement(" DELETE FROM " + tabela + " WHERE cd_pedido_palm = ?")) {
                    stmt.setLong(1, cdPedidoPalm);
                    stmt.executeUpdate();
                }

            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > deletaPorCdPedidoPalm", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > deletaPorCdPedidoPalm", e);}
        }
    }

    /**
     * Inserts a new header into pedido through the shared insert template.
     */
    private void salvarPedido(Pedido pedido) {
        templateQuerySalvarPedido("pedido", pedido);
    }

    /**
     * Inserts a new prospect header into pedido_aprovacao, using the same column list as a regular
     * order.
     */
    private void salvarPedidoProspect(Pedido pedido) {
        templateQuerySalvarPedido("pedido_aprovacao", pedido);
    }

    /**
     * Builds one INSERT for the given table and runs it with a single executeUpdate. Most values
     * are read through property paths on the order, such as :pedido.cliente.cdCliente, which
     * PstmtNamedSugar resolves. The remaining placeholders are S/N flags and constants computed
     * into the parameter map. Both target tables must therefore have exactly these column names.
     */
    private void templateQuerySalvarPedido(String tabela, Pedido pedido) {
        Connection conn = null;

        try {
            Log.v("preparando a consulta ", "PEDIDO > salvarPedido");

            // The column list and the value list are positional: the n-th column receives the n-th
            // placeholder, so a new column needs its placeholder at the same position.
            // vr_frete_manual and vr_frete_manual_original both take vrFreteManual, and :mobile
            // fills id_pedido_web, perm_vis and perm_edt.
            String sql =
                    " INSERT INTO " + tabela +
                            "(" +
                            "    cd_pedido_palm," +
                            "    cd_cliente," +
                            "    nm_cliente," +
                            "    cd_vendedor," +
                            "    cd_org_venda," +
                            "    cd_tab_preco," +
                            "    ds_tab_preco," +
                            "    cd_tipo_pedido," +
                            "    dt_emissao," +
                            "    vr_pedido," +
                            "    vr_bruto_pedido," +
                            "    cd_meio_pgto," +
                            "    cd_cond_pgto," +
                            "    cd_meio_pgto_sec," +
                            "    cd_cond_pgto_sec," +
                            "    vr_rentabilidade," +
                            "    vr_rentabilidade_pedido," +
                            "    pr_rentabilidade," +
                            "    vr_custo," +
                            "    vr_pedido_impostos," +
                            "    vr_outros_descontos," +
                            "    pc_desconto," +
                            "    pc_desc_bonif," +
                            "    pc_comissao," +
                            "    id_tipo_frete," +
                            "    cd_frete," +
                            "    vr_frete_manual," +
                            "    vr_frete_manual_original," +
                            "    vr_frete," +
                            "    cd_transportadora," +
                            "    cd_pedido_cliente," +
                            "    dt_entrega," +
                            "    dt_faturamento," +
                            "    dt_entrega_calculada," +
                            "    dt_vencimento," +
                            "    dt_efetivacao," +
                            "    cd_endereco_entrega," +
                            "    nm_rz_social_entr," +
                            "    ds_endereco_entr," +
                            "    nm_bairro_entr," +
                            "    nm_cidade_entr," +
                            "    nm_estado_entr," +
                            "    nr_cep_entr," +
                            "    nr_fone_entr," +
                            "    nr_cnpj_cpf_entr," +
                            "    nr_cgf_entr," +
                            "    qt_quilometros_entrega," +
                            "    cd_endereco_cobranca," +
                            "    nm_rz_social_cobr," +
                            "    ds_endereco_cobr," +
                            "    nm_bairro_cobr," +
                            "    nm_cidade_cobr," +
                            "    nm_estado_cobr," +
                            "    nr_cep_cobr," +
                            "    nr_fone_cobr," +
                            "    nr_cnpj_cpf_cobr," +
                            "    nr_cgf_cobr," +
                            "    qt_quilometros_cobranca," +
                            "    cd_pedido_palm_pai," +
                            "    nm_responsavel," +
                            "    id_autorizado," +
                            "    id_efetivado," +
                            "    id_pedido_web," +
                            "    perm_vis," +
                            "    perm_edt," +
                            "    cd_motivo_pedido," +
                            "    id_orcamento," +
                            "    romaneio," +
                            "    acrescimo_dias," +
                            "    id_prioridade," +
                            "    id_cross_docking," +
                            "    ds_observacao," +
                            "    ds_observacao_nf," +
                            "    ds_obs_frete," +
                            "    cd_usuario_criacao," +
                            "    cd_transportadora_auxiliar," +
                            "    cd_estoque," +
                            "    cd_canal," +
                            "    cd_rota" +
                            "  ) VALUES (" +
                            "    :pedido.cdPedidoPalm," +
                            "    :pedido.cliente.cdCliente," +
                            "    :pedido.cliente.nmCliente," +
                            "    :pedido.vendedor.codigo," +
                            "    :pedido.orgVenda.cdOrgVenda," +
                            "    :pedido.tabPreco.cdTabPreco," +
                            "    :pedido.tabPreco.dsTabPreco," +
                            "    :pedido.tipoPedido.codTipo," +
                            "    :pedido.dtEmissao," +
                            "    :pedido.vrPedidoComDesconto," +
                            "    :pedido.vrPedidoBruto," +
                            "    :pedido.meioPagamento.cdMeioPgto," +
                            "    :pedido.condPgto.cdCondPgto," +
                            "    :pedido.meioPgtoSecundario.cdMeioPgto," +
                            "    :pedido.condPgtoSecundario.cdCondPgto," +
                            "    :pedido.vrRentabilidadePercentual," +
                            "    :pedido.vrRentabilidadePedido," +
                            "    :pedido.prRentabilidadePedido," +
                            "    :pedido.vrCustoPedido," +
                            "    :pedido.vrPedidoImpostos," +
                            "    :pedido.vrOutrosDescontos," +
                            "    :pedido.pcDesconto," +
                            "    :pedido.pcDescBonif," +
                            "    :pedido.pcComissao," +
                            "    :pedido.tipoFrete.idTipoFrete," +
                            "    :pedido.frete.cdFrete," +
                            "    :pedido.vrFreteManual," +
                            "    :pedido.vrFreteManual," +
                            "    :pedido.vrFrete," +
                            "    :pedido.transportadora.codigo," +
                            "    :pedido.cdPedidoCliente," +
                            "    :pedido.dtEntrega," +
                            "    :pedido.dtFaturamento," +
                            "    :pedido.dtEntregaCalculada," +
                            "    :pedido.dtVencimento," +
                            "    :dataEfetivacao," +
                            "    :pedido.enderecoEntrega.cdEndereco," +
                            "    :pedido.nmRazaoSocialEntrega," +
                            "    :pedido.dsEnderecoEntrega," +
                            "    :pedido.bairroEntrega," +
                            "    :pedido.cidadeEntrega," +
                            "    :pedido.estadoEntrega," +
                            "    :pedido.cepEntrega," +
                            "    :pedido.telEntrega," +
                            "    :pedido.cpfCnpjEntrega," +
                            "    :pedido.cgfEntrega," +
                            "    :pedido.qtQuilometrosEntrega," +
                            "    :pedido.enderecoCobranca.cdEndereco," +
                            "    :pedido.nmRazaoSocialCobranca," +
                            "    :pedido.dsEnderecoCobranca," +
                            "    :pedido.bairroCobranca," +
                            "    :pedido.cidadeCobranca," +
                            "    :pedido.estadoCobranca," +
                            "    :pedido.cepCobranca," +
                            "    :pedido.telCobranca," +
                            "    :pedido.cpfCnpjCobranca," +
                            "    :pedido.cgfCobranca," +
                            "    :pedido.qtQuilometrosCobranca," +
                            "    :pedido.pedidoPai.cdPedidoPalm," +
                            "    :pedido.nomeResponsavel," +
                            "    :flagPendente," +
                            "    :flagEfetivado," +
                            "    :mobile," +
                            "    :mobile," +
                            "    :mobile," +
                            "    :pedido.motivoPedido.cdMotivoPedido," +
                            "    :orcamento," +
                            "    :pedido.romaneio," +
                            "    :pedido.acrescimoDias," +
                            "    :pedido.idPrioridade," +
                            "    :crossDocking," +
                            "    :pedido.observacao," +
                            "    :pedido.observacaoNotaFiscal," +
                            "    :pedido.observacaoFrete," +
                            "    :pedido.cdTUsuario," +
                            "    :pedido.transportadoraAuxiliar.key," +
                            "    :pedido.estoque.key," +
                            "    :pedido.canalVenda.key," +
                            "    :pedido.cdRota" +
                            "  ) ";

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {

                // The map carries the whole order under "pedido" for the property paths, plus
                // derived values that have no direct property.
                Map<String, Object> params = new HashMap<>();
                params.put("pedido", pedido);
                // dt_efetivacao gets a new Time only for an order already marked effective;
                // otherwise it is bound as null.
                params.put("dataEfetivacao", pedido.isEfetivado() ? new Time() : null);
                // This flag is inverted: a pending order stores id_autorizado = 'N' and a
                // non-pending one 'S'. By contrast, id_efetivado stores 'S' when isEfetivado() is
                // true.
                params.put("flagPendente", pedido.isPendente() ? "N" : "S");
                params.put("flagEfetivado", pedido.isEfetivado() ? "S" : "N");
                // The constant "M" is put in once and used by three placeholders.
                params.put("mobile", "M");
                params.put("orcamento",  pedido.isOrcamento() ? "S" : "N");
                // Booleans are stored as 'S'/'N' text. buscarDadosPedido reads them back with
                // "S".equals(...), so a NULL or any other value comes back as false.
                params.put("crossDocking",  pedido.isCrossDocking() ? "S" : "N");

                sugar
                        .prepareParams(params)
                        .getStatement().executeUpdate();
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarPedido", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarPedido", e);}
        }
    }

    /**
     * Rewrites an existing pedido row; the second table name passed to the template is
     * tramitacao_pedido.
     */
    private void atualizarPedido(Pedido pedido){
        templateQueryAtualizaPedido("pedido", "tramitacao_pedido", pedido);
    }

    /**
     * Rewrites an existing pedido_aprovacao row, passing tramitacao_pedido_aprovacao as the second
     * table name.
     */
    private void atualizarPedidoProspect(Pedido pedido){
        templateQueryAtualizaPedido("pedido_aprovacao", "tramitacao_pedido_aprovacao", pedido);
    }

    /**
     * Updates the header row keyed by cd_pedido_palm with a single executeUpdate. It rewrites
     * values, freight, dates, addresses, flags and remarks. Client, seller, sales organisation,
     * price table, order type, emission date, secondary payment, stock, channel, responsible
     * person and creating user are left as first inserted. If no row has this cd_pedido_palm,
     * nothing is updated and no error is raised.
     */
    private void templateQueryAtualizaPedido(String tabela, String tabelaTramitacao, Pedido pedido){
        Connection conn = null;

        try{
            Log.v("preparando a consulta ", "PEDIDO > atualizarPedido");

            // Unlike the insert, related entities are bound through their key property, for
            // example :pedido.condPgto.key instead of cdCondPgto. This statement also writes
            // id_compra_direta and cd_st_pedido, which the insert does not set. COALESCE turns a
            // null vrCustoPedido into 0.0.
            String sql =
                    " UPDATE " + tabela +
                    " SET " +
                    " \tvr_pedido                  = :pedido.vrPedidoComDesconto, " +
                    " \tvr_bruto_pedido            = :pedido.vrPedidoBruto, " +
                    " \tcd_cond_pgto               = :pedido.condPgto.key, " +
                    " \tcd_meio_pgto               = :pedido.meioPagamento.key, " +
                    " \tvr_rentabilidade           = :pedido.vrRentabilidadePercentual, " +
                    " \tvr_rentabilidade_pedido    = :pedido.vrRentabilidadePedido, " +
                    " \tpr_rentabilidade           = :pedido.prRentabilidadePedido, " +
                    " \tvr_custo				   = COALESCE(:pedido.vrCustoPedido, 0.0), " +
                    " \tvr_pedido_impostos         = :pedido.vrPedidoImpostos, " +
                    " \tvr_outros_descontos        = :pedido.vrOutrosDescontos, " +
                    " \tpc_desconto                = :pedido.pcDesconto, " +
                    " \tpc_desc_bonif              = :pedido.pcDescBonif, " +
                    " \tpc_comissao                = :pedido.pcComissao, " +
                    " \tid_tipo_frete              = :pedido.tipoFrete.key, " +
                    " \tcd_frete                   = :pedido.frete.key, " +
                    " \tvr_frete_manual            = :pedido.vrFreteManual, " +
                    " \tvr_frete_manual_original   = :pedido.vrFreteManual, " +
                    " \tvr_frete                   = :pedido.vrFrete, " +
                    " \tcd_transportadora          = :pedido.transportadora.key, " +
                    " \tcd_transportadora_auxiliar = :pedido.transportadoraAuxiliar.key, " +
                    " \tcd_pedido_cliente          = :pedido.cdPedidoCliente, " +
                    " \tdt_entrega                 = :pedido.dtEntrega, " +
                    " \tdt_faturamento             = :pedido.dtFaturamento, " +
                    " \tdt_entrega_calculada       = :pedido.dtEntregaCalculada, " +
                    " \tdt_vencimento              = :pedido.dtVencimento, " +
                    " \tdt_efetivacao              = :dataEfetivacao, " +
                    " \tcd_endereco_entrega        = :pedido.enderecoEntrega.key, " +
                    " \tnm_rz_social_entr          = :pedido.nmRazaoSocialEntrega, " +
                    " \tds_endereco_entr           = :pedido.dsEnderecoEntrega, " +
                    " \tnm_bairro_entr             = :pedido.bairroEntrega, " +
                    " \tnm_cidade_entr             = :pedido.cidadeEntrega, " +
                    " \tnm_estado_entr             = :pedido.estadoEntrega, " +
                    " \tnr_cep_entr                = :pedido.cepEntrega, " +
                    " \tnr_fone_entr               = :pedido.telEntrega, " +
                    " \tnr_cnpj_cpf_entr           = :pedido.cpfCnpjEntrega, " +
                    " \tnr_cgf_entr                = :pedido.cgfEntrega, " +
                    " \tqt_quilometros_entrega     = :pedido.qtQuilometrosEntrega, " +
                    " \tcd_endereco_cobranca       = :pedido.enderecoCobranca.key, " +
                    " \tnm_rz_social_cobr          = :pedido.nmRazaoSocialCobranca, " +
                    " \tds_endereco_cobr           = :pedido.dsEnderecoCobranca, " +
                    " \tnm_bairro_cobr             = :pedido.bairroCobranca, " +
                    " \tnm_cidade_cobr             = :pedido.cidadeCobranca, " +
                    " \tnm_estado_cobr             = :pedido.estadoCobranca, " +
                    " \tnr_cep_cobr                = :pedido.cepCobranca, " +
                    " \tnr_fone_cobr               = :pedido.telCobranca, " +
                    " \tnr_cnpj_cpf_cobr           = :pedido.cpfCnpjCobranca, " +
                    " \tnr_cgf_cobr                = :pedido.cgfCobranca, " +
                    " \tqt_quilometros_cobranca    = :pedido.qtQuilometrosCobranca, " +
                    " \tcd_pedido_palm_pai         = :pedido.pedidoPai.cdPedidoPalm, " +
                    " \tid_autorizado              = :flagPendente, " +
                    " \tid_efetivado               = :flagEfetivado, " +
                    " \tperm_vis                   = :mobile, " +
                    " \tperm_edt                   = :mobile, " +
                    " \tcd_motivo_pedido           = :pedido.motivoPedido.key, " +
                    " \tid_orcamento               = :orcamento, " +
                    " \tid_compra_direta           = :pedidoCarrinho, " +
                    " \tromaneio                   = :pedido.romaneio, " +
                    " \tacrescimo_dias             = :pedido.acrescimoDias, " +
                    " \tcd_st_pedido               = :pedido.codEstornoPedido, " +
                    " \tid_prioridade              = :pedido.idPrioridade, " +
                    " \tid_cross_docking           = :crossDocking, " +
                    " \tds_observacao              = :pedido.observacao, " +
                    " \tds_observacao_nf           = :pedido.observacaoNotaFiscal, " +
                    " \tds_obs_frete               = :pedido.observacaoFrete, " +
                    " \tcd_rota               	   = :pedido.cdRota " +
                    " WHERE " +
                    " \tcd_pedido_palm = :pedido.cdPedidoPalm ";

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {

                Map<String, Object> params = new HashMap<>();
                params.put("pedido", pedido);
                // Uses the same derived parameters as the insert. Editing an effective order
                // therefore stamps dt_efetivacao again with a new Time, and editing a
                // non-effective order sets it to null.
                params.put("dataEfetivacao", pedido.isEfetivado() ? new Time() : null);
                params.put("flagPendente", pedido.isPendente() ? "N" : "S");
                params.put("flagEfetivado", pedido.isEfetivado() ? "S" : "N");
                params.put("mobile", "M");
                params.put("orcamento",  pedido.isOrcamento() ? "S" : "N");
                params.put("crossDocking",  pedido.isCrossDocking() ? "S" : "N");
                // Only the update uses pedidoCarrinho; it is stored in id_compra_direta as 'S' or
                // 'N'.
                params.put("pedidoCarrinho",  pedido.isPedidoCarrinho() ? "S" : "N");

                sugar
                        .prepareParams(params)
                        .getStatement().executeUpdate();
            }

        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > atualizarPedido", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > atualizarPedido", e);}
        }
    }


    /**
     * Empty body: the delivery date is not written by this implementation.
     */
    @Override
    public void atualizarPedidoDataEntrega(Pedido pedido) {
    }

    /**
     * Empty body: neither the order nor the boolean argument is used.
     */
    @Override
    public void atualizarSituacaoPedidoPaiFracionado(Pedido pedido, boolean b) {
    }

    /**
     * Inserts one pedido_desconto_evo row per discount in the order's discount mapping, holding
     * the order key, the description and the percentage. The same table serves regular and
     * prospect orders, which matches both delete lists. Rows already stored are not removed here.
     */
    @Override
    public void salvarDescontosEvo(Pedido pedido) {
        Log.v("preparando a consulta ", "PEDIDO > salvarDescontosEvo");

        String sql = " INSERT INTO pedido_desconto_evo " +
                "   ( cd_pedido_palm, ds_desconto, pr_desconto ) " +
                "  VALUES " +
                "   ( :cdPedidoPalm, :descontoPedidoAplicado.dsDesconto, :descontoPedidoAplicado.prDesconto ) ";

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {
                // sugarBatch turns each discount into a parameter map through the lambda. The
                // order key is repeated in every map because each batch row is bound from its own
                // map.
                SugarUtils.sugarBatch(
                        sugar,
                        pedido.getMapeamentoDescontoPedido().getListaDescontos().stream(),
                        desconto -> ImmutableMap
                                .builder()
                                .put("cdPedidoPalm", pedido.getCdPedidoPalm())
                                .put("descontoPedidoAplicado", desconto)
                                .build()
                );
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarDescontosEvo", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarDescontosEvo", e);}
        }

    }

    /**
     * Writes the order-level discounts from pedido.getDescontos() into pedido_aprovacao_desconto
     * or pedido_desconto. Each discount becomes one row with description, modifier, percentage and
     * amount.
     */
    @Override
    public void salvarDescontos(Pedido pedido) {

        Log.v("preparando a consulta ", "PEDIDO > salvarDescontos");

        // Prospect clients get pedido_aprovacao_desconto, all others pedido_desconto.
        templateQuerySalvarDescontosPedido(
                pedido.getCliente().isProspect()
                        ? "pedido_aprovacao_desconto"
                        : "pedido_desconto",
                pedido
        );

    }

    /**
     * Shared by both discount tables. The connection is opened and closed here, and the table name
     * is concatenated into the SQL.
     */
    private void templateQuerySalvarDescontosPedido(String tabela, Pedido pedido){
        String sql = " INSERT INTO " + tabela +
                "   ( cd_pedido_palm, ds_desconto, ds_modif, pr_desconto, vr_desconto )" +
                "  VALUES " +
                "   ( :cdPedidoPalm, :descAplicado.dsDesconto, :descAplicado.modif, :descAplicado.prDesconto, :descAplicado.vrDesconto ) ";

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {

                SugarUtils.sugarBatch(
                        sugar,
                        pedido.getDescontos().getListaDescontos().stream(),
                        desconto -> ImmutableMap
                                .builder()
                                .put("cdPedidoPalm", pedido.getCdPedidoPalm())
                                .put("descAplicado", desconto)
                                .build()
                );
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarDescontos", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarDescontos", e);}
        }

    }

    /**
     * Returns every delivery-date parameter row of the order's sales organisation that fits the
     * order's destination state, city and country, its channel, carrier and freight type. A NULL
     * in any of those parameter columns acts as a wildcard. Rows come back unordered, and the
     * quantity limits and lead times are only copied into each ParametroDataEntrega, not used to
     * filter. No match gives an empty list.
     */
    @Override
    public ArrayList<ParametroDataEntrega> getDatasEntregaPedido(Pedido pedido) {

        Log.v("preparando a consulta ", "PEDIDO > getDatasEntregaPedido");

        // Example of the wildcard rule: a row with ds_estado_destino NULL and ds_cidade_destino
        // 'X' matches an order delivered to city 'X' in any state, but not an order to another
        // city. When the order's own value is null, the SQL equality is never true, so only rows
        // with NULL in that column match.
        String sqlParametroDatas = " SELECT " +
                "    pde.cd_parametro_dt_entrega," +
                "    pde.qt_minima," +
                "    pde.qt_maxima," +
                "    pde.ds_estado_destino," +
                "    pde.ds_cidade_destino," +
                "    pde.nr_lead_time AS nr_lead_time," +
                "    pde.nr_lead_time_max AS nr_lead_time_max," +
                "    pde.cd_familia," +
                "    pde.nr_lead_time_faturamento AS nr_lead_time_faturamento," +
                "    pde.hr_corte_lead_time," +
                "    pde.qt_item_min," +
                "    pde.qt_item_max," +
                "    ov.cd_org_venda," +
                "    ov.nm_organizacao," +
                "    cd_produto," +
                "    id_tipo_frete " +
                " FROM parametro_data_entrega pde " +
                " INNER JOIN organizacao_venda ov ON (ov.cd_org_venda = pde.cd_org_venda)" +
                " WHERE " +
                "  	pde.cd_org_venda = :orgVenda.key " +
                "  	AND (ds_estado_destino = :estadoEntrega OR ds_estado_destino IS NULL) " +
                "  	AND (ds_cidade_destino = :cidadeEntrega OR ds_cidade_destino IS NULL) " +
                "  	AND (cd_pais = :paisEntrega OR cd_pais IS NULL) " +
                "  	AND (cd_canal = :canalVenda.key OR cd_canal IS NULL) " +
                "  	AND (cd_transportadora = :transportadora.key OR cd_transportadora IS NULL) " +
                "  	AND (id_tipo_frete = :tipoFrete.key OR id_tipo_frete IS NULL) ";

        ArrayList<ParametroDataEntrega> listaParametro = new ArrayList<ParametroDataEntrega>();

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sqlParametroDatas, conn)) {
                // The order itself is passed to prepareParams, so :orgVenda.key, :estadoEntrega
                // and the other placeholders are read as properties of the order directly, without
                // a "pedido." prefix.
                try (ResultSet rsParametroDatas = sugar.prepareParams(pedido).getStatement().executeQuery()) {

                    while (rsParametroDatas.next()) {
                        ParametroDataEntrega item = new ParametroDataEntrega();
                        item.setCdParametroDtEntrega(rsParametroDatas.getInt("cd_parametro_dt_entrega"));
                        item.setNrLeadTimeFaturamento(UtilJdbc.getInteger(rsParametroDatas, "nr_lead_time_faturamento"));
                        item.setNrLeadTimeMax(UtilJdbc.getInteger(rsParametroDatas, "nr_lead_time_max"));
                        // The selected nr_lead_time column fills the minimum lead time.
                        item.setNrLeadTimeMin(UtilJdbc.getInteger(rsParametroDatas, "nr_lead_time"));
                        item.setQtMaxima(UtilJdbc.getBigDecimal(rsParametroDatas, "qt_maxima"));
                        item.setQtMinima(UtilJdbc.getBigDecimal(rsParametroDatas, "qt_minima"));
                        item.setQtItemMax(UtilJdbc.getBigDecimal(rsParametroDatas, "qt_item_max"));
                        item.setQtItemMin(UtilJdbc.getBigDecimal(rsParametroDatas, "qt_item_min"));
                        item.setDsCidadeDestino(rsParametroDatas.getString("ds_cidade_destino"));
                        item.setDsEstadoDestino(rsParametroDatas.getString("ds_estado_destino"));
                        item.setOrgVenda(new OrganizacaoVenda(
                                rsParametroDatas.getString("cd_org_venda"),
                                rsParametroDatas.getString("nm_organizacao"))
                        );

                        // Family, product and freight type are set only when their column is not
                        // null; otherwise the item keeps whatever the ParametroDataEntrega
                        // constructor left in those fields.
                        Optional.ofNullable(UtilJdbc.getInteger(rsParametroDatas, "cd_familia"))
                                .map(FamiliaProduto::new)
                                .ifPresent(item::setFamiliaProduto);

                        Optional.ofNullable(UtilJdbc.getInteger(rsParametroDatas, "cd_produto"))
                                .map(cdProduto -> new Produtoide(cdProduto.intValue()))
                                .ifPresent(item::setProdutoide);

                        Optional.ofNullable(rsParametroDatas.getString("id_tipo_frete"))
                                .map(TipoFrete::new)
                                .ifPresent(item::setTipoFrete);

                        listaParametro.add(item);
                    }
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > getDatasEntregaPedido", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > getDatasEntregaPedido", e);}
        }

        return listaParametro;
    }

    /**
     * Picks item_pedido_aprovacao or item_pedido and inserts the given items on the caller's
     * connection, which stays open for the next steps of the partition.
     */
    private void salvarItensDoPedido(Connection conn, Pedido pedido, List<ItemPedido> itens){
        Log.v("preparando a consulta ", "PEDIDO > salvarItensDoPedido");

        templateQuerySalvarItensPedido(
            pedido.getCliente().isProspect()
                    ? "item_pedido_aprovacao"
                    : "item_pedido",
            conn,
            itens
        );
    }

    /**
     * Inserts one row per item as a batch. The order key comes from :item.pedido.cdPedidoPalm, so
     * every item must reference its order. Several values come from converted properties
     * (vrItemConv, vrItemOrigConv, vrItemMoedaConv). The connection belongs to the caller and is
     * not closed here; only the statement is.
     */
    private void templateQuerySalvarItensPedido(String tabela, Connection conn, List<ItemPedido> itens){
        // The CASE stores a unit code of 0 as NULL: an item with cdUnidade 0 gets cd_unidade NULL,
        // while cdUnidade 5 is stored as 5. vr_custo is COALESCEd to 0.0. nr_item_pedido comes
        // from nrItemPedidoNu, the same number every item child table uses.
        String sqlItemPedido =
                " INSERT INTO " + tabela +
                " ( " +
                "    cd_pedido_palm," +
                "    nr_item_pedido," +
                "    cd_produto," +
                "    qt_item," +
                "    vr_item," +
                "    nr_caracteristica," +
                "    id_autorizado," +
                "    vr_item_original," +
                "    vr_item_original_zero," +
                "    vr_item_maximo_corrente," +
                "    vr_item_minimo_corrente," +
                "    vr_item_impostos," +
                "    vr_ipi," +
                "    vr_icms_st," +
                "    cd_unidade," +
                "    vr_rentabilidade," +
                "    vr_custo," +
                "    cd_referencia," +
                "    cd_tipo_pedido," +
                "    vr_frete," +
                "    vr_icms_st_total," +
                "    vr_ipi_total," +
                "    vr_pis_total," +
                "    vr_cofins_total," +
                "    vr_desc_pis," +
                "    vr_desc_cofins," +
                "    vr_desc_diferencial_icms," +
                "    vr_icms," +
                "    vr_icms_total," +
                "    vr_desconto_suframa_total," +
                "    pr_comissao," +
                "    vr_frete_manual," +
                "    cd_lote," +
                "    ds_sigla_moeda," +
                "    vr_item_moeda_estrangeira," +
                "    vr_taxa_cambio," +
                "    cd_campanha" +
                " ) VALUES ( " +
                "    :item.pedido.cdPedidoPalm," +
                "    :item.nrItemPedidoNu," +
                "    :item.produto.cdProduto," +
                "    :item.qtItem," +
                "    :item.vrItemConv," +
                "    :item.nrCaracteristica," +
                "    :isAutorizadoPraValer," +
                "    :item.vrItemOrigConv," +
                "    :item.vrItemOrigZero," +
                "    :item.vrItemCorrenteMax," +
                "    :item.vrItemCorrenteMin," +
                "    :item.vrItemImpostos," +
                "    :item.vrIPI," +
                "    :item.vrICMSST," +
                "    CASE \n" +
                "		WHEN :item.unidadeMedida.cdUnidade = 0 \n" +
                "			THEN null \n" +
                "		ELSE :item.unidadeMedida.cdUnidade \n" +
                "	END," +
                "    :vrRentabilidade, " +
                "	COALESCE(:item.vrCusto, 0.0),  " +
                " :item.produto.cdReferencia," +
                "    :item.tipoMovimentoItem.codTipo," +
                "    :item.vrFrete," +
                "    :item.vrICMSSTTotal," +
                "    :item.vrIPITotal," +
                "    :item.vrPISTotal," +
                "    :item.vrCofinsTotal," +
                "    :item.vrDescPISTotal," +
                "    :item.vrDescCofinsTotal," +
                "    :item.vrICMSDifTotal," +
                "    :item.vrICMS," +
                "    :item.vrICMSTotal," +
                "    :item.vrDescontoSuframaTotal," +
                "    :item.prComissao," +
                "    :item.vrFreteManual," +
                "    :item.lote.cdLote," +
                "    :item.moeda.key," +
                "    :item.vrItemMoedaConv," +
                "    :item.vrTaxaCambio," +
                "    :item.campanha.key" +
                " ) ";

        try (PstmtNamedSugar sugar = new PstmtNamedSugar(sqlItemPedido, conn)) {

            // Read once per call, before the batch, so all items in this partition follow the same
            // rentability setting.
            boolean idRentabilidadePercentual = ConfiguracaoNgc.getInstance().idRentabilidadePercentual();

            SugarUtils.sugarBatch(
                    sugar,
                    itens.stream(),
                    item -> {
                        final Map<String, Object> map = new HashMap<>();
                        map.put("item", item);
                        // An item's id_autorizado is 'S' when isAutorizadoPraValer() is true and
                        // 'N' otherwise.
                        map.put("isAutorizadoPraValer", item.isAutorizadoPraValer() ? "S" : "N");
                        // With the percentual setting on, vr_rentabilidade stores the item's
                        // percentage; otherwise it stores the absolute rentability.
                        map.put("vrRentabilidade", idRentabilidadePercentual
                                ? item.getVrRentabilidadePercentual()
                                : item.getVrRentabilidade());

                        return map;
                    }
            );
        }
        catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarItensDoPedido", e);
        }

    }

    /**
     * Picks the prospect or regular item discount table and inserts the discounts of the given
     * items on the caller's connection.
     */
    private void salvarDescontosItensPedido(Connection conn, Pedido pedido, List<ItemPedido> itens){
        Log.v("preparando a consulta ", "PEDIDO > salvarDescontosItensPedido");

        templateQuerySalvarDescontosItens(
            pedido.getCliente().isProspect()
                ? "item_pedido_aprovacao_desconto"
                : "item_pedido_desconto",
            conn,
            itens
        );


    }

    /**
     * Inserts one row per discount of each item, keyed by order key and item number, including the
     * discount type code from tipoItemPedidoDesconto.
     */
    private void templateQuerySalvarDescontosItens(String tabela, Connection conn, List<ItemPedido> itens){
        String sqlDescontosItemPedido =
                " INSERT INTO " + tabela +
                " ( " +
                "    cd_pedido_palm," +
                "    nr_item_pedido," +
                "    ds_desconto," +
                "    ds_modif," +
                "    pr_desconto," +
                "    vr_desconto," +
                "    cd_tipo_desconto " +
                " ) VALUES ( " +
                "    :item.pedido.cdPedidoPalm," +
                "    :item.nrItemPedidoNu," +
                "    :desconto.dsDesconto," +
                "    :desconto.modif," +
                "    :desconto.prDesconto," +
                "    :desconto.vrDesconto," +
                "    :desconto.tipoItemPedidoDesconto.cdTipoItemPedidoDesconto" +
                ")";

        try (PstmtNamedSugar sugar = new PstmtNamedSugar(sqlDescontosItemPedido, conn)) {

            // sugarFlatBatch expands each item into a stream of maps, one per discount. For
            // example, items with 3 and 0 discounts produce 3 rows, all carrying the first item's
            // number.
            SugarUtils.sugarFlatBatch(
                    sugar,
                    itens.stream(),
                    item -> item
                            .getMapeamentoDescontos()
                            .getListaDescontos()
                            .stream()
                            .map(desconto -> ImmutableMap
                                    .builder()
                                    .put("desconto", desconto)
                                    .put("item", item)
                                    .build()
                            )
            );
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarDescontosItensPedido", e);
        }
    }

    /**
     * Picks the prospect or regular financial-discount table and inserts each item's financial
     * discounts on the caller's connection.
     */
    private void salvarDescontosFinanceiros(Connection conn, Pedido pedido, List<ItemPedido> itens){
        Log.v("preparando a consulta ", "PEDIDO > salvarDescontosFinanceiros");

        templateQuerySalvarDescontosFinanceiros(
            pedido.getCliente().isProspect()
                ? "item_pedido_aprovacao_desconto_financeiro"
                : "item_pedido_desconto_financeiro",
            conn,
            itens
        );
    }

    /**
     * Same layout as the item discounts, except that the financial discount's verba code goes into
     * cd_verba instead of a modifier.
     */
    private void templateQuerySalvarDescontosFinanceiros(String tabela, Connection conn, List<ItemPedido> itens){
        String sqlDescFinPedido = " INSERT INTO " + tabela +
                " ( " +
                "    cd_pedido_palm," +
                "    nr_item_pedido," +
                "    ds_desconto," +
                "    cd_verba," +
                "    pr_desconto," +
                "    vr_desconto," +
                "    cd_tipo_desconto " +
                " ) VALUES ( " +
                "    :item.pedido.cdPedidoPalm," +
                "    :item.nrItemPedidoNu," +
                "    :descFinanceiroApl.dsDesconto," +
                "    :descFinanceiroApl.verba.codigo," +
                "    :descFinanceiroApl.prDesconto," +
                "    :descFinanceiroApl.vrDesconto," +
                "    :descFinanceiroApl.tipoItemPedidoDesconto.cdTipoItemPedidoDesconto " +
                " ) ";

        try (PstmtNamedSugar sugar = new PstmtNamedSugar(sqlDescFinPedido, conn)) {
            // One row per financial discount of each item; an item without financial discounts
            // contributes no rows.
            SugarUtils.sugarFlatBatch(
                    sugar,
                    itens.stream(),
                    item -> item
                            .getMapeamentoDescontosFinanceiros()
                            .getListaDescontos()
                            .stream()
                            .map(descFinanceiro -> ImmutableMap
                                    .builder()
                                    .put("descFinanceiroApl", descFinanceiro)
                                    .put("item", item)
                                    .build()
                            )
            );
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarDescontosFinanceiros", e);
        }

    }

    /**
     * Picks the prospect or regular item-pendency table and inserts the pendencies of the given
     * items on the caller's connection.
     */
    private void salvarPendenciasItensPedido(Connection conn, Pedido pedido, List<ItemPedido> itens){
        Log.v("preparando a consulta ", "PEDIDO > salvarPendenciasItensPedido");

        templateQuerySalvarPendenciasItens(
            pedido.getCliente().isProspect()
                ? "item_pedido_aprovacao_pendente"
                : "item_pedido_pendente",
            conn,
            itens
        );
        
    }

    /**
     * Every row is written with id_status 'P'; cancelarPedido later turns the regular table's rows
     * to 'C'.
     */
    private void templateQuerySalvarPendenciasItens(String tabela, Connection conn, List<ItemPedido> itens){
        String sql = " INSERT INTO " + tabela +
                " ( " +
                "    cd_pedido_palm, " +
                "	nr_item_pedido," +
                "    cd_tipo_bloc, " +
                "	id_status " +
                " ) VALUES ( " +
                "    :item.pedido.cdPedidoPalm," +
                "    :item.nrItemPedidoNu," +
                "    :tpPedidoPendencia.key," +
                "    'P' " +
                " ) ";

        try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {

            // Items whose pendency list is null or empty are filtered out first. Each remaining
            // item yields one row per pendency, bound through the pendency's key.
            SugarUtils.sugarFlatBatch(sugar,
                    itens.stream()
                        .filter(item -> item.getPendencias() != null && !item.getPendencias().isEmpty()),
                    item -> item.getPendencias().stream()
                            .map(tpPendencia -> ImmutableMap
                                    .builder()
                                    .put("tpPedidoPendencia", tpPendencia)
                                    .put("item", item)
                                    .build()
                            )
            );

        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarPendenciasItensPedido", e);
        }
    }

    /**
     * Adds stock-movement rows for a group of items on the caller's connection, numbered after the
     * highest nr_movimento already stored for cd_ambiente 4. Each row holds the stock, order, item
     * number, product, lot and quantity, and dt_inicial is set by SQLite's datetime('now').
     */
    private void inserirMovimentosEstoque(Connection conn, Long cdPedidoPalm, Integer cdEstoque, List<ItemPedido> itens){
        Log.v("preparando a consulta ", "PEDIDO > inserirMovimentosEstoque");

        // The starting value 0 is replaced below by the current maximum; it stays only if the
        // query returns no row.
        IntIncrementor nrMovimento = new IntIncrementor(0);

        String sqlInsert = " INSERT INTO movimento_estoque ( " +
                "    nr_movimento, " +
                "    cd_estoque, " +
                "    cd_pedido_palm, " +
                "    nr_item_pedido, " +
                "    cd_produto, " +
                "    cd_lote, " +
                "    qt_movimentado, " +
                "    dt_inicial, " +
                "    cd_ambiente " +
                " ) VALUES ( " +
                "    :nrMovimento.next, " +
                "    :cdEstoque, " +
                "    :cdPedidoPalm, " +
                "    :item.nrItemPedidoNu, " +
                "    :item.produto.cdProduto, " +
                "    :item.lote.cdLote, " +
                "    :item.qtItem, " +
                "    datetime('now'), " +
                "    :cdAmbiente " +
                " ) ";

        String sqlMaxMovimento = "SELECT MAX(nr_movimento) AS nr_max FROM movimento_estoque WHERE cd_ambiente = ?";

        try (PstmtNamedSugar sugar = new PstmtNamedSugar(sqlInsert, conn)) {

            // numeração dos movimentos continua a partir do maior já gravado no ambiente
            try (PreparedStatement stmt = conn.prepareStatement(sqlMaxMovimento)) {
                // The literal 4 bound here is also bound as cdAmbiente in the insert. Both must
                // stay equal, or numbering would continue from a different cd_ambiente's maximum.
                stmt.setInt(1, 4);

                try (ResultSet rs = stmt.executeQuery()) {
                    if (rs.next()) {
                        // MAX always yields one row. When no row exists for this cd_ambiente, the
                        // value is NULL and getInt reads it as 0, the same base as the initial
                        // value. With a stored maximum of 17, the incrementor is seeded with 17.
                        nrMovimento = new IntIncrementor(rs.getInt("nr_max"));
                    }
                }
            }

            // The map is reused for every item: only "item" changes, so each item must be added to
            // the batch by prepareSugarAddingBatch before the next put replaces it. nrMovimento is
            // the same incrementor object in every binding and is read through its next property.
            Map<String, Object> params = new HashMap<>();
            params.put("cdAmbiente", 4);
            params.put("cdEstoque", cdEstoque);
            params.put("cdPedidoPalm", cdPedidoPalm);
            params.put("nrMovimento", nrMovimento);

            for (ItemPedido item : itens) {
                params.put("item", item);
                SugarUtils.prepareSugarAddingBatch(sugar, params);
            }

            // All rows of this call are sent with a single executeBatch after the loop. A later
            // call on the same connection re-reads MAX and therefore sees the rows written here.
            sugar.getStatement().executeBatch();
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarMovimentosEstoques", e);
        }
    }

    /**
     * Saves the items returned by getItensPedidoComQtd() and their dependent rows on one
     * connection. UtilJdbc.executaParticionadoInsercao splits them into partitions, called with
     * the arguments 38 and 1. For each partition the item rows go first, then item discounts,
     * financial discounts and pendencies. Each of those steps is skipped when no item in the
     * partition has such data. The connection is closed by try-with-resources after the last
     * partition.
     */
    @Override
    public void salvarItensPedido(Pedido pedido){
        Log.v("preparando a consulta ", "PEDIDO > salvarItensPedido");

        try(Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf())){

            Consumer<List<ItemPedido>> cSalvaItens =
                    (itensPedido) -> this.salvarItensDoPedido(conn, pedido, itensPedido);

            // Skips the discount statement for the partition when no item has a discount in
            // getMapeamentoDescontos().
            Consumer<List<ItemPedido>> cSalvaDescontos =  (itens) -> {
                if(itens.stream().anyMatch(item -> item.getMapeamentoDescontos().size() > 0)) {
                    this.salvarDescontosItensPedido(conn, pedido, itens);
                }
            };

            // Same test for financial discounts, made on the list inside
            // getMapeamentoDescontosFinanceiros().
            Consumer<List<ItemPedido>> cSalvaDescontosFinanceiro = (itens) -> {
                if(itens.stream().anyMatch(item -> item.getMapeamentoDescontosFinanceiros().getListaDescontos().size() > 0)) {
                    this.salvarDescontosFinanceiros(conn, pedido, itens);
                }
            };

            // getPendencias() must return a list for every item here, because isEmpty() is called
            // on it directly.
            Consumer<List<ItemPedido>> cSalvaPendencias = (itens) -> {
                if(itens.stream().anyMatch(i -> !i.getPendencias().isEmpty())) {
                    this.salvarPendenciasItensPedido(conn, pedido, itens);
                }
            };

            // andThen fixes the order within each partition: items, discounts, financial
            // discounts, pendencies. An exception in one step stops the later steps.
            Consumer<List<ItemPedido>> metodosParticionado =
                    cSalvaItens
                            .andThen(cSalvaDescontos)
                            .andThen(cSalvaDescontosFinanceiro)
                            .andThen(cSalvaPendencias);

            UtilJdbc.executaParticionadoInsercao(
                    pedido.getItensPedidoComQtd(),
                    38,
                    1,
                    metodosParticionado
            );

        }
        catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarItensPedido", e);
        }
        
    }

    /**
     * Rebuilds the stock movements of an order. First, every existing movement row of the order
     * gets today's date in dt_estorno through SQLite's date('now'); rows already dated are dated
     * again. Then new rows are inserted for the items whose podeAtualizaEstoque() is true. The old
     * rows are kept, not deleted.
     */
    @Override
    public void salvarMovimentosEstoques(Pedido pedido){
        Log.v("preparando a consulta ", "PEDIDO > salvarMovimentosEstoques");

        String sqlEstorno = "UPDATE movimento_estoque SET dt_estorno = date('now') WHERE cd_pedido_palm = ? ";

        try(Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf())){

            try (PreparedStatement stmt = conn.prepareStatement(sqlEstorno)) {
                stmt.setLong(1, pedido.getCdPedidoPalm());
                stmt.executeUpdate();
            }

            // Only items that have a quantity and may update stock produce movements. If none
            // qualify, the reversal above has still happened and nothing is inserted.
            List<ItemPedido> itensEstoque = pedido.getItensPedidoComQtd().stream()
                    .filter(item -> item.podeAtualizaEstoque())
                    .collect(Collectors.toList());

            if(!itensEstoque.isEmpty()) {
                // Partitions the items through executaParticionado with the arguments 4 and 2.
                // Each partition runs inserirMovimentosEstoque on this connection with the stock
                // code of the order's sales organisation.
                UtilJdbc.executaParticionado(
                        itensEstoque,
                        4,
                        2,
                        itens -> this.inserirMovimentosEstoque(conn, pedido.getCdPedidoPalm(),
                                pedido.getOrgVenda().getCdEstoque(), itens)
                );
            }
        }
        catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarMovimentosEstoques", e);
        }
    }

    /**
     * Returns the latest entries of each currency type: for every ds_tipo_moeda, the rows whose
     * dt_atualizacao_moeda equals that type's latest date. If two rows of a type share the latest
     * date, both are returned. The date is formatted as yyyy-MM-dd text and parsed into the
     * interop Date with DateFormat.YMD; a null column is handled through Toolbox.getIfNotNull.
     */
    @Override
    public List<TipoMoeda> getTiposMoeda(){
        Log.v("preparando a consulta ", "PEDIDO > getTiposMoeda");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String sql =
                " WITH t AS (" +
                        "    SELECT " +
                        "    	MAX(dt_atualizacao_moeda) AS dt_atualizacao_moeda, " +
                        "    	ds_tipo_moeda " +
                        "    FROM tipo_moeda " +
                        "    GROUP BY ds_tipo_moeda" +
                        "  )" +
                        "  SELECT " +
                        "    tm.cd_tipo_moeda," +
                        "    tm.ds_sigla_moeda," +
                        "    tm.vr_taxa_cambio_padrao," +
                        "    tm.dt_atualizacao_moeda" +
                        "  FROM tipo_moeda tm" +
                        "  INNER JOIN t ON tm.ds_tipo_moeda = t.ds_tipo_moeda" +
                        "  WHERE " +
                        "    tm.dt_atualizacao_moeda = t.dt_atualizacao_moeda";


        List<TipoMoeda> result = new ArrayList<>();

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PreparedStatement stmt = conn.prepareStatement(sql);
                 ResultSet rs = stmt.executeQuery()) {

                while (rs.next()) {
                    TipoMoeda entity = new TipoMoeda();
                    entity.setCdMoeda(rs.getInt("cd_tipo_moeda"));
                    entity.setTxCambio(UtilJdbc.getBigDecimal(rs, "vr_taxa_cambio_padrao"));
                    // The currency enum is resolved from the stored code through
                    // Moeda.getMoedaFromSigla.
                    entity.setMoeda(Moeda.getMoedaFromSigla(rs.getString("ds_sigla_moeda")));
                    entity.setDtAtualizacaoMoeda(
                            Toolbox.getIfNotNull(rs.getDate("dt_atualizacao_moeda"),
                                    data -> new Date(sdf.format(data), DateFormat.YMD)));

                    result.add(entity);
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > getTiposMoeda", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > getTiposMoeda", e);}
        }

        return result;

    }

    /**
     * Only logs; nothing is written to the database.
     */
    @Override
    public void salvarRentabilidadeFamiliasPedido(Pedido pedido) {
        Log.v("preparando a consulta ", "PEDIDO > salvarRentabilidadeFamiliasPedido");
    }

    /**
     * Placeholder that returns a new empty list for any block.
     */
    @Override
    public ArrayList<Pedido> buscarPedidosBloqueadosPorBloqueio(PedidoBloqueio bloqueio) {
        ArrayList<Pedido> lista = new ArrayList<Pedido>();

        return lista;
    }

    /**
     * Loads the header of a regular order from pedido only. It returns null when the key is absent
     * or the order fails the visibility test in the WHERE clause. Related entities are created
     * from their codes alone, for example new Cliente(cd_cliente). The only related details filled
     * in are the channel description, the account holder's type and the order reason. Addresses
     * and scalar fields come from the row, while items and discounts are not read here.
     */
    @Override
    public Pedido buscarDadosPedido(long cdPedidoPalm){
        Log.v("preparando a consulta ", "PEDIDO > buscarDadosPedido");

        // The inner joins require matching rows in cliente, organizacao_venda,
        // tipo_movimento_pedido, vendedor and tabela_preco. The order is returned only if an
        // active carteira links its client, sales organisation and price table, or if
        // org_venda_cliente holds its exact combination of client, organisation, seller and price
        // table.
        String sqlPedido = " SELECT " +
                "   p.cd_pedido_palm             AS [cd_pedido_palm], " +
                "   p.dt_emissao                 AS [dt_emissao], " +
                "   p.dt_vencimento              AS [dt_vencimento], " +
                "   p.vr_pedido                  AS [vr_pedido], " +
                "   p.cd_pedido_cliente          AS [cd_pedido_cliente], " +
                "   p.cd_pedido                  AS [cd_pedido], " +
                "   p.dt_entrega                 AS [dt_entrega], " +
                "   p.dt_faturamento             AS [dt_faturamento], " +
                "   p.dt_entrega_calculada       AS [dt_entrega_calculada], " +
                "   p.id_prioridade              AS [id_prioridade], " +
                "   p.ds_observacao              AS [ds_observacao], " +
                "   p.ds_obs_frete               AS [ds_obs_frete], " +
                "   p.ds_observacao_nf           AS [ds_observacao_nf], " +
                "   p.nm_rz_social_entr          AS [nm_rz_social_entr], " +
                "   p.nr_cnpj_cpf_entr           AS [nr_cnpj_cpf_entr], " +
                "   p.nr_cgf_entr                AS [nr_cgf_entr], " +
                "   p.nm_responsavel             AS [nm_responsavel], " +
                "   p.id_orcamento               AS [id_orcamento], " +
                "   p.cd_rota                    AS [cd_rota], " +
                "   p.id_efetivado               AS [id_efetivado], " +
                "   p.vr_pedido_impostos         AS [vr_pedido_impostos], " +
                "   p.pc_desconto                AS [pc_desconto], " +
                "   p.id_cross_docking           AS [id_cross_docking], " +
                "   p.pc_desc_bonif              AS [pc_desc_bonif], " +
                "   p.vr_outros_descontos        AS [vr_outros_descontos], " +
                "   p.vr_frete_manual            AS [vr_frete_manual], " +
                "   p.vr_frete_manual_original   AS [vr_frete_manual_original], " +
                "   p.acrescimo_dias             AS [acrescimo_dias], " +
                "   p.qt_quilometros_entrega     AS [qt_quilometros_entrega], " +
                "   p.qt_quilometros_cobranca    AS [qt_quilometros_cobranca], " +
                "   p.cd_cliente                 AS [cd_cliente], " +
                "   p.cd_org_venda               AS [cd_org_venda], " +
                "   p.cd_canal                   AS [cd_canal_venda], " +
                "   cv.ds_canal                  AS [ds_canal_venda], " +
                "   p.cd_tipo_pedido             AS [cd_tipo], " +
                "   p.cd_vendedor                AS [cd_vendedor], " +
                "   p.cd_tab_preco               AS [cd_tab_preco], " +
                "   p.cd_estoque                 AS [cd_estoque], " +
                "   p.cd_meio_pgto               AS [cd_meio_pgto], " +
                "   p.cd_cond_pgto               AS [cd_cond_pgto], " +
                "   p.cd_meio_pgto_sec           AS [cd_meio_pgto_sec], " +
                "   p.cd_cond_pgto_sec           AS [cd_cond_pgto_sec], " +
                "   p.id_tipo_frete              AS [id_tipo_frete], " +
                "   p.cd_transportadora          AS [cd_transportadora], " +
                "   p.cd_transportadora_auxiliar AS [cd_transportadora_auxiliar], " +
                "   p.cd_st_pedido               AS [cd_st_pedido], " +
                "   p.cd_pedido_palm_pai         AS [cd_pedido_palm_pai], " +
                "   p.cd_endereco_entrega        AS [cd_endereco_entrega], " +
                "   p.ds_endereco_entr           AS [ds_endereco_entr], " +
                "   p.nm_bairro_entr             AS [nm_bairro_entr], " +
                "   p.nm_cidade_entr             AS [nm_cidade_entr], " +
                "   p.nm_estado_entr             AS [nm_estado_entr], " +
                "   p.nr_cep_entr                AS [nr_cep_entr], " +
                "   p.nr_fone_entr               AS [nr_fone_entr], " +
                "   p.nr_cnpj_cpf_entr           AS [nr_cnpj_cpf_entr], " +
                "   p.cd_endereco_cobranca       AS [cd_endereco_cobranca], " +
                "   p.ds_endereco_cobr           AS [ds_endereco_cobr], " +
                "   p.nm_bairro_cobr             AS [nm_bairro_cobr], " +
                "   p.nm_cidade_cobr             AS [nm_cidade_cobr], " +
                "   p.nm_estado_cobr             AS [nm_estado_cobr], " +
                "   p.nr_cep_cobr                AS [nr_cep_cobr], " +
                "   p.nr_fone_cobr               AS [nr_fone_cobr], " +
                "   p.nr_cnpj_cpf_cobr           AS [nr_cnpj_cpf_cobr], " +
                "   p.cd_motivo_pedido           AS [cd_motivo_pedido], " +
                "   pcc.cd_usuario           	 AS [cd_usuario_conta_corrente], " +
                "   pcc.tipo_conta           	 AS [tipo_conta] " +
                " FROM pedido p " +
                " INNER JOIN (SELECT cd_cliente, nm_cliente FROM cliente) c on (p.cd_cliente = c.cd_cliente) " +
                " INNER JOIN (SELECT cd_org_venda, nm_organizacao FROM organizacao_venda) ov ON p.cd_org_venda = ov.cd_org_venda " +
                " INNER JOIN (SELECT id_tipo_pedido, cd_tipo, ds_tipo FROM tipo_movimento_pedido) tmp on (p.cd_tipo_pedido = tmp.cd_tipo) " +
                " INNER JOIN (SELECT cd_vendedor, nm_vendedor FROM vendedor) v ON p.cd_vendedor = v.cd_vendedor " +
                " INNER JOIN tabela_preco tp ON p.cd_tab_preco = tp.cd_tab_preco " +
                " LEFT JOIN canal_venda cv ON p.cd_canal = cv.cd_canal " +
                " LEFT JOIN pedido_conta_corrente pcc ON p.cd_pedido_palm = pcc.cd_pedido_palm " +
                " WHERE p.cd_pedido_palm = ? " +
                " AND ( " +
                "		EXISTS( " +
                "			SELECT 1 " +
                "			FROM carteira_cliente cc " +
                "			INNER JOIN vinculacao_carteira_cliente vc ON vc.cd_carteira_cliente = cc.cd_carteira_cliente " +
                "			INNER JOIN vinculacao_carteira_cliente_tab_preco vctp ON vctp.cd_carteira_cliente = cc.cd_carteira_cliente " +
                "			INNER JOIN vinculacao_carteira_cliente_org_venda  vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente " +
                "			WHERE " +
                "				p.cd_org_venda = vcog.cd_org_venda " +
                "				AND p.cd_cliente = vc.cd_cliente " +
                "				AND p.cd_tab_preco = vctp.cd_tab_preco " +
                "				AND cc.ativo = 1 " +
                "			LIMIT 1 " +
                "		) " +
                "		OR  " +
                "		EXISTS ( " +
                "			SELECT 1 FROM org_venda_cliente ovc " +
                "			WHERE " +
                "				p.cd_org_venda = ovc.cd_org_venda " +
                "				AND p.cd_cliente = ovc.cd_cliente " +
                "				AND p.cd_vendedor = ovc.cd_vendedor " +
                "				AND p.cd_tab_preco = ovc.cd_tab_preco " +
                "			LIMIT 1 " +
                " 		) " +
                " )";

        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PreparedStatement pedidoStmt = conn.prepareStatement(sqlPedido)) {
                pedidoStmt.setLong(1, cdPedidoPalm);
                try (ResultSet rsPedido = pedidoStmt.executeQuery()) {
                    // Only one row is read. If pedido_conta_corrente holds several rows for the
                    // order, the left join yields several rows and only the first is used.
                    if (rsPedido.next()) {
                        Pedido pedido = new Pedido();
                        pedido.setCdPedidoPalm(rsPedido.getLong("cd_pedido_palm"));
                        pedido.setDtEmissao(new Time(rsPedido.getString("dt_emissao"), DateFormat.YMD));
                        pedido.setDtVencimento(Toolbox.getIfNotNull(rsPedido.getString("dt_vencimento"), data -> new Date(data, DateFormat.YMD)));
                        pedido.setCdPedidoCliente(rsPedido.getString("cd_pedido_cliente"));
                        pedido.setCdPedido(rsPedido.getString("cd_pedido"));
                        pedido.setDtEntrega(Toolbox.getIfNotNull(rsPedido.getString("dt_entrega"), data -> new Date(data, DateFormat.YMD)));
                        pedido.setDtFaturamento(Toolbox.getIfNotNull(rsPedido.getString("dt_faturamento"), data -> new Date(data, DateFormat.YMD)));
                        pedido.setDtEntregaCalculada(Toolbox.getIfNotNull(rsPedido.getString("dt_entrega_calculada"), data -> new Date(data, DateFormat.YMD)));
                        // getInt returns 0 for a NULL column, so a missing priority, route or
                        // extra-days value becomes 0 rather than null.
                        pedido.setIdPrioridade(rsPedido.getInt("id_prioridade"));
                        pedido.setObservacao(rsPedido.getString("ds_observacao"));
                        pedido.setObservacaoFrete(rsPedido.getString("ds_obs_frete"));
                        pedido.setObservacaoNotaFiscal(rsPedido.getString("ds_observacao_nf"));
                        pedido.setNmRazaoSocialEntrega(rsPedido.getString("nm_rz_social_entr"));
                        pedido.setCpfCnpjEntrega(rsPedido.getString("nr_cnpj_cpf_entr"));
                        pedido.setCgfEntrega(rsPedido.getString("nr_cgf_entr"));
                        pedido.setNomeResponsavel(rsPedido.getString("nm_responsavel"));
                        // A text flag becomes true only for exactly "S"; "N", NULL or any other
                        // value gives false.
                        pedido.setOrcamento("S".equals(rsPedido.getString("id_orcamento")));
                        pedido.setCdRota(rsPedido.getInt("cd_rota"));
                        pedido.setEfetivado("S".equals(rsPedido.getString("id_efetivado")));
                        pedido.setPcDesconto(UtilJdbc.getBigDecimal(rsPedido, "pc_desconto"));
                        pedido.setCrossDocking("S".equals(rsPedido.getString("id_cross_docking")));
                        pedido.setPcDescBonif(UtilJdbc.getBigDecimal(rsPedido, "pc_desc_bonif"));
                        pedido.setOutrosDescontos(UtilJdbc.getBigDecimal(rsPedido, "vr_outros_descontos"));
                        pedido.setVrFreteManual(UtilJdbc.getBigDecimal(rsPedido, "vr_frete_manual"));
                        pedido.setVrFreteManualOriginal(UtilJdbc.getBigDecimal(rsPedido, "vr_frete_manual_original"));
                        pedido.setAcrescimoDias(rsPedido.getInt("acrescimo_dias"));
                        pedido.setQtQuilometrosEntrega(UtilJdbc.getBigDecimal(rsPedido, "qt_quilometros_entrega"));
                        pedido.setQtQuilometrosCobranca(UtilJdbc.getBigDecimal(rsPedido, "qt_quilometros_cobranca"));
                        pedido.setCliente(new Cliente(Integer.valueOf(rsPedido.getInt("cd_cliente"))));
                        pedido.setOrgVenda(new OrganizacaoVenda(rsPedido.getString("cd_org_venda")));

                        // The channel and the current account are set only when their codes are
                        // present. The account is keyed by cd_usuario from pedido_conta_corrente,
                        // and its holder's type stays null when tipo_conta is NULL.
                        Integer cdCanal = UtilJdbc.getInteger(rsPedido, "cd_canal_venda");
                        if(cdCanal != null) {
                            pedido.setCanalVenda(new CanalVenda(cdCanal, rsPedido.getString("ds_canal_venda")));
                        }

                        Integer cdUsuarioContaCorrente = UtilJdbc.getInteger(rsPedido, "cd_usuario_conta_corrente");
                        if(cdUsuarioContaCorrente != null) {
                            pedido.setContaCorrente(new ContaCorrente(cdUsuarioContaCorrente.intValue()));
                            pedido.getContaCorrente().getCorrentista().setTipoConta(
                                    rsPedido.getString("tipo_conta") != null ? TipoConta.getTipoContaFromSigla(rsPedido.getString("tipo_conta")) : null
                            );
                        }


                        pedido.setTipoPedido(new TipoPedido(rsPedido.getString("cd_tipo")));
                        pedido.setVendedor(new Vendedor(Integer.valueOf(rsPedido.getInt("cd_vendedor"))));
                        pedido.setTabPreco(new TabelaPreco(Integer.valueOf(rsPedido.getInt("cd_tab_preco"))));
                        pedido.setEstoque(Toolbox.getIfNotNull(UtilJdbc.getInteger(rsPedido, "cd_estoque"), Estoque::new));
                        pedido.setTipoFrete(new TipoFrete(rsPedido.getString("id_tipo_frete")));
                        pedido.setMeioPagamento(Toolbox.getIfNotNull(rsPedido.getString("cd_meio_pgto"), MeioPagamento::new));
                        pedido.setCondPgto(Toolbox.getIfNotNull(UtilJdbc.getInteger(rsPedido, "cd_cond_pgto"), CondicaoPagamento::new));
                        pedido.setMeioPgtoSecundario(Toolbox.getIfNotNull(rsPedido.getString("cd_meio_pgto_sec"), MeioPagamento::new));
                        pedido.setCondPgtoSecundario(Toolbox.getIfNotNull(UtilJdbc.getInteger(rsPedido, "cd_cond_pgto_sec"), CondicaoPagamento::new));
                        pedido.setTransportadora(Toolbox.getIfNotNull(UtilJdbc.getInteger(rsPedido, "cd_transportadora"), Transportadora::new));
                        pedido.setTransportadoraAuxiliar(Toolbox.getIfNotNull(UtilJdbc.getInteger(rsPedido, "cd_transportadora_auxiliar"), Transportadora::new));

                        // Both addresses are created and set even when all their columns are NULL,
                        // so the order always receives address objects from this method.
                        Endereco enderecoEntrega = new Endereco();
                        enderecoEntrega.setCdEndereco(rsPedido.getString("cd_endereco_entrega"));
                        enderecoEntrega.setDsEndereco(rsPedido.getString("ds_endereco_entr"));
                        enderecoEntrega.setNmBairro(rsPedido.getString("nm_bairro_entr"));
                        enderecoEntrega.setNmCidade(rsPedido.getString("nm_cidade_entr"));
                        enderecoEntrega.setNmEstado(rsPedido.getString("nm_estado_entr"));
                        enderecoEntrega.setNrCep(rsPedido.getString("nr_cep_entr"));
                        enderecoEntrega.setNrTelefone(rsPedido.getString("nr_fone_entr"));
                        enderecoEntrega.setNrCnpjCpf(rsPedido.getString("nr_cnpj_cpf_entr"));
                        pedido.setEnderecoEntrega(enderecoEntrega);

                        Endereco enderecoCobranca = new Endereco();
                        enderecoCobranca.setCdEndereco(rsPedido.getString("cd_endereco_cobranca"));
                        enderecoCobranca.setDsEndereco(rsPedido.getString("ds_endereco_cobr"));
                        enderecoCobranca.setNmBairro(rsPedido.getString("nm_bairro_cobr"));
                        enderecoCobranca.setNmCidade(rsPedido.getString("nm_cidade_cobr"));
                        enderecoCobranca.setNmEstado(rsPedido.getString("nm_estado_cobr"));
                        enderecoCobranca.setNrCep(rsPedido.getString("nr_cep_cobr"));
                        enderecoCobranca.setNrTelefone(rsPedido.getString("nr_fone_cobr"));
                        enderecoCobranca.setNrCnpjCpf(rsPedido.getString("nr_cnpj_cpf_cobr"));
                        pedido.setEnderecoCobranca(enderecoCobranca);

                        // The reason is fetched by a separate query on its own connection. When no
                        // motivo_pedido row exists, the lookup returns null, Optional.map turns
                        // that into empty, and the order gets no reason.
                        Optional.ofNullable(UtilJdbc.getInteger(rsPedido, "cd_motivo_pedido"))
                                .map(this::buscarMotivoPedidoPorCodigo)
                                .ifPresent(pedido::setMotivoPedido);

                        return pedido;
                    }
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > buscarDadosPedido", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > buscarDadosPedido", e);}
        }

        // Reached when no row matched; by then the connection has been closed in finally.
        return null;
    }

    /**
     * Returns the reason with its description, or null when the code is not found. It opens its
     * own connection, so when called from buscarDadosPedido two connections are open at the same
     * time.
     */
    private MotivoPedido buscarMotivoPedidoPorCodigo(Integer cdMotivoPedido){
        Log.v("preparando a consulta ", "PEDIDO > buscarMotivoPedidoPorCodigo");

        String sql = " SELECT " +
                "  \tds_motivo_pedido " +
                "  FROM motivo_pedido " +
                "  WHERE " +
                " cd_motivo_pedido = ? ";

        Connection connection = null;

        try{
            connection = Globais.G.tm.getConnection(Globais.G.getDshf());
            try(PreparedStatement stmt = connection.prepareStatement(sql)){
                stmt.setLong(1, cdMotivoPedido.intValue());

                try(ResultSet rs = stmt.executeQuery()){
                    if(rs.next()){
                        return new MotivoPedido(cdMotivoPedido, rs.getString("ds_motivo_pedido"));
                    }
                }
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > buscarMotivoPedidoPorCodigo", e);
        }
        finally {
            try{if(connection != null) connection.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > buscarMotivoPedidoPorCodigo", e);}
        }

        return null;
    }

    /**
     * Reads the stored evo discounts of an order as description and percentage. The bracketed
     * column aliases match the names read below. A null key returns an empty list without touching
     * the database.
     */
    @Override
    public ArrayList<DescontoPedidoAplicado> buscarDescontosPedidoEvo(Long cdPedidoPalm){
        Log.v("preparando a consulta ", "PEDIDO > buscarDescontosPedidoEvo");

        if(cdPedidoPalm == null){
            return new ArrayList<>();
        }

        String sql = " SELECT " +
                "    ds_desconto    AS [dsDesconto], " +
                "    pr_desconto    AS [prDesconto] " +
                "  FROM pedido_desconto_evo " +
                "  WHERE cd_pedido_palm = :cd_pedido_palm ";

        ArrayList<DescontoPedidoAplicado> result = new ArrayList<>();

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            // The statement and the result set are both try resources, closed in reverse order
            // after the loop.
            try (PstmtNamedSugar stmt = new PstmtNamedSugar(sql, conn).prepareParams(ImmutableMap
                    .builder()
                    .put("cd_pedido_palm", cdPedidoPalm)
                    .build()
            ); ResultSet rs = stmt.getStatement().executeQuery()) {

                while (rs.next()) {
                    DescontoPedidoAplicado item = new DescontoPedidoAplicado();
                    item.setDsDesconto(rs.getString("dsDesconto"));
                    item.setPrDesconto(UtilJdbc.getBigDecimal(rs, "prDesconto"));

                    result.add(item);
                }
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > buscarDescontosPedidoEvo", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > buscarDescontosPedidoEvo", e);}
        }

        return result;
    }



    /**
     * Reads a regular order's discounts from pedido_desconto only; discounts of prospect orders in
     * pedido_aprovacao_desconto are not read here. Each result pairs the order key with a builder
     * filled from the row. A null key returns an empty list.
     */
    @Override
    public ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosPedido(Long cdPedidoPalm){
        Log.v("preparando a consulta ", "PEDIDO > buscarDescontosPedido");

        if(cdPedidoPalm == null){
            return new ArrayList<>();
        }

        String sql = " SELECT " +
                "	cd_pedido_palm," +
                "	ds_desconto," +
                "	ds_modif," +
                "	pr_desconto," +
                "	vr_desconto" +
                "  FROM pedido_desconto" +
                "  WHERE cd_pedido_palm = ? ";

        ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> result = new ArrayList<>();

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setLong(1, cdPedidoPalm);

                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        DescontoAplicadoBuilder desconto = new DescontoAplicadoBuilder();
                        desconto.setDsDesconto(rs.getString("ds_desconto"));
                        desconto.setModif(rs.getString("ds_modif"));
                        desconto.setPrDesconto(UtilJdbc.getBigDecimal(rs, "pr_desconto"));
                        desconto.setVrDesconto(UtilJdbc.getBigDecimal(rs, "vr_desconto"));

                        result.add(new PairBuilder<Long, DescontoAplicadoBuilder>(rs.getLong("cd_pedido_palm"), desconto));
                    }
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > buscarDescontosPedido", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > buscarDescontosPedido", e);}
        }

        return result;
    }

    /**
     * Placeholder that always returns false.
     */
    @Override
    public boolean temSaldoFracao(Pedido pedido){
        return false;
    }

    /**
     * Placeholder that returns null for any item.
     */
    @Override
    public BigDecimal buscarSaldoPedidoFracionado(ItemPedido itemPedido) {
        return null;
    }

    /**
     * Placeholder that returns null for any item.
     */
    @Override
    public BigDecimal buscarSaldoRemessaDesconsiderandoPedidoAtual(ItemPedido itemPedido){
        return null;
    }

    /**
     * Empty body: nothing is sent or recorded.
     */
    @Override
    public void enviaEmailDesbloqueioPedido(Long cdPedidoPalm, PedidoBloqueio bloqueio, String motivoDesbloqueio) {

    }

    /**
     * Checks whether the order's payment means and condition belong to a payment group linked to
     * its client, sales organisation and price table, either directly in org_venda_cliente or
     * through an active carteira. It returns false when no row matches. When a row exists, the
     * result is whatever getBoolean reads from that row's group code.
     */
    @Override
    public boolean validaVinculoGrupoMeioPagamento(long cdPedidoPalm) {
        Log.v("preparando a consulta ", "PEDIDO > validaVinculoGrupoMeioPagamento");

        // UNION merges the direct links with the carteira links and drops duplicate combinations.
        // The join with item_grupo_mpgto then requires the order's exact cd_meio_pgto and
        // cd_cond_pgto pair inside that group.
        String sql = " SELECT " +
            "  igm.cd_grupo_mpgto as cdGrupoMpgto " +
            " FROM pedido p " +
            "	 INNER JOIN ( " +
            "	 	SELECT " +
            "	 		cd_cliente, " +
            "	 		cd_tab_preco, " +
            "	 		cd_org_venda, " +
            "	 		cd_grupo_mpgto " +
            "	 	FROM org_venda_cliente " +
            "	 	UNION " +
            "	 	SELECT " +
            "	 		cd_cliente, " +
            "	 		cd_tab_preco, " +
            "	 		cd_org_venda, " +
            "	 		cd_grupo_mpgto " +
            "	 	FROM carteira_cliente cc " +
            "	 	INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente " +
            "	 	INNER JOIN vinculacao_carteira_cliente_org_venda  vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente " +
            "	 	INNER JOIN vinculacao_carteira_cliente_grupo_mpgto vcgm ON vcgm.cd_carteira_cliente = cc.cd_carteira_cliente " +
            "	 	INNER JOIN vinculacao_carteira_cliente_tab_preco vctp ON vctp.cd_carteira_cliente = cc.cd_carteira_cliente " +
            "	 	WHERE " +
            "	 		cc.ativo = 1 " +
            "	) ovc ON p.cd_cliente = ovc.cd_cliente AND p.cd_org_venda = ovc.cd_org_venda AND p.cd_tab_preco = ovc.cd_tab_preco " +
            " INNER JOIN item_grupo_mpgto igm ON " +
            " 		ovc.cd_grupo_mpgto = igm.cd_grupo_mpgto AND " +
            " 		p.cd_meio_pgto = igm.cd_meio_pgto AND " +
            " 		p.cd_cond_pgto = igm.cd_cond_pgto " +
            " WHERE  p.cd_pedido_palm = :cdPedidoPalm ";

        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            Map<String, Object> params = new HashMap<>();
            params.put("cdPedidoPalm", cdPedidoPalm);

            try (PstmtNamedSugar stmt = new PstmtNamedSugar(sql, conn)
                    .prepareParams(params);
                 ResultSet rs = stmt.getStatement().executeQuery()) {

                // Only the first row is inspected.
                if (rs.next() && rs.getBoolean("cdGrupoMpgto")) {
                    return true;
                }
            }

            return false;

        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > validaVinculoGrupoMeioPagamento", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > validaVinculoGrupoMeioPagamento", e);}
        }

    }

    /**
     * Lists the blocks recorded for an order in pedido_bloqueio, converting each stored code with
     * PedidoBloqueio.get. No rows gives an empty list.
     */
    @Override
    public ArrayList<PedidoBloqueio> buscarBloqueiosPedido(long cdPedidoPalm){
        Log.v("preparando a consulta ", "PEDIDO > buscarBloqueiosPedido");

        String sql = " SELECT " +
                "  cd_bloqueio " +
                "  FROM pedido_bloqueio " +
                "  WHERE cd_pedido_palm = ? ";

        ArrayList<PedidoBloqueio> result = new ArrayList<>();

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PreparedStatement stmt = conn.prepareStatement(sql)) {

                stmt.setLong(1, cdPedidoPalm);

                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        result.add(PedidoBloqueio.get(rs.getInt("cd_bloqueio")));
                    }
                }
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > buscarBloqueiosPedido", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > buscarBloqueiosPedido", e);}
        }

        return result;
    }

    /**
     * Inserts one pedido_bloqueio row for each PedidoBloqueio constant the order reports through
     * hasBloqueio. The same table is used for prospect and regular orders. Existing rows are not
     * removed here; for regular orders, the edit path of upsertPedido clears them through
     * deletarPedido.
     */
    @Override
    public void salvarBloqueiosPedido(Pedido pedido) {
        Log.v("preparando a consulta ", "PEDIDO > salvarBloqueiosPedidoMobile");

        // Scans all enum values in declaration order, so the rows are batched in that order.
        List<PedidoBloqueio> bloqueiosAtivos =
                Arrays.stream(PedidoBloqueio.values())
                .filter(bloq -> pedido.hasBloqueio(bloq))
                .collect(Collectors.toList());

        // With no active block the method returns before opening a connection.
        if(bloqueiosAtivos == null || bloqueiosAtivos.isEmpty()){
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("cdPedidoPalm", pedido.getCdPedidoPalm());

        String sql = " INSERT INTO pedido_bloqueio " +
                "   (cd_pedido_palm, cd_bloqueio)" +
                "  VALUES " +
                "   (" +
                "    :cdPedidoPalm," +
                "    :bloqueio.key " +
                "   )";

        Connection conn = null;

        try {

            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {
                // Each batch map copies the shared cdPedidoPalm and adds the current block, which
                // is bound through its key.
                SugarUtils.sugarBatch(
                        sugar,
                        bloqueiosAtivos.stream(),
                        bloq -> ImmutableMap
                                .builder()
                                .putAll(params)
                                .put("bloqueio", bloq)
                                .build()
                );
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PEDIDO > salvarBloqueiosPedidoMobile", e);
        } finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarBloqueiosPedidoMobile", e);}
        }

    }

    /**
     * Finds the weekday of an interop Date by copying its day, month and year into a Calendar that
     * starts from the current instant. The time of day left in the Calendar does not affect the
     * weekday.
     */
    @Override
    public DiaSemana getDiaSemana(Date data){

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DATE, data.getDay());
        // Calendar months start at 0, so a Date with month 3 is set as 2, which is March.
        calendar.set(Calendar.MONTH, data.getMonth() - 1);
        calendar.set(Calendar.YEAR, data.getYear());

        // The fields set above are resolved only here. DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday, and that number is passed to DiaSemana.getDiaSemana.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        return DiaSemana.getDiaSemana(day);
    }

    /**
     * Placeholder that returns a new empty list.
     */
    @Override
    public List<Pair<Long, BigDecimal>> getPrComissoes(List<ItemPedido> itens) {
        return new ArrayList<>();
    }

    /**
     * Inserts the order's extra information into pedido_aprovacao_informacao_extra or
     * pedido_informacao_extra, one row per entry of getPedInfoExtraList().
     */
    @Override
    public void salvarInformacoesExtras(Pedido pedido){
        Log.v("preparando a consulta ", "PEDIDO > salvarInformacoesExtras");

        ArrayList<PedidoInformacaoExtra> infoExtra = pedido.getPedInfoExtraList();
        Long cdPedidoPalm = pedido.getCdPedidoPalm();

        templateQuerySalvarInformacoesExtra(
                pedido.getCliente().isProspect()
                    ? "pedido_aprovacao_informacao_extra"
                    : "pedido_informacao_extra",
                infoExtra,
                cdPedidoPalm
        );

    }

    /**
     * Each row stores the entry's code, type, free text and label; the label goes into ds_inf. The
     * list must not be null, because stream() is called on it.
     */
    private void templateQuerySalvarInformacoesExtra(String tabela, ArrayList<PedidoInformacaoExtra> infoExtra, Long cdPedidoPalm){
        String sql = " INSERT INTO " + tabela +
                "   ( cd_pedido_palm, cd_inf, cd_tipo_inf, ds_livre_inf, ds_inf ) " +
                "  VALUES " +
                "   ( :cdPedidoPalm, :pedInfExtra.cdInf, :pedInfExtra.cdTipoInf, :pedInfExtra.dsLivreInf, :pedInfExtra.dsLabel ) ";

        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {
                SugarUtils.sugarBatch(
                        sugar,
                        infoExtra.stream(),
                        extra -> ImmutableMap
                                .builder()
                                .put("cdPedidoPalm", cdPedidoPalm)
                                .put("pedInfExtra", extra)
                                .build()
                );
            }

        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > salvarInformacoesExtras", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarInformacoesExtras", e);}
        }
    }

    /**
     * Records the order-level pendencies. Each TipoPedidoPendente for which pedido.getPendencia
     * returns true becomes a row with status 'P' in tipo_bloc_pedido_aprovacao_rel or
     * tipo_bloc_pedido_rel. An empty list still opens a connection and runs the batch step.
     */
    @Override
    public void salvarPendenciasPedido(Pedido pedido) {
        Log.v("preparando a consulta ", "PEDIDO > salvarPendenciasPedido");
        final List<TipoPedidoPendente> pendenciasAtivas = Arrays
                .stream(TipoPedidoPendente.values())
                .filter(pedido::getPendencia)
                .collect(Collectors.toList());

        templateQuerySalvarPendencias(
                pedido.getCliente().isProspect()
                    ? "tipo_bloc_pedido_aprovacao_rel"
                    : "tipo_bloc_pedido_rel",
                pedido.getCdPedidoPalm(),
                pendenciasAtivas
        );
    }

    /**
     * The enum's getKey() value is what is stored in cd_tipo_bloc; cancelarPedido later sets the
     * regular table's id_status to 'C'.
     */
    private void templateQuerySalvarPendencias(String tabela, Long cdPedidoPalm, List<TipoPedidoPendente> pendencias){
        String sql = " INSERT INTO " + tabela +
                "   ( cd_pedido_palm, cd_tipo_bloc, id_status ) " +
                "  VALUES " +
                " 	( :cdPedidoPalm, :pendencia, 'P') ";

        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {
                SugarUtils.sugarBatch(
                        sugar,
                        pendencias.stream(),
                        pendencia -> ImmutableMap
                                .builder()
                                .put("cdPedidoPalm", cdPedidoPalm)
                                .put("pendencia", pendencia.getKey())
                                .build()
                );
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > salvarPendenciasPedido", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarPendenciasPedido", e);}
        }
    }

    /**
     * Stores every characteristic value of every item with quantity in caracteristicas_valor, the
     * table used for both prospect and regular orders. Each map entry of an item gives one row:
     * the entry's key becomes cd_caracteristica, and its value, cast to CaracteristicaValor,
     * supplies vr_caracteristica. For example, two items with 2 and 1 entries give 3 rows, each
     * numbered with its own item's nrItemPedidoNu.
     */
    @Override
    public void salvarCaracteriscaValor(Pedido pedido){
        Log.v("preparando a consulta ", "PEDIDO > salvarCaracteriscaValor");

        // pares (item, entrada do mapa de características) de todos os itens com quantidade
        List<Pair<ItemPedido, Map.Entry<?, ?>>> caracteristicas = pedido.getItensPedidoComQtd().stream()
                .flatMap(item -> item.getCaracteristicaValorMap().entrySet().stream()
                        .map(entry -> Pair.<ItemPedido, Map.Entry<?, ?>>getPair(item, (Map.Entry<?, ?>) entry)))
                .collect(Collectors.toList());

        // With nothing to store, the method returns before opening a connection.
        if(caracteristicas.isEmpty()){
            return;
        }

        String sql = " INSERT INTO caracteristicas_valor " +
                "   ( cd_pedido_palm, nr_item_pedido, cd_caracteristica, vr_caracteristica) " +
                " VALUES " +
                "   ( :cdPedidoPalm, :nrItemPedido, :cdCaracteristica, :vrCaracteristica )";

        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, conn)) {
                // The cast inside the lambda throws ClassCastException if a map value is not a
                // CaracteristicaValor.
                SugarUtils.sugarBatch(
                        sugar,
                        caracteristicas.stream(),
                        caracteristica -> ImmutableMap
                                .builder()
                                .put("cdPedidoPalm", pedido.getCdPedidoPalm())
                                .put("nrItemPedido", caracteristica.getKey().getNrItemPedidoNu())
                                .put("cdCaracteristica", caracteristica.getValue().getKey())
                                .put("vrCaracteristica", ((CaracteristicaValor) caracteristica.getValue().getValue()).getValor())
                                .build()
                );
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > salvarCaracteriscaValor", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarCaracteriscaValor", e);}
        }
    }

    /**
     * Replaces the stored link between the order and the current account it used. Without an
     * account key the method returns, and nothing is deleted or inserted. Otherwise old rows for
     * the same order and user are deleted on one connection, which is then closed, and the new row
     * is inserted on a second connection.
     */
    @Override
    public void salvarContaCorrenteUtilizada(Pedido pedido){
        Log.v("preparando a consulta ", "PEDIDO > salvarContaCorrenteUtilizada");

        Long cdPedidoPalm = pedido.getCdPedidoPalm();
        Integer cdUsuario = Optional.ofNullable(pedido)
                .map(Pedido::getContaCorrente)
                .map(ContaCorrente::getKey)
                .orElse(null);

        String tipoConta = Optional.ofNullable(pedido)
                .map(Pedido::getContaCorrente)
                .map(contaCorrente -> contaCorrente.getCorrentista().getTipoConta())
                .map(TipoConta::getValue)
                .orElse(null);

        if(cdUsuario == null){
            return;
        }

        // The third and fourth parameters carry the same value. With tipoConta 'X', only rows of
        // that account type are deleted. With tipoConta null, the "? is null" test is true and
        // every row of this order and user is deleted, whatever its type.
        String deleteSql = " DELETE FROM pedido_conta_corrente WHERE cd_pedido_palm = ? and cd_usuario = ? and (? is null or tipo_conta = ?)";

        String insertSql = " INSERT INTO pedido_conta_corrente " +
                "   ( cd_pedido_palm, cd_usuario, tipo_conta ) " +
                "  VALUES " +
                "   ( :cdPedidoPalm, :cdUsuario, :tipoConta )";

        Connection conn = null;

        try {
            conn = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PreparedStatement stmt = conn.prepareStatement(deleteSql)) {
                stmt.setLong(1, cdPedidoPalm);
                stmt.setLong(2, cdUsuario);
                stmt.setString(3, tipoConta);
                stmt.setString(4, tipoConta);
                stmt.executeUpdate();
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > deletarPedidoContaCorrente", e);
        }
        finally {
            try{if(conn != null) conn.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > deletarPedidoContaCorrente", e);}
        }

        // The insert gets its own connection after the delete's connection is closed. A failure
        // here is reported under a different message than the delete's.
        try (Connection conn2 = Globais.G.tm.getConnection(Globais.G.getDshf())) {
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(insertSql, conn2)) {
                Map<String, Object> params = new HashMap<>();
                params.put("cdPedidoPalm", cdPedidoPalm);
                params.put("cdUsuario", cdUsuario);
                params.put("tipoConta", tipoConta);

                sugar.prepareParams(params)
                        .getStatement()
                        .executeUpdate();
            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > salvarContaCorrenteUtilizada", e);
        }

    }

    /**
     * Inserts only the order's new history entries, not its whole history. Nothing happens when
     * getTramitacoesNovas() is null or empty. The table is tramitacao_pedido_aprovacao for
     * prospect clients and tramitacao_pedido otherwise.
     */
    @Override
    public void salvarTramitacao(Pedido pedido){
        Log.v("preparando a consulta ", "PEDIDO > salvarTramitacao");

        if(pedido.getTramitacoesNovas() == null || pedido.getTramitacoesNovas().isEmpty()){
            return;
        }

        templateQuerySalvarTramitacoes(
                pedido.getCliente().isProspect()
                    ? "tramitacao_pedido_aprovacao"
                    : "tramitacao_pedido",
                pedido);
    }

    private void templateQuerySalvarTramitacoes(String tabela, Pedido pedido){

        Map<String, Object> params = new HashMap<>();
        params.put("pedido", pedido);
        // When no user DTO is available, -1 is stored as cd_usuario.
        params.put("cdUsuario", Toolbox.getIfNotNull(Globais.G.getUsuarioDTO(), UsuarioDTO::getCodigoTUsuario, -1));

        Connection connection = null;

        // Each row reads its code, date and remark from the entry bound as "t"; the remark is read
        // through the property path dsObservavao.
        String sql = " INSERT INTO " + tabela +
                "   (cd_pedido_palm, cd_tramitacao, dt_tramitacao, cd_usuario, ds_observacao) " +
                "  VALUES " +
                "   (" +
                "    :pedido.cdPedidoPalm," +
                "    :t.tramitacao.cdTramitacao," +
                "    :t.data," +
                "    :cdUsuario," +
                "    :t.dsObservavao " +
                "  )";

        try {
            connection = Globais.G.tm.getConnection(Globais.G.getDshf());
            try (PstmtNamedSugar sugar = new PstmtNamedSugar(sql, connection)) {

                // Every batch map copies the shared order and user and adds the current entry
                // under "t".
                SugarUtils.sugarBatch(
                        sugar,
                        pedido.getTramitacoesNovas().stream(),
                        tramitacaoPedido -> {
                            return ImmutableMap
                                    .builder()
                                    .putAll(params)
                                    .put("t", tramitacaoPedido)
                                    .build();
                        }
                );

            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > salvarTramitacao", e);
        }
        finally {
            try{if(connection != null) connection.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > salvarTramitacao", e);}
        }
    }

    /**
     * Looks up the codes needed to copy an order, but only if its seller, client, sales
     * organisation and price table still match a direct org_venda_cliente link or an active
     * carteira. The map then holds cdPedidoPalm, cdCliente, cdVendedor, cdOrgVenda, cdTabPreco,
     * cdTipoPedido and cdGrupoMpgto. An empty map means that the order is missing or that no link
     * fits.
     */
    @Override
    public Map<String, Object> statusPedidoParaCopiar(long cdPedidoPalm) {
        Log.v("preparando a consulta ", "PEDIDO > statusPedidoParaCopiar");

            // In the carteira branch, the seller comes from the vendedor table through a scalar
            // subquery, which yields the code of the first row SQLite returns; the join then
            // requires the order's cd_vendedor to equal it. Client, seller, organisation, price
            // table and group codes come from the link side. The order type comes through a left
            // join, so an unknown type gives a null cd_tipo.
            String sql = "" +
            "   SELECT \n" +
            "   	p.cd_pedido_palm  AS [cd_pedido_palm], \n" +
            "   	c.cd_cliente      AS [cd_cliente], \n" +
            "   	v.cd_vendedor     AS [cd_vendedor], \n" +
            "   	ov.cd_org_venda   AS [cd_org_venda], \n" +
            "   	tp.cd_tab_preco   AS [cd_tab_preco], \n" +
            "   	tmp.cd_tipo       AS [cd_tipo], \n" +
            "   	gm.cd_grupo_mpgto AS [cd_grupo_mpgto] \n" +
            "   FROM pedido p \n" +
            "   INNER JOIN( \n" +
            "		SELECT \n" +
            "			cd_vendedor, \n" +
            "			cd_cliente, \n" +
            "			cd_org_venda, \n" +
            "			cd_tab_preco, \n" +
            "			cd_grupo_mpgto \n" +
            "		FROM org_venda_cliente \n" +
            "		UNION \n" +
            "		SELECT \n" +
            "			(SELECT cd_vendedor FROM vendedor) AS cd_vendedor, \n" +
            "			cd_cliente, \n" +
            "			cd_org_venda, \n" +
            "			cd_tab_preco, \n" +
            "			cd_grupo_mpgto \n" +
            "		FROM carteira_cliente cc \n" +
            "		INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente \n" +
            "		INNER JOIN vinculacao_carteira_cliente_tab_preco vctb ON vctb.cd_carteira_cliente = cc.cd_carteira_cliente \n" +
            "		INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente \n" +
            "		INNER JOIN vinculacao_carteira_cliente_grupo_mpgto vcgm ON vcgm.cd_carteira_cliente = cc.cd_carteira_cliente \n" +
            "		WHERE \n" +
            "			cc.ativo = 1 \n" +
            "	) ovc ON p.cd_vendedor = ovc.cd_vendedor AND \n" +
            "			 p.cd_cliente = ovc.cd_cliente AND  \n" +
            "		 	 p.cd_org_venda = ovc.cd_org_venda AND \n" +
            "			 p.cd_tab_preco = ovc.cd_tab_preco \n" +
            "   LEFT JOIN vendedor v ON ovc.cd_vendedor = v.cd_vendedor \n" +
            "   LEFT JOIN cliente c ON ovc.cd_cliente = c.cd_cliente \n" +
            "   LEFT JOIN organizacao_venda ov ON ovc.cd_org_venda = ov.cd_org_venda \n" +
            "   LEFT JOIN tabela_preco tp ON ovc.cd_tab_preco = tp.cd_tab_preco \n" +
            "   LEFT JOIN tipo_movimento_pedido tmp ON p.cd_tipo_pedido = tmp.cd_tipo \n" +
            "   LEFT JOIN grupo_mpgto gm ON ovc.cd_grupo_mpgto = gm.cd_grupo_mpgto \n" +
            "   WHERE p.cd_pedido_palm = ? ";

        Connection connection = null;

        Map<String, Object> params = new HashMap<>();

        try {
            connection = Globais.G.tm.getConnection(Globais.G.getDshf());

            try (PreparedStatement stmt = connection.prepareStatement(sql)) {

                stmt.setLong(1, cdPedidoPalm);

                try (ResultSet rs = stmt.executeQuery()) {
                    // Only the first row is read. An order linked to several payment groups yields
                    // several rows, and only the first row's group is returned.
                    if(rs.next()) {
                        params.put("cdPedidoPalm", rs.getLong("cd_pedido_palm"));
                        params.put("cdCliente", UtilJdbc.getInteger(rs, "cd_cliente"));
                        params.put("cdVendedor", UtilJdbc.getInteger(rs, "cd_vendedor"));
                        params.put("cdOrgVenda", rs.getString("cd_org_venda"));
                        params.put("cdTabPreco", UtilJdbc.getInteger(rs, "cd_tab_preco"));
                        params.put("cdTipoPedido", rs.getString("cd_tipo"));
                        params.put("cdGrupoMpgto", UtilJdbc.getInteger(rs, "cd_grupo_mpgto"));
                    }
                }


            }
        }
        catch (SQLException e){
            throw new SQLRuntimeException("PEDIDO > statusPedidoParaCopiar", e);
        }
        finally {
            try{if(connection != null) connection.close();}catch(SQLException e){throw new SQLRuntimeException("PEDIDO > statusPedidoParaCopiar", e);}
        }

        // The map is empty, not null, when no row was found.
        return params;
    }

}
