/*
 * Reads the invoices tied to one order, and the line items of chosen invoices, from the local
 * database over JDBC, turning each result row into DTOs. Both methods take a connection from the
 * global transaction manager, bind the order code as the only parameter, and wrap any SQLException
 * in a SQLRuntimeException tagged with the method's name. The header query links
 * pedido_nota_fiscal to nota_fiscal. The item query returns each item paired with its invoice
 * code, so callers can put items under the headers from the first query. No state is kept between
 * calls.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.INotaFiscalDAO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemNotaFiscalDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.NotaFiscalDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Has no fields; each call opens and closes its own connection, statement and result set through
 * try-with-resources.
 */
public class NotaFiscalDAOImpl implements INotaFiscalDAO {

	/**
	 * Returns one DTO per invoice linked to the order, or an empty list when none is linked. The
	 * join matches invoice code, sales org and series together, so an invoice with the same number
	 * in another series or org is not picked up.
	 */
	@Override
	public ArrayList<NotaFiscalDTO> buscarNotasFiscaisPedido(long cdPedido) {
		Log.v("preparando a consulta ", "NOTA FISCAL > buscarNotasFiscaisPedido");
		ArrayList<NotaFiscalDTO> notasFiscais = new ArrayList<>();
		String sql =
			" SELECT " +
			"   nf.cd_nota_fiscal                       AS [cd_nota_fiscal], " +
			"   nf.nm_serie                             AS [nm_serie], " +
			"   nf.dt_emissao                           AS [dt_emissao_nf], " +
			"   vr_total_nf                             AS [vr_total_nf], " +
			"   vr_seguro                               AS [vr_seguro], " +
			"   vr_icms_frete                           AS [vr_icms_frete], " +
			"   vr_base_icms                            AS [vr_base_icms], " +
			"   vr_icms                                 AS [vr_icms], " +
			"   vr_base_ipi                             AS [vr_base_ipi], " +
			"   vr_ipi                                  AS [vr_ipi], " +
			"   vr_base_icms_st                         AS [vr_base_icms_st], " +
			"   vr_icms_st                              AS [vr_icms_st], " +
			"   vr_icms_retido                          AS [vr_icms_retido], " +
			"   qt_peso_liquido                         AS [qt_peso_liquido], " +
			"   qt_peso_bruto                           AS [qt_peso_bruto], " +
			"   vr_descontos                            AS [vr_descontos], " +
			"   vr_total_produtos                       AS [vr_total_produtos], " +
			"   vr_outras_despesas						AS [vr_outras_despesas] " +
			" FROM pedido_nota_fiscal pnf " +
			" INNER JOIN nota_fiscal nf ON ( pnf.cd_nota_fiscal = nf.cd_nota_fiscal AND pnf.cd_org_venda = nf.cd_org_venda AND pnf.nm_serie = nf.nm_serie ) " +
			" WHERE pnf.cd_pedido_palm = ? ";
		// The connection is requested for the data source returned by getDshf; try-with-resources
		// closes it even when mapping a row throws.
		try (Connection con = Globais.G.tm.getConnection(Globais.G.getDshf());
		     PreparedStatement pstmt = con.prepareStatement(sql)) {
			pstmt.setLong(1, cdPedido);

			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					NotaFiscalDTO nf = new NotaFiscalDTO();
					nf.setCdNotaFiscal(rs.getLong("cd_nota_fiscal"));
					nf.setNmSerie(rs.getString("nm_serie"));
					// The emission date is stored as text and becomes a Date in YMD format through
					// getIfNotNull, so a NULL column is not handed straight to the Date
					// constructor.
					nf.setDataEmissao(Toolbox.getIfNotNull(rs.getString("dt_emissao_nf"), s -> new Date(s, DateFormat.YMD)));
					nf.setVrTotalNF(UtilJdbc.getBigDecimal(rs, "vr_total_nf"));
					nf.setVrSeguro(UtilJdbc.getBigDecimal(rs, "vr_seguro"));
					nf.setVrICMSFrete(UtilJdbc.getBigDecimal(rs, "vr_icms_frete"));
					nf.setVrBaseICMS(UtilJdbc.getBigDecimal(rs, "vr_base_icms"));
					nf.setVrICMS(UtilJdbc.getBigDecimal(rs, "vr_icms"));
					nf.setVrBaseIPI(UtilJdbc.getBigDecimal(rs, "vr_base_ipi"));
					nf.setVrIPI(UtilJdbc.getBigDecimal(rs, "vr_ipi"));
					nf.setVrBaseICMSST(UtilJdbc.getBigDecimal(rs, "vr_base_icms_st"));
					nf.setVrICMSST(UtilJdbc.getBigDecimal(rs, "vr_icms_st"));
					nf.setVrICMSRetido(UtilJdbc.getBigDecimal(rs, "vr_icms_retido"));
					nf.setQtPesoLiquido(UtilJdbc.getBigDecimal(rs, "qt_peso_liquido"));
					nf.setQtPesoBruto(UtilJdbc.getBigDecimal(rs, "qt_peso_bruto"));
					nf.setVrDescontos(UtilJdbc.getBigDecimal(rs, "vr_descontos"));
					nf.setVrTotalProdutos(UtilJdbc.getBigDecimal(rs, "vr_total_produtos"));
					nf.setVrOutrasDespesas(UtilJdbc.getBigDecimal(rs, "vr_outras_despesas"));
					notasFiscais.add(nf);
				}
			}
		} catch (SQLException e) {
			// Wrapping the checked exception keeps the interface method free of a throws clause,
			// and the tag shows which query failed.
			throw new SQLRuntimeException("NOTA FISCAL > buscarNotasFiscaisPedido", e);
		}

		return notasFiscais;
	}
	
	/**
	 * Returns a flat list of (invoice code, item) pairs rather than a map. An empty code list
	 * returns at once without touching the database, which also avoids building a WITH clause that
	 * has no SELECT inside.
	 */
	@Override
	public ArrayList<PairBuilder<Long, ItemNotaFiscalDTO>> buscarItensNotasFiscais(long cdPedido, List<Long> cdsNotaFiscal) {
		Log.v("preparando a consulta ", "NOTA FISCAL > buscarItensNotasFiscais");
		ArrayList<PairBuilder<Long, ItemNotaFiscalDTO>> notaFiscais = new ArrayList<>();
		if (cdsNotaFiscal.isEmpty()) {
			return notaFiscais;
		}
		// Inline table with the requested invoice codes, used as a CTE in the query below
		String notasFiscaisSQL = cdsNotaFiscal.stream()
		                                      .map(cd -> " SELECT " + cd + " AS cd_nota_fiscal ")
		                                      .collect(Collectors.joining(" UNION ALL "));
		// An item is returned only if it meets four conditions: its invoice is linked to the
		// order, its product exists in produto, and its code is in the requested list. The fourth
		// condition comes from the COALESCE: when the LEFT JOIN finds no order item with the same
		// product, nr_item_pedido falls back to the invoice's own item number.
		String sql =
		" WITH notas_fiscais AS ( " + notasFiscaisSQL + " ) " +
		" SELECT " +
				" inf.cd_nota_fiscal                       AS [cd_nota_fiscal], " +
				" inf.nm_serie                             AS [nm_serie], " +
				" inf.nr_item                              AS [nr_item], " +
				" inf.cd_cfop                              AS [cd_cfop], " +
				" COALESCE(ip.nr_item_pedido, inf.nr_item) AS [nr_item_pedido], " +
				" inf.qt_item                              AS [qt_item], " +
				" inf.vr_unitario                          AS [vr_unitario], " +
				" inf.vr_total_item                        AS [vr_total_item], " +
				" inf.vr_icms                              AS [vr_icms], " +
				" inf.vr_icms_st                           AS [vr_icms_st], " +
				" inf.vr_ipi                               AS [vr_ipi], " +
				" p.cd_produto                             AS [cd_produto], " +
				" p.nm_produto                             AS [nm_produto] " +
			" FROM item_nota_fiscal inf " +
			" INNER JOIN pedido_nota_fiscal pnf " +
				" ON (pnf.cd_nota_fiscal = inf.cd_nota_fiscal AND pnf.nm_serie = inf.nm_serie AND pnf.cd_org_venda = inf.cd_org_venda ) " +
			" INNER JOIN (SELECT cd_produto, nm_produto FROM produto) p " +
				" ON (inf.cd_produto = p.cd_produto )" +
			" INNER JOIN notas_fiscais nf ON nf.cd_nota_fiscal = inf.cd_nota_fiscal " +
			" LEFT JOIN item_pedido ip ON ( pnf.cd_pedido_palm = ip.cd_pedido_palm AND inf.cd_produto = ip.cd_produto ) " +
			" WHERE pnf.cd_pedido_palm = ? ";

		try (Connection con = Globais.G.tm.getConnection(Globais.G.getDshf());
		     PreparedStatement pstmt = con.prepareStatement(sql)) {

			// Only the order is bound; the invoice codes are already in the SQL text.
			pstmt.setLong(1, cdPedido);
			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					// Boxed once so the same value serves as both the DTO field and the pair key.
					Long cdNotaFiscal = rs.getLong("cd_nota_fiscal");
					ItemNotaFiscalDTO itemNotaFiscal = new ItemNotaFiscalDTO();
					itemNotaFiscal.setCdNotaFiscal(cdNotaFiscal);
					itemNotaFiscal.setNrItem(rs.getLong("nr_item"));
					itemNotaFiscal.setNmSerie(rs.getString("nm_serie"));
					itemNotaFiscal.setCdCfop(rs.getString("cd_cfop"));
					// Invoice item values are carried in an ItemPedidoDTO: the unit price goes
					// into vrOriginal and the line total into vrItem.
					ItemPedidoDTO itemPedido = new ItemPedidoDTO();
					itemPedido.setNrItemPedido(rs.getLong("nr_item_pedido"));
					itemPedido.setQtItem(UtilJdbc.getBigDecimal(rs, "qt_item"));
					itemPedido.setVrOriginal(UtilJdbc.getBigDecimal(rs, "vr_unitario"));
					itemPedido.setVrItem(UtilJdbc.getBigDecimal(rs, "vr_total_item"));
					itemPedido.setVrICMS(UtilJdbc.getBigDecimal(rs, "vr_icms"));
					itemPedido.setVrICMSST(UtilJdbc.getBigDecimal(rs, "vr_icms_st"));
					itemPedido.setVrIPI(UtilJdbc.getBigDecimal(rs, "vr_ipi"));
					Produto p = new Produto();
					// Read as int because that is what Produto's code setter takes here.
					p.setCdProduto(rs.getInt("cd_produto"));
					p.setDsProduto(rs.getString("nm_produto"));
					itemPedido.setProduto(p);
					itemNotaFiscal.setItemPedidoDTO(itemPedido);
					// The query has no ORDER BY, so pairs follow whatever row order the database
					// returns.
					notaFiscais.add(new PairBuilder<>(cdNotaFiscal, itemNotaFiscal));
				}
			}
		} catch (SQLException e) {
			throw new SQLRuntimeException("NOTA FISCAL > buscarItensNotasFiscais", e);
		}

		return notaFiscais;
	}
}
