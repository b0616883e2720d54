/*
 * Reads order-type settings from tipo_movimento_pedido and its linked tables (price tables,
 * pending blocks, freight links, per-client-type defaults) and turns the rows into TipoPedido
 * objects, code lists or code pairs. Each method that runs SQL opens its own connection from
 * Globais.G.tm for the current data source. It runs one statement inside try-with-resources, so
 * the connection, statement and result set close even on error. Any SQLException is rethrown as an
 * unchecked SQLRuntimeException with a method label. The three full-row readers map the same 29
 * columns with the same conversions, so a column change must be made in all three, and
 * buscarTiposPedidoPorCodigos builds its objects through PedidoNgc instead of querying here.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoUnidadeFracionada;
import br.com.solbeno.geosales.Nucleo.util.sql.QueryBuilder;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.ITipoPedidoMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ITipoPedidoMDAO with no fields, so nothing is kept between calls and each result
 * comes only from the current database contents.
 */
public class TipoPedidoDAOImpl implements ITipoPedidoMDAO {

    /**
     * Looks up one order type by its exact code and returns a fully populated TipoPedido, or null
     * when no row has that cd_tipo; if several rows matched, only the first one read would be
     * used.
     */
    @Override
    public TipoPedido obterTipoPedido(String cdTipoPedido) {
        TipoPedido ret = null;
        Log.v("preparando a consulta ", "TIPO PEDIDO > obterTipoPedido");
        try (
            Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = conn.prepareStatement(" SELECT " +
                    "   cd_tipo, " +
                    "   id_tipo_pedido, " +
                    "   ds_tipo, " +
                    "   id_movimento, " +
                    "   id_fracionado, " +
                    "   cd_tipo_pai, " +
                    "   id_atualiza_saldo, " +
                    "   id_atualiza_estoque, " +
                    "   ds_classe, " +
                    "   id_exige_forma_de_pagamento, " +
                    "   id_uso_consumo, " +
                    "   id_conta_corrente, " +
                    "   id_tipo_transacao, " +
                    "   id_movimento_item, " +
                    "   cd_unidade_base, " +
                    "   id_calcula_impostos, " +
                    "   id_calcula_pis_cofins, " +
                    "   id_habilitar_unidade_fracionada, " +
                    "   id_exige_estoque, " +
                    "   exige_motivo_pedido, " +
                    "   id_imposto_add_preco, " +
                    "   id_pedido_pendente, " +
                    "   qt_dias_validade_pedido, " +
                    "   id_remessavel, " +
                    "   pr_rentabilidade_ideal, " +
                    "   pr_rentabilidade_minimo, " +
                    "   id_aplica_ipi, " +
                    "   id_aplica_st, " +
                    "   valida_tipo_item " +
                    " FROM tipo_movimento_pedido " +
                    " WHERE cd_tipo = ?");
        ) {

            st.setString(1, cdTipoPedido);

            try (ResultSet rs = st.executeQuery()) {

                if (rs.next()) {
                    ret = new TipoPedido();

                    // The code is copied from the argument rather than from the cd_tipo column, so
                    // the returned object carries the caller's string exactly as given.
                    ret.setCodTipo(cdTipoPedido);
                    ret.setDescTipo(    rs.getString("ds_tipo"));

                    // id_tipo_pedido is kept as a TipoMovimentoMnemonico value rather than raw
                    // text; the transaction, fractional-unit and automatic-pendency columns below
                    // are converted the same way through their own lookup methods.
                    ret.setTipoMovimentoMnemonico(TipoMovimentoMnemonico.getTipoMovimentoMnemonico(    rs.getString("id_tipo_pedido")));
                    ret.setIdMovimento(                         rs.getString("id_movimento"));
                    ret.setIdFracionado(                        rs.getString("id_fracionado"));
                    ret.setCodTipoPedidoPai(                    rs.getString("cd_tipo_pai"));
                    ret.setIdAtualizaSaldoCliente(              rs.getString("id_atualiza_saldo"));
                    ret.setIdAtualizaEstoque(                   rs.getString("id_atualiza_estoque"));
                    ret.setDescClasse(                          rs.getString("ds_classe"));
                    ret.setIdExigeFormaDePagamento(             rs.getString("id_exige_forma_de_pagamento"));
                    ret.setIdUsoConsumo(                        rs.getString("id_uso_consumo"));
                    ret.setIdContaCorrente(                     rs.getString("id_conta_corrente"));
                    ret.setTipoTransacao(ContaCorrenteTransacao.getContaCorrenteTransacao(rs.getString("id_tipo_transacao")));
                    ret.setIdMovimentoItem(                     rs.getString("id_movimento_item"));
                    // getInt returns 0 when cd_unidade_base is NULL, so a missing base unit reads
                    // as 0.
                    ret.setCdUnidadeBase(                       rs.getInt("cd_unidade_base"));
                    ret.setIdCalculaImpostos(                   rs.getString("id_calcula_impostos"));
                    ret.setIdCalcPisCofins(                     rs.getString("id_calcula_pis_cofins"));
                    ret.setTipoUnidadeFracionada(TipoUnidadeFracionada.getTipoUnidadeFracionadaFromMnemonico(rs.getString("id_habilitar_unidade_fracionada")));
                    ret.setIdExigeEstoque(                      rs.getString("id_exige_estoque"));
                    // getInt already yields 0 for a NULL column and Integer.valueOf never returns
                    // null, so the elvis default of 0 gives the same result; only a stored 1 makes
                    // this true, while 0, 2 or NULL all give false.
                    ret.setExigeMotivoPedido(1 == Toolbox.elvis(Integer.valueOf(rs.getInt("exige_motivo_pedido")), Integer.valueOf(0)).intValue());
                    // Flags tested with "S".equalsIgnoreCase are true for 'S' or 's' and false for
                    // NULL or any other text, because the call is made on the literal and never on
                    // the column value.
                    ret.setIdImpostosAddPreco("S".equalsIgnoreCase(  rs.getString("id_imposto_add_preco")));
                    ret.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                    ret.setQtDiasValidadePedido(                      rs.getInt("qt_dias_validade_pedido"));
                    ret.setIdRemessavel("S".equalsIgnoreCase(  rs.getString("id_remessavel")));
                    // The profitability percentages go through UtilJdbc.getBigDecimal instead of
                    // rs.getBigDecimal, so the handling of NULL and the scale are decided in that
                    // helper.
                    ret.setPrRentabilidadeIdeal(  UtilJdbc.getBigDecimal(rs, "pr_rentabilidade_ideal"));
                    ret.setPrRentabilidadeMinimo(  UtilJdbc.getBigDecimal(rs, "pr_rentabilidade_minimo"));
                    // The IPI and ICMS-ST flags compare with "1", not "S", so a stored 'S' in
                    // these two columns yields false.
                    ret.setIdCalculaIpi("1".equalsIgnoreCase(  rs.getString("id_aplica_ipi")));
                    ret.setIdCalculaIcmsSt("1".equalsIgnoreCase(  rs.getString("id_aplica_st")));
                    ret.setValidaTipoItem("S".equalsIgnoreCase(  rs.getString("valida_tipo_item")));
                }
            }

        } catch (SQLException e) {
            // Wrapping lets callers use this method without declaring SQLException; the label
            // names the method in the stack trace.
            throw new SQLRuntimeException("TIPO PEDIDO > obterTipoPedido", e);
        }

        // Null means no row matched, so callers must check before reading fields.
        return ret;
    }

