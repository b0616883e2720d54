/*
 * For a set of products, works out the quota in force today for an order's client and vendor, and
 * how much of that quota the same client and vendor pair has already used in orders. The product
 * codes are written straight into the SQL as a CTE. The client and vendor codes are then bound
 * twice, once for the quota filter and once for the consumption filter. Each result row becomes a
 * CotaProduto.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.ICotaProdutoDAO;
import br.com.solbeno.geosales.Nucleo.entity.CotaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CotaProdutoDAOImpl implements ICotaProdutoDAO {

    @Override
    public List<CotaProduto> getCotasProduto(List<Produto> produtos, Pedido pedido) {

        // GERAR LOG NO ANDROID STUDIO
        Log.v("preparando a consulta ","CotaProduto > getCotasProduto");

        // For codes 10 and 20 this builds " SELECT 10 AS cd_produto UNION ALL SELECT 20 AS
        // cd_produto". A null or empty list gives one NULL row, which the inner join below never
        // matches, so the result is an empty list. A product with a null code throws
        // NullPointerException here. A repeated code is repeated in the CTE, and the join then
        // counts each matching quota row once per repeat.
        String queryTabValuesProdutos =
                produtos != null && !produtos.isEmpty()
                ? " SELECT " + produtos.stream().map(produto -> produto.getCdProduto().toString() + " AS cd_produto").collect(Collectors.joining(" UNION ALL SELECT "))
                : " SELECT NULL AS cd_produto ";

        // With cdPedidoPalm 42 this yields " AND p.cd_pedido_palm != 42", so the given order's own
        // items stay out of the consumed total. When the code is null, every order of the pair
        // counts.
        String queryAddNotIntPedido = pedido.getCdPedidoPalm() != null ? " AND p.cd_pedido_palm != " + pedido.getCdPedidoPalm() : "";

        // Quota rows with a null client or vendor apply to every client or vendor. All rows in
        // force today are summed per product, and the window runs from the earliest start to the
        // latest end. For example, a general quota of 100 plus a client quota of 50 gives qtCota
        // 150. Consumption sums qt_item of orders with exactly this client and vendor whose
        // emission date falls in that window. The final LEFT JOIN reports 0 for products with a
        // quota but no orders, and products without a quota in force are absent.
        String sql = " ;WITH produtos AS ( "
                + queryTabValuesProdutos
                + " ), soma_cota_produto AS ( "
                + "      SELECT "
                + "          cp.cd_produto, "
                + "          SUM(IFNULL(qt_cota, 0)) AS qt_cota, "
                + "          MIN(dt_ini) AS dt_ini, "
                + "          MAX(dt_fim) AS dt_fim "
                + "       FROM cota_produto cp "
                + "      INNER JOIN produtos p ON cp.cd_produto = p.cd_produto "
                + "      WHERE "
                + "          ( cp.cd_cliente IS NULL OR cp.cd_cliente = ? ) "  // 1
                + "          AND ( cp.cd_vendedor IS NULL OR cp.cd_vendedor = ? ) "  // 2
                + "          AND date(cp.dt_ini) <= date() "
                + "          AND date(cp.dt_fim) >= date() "
                + "      GROUP BY cp.cd_produto "
                + "  ), soma_cota_consumida AS ( "
                + "      SELECT "
                + "          ip.cd_produto, "
                + "          SUM(IFNULL(ip.qt_item, 0)) AS qt_cota_consumida "
                + "      FROM (SELECT cd_pedido_palm, cd_cliente, cd_vendedor, dt_emissao FROM pedido) p "
                + "      INNER JOIN (SELECT cd_pedido_palm, cd_produto, qt_item FROM item_pedido) ip ON p.cd_pedido_palm = ip.cd_pedido_palm "
                + "      INNER JOIN soma_cota_produto scp ON scp.cd_produto = ip.cd_produto "
                + "      WHERE "
                + "          ( p.cd_cliente = ? ) " // 3
                + "          AND ( p.cd_vendedor = ? ) " // 4
                + "          AND date(scp.dt_ini) <= date(p.dt_emissao) "
                + "          AND date(scp.dt_fim) >= date(p.dt_emissao) "
                + queryAddNotIntPedido
                + "     GROUP BY ip.cd_produto "
                + "  ) "
                + "  SELECT "
                + "      scp.cd_produto					 AS [cdProduto], "
                + "      qt_cota							 AS [qtCota], "
                + "      IFNULL(qt_cota_consumida, 0)    AS [qtCotaConsumida] "
                + "  FROM soma_cota_produto scp "
                + "  LEFT JOIN soma_cota_consumida scc ON scp.cd_produto = scc.cd_produto ";


        List<CotaProduto> listaCotas = new ArrayList<>();

        try(
                Connection con = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement pstmt = con.prepareStatement(sql)
        ) {

            // Parameters 1 and 2 filter the quotas and 3 and 4 filter the orders, so both pairs
            // take the same codes. The order must have a client and a vendor.
            pstmt.setInt(1, pedido.getCliente().getCdCliente());
            pstmt.setInt(2, pedido.getVendedor().getCdVendedor());
            pstmt.setInt(3, pedido.getCliente().getCdCliente());
            pstmt.setInt(4, pedido.getVendedor().getCdVendedor());

            try(ResultSet rs = pstmt.executeQuery();){
                while(rs.next()) {

                    CotaProduto cotaProduto = new CotaProduto();
                    cotaProduto.setCdProduto(rs.getInt("cdProduto"));
                    cotaProduto.setQtCota(UtilJdbc.getBigDecimal(rs , "qtCota"));
                    cotaProduto.setQtCotaConsumida(UtilJdbc.getBigDecimal(rs, "qtCotaConsumida"));

                    listaCotas.add(cotaProduto);
                }
            }

        } catch (SQLException e) {
            throw new SQLRuntimeException("PRODUTO > buscarCotasProdutos", e);
        }

        // Holds one entry per product that has a quota in force, in the order the database returns
        // them.
        return listaCotas;
    }

}
