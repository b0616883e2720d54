/*
 * Reads stock balances and stock records from the local SQL database behind the IEstoqueDAO
 * contract. Every method gets a connection from Globais.tm for Globais.G.getDshf() and builds one
 * SQL statement. It maps each result row to an entity or a Pair and rethrows any SQLException as
 * SQLRuntimeException tagged with the method name; try-with-resources closes the connection,
 * statement and result set. The balance queries inline the requested products or order items as a
 * UNION ALL of literal SELECTs inside a WITH clause. Each balance is the stored quantity minus
 * pending movements minus the reserved quantity. The public order-item query hands its work to the
 * private lot-aware query.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IEstoqueDAO;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Ituto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.ProdutoEstoque;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.sql.QueryBuilder;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Pair;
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
import java.util.stream.Collectors;

/**
 * Declares no fields, so calls share no state beyond the connection source they all read from.
 */
public class EstoqueDAOImpl implements IEstoqueDAO {

    /**
     * Loads one stock by code and returns null when no row matches; cdEstoque must be non-null
     * because setInt unboxes it.
     */
    @Override
    public Estoque buscarEstoqueCompletoPorCodigo(Integer cdEstoque) {
        Log.v("preparando a consulta ", "ESTOQUE > buscarEstoqueCompletoPorCodigo");

        String sql = "" +
                " SELECT " +
                "    ds_estoque, " +
                "    id_ativo " +
                " FROM estoque " +
                " WHERE " +
                "    cd_estoque = ? ";

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(sql)) {

            pstmt.setInt(1, cdEstoque);

            try (ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    Estoque estoque = new Estoque();

                    // The code is copied from the argument rather than read back, since the query
                    // selects only the description and the active flag.
                    estoque.setCdEstoque(cdEstoque);
                    estoque.setDsEstoque(rs.getString("ds_estoque"));
                    estoque.setIdAtivo(rs.getString("id_ativo"));

                    return estoque;
                }
            }
        } catch (SQLException ex) {
            // The tag string identifies which query failed in the rethrown exception.
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarEstoqueCompletoPorCodigo", ex);
        }

        // Reached only when the result set had no row.
        return null;
    }

    /*
     * Busca a quantidade em estoque de cada produto no estoque informado
     */
    @Override
    public ArrayList<Pair<Integer, BigDecimal>> buscarQtdEstoquePorProduto(List<Produto> produtos, Integer cdEstoque) {
        // Returns one (product code, available quantity) pair per requested product; a code with
        // no row in table produto yields no pair, because of the inner join with the produtos
        // list.
        Log.v("preparando a consulta ", "ESTOQUE > buscarQtdEstoquePorProduto");

        ArrayList<Pair<Integer, BigDecimal>> ret = new ArrayList<Pair<Integer, BigDecimal>>();

        // Each code becomes a literal row, so codes 7 and 9 give " SELECT 7 AS cd_produto  UNION
        // ALL  SELECT 9 AS cd_produto ", which the WITH clause then names produtos.
        final String itensProdutos = produtos.stream()
                .map(Produto::getCdProduto)
                .map(e -> " SELECT " + e + " AS cd_produto ")
                .collect(Collectors.joining(" UNION ALL "));

        // An empty list yields an empty string, and returning here avoids sending an empty WITH
        // clause, which would not be valid SQL.
        if (itensProdutos.isEmpty()) {
            return ret;
        }

        // The stored quantity comes from produto_estoque for this stock, else from produto, else
        // 0. Movements count only when not reversed, not exported and tied to an order whose
        // id_efetivado is 'S' or null. Example: stored 100, counted movements 30, reserved 5 gives
        // 100 - 30 - 5 = 65. When the stock column of a row is NULL, the equality in the final
        // join fails and no movement is subtracted.
        String sql = "" +
                " WITH produtos AS ( " + itensProdutos + " ), " +
                " soma_estoque_produto AS ( " +
                "   SELECT       " +
                "       COALESCE(pe.qt_estoque, p.qt_estoque, 0) AS qt_saldo, " +
                "       COALESCE(pe.qt_reservada, 0) AS qt_reservada, " +
                "       cd_estoque, " +
                "       p.cd_produto " +
                "    FROM produto p " +
                "    INNER JOIN produtos ipp ON p.cd_produto = ipp.cd_produto " +
                "    LEFT JOIN produto_estoque pe ON p.cd_produto = pe.cd_produto AND pe.cd_estoque = ? " +
                " ), " +
                " soma_movimento_estoque AS ( " +
                "    SELECT  " +
                "        SUM(IFNULL(me.qt_movimentado, 0)) AS qt_movimento, " +
                "        me.cd_estoque, " +
                "        me.cd_produto " +
                "    FROM movimento_estoque me " +
                "    INNER JOIN soma_estoque_produto se ON se.cd_produto = me.cd_produto " +
                "    INNER JOIN PEDIDO p ON me.cd_pedido_palm = p.cd_pedido_palm " +
                "    WHERE " +
                "        dt_estorno IS NULL " +
                "        AND dt_exportacao IS NULL " +
                "        AND IFNULL(p.id_efetivado, 'S') ='S' " +
                "    GROUP BY me.cd_estoque, me.cd_produto " +
                " ) " +
                " SELECT " +
                "    se.cd_produto AS cd_produto, " +
                "    (SUM(se.qt_saldo) - SUM(IFNULL(sme.qt_movimento, 0))) - SUM(se.qt_reservada) AS qt_estoque " +
                " FROM soma_estoque_produto se " +
                " LEFT JOIN soma_movimento_estoque sme ON se.cd_estoque = sme.cd_estoque AND se.cd_produto = sme.cd_produto " +
                " GROUP BY se.cd_produto ";

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(sql)) {

            // The only placeholder is the stock filter on the produto_estoque join.
            pstmt.setInt(1, cdEstoque);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    // The difference is read as text and parsed into the project's BigDecimal
                    // type.
                    BigDecimal qtSaldo = new BigDecimal(rs.getString("qt_estoque"));
                    // cd_produto comes from an equality join, so it cannot be NULL here and getInt
                    // never turns a missing value into 0.
                    Integer cdProduto = rs.getInt("cd_produto");
                    ret.add(Pair.getPair(cdProduto, qtSaldo));
                }
            }
        } catch (SQLException ex) {
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarQtdEstoquePorProduto", ex);
        }

        // Order of pairs follows the GROUP BY result, not the order of the input list.
        return ret;
    }

    @Override
    public ArrayList<Pair<Pair<Integer, Integer>, BigDecimal>> buscarQtdEstoqueLotePorProduto2Lote(List<Pair<Produto, Lote>> produtos, Integer cdEstoque) {
        // Returns ((product code, lot code), quantity) per requested pair, using the lot's own
        // stock when estoque_lote has a row for this stock.
        Log.v("preparando a consulta ", "ESTOQUE > buscarQtdEstoqueLotePorProduto2Lote");

        ArrayList<Pair<Pair<Integer, Integer>, BigDecimal>> ret = new ArrayList<>();

        // Pairs without a product are dropped. When getIfNotNull yields a null reference, Java
        // concatenation writes the word null, which the SQL reads as a NULL cd_lote, and the row
        // is handled as lotless.
        final String itensProdutos = produtos.stream()
                .filter(p -> p.getKey() != null)
                .map(e -> " SELECT " + e.getKey().getCdProduto() + " AS cd_produto, " + Toolbox.getIfNotNull(e.getValue(), Lote::getCdLote) + " AS cd_lote ")
                .collect(Collectors.joining(" UNION ALL "));

        // Returns before building SQL when no pair had a product, since an empty WITH clause would
        // not parse.
        if (itensProdutos.isEmpty()) {
            return new ArrayList<>();
        }

        // Stored quantity prefers estoque_lote, then produto_estoque, then produto, then 0. Rows
        // whose lot exists but has dt_fim at or before datetime() are removed, so an expired lot
        // gets no pair at all. A code matching no lot row is kept like a lotless row. The final
        // join has an explicit both-NULL branch because NULL = NULL is not true in SQL; without
        // it, lotless rows would never subtract their movements. Example: lot stock 50, movements
        // 20, reserved 5 gives 25.
        String sql = " WITH produtos_lote AS ( " + itensProdutos + " ), " +
                "         estoque_produto_lote AS ( " +
                "            SELECT  " +
                "                COALESCE(el.qt_estoque, pe.qt_estoque, p.qt_estoque, 0) AS qt_saldo, " +
                "                COALESCE(el.cd_estoque, pe.cd_estoque) AS cd_estoque, " +
                "                COALESCE(pe.qt_reservada, 0) AS qt_reservada, " +
                "                pl.cd_produto,  " +
                "                pl.cd_lote " +
                "            FROM produtos_lote pl " +
                "            LEFT JOIN produto p ON p.cd_produto = pl.cd_produto " +
                "            LEFT JOIN lote l ON l.cd_lote = pl.cd_lote " +
                "            LEFT JOIN produto_estoque pe ON pl.cd_produto = pe.cd_produto AND pe.cd_estoque = ? " +
                "            LEFT JOIN estoque_lote el ON pl.cd_lote = el.cd_lote AND el.cd_estoque = ? " +
                "            WHERE (l.cd_lote IS NOT NULL AND l.dt_fim > datetime()) OR l.cd_lote IS NULL " +
                "         ), " +
                " soma_movimento_estoque_produto_lote AS ( " +
                "            SELECT  " +
                "                SUM(IFNULL(me.qt_movimentado, 0)) AS qt_movimento, " +
                "                me.cd_estoque, " +
                "                me.cd_produto, " +
                "                me.cd_lote " +
                "            FROM movimento_estoque me " +
                "            INNER JOIN (SELECT DISTINCT cd_produto FROM estoque_produto_lote) epl ON epl.cd_produto = me.cd_produto " +
                "            INNER JOIN (SELECT dt_exportacao, id_efetivado, id_autorizado, cd_pedido_palm FROM PEDIDO) vp ON me.cd_pedido_palm = vp.cd_pedido_palm " +
                "            WHERE dt_estorno IS NULL AND dt_exportacao IS NULL AND IFNULL(vp.id_efetivado, 'S') = 'S' " +
                "            GROUP BY me.cd_estoque, me.cd_produto, me.cd_lote " +
                "      ) " +
                " SELECT " +
                "    epl.cd_produto                    AS [cdProduto], " +
                "    epl.cd_lote                       AS [cdLote], " +
                "    (SUM(epl.qt_saldo) - SUM(IFNULL(smepl.qt_movimento, 0))) - SUM(epl.qt_reservada) AS [quantidade] " +
                " FROM estoque_produto_lote epl " +
                " LEFT JOIN soma_movimento_estoque_produto_lote smepl ON epl.cd_estoque = smepl.cd_estoque AND epl.cd_produto = smepl.cd_produto " +
                "    AND ((epl.cd_lote = smepl.cd_lote) OR (epl.cd_lote IS NULL AND smepl.cd_lote IS NULL)) " +
                " GROUP BY epl.cd_produto, epl.cd_lote ";

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(sql)) {

            // Both placeholders take the same stock: the first filters produto_estoque, the second
            // estoque_lote.
            pstmt.setInt(1, cdEstoque);
            pstmt.setInt(2, cdEstoque);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    // Column labels are the bracketed aliases of the final SELECT, not table
                    // column names.
                    BigDecimal qtSaldo = new BigDecimal(rs.getString("quantidade"));
                    // The lot code is read through UtilJdbc.getInteger rather than getInt, which
                    // maps SQL NULL to 0.
                    Pair<Integer, Integer> codigos = Pair.getPair(
                            rs.getInt("cdProduto"),
                            UtilJdbc.getInteger(rs, "cdLote"));

                    ret.add(Pair.getPair(codigos, qtSaldo));
                }
            }

        } catch (SQLException ex) {
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarQtdEstoqueLotePorProduto2Lote", ex);
        }

        // May be shorter than the input when products or lots were filtered out by the joins or
        // the lot end-date rule.
        return ret;
    }

    /*
     * Verifica o estoque de acordo com os itens do pedido selecionados
     */
    @Override
    public ArrayList<Pair<Long, BigDecimal>> buscarQtdEstoquePorItensPedido(List<ItemPedido> itensPedido, Integer cdEstoque) {

        // Requires a non-empty list: the order code and copy flag come from the first item's
        // order, and get(0) on an empty list throws IndexOutOfBoundsException. All items are
        // therefore treated as belonging to that one order.
        Log.v("preparando a consulta ", "ESTOQUE > buscarQtdEstoquePorItensPedido");

        ArrayList<Pair<Long, BigDecimal>> ret = new ArrayList<Pair<Long, BigDecimal>>();

        // Each pair is (item number, available quantity) as produced by the lot-aware query.
        ret.addAll(buscarQtdEstoqueLotePorItensPedido(itensPedido, cdEstoque,
                itensPedido.get(0).getPedido().getCdPedidoPalm(),
                itensPedido.get(0).getPedido().isCopia()));

        return ret;
    }

    /*
     * Busca os centros de estoque cadastrados para as organizações de vendas informadas.
     */
    @Override
    public ArrayList<Pair<String, Estoque>> buscarEstoquesPorCdOrgsVendas(Set<String> cdsOrgVendas) {
        // Returns (organization code, stock) pairs ordered by organization code. An organization
        // linked to several stocks yields several pairs, and a stock linked to several
        // organizations appears once per organization.
        Log.v("preparando a consulta ", "ESTOQUE > buscarEstoquesPorCdOrgsVendas");

        // Returning early avoids building an IN list with no values.
        if (cdsOrgVendas.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<Pair<String, Estoque>> retorno = new ArrayList<>();

        String sql = " SELECT " +
                "    ove.cd_org_venda AS cd_org_venda, " +
                "    e.cd_estoque     AS cd_estoque, " +
                "    e.ds_estoque     AS ds_estoque, " +
                "    e.id_ativo       AS id_ativo " +
                " FROM estoque e " +
                " INNER JOIN organizacao_venda_estoque ove ON ove.cd_estoque = e.cd_estoque " +
                " WHERE " +
                "    ove.cd_org_venda IN " + QueryBuilder.toSqlInParams(cdsOrgVendas) +
                " ORDER BY ove.cd_org_venda ";

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(sql)) {

            // Placeholders are 1-based and bound in the set's iteration order, one per element.
            // The IN list from QueryBuilder.toSqlInParams must therefore hold exactly as many
            // placeholders as the set has elements.
            int contadorParametros = 1;
            for (String centro : cdsOrgVendas) {
                //@formatter:off
                pstmt.setString(contadorParametros++, centro); // uma organização de vendas por parâmetro do IN
                //@formatter:on
            }

            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    Estoque estoque = new Estoque();
                    estoque.setCdEstoque(rs.getInt("cd_estoque"));
                    estoque.setDsEstoque(rs.getString("ds_estoque"));
                    estoque.setIdAtivo(rs.getString("id_ativo"));

                    retorno.add(Pair.getPair(rs.getString("cd_org_venda"), estoque));
                }
            }
        } catch (SQLException ex) {
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarEstoquesPorCdOrgsVendas", ex);
        }

        return retorno;
    }

    /**
     * Lists produto_estoque rows of stocks linked to the given organization whose
     * id_movimenta_estoque is 'N', one pair per row keyed by product code.
     */
    @Override
    public ArrayList<Pair<Integer, ProdutoEstoque>> buscarProdutoEstoquePorProdutos(List<Ituto> ituto, String cdOrgVenda) {
        Log.v("preparando a consulta ", "ESTOQUE > buscarProdutoEstoquePorProdutos");

        ArrayList<Pair<Integer, ProdutoEstoque>> ret = new ArrayList<>();

        String comandoInicial = "";
        String comandoIntersec = "";

        // With an empty ituto list no WITH clause or join is added, so the query returns such rows
        // for every product instead of none.
        if (!ituto.isEmpty()) {
            // Each entry contributes its product's code as a literal row; a code listed twice
            // makes matching rows appear twice after the inner join.
            final String itensIntro = ituto.stream()
                    .map(e -> " SELECT " + e.getProduto().getCdProduto() + " AS cd_produto ")
                    .collect(Collectors.joining(" UNION ALL "));

            comandoInicial = " WITH itutos AS ( " + itensIntro + " )";
            comandoIntersec = " INNER JOIN itutos it ON it.cd_produto = pe.cd_produto ";
        }

        // comandoInicial and comandoIntersec are either both empty or both set, so the join never
        // refers to an undefined itutos table.
        String sql = comandoInicial +
                " SELECT " +
                "       pe.cd_produto         AS [cd_produto], " +
                "       pe.qt_estoque       AS [qt_estoque], " +
                "       e.cd_estoque           AS [cd_estoque], " +
                "       e.ds_estoque        AS [ds_estoque]" +
                " FROM produto_estoque pe" +
                " INNER JOIN organizacao_venda_estoque ove ON ove.cd_estoque = pe.cd_estoque" +
                " INNER JOIN estoque e ON e.cd_estoque = ove.cd_estoque " +
                comandoIntersec +
                " WHERE " +
                "       ove.cd_org_venda = ? " +
                "       AND e.id_movimenta_estoque = 'N' ";

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = con.prepareStatement(sql)) {

            // The only placeholder is the organization code in the WHERE clause.
            pstmt.setString(1, cdOrgVenda);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    final Integer cdProduto = rs.getInt("cd_produto");
                    ProdutoEstoque produtoEstoque = new ProdutoEstoque();
                    Estoque estoque = new Estoque();
                    estoque.setCdEstoque(rs.getInt("cd_estoque"));
                    estoque.setDsEstoque(rs.getString("ds_estoque"));

                    // Only the code is set on the Produto; no other product data is loaded by this
                    // query.
                    produtoEstoque.setProduto(new Produto(cdProduto));
                    produtoEstoque.setEstoque(estoque);
                    // The Estoque gets code and description only, because the query does not
                    // select its active flag.
                    produtoEstoque.setSaldoEstoque(UtilJdbc.getBigDecimal(rs, "qt_estoque"));

                    ret.add(Pair.getPair(cdProduto, produtoEstoque));
                }
            }
        } catch (SQLException ex) {
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarProdutoEstoquePorProdutos", ex);
        }

        return ret;
    }


    /*
     * Verifica o estoque de acordo com os itens do pedido selecionados
     */
    private ArrayList<Pair<Long, BigDecimal>> buscarQtdEstoquePorItensPedido(List<ItemPedido> itensPedido, Integer cdEstoque, Long cdPedidoPalm, boolean lcIsCopia) {
        // Computes available quantity per order item without lot data. It takes stored product
        // quantity in this stock, minus summed unreversed movements, minus reserved. Unlike the
        // lot query it does not join PEDIDO, so export date and id_efetivado do not filter its
        // movements.
        Log.v("preparando a consulta ", "ESTOQUE > buscarQtdEstoquePorItensPedido");

        ArrayList<Pair<Long, BigDecimal>> ret = new ArrayList<Pair<Long, BigDecimal>>();

        // Each item becomes a literal row carrying its item number and product code, so items with
        // the same product still get separate results.
        final String itensPedidoPr = itensPedido.stream()
                .map(e -> " SELECT " + e.getNrItemPedidoNu() + " AS nr_item_pedido, " + e.getProduto().getCdProduto() + " AS cd_produto, " + Toolbox.getIfNotNull(e.getLote(), Lote::getCdLote) + " AS nr_item_pedido ")
                .collect(Collectors.joining(" UNION ALL "));

        String condicaoVenda = "";

        // fora de uma cópia, os movimentos do próprio pedido não entram na soma
        if (!lcIsCopia) {
            condicaoVenda = " AND me.cd_pedido_palm != :cdPedidoPalm ";
        }

        //@formatter:off
        String sql = "" +
                " ;WITH itens_pedido_pr AS ( " + itensPedidoPr + " ), " +
                " soma_estoque_produto AS ( " +
                "   SELECT " +
                "       COALESCE(pe.qt_estoque, p.qt_estoque, 0) AS qt_saldo, " +
                "       COALESCE(pe.qt_reservada, 0) AS qt_reservada, " +
                "       cd_estoque, " +
                "       p.cd_produto, " +
                "       ipp.nr_item_pedido " +
                "   FROM produto p " +
                "   INNER JOIN itens_pedido_pr ipp ON p.cd_produto = ipp.cd_produto " +
                "   LEFT JOIN produto_estoque pe ON p.cd_produto = pe.cd_produto AND pe.cd_estoque = :cdEstoque " +
                " ), " +
                " soma_movimento_estoque AS ( " +
                "   SELECT " +
                "       SUM(IFNULL(me.qt_movimentado, 0)) AS qt_movimento, " +
                "       me.cd_estoque, " +
                "       me.cd_produto, " +
                "       se.nr_item_pedido " +
                "   FROM movimento_estoque me " +
                "   INNER JOIN soma_estoque_produto se ON se.cd_produto = me.cd_produto " +
                "   WHERE " +
                "       dt_estorno IS NULL " + 
                        condicaoVenda +
                "   GROUP BY me.cd_estoque, me.cd_produto, se.nr_item_pedido " +
                " ) " +
                " SELECT " +
                "   se.nr_item_pedido                                                                AS nr_item_pedido, " +
                "   (SUM(se.qt_saldo) - SUM(IFNULL(sme.qt_movimento, 0))) - SUM(se.qt_reservada) AS quantidade " +
                " FROM soma_estoque_produto se " +
                " LEFT JOIN soma_movimento_estoque sme ON se.cd_estoque = sme.cd_estoque AND se.cd_produto = sme.cd_produto " +
                " GROUP BY se.nr_item_pedido ";

        // The SQL uses :name placeholders, so it goes through PstmtNamedSugar; prepareParams must
        // run before getStatement() is executed.
        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtn = new PstmtNamedSugar(sql, con)) {

            Map<String,Object> pIndexNamed = new HashMap<>();
            pIndexNamed.put("cdEstoque", cdEstoque);

            // :cdPedidoPalm appears in the SQL only when the order is not a copy, so the value is
            // added under the same condition and the map matches the placeholders.
            if (!lcIsCopia) {
                pIndexNamed.put("cdPedidoPalm", cdPedidoPalm);
            }

            pstmtn.prepareParams(pIndexNamed);

            try (ResultSet rs = pstmtn.getStatement().executeQuery()) {
                while (rs.next()) {
                    BigDecimal qtSaldo = UtilJdbc.getBigDecimal(rs,"quantidade");
                    // The key is the item number, not a product code, so each pair is (item
                    // number, quantity).
                    Long cdProduto = rs.getLong("nr_item_pedido");
                    ret.add(Pair.getPair(cdProduto, qtSaldo));
                }
            }

    //@formatter:on
        } catch (SQLException ex) {
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarQtdEstoquePorItensPedido", ex);
        }

        return ret;
    }

    /**
     * Computes lot-aware available quantity per order item. Stored quantity prefers estoque_lote
     * for this stock, then produto_estoque, then produto, then 0. Items whose lot exists with
     * dt_fim at or before datetime() are dropped and get no pair. Movements count only when
     * unreversed, unexported and tied to an order whose id_efetivado is 'S' or null. They are
     * summed per stock, product, lot and item number, and the final join also matches on item
     * number.
     */
    private ArrayList<Pair<Long, BigDecimal>> buscarQtdEstoqueLotePorItensPedido(List<ItemPedido> itensPedido, Integer cdEstoque, Long cdPedidoPalm, boolean lcIsCopia) {
        Log.v("preparando a consulta ", "ESTOQUE > buscarQtdEstoqueLotePorItensPedido");

        ArrayList<Pair<Long, BigDecimal>> ret = new ArrayList<Pair<Long, BigDecimal>>();

        // A null lot reference from getIfNotNull is written as the word null, giving that item a
        // NULL cd_lote.
        final String itensPedidoPr = itensPedido.stream()
                .map(e -> " SELECT " + e.getNrItemPedidoNu() + " AS nr_item_pedido, " + e.getProduto().getCdProduto() + " AS cd_produto, " + Toolbox.getIfNotNull(e.getLote(), Lote::getCdLote) + " AS cd_lote ")
                .collect(Collectors.joining(" UNION ALL "));

        // Appended to the movement WHERE clause and left empty for a copy, so a copy subtracts
        // every matching movement, including the order's own. Example: stock 40, other orders'
        // movements 10, this order's 5, reserved 0 gives 30 for a normal order and 25 for a copy.
        String condicaoVenda = "";

        // fora de uma cópia, os movimentos do próprio pedido não entram na soma
        if (!lcIsCopia) {
            condicaoVenda = " AND me.cd_pedido_palm != :cdPedidoPalm ";
        }

        //@formatter:off
        String sql = "" +
                " ;WITH itens_pedido_pr AS ( " + itensPedidoPr + " ), " +
                " estoque_produto_lote AS ( " +
                "    SELECT " +
                "        COALESCE(el.qt_estoque, pe.qt_estoque, p.qt_estoque, 0) AS qt_saldo, " +
                "        COALESCE(el.cd_estoque, pe.cd_estoque) AS cd_estoque, " +
                "        COALESCE(pe.qt_reservada, 0) AS qt_reservada, " +
                "        ipp.cd_produto, " +
                "        ipp.cd_lote, " +
                "        ipp.nr_item_pedido " +
                "    FROM itens_pedido_pr ipp " +
                "    LEFT JOIN produto p ON p.cd_produto = ipp.cd_produto " +
                "    LEFT JOIN lote l ON l.cd_lote = ipp.cd_lote " +
                "    LEFT JOIN produto_estoque pe ON ipp.cd_produto = pe.cd_produto AND pe.cd_estoque = :cdEstoque " +
                "    LEFT JOIN estoque_lote el ON ipp.cd_lote = el.cd_lote AND el.cd_estoque = :cdEstoque " +
                "    WHERE " +
                "        (l.cd_lote IS NOT NULL AND l.dt_fim > datetime()) OR l.cd_lote IS NULL " +
                " ), " +
                " soma_movimento_estoque_produto_lote AS ( " +
                "    SELECT " +
                "        SUM(IFNULL(me.qt_movimentado, 0)) AS qt_movimento, " +
                "        me.cd_estoque, " +
                "        me.cd_produto, " +
                "        me.cd_lote, " +
                "        epl.nr_item_pedido " +
                "    FROM movimento_estoque me " +
                "    INNER JOIN estoque_produto_lote epl ON epl.cd_produto = me.cd_produto " +
                "    INNER JOIN (SELECT dt_exportacao, id_efetivado, cd_pedido_palm FROM PEDIDO) vp ON me.cd_pedido_palm = vp.cd_pedido_palm " +
                "    WHERE " +
                "        dt_estorno IS NULL " +
                "        AND dt_exportacao IS NULL " +
                "        AND IFNULL(vp.id_efetivado, 'S') = 'S' " +
                        condicaoVenda +
                "  GROUP BY me.cd_estoque, me.cd_produto, me.cd_lote, epl.nr_item_pedido " +
                " ) " +
                " SELECT " +
                "   epl.nr_item_pedido                                               					 AS nr_item_pedido, " +
                "   (SUM(epl.qt_saldo) - SUM(IFNULL(smepl.qt_movimento, 0))) - SUM(epl.qt_reservada) AS quantidade " +
                " FROM estoque_produto_lote epl " +
                " LEFT JOIN soma_movimento_estoque_produto_lote smepl ON epl.cd_estoque = smepl.cd_estoque " +
                "                                           AND epl.cd_produto = smepl.cd_produto " +
                "                                           AND epl.nr_item_pedido = smepl.nr_item_pedido " +
                "                                           AND ((epl.cd_lote = smepl.cd_lote) OR (epl.cd_lote IS NULL and smepl.cd_lote IS NULL)) " +
                " GROUP BY epl.nr_item_pedido ";
        //@formatter:on

        try (Connection con = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmtn = new PstmtNamedSugar(sql, con)) {
            Map<String,Object> mapParams = new HashMap<>();

            // The one :cdEstoque value serves both the produto_estoque and the estoque_lote joins.
            mapParams.put("cdEstoque", cdEstoque);

            // Added only when the SQL holds the :cdPedidoPalm condition, keeping map and
            // placeholders in step.
            if (!lcIsCopia) {
                mapParams.put("cdPedidoPalm", cdPedidoPalm);
            }

            pstmtn.prepareParams(mapParams);

            try (ResultSet rs = pstmtn.getStatement().executeQuery()) {
                while (rs.next()) {
                    // Quantity is read through UtilJdbc.getBigDecimal instead of parsing the
                    // column text.
                    BigDecimal qtSaldo = UtilJdbc.getBigDecimal(rs,"quantidade");
                    // Despite the variable name, the key is the item number, matching the pairs
                    // the public method returns.
                    Long cdProduto = rs.getLong("nr_item_pedido");
                    ret.add(Pair.getPair(cdProduto, qtSaldo));
                }
            }

        } catch (SQLException ex) {
            // The tag names this lot-aware query, which is the one the public order-item method
            // reaches.
            throw new br.com.solbeno.pstmtnullsafe.SQLRuntimeException("ESTOQUE > buscarQtdEstoqueLotePorItensPedido", ex);
        }

        // One pair per item that survived the lot end-date rule and the joins; result order is
        // whatever GROUP BY yields, not the list order.
        return ret;
    }


}