    /**
     * Finds a child of the given parent code that has id_tipo_pedido 'BO', id_movimento 'T' or 'J'
     * and id_movimento_item 'S', mapped exactly like obterTipoPedido; returns null when none
     * qualifies. With LIMIT 1 and no ORDER BY, the choice among several matching rows is left to
     * the database.
     */
    @Override
    public TipoPedido buscarTipoItemBonificacaoPorCdTipoOperacao(String cdTipoOperacao) {
        TipoPedido ret = null;
        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarTipoItemBonificacaoPorCdTipoOperacao");

        try (
            Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = conn.prepareStatement(" SELECT    cd_tipo,    id_tipo_pedido,    ds_tipo,    id_movimento,    id_fracionado,    cd_tipo_pai,    id_atualiza_saldo,    id_atualiza_estoque,    ds_classe,    id_exige_forma_de_pagamento,    id_uso_consumo,    id_conta_corrente,    id_tipo_transacao,    id_movimento_item,    cd_unidade_base,    id_calcula_impostos,    id_calcula_pis_cofins,    id_habilitar_unidade_fracionada,    id_exige_estoque,    exige_motivo_pedido,    id_imposto_add_preco,    id_pedido_pendente,    qt_dias_validade_pedido,    id_remessavel,    pr_rentabilidade_ideal,    pr_rentabilidade_minimo,    id_aplica_ipi,    id_aplica_st,    valida_tipo_item  FROM tipo_movimento_pedido  WHERE (id_movimento = 'T' OR id_movimento = 'J')" +
                    "    AND id_tipo_pedido = 'BO' AND cd_tipo_pai = ? AND id_movimento_item = 'S'" +
                    "  LIMIT 1 ");
        ) {

            st.setString(1, cdTipoOperacao);

            try (ResultSet rs = st.executeQuery()) {

                if (rs.next()) {
                    ret = new TipoPedido();

                    // Here the code is read from the cd_tipo column, because the argument is the
                    // parent code and not the code of the row found.
                    ret.setCodTipo(                rs.getString("cd_tipo"));
                    ret.setDescTipo(    rs.getString("ds_tipo"));

                    ret.setTipoMovimentoMnemonico(TipoMovimentoMnemonico.getTipoMovimentoMnemonico(    rs.getString("id_tipo_pedido")));
                    ret.setIdMovimento(                         rs.getString("id_movimento"));
                    ret.setIdFracionado(                        rs.getString("id_fracionado"));
                    ret.setCodTipoPedidoPai(                    rs.getString("cd_tipo_pai"));
                    ret.setIdAtualizaSaldoCliente(              rs.getString("id_atualiza_saldo"));
                    ret.setIdAtualizaEstoque(                   rs.getString("id_atualiza_estoque"));
                    ret.setDescClasse(                          rs.getString("ds_classe"));
                    ret.setIdExigeFormaDePagamento(             rs.getString("id_exige_forma_de_pagamento"));
                    ret.setIdUsoConsumo(                        rs.getString("id_uso_consumo"));
                    ret.setIdContaCorrente(                     rs.getString("id_conta_corrente"));
                    ret.setTipoTransacao(ContaCorrenteTransacao.getContaCorrenteTransacao(rs.getString("id_tipo_transacao")));
                    ret.setIdMovimentoItem(                     rs.getString("id_movimento_item"));
                    ret.setCdUnidadeBase(                       rs.getInt("cd_unidade_base"));
                    ret.setIdCalculaImpostos(                   rs.getString("id_calcula_impostos"));
                    ret.setIdCalcPisCofins(                     rs.getString("id_calcula_pis_cofins"));
                    ret.setTipoUnidadeFracionada(TipoUnidadeFracionada.getTipoUnidadeFracionadaFromMnemonico(rs.getString("id_habilitar_unidade_fracionada")));
                    ret.setIdExigeEstoque(                      rs.getString("id_exige_estoque"));
                    ret.setExigeMotivoPedido(1 == Toolbox.elvis(Integer.valueOf(rs.getInt("exige_motivo_pedido")), Integer.valueOf(0)).intValue());
                    ret.setIdImpostosAddPreco("S".equalsIgnoreCase(  rs.getString("id_imposto_add_preco")));
                    ret.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                    ret.setQtDiasValidadePedido(                      rs.getInt("qt_dias_validade_pedido"));
                    ret.setIdRemessavel("S".equalsIgnoreCase(  rs.getString("id_remessavel")));
                    ret.setPrRentabilidadeIdeal(  UtilJdbc.getBigDecimal(rs, "pr_rentabilidade_ideal"));
                    ret.setPrRentabilidadeMinimo(  UtilJdbc.getBigDecimal(rs, "pr_rentabilidade_minimo"));
                    ret.setIdCalculaIpi("1".equalsIgnoreCase(  rs.getString("id_aplica_ipi")));
                    ret.setIdCalculaIcmsSt("1".equalsIgnoreCase(  rs.getString("id_aplica_st")));
                    ret.setValidaTipoItem("S".equalsIgnoreCase(  rs.getString("valida_tipo_item")));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO PEDIDO > buscarTipoItemBonificacaoPorCdTipoOperacao", e);
        }

        return ret;
    }

    /**
     * Loads full TipoPedido objects for a list of codes in one IN query. Codes with no row are
     * simply absent, a code repeated in the list still yields one object, and the result order is
     * left to the database because no ORDER BY is given.
     */
    @Override
    public ArrayList<TipoPedido> getTiposPedidoPorCodigos(List<String> codTiposPedido) {
        ArrayList<TipoPedido> ret = new ArrayList<TipoPedido>();
        Log.v("preparando a consulta ", "TIPO PEDIDO > getTiposPedidoPorCodigos");

        try (
            Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = conn.prepareStatement(" SELECT " +
                    "   cd_tipo, "+
                    "   id_tipo_pedido, "+
                    "   ds_tipo, "+
                    "   id_movimento, "+
                    "   id_fracionado, "+
                    "   cd_tipo_pai, "+
                    "   id_atualiza_saldo, "+
                    "   id_atualiza_estoque, "+
                    "   ds_classe, "+
                    "   id_exige_forma_de_pagamento, "+
                    "   id_uso_consumo, "+
                    "   id_conta_corrente, "+
                    "   id_tipo_transacao, "+
                    "   id_movimento_item, "+
                    "   cd_unidade_base, "+
                    "   id_calcula_impostos, "+
                    "   id_calcula_pis_cofins, "+
                    "   id_habilitar_unidade_fracionada, "+
                    "   id_exige_estoque, "+
                    "   exige_motivo_pedido, "+
                    "   id_imposto_add_preco, "+
                    "   id_pedido_pendente, "+
                    "   qt_dias_validade_pedido, "+
                    "   id_remessavel, "+
                    "   pr_rentabilidade_ideal, "+
                    "   pr_rentabilidade_minimo, "+
                    "   id_aplica_ipi, "+
                    "   id_aplica_st, "+
                    "   valida_tipo_item "+
                    " FROM tipo_movimento_pedido tmp " +
                    " WHERE " +
                    "   tmp.cd_tipo IN "+ QueryBuilder.toSqlInParams(codTiposPedido)
        );)
        {
            // Markers are bound from position 1 in the list's iteration order; the same list was
            // passed to QueryBuilder.toSqlInParams, and this loop relies on one marker per
            // element, e.g. three codes bind positions 1 to 3.
            int pos = 1;

            for (String fit : codTiposPedido) {
                st.setString(pos++, fit);
            }

            try (ResultSet rs = st.executeQuery()) {

                // Each row becomes a new object appended to ret; the conversions match
                // obterTipoPedido except that the code comes from the column.
                while (rs.next()) {
                    TipoPedido dadosTiposPedidoTemp = new TipoPedido();

                    dadosTiposPedidoTemp.setCodTipo(                rs.getString("cd_tipo"));
                    dadosTiposPedidoTemp.setDescTipo(    rs.getString("ds_tipo"));

                    dadosTiposPedidoTemp.setTipoMovimentoMnemonico(TipoMovimentoMnemonico.getTipoMovimentoMnemonico(    rs.getString("id_tipo_pedido")));
                    dadosTiposPedidoTemp.setIdMovimento(rs.getString("id_movimento"));
                    dadosTiposPedidoTemp.setIdFracionado(rs.getString("id_fracionado"));
                    dadosTiposPedidoTemp.setCodTipoPedidoPai(rs.getString("cd_tipo_pai"));
                    dadosTiposPedidoTemp.setIdAtualizaSaldoCliente(rs.getString("id_atualiza_saldo"));
                    dadosTiposPedidoTemp.setIdAtualizaEstoque(rs.getString("id_atualiza_estoque"));
                    dadosTiposPedidoTemp.setDescClasse(rs.getString("ds_classe"));
                    dadosTiposPedidoTemp.setIdExigeFormaDePagamento(rs.getString("id_exige_forma_de_pagamento"));
                    dadosTiposPedidoTemp.setIdUsoConsumo(rs.getString("id_uso_consumo"));
                    dadosTiposPedidoTemp.setIdContaCorrente(rs.getString("id_conta_corrente"));
                    dadosTiposPedidoTemp.setTipoTransacao(ContaCorrenteTransacao.getContaCorrenteTransacao(rs.getString("id_tipo_transacao")));
                    dadosTiposPedidoTemp.setIdMovimentoItem(rs.getString("id_movimento_item"));
                    dadosTiposPedidoTemp.setCdUnidadeBase(rs.getInt("cd_unidade_base"));
                    dadosTiposPedidoTemp.setIdCalculaImpostos(rs.getString("id_calcula_impostos"));
                    dadosTiposPedidoTemp.setIdCalcPisCofins(rs.getString("id_calcula_pis_cofins"));
                    dadosTiposPedidoTemp.setTipoUnidadeFracionada(TipoUnidadeFracionada.getTipoUnidadeFracionadaFromMnemonico(rs.getString("id_habilitar_unidade_fracionada")));
                    dadosTiposPedidoTemp.setIdExigeEstoque(rs.getString("id_exige_estoque"));
                    dadosTiposPedidoTemp.setExigeMotivoPedido(1 == Toolbox.elvis(Integer.valueOf(rs.getInt("exige_motivo_pedido")), Integer.valueOf(0)).intValue());
                    dadosTiposPedidoTemp.setIdImpostosAddPreco("S".equalsIgnoreCase(rs.getString("id_imposto_add_preco")));
                    dadosTiposPedidoTemp.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                    dadosTiposPedidoTemp.setQtDiasValidadePedido(rs.getInt("qt_dias_validade_pedido"));
                    dadosTiposPedidoTemp.setIdRemessavel("S".equalsIgnoreCase(rs.getString("id_remessavel")));
                    dadosTiposPedidoTemp.setPrRentabilidadeIdeal( UtilJdbc.getBigDecimal(rs, "pr_rentabilidade_ideal"));
                    dadosTiposPedidoTemp.setPrRentabilidadeMinimo( UtilJdbc.getBigDecimal(rs, "pr_rentabilidade_minimo"));
                    dadosTiposPedidoTemp.setIdCalculaIpi("1".equalsIgnoreCase(rs.getString("id_aplica_ipi")));
                    dadosTiposPedidoTemp.setIdCalculaIcmsSt("1".equalsIgnoreCase(rs.getString("id_aplica_st")));
                    dadosTiposPedidoTemp.setValidaTipoItem("S".equalsIgnoreCase(rs.getString("valida_tipo_item")));

                    // As in the single-row lookups, valida_tipo_item is read and set on these
                    // objects.
                    ret.add(dadosTiposPedidoTemp);
                }
            }

        } catch (SQLException e) {
            // Any failure in preparing, binding or reading is reported under this one label.
            throw new SQLRuntimeException("TIPO PEDIDO > getTiposPedidoPorCodigos", e);
        }
        return ret;
    }

    /**
     * Retorna os códigos dos tipos de pedido filhos de cdTipoPedido.
     */
    @Override
    public ArrayList<String> buscarTiposPedidoFilhos(String cdTipoPedido, Cliente cliente, TipoFrete tipoFrete) {
        // Builds the child-type query by filling three %s slots and then binds named markers.
        // cliente must be non-null because its type fields are read while the SQL is assembled,
        // while tipoFrete may be null to leave out the freight filter. Returns only the child
        // codes, possibly none.
        ArrayList<String> ret = new ArrayList<String>();
        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarTiposPedidoFilhos");
        // When check is true, the third slot adds a subquery that keeps a type linked in
        // tipo_movimento_pedido_frete to tipoFrete.idTipoFrete. It keeps every type when that id
        // is null, and also when the freight table has no rows at all, so an empty table switches
        // the filter off.
        boolean check = tipoFrete != null;
        // The LEFT JOIN keeps child types that have no default row. Sorting tpp.cd_tipo_pedido
        // DESC puts types that matched a default for this client type ahead of unmatched ones when
        // NULL sorts lowest, as in SQLite; ties are then ordered by code.
        String sql =
                " SELECT " +
                        "   tmp.cd_tipo AS cd_tipo " +
                        " FROM tipo_movimento_pedido tmp " +
                        " LEFT JOIN tipo_pedido_padrao tpp ON (tmp.cd_tipo = tpp.cd_tipo_pedido) " +
                        "%s" + // sql_cliente
                        " WHERE %s" + // id_movimento = 'T' OR id_movimento = :cliente.tipoPessoaCliente.key
                        " AND id_movimento_item = 'S' AND tmp.cd_tipo_pai = :cdTipoPedido " +
                        "%s" + // sql_validacao_tipo_frete
                        " ORDER BY tpp.cd_tipo_pedido DESC, tmp.cd_tipo ";
        // Completa a condição do LEFT JOIN com o tipo do cliente.
        String sql_cliente;
        // Both getters are checked, so a client with no type, or with a type that has no code,
        // falls back to defaults stored with a NULL client type. The code is joined into the SQL
        // as text rather than bound; for example, code 5 gives " AND tpp.cd_tipo_cliente = 5".
        if (cliente.getTipoCliente() != null && cliente.getTipoCliente().getCdTipoCliente() != null) {
            sql_cliente = " AND tpp.cd_tipo_cliente = " + cliente.getTipoCliente().getCdTipoCliente();
        } else {
            sql_cliente = " AND tpp.cd_tipo_cliente IS NULL";
        }
        // Slots fill in this order: join condition, person-type filter, freight filter. With no
        // tipoPessoaCliente the filter tests 'T' twice, so only types open to every person type
        // pass; otherwise types for 'T' or for the client's own person-type key pass. The appended
        // " ) " closes the parenthesis opened in either branch.
        sql = String.format(sql,
                sql_cliente,
                (
                        cliente.getTipoPessoaCliente() == null
                                ?   " (id_movimento = 'T' OR id_movimento = 'T'"
                                :   " (id_movimento = 'T' OR id_movimento = :cliente.tipoPessoaCliente.key"
                ) + " ) ",
                check ? " AND (  " +
                        "\t\t(  " +
                        "\t\t\tSELECT COUNT(1)  " +
                        "\t\t\tFROM tipo_movimento_pedido_frete tmpf  " +
                        "\t\t\tWHERE tmp.cd_tipo = tmpf.cd_tipo  " +
                        "\t\t\tAND ((tmpf.id_tipo_frete = :tipoFrete.idTipoFrete) OR (:tipoFrete.idTipoFrete IS NULL))" +
                        "            LIMIT 1  " +
                        "\t\t) > 0  " +
                        "\tOR (SELECT COUNT(1) FROM tipo_movimento_pedido_frete LIMIT 1) = 0  " +
                        ") " :
                        ""
        );

        try (
            Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            PstmtNamedSugar st = new PstmtNamedSugar(sql, conn);
        ) {
            // PstmtNamedSugar resolves the markers :cdTipoPedido, :cliente… and :tipoFrete… from
            // these keys; the dotted markers refer to properties of the objects stored under
            // "cliente" and "tipoFrete".
            Map<String, Object> mapSugar = new HashMap<>();
            mapSugar.put("cdTipoPedido", cdTipoPedido);
            mapSugar.put("cliente", cliente);
            mapSugar.put("tipoFrete", tipoFrete);

            // prepareParams has to run before getStatement().executeQuery(), so that every named
            // marker is bound when the query executes.
            st.prepareParams(mapSugar);

            try (ResultSet rs = st.getStatement().executeQuery()) {

                while (rs.next()) {
                    // Only the cd_tipo alias is read, so the list holds codes in the ORDER BY
                    // sequence.
                    ret.add(rs.getString("cd_tipo"));
                }
            } catch (SQLException e) {
                // Errors during execution and reading are wrapped here and errors from building
                // the statement by the outer catch, both with the same label.
                throw new SQLRuntimeException("TIPO PEDIDO > buscarTiposPedidoFilhos", e);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO PEDIDO > buscarTiposPedidoFilhos", e);
        }

        return ret;
    }

    /**
     * Builds one object per code by calling PedidoNgc.buscarTipoPedidoCompleto for each, keeping
     * input order. Duplicate codes give repeated entries, and this method runs no SQL itself, so
     * its cost grows with the length of the list.
     */
    @Override
    public ArrayList<TipoPedido> buscarTiposPedidoPorCodigos(ArrayList<String> tiposPedido) {
        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarTiposPedidoPorCodigos");
        ArrayList<TipoPedido> ret = new ArrayList<TipoPedido>();

        //--- Montado Pojos
        for (String iti : tiposPedido) {
            ret.add(PedidoNgc.getInstance().buscarTipoPedidoCompleto(iti));
        }

        return ret;
    }

    /**
     * Lists the order types allowed for a client's person type. Only the code, the raw
     * id_tipo_pedido and the description are set; this method leaves every other TipoPedido field
     * unset.
     */
    @Override
    public ArrayList<TipoPedido> buscarTiposPedidoPorCliente(Cliente cliente) {
        ArrayList<TipoPedido> cfopList = new ArrayList<TipoPedido>();
        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarTiposPedidoPorCliente");
        // Prospects are matched against vw_clientes rows whose origem is 'CLIENTE_APROVACAO',
        // other clients against 'CLIENTE' rows; the chosen fragment is inserted as text inside the
        // subquery.
        String idMovProspect = !cliente.isProspect()
                ? " AND origem = 'CLIENTE' "
                : " AND origem = 'CLIENTE_APROVACAO' ";

        // The subquery derives a person type from the length of nr_cnpj_cpf: 11 characters give
        // 'F', 14 give 'J', any other length gives 'T'. A type is kept when its id_movimento
        // equals that letter or is 'T', so an 11-character value returns the 'F' and 'T' types.
        // With no matching client row the INNER JOIN returns nothing, and several matching rows
        // would repeat types.
        try (
            Connection connection = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = connection.prepareStatement(
                    " SELECT " +
                            "     tmp.cd_tipo        AS cd_tipo, " +
                            "     tmp.id_tipo_pedido AS id_tipo_pedido, " +
                            "     tmp.ds_tipo        AS ds_tipo " +
                            " FROM tipo_movimento_pedido tmp " +
                            " INNER JOIN ( " +
                            "     SELECT " +
                            "         CASE LENGTH(nr_cnpj_cpf) " +
                            "             WHEN 11 THEN 'F' " +
                            "             WHEN 14 THEN 'J' " +
                            "         ELSE 'T' END AS id_movimento " +
                            "     FROM vw_clientes " +
                            "     WHERE " +
                            "         cd_cliente = ? " +
                            idMovProspect +
                            " ) _cliente_tp_pessoa ON (_cliente_tp_pessoa.id_movimento = tmp.id_movimento OR tmp.id_movimento = 'T') " +
                            " ORDER BY tmp.cd_tipo "
            );
        ) {
            // The client is bound by the numeric code from getCdLongCliente.
            st.setLong(1, cliente.getCdLongCliente());

            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    TipoPedido tipoPedido = new TipoPedido();
                    tipoPedido.setCodTipo(rs.getString("cd_tipo"));
                    tipoPedido.setIdTipoPedido(rs.getString("id_tipo_pedido"));
                    tipoPedido.setDescTipo(rs.getString("ds_tipo"));
                    cfopList.add(tipoPedido);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO PEDIDO > buscarTiposPedidoPorCliente", e);
        }
        return cfopList;
    }

    /**
     * Pairs each order type in the set with its price tables, one pair per tipo_pedido_tab_preco
     * row, ordered by cd_tipo. A type with two tables yields two pairs, and a type with none
     * yields no pair.
     */
    @Override
    public ArrayList<Pair<String, Integer>> buscarCdTipoOperacao2TabelasPreco(Set<String> cdTipoPedidoList) {
        ArrayList<Pair<String, Integer>> cfopList = new ArrayList<Pair<String, Integer>>();

        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarCdTipoOperacao2TabelasPreco");

        // An empty set returns the empty list without opening a connection, so an IN clause with
        // zero markers is never built.
        if (cdTipoPedidoList.isEmpty() == true) {
            return cfopList;
        }

        try (
            Connection connection = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = connection.prepareStatement(
                    " SELECT " +
                            "     cd_tipo      AS cd_tipo, " +
                            "     cd_tab_preco AS cd_tab_preco " +
                            " FROM tipo_pedido_tab_preco " +
                            " WHERE " +
                            "     cd_tipo IN " + QueryBuilder.toSqlInParams(cdTipoPedidoList) +
                            " ORDER BY cd_tipo "
            );
        ) {
            // Preenchendo...
            int pos = 1;

            // A Set has no index, so binding walks it in iteration order; the IN test does not
            // depend on that order, only on the marker count matching the set size.
            for (String cdTipoPedido : cdTipoPedidoList) {
                st.setString(pos++, cdTipoPedido);
            }

            try (ResultSet rs = st.executeQuery()) {

                while (rs.next()) {
                    // getInt turns a NULL cd_tab_preco into 0.
                    cfopList.add(Pair.getPair(rs.getString("cd_tipo"), rs.getInt("cd_tab_preco")));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO PEDIDO > buscarCdTipoOperacao2TabelasPreco", e);
        }
        return cfopList;
    }

    /**
     * Returns (type code, pending block) pairs for the listed types from
     * tipo_movimento_pedido_pendencia. Only block codes that also exist in tipo_bloc_pedido_sit
     * are kept, a type with several blocks gives several pairs, and the pairs come in no set
     * order.
     */
    @Override
    public ArrayList<PairBuilder<String, TipoPedidoPendente>> buscarPendenciasPorTiposPedido(List<String> cdTipoPedidoList) {
        ArrayList<PairBuilder<String, TipoPedidoPendente>> ret = new ArrayList<>();

        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarPendenciasPorTiposPedido");

        // The bracketed aliases quote the result labels cd_tipo and cd_tipo_bloc, which the loop
        // below reads by name.
        try (
            Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = conn.prepareStatement(" SELECT " +
                    "   cd_tipo          AS [cd_tipo], " +
                    "   tbp.cd_tipo_bloc AS [cd_tipo_bloc] " +
                    " FROM tipo_movimento_pedido_pendencia tmp " +
                    " INNER JOIN tipo_bloc_pedido_sit tbp ON tmp.cd_tipo_bloc = tbp.cd_tipo_bloc " +
                    " WHERE " +
                    "   tmp.cd_tipo IN " + QueryBuilder.toSqlInParams(cdTipoPedidoList)
            );
        ) {
            // Preenchendo...
            int pos = 1;

            for (String cdTipoPedido : cdTipoPedidoList) {
                st.setString(pos++, cdTipoPedido);
            }

            try (ResultSet rs = st.executeQuery() ) {
                while (rs.next()) {
                    // The integer block code is converted by
                    // TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico, so the handling of a
                    // code with no matching value is decided in that enum.
                    TipoPedidoPendente pendencia = TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico(rs.getInt("cd_tipo_bloc"));
                    ret.add(new PairBuilder<String, TipoPedidoPendente>(rs.getString("cd_tipo"), pendencia));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO PEDIDO > buscarPendenciasPorTiposPedido", e);
        }

        return ret;
    }

    /**
     * Retorna a lista de pendências para um determinado tipo de pedido.
     */
    private List<TipoPedidoPendente> buscarPendenciasTipoPedido(String codTipoPedido) {
        // Collects the pending-block values for a single order type code using the same join as
        // buscarPendenciasPorTiposPedido; a code with no rows gives an empty list.
        ArrayList<TipoPedidoPendente> ret = new ArrayList<>();
        Log.v("preparando a consulta ", "TIPO PEDIDO > buscarPendenciasTipoPedido");
        String sql =
                " SELECT " +
                        "   tbp.cd_tipo_bloc " +
                        " FROM tipo_movimento_pedido_pendencia tmp " +
                        " INNER JOIN tipo_bloc_pedido_sit tbp ON tmp.cd_tipo_bloc = tbp.cd_tipo_bloc " +
                        " WHERE cd_tipo = ? ";

        try (
            Connection conn = Globais.G.tm.getConnection(Globais.G.getDshf());
            PreparedStatement st = conn.prepareStatement(sql);
        ) {
            // The one marker takes the code itself, so matching is by exact equality on cd_tipo.
            st.setString(1, codTipoPedido);

            try (ResultSet rs = st.executeQuery()) {

                while (rs.next()) {
                    ret.add(TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico(rs.getInt("cd_tipo_bloc")));
                }
            } catch (SQLException e) {
                // As in buscarTiposPedidoFilhos, errors during execution and reading are wrapped
                // here and errors from preparing the statement by the outer catch, both with the
                // same label.
                throw new SQLRuntimeException("TIPO PEDIDO > buscarPendenciasTipoPedido", e);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO PEDIDO > buscarPendenciasTipoPedido", e);
        }

        return ret;
    }
}
