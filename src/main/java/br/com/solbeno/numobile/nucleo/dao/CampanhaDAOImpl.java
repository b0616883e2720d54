/*
 * Reads sales campaigns and their items from the local SQL database for an order. Both campaign
 * queries share one shape: a campaign qualifies when each targeting column of its application row
 * is either null or equal to the order's value, and when today's date falls within its dates.
 * buscarCampanhasPedido binds the order directly as named parameters, while
 * buscarCampanhasPedidoPaginacao binds a map and adds a description filter, ordering and
 * LIMIT/OFFSET. Each result row becomes a new Campanha with its optional payment means, payment
 * condition and image. buscarItensCampanhaPorCampanha lists one campaign's items, then gives each
 * item's family the child families held by FamiliaProdutoNgc.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.dao.ICampanhaDAO;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoCampanha;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Imagem;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import static br.com.solbeno.numobile.Globais.G;
import static br.com.solbeno.numobile.Globais.tm;
import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getBigDecimal;
import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getInteger;

/**
 * Keeps no fields, so every call stands alone: each method opens its own connection, runs one
 * query and closes everything before returning or throwing.
 */
public class CampanhaDAOImpl implements ICampanhaDAO {

    /**
     * Returns one Campanha per joined row rather than per campaign, so a campaign with two
     * matching application rows or two images appears twice in the list; an empty list means
     * nothing matched.
     */
    @Override
    public ArrayList<Campanha> buscarCampanhasPedido(final Pedido pedido) {

        try {
            Log.v("preparando a consulta ", "CAMPANHA > buscarCampanhasPedido");

            final ArrayList<Campanha> lst = new ArrayList<>();

            // Each targeting test has the form "column IS NULL OR column = value", so a null
            // column means "applies to everyone". A null bound value never equals anything in SQL,
            // so it matches only rows whose column is null. The date test lets a campaign through
            // whenever either end date is missing; otherwise date('now') must fall between the two
            // dates inclusive.
            final String sql =
                    " SELECT " +
                    "   c.cd_campanha, " +
                    " 	c.ds_campanha, " +
                    " 	c.cd_tp_campanha, " +
                    " 	IFNULL(c.vr_min_pedido, 0) AS vr_min_pedido, " +
                    " 	IFNULL(c.vr_min_campanha, 0) AS vr_min_campanha, " +
                    " 	IFNULL(c.qt_item, 0) AS qt_item, " +
                    " 	ac.cd_apli_camp, " +
                    " 	mp.cd_meio_pgto, " +
                    " 	trim(mp.ds_meio_pgto) AS [ds_meio_pgto],   " +
                    " 	cp.cd_cond_pgto       AS [cd_cond_pgto],   " +
                    " 	trim(cp.ds_cond_pgto) AS [ds_cond_pgto], " +
                    " 	image_camp.cd_imagem, " +
                    " 	image_camp.ds_imagem, " +
                    " 	image_camp.url_imagem, " +
                    " 	image_camp.id_ativo " +
                    " FROM campanha c " +
                    " INNER JOIN aplicacao_campanha ac ON c.cd_campanha = ac.cd_campanha " +
                    " LEFT JOIN meio_pagamento mp ON mp.cd_meio_pgto = ac.cd_meio_pgto " +
                    " LEFT JOIN condicao_pagamento cp ON cp.cd_cond_pgto = ac.cd_cond_pgto " +
                    " LEFT JOIN ( " +
                    " 	SELECT " +
                    " 		i.cd_imagem, " +
                    " 		i.ds_imagem, " +
                    " 		i.url_imagem, " +
                    " 		i.id_ativo, " +
                    " 		ic.cd_campanha " +
                    " 	FROM imagem_campanha ic " +
                    " 	INNER JOIN imagem i ON i.cd_imagem = ic.cd_imagem " +
                    " ) image_camp ON image_camp.cd_campanha = c.cd_campanha " +
                    " WHERE " +
                    " ( " +
                    " 	(ac.cd_cliente IS NULL OR ac.cd_cliente = :cliente.key) AND " +
                    " 	(ac.cd_grupo_cliente IS NULL OR ac.cd_grupo_cliente = :cliente.grupoCliente.key) AND " +
                    " 	(ac.cd_vendedor IS NULL OR ac.cd_vendedor = :vendedor.key) AND " +
                    " 	(ac.cd_org_venda IS NULL OR ac.cd_org_venda = :orgVenda.key) AND " +
                    " 	(ac.cd_canal IS NULL OR ac.cd_canal = :canalVenda.key) AND " +
                    " 	(ac.cd_rede IS NULL OR ac.cd_rede = :cliente.cdRedeCliente) AND " +
                    " 	(ac.cd_tab_preco IS NULL OR ac.cd_tab_preco  = :tabPreco.key) " +
                    " ) " +
                    " AND ( c.dt_inicio IS NULL OR c.dt_fim IS NULL OR date('now') BETWEEN date(c.dt_inicio) AND date(c.dt_fim) )";

            // The named parameters in the SQL are written as property paths of the order, and the
            // whole pedido is handed to prepareParams to bind them. The connection and statement
            // opened here are closed in reverse order when the block exits, even if the query
            // throws.
            try (Connection conn = tm.getConnection(G.getDshf()); PstmtNamedSugar pstmt = new PstmtNamedSugar(sql, conn).prepareParams(pedido)) {
                try (ResultSet rs = pstmt.getStatement().executeQuery()) {

                    // Every row builds a fresh Campanha, with no merging by cd_campanha.
                    while (rs.next()) {

                        final Campanha campanha = new Campanha();
                        campanha.setCdCampanha(getInteger(rs, "cd_campanha"));
                        campanha.setDescricao(rs.getString("ds_campanha"));
                        campanha.setTipo(rs.getString("cd_tp_campanha"));
                        // The SQL wraps these three columns in IFNULL, so a missing minimum value
                        // or item count reaches Java as 0, not as null.
                        campanha.setValorMinimo(getBigDecimal(rs, "vr_min_pedido"));
                        campanha.setValorMinimoCampanha(getBigDecimal(rs, "vr_min_campanha"));
                        campanha.setQuantidadeItem(getInteger(rs, "qt_item"));

                        // An application object is built only when its code is read back non-null.
                        // Inside it, payment means and payment condition are each attached only
                        // when their own LEFT JOIN found a row.
                        final Integer cdApliCamp = getInteger(rs, "cd_apli_camp");
                        if (cdApliCamp != null) {
                            final AplicacaoCampanha appCampanha = new AplicacaoCampanha();
                            appCampanha.setCdApliCamp(cdApliCamp);

                            // The payment means code is read as a String, while the payment
                            // condition code below is read as an Integer, matching the setters
                            // they feed.
                            final String cdMeioPgto = rs.getString("cd_meio_pgto");
                            if (cdMeioPgto != null) {
                                final MeioPagamento meioPagamento = new MeioPagamento();
                                meioPagamento.setCdMeioPgto(cdMeioPgto);
                                meioPagamento.setDsMeioPgto(rs.getString("ds_meio_pgto"));
                                appCampanha.setMeioPagamento(meioPagamento);
                            }

                            final Integer cdCondPgto = getInteger(rs, "cd_cond_pgto");
                            if (cdCondPgto != null) {
                                final CondicaoPagamento condicaoPagamento = new CondicaoPagamento();
                                condicaoPagamento.setCdCondPgto(cdCondPgto);
                                condicaoPagamento.setDsCondPgto(rs.getString("ds_cond_pgto"));
                                appCampanha.setCondicaoPagamento(condicaoPagamento);
                            }

                            campanha.setAplicacaoCampanha(appCampanha);
                        }

                        // The image comes from a LEFT JOIN, so a campaign with no image row gets a
                        // null cd_imagem and keeps no Imagem.
                        final Integer cdImagem = getInteger(rs, "cd_imagem");
                        if (cdImagem != null) {
                            final Imagem image = new Imagem();
                            image.setCodigo(cdImagem);
                            image.setDescricao(rs.getString("ds_imagem"));
                            image.setUrl(rs.getString("url_imagem"));
                            // JDBC getInt returns 0 for SQL NULL, so only a stored 1 marks the
                            // image active; a null, 0 or 2 all yield false.
                            image.setAtivo(1 == rs.getInt("id_ativo"));
                            campanha.setImagem(image);
                        }

                        lst.add(campanha);
                    }
                }
            }

            return lst;

        } catch(SQLException erroSql) {
            // Wraps the checked exception so the interface method need not declare it, tagging it
            // with the query name used in the log line above.
            throw new SQLRuntimeException("CAMPANHA > buscarCampanhasPedido", erroSql);
        }
    }

