/*
 * Provides product, tax-rule, price-band, image and lookup-list queries over the local SQL
 * database reached through Globais.tm, mapping each result row into domain objects. Product
 * lookups for an order work in two stages: buscarProdutosPedido first pages the codes that match
 * the search text, family, the client's organisation and price table and an optional stock filter,
 * then buscarProdutosCompleto loads those codes in full. During that load each row triggers
 * follow-up queries for unit conversions, images and related-product images. The two tax lookups
 * join the tax rule tables with fallback tables, then copy configuration flags from
 * ConfiguracaoNgc onto each returned rule. Product and family code lists are written into the SQL
 * text; other values are bound as positional or named parameters, and SQLExceptions from the
 * queries are rethrown as SQLRuntimeException tagged with the method name.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.PerfilNgc;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.entity.ClasseFrete;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.Imagem;
import br.com.solbeno.geosales.Nucleo.entity.ImagemProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PrecoOriginal;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.QuartedDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoAplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.dto.HistoricoProdutoDTO;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;
import br.com.solbeno.numobile.nucleo.mdao.IProdutoMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.tuple.MutableTriple;

import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getBigDecimal;
import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getInteger;
import static br.com.solbeno.toolbox.Toolbox.getIfNotNull;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;

/**
 * Holds no fields, so its methods may be called in any order. Most queries get a fresh connection
 * from Globais.tm for the data source returned by Globais.G.getDshf() and close it through
 * try-with-resources. The per-row helper loaders open their own connections while the caller's
 * result set is still open.
 */
public class ProdutoDAOImpl implements IProdutoMDAO {

    @Override
    @SneakyThrows
    public List<Pair<Long, Tributacao>> buscarTributacoes(List<ItemPedido> itens) {
        Log.v("preparando a consulta ", "PRODUTO > buscarTributacoes");
        List<MutableTriple<Long, Integer, Tributacao>> tributacaoList = new ArrayList<>();

        Pedido pedido = itens.get(0).getPedido();

        // Builds an inline table of (item number, product code) rows as literal SELECTs joined by
        // UNION ALL. Items 1 and 2 with products 100 and 200 yield ' SELECT 1 AS nr_item_pedido,
        // 100 AS cd_produto  UNION ALL  SELECT 2 AS nr_item_pedido, 200 AS cd_produto '. The
        // values are written into the SQL text, so this CTE binds no parameters.
        String codigoDosItensSql = itens.stream()
                .map(it -> " SELECT " + it.getNrItemPedidoNu() + " AS nr_item_pedido, " + it.getProduto().getCdProduto() + " AS cd_produto ")
                .collect(Collectors.joining(" UNION ALL "));

        // _tributacao keeps rules for the order's type or the '**' wildcard, and for the client's
        // state or '**'. tributacao_cte links them to the client through tributacao_cliente and to
        // each item through the product group. The outer select fills null columns from fallback
        // tables (ipi, icms_proprio, pauta_icms, base_icms_st) and then from zero. It scores
        // nr_ordem as +2 for a wildcard order type and +1 for a wildcard state: an exact match
        // scores 0, exact type with wildcard state 1, wildcard type with exact state 2, and full
        // wildcard 3.
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar st = new PstmtNamedSugar(" WITH item_pedido_pr AS ( " + codigoDosItensSql +
                " ), _tributacao AS ( " + // Tabela temporária tributacao, usada para filtrar aquelas válidas para o tipo de pedido e a UF
                "     SELECT " +
                "         t.ds_tributacao, " +
                "         t.cd_org_venda, " +
                "         t.cd_tipo_pedido, " +
                "         t.uf, " +
                "         t.cd_grupo_cliente, " +
                "         t.cd_grupo_produto, " +
                "         t.pr_red_base_ipi, " +
                "         t.pr_aliq_ipi, " +
                "         t.vr_pauta_ipi, " +
                "         t.pr_red_base_icms, " +
                "         t.pr_aliq_icms, " +
                "         t.vr_pauta_icms, " +
                "         t.vr_pauta_icms_st, " +
                "         t.pr_aliq_icms_st, " +
                "         t.mva, " +
                "         t.pr_red_base_icms_st, " +
                "         t.pr_aliq_pis, " +
                "         t.pr_aliq_cofins, " +
                "         t.pr_aliq_icms_dif, " +
                "         t.pr_aliq_desc_pis, " +
                "         t.pr_aliq_desc_cofins, " +
                "         t.pr_aliq_desconto_suframa, " +
                "         t.icms_simplificado, " +
                "         t.pr_aliq_difal, " +
                "         t.valida_vr_icms_st_sem_ipi, " +
                "         t.aplicacao_incondicional " +
                "     FROM tributacao t " +
                "     WHERE " +
                "         (t.cd_tipo_pedido = :tipoPedido.codTipo OR t.cd_tipo_pedido = '**') " +
                "         AND ( t.uf = :cliente.enderecoPadrao.nmEstado OR t.uf = '**' )" +
                "   ), tributacao_cte AS ( " +
                "     SELECT " +
                "         t.*, " +
                "         ipp.nr_item_pedido, " +
                "         ipp.cd_produto " +
                "     FROM _tributacao t " +
                "     INNER JOIN tributacao_cliente tc ON ( t.cd_grupo_cliente = tc.cd_grupo AND tc.cd_cliente = :cliente.cdCliente) " +
                "     INNER JOIN tributacao_produto tp ON ( t.cd_grupo_produto = tp.cd_grupo ) " +
                "     INNER JOIN item_pedido_pr ipp ON (tp.cd_produto = ipp.cd_produto) " +
                " )" +
                " SELECT " +
                "     t.nr_item_pedido                                        AS nr_item_pedido, " +
                "     t.ds_tributacao                                         AS ds_tributacao, " +
                "     t.cd_org_venda                                          AS cd_org_venda, " +
                "     t.uf                                                    AS uf, " +
                "     t.cd_grupo_cliente                                      AS cd_grupo_cliente, " +
                "     t.cd_grupo_produto                                      AS cd_grupo_produto, " +
                "     IFNULL(t.pr_red_base_ipi, 0)                            AS pr_red_base_ipi, " +
                "     COALESCE(t.pr_aliq_ipi, i.pr_aliq_ipi, 0)               AS pr_aliq_ipi, " +
                "     COALESCE(t.vr_pauta_ipi, i.vr_pauta_ipi, 0)             AS vr_pauta_ipi, " +
                "     COALESCE(t.pr_red_base_icms, ip.pr_red_base_icms, 0)    AS pr_red_base_icms, " +
                "     COALESCE(t.pr_aliq_icms, ip.pr_aliq_icms, 0)            AS pr_aliq_icms, " +
                "     COALESCE(t.vr_pauta_icms, paui.vr_pauta_icms, 0)        AS vr_pauta_icms, " +
                "     COALESCE(t.vr_pauta_icms_st, bist.vr_pauta_icms_st, 0)  AS vr_pauta_icms_st, " +
                "     IFNULL(t.pr_aliq_icms_st, 0)                            AS pr_aliq_icms_st, " +
                "     COALESCE(t.mva, bist.mva, 0)                            AS mva, " +
                "     IFNULL(t.pr_red_base_icms_st, 0)                        AS pr_red_base_icms_st, " +
                "     IFNULL(t.pr_aliq_pis, 0)                                AS pr_aliq_pis, " +
                "     IFNULL(t.pr_aliq_cofins, 0)                             AS pr_aliq_cofins, " +
                "     IFNULL(t.pr_aliq_icms_dif, 0)                           AS pr_aliq_icms_dif, " +
                "     IFNULL(t.pr_aliq_desc_pis, 0)                           AS pr_aliq_desc_pis, " +
                "     IFNULL(t.pr_aliq_desc_cofins, 0)                        AS pr_aliq_desc_cofins, " +
                "     bist.pr_fator_pauta                                     AS pr_fator_pauta, " +
                "     t.cd_tipo_pedido                                        AS cd_tipo_pedido, " +
                "     IFNULL(t.pr_aliq_desconto_suframa, 0)                   AS pr_aliq_desconto_suframa, " +
                "     CASE WHEN gtb.id_contribuinte = 'N' THEN 0 ELSE 1 END   AS id_contribuinte, " +
                "     pr_aliq_difal                                           AS pr_aliq_difal, " +
                "     f.pr_fcp                                                AS pr_fcp, " +
                "     CASE WHEN icms_simplificado = 'N' THEN 0 ELSE 1 END     AS icms_simplificado, " +
                "     (CASE WHEN t.cd_tipo_pedido = '**' THEN 2 ELSE 0 END) + " +
                "     (CASE WHEN t.uf = '**' THEN 1 ELSE 0 END)               AS nr_ordem, " +
                "     IFNULL(t.valida_vr_icms_st_sem_ipi, 'N')                AS valida_vr_icms_st_sem_ipi, " +
                "     IFNULL(aplicacao_incondicional, 'L')                    AS aplicacao_incondicional " +
                " FROM organizacao_venda ov " +
                " INNER JOIN tributacao_cte t ON ov.cd_org_venda = t.cd_org_venda " +
                " LEFT JOIN grupo_tributacao_cliente gtb  ON t.cd_grupo_cliente = gtb.cd_grupo " +
                " LEFT JOIN icms_proprio ip ON ( ov.cd_org_venda = ip.cd_org_venda AND (ip.uf_destino = :cliente.enderecoPadrao.nmEstado OR ip.uf_destino = '**') ) " +
                " LEFT JOIN base_icms_st bist ON ( ov.cd_org_venda = bist.cd_org_venda AND (bist.uf = :cliente.enderecoPadrao.nmEstado OR bist.uf = '**') AND bist.cd_produto = t.cd_produto ) " +
                " LEFT JOIN ipi i ON (i.cd_produto = t.cd_produto AND ov.cd_org_venda = i.cd_org_venda) " +
                " LEFT JOIN item_pedido_pr ipp ON (i.cd_produto = ipp.cd_produto) " +
                " LEFT JOIN pauta_icms paui ON ( paui.cd_produto = t.cd_produto AND (paui.uf = t.uf OR paui.uf = '**') AND paui.cd_org_venda = t.cd_org_venda) " +
                " LEFT JOIN fcp f ON (f.cd_org_venda = ov.cd_org_venda AND f.cd_produto = t.cd_produto AND f.uf = :cliente.enderecoPadrao.nmEstado AND f.cd_tipo_pedido = :tipoPedido.codTipo) " +
                " WHERE " +
                "     ov.cd_org_venda = :orgVenda.cdOrgVenda " +
                " ORDER BY t.nr_item_pedido, nr_ordem ", connection)) {

            // Fills the dotted placeholders (tipoPedido.codTipo, cliente.enderecoPadrao.nmEstado,
            // cliente.cdCliente, orgVenda.cdOrgVenda) from the first item's order, the only
            // parameter source for this statement.
            st.prepareParams(pedido);
            try (ResultSet query = st.getStatement().executeQuery()) {
                while (query.next()) {
                    // Every joined row becomes its own Tributacao; rows that lose the per-item
                    // selection further down are discarded.
                    Tributacao t = new Tributacao();

                    // The SQL already turns most numeric columns into 0 when null. pr_fator_pauta,
                    // pr_aliq_difal and pr_fcp are not defaulted, so they reach getBigDecimal as
                    // NULL when no matching value or fallback row exists.
                    t.setDsTributacao(query.getString("ds_tributacao"));
                    t.setOrgVenda(new OrganizacaoVenda(query.getString("cd_org_venda")));
                    t.setUf(query.getString("uf"));
                    t.setCdGrupoCliente(query.getString("cd_grupo_cliente"));
                    t.setCdGrupoProduto(query.getString("cd_grupo_produto"));
                    t.setPrRedBaseIpi(getBigDecimal(query, "pr_red_base_ipi"));
                    t.setPrAliqIpi(getBigDecimal(query, "pr_aliq_ipi"));
                    t.setVrPautaIpi(getBigDecimal(query, "vr_pauta_ipi"));
                    t.setPrRedBaseIcms(getBigDecimal(query, "pr_red_base_icms"));
                    t.setPrAliqIcms(getBigDecimal(query, "pr_aliq_icms"));
                    t.setVrPautaIcms(getBigDecimal(query, "vr_pauta_icms"));
                    t.setVrPautaIcmsSt(getBigDecimal(query, "vr_pauta_icms_st"));
                    t.setPrAliqIcmsSt(getBigDecimal(query, "pr_aliq_icms_st"));
                    t.setMva(getBigDecimal(query, "mva"));
                    t.setPrRedBaseIcmsSt(getBigDecimal(query, "pr_red_base_icms_st"));
                    t.setPrAliqPis(getBigDecimal(query, "pr_aliq_pis"));
                    t.setPrAliqCofins(getBigDecimal(query, "pr_aliq_cofins"));
                    t.setPrAliqIcmsDif(getBigDecimal(query, "pr_aliq_icms_dif"));
                    t.setPrAliqDescPis(getBigDecimal(query, "pr_aliq_desc_pis"));
                    t.setPrAliqDescCofins(getBigDecimal(query, "pr_aliq_desc_cofins"));
                    t.setPrFatorPauta(getBigDecimal(query, "pr_fator_pauta"));
                    t.setPrAliqDescontoSuframa(getBigDecimal(query, "pr_aliq_desconto_suframa"));
                    t.setPrAliqDifal(getBigDecimal(query, "pr_aliq_difal"));
                    t.setPrAliqFCP(getBigDecimal(query, "pr_fcp"));
                    // The SQL maps id_contribuinte to 0 only when the client's tax group holds
                    // 'N'. A missing group row yields NULL in the CASE, which falls to ELSE 1, so
                    // such clients count as contributors. icms_simplificado follows the same rule
                    // on the next line.
                    t.setContribuinte(query.getInt("id_contribuinte") != 0);
                    t.setIcmsSimplificado(query.getInt("icms_simplificado") != 0);
                    // valida_vr_icms_st_sem_ipi defaults to 'N' in SQL, so only an explicit 'S',
                    // in any case, turns the flag on. aplicacao_incondicional defaults to 'L', so
                    // a null column also makes the unconditional discount apply to the net value.
                    t.setValidaValorICMSSTSemIPI("S".equalsIgnoreCase(query.getString("valida_vr_icms_st_sem_ipi")));
                    t.setDescontoIncondicionalLiquido("L".equalsIgnoreCase(query.getString("aplicacao_incondicional")));

                    String cdTipo = query.getString("cd_tipo_pedido");
                    TipoPedido tipoPedido = new TipoPedido();
                    tipoPedido.setCodTipo(cdTipo);

                    // A rule stored with the '**' wildcard order type gets a null TipoPedido. A
                    // rule valid for any order type therefore reaches callers with no type at all.
                    if ("**".equals(cdTipo)) {
                        tipoPedido = null;
                    }

                    t.setTipoPedido(tipoPedido);

                    // Stores the item number and the nr_ordem score next to the rule so the
                    // reduction below can keep one rule per item.
                    tributacaoList.add(MutableTriple.of(query.getLong("nr_item_pedido"), query.getInt("nr_ordem"), t));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarTributacoes", e);
        }

        // Groups the rows by item number and keeps, per item, the rule with the lowest nr_ordem,
        // which is the most specific match. For an item with rows scored 3 and 1, the score-1 rule
        // (exact order type, wildcard state) wins. On equal scores, min keeps the first row in SQL
        // order. Every group has at least one row, so orElse(null) is not reached from here.
        List<Pair<Long, Tributacao>> tributacoes = tributacaoList.stream()
                .collect(groupingBy(tributacao -> tributacao.getLeft()))
                .entrySet().stream()
                .map(entry -> {
                    Tributacao tributacao = entry.getValue().stream()
                            .min(Comparator.comparingInt(t -> (int) t.getMiddle()))
                            .map(t -> t.getRight())
                            .orElse(null);

                    return Pair.getPair(entry.getKey(), tributacao);
                })
                .collect(toList());

        // The configuration flags are read once and copied onto every selected rule. Each rule
        // therefore carries the ICMS and IPI calculation switches in force at lookup time; later
        // configuration changes do not reach rules already returned.
        ConfiguracaoNgc cgn = ConfiguracaoNgc.getInstance();
        boolean calculoIcms = cgn.utilizaCalculoICMS();
        boolean calculoIpi = cgn.utilizaCalculoIPI();
        boolean validaValorPautaComIPI = cgn.validaValorPautaComIPI();

        tributacoes.forEach(rt -> {
            Tributacao t = rt.getValue();

            t.setCalculoIcms(calculoIcms);
            t.setCalculoIpi(calculoIpi);
            t.setValidaValorPautaComIPI(validaValorPautaComIPI);
        });

        return tributacoes;
    }

    @Override
    public ArrayList<Produtoide> getItensRemessaveisComSaldo(Cliente cliente) {
        return new ArrayList<>();
    }

    @Override
    @SneakyThrows
    public List<AplicacaoCusto> buscarAplicacaoCusto() {
        Log.v("preparando a consulta ", "PRODUTO > buscarAplicacaoCusto");
        ArrayList<AplicacaoCusto> aplicacaoCustoList = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" SELECT " +
                     "     cd_aplicacao_custo, " +
                     "     ds_funcao, " +
                     "     ordem, " +
                     "     ativo " +
                     " FROM aplicacao_custo " +
                     " WHERE ativo = 'S' " +
                     " ORDER BY ordem ")) {
            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    AplicacaoCusto aplicacaoCusto = new AplicacaoCusto();

                    aplicacaoCusto.setCdAplicacaoCusto(query.getInt("cd_aplicacao_custo"));
                    aplicacaoCusto.setTipoAplicacaoCusto(TipoAplicacaoCusto.getTipoAplicacaoCusto(query.getString("ds_funcao")));
                    aplicacaoCusto.setOrdem(query.getInt("ordem"));
                    aplicacaoCusto.setAtivo(query.getString("ativo"));

                    aplicacaoCustoList.add(aplicacaoCusto);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarAplicacaoCusto", e);
        }