    /**
     * Unboxes cdCampanha for setInt, so a null argument throws NullPointerException before the
     * query runs.
     */
    @Override
    public ArrayList<ItemCampanha> buscarItensCampanhaPorCampanha(final Integer cdCampanha) {

        try {
            Log.v("preparando a consulta ", "CAMPANHA > buscarItensCampanhaPorCampanha");

            final ArrayList<ItemCampanha> lst = new ArrayList<>();

            // Product and family are both LEFT JOINs, so an item can carry a product, a family,
            // both or neither, depending on which codes are set and found. qt_item_bonif is the
            // only column defaulted to 0 by IFNULL; the discount percentages keep their nulls.
            final String sql =
                    " SELECT  " +
                    "     ci.cd_campanha_item,  " +
                    "     ci.qt_item,  " +
                    " 	ci.qt_unid,  " +
                    " 	IFNULL(ci.qt_item_bonif, 0) AS qt_item_bonif,  " +
                    "     ci.pc_desc_comer,  " +
                    "     ci.pc_desc_adic,  " +
                    "     pr.cd_produto,  " +
                    "     trim(pr.nm_produto) AS nm_produto,  " +
                    "     fp.cd_familia,  " +
                    " 	fp.nm_familia " +
                    " FROM campanha_item ci " +
                    " LEFT JOIN produto pr ON pr.cd_produto = ci.cd_produto " +
                    " LEFT JOIN familia_produto fp ON fp.cd_familia = ci.cd_familia " +
                    " WHERE  " +
                    "     ci.cd_campanha = ? ";

            try (Connection conn = tm.getConnection(G.getDshf()); PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setInt(1, cdCampanha);

                try (ResultSet rs = pstmt.executeQuery()) {

                    while (rs.next()) {

                        final ItemCampanha itemCampanha = new ItemCampanha();
                        itemCampanha.setCodigo(getInteger(rs, "cd_campanha_item"));
                        // Each item gets its own Campanha built from the argument code only, not
                        // the full campaign loaded elsewhere.
                        itemCampanha.setCampanha(new Campanha(cdCampanha));
                        itemCampanha.setQtItem(getBigDecimal(rs, "qt_item"));
                        itemCampanha.setQtUnidade(getInteger(rs, "qt_unid"));
                        itemCampanha.setQtItemBonificacao(getBigDecimal(rs, "qt_item_bonif"));
                        itemCampanha.setPercentualDescontoComercial(getBigDecimal(rs, "pc_desc_comer"));
                        itemCampanha.setPercentualDescontoAdicional(getBigDecimal(rs, "pc_desc_adic"));

                        // A null product code, or a code with no matching product row, leaves the
                        // item without a Produto.
                        final Integer cdProduto = getInteger(rs, "cd_produto");
                        if (cdProduto != null) {
                            itemCampanha.setProduto(new Produto(cdProduto, rs.getString("nm_produto")));
                        }

                        // The family built here holds only code and name; its child families are
                        // filled in after the result set is closed.
                        final Integer cdFamilia = getInteger(rs, "cd_familia");
                        if (cdFamilia != null) {
                            itemCampanha.setFamilia(new FamiliaProduto(cdFamilia, rs.getString("nm_familia")));
                        }

                        lst.add(itemCampanha);
                    }
                }
            }

            // completa as famílias dos itens com as famílias filhas do cadastro de famílias
            if (!lst.isEmpty()) {
                // Indexes every family from FamiliaProdutoNgc by getKey. Collectors.toMap throws
                // IllegalStateException if two families return the same key. This runs only when
                // at least one item was read, so an empty campaign never loads the families.
                final Map<Object, FamiliaProduto> mapFamilia = FamiliaProdutoNgc.getInstance().getFamilias()
                        .stream()
                        .collect(Collectors.toMap(FamiliaProduto::getKey, Function.identity()));

                // For each item that has a family, looks up its getCdFamilia in the index and, on
                // a hit, copies that family's child list onto the item's family. A miss leaves the
                // item's family unchanged, with no children set here; a hit needs getCdFamilia to
                // be equal to the key returned by getKey.
                lst.stream()
                        .filter(item -> item.getFamilia() != null)
                        .forEach(item -> Optional.ofNullable(mapFamilia.get(item.getFamilia().getCdFamilia()))
                                .ifPresent(fam -> item.getFamilia().setFamiliasFilhas(fam.getFamiliasFilhas())));
            }

            return lst;

        } catch(SQLException erroSql) {
            // Any failure while reading rows is reported under this method's name; a failure in
            // the family index runs outside the try-with-resources and is not a SQLException, so
            // it passes through unwrapped.
            throw new SQLRuntimeException("CAMPANHA > buscarItensCampanhaPorCampanha", erroSql);
        }
    }

    /**
     * Same targeting and date rules as buscarCampanhasPedido, plus an optional description filter
     * and one page of rows. LIMIT and OFFSET count joined rows, so a campaign split over several
     * rows uses several slots of the page.
     */
    @Override
    public ArrayList<Campanha> buscarCampanhasPedidoPaginacao(final String param, final int offset, final int qtd, final Pedido pedido, final boolean isConsPreco) {

        try {
            Log.v("preparando a consulta ", "CAMPANHA > buscarCampanhasPedidoPaginacao");

            final ArrayList<Campanha> lst = new ArrayList<>();

            // ":param IS NULL" switches the description filter off when no search text is given;
            // otherwise LIKE with paramLike does a substring match. Rows are ordered only by
            // cd_campanha, so the order among rows of the same campaign is not fixed.
            final String sql =
                    " SELECT " +
                    " 	c.cd_campanha, " +
                    " 	c.ds_campanha, " +
                    " 	c.cd_tp_campanha, " +
                    " 	IFNULL(c.vr_min_pedido, 0) AS vr_min_pedido, " +
                    " 	IFNULL(c.vr_min_campanha, 0) AS vr_min_campanha, " +
                    " 	IFNULL(c.qt_item, 0) AS qt_item, " +
                    " 	ac.cd_apli_camp, " +
                    " 	mp.cd_meio_pgto, " +
                    " 	trim(mp.ds_meio_pgto) AS [ds_meio_pgto],   " +
                    " 	cp.cd_cond_pgto       AS [cd_cond_pgto],   " +
                    " 	trim(cp.ds_cond_pgto) AS [ds_cond_pgto], " +
                    " 	image_camp.cd_imagem, " +
                    " 	image_camp.ds_imagem, " +
                    " 	image_camp.url_imagem, " +
                    " 	image_camp.id_ativo " +
                    " FROM campanha c " +
                    " INNER JOIN aplicacao_campanha ac ON c.cd_campanha = ac.cd_campanha " +
                    " LEFT JOIN meio_pagamento mp ON mp.cd_meio_pgto = ac.cd_meio_pgto " +
                    " LEFT JOIN condicao_pagamento cp ON cp.cd_cond_pgto = ac.cd_cond_pgto " +
                    " LEFT JOIN ( " +
                    " 	SELECT " +
                    " 		i.cd_imagem, " +
                    " 		i.ds_imagem, " +
                    " 		i.url_imagem, " +
                    " 		i.id_ativo, " +
                    " 		ic.cd_campanha " +
                    " 	FROM imagem_campanha ic " +
                    " 	INNER JOIN imagem i ON i.cd_imagem = ic.cd_imagem " +
                    " ) image_camp ON image_camp.cd_campanha = c.cd_campanha " +
                    " WHERE " +
                    " ( " +
                    " 	(ac.cd_cliente IS NULL OR ac.cd_cliente = :cdCliente) AND " +
                    " 	(ac.cd_grupo_cliente IS NULL OR ac.cd_grupo_cliente = :cdGpCliente) AND " +
                    " 	(ac.cd_vendedor IS NULL OR ac.cd_vendedor = :cdVendedor) AND " +
                    " 	(ac.cd_org_venda IS NULL OR ac.cd_org_venda = :cdOrgVenda) AND " +
                    " 	(ac.cd_canal IS NULL OR ac.cd_canal = :cdCanalVenda) AND " +
                    " 	(ac.cd_rede IS NULL OR ac.cd_rede = :cdRedeCliente) AND " +
                    " 	(ac.cd_tab_preco IS NULL OR ac.cd_tab_preco  = :cdTabPreco) " +
                    " ) " +
                    " AND ( c.dt_inicio IS NULL OR c.dt_fim IS NULL OR date('now') BETWEEN date(c.dt_inicio) AND date(c.dt_fim) ) " +
                    " AND ( ( :param IS NULL ) OR ( c.ds_campanha LIKE :paramLike ) ) " +
                    " ORDER BY c.cd_campanha " +
                    " LIMIT :qtd OFFSET :offset ";

            // Unlike the first method, the statement is created without parameters; they are bound
            // from the map below before the query runs.
            try (Connection conn = tm.getConnection(G.getDshf()); PstmtNamedSugar pstmt = new PstmtNamedSugar(sql, conn)) {

                final Map<String, Object> parametros = new HashMap<>();

                // Wraps the search text in wildcards, so "pix" becomes "%pix%". A null param stays
                // null, which turns the LIKE filter off through the ":param IS NULL" test.
                final String paramLike = Optional.ofNullable(param).map(str -> "%" + str + "%").orElse(null);
                // The map keys must match the named parameters in the SQL exactly. The client
                // group alone is read through Toolbox.getIfNotNull; a null cliente, vendedor,
                // orgVenda, canalVenda or tabPreco on the order throws NullPointerException here,
                // before any query runs.
                parametros.put("cdCliente", pedido.getCliente().getCdCliente());
                parametros.put("cdGpCliente", Toolbox.getIfNotNull(pedido.getCliente().getGrupoCliente(), GrupoCliente::getCdGrupoCliente));
                parametros.put("cdVendedor", pedido.getVendedor().getCdVendedor());
                parametros.put("cdOrgVenda", pedido.getOrgVenda().getCdOrgVenda());
                parametros.put("cdCanalVenda", pedido.getCanalVenda().getCodigo());
                parametros.put("cdRedeCliente", pedido.getCliente().getCdRedeCliente());
                parametros.put("cdTabPreco", pedido.getTabPreco().getCdTabPreco());
                // With offset 20 and qtd 10 the query skips the first 20 ordered rows and returns
                // at most the next 10, the 21st to the 30th.
                parametros.put("offset", offset);
                parametros.put("qtd", qtd);
                parametros.put("paramLike", paramLike);
                parametros.put("param", param);

                // Binding happens after the map is complete; a key left out of the map leaves its
                // named parameter unbound.
                pstmt.prepareParams(parametros);

                try (ResultSet rs = pstmt.getStatement().executeQuery()) {

                    while (rs.next()) {

                        // Row mapping repeats buscarCampanhasPedido step for step: minimums
                        // defaulted to 0 by the SQL, optional application with optional payment
                        // means and condition, and an image only when its code is present.
                        final Campanha campanha = new Campanha();
                        campanha.setCdCampanha(getInteger(rs, "cd_campanha"));
                        campanha.setDescricao(rs.getString("ds_campanha"));
                        campanha.setTipo(rs.getString("cd_tp_campanha"));
                        campanha.setValorMinimo(getBigDecimal(rs, "vr_min_pedido"));
                        campanha.setValorMinimoCampanha(getBigDecimal(rs, "vr_min_campanha"));
                        campanha.setQuantidadeItem(getInteger(rs, "qt_item"));

                        final Integer cdApliCamp = getInteger(rs, "cd_apli_camp");
                        if (cdApliCamp != null) {
                            final AplicacaoCampanha appCampanha = new AplicacaoCampanha();
                            appCampanha.setCdApliCamp(cdApliCamp);

                            final String cdMeioPgto = rs.getString("cd_meio_pgto");
                            if (cdMeioPgto != null) {
                                final MeioPagamento meioPagamento = new MeioPagamento();
                                meioPagamento.setCdMeioPgto(cdMeioPgto);
                                meioPagamento.setDsMeioPgto(rs.getString("ds_meio_pgto"));
                                appCampanha.setMeioPagamento(meioPagamento);
                            }

                            final Integer cdCondPgto = getInteger(rs, "cd_cond_pgto");
                            if (cdCondPgto != null) {
                                final CondicaoPagamento condicaoPagamento = new CondicaoPagamento();
                                condicaoPagamento.setCdCondPgto(cdCondPgto);
                                condicaoPagamento.setDsCondPgto(rs.getString("ds_cond_pgto"));
                                appCampanha.setCondicaoPagamento(condicaoPagamento);
                            }

                            campanha.setAplicacaoCampanha(appCampanha);
                        }

                        final Integer cdImagem = getInteger(rs, "cd_imagem");
                        if (cdImagem != null) {
                            final Imagem image = new Imagem();
                            image.setCodigo(cdImagem);
                            image.setDescricao(rs.getString("ds_imagem"));
                            image.setUrl(rs.getString("url_imagem"));
                            // As above, a NULL id_ativo reads as 0 and marks the image inactive.
                            image.setAtivo(1 == rs.getInt("id_ativo"));
                            campanha.setImagem(image);
                        }

                        lst.add(campanha);
                    }
                }
            }

            // An empty list means either no campaign matched or the offset is past the last row.
            return lst;

        } catch(SQLException erroSql) {
            // Only SQLException from the connection, binding or row reading is wrapped; a
            // NullPointerException from a missing order field passes through unwrapped.
            throw new SQLRuntimeException("CAMPANHA > buscarCampanhasPedidoPaginacao", erroSql);
        }
    }
}