        return aplicacaoCustoList;
    }

    @Override
    @SneakyThrows
    public ArrayList<Pair<Long, Tributacao>> buscarTributacoesPorPedidoDTO(Long cdPedidoPalm, TipoPedido tipoPedido, int cdCliente, Endereco enderecoCliente, OrganizacaoVenda orgVenda, Origem origem) {
        Log.v("preparando a consulta ", "PRODUTO > buscarTributacoesPorPedidoDTO");
        // The three configuration flags are read before the query and copied onto every returned
        // rule after it.
        boolean calculoICMS = ConfiguracaoNgc.getInstance().utilizaCalculoICMS();
        boolean calculoIPI = ConfiguracaoNgc.getInstance().utilizaCalculoIPI();
        boolean validaValorPautaComIpi = ConfiguracaoNgc.getInstance().validaValorPautaComIPI();
        ArrayList<Pair<Long, Tributacao>> tributacaoList = new ArrayList<>();


        // Inside tributacao_cte, the alias ip is item_pedido, and an item's own cd_tipo_pedido
        // overrides the order type passed in, through IFNULL. In the outer query, ip is rebound to
        // icms_proprio. The ORDER BY puts specific order types first, because the CASE yields NULL
        // for them and SQLite sorts NULL before '**'. Within that, uf descending puts a state code
        // ahead of '**', because '*' sorts below letters.
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar st = new PstmtNamedSugar(" WITH tributacao_cte as ( " +
                     "   SELECT " +
                     "       ip.nr_item_pedido, " +
                     "       ip.cd_produto, " +
                     "       t.ds_tributacao, " +
                     "       t.cd_org_venda, " +
                     "       t.cd_tipo_pedido, " +
                     "       t.uf, " +
                     "       t.cd_grupo_cliente, " +
                     "       t.cd_grupo_produto, " +
                     "       t.pr_red_base_ipi, " +
                     "       t.pr_aliq_ipi, " +
                     "       t.vr_pauta_ipi, " +
                     "       t.pr_red_base_icms, " +
                     "       t.pr_aliq_icms, " +
                     "       t.vr_pauta_icms, " +
                     "       t.vr_pauta_icms_st, " +
                     "       t.pr_aliq_icms_st, " +
                     "       t.mva, " +
                     "       t.pr_red_base_icms_st, " +
                     "       t.pr_aliq_pis, " +
                     "       t.pr_aliq_cofins, " +
                     "       t.pr_aliq_icms_dif, " +
                     "       t.pr_aliq_desc_pis, " +
                     "       t.pr_aliq_desc_cofins, " +
                     "       t.pr_aliq_desconto_suframa, " +
                     "       t.icms_simplificado, " +
                     "       t.pr_aliq_difal, " +
                     "       t.valida_vr_icms_st_sem_ipi, " +
                     "       t.aplicacao_incondicional " +
                     "   FROM tributacao t " +
                     "   INNER JOIN tributacao_cliente tc ON ( t.cd_grupo_cliente = tc.cd_grupo ) " +
                     "   INNER JOIN tributacao_produto tp ON ( t.cd_grupo_produto = tp.cd_grupo ) " +
                     "   INNER JOIN item_pedido ip ON ip.cd_produto = tp.cd_produto AND ip.cd_pedido_palm = :cdPedidoPalm " +
                     "   WHERE " +
                     "       (t.cd_tipo_pedido = IFNULL(ip.cd_tipo_pedido, :tipoPedido.codTipo) OR t.cd_tipo_pedido = '**') " +
                     "       AND ( t.uf = :enderecoCliente.nmEstado OR t.uf = '**') " +
                     "       AND tc.cd_cliente = :cdCliente " +
                     " ) " +
                     " SELECT " +
                     "   t.nr_item_pedido                                        AS nr_item_pedido, " +
                     "   t.ds_tributacao                                         AS ds_tributacao, " +
                     "   t.cd_org_venda                                          AS cd_org_venda, " +
                     "   t.uf                                                    AS uf, " +
                     "   t.cd_grupo_cliente                                      AS cd_grupo_cliente, " +
                     "   t.cd_grupo_produto                                      AS cd_grupo_produto, " +
                     "   IFNULL(t.pr_red_base_ipi, 0)                            AS pr_red_base_ipi, " +
                     "   COALESCE(t.pr_aliq_ipi, i.pr_aliq_ipi, 0)               AS pr_aliq_ipi, " +
                     "   COALESCE(t.vr_pauta_ipi, i.vr_pauta_ipi, 0)             AS vr_pauta_ipi, " +
                     "   COALESCE(t.pr_red_base_icms, ip.pr_red_base_icms, 0)    AS pr_red_base_icms, " +
                     "   COALESCE(t.pr_aliq_icms, ip.pr_aliq_icms, 0)            AS pr_aliq_icms, " +
                     "   COALESCE(t.vr_pauta_icms, paui.vr_pauta_icms, 0)\t\tAS vr_pauta_icms, " +
                     "   COALESCE(t.vr_pauta_icms_st, bist.vr_pauta_icms_st, 0)  AS vr_pauta_icms_st, " +
                     "   IFNULL(t.pr_aliq_icms_st, 0)                            AS pr_aliq_icms_st, " +
                     "   COALESCE(t.mva, bist.mva, 0)                            AS mva, " +
                     "   IFNULL(t.pr_red_base_icms_st, 0)                        AS pr_red_base_icms_st, " +
                     "   IFNULL(t.pr_aliq_pis, 0)                                AS pr_aliq_pis, " +
                     "   IFNULL(t.pr_aliq_cofins, 0)                             AS pr_aliq_cofins, " +
                     "   IFNULL(t.pr_aliq_icms_dif, 0)                           AS pr_aliq_icms_dif, " +
                     "   IFNULL(t.pr_aliq_desc_pis, 0)                           AS pr_aliq_desc_pis, " +
                     "   IFNULL(t.pr_aliq_desc_cofins, 0)                        AS pr_aliq_desc_cofins, " +
                     "   bist.pr_fator_pauta                                     AS pr_fator_pauta, " +
                     "   t.cd_tipo_pedido                                        AS cd_tipo_pedido, " +
                     "   IFNULL(t.pr_aliq_desconto_suframa, 0)                   AS pr_aliq_desconto_suframa, " +
                     "   CASE WHEN gtb.id_contribuinte = 'N' THEN 0 ELSE 1 END   AS id_contribuinte, " +
                     "   pr_aliq_difal                                           AS pr_aliq_difal, " +
                     "   CASE WHEN icms_simplificado = 'N' THEN 0 ELSE 1 END     AS icms_simplificado, " +
                     "   f.pr_fcp\t\t\t\t\t\t\t\t\t\t\t\tAS pr_fcp, " +
                     "   IFNULL(t.valida_vr_icms_st_sem_ipi, 'N')                AS valida_vr_icms_st_sem_ipi, " +
                     "   IFNULL(aplicacao_incondicional, 'L')                    AS aplicacao_incondicional " +
                     " FROM organizacao_venda ov " +
                     " INNER JOIN tributacao_cte t ON (ov.cd_org_venda = t.cd_org_venda) " +
                     " LEFT JOIN grupo_tributacao_cliente gtb ON t.cd_grupo_cliente = gtb.cd_grupo " +
                     " LEFT JOIN icms_proprio ip ON ov.cd_org_venda = ip.cd_org_venda AND (ip.uf_destino = :enderecoCliente.nmEstado OR ip.uf_destino = '**') " +
                     " LEFT JOIN base_icms_st bist ON ( ov.cd_org_venda = bist.cd_org_venda " +
                     "   AND (bist.uf = :enderecoCliente.nmEstado OR bist.uf = '**') AND bist.cd_produto = t.cd_produto) " +
                     " LEFT JOIN ipi i ON ( t.cd_produto = i.cd_produto AND ov.cd_org_venda = i.cd_org_venda ) " +
                     " LEFT JOIN pauta_icms paui ON ( t.cd_produto = paui.cd_produto AND (paui.uf = t.uf OR paui.uf = '**') AND paui.cd_org_venda = t.cd_org_venda) " +
                     " LEFT JOIN fcp f ON (f.cd_org_venda = ov.cd_org_venda AND f.cd_produto = t.cd_produto AND f.uf = :enderecoCliente.nmEstado AND f.cd_tipo_pedido = :tipoPedido.codTipo) " +
                     " WHERE " +
                     "   ov.cd_org_venda = :orgVenda.cdOrgVenda " +
                     " ORDER BY (CASE WHEN t.cd_tipo_pedido != '**' THEN NULL ELSE t.cd_tipo_pedido END), t.uf desc ", connection)) {
            // The map keys are the placeholder roots used in the SQL. Nested names such as
            // enderecoCliente.nmEstado and tipoPedido.codTipo are read from the mapped objects, so
            // those objects must carry the fields the query needs.
            Map<String, Object> params = new HashMap<>();

            params.put("cdPedidoPalm", cdPedidoPalm);
            params.put("tipoPedido", tipoPedido);
            params.put("cdCliente", cdCliente);
            params.put("enderecoCliente", enderecoCliente);
            params.put("orgVenda", orgVenda);

            st.prepareParams(params);

            try (ResultSet query = st.getStatement().executeQuery()) {
                while (query.next()) {
                    Tributacao t = new Tributacao();

                    t.setDsTributacao(query.getString("ds_tributacao"));
                    t.setOrgVenda(new OrganizacaoVenda(query.getString("cd_org_venda")));
                    t.setUf(query.getString("uf"));
                    t.setCdGrupoCliente(query.getString("cd_grupo_cliente"));
                    t.setCdGrupoProduto(query.getString("cd_grupo_produto"));
                    t.setPrRedBaseIpi(getBigDecimal(query, "pr_red_base_ipi"));
                    t.setPrAliqIpi(getBigDecimal(query, "pr_aliq_ipi"));
                    t.setVrPautaIpi(getBigDecimal(query, "vr_pauta_ipi"));
                    t.setPrRedBaseIcms(getBigDecimal(query, "pr_red_base_icms"));
                    t.setPrAliqIcms(getBigDecimal(query, "pr_aliq_icms"));
                    t.setVrPautaIcms(getBigDecimal(query, "vr_pauta_icms"));
                    t.setVrPautaIcmsSt(getBigDecimal(query, "vr_pauta_icms_st"));
                    t.setPrAliqIcmsSt(getBigDecimal(query, "pr_aliq_icms_st"));
                    t.setMva(getBigDecimal(query, "mva"));
                    t.setPrRedBaseIcmsSt(getBigDecimal(query, "pr_red_base_icms_st"));
                    t.setPrAliqPis(getBigDecimal(query, "pr_aliq_pis"));
                    t.setPrAliqCofins(getBigDecimal(query, "pr_aliq_cofins"));
                    t.setPrAliqIcmsDif(getBigDecimal(query, "pr_aliq_icms_dif"));
                    t.setPrAliqDescPis(getBigDecimal(query, "pr_aliq_desc_pis"));
                    t.setPrAliqDescCofins(getBigDecimal(query, "pr_aliq_desc_cofins"));
                    t.setPrFatorPauta(getBigDecimal(query, "pr_fator_pauta"));
                    t.setPrAliqDescontoSuframa(getBigDecimal(query, "pr_aliq_desconto_suframa"));
                    t.setPrAliqDifal(getBigDecimal(query, "pr_aliq_difal"));
                    t.setPrAliqFCP(getBigDecimal(query, "pr_fcp"));
                    t.setContribuinte(query.getInt("id_contribuinte") != 0);
                    t.setIcmsSimplificado(query.getInt("icms_simplificado") != 0);
                    t.setValidaValorICMSSTSemIPI("S".equalsIgnoreCase(query.getString("valida_vr_icms_st_sem_ipi")));
                    t.setDescontoIncondicionalLiquido("L".equalsIgnoreCase(query.getString("aplicacao_incondicional")));

                    // As in buscarTributacoes, a '**' order type becomes a null TipoPedido on the
                    // rule.
                    String cdTipo = query.getString("cd_tipo_pedido");
                    TipoPedido tp = new TipoPedido();
                    tp.setCodTipo(cdTipo);
                    if ("**".equals(cdTipo)) {
                        tp = null;
                    }

                    t.setTipoPedido(tp);

                    // Rows are paired with their item number without grouping, so several rules
                    // for the same item keep their SQL order in the list.
                    tributacaoList.add(Pair.getPair(query.getLong("nr_item_pedido"), t));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarTributacoesPorPedidoDTO", e);
        }

        tributacaoList.forEach(rt -> {
            Tributacao t = rt.getValue();

            t.setCalculoIcms(calculoICMS);
            t.setCalculoIpi(calculoIPI);
            t.setValidaValorPautaComIPI(validaValorPautaComIpi);
        });

        return tributacaoList;
    }

    @Override
    @SneakyThrows
    public ArrayList<Produto> buscarProdutosCompleto(Pedido pedido, Set<Integer> codigosProduto) {

        Log.v("preparando a consulta ", "PRODUTO > buscarProdutosCompleto");

        // Writes the codes into the SQL text: {5, 9} becomes ' WHERE p.cd_produto IN ( 5 , 9 )'.
        // The clause is appended after every ? placeholder, so the positional indexes below stay
        // valid, and the set's iteration order does not matter.
        final StringBuilder codigos = new StringBuilder();
        codigos.append(" WHERE p.cd_produto IN (");

        codigos.append(codigosProduto.stream().map(cdProd -> " " + cdProd + " ").collect(joining(",")));

        codigos.append(")");

        String strCodigos = codigos.toString();

        ArrayList<Produto> produtoList = new ArrayList<>();

        // Number of decimal places used to scale every unit conversion quantity loaded for these
        // products.
        Integer casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();

        // Folds year and month into one month count, year*12 + month, to match the (nr_ano*12 +
        // nr_mes) expression in the cost subquery. Month 12 of year Y gives 12Y+12 and month 1 of
        // year Y+1 gives 12Y+13, so comparing counts orders months correctly across years, as long
        // as both sides number months the same way.
        int anoMesCorteAtualmes = pedido.getDtEmissao().getYear() * 12 + pedido.getDtEmissao().getMonth();

        // produto_unidade_base_padrao pairs each product with its default unit and that unit's
        // conversion quantity. The scalar subqueries select four values: the first
        // produto_referencia code, falling back to the product's own; its description; stock at
        // the order's stock location, then the product's own stock, then 0; and the organisation's
        // latest cost at or before the emission month, defaulting to 0.
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" WITH produto_unidade_base_padrao AS ( " + // Unidade base padrão de cada produto
                     "         SELECT " +
                     "             p.cd_produto, " +
                     "             p.cd_unidade_base_padrao, " +
                     "             ub.cd_unidade_pai, " +
                     "             ub.ds_unidade, " +
                     "             uc.qt_conversao " +
                     "         FROM produto p " +
                     "         INNER JOIN unidade_conversao uc ON uc.cd_produto = p.cd_produto AND uc.cd_unidade = p.cd_unidade_base_padrao " +
                     "         INNER JOIN unidade_base ub ON ub.cd_unidade = uc.cd_unidade " +
                     " ) " +
                     " SELECT " +
                     "     p.cd_produto, " +
                     "     trim(p.nm_produto) AS nm_produto, " +
                     "     p.qt_base, " +
                     "     p.ds_obs_produto, " +
                     "     p.ps_produto_kg, " +
                     "     p.ps_produto_kg_liquido, " +
                     "     p.cubagem, " +
                     "     IFNULL(p.vr_max_pc_desconto, 0) AS vr_max_pc_desconto, " +
                     "     IFNULL(p.vr_max_pc_acrescimo, 0) As vr_max_pc_acrescimo, " +
                     "     p.fl_fracionado, " +
                     "     p.palete, " +
                     "     p.cod_barras, " +
                     "     p.cd_ncm, " +
                     "     p.cd_familia, " +
                     "     p.cd_classe_frete AS cd_classe_frete, " +
                     "     pubp.cd_unidade_base_padrao AS cd_unidade_base_padrao, " + // Colunas da unidade base padrão
                     "     pubp.cd_unidade_pai, " +
                     "     pubp.ds_unidade AS ds_unidade_padrao, " +
                     "     pubp.qt_conversao AS qt_conversao_padrao, " +
                     "      COALESCE(       (" +
                     "          SELECT " +
                     "              pr.cd_referencia " +
                     "          FROM produto_referencia pr " +
                     "           WHERE p.cd_produto = pr.cd_produto " +
                     "          LIMIT 1" +
                     "      ), p.cd_referencia)                         AS [cd_referencia], " +
                     "      ( " +
                     "          SELECT " +
                     "              trim(ref.ds_referencia) AS ds_referencia " +
                     "          FROM produto_referencia pr " +
                     "           LEFT JOIN referencia ref ON pr.cd_referencia = ref.cd_referencia " +
                     "          WHERE p.cd_produto = pr.cd_produto " +
                     "          LIMIT 1" +
                     "      )                                             AS [ds_referencia], " +
                     "      COALESCE(" +
                     "      (" +
                     "          SELECT" +
                     "              pe.qt_estoque" +
                     "          FROM produto_estoque pe " +
                     "           WHERE pe.cd_produto = p.cd_produto AND pe.cd_estoque = ?" +
                     "          LIMIT 1" +
                     "      ), p.qt_estoque, 0)                          AS [qt_estoque], " +
                     "     p.ds_unidade_base, " +
                     "     p.qt_unidade, " +
                     "     COALESCE( " +
                     "     ( " +
                     "         SELECT " +
                     "             pc.vr_custo " +
                     "         FROM produto_custo pc " +
                     "         WHERE " +
                     "             pc.cd_produto = p.cd_produto " +
                     "             AND pc.cd_org_venda = ? " +
                     "             AND (pc.nr_ano*12 + pc.nr_mes) <= ? " +
                     "             ORDER BY (pc.nr_ano*12 + pc.nr_mes) DESC " +
                     "             LIMIT 1 " +
                     "     ), 0)                                         AS [vr_custo] " +
                     " FROM produto p " +
                     " INNER JOIN ( " +
                     " SELECT DISTINCT " +
                     " ffp.cd_produto " +
                     " FROM faixa_formula_produto ffp " +
                     " WHERE " +
                     " ffp.cd_tab_preco = ? " +
                     " UNION ALL " +
                     " SELECT DISTINCT " +
                     " lp.cd_produto " +
                     " FROM lista_produto lp WHERE " +
                     " lp.cd_tab_preco = ? AND " +
                     " lp.cd_org_venda = ? " +
                     ") flp ON (flp.cd_produto = p.cd_produto) " +
                     " LEFT JOIN produto_unidade_base_padrao pubp ON pubp.cd_produto = p.cd_produto AND pubp.cd_unidade_base_padrao = p.cd_unidade_base_padrao " +
                     strCodigos)) {

            // Positional parameters follow the ? order in the SQL text. 1 is the stock code for
            // the qt_estoque subquery. 2 and 3 are the organisation and month count for the cost
            // subquery. 4 and 5 are the price table for the formula and list branches, and 6 is
            // the organisation for the list branch. Reordering the subqueries means renumbering
            // these calls.
            st.setInt(1, pedido.getOrgVenda().getCdEstoque());
            st.setString(2, pedido.getOrgVenda().getCdOrgVenda());
            st.setInt(3, anoMesCorteAtualmes);

            st.setInt(4, pedido.getTabPreco().getCdTabPreco());
            st.setInt(5, pedido.getTabPreco().getCdTabPreco());
            st.setString(6, pedido.getOrgVenda().getCdOrgVenda());

            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    Produto p = new Produto();

                    p.setCdProduto(query.getInt("cd_produto"));
                    p.setDsProduto(query.getString("nm_produto"));
                    p.setQtBase(getBigDecimal(query, "qt_base"));
                    p.setObsProduto(query.getString("ds_obs_produto"));
                    p.setPsProdutoKg(getBigDecimal(query, "ps_produto_kg"));
                    p.setPcMaxDescontoContaCorrente(getBigDecimal(query, "vr_max_pc_desconto"));
                    p.setPcMaxAcrescimoContaCorrente(getBigDecimal(query, "vr_max_pc_acrescimo"));
                    // fl_fracionado is true only when stored as 1; a NULL reads as 0 and so as
                    // false.
                    p.setFlFracionado(1 == query.getInt("fl_fracionado"));
                    p.setQtdPalete(getBigDecimal(query, "palete"));
                    p.setCodigoBarras(query.getString("cod_barras"));
                    p.setNcm(query.getString("cd_ncm"));
                    p.setQtEstoque(getBigDecimal(query, "qt_estoque"));
                    p.setCdReferencia(query.getString("cd_referencia"));
                    p.setDsReferencia(query.getString("ds_referencia"));
                    p.setVrCustoProduto(getBigDecimal(query, "vr_custo"));
                    p.setCubagem(getBigDecimal(query, "cubagem"));
                    p.setPsProdutoKgLiquido(getBigDecimal(query, "ps_produto_kg_liquido"));
                    // The freight class is set only when the column is not NULL. getInteger keeps
                    // NULL apart from 0, which getInt would not.
                    Optional.ofNullable(UtilJdbc.getInteger(query, "cd_classe_frete")).map(ClasseFrete::new).ifPresent(p::setClasseFrete);
                    // The family is resolved through FamiliaProdutoNgc by code. getInt turns a
                    // NULL family code into 0, so that lookup receives 0 for products without a
                    // family.
                    p.setFamilia(FamiliaProdutoNgc.getInstance().getFamilia(query.getInt("cd_familia")));

                    // carregarUnidadeBasesProduto can fall back to reading qt_unidade and
                    // ds_unidade_base from this row. It must therefore run while query is still
                    // positioned on it, before the next call to next().
                    carregarUnidadeBasesProduto(p, casasDecimais, query);
                    carregaImagensProduto(p);
                    carregaImagensProdutosRelacionados(p);

                    // Builds the default unit only when the LEFT JOIN found one. A cd_unidade_pai
                    // of 0 or NULL leaves the parent unset, and a NULL conversion becomes ZERO.
                    // Scaling uses half-even rounding: at 2 places, 2.345 becomes 2.34 and 2.355
                    // becomes 2.36.
                    Integer cdUnidadePadrao = getInteger(query, "cd_unidade_base_padrao");

                    if (cdUnidadePadrao != null) {
                        UnidadeBase unidadeBase = new UnidadeBase();
                        unidadeBase.setCdUnidade(cdUnidadePadrao);
                        if (query.getInt("cd_unidade_pai") != 0) {
                            unidadeBase.setCdUnidadePai(query.getInt("cd_unidade_pai"));
                        }
                        unidadeBase.setDsUnidade(query.getString("ds_unidade_padrao"));
                        unidadeBase.setQtConversao(
                                Toolbox.getIfNotNull(getBigDecimal(query, "qt_conversao_padrao"), qcp -> qcp.setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN), BigDecimal.ZERO)
                        );
                        p.setUnidadeBasePadrao(unidadeBase);
                    }

                    produtoList.add(p);
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarProdutosCompleto", e);
        }

        return produtoList;

    }

    @SneakyThrows
    public ArrayList<Produto> buscarProdutosValidosPedido(Pedido pedido, Set<Integer> codigosProduto) {

        Log.v("preparando a consulta ", "PRODUTO > buscarProdutosValidosPedido");

        final StringBuilder codigos = new StringBuilder();
        codigos.append(" WHERE p.cd_produto IN (");

        codigos.append(codigosProduto.stream().map(cdProd -> " " + cdProd + " ").collect(joining(",")));

        codigos.append(")");

        String strCodigos = codigos.toString();

        ArrayList<Produto> produtoList = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" SELECT " +
                     "     p.cd_produto " +
                     " FROM produto p " +
                     " INNER JOIN ( " +
                     "       SELECT DISTINCT " +
                     "           ffp.cd_produto " +
                     "       FROM faixa_formula_produto ffp " +
                     "       WHERE " +
                     "           ffp.cd_tab_preco = ? " +
                     "       UNION ALL " +
                     "       SELECT DISTINCT " +
                     "           lp.cd_produto " +
                     "       FROM lista_produto lp" +
                     "      WHERE " +
                     "           lp.cd_tab_preco = ? AND " +
                     "           lp.cd_org_venda = ? " +
                     "   ) flp ON (flp.cd_produto = p.cd_produto) " +
                     strCodigos)) {

            st.setInt(1, pedido.getTabPreco().getCdTabPreco());
            st.setInt(2, pedido.getTabPreco().getCdTabPreco());
            st.setString(3, pedido.getOrgVenda().getCdOrgVenda());

            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    Produto p = new Produto();
                    p.setCdProduto(query.getInt("cd_produto"));

                    produtoList.add(p);
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarProdutosValidosPedido", e);
        }

        return produtoList;
    }

    @Override
    public ArrayList<Produto> buscarProdutosMinimoCompleto(Pedido pedido, Set<Integer> codigosProdutos) {
        // Delegates to buscarProdutosValidosPedido, so the returned products hold only their
        // codes.
        return buscarProdutosValidosPedido(pedido, codigosProdutos);
    }

    @Override
    public ArrayList<Produto> buscarProdutosIniciaisPedido(Pedido pedido) {
        // First page of an order's product list: no search text, offset 0, no family filter and
        // the default ordering by name.
        return buscarProdutosPedido(null, 0, pedido, null, null);
    }

    @Override
    public List<Produto> getProdutosPorProdutoide(Cliente cdCliente, OrganizacaoVenda orgVenda, TabelaPreco tabPreco, List<Produtoide> codigos) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Produto> buscarProdutosPedido(String pesquisa, int offset, Pedido pedido, Integer cdFamilia, Integer tipoOrdem) {

        Log.v("preparando a consulta ", "PRODUTO > buscarProdutosPedido");

        NucleoBootstrap.getInstance().doBootstrap();

        Integer qtOffset = ConfiguracaoNgc.getInstance().qtProdutosPedido();

        Set<Integer> codigosProduto = new HashSet<>();
        // A null or blank search means no text filter. Otherwise the text is split on '+' into
        // terms: 'cola+500' gives ['cola', '500']. String.split drops trailing empty strings, so
        // 'cola+' is one term. A leading '+' leaves an empty first term, whose pattern '%%'
        // matches any non-null value.
        if (pesquisa == null || pesquisa.trim().isEmpty()) {
            codigosProduto = buscarCodigosProdutosPedido(null, offset, qtOffset, pedido, cdFamilia, tipoOrdem);
        } else {
            codigosProduto = buscarCodigosProdutosPedido(Arrays.asList(pesquisa.split("\\+")), offset, qtOffset, pedido, cdFamilia, tipoOrdem);
        }

        // The codes arrive as a HashSet, so the ordering used to pick the page does not carry
        // over. The full records come back in whatever order buscarProdutosCompleto's own query
        // produces.
        return buscarProdutosCompleto(pedido, codigosProduto);

    }

    @Override
    @SneakyThrows
    public ArrayList<Pair<Integer, Integer>> buscarAgrupamentoProdutoPorProdutos(List<Produto> codigosProduto) {
        Log.v("preparando a consulta ", "PRODUTO > buscarAgrupamentoProdutoPorProdutos");
        ArrayList<Pair<Integer, Integer>> agrupamentoProdutoList = new ArrayList<>();

        String filtroProdutoItemPedido = codigosProduto.stream()
                .map(Produto::getCdProduto)
                .map(cdProduto -> " SELECT " + cdProduto + " AS cd_produto ")
                .collect(joining(" UNION ALL "));

        // The statement has no placeholders, so it runs without prepareParams.
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar st = new PstmtNamedSugar(" WITH _cod_produtos AS ( " + filtroProdutoItemPedido + " ) " +
                " SELECT " +
                "   ap.cd_produto AS [cd_produto], " +
                "   ap.cd_grupo   AS [cd_grupo] " +
                " FROM agrupamento_produto ap " +
                " INNER JOIN _cod_produtos cpr ON cpr.cd_produto = ap.cd_produto " +
                " INNER JOIN (SELECT cd_produto FROM produto) p ON p.cd_produto = cpr.cd_produto " +
                " ORDER BY ap.cd_produto, ap.cd_grupo ", connection)) {
            try (ResultSet query = st.getStatement().executeQuery()) {
                while (query.next()) {
                    agrupamentoProdutoList.add(Pair.getPair(query.getInt("cd_produto"), query.getInt("cd_grupo")));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarAgrupamentoProdutoPorProdutos", e);
        }

        return agrupamentoProdutoList;
    }

    @Override
    @SneakyThrows
    public ArrayList<Pair<Long, Produto>> buscarProdutosPorPedido(OrganizacaoVenda orgVenda, TabelaPreco tabPreco, Long cdCliente, Long cdPedidoPalm, Time dtEmissao) {
        Log.v("preparando a consulta ", "PRODUTO > buscarProdutosPorPedido");

        dtEmissao.toString("-", DateFormat.YMD);
        // Same year*12 + month cut-off as in buscarProdutosCompleto, bound below as :pesoAno.
        int dtEmissaoAnoMesCorte = dtEmissao.getYear() * 12 + dtEmissao.getMonth();

        ArrayList<Pair<Long, Produto>> produtos = new ArrayList<>();

        Integer casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();

        // produto_item_pedido reads the items and their products. produto_organizacao_tabela
        // attaches the organisation's stock code and price table to each item. In the outer
        // select, stock comes from produto_estoque for that stock code, then the product's own
        // value, then 0. The cost subquery takes the latest produto_custo row at or before
        // :pesoAno, ordered by month count descending.
        String sql = " WITH org_venda AS ( " +
                "         SELECT " +
                "             ov.cd_org_venda, " +
                "             ov.cd_estoque, " +
                "             ovc.cd_tab_preco " +
                "         FROM organizacao_venda ov " +
                "          INNER JOIN( " +
                "               SELECT " +
                "                   cd_cliente, " +
                "                   cd_org_venda, " +
                "                   cd_tab_preco " +
                "          FROM carteira_cliente cc " +
                "          INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente " +
                "          INNER JOIN vinculacao_carteira_cliente_tab_preco vctb ON vctb.cd_carteira_cliente = cc.cd_carteira_cliente " +
                "          INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente " +
                "          WHERE " +
                "               cc.ativo = 1 " +
                "          UNION " +
                "          SELECT " +
                "               cd_cliente, " +
                "               cd_org_venda, " +
                "               cd_tab_preco " +
                "          FROM org_venda_cliente " +
                " ) ovc ON ov.cd_org_venda = ovc.cd_org_venda " +
                "         WHERE " +
                "             ov.cd_org_venda = :orgVenda.cdOrgVenda AND ovc.cd_tab_preco = :tabPreco.cdTabPreco AND ovc.cd_cliente = :cdCliente " +
                " ), produto_item_pedido AS ( " +
                "         SELECT " +
                "             ip.nr_item_pedido, " +
                "             ip.cd_produto, " +
                "             p.cd_referencia, " +
                "             p.nm_produto, " +
                "             p.qt_base, " +
                "             p.cd_familia, " +
                "             p.qt_estoque, " +
                "             p.ds_obs_produto, " +
                "             p.ps_produto_kg, " +
                "             p.ps_produto_kg_liquido, " +
                "             p.cubagem, " +
                "             IFNULL(p.vr_max_pc_desconto, 0) vr_max_pc_desconto, " +
                "             p.vr_max_pc_acrescimo, " +
                "             p.cd_fornecedor, " +
                "             IFNULL(p.nr_prazo, 0) AS nr_prazo, " +
                "             p.fl_fracionado, " +
                "             p.palete, " +
                "             IFNULL(p.pc_custo_produto, 0) pc_custo_produto, " +
                "             p.cd_classe_frete, " +
                "             p.qt_unidade, " +
                "             p.ds_unidade_base, " +
                "             p.cod_barras, " +
                "             p.cd_ncm " +
                "         FROM item_pedido ip " +
                "         INNER JOIN produto p ON ip.cd_produto = p.cd_produto " +
                "         WHERE ip.cd_pedido_palm = :cdPedidoPalm " +
                " ), produto_organizacao_tabela AS ( " +
                "         SELECT " +
                "             pip.nr_item_pedido, " +
                "             pip.cd_produto, " +
                "             pip.cd_referencia, " +
                "             pip.nm_produto, " +
                "             pip.qt_base, " +
                "             pip.cd_familia, " +
                "             pip.qt_estoque, " +
                "             pip.ds_obs_produto, " +
                "             pip.ps_produto_kg, " +
                "             pip.ps_produto_kg_liquido, " +
                "             pip.cubagem, " +
                "             pip.vr_max_pc_desconto, " +
                "             pip.vr_max_pc_acrescimo, " +
                "             pip.cd_fornecedor, " +
                "             pip.nr_prazo, " +
                "             pip.fl_fracionado, " +
                "             pip.palete, " +
                "             pip.pc_custo_produto, " +
                "             pip.cd_classe_frete, " +
                "             pip.qt_unidade, " +
                "             pip.ds_unidade_base, " +
                "             pip.cod_barras, " +
                "             pip.cd_ncm, " +
                "             ov.cd_org_venda, " +
                "             ov.cd_estoque, " +
                "             ov.cd_tab_preco " +
                "         FROM produto_item_pedido pip " +
                "         CROSS JOIN org_venda ov " +
                " ) " +
                " SELECT " +
                "      DISTINCT " +
                "      pot.nr_item_pedido                            AS [nr_item_pedido], " +
                "      pot.cd_produto                                AS [cd_produto], " +
                "      pot.nm_produto                                AS [nm_produto], " +
                "      pot.qt_base                                   AS [qt_base], " +
                "      pot.ds_obs_produto                            AS [ds_obs_produto], " +
                "      pot.ps_produto_kg                             AS [ps_produto_kg], " +
                "      pot.ps_produto_kg_liquido                     AS [ps_produto_kg_liquido], " +
                "      pot.cubagem                                   AS [cubagem], " +
                "      IFNULL(pot.vr_max_pc_desconto, 0)             AS [vr_max_pc_desconto], " +
                "      IFNULL(pot.vr_max_pc_acrescimo, 0)            AS [vr_max_pc_acrescimo], " +
                "      pot.fl_fracionado                             AS [fl_fracionado], " +
                "      pot.palete                                    AS [palete], " +
                "      pot.cod_barras                                AS [cod_barras], " +
                "      pot.qt_unidade                                AS [qt_unidade], " +
                "      pot.ds_unidade_base                           AS [ds_unidade_base], " +
                "      pot.cd_ncm                                    AS [cd_ncm], " +
                "      COALESCE( " +
                "      ( " +
                "          SELECT pe.qt_estoque FROM produto_estoque pe " +
                "          WHERE pot.cd_estoque = pe.cd_estoque AND pot.cd_produto = pe.cd_produto " +
                "      ), pot.qt_estoque, 0)                        AS [qt_estoque], " +
                "      COALESCE( " +
                "      ( " +
                "          SELECT " +
                "              pr.cd_referencia " +
                "          FROM produto_referencia pr " +
                "           WHERE pot.cd_produto = pr.cd_produto " +
                "          LIMIT 1 " +
                "      ), pot.cd_referencia)                         AS [cd_referencia], " +
                "      ( " +
                "          SELECT " +
                "              ref.ds_referencia " +
                "          FROM produto_referencia pr " +
                "           LEFT JOIN referencia ref ON pr.cd_referencia = ref.cd_referencia " +
                "          WHERE pot.cd_produto = pr.cd_produto " +
                "          LIMIT 1 " +
                "      )                                             AS [ds_referencia], " +
                "      pot.cd_fornecedor                             AS [cd_fornecedor], " +
                "      COALESCE( " +
                "      ( " +
                "          SELECT " +
                "              pc.vr_custo " +
                "          FROM produto_custo pc " +
                "          WHERE " +
                "              pot.cd_produto = pc.cd_produto " +
                "              AND pot.cd_org_venda = pc.cd_org_venda " +
                "              AND (pc.nr_ano*12 + pc.nr_mes) <= :pesoAno " +
                "              ORDER BY (pc.nr_ano*12 + pc.nr_mes) DESC " +
                "              LIMIT 1 " +
                "      ), 0)                                        AS [vr_custo], " +
                "      pot.cd_classe_frete                          AS [cd_classe_frete], " +
                "      pot.cd_familia                               AS [cd_familia] " +
                " FROM produto_organizacao_tabela pot " +
                " ORDER BY pot.nm_produto ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar st = new PstmtNamedSugar(sql, connection)) {
            // The map keys match the placeholder roots orgVenda, tabPreco, cdCliente, cdPedidoPalm
            // and pesoAno. orgVenda and tabPreco must carry the codes that the dotted placeholders
            // read.
            Map<String, Object> params = new HashMap<>();
            params.put("orgVenda", orgVenda);
            params.put("tabPreco", tabPreco);
            params.put("cdCliente", cdCliente);
            params.put("cdPedidoPalm", cdPedidoPalm);
            params.put("pesoAno", dtEmissaoAnoMesCorte);

            st.prepareParams(params);

            try (ResultSet query = st.getStatement().executeQuery()) {
                while (query.next()) {
                    Produto produto = new Produto();

                    produto.setCdProduto(query.getInt("cd_produto"));
                    produto.setDsProduto(query.getString("nm_produto"));
                    produto.setQtBase(getBigDecimal(query, "qt_base"));
                    produto.setObsProduto(query.getString("ds_obs_produto"));
                    produto.setPsProdutoKg(getBigDecimal(query, "ps_produto_kg"));
                    produto.setPsProdutoKgLiquido(getBigDecimal(query, "ps_produto_kg_liquido"));
                    produto.setCubagem(getBigDecimal(query, "cubagem"));
                    produto.setPcMaxDescontoContaCorrente(getBigDecimal(query, "vr_max_pc_desconto"));
                    produto.setPcMaxAcrescimoContaCorrente(getBigDecimal(query, "vr_max_pc_acrescimo"));
                    produto.setFlFracionado(1 == query.getInt("fl_fracionado"));
                    produto.setQtdPalete(getBigDecimal(query, "palete"));
                    produto.setCodigoBarras(query.getString("cod_barras"));
                    produto.setNcm(query.getString("cd_ncm"));
                    produto.setQtEstoque(getBigDecimal(query, "qt_estoque"));
                    produto.setCdReferencia(query.getString("cd_referencia"));
                    produto.setDsReferencia(query.getString("ds_referencia"));

                    // Supplier, freight class and family are set as code-only objects, and only
                    // when their columns are not NULL. Unlike buscarProdutosCompleto, this method
                    // does not resolve the family through FamiliaProdutoNgc.
                    Optional.ofNullable(UtilJdbc.getInteger(query, "cd_fornecedor")).map(Fornecedor::new).ifPresent(produto::setFornecedor);
                    Optional.ofNullable(UtilJdbc.getInteger(query, "cd_classe_frete")).map(ClasseFrete::new).ifPresent(produto::setClasseFrete);
                    Optional.ofNullable(UtilJdbc.getInteger(query, "cd_familia")).map(FamiliaProduto::new).ifPresent(produto::setFamilia);

                    // Four follow-up queries run per row: unit conversions, original price bands
                    // for the given organisation and table, the product's images, and
                    // related-product images. The unit loader may fall back to this row's
                    // qt_unidade and ds_unidade_base, so it runs before next().
                    carregarUnidadeBasesProduto(produto, casasDecimais, query);
                    getPrecoOriginalList(produto, orgVenda, tabPreco);

                    carregaImagensProduto(produto);
                    carregaImagensProdutosRelacionados(produto);

                    produtos.add(Pair.getPair(query.getLong("nr_item_pedido"), produto));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarProdutosPorPedido", e);
        }

        return produtos;
    }

    @Override
    @SneakyThrows
    public ArrayList<Pair<Long, Produto>> buscarProdutosPorPedidoDTO(Long cdPedidoPalm, String cdOrgVenda, Integer cdTabPreco, Time dtEmissao, Origem origem) {
        Log.v("preparando a consulta ", "PRODUTO > buscarProdutosPorPedidoDTO");
        String dtEmissaoStr = dtEmissao.toString("-", DateFormat.YMD);
        int dtEmissaoAnoMesCorte = dtEmissao.getYear() * 12 + dtEmissao.getMonth();

        // The pc/pcfake pair picks, per item, the latest cost month not after :pesoAno without a
        // subquery: a pc row survives only if no pcfake row lies after it and still at or before
        // the cut. With cost month counts 10, 12 and 15 and a cut of 13, 15 never joins, 10 is
        // dropped because 12 qualifies as pcfake, and 12 is kept. A product with no cost rows
        // keeps pc NULL and passes the WHERE through pc.nr_ano IS NULL.
        String sql = " WITH _produto_item_pedido AS ( " +
                " 	SELECT " +
                " 		ip.nr_item_pedido, " +
                " 		ip.cd_produto, " +
                " 		p.cd_referencia, " +
                " 		p.nm_produto, " +
                " 		p.qt_base, " +
                " 		p.cd_familia, " +
                " 		p.qt_estoque, " +
                " 		p.ds_obs_produto, " +
                " 		p.ps_produto_kg, " +
                " 		IFNULL(p.vr_max_pc_desconto, 0) vr_max_pc_desconto, " +
                " 		p.vr_max_pc_acrescimo, " +
                " 		p.cd_fornecedor, " +
                " 		p.fl_fracionado, " +
                " 		p.palete, " +
                " 		p.cd_classe_frete, " +
                " 		p.qt_unidade, " +
                " 		p.cod_barras, " +
                " 		p.cd_ncm, " +
                " 		p.cubagem, " +
                "    p.ps_produto_kg_liquido, " +
                " 		ov.cd_org_venda, " +
                " 		ov.cd_estoque " +
                " 	FROM vw_itens_pedido ip " +
                " 	CROSS JOIN ( " +
                " 		SELECT " +
                " 			cd_org_venda, " +
                " 			cd_estoque " +
                " 		FROM organizacao_venda " +
                " 		WHERE " +
                " 			cd_org_venda = :cdOrgVenda " +
                " 	) ov " +
                " 	INNER JOIN produto p ON ip.cd_produto = p.cd_produto " +
                " 	WHERE " +
                " 		ip.cd_pedido_palm = :cdPedidoPalm " +
                " ) " +
                " SELECT " +
                " 	pitemp.nr_item_pedido                                                              			AS nrItemPedido, " +
                " 	pitemp.cd_produto                         										  				AS cdProduto, " +
                " 	pitemp.nm_produto                         										    			AS dsProduto, " +
                " 	pitemp.qt_base                            										 				AS qtBase, " +
                " 	pitemp.ds_obs_produto                     										     			AS dsObsProduto, " +
                " 	pitemp.ps_produto_kg                      										                AS psProdutoKg, " +
                " 	IFNULL(pitemp.vr_max_pc_desconto, 0)      										                AS vrMaxPcDesconto, " +
                " 	IFNULL(pitemp.vr_max_pc_acrescimo, 0)                                      				AS vrMaxPcAcrescimo, " +
                " 	pitemp.fl_fracionado                      										                AS flFracionado, " +
                " 	pitemp.palete                             										                AS qtdPalete, " +
                " 	pitemp.cod_barras                        										                AS codigoBarras, " +
                " 	pitemp.cd_ncm                             										                AS ncm, " +
                " 	pitemp.cubagem                             										               	AS cubagem, " +
                "   pitemp.ps_produto_kg_liquido                                            			  	AS psProdutoKgLiquido, " +
                " 	COALESCE(pe.qt_estoque, pitemp.qt_estoque, 0)                            		             	AS qtEstoque, " +
                " 	COALESCE(pr.cd_referencia, pitemp.cd_referencia COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) 		AS cdReferencia, " +
                " 	ref.ds_referencia 									   					   		     			AS dsReferencia, " +
                " 	f.cd_fornecedor                                                     			   	   		AS cdFornecedor, " +
                " 	cf.cd_classe_frete                                                  			   	   		AS cdClasseFrete, " +
                " 	COALESCE(fp.cd_familia, pitemp.cd_familia)                          			   	   		AS cdFamilia " +
                " FROM _produto_item_pedido pitemp " +
                " LEFT JOIN lista_produto lp ON (pitemp.cd_produto = lp.cd_produto AND pitemp.cd_org_venda = lp.cd_org_venda AND lp.cd_tab_preco = :cdTabPreco)" +
                " LEFT JOIN produto_estoque pe ON (pitemp.cd_estoque = pe.cd_estoque AND pitemp.cd_produto = pe.cd_produto) " +
                " LEFT JOIN familia_produto fp ON (pitemp.cd_familia = fp.cd_familia) " +
                " LEFT JOIN produto_referencia pr ON (pitemp.cd_produto = pr.cd_produto) " +
                " LEFT JOIN referencia ref ON (pr.cd_referencia = ref.cd_referencia) " +
                " LEFT JOIN produto_custo pc ON (pitemp.cd_produto = pc.cd_produto AND pitemp.cd_org_venda = pc.cd_org_venda AND (pc.nr_ano*12 + pc.nr_mes) <= :pesoAno) " +
                " LEFT JOIN produto_custo pcfake ON ( pitemp.cd_produto = pcfake.cd_produto AND pitemp.cd_org_venda = pcfake.cd_org_venda " +
                " 	AND pcfake.nr_ano*12 + pcfake.nr_mes > pc.nr_ano*12 + pc.nr_mes " +
                " 	AND pcfake.nr_ano*12 + pcfake.nr_mes <= :pesoAno " +
                " ) " +
                " LEFT JOIN fornecedor f ON (pitemp.cd_fornecedor = f.cd_fornecedor) " +
                " LEFT JOIN classe_frete cf ON (pitemp.cd_classe_frete = cf.cd_classe_frete) " +
                " WHERE  " +
                " 	( pc.nr_ano*12 + pc.nr_mes <= :pesoAno OR pc.nr_ano IS NULL ) " +
                " 	AND pcfake.nr_ano IS NULL " +
                " ORDER BY pitemp.nm_produto, IFNULL(pc.nr_ano,1970)*12 + IFNULL(pc.nr_mes,1) DESC";

        ArrayList<Pair<Long, Produto>> produtoList = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar st = new PstmtNamedSugar(sql, connection)) {
            Map<String, Object> params = new HashMap<>();
            // The keys are looked up by the placeholder names in the SQL: :cdOrgVenda,
            // :cdTabPreco, :cdPedidoPalm and :pesoAno.
            params.put("cdOrgVenda", cdOrgVenda);
            params.put("cdTabPreco", cdTabPreco);
            params.put("cdPedidoPalm", cdPedidoPalm);
            params.put("dtEmissaoStr", dtEmissaoStr);
            params.put("pesoAno", dtEmissaoAnoMesCorte);

            st.prepareParams(params);

            try (ResultSet query = st.getStatement().executeQuery()) {
                while (query.next()) {
                    Produto produto = new Produto();

                    // Columns are read by the camelCase aliases of this SELECT, not by the
                    // snake_case names used by the other product queries.
                    produto.setCdProduto(query.getInt("cdProduto"));
                    produto.setDsProduto(query.getString("dsProduto"));
                    produto.setQtBase(getBigDecimal(query, "qtBase"));
                    produto.setObsProduto(query.getString("dsObsProduto"));
                    produto.setPsProdutoKg(getBigDecimal(query, "psProdutoKg"));
                    produto.setPcMaxDescontoContaCorrente(getBigDecimal(query, "vrMaxPcDesconto"));
                    produto.setPcMaxAcrescimoContaCorrente(getBigDecimal(query, "vrMaxPcAcrescimo"));
                    produto.setFlFracionado(1 == query.getInt("flFracionado"));
                    produto.setQtdPalete(getBigDecimal(query, "qtdPalete"));
                    produto.setCodigoBarras(query.getString("codigoBarras"));
                    produto.setNcm(query.getString("ncm"));
                    produto.setQtEstoque(getBigDecimal(query, "qtEstoque"));
                    produto.setCdReferencia(query.getString("cdReferencia"));
                    produto.setDsReferencia(query.getString("dsReferencia"));
                    produto.setCubagem(getBigDecimal(query, "cubagem"));
                    produto.setPsProdutoKgLiquido(getBigDecimal(query, "psProdutoKgLiquido"));

                    Optional.ofNullable(UtilJdbc.getInteger(query, "cdFornecedor")).map(Fornecedor::new).ifPresent(produto::setFornecedor);
                    Optional.ofNullable(UtilJdbc.getInteger(query, "cdClasseFrete")).map(ClasseFrete::new).ifPresent(produto::setClasseFrete);
                    Optional.ofNullable(UtilJdbc.getInteger(query, "cdFamilia")).map(FamiliaProduto::new).ifPresent(produto::setFamilia);

                    // getPrecoOriginalList takes objects, so code-only organisation and price
                    // table instances are rebuilt from the arguments for each row.
                    OrganizacaoVenda orgVenda = new OrganizacaoVenda();
                    orgVenda.setCdOrgVenda(cdOrgVenda);

                    TabelaPreco tabPreco = new TabelaPreco();
                    tabPreco.setCdTabPreco(cdTabPreco);

                    getPrecoOriginalList(produto, orgVenda, tabPreco);

                    // Only the product's own images are loaded here; unit conversions and
                    // related-product images are not.
                    carregaImagensProduto(produto);

                    produtoList.add(Pair.getPair(query.getLong("nrItemPedido"), produto));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarProdutosPorPedidoDTO", e);
        }

        return produtoList;
    }

    @Override
    @SneakyThrows
    public Set<Integer> buscarCodigosProdutoPorFamilias(HashSet<Integer> codigosDasFamiliasDeProduto) {
        Log.v("preparando a consulta ", "PRODUTO > buscarCodigosProdutoPorFamilias");
        Set<Integer> codigosProdutoList = new HashSet<>();

        // Returns at once on empty input. With no families, the UNION ALL body of _familias would
        // be empty and the WITH clause would not be valid SQL.
        if (codigosDasFamiliasDeProduto.isEmpty()) {
            return codigosProdutoList;
        }

        Log.v("preparando a consulta ", "PRODUTO > buscarCodigosProdutoPorFamilias > codigosDasFamiliasDeProduto " + codigosDasFamiliasDeProduto);

        // For families {3, 7} this builds ' SELECT 3 AS cd_familia  UNION ALL  SELECT 7 AS
        // cd_familia ', with the order depending on set iteration. The result is an inline table
        // joined against produto.
        String strFiltroFamilia = codigosDasFamiliasDeProduto.stream()
                .map(cdProd -> " SELECT " + cdProd + " AS cd_familia ")
                .collect(joining(" UNION ALL "));

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" WITH _familias AS ( " +
                     strFiltroFamilia +
                     " ) " +
                     " SELECT " +
                     "    cd_produto " +
                     " FROM produto pr " +
                     " INNER JOIN _familias f ON f.cd_familia = pr.cd_familia ")) {
            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    codigosProdutoList.add(query.getInt("cd_produto"));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarCodigosProdutoPorFamilias", e);
        }

        return codigosProdutoList;
    }

    @Override
    @SneakyThrows
    public HistoricoProdutoDTO buscarHistoricoProdutoCliente(Integer cdCliente, Integer cdProduto) {
        Log.v("preparando a consulta ", "PRODUTO > buscarHistoricoProdutoCliente");
        HistoricoProdutoDTO h = new HistoricoProdutoDTO();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" SELECT " +
                     "     ip.cd_produto       AS [cd_produto], " +
                     "     p.dt_emissao        AS [dt_ultima_compra], " +
                     "     ip.qt_item          AS [qt_ultima_compra], " +
                     "     ip.vr_item_impostos AS [vr_ultima_compra] " +
                     " FROM pedido p " +
                     " INNER JOIN (SELECT cd_pedido_palm, cd_produto, qt_item, vr_item_impostos FROM item_pedido) ip ON p.cd_pedido_palm = ip.cd_pedido_palm " +
                     " WHERE " +
                     "     p.cd_cliente = ? AND ip.cd_produto = ? " +
                     " ORDER BY dt_emissao DESC " +
                     " LIMIT 1 ")) {

            st.setInt(1, cdCliente);
            st.setInt(2, cdProduto);

            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    // cd_produto is copied from the row, so the DTO's code is set only when a
                    // purchase was found.
                    h.setCodigo(rs.getInt("cd_produto"));
                    // dt_emissao is read as text and parsed with the YMD format; a NULL date stays
                    // null instead of being parsed.
                    h.setDtUltimaCompra(getIfNotNull(rs.getString("dt_ultima_compra"), s -> new Date(s, DateFormat.YMD)));
                    h.setQtUltimaCompra(getBigDecimal(rs, "qt_ultima_compra"));
                    h.setVrUltimaCompra(getBigDecimal(rs, "vr_ultima_compra"));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarHistoricoProdutoCliente", e);
        }

        return h;

    }

    @SneakyThrows
    private Set<Integer> buscarCodigosProdutosPedido(List<String> pesquisa, int offset, int qtOffset, Pedido pedido, Integer cdFamilia, Integer tipoOrdem) {

        Log.v("preparando a consulta ", "PRODUTO > buscarCodigosProdutosPedido");
        Set<Integer> codigosProduto = new HashSet<>();

        StringBuilder filtroPesquisa = new StringBuilder();

        // With no terms, the text filter is the always-true '1=1'. This keeps the WHERE clause
        // valid when the family filter, which ends in AND, is placed before it.
        if (pesquisa == null || pesquisa.isEmpty()) {
            filtroPesquisa.append("1=1");
        } else {

            // With a single term, any of the five fields may contain it, and all five conditions
            // share :paramLike0.
            if (pesquisa.size() == 1) {
                filtroPesquisa.append("(p.nm_produto LIKE :paramLike" + 0 + " OR p.cd_produto LIKE :paramLike" + 0 + " OR p.cd_referencia LIKE :paramLike" + 0 + " OR p.cod_barras LIKE :paramLike" + 0 + " OR p.cd_ncm LIKE :paramLike" + 0 + ")");
            } else {
                // Cada campo precisa conter todos os termos da pesquisa
                List<String> campos = Arrays.asList("p.nm_produto", "p.cd_produto", "p.cd_referencia", "p.cod_barras", "p.cd_ncm");
                // For 'cola+500' this yields (p.nm_produto LIKE :paramLike0 AND p.nm_produto LIKE
                // :paramLike1) OR (p.cd_produto LIKE :paramLike0 AND p.cd_produto LIKE
                // :paramLike1), and likewise for the other three fields. A name containing 'cola'
                // together with a reference containing '500' therefore does not match.
                List<String> grpCampos = new ArrayList<>();
                for (String c : campos) {
                    List<String> conds = new ArrayList<>();
                    for (int i = 0; i < pesquisa.size(); i++) {
                        String conidx = "paramLike" + i;
                        conds.add(c + " LIKE :" + conidx);
                    }
                    grpCampos.add("(" + String.join(" AND ", conds) + ")");
                }
                filtroPesquisa.append("(" + String.join(" OR ", grpCampos) + ")");
            }
        }

        String query = filtroPesquisa.toString();

        // Name ascending is the default, kept for tipoOrdem null, 1 or any value other than 2, 3
        // or 4. 2 sorts by name descending, 3 by reference ascending and 4 by reference
        // descending. The ordering decides which codes fall inside the page selected by LIMIT and
        // OFFSET.
        String filtroOrdem = "ORDER BY pr.nm_produto";

        if (tipoOrdem != null) {
            switch (tipoOrdem) {
                case 1:
                    break;
                case 2:
                    filtroOrdem = "ORDER BY pr.nm_produto DESC";
                    break;
                case 3:
                    filtroOrdem = "ORDER BY pr.cd_referencia";
                    break;
                case 4:
                    filtroOrdem = "ORDER BY pr.cd_referencia DESC";
                    break;
            }
        }

        // The stock filter applies only when the order has a stock with a code and the user's
        // profile grants HABILITAR_MULT_FILIAIS_ESTOQUE_PEDIDO. It then keeps only products with a
        // produto_estoque row for :pedido.estoque.key. Otherwise the fragment stays empty and
        // stock is not checked.
        Estoque estoque = pedido.getEstoque();

        String cd_estoque_table = "";

        if (estoque != null && pedido.getEstoque().getCdEstoque() != null
                && PerfilNgc.getInstance().podeExecutarAcao(AcoesSistema.HABILITAR_MULT_FILIAIS_ESTOQUE_PEDIDO)) {
            cd_estoque_table = "   AND EXISTS (" +
                    "        SELECT 1 FROM produto_estoque pe" +
                    "        WHERE pe.cd_produto = pr.cd_produto AND pe.cd_estoque = :pedido.estoque.key" +
                    "        LIMIT 1" +
                    "    ) ";
        }

        String filtroFamilia = "";

        // The family fragment ends in AND, so it must sit directly before the text filter, which
        // is never empty.
        if (cdFamilia != null) {
            filtroFamilia = " (p.cd_familia = :codFamilia) AND ";
        }

        // _cliente finds the client by code or by approval code and classifies it by the length of
        // nr_cnpj_cpf: 11 gives 'F', 14 gives 'J', anything else 'T'. The next CTE lists the
        // organisation and price-table rows open to the client. Origem 'CLIENTE' reaches them
        // through org_venda_cliente or an active portfolio; 'CLIENTE_APROVACAO' reaches them
        // through parametros_venda_prospect matched on that person type. Products are crossed with
        // these rows and kept when priced by a formula range or product list.
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar st = new PstmtNamedSugar(" WITH _cliente AS (" +
                "    SELECT" +
                "        cd_cliente," +
                "        origem," +
                "        CASE LENGTH(nr_cnpj_cpf)" +
                "            WHEN 11 THEN 'F'" +
                "            WHEN 14 THEN 'J'" +
                "        ELSE 'T' END AS id_movimento" +
                "    FROM vw_clientes" +
                "    WHERE" +
                "        (cd_cliente = :pedido.cliente.cdCliente OR cd_aprovacao = :pedido.cliente.cdAprCliente)" +
                "  ), _org_venda_cliente_ou_param_venda_prospect AS (" +
                "    SELECT" +
                "        ov.cd_org_venda," +
                "        ovc.cd_cliente," +
                "        ovc.cd_tab_preco" +
                "    FROM organizacao_venda ov" +
                " " +
                "    INNER JOIN (" +
                "         SELECT" +
                "             cd_cliente," +
                "             cd_org_venda," +
                "             cd_tab_preco" +
                "         FROM org_venda_cliente" +
                " " +
                "         UNION" +
                " " +
                "         SELECT" +
                "             cd_cliente," +
                "             cd_org_venda," +
                "             cd_tab_preco" +
                "         FROM carteira_cliente cc" +
                "         INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente" +
                "         INNER JOIN vinculacao_carteira_cliente_tab_preco vctb ON vctb.cd_carteira_cliente = cc.cd_carteira_cliente" +
                "         INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente" +
                "         WHERE" +
                "             cc.ativo = 1" +
                "     ) ovc ON ov.cd_org_venda = ovc.cd_org_venda" +
                " " +
                "    INNER JOIN _cliente c ON c.cd_cliente = ovc.cd_cliente AND c.origem = 'CLIENTE'" +
                " " +
                "    WHERE" +
                "        ov.cd_org_venda = :pedido.orgVenda.cdOrgVenda" +
                "        AND ovc.cd_tab_preco = :pedido.tabPreco.cdTabPreco" +
                "        AND ovc.cd_cliente = :pedido.cliente.cdCliente" +
                "    UNION ALL" +
                "    SELECT" +
                "        ov.cd_org_venda," +
                "        ov.cd_estoque," +
                "        pvp.cd_tab_preco" +
                "    FROM organizacao_venda ov" +
                "    INNER JOIN parametros_venda_prospect pvp ON ov.cd_org_venda = pvp.cd_org_venda" +
                "    INNER JOIN _cliente c ON c.id_movimento = pvp.ds_tipo_pessoa AND c.origem = 'CLIENTE_APROVACAO'" +
                "    WHERE" +
                "        pvp.cd_org_venda = :pedido.orgVenda.cdOrgVenda" +
                "        AND pvp.cd_tab_preco = :pedido.tabPreco.cdTabPreco" +
                "  ), _produto_organizacao_tabela AS (" +
                "    SELECT" +
                "        p.cd_produto," +
                "        ov.cd_cliente," +
                "        ov.cd_org_venda," +
                "        ov.cd_tab_preco" +
                "    FROM produto p" +
                "    CROSS JOIN _org_venda_cliente_ou_param_venda_prospect ov" +
                "    WHERE " + filtroFamilia + query +
                " ), _produtos_filtrados_por_fxp_e_lp AS (" +
                "    SELECT DISTINCT" +
                "        ffp.cd_produto" +
                "    FROM faixa_formula_produto ffp" +
                "    INNER JOIN _produto_organizacao_tabela pot ON pot.cd_tab_preco = ffp.cd_tab_preco AND pot.cd_produto = ffp.cd_produto" +
                "    UNION ALL" +
                "    SELECT DISTINCT" +
                "        lp.cd_produto" +
                "    FROM lista_produto lp" +
                "    INNER JOIN _produto_organizacao_tabela pot ON lp.cd_tab_preco = pot.cd_tab_preco AND lp.cd_org_venda = pot.cd_org_venda AND lp.cd_produto = pot.cd_produto" +
                "  )" +
                "  SELECT" +
                "    DISTINCT" +
                "    pr.cd_produto AS cd_produto" +
                "  FROM produto pr" +
                "  WHERE EXISTS (SELECT 1 FROM _produtos_filtrados_por_fxp_e_lp pf WHERE pf.cd_produto = pr.cd_produto LIMIT 1) " + cd_estoque_table + filtroOrdem + " LIMIT :quantidade OFFSET :offset ", connection)) {
            // The whole Pedido is bound under 'pedido', so dotted placeholders such as
            // :pedido.cliente.cdCliente and :pedido.tabPreco.cdTabPreco read from it. codFamilia
            // is put in the map even when null; the SQL refers to it only when the family fragment
            // was added.
            Map<String, Object> params = new HashMap<>();
            params.put("pedido", pedido);
            params.put("quantidade", qtOffset);
            params.put("offset", offset);
            params.put("codFamilia", cdFamilia);

            // Each term becomes a contains pattern under its own index: 'cola' is bound as
            // '%cola%' to paramLike0. A '%' or '_' typed inside a term keeps its LIKE wildcard
            // meaning.
            if (pesquisa != null && !pesquisa.isEmpty()) {

                for (int i = 0; i < pesquisa.size(); i++) {
                    String paramName = "paramLike" + i;
                    String paramValue = "%" + pesquisa.get(i) + "%";
                    params.put(paramName, paramValue);
                }
            }

            st.prepareParams(params);
            try (ResultSet rs = st.getStatement().executeQuery()) {
                while (rs.next()) {
                    codigosProduto.add(rs.getInt("cd_produto"));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarCodigosProdutosPedido", e);
        }

        return codigosProduto;
    }

    @SneakyThrows
    private void carregarUnidadeBasesProduto(Produto produto, Integer casasDecimais, ResultSet rs) {
        Log.v("preparando a consulta ", "PRODUTO > carregarUnidadeBasesProduto");
        List<UnidadeBase> unidadesBaseProduto = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" SELECT " +
                     "     uc.qt_conversao, " +
                     "     ub.* " +
                     " FROM unidade_conversao uc " +
                     " LEFT JOIN unidade_base ub ON uc.cd_unidade = ub.cd_unidade " +
                     " WHERE " +
                     "     uc.cd_produto = ? " +
                     " ORDER BY ub.cd_unidade ")) {
            st.setInt(1, produto.getCdProduto());
            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    UnidadeBase unidadeBase = new UnidadeBase();

                    String dsUnidadeBase = query.getString("ds_unidade");

                    // getInt reads a NULL unit code as 0 when the LEFT JOIN finds no unidade_base
                    // row. A parent code of 0 is treated as absent and left unset.
                    unidadeBase.setCdUnidade(query.getInt("cd_unidade"));
                    if (query.getInt("cd_unidade_pai") != 0) {
                        unidadeBase.setCdUnidadePai(query.getInt("cd_unidade_pai"));
                    }
                    unidadeBase.setDsUnidade(dsUnidadeBase);
                    BigDecimal qtConversao = getBigDecimal(query, "qt_conversao");
                    // The stored quantity is scaled to casasDecimais with half-even rounding, and
                    // a NULL becomes ZERO. The label below appends the unscaled quantity in
                    // parentheses instead: unit 'CX' with quantity 12 gives 'CX(12)', and a NULL
                    // quantity leaves just 'CX'.
                    unidadeBase.setQtConversao(getIfNotNull(qtConversao, qc -> qc.setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN), BigDecimal.ZERO));

                    String dsLabelUnidade = dsUnidadeBase + getIfNotNull(qtConversao, qc -> "(" + qc.toPlainString() + ")", "");

                    unidadeBase.setLabelUnidade(dsLabelUnidade);


                    unidadesBaseProduto.add(unidadeBase);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > carregarUnidadeBasesProduto", e);
        }

        // Sem conversões cadastradas, usa a unidade base do próprio produto
        if (unidadesBaseProduto.isEmpty()) {
            // The fallback unit uses code 0 and parent 0. Any failure reading the caller's row,
            // such as a missing column, is caught and printed, leaving the product with an empty
            // unit list rather than aborting the load.
            try {
                BigDecimal qtUnidade = getBigDecimal(rs, "qt_unidade");
                UnidadeBase unidadeBase = new UnidadeBase();

                unidadeBase.setCdUnidade(0);
                unidadeBase.setDsUnidade(rs.getString("ds_unidade_base"));
                unidadeBase.setCdUnidadePai(0);
                unidadeBase.setQtConversao(getIfNotNull(qtUnidade, qc -> qc.setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN), BigDecimal.ZERO));
                unidadesBaseProduto.add(unidadeBase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        produto.setUnidadesBaseProduto(unidadesBaseProduto);
    }

    @SneakyThrows
    private void carregaImagensProduto(Produto produto) {
        Log.v("preparando a consulta ", "PRODUTO > carregaImagensProduto");
        ArrayList<ImagemProduto> listaImagensProduto = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" SELECT " +
                     "     pi.cd_imagem, " +
                     "     pi.id_principal, " +
                     "     pi.id_ativo, " +
                     "     i.ds_imagem, " +
                     "     TRIM(i.url_imagem) AS url_imagem, " +
                     "     i.id_ativo AS id_ativo_imagem " +
                     " FROM produto_imagem pi " +
                     " INNER JOIN imagem i ON i.cd_imagem = pi.cd_imagem " +
                     " WHERE " +
                     "     pi.cd_produto = ? " +
                     " ORDER BY pi.id_principal DESC")) {

            st.setInt(1, produto.getCdProduto());

            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    ImagemProduto imagemProduto = new ImagemProduto();

                    imagemProduto.setPrincipal(1 == query.getInt("id_principal"));
                    imagemProduto.setAtivo(1 == query.getInt("id_ativo"));
                    imagemProduto.setProduto(produto);

                    Imagem img = new Imagem();
                    img.setCodigo(query.getInt("cd_imagem"));
                    img.setDescricao(query.getString("ds_imagem"));
                    img.setUrl(query.getString("url_imagem").trim());
                    img.setAtivo(1 == query.getInt("id_ativo_imagem"));

                    imagemProduto.setImagem(img);

                    listaImagensProduto.add(imagemProduto);
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > carregaImagensProduto", e);
        }

        produto.setImagensProduto(listaImagensProduto);
    }

    @SneakyThrows
    private void carregaImagensProdutosRelacionados(Produto produtoConsultado) {
        Log.v("preparando a consulta ", "PRODUTO > carregaImagensProdutosRelacionados");
        ArrayList<ImagemProduto> listaImagemProduto = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" WITH _pedidos AS ( " +
                     "	SELECT " +
                     "		p.cd_pedido_palm, " +
                     "		p.dt_emissao " +
                     "	FROM pedido p " +
                     "	INNER JOIN item_pedido ip ON ip.cd_pedido_palm = p.cd_pedido_palm " +
                     "	WHERE ip.cd_produto = ? " +
                     "	ORDER BY p.dt_emissao DESC " +
                     "	LIMIT 10 " +
                     " ), " +
                     " _produtos AS ( " +
                     "	SELECT " +
                     "		pr.cd_produto " +
                     "	FROM item_pedido ip " +
                     "	INNER JOIN _pedidos p ON p.cd_pedido_palm = ip.cd_pedido_palm " +
                     "	INNER JOIN produto pr ON pr.cd_produto = ip.cd_produto " +
                     "	WHERE ip.cd_produto <> ? " +
                     "	GROUP BY pr.cd_produto, pr.nm_produto, p.dt_emissao " +
                     "	ORDER BY p.dt_emissao " +
                     "	LIMIT 8 " +
                     " ) " +
                     " SELECT DISTINCT " +
                     "	pr.cd_produto                           AS [cdProduto], " +
                     "	pr.nm_produto                           AS [dsProduto], " +
                     "	pr.cd_referencia                        AS [cdReferencia], " +
                     "	pi.cd_imagem                            AS [imagem@codigo], " +
                     "	pi.id_principal                         AS [principal], " +
                     "	pi.id_ativo                             AS [ativo], " +
                     "	i.cd_imagem                             AS [codigo], " +
                     "	i.ds_imagem                             AS [descricao], " +
                     "	i.url_imagem                            AS [url], " +
                     "	i.id_ativo                              AS [imagem@ativo] " +
                     " FROM _produtos _pr " +
                     " INNER JOIN produto pr ON pr.cd_produto = _pr.cd_produto " +
                     " INNER JOIN produto_imagem pi ON pi.cd_produto = pr.cd_produto " +
                     " LEFT JOIN imagem i ON i.cd_imagem = pi.cd_imagem " +
                     " group by i.url_imagem ")) {
            // Both placeholders take the same code: the first selects the orders containing the
            // product, the second excludes the product itself from the related list.
            st.setInt(1, produtoConsultado.getCdProduto());
            st.setInt(2, produtoConsultado.getCdProduto());

            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    Produto produto = new Produto();

                    // Each row gets its own Produto, so two images of the same related product
                    // produce two separate Produto instances.
                    produto.setCdProduto(query.getInt("cdProduto"));
                    produto.setDsProduto(query.getString("dsProduto"));
                    produto.setCdReferencia(query.getString("cdReferencia"));

                    ImagemProduto imagemProduto = new ImagemProduto();

                    imagemProduto.setPrincipal(1 == query.getInt("principal"));
                    imagemProduto.setAtivo(1 == query.getInt("ativo"));
                    imagemProduto.setProduto(produto);

                    Imagem img = new Imagem();
                    img.setCodigo(query.getInt("codigo"));
                    img.setDescricao(query.getString("descricao"));
                    // imagem is LEFT JOINed, so the URL can be NULL and is trimmed only when
                    // present. A missing image also reads as code 0 and inactive.
                    img.setUrl(getIfNotNull(query.getString("url"), String::trim));
                    img.setAtivo(1 == query.getInt("imagem@ativo"));

                    imagemProduto.setImagem(img);

                    listaImagemProduto.add(imagemProduto);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > carregaImagensProdutosRelacionados", e);
        }

        produtoConsultado.setImagensProdutosRelacionados(listaImagemProduto);
    }

    @SneakyThrows
    private void getPrecoOriginalList(Produto produto, OrganizacaoVenda orgVenda, TabelaPreco tabPreco) {
        Log.v("preparando a consulta ", "PRODUTO > getPrecoOriginalList");
        List<PrecoOriginal> precoOriginalList = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar st = new PstmtNamedSugar(" SELECT " +
                "     vo.cd_sequencial, " +
                "     vo.qt_min_faixa, " +
                "     vo.vr_original " +
                " FROM valor_original_produto vo " +
                " INNER JOIN lista_produto lp ON vo.cd_sequencial = lp.cd_sequencial " +
                " WHERE " +
                "   lp.cd_produto = :produto.cdProduto AND " +
                "   lp.cd_org_venda = :orgVenda.cdOrgVenda AND " +
                "   lp.cd_tab_preco = :tabPreco.cdTabPreco " +
                " ORDER BY vo.qt_min_faixa ", connection)) {
            Map<String, Object> params = new HashMap<>();
            params.put("produto", produto);
            params.put("orgVenda", orgVenda);
            params.put("tabPreco", tabPreco);

            st.prepareParams(params);

            try (ResultSet query = st.getStatement().executeQuery()) {
                while (query.next()) {
                    PrecoOriginal po = new PrecoOriginal();

                    po.setCdSequencial(query.getInt("cd_sequencial"));
                    po.setQtMin(new BigDecimal(query.getString("qt_min_faixa")));
                    po.setVrOriginal(new BigDecimal(query.getString("vr_original")));

                    precoOriginalList.add(po);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > getPrecoOriginalList", e);
        }

        produto.setPrecoOriginalList(precoOriginalList);
    }

    private void buscarFamiliasProduto(Stream<Produto> produtoStream) {
        FamiliaProdutoNgc.getInstance().hidratarFamilias(produtoStream, p -> p.getFamilia().getCdFamilia(), Produto::setFamilia);
    }

    @Override
    @SneakyThrows
    public ArrayList<Pair<Integer, CaracteristicaDTO>> buscarCaracteristicaProduto(Set<Integer> codigosProduto) {
        // The codes are inlined as in buscarProdutosCompleto: {4, 8} becomes ' WHERE p.cd_produto
        // IN ( 4 , 8  )'.
        String filtroProdutos = " WHERE p.cd_produto IN (" + codigosProduto.stream()
                .map(cdProduto -> " " + cdProduto + " ")
                .collect(joining(",")) + " )";
        ArrayList<Pair<Integer, CaracteristicaDTO>> resultProduto = new ArrayList<>();
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement statement = connection.prepareStatement(
                     " SELECT " +
                             " p.cd_produto" +
                             "\t\t\t\tAS cdProduto, " +
                             " tcp.cd_caracteristica" +
                             "\tAS cdCaracteristica, " +
                             " id_TIPO" +
                             "\t\t\t\t\tAS tipoCampo, " +
                             " ds_desc" +
                             "\t\t\t\t\tAS descricao, " +
                             " icone_pacote" +
                             "\t\t\t\tAS iconePacote, " +
                             " icone_nome" +
                             "\t\t\t\tAS iconeNome, " +
                             " cd_conjunto_valores      AS cdConjuntoValores, " +
                             " valor_default            AS valorDefault" +
                             " FROM tipo_caracteristicas_produto tcp " +
                             " INNER JOIN caracteristica_produto cp ON tcp.cd_caracteristica = cp.cd_caracteristica " +
                             " INNER JOIN produto p ON cp.cd_produto = p.cd_produto " + filtroProdutos)) {
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    CaracteristicaDTO tipoCamaposProduto = new CaracteristicaDTO(rs.getInt("cdCaracteristica"), CaracteristicasDeProduto.getCaracteristica(rs.getString("tipoCampo")), rs.getString("descricao"), rs.getString("iconePacote"), rs.getString("iconeNome"), getInteger(rs, "cdConjuntoValores"), rs.getString("valorDefault"));
                    resultProduto.add(Pair.getPair(rs.getInt("cdProduto"), tipoCamaposProduto));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("Caracteriscas map", e);
        }
        return resultProduto;
    }


    @Override
    @SneakyThrows
    public ArrayList<QuartedDTO<Integer, String, BigDecimal, BigDecimal>> buscarInformacoesDeDemanda(List<Produto> produtoList) {
        String filtro = " WHERE cd_produto IN (" + produtoList.stream()
                .map(t -> " " + t.getCdProduto() + " ")
                .collect(joining(",")) + " )";

        ArrayList<QuartedDTO<Integer, String, BigDecimal, BigDecimal>> demandaInfoList = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement statement = connection.prepareStatement("SELECT " +
                     "cd_produto as cdProduto, " +
                     " cd_org_venda as cdOrgVenda, " +
                     " vr_minimo as vrMinimo, " +
                     " vr_maximo as vrMaximo " +
                     " FROM PRODUTO_SOB_DEMANDA " + filtro)) {
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    QuartedDTO<Integer, String, BigDecimal, BigDecimal> produtoDemanda = new QuartedDTO<>();
                    produtoDemanda.setFirst(resultSet.getInt("cdProduto"));
                    produtoDemanda.setSecond(resultSet.getString("cdOrgVenda"));
                    // A missing minimum or maximum becomes ZERO, so callers cannot tell a zero
                    // limit from an unset one.
                    produtoDemanda.setThird(Optional.ofNullable(getBigDecimal(resultSet, "vrMinimo")).orElse(BigDecimal.ZERO));
                    produtoDemanda.setFourth(Optional.ofNullable(getBigDecimal(resultSet, "vrMaximo")).orElse(BigDecimal.ZERO));
                    demandaInfoList.add(produtoDemanda);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("Demanda quebrou ", e);
        }
        return demandaInfoList;
    }

    @Override
    @SneakyThrows
    public ArrayList<TripleDTO<Integer, String, String>> buscarConjuntoValores() {
        Log.v("preparando a consulta ", "PRODUTO > buscarConjuntoValores");
        ArrayList<TripleDTO<Integer, String, String>> conjuntoValoresList = new ArrayList<>();

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = connection.prepareStatement(" SELECT " +
                     "     cd_conjunto AS [cd_conjunto], " +
                     "     id_elemento AS [id_elemento], " +
                     "     ds_elemento AS [ds_elemento] " +
                     " FROM conjunto_valores ")) {
            try (ResultSet query = st.executeQuery()) {
                while (query.next()) {
                    conjuntoValoresList.add(new TripleDTO<>(query.getInt("cd_conjunto"), query.getString("id_elemento"), query.getString("ds_elemento")));
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarConjuntoValores ", e);
        }

        return conjuntoValoresList;
    }
}
