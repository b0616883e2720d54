/*
 * Reads the items of a stored order, and the records attached to them, from the local SQL database
 * and maps each result row into entity objects, DTOs, or pairs keyed by item number. Each query
 * method opens its own connection from Globais.tm for the data source Globais.G.getDshf(). It
 * binds its keys as statement parameters, or, for the two price methods, writes code lists into
 * the SQL text, and it wraps any SQLException in a SQLRuntimeException with a short label. Several
 * row mappers call a private lookup for each row, such as the lot, unit, discount type, pending
 * blocks or product list, and each lookup opens a further connection while the outer result set is
 * still open, so one public call can run one extra query per row. The pair lists keyed by
 * nr_item_pedido leave it to the caller to join them back to the items, and the two price methods
 * return Functions, one from product code to sequence code and one from sequence code to price
 * bands.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoRel;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.UsuarioSistema;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoFracionadoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.QuartedDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.AplicacaoVerba;
import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IItemPedidoMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Holds no fields, so one instance can serve any number of calls without carrying state between
 * them; all data comes from the database reached through Globais.
 */
public class ItemPedidoDAOImpl implements IItemPedidoMDAO {

	/**
	 * Loads every item of the order identified by codigoPedido as ItemPedido entities with their
	 * tax, freight, cost and profit values, lot, campaign and unit. The inner joins with pedido,
	 * produto and tipo_movimento_pedido keep only items whose order, product and movement type
	 * exist in those tables. After the rows are read, each item's movement type is replaced by the
	 * full TipoPedido from PedidoNgc, so callers see complete types instead of code-only
	 * placeholders.
	 */
	@Override
	public ArrayList<ItemPedido> buscarItensPedido(Long codigoPedido) {

		try {

			Log.v("preparando a consulta ", "ITEM PEDIDO > buscarItensPedido");

			ArrayList<ItemPedido> itensPedido = new ArrayList<>();
			// The percentage column divides profit by profit plus cost and multiplies by 100; for
			// example, vr_rentabilidade 20 and vr_custo 80 give 20 / 100 * 100 = 20. It is NULL
			// when either value is NULL or when both are zero, so such items carry no percentage.
			// The CASE tests the raw vr_custo, while the selected vr_custo column is defaulted to
			// 0.
			String sql = " SELECT " +
					"   ip.nr_item_pedido              		    AS [nr_item_pedido], " +
					"   ip.cd_produto                           AS [cd_produto], " +
					"   ip.cd_referencia						AS [cd_referencia], " +
					"   ip.vr_item                              AS [vr_item], " +
					"   IFNULL(ip.vr_custo, 0)					AS [vr_custo], " +
					"   ip.vr_frete                             AS [vr_frete], " +
					"   ip.vr_ipi								AS [vr_ipi], " +
					"   ip.vr_icms								AS [vr_icms], " +
					"   ip.vr_icms_total                        AS [vr_icms_total], " +
					"   ip.vr_icms_st                           AS [vr_icms_st], " +
					"   ip.vr_pis_total                         AS [vr_pis_total], " +
					"   ip.vr_cofins_total                      AS [vr_cofins_total], " +
					"   ip.vr_rentabilidade					    AS [vr_rentabilidade], " +
					"   ip.pr_comissao							AS [pr_comissao], " +
					"   CASE " +
					"       WHEN ip.vr_custo IS NULL OR ip.vr_rentabilidade IS NULL THEN NULL " +
					"       ELSE " +
					"           CASE " +
					"               WHEN (ip.vr_custo IS NOT NULL AND ip.vr_custo = 0) AND (ip.vr_rentabilidade IS NOT NULL AND ip.vr_rentabilidade = 0) THEN NULL " +
					"                ELSE (ip.vr_rentabilidade / (ip.vr_rentabilidade + IFNULL(ip.vr_custo, 0))) * 100 " +
					"            END " +
					"   END                                     AS [vr_rentabilidade_percentual], " +
					"   ip.vr_taxa_cambio                       AS [vr_taxa_cambio], " +
					"   ip.vr_frete_manual                      AS [vr_frete_manual], " +
					"   ip.ds_sigla_moeda					    AS [ds_sigla_moeda], " +
					"   ip.cd_tipo_pedido                       AS [cd_tipo], " +
					"   ip.cd_lote                              AS [cd_lote], " +
					"   ip.cd_campanha                          AS [cd_campanha], " +
					"   ip.cd_unidade                           AS [cd_unidade] " +
					" FROM item_pedido ip " +
					" INNER JOIN (SELECT cd_pedido_palm, cd_org_venda FROM pedido) p ON p.cd_pedido_palm = ip.cd_pedido_palm " +
					" INNER JOIN (SELECT cd_produto, nm_produto, ps_produto_kg, vr_max_pc_desconto, ds_unidade_base FROM produto) pr ON ip.cd_produto = pr.cd_produto " +
					" INNER JOIN tipo_movimento_pedido tmpi ON ip.cd_tipo_pedido = tmpi.cd_tipo " +
					" WHERE ip.cd_pedido_palm = ?";

			// The connection and statement are closed by try-with-resources even when a row
			// mapping step throws, and the inner try closes the result set before them.
			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				ps.setLong(1, codigoPedido);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					// A single Pedido is created per call and shared by every item, holding only
					// the order code; the same code is set on it again for each row, so all items
					// point to the same order instance.
					Pedido pedido = new Pedido();
					while(rs.next()){
						ItemPedido itemPedido = new ItemPedido();

						pedido.setCdPedidoPalm(codigoPedido);
						itemPedido.setPedido(pedido);

						itemPedido.setNrItemPedido(rs.getLong("nr_item_pedido"));
						itemPedido.setCdReferencia(rs.getString("cd_referencia"));
						itemPedido.setVrItem(UtilJdbc.getBigDecimal(rs, "vr_item"));
						itemPedido.setVrCusto(UtilJdbc.getBigDecimal(rs, "vr_custo"));
						itemPedido.setVrFrete(UtilJdbc.getBigDecimal(rs, "vr_frete"));
						itemPedido.setVrIPI(UtilJdbc.getBigDecimal(rs, "vr_ipi"));
						itemPedido.setVrICMS(UtilJdbc.getBigDecimal(rs, "vr_icms"));
						itemPedido.setVrICMSTotal(UtilJdbc.getBigDecimal(rs, "vr_icms_total"));
						itemPedido.setVrICMSST(UtilJdbc.getBigDecimal(rs, "vr_icms_st"));
						itemPedido.setVrPISTotal(UtilJdbc.getBigDecimal(rs, "vr_pis_total"));
						itemPedido.setVrCofinsTotal(UtilJdbc.getBigDecimal(rs, "vr_cofins_total"));
						itemPedido.setVrRentabilidade(UtilJdbc.getBigDecimal(rs, "vr_rentabilidade"));
						itemPedido.setPrComissao(UtilJdbc.getBigDecimal(rs, "pr_comissao"));
						itemPedido.setVrRentabilidadePercentual(UtilJdbc.getBigDecimal(rs, "vr_rentabilidade_percentual"));
						itemPedido.setVrTaxaCambio(UtilJdbc.getBigDecimal(rs, "vr_taxa_cambio"));
						itemPedido.setVrFreteManual(UtilJdbc.getBigDecimal(rs, "vr_frete_manual"));
						itemPedido.setMoeda(Moeda.getMoedaFromSigla(rs.getString("ds_sigla_moeda")));

						// The product code is not stored on the item; it is only passed to the
						// unit lookup below. The inner join on produto means the column is never
						// NULL for a returned row.
						Integer codigoProduto = rs.getInt("cd_produto");
						// Because the movement type comes from a column inner-joined with
						// tipo_movimento_pedido, every returned row has a code here, and the
						// TipoPedido built from it holds only that code until the replacement step
						// after the loop.
						Optional.ofNullable(rs.getString("cd_tipo")).map(TipoPedido::new).ifPresent(itemPedido::setTipoMovimentoItem);

						// The lot is loaded by a separate query with its own connection, run while
						// this result set is still open. When the lot code is NULL, or
						// buscarLotePorCodigo finds no row and returns null, Optional.map yields
						// empty and setLote is not called.
						Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_lote")).map(this::buscarLotePorCodigo).ifPresent(itemPedido::setLote);
						// The campaign gets only its code; no campaign data is read here.
						Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_campanha")).map(Campanha::new).ifPresent(itemPedido::setCampanha);

						// The unit lookup needs both the product code and the item's unit code,
						// because the conversion factor is stored per product and unit pair. A
						// null result leaves the item without a unit.
						Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_unidade")).map(v -> buscarUnidadeBasePorProduto(codigoProduto, v)).ifPresent(itemPedido::setUnidadeBase);

						itensPedido.add(itemPedido);
					}
				}
			}
			// Substitui o tipo de movimento de cada item pelo tipo de pedido completo
			Map<?, TipoPedido> tiposPedido = itensPedido.stream().map (ItemPedido::getTipoMovimentoItemOuPedido).map(TipoPedido::getKey).collect(Collectors.toSet())
					.stream().map(s -> PedidoNgc.getInstance().buscarTipoPedidoCompleto(s)).collect(Collectors.toMap(TipoPedido::getKey, FunctionUtils::identity));
			// The full types are fetched from PedidoNgc once per distinct key, not once per item.
			// The keys are first collected into a set, so ten items sharing two movement types
			// cost two lookups. The resulting map is keyed by TipoPedido::getKey of the full
			// types, and each item's getTipoMovimentoItemOuPedido() key picks the entry that is
			// then stored as the item's own movement type.
			itensPedido.forEach(item -> item.setTipoMovimentoItem(tiposPedido.get(item.getTipoMovimentoItemOuPedido().getKey())));
			return itensPedido;
		} catch (SQLException sqlEx) {
			// The label identifies this query in the wrapped exception, and callers receive the
			// unchecked SQLRuntimeException instead of the checked SQLException.
			throw new SQLRuntimeException("ITEM PEDIDO > buscarItensPedido", sqlEx);
		}
	}

	/**
	 * Builds one ItemPedidoResumoDTO per item of the order from the vw_itens_pedido view. Each one
	 * wraps an ItemPedidoDTO whose product, movement type, lot, unit and pending approval blocks
	 * are filled from joined columns. Unlike buscarItensPedido, types and lots here are built only
	 * from those columns, with no calls to PedidoNgc or buscarLotePorCodigo, and organizacaoVenda
	 * only narrows the sell_in join.
	 */
	@Override
	public ArrayList<ItemPedidoResumoDTO> buscarItensPedidoDTO(Long cdPedidoPalm, String organizacaoVenda, Origem origem) {

		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO RESUMO > buscarItensPedidoDTO");

			ArrayList<ItemPedidoResumoDTO> itemResumoLista = new ArrayList<ItemPedidoResumoDTO>();
			ItemPedidoResumoDTO resumoPedidoDTO;
			ItemPedidoDTO itemPedidoResumoDTO;
			Produto produtoResumoDTO;
			TipoPedido tipoPedidoResumoDTO;
			Lote loteResumoDTO;
			// Most numeric columns are wrapped in IFNULL so the DTO receives 0 instead of null,
			// but the profit percentage keeps the NULL rules used in buscarItensPedido. With
			// cd_unidade set, the unit's own description and its conversion for the product are
			// used, or 0 when unidade_conversao has no row. Without a unit, the product's trimmed
			// base unit and a factor of 1 are used. For example, an item whose unit converts at 12
			// for that product gets qt_conversao 12, and an item with no unit gets 1.
			String sql = " SELECT " +
						"      ip.nr_item_pedido                       AS [nr_item_pedido], " +
						"      ip.cd_referencia                        AS [cd_referencia], " +
						"      ip.qt_item                              AS [qt_item], " +
						"      IFNULL(ip.vr_item, 0)                   AS [vr_item], " +
						"      IFNULL(ip.vr_item_original, 0)          AS [vr_item_original], " +
						"      IFNULL(ip.vr_item_impostos, 0)          AS [vr_item_impostos], " +
						"      IFNULL(ip.vr_custo, 0)                  AS [vr_custo], " +
						"      IFNULL(ip.vr_frete, 0)                  AS [vr_frete], " +
						"      IFNULL(ip.vr_ipi, 0)                    AS [vr_ipi], " +
						"      IFNULL(ip.vr_icms, 0)                   AS [vr_icms], " +
						"      IFNULL(ip.vr_icms_total, 0)             AS [vr_icms_total], " +
						"      IFNULL(ip.vr_icms_st, 0)                AS [vr_icms_st], " +
						"      IFNULL(ip.vr_pis_total, 0)              AS [vr_pis_total], " +
						"      IFNULL(ip.vr_cofins_total, 0)           AS [vr_cofins_total], " +
						"      IFNULL(ip.vr_rentabilidade, 0)          AS [vr_rentabilidade], " +
						"      IFNULL(ip.pr_comissao, 0)               AS [pr_comissao], " +
						"      CASE " +
						"          WHEN ip.vr_custo IS NULL OR ip.vr_rentabilidade IS NULL THEN NULL " +
						"          ELSE " +
						"              CASE " +
						"                  WHEN (ip.vr_custo IS NOT NULL AND ip.vr_custo = 0) AND (ip.vr_rentabilidade IS NOT NULL AND ip.vr_rentabilidade = 0) THEN NULL " +
						"                  ELSE (ip.vr_rentabilidade / (ip.vr_rentabilidade + IFNULL(ip.vr_custo, 0))) * 100 " +
						"              END " +
						"      END                                     AS [vr_rentabilidade_percentual], " +
						"      IFNULL(ip.vr_taxa_cambio, 0)            AS [vr_taxa_cambio], " +
						"      IFNULL(ip.vr_frete_manual, 0)           AS [vr_frete_manual], " +
						"      ip.ds_sigla_moeda                       AS [ds_sigla_moeda], " +
						"      pr.cd_produto                           AS [cd_produto], " +
						"      RTRIM(pr.nm_produto)                    AS [nm_produto], " +
						"      IFNULL(pr.ps_produto_kg, 0)             AS [ps_produto_kg], " +
						"      pr.vr_max_pc_desconto                   AS [vr_max_pc_desconto], " +
						"      tmpi.cd_tipo                            AS [cd_tipo], " +
						"      tmpi.id_tipo_pedido                     AS [id_tipo_pedido], " +
						"      tmpi.ds_tipo                            AS [ds_tipo], " +
						"      l.cd_lote                               AS [cd_lote], " +
						"      l.ds_lote                               AS [ds_lote], " +
						"      IFNULL(ip.cd_unidade, 0)                AS [cd_unidade], " +
						"      ub.cd_unidade_pai                       AS [cd_unidade_pai], " +
						"      CASE " +
						"          WHEN ip.cd_unidade IS NOT NULL THEN ub.ds_unidade " +
						"          ELSE " +
						"              LTRIM(RTRIM(pr.ds_unidade_base)) " +
						"      END                                     AS [ds_unidade_base], " +
						"        " +
						"      CASE " +
						"          WHEN ip.cd_unidade IS NOT NULL THEN COALESCE(uc.qt_conversao, 0) " +
						"          ELSE 1 " +
						"      END                                     AS [qt_conversao], " +
						"      si.vr_sell_in                           AS [vr_sell_in] " +
						" FROM vw_itens_pedido ip " +
						" INNER JOIN (SELECT cd_produto, nm_produto, ps_produto_kg, vr_max_pc_desconto, ds_unidade_base FROM produto) pr ON ip.cd_produto = pr.cd_produto " +
						" INNER JOIN (SELECT id_tipo_pedido, cd_tipo, ds_tipo	FROM tipo_movimento_pedido) tmpi ON ip.cd_tipo_pedido = tmpi.cd_tipo " +
						" LEFT JOIN lote l ON l.cd_lote = ip.cd_lote " +
						" LEFT JOIN unidade_base ub ON ub.cd_unidade = ip.cd_unidade " +
						" LEFT JOIN unidade_conversao uc ON uc.cd_unidade = ip.cd_unidade AND uc.cd_produto = ip.cd_produto " +
						" LEFT JOIN sell_in si ON (si.cd_produto = ip.cd_produto AND si.cd_org_venda = ?) " +
						" WHERE " +
						"     ip.cd_pedido_palm = ? ";

			try(Connection conexao = Globais.tm.getConnection(Globais.G.getDshf());
				PreparedStatement pstmt = conexao.prepareStatement(sql)) {

				// The organisation is bound first because its placeholder sits in the sell_in
				// join, ahead of the order code placeholder in the WHERE clause. Swapping them
				// would bind each value to the wrong condition.
				pstmt.setString(1, organizacaoVenda);
				pstmt.setLong(2, cdPedidoPalm);

				try (ResultSet cursor = pstmt.executeQuery()) {

					while (cursor.next()) {
						resumoPedidoDTO = new ItemPedidoResumoDTO();
						// Kept in a local because the same item number is later passed to the
						// pending-block lookup.
						Long nrItemPedido = cursor.getLong("nr_item_pedido");

						itemPedidoResumoDTO = new ItemPedidoDTO();
						itemPedidoResumoDTO.setNrItemPedido(nrItemPedido);
						itemPedidoResumoDTO.setQtItem(UtilJdbc.getBigDecimal(cursor, "qt_item"));
						itemPedidoResumoDTO.setVrItem(UtilJdbc.getBigDecimal(cursor, "vr_item"));
						itemPedidoResumoDTO.setVrOriginal(UtilJdbc.getBigDecimal(cursor, "vr_item_original"));
						itemPedidoResumoDTO.setVrImpostos(UtilJdbc.getBigDecimal(cursor, "vr_item_impostos"));
						itemPedidoResumoDTO.setVrCusto(UtilJdbc.getBigDecimal(cursor, "vr_custo"));
						itemPedidoResumoDTO.setVrFrete(UtilJdbc.getBigDecimal(cursor, "vr_frete"));
						itemPedidoResumoDTO.setVrIPI(UtilJdbc.getBigDecimal(cursor, "vr_ipi"));
						itemPedidoResumoDTO.setVrICMS(UtilJdbc.getBigDecimal(cursor, "vr_icms"));
						itemPedidoResumoDTO.setVrICMSTotal(UtilJdbc.getBigDecimal(cursor, "vr_icms_total"));
						itemPedidoResumoDTO.setVrICMSST(UtilJdbc.getBigDecimal(cursor, "vr_icms_st"));
						itemPedidoResumoDTO.setVrPISTotal(UtilJdbc.getBigDecimal(cursor, "vr_pis_total"));
						itemPedidoResumoDTO.setVrCofinsTotal(UtilJdbc.getBigDecimal(cursor, "vr_cofins_total"));
						itemPedidoResumoDTO.setVrRentabilidade(UtilJdbc.getBigDecimal(cursor, "vr_rentabilidade"));
						itemPedidoResumoDTO.setPrComissao(UtilJdbc.getBigDecimal(cursor, "pr_comissao"));
						itemPedidoResumoDTO.setVrRentabilidadePercentual(UtilJdbc.getBigDecimal(cursor, "vr_rentabilidade_percentual"));
						itemPedidoResumoDTO.setVrTaxaCambio(UtilJdbc.getBigDecimal(cursor, "vr_taxa_cambio"));
						itemPedidoResumoDTO.setVrFreteManual(UtilJdbc.getBigDecimal(cursor, "vr_frete_manual"));
						itemPedidoResumoDTO.setMoeda(Moeda.getMoedaFromSigla(cursor.getString("ds_sigla_moeda")));

						// Criando lote
						Integer cdLote = UtilJdbc.getInteger(cursor, "cd_lote");
						// The lot code comes from the lote table through the LEFT JOIN, not from
						// the item, so an item that points to a lot code absent from lote gets no
						// Lote at all.
						if (cdLote != null) {
							loteResumoDTO = new Lote();
							loteResumoDTO.setCdLote(cdLote);
							loteResumoDTO.setDsLote(cursor.getString("ds_lote"));
							itemPedidoResumoDTO.setLote(loteResumoDTO);
						}

						// The movement type gets its code, type id and description directly from
						// the joined columns, and the inner join on tipo_movimento_pedido means
						// all three come from an existing row.
						tipoPedidoResumoDTO = new TipoPedido();
						tipoPedidoResumoDTO.setCodTipo(cursor.getString("cd_tipo"));
						tipoPedidoResumoDTO.setIdTipoPedido(cursor.getString("id_tipo_pedido"));
						tipoPedidoResumoDTO.setDescTipo(cursor.getString("ds_tipo"));

						itemPedidoResumoDTO.setTipoMovimentoItem(tipoPedidoResumoDTO);

						// Criando produto
						produtoResumoDTO = new Produto();
						produtoResumoDTO.setCdProduto(cursor.getInt("cd_produto"));
						produtoResumoDTO.setDsProduto(cursor.getString("nm_produto"));
						produtoResumoDTO.setPsProdutoKg(UtilJdbc.getBigDecimal(cursor, "ps_produto_kg"));
						// The product's reference code is taken from the item's cd_referencia
						// column, not from the produto table.
						produtoResumoDTO.setCdReferencia(cursor.getString("cd_referencia"));
						produtoResumoDTO.setPcMaxDescontoContaCorrente(UtilJdbc.getBigDecimal(cursor, "vr_max_pc_desconto"));

						itemPedidoResumoDTO.setProduto(produtoResumoDTO);

						// Criando unidade base
						UnidadeBase unidadeBaseResumoDTO = new UnidadeBase();
						// A UnidadeBase is always attached. Since the query turns a NULL item unit
						// into 0, a unit code of 0 marks an item without its own unit, whose
						// description and factor come from the product.
						unidadeBaseResumoDTO.setCdUnidade(cursor.getInt("cd_unidade"));

						// ResultSet.getInt returns 0 for SQL NULL, so a missing parent and a
						// parent coded 0 both leave the parent unset.
						if (cursor.getInt("cd_unidade_pai") != 0) {
							unidadeBaseResumoDTO.setCdUnidadePai(cursor.getInt("cd_unidade_pai"));
						}

						unidadeBaseResumoDTO.setDsUnidade(cursor.getString("ds_unidade_base"));
						unidadeBaseResumoDTO.setQtConversao(UtilJdbc.getBigDecimal(cursor, "qt_conversao"));

						itemPedidoResumoDTO.setUnidadeBase(unidadeBaseResumoDTO);

						// One more query with its own connection runs per item, so an order with n
						// items costs n + 1 queries in this method.
						itemPedidoResumoDTO.setPendenciasItens(buscarPendenciasItemPedidoDTO(cdPedidoPalm, nrItemPedido));

						resumoPedidoDTO.setItemPedidoDTO(itemPedidoResumoDTO);

						itemResumoLista.add(resumoPedidoDTO);
					}
				}
				return itemResumoLista;


			} catch (SQLException e) {
				throw new SQLRuntimeException("ITEM PEDIDO RESUMO > buscarItensPedidoDTO", e);
			}
		} catch(SQLRuntimeException e) {
			// Any SQLRuntimeException raised inside, including one from the pending-block lookup,
			// reaches the caller unchanged.
			throw e;
		}

	}

	/**
	 * Returns a new empty list for any order code, with no database access.
	 */
	@Override
	public ArrayList<ItemPedidoFracionadoDTO> carregaDetalhesItensPedidoFrancionadoSimples(Long cdPedidoPalm) {
		return new ArrayList<ItemPedidoFracionadoDTO>();
	}

	/**
	 * Returns a new empty list without reading the given order or the database.
	 */
	@Override
	public ArrayList<ItemPedidoFracionadoDTO> carregaDetalhesItensPedidoFrancionado(Pedido pedido) {
		return new ArrayList<ItemPedidoFracionadoDTO>();
	}

	/**
	 * Returns a new empty list for any code, with no database access.
	 */
	@Override
	public ArrayList<PreItemCommand> buscarItensPedidoAuto(String codigo) {
		return new ArrayList<PreItemCommand>();
	}

	/**
	 * Lists the discount types that apply to the given order type: those linked to it and those
	 * with no order type at all. The LEFT JOIN keeps the unlinked types, which come back without a
	 * TipoPedido.
	 */
	@Override
	public ArrayList<TipoItemPedidoDesconto> buscarTiposDescontoPedido(final String cdTipoPedido) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarTiposDescontoPedido");

			List<TipoItemPedidoDesconto> listaTipoDesconto = new ArrayList<TipoItemPedidoDesconto>();
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT " +
					"    tid.cd_tipo_desconto	AS	[cd_tipo_desconto], " +
					"    tid.ds_tipo_desconto	AS	[ds_tipo_desconto], " +
					"    tid.id_pendente			AS	[id_pendente], " +
					"    tid.id_desc_padrao		AS	[id_desc_padrao], " +
					"    tid.pr_max_desconto		AS	[pr_max_desconto], " +
					"    tmp.cd_tipo				AS 	[cd_tipo], " +
					"    tmp.ds_tipo				AS 	[ds_tipo], " +
					"    tmp.id_tipo_pedido		AS 	[id_tipo_pedido], " +
					"    tmp.id_necessita_pai	AS	[id_necessita_pai] " +
					"  FROM tipo_item_pedido_desconto tid " +
					"  LEFT JOIN tipo_movimento_pedido tmp ON tid.cd_tipo_pedido = tmp.cd_tipo " +
					"  WHERE (tid.cd_tipo_pedido = ? OR tid.cd_tipo_pedido IS NULL) ");

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql.toString());
			) {

				// If cdTipoPedido is null, the comparison with the placeholder is never true in
				// SQL, so only the types whose cd_tipo_pedido is NULL are returned.
				ps.setString(1, cdTipoPedido);
				try(ResultSet rs = ps.executeQuery();) {

					while (rs.next()) {
						TipoItemPedidoDesconto desconto = new TipoItemPedidoDesconto();
						desconto.setCdTipoItemPedidoDesconto(UtilJdbc.getInteger(rs, "cd_tipo_desconto"));
						desconto.setDsTipoDesconto(rs.getString("ds_tipo_desconto"));
						// Because equals is called on the column value, id_pendente and
						// id_desc_padrao must be non-null for every row. Only 'S' maps to true;
						// any other value maps to false.
						desconto.setIdPendente(rs.getString("id_pendente").equals("S"));
						desconto.setIdDescPadrao(rs.getString("id_desc_padrao").equals("S"));
						desconto.setPrMaxDesconto(UtilJdbc.getBigDecimal(rs, "pr_max_desconto"));
						String cdTipo = rs.getString("cd_tipo");

						// For types with no order type, the LEFT JOIN leaves cd_tipo NULL, so no
						// TipoPedido is attached.
						if (cdTipo != null) {
							TipoPedido tipo = new TipoPedido(cdTipo);
	
							tipo.setDescTipo(rs.getString("ds_tipo"));
							tipo.setIdTipoPedido(rs.getString("id_tipo_pedido"));
							tipo.setIdNecessitaPai(rs.getString("id_necessita_pai"));
	
							desconto.setTipoPedido(tipo);
						}
	
						listaTipoDesconto.add(desconto);
					}
				}
				// The cast holds because the list was created as an ArrayList.
				return (ArrayList<TipoItemPedidoDesconto>)listaTipoDesconto;

			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarTiposDescontoPedido", sqlEx);

			}
		} catch(SQLRuntimeException e) {
			throw e;
		}
	}

	/**
	 * Busca as informações referentes à verba contratual utilizada em um pedido com o código informado.
	 *
	 * @param codigoPedido o código do pedido
	 * @return a informação referente à verba contratual
	 */
	@Override
	public ArrayList<PairBuilder<Long, VerbaContratual>> buscarVerbaContratualPorPedido(Long codigoPedido) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarVerbaContratualPorPedido");

			ArrayList<PairBuilder<Long, VerbaContratual>> pedidoVCLista = new ArrayList<>();
			// The join with item_pedido_desconto_financeiro both filters by order and supplies the
			// item number, so one row comes back per financial discount row that uses a
			// contractual allowance. An allowance used on two items therefore appears twice, as
			// two separate VerbaContratual objects. The inner joins on organizacao_venda and
			// tipo_movimento_pedido drop allowances whose organisation or type is not found, while
			// client and client group are optional.
			String sql = " SELECT " +
					"   ipdf.nr_item_pedido   AS [nr_item_pedido], " +
					"   vc.cd_verba_contratual AS [cd_verba_contratual], " +
					"   vc.pr_desc             AS [pr_desc], " +
					"   vc.id_ativo            AS [id_ativo], " +
					"   vc.tipo_calculo        AS [tipo_calculo], " +
					"   vc.cd_org_venda        AS [cd_org_venda], " +
					"   ov.nm_organizacao      AS [nm_organizacao], " +
					"   vc.cd_tipo_pedido      AS [cd_tipo], " +
					"   tmp.ds_tipo            AS [ds_tipo], " +
					"   vc.cd_familia 		   AS [cd_familia], " +
					"   vc.cd_cliente          AS [cd_cliente], " +
					"   c.nm_fantasia          AS [nm_fantasia_cliente], " +
					"   vc.cd_grupo_cliente    AS [cd_grupo_cliente], " +
					"   gc.nm_grupo_cliente    AS [nm_grupo_cliente] " +
					" FROM verba_contratual vc " +
					" INNER JOIN (SELECT cd_pedido_palm, nr_item_pedido, cd_verba FROM item_pedido_desconto_financeiro) ipdf ON vc.cd_verba_contratual = ipdf.cd_verba AND ipdf.cd_pedido_palm = ? " +
					" INNER JOIN organizacao_venda ov ON ov.cd_org_venda = vc.cd_org_venda " +
					" INNER JOIN tipo_movimento_pedido tmp ON tmp.cd_tipo = vc.cd_tipo_pedido " +
					" LEFT JOIN cliente c ON c.cd_cliente = vc.cd_cliente " +
					" LEFT JOIN grupo_cliente gc ON gc.cd_grupo_cliente = vc.cd_grupo_cliente ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				// The single placeholder sits inside the join condition rather than in a WHERE
				// clause, but it still restricts the rows to this order.
				ps.setLong(1, codigoPedido);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					while (rs.next()) {
						Long nrItem = rs.getLong("nr_item_pedido");
						VerbaContratual vc = new VerbaContratual();
						vc.setCodigo(UtilJdbc.getInteger(rs, "cd_verba_contratual"));
						vc.setPrDesconto(UtilJdbc.getBigDecimal(rs, "pr_desc"));
						// Only the text '1' counts as active, and the column must be non-null
						// since equals is called on it.
						vc.setAtivo(rs.getString("id_ativo").equals("1") ? true : false);
						vc.setIdTipoCalculo(rs.getString("tipo_calculo"));
						vc.setOrgVenda(new OrganizacaoVenda(rs.getString("cd_org_venda"), rs.getString("nm_organizacao")));
						TipoPedido tp = new TipoPedido(rs.getString("cd_tipo"));
						tp.setDescTipo(rs.getString("ds_tipo"));
						vc.setTipoPedido(tp);
						// The family holds only its code at this point; the full family is filled
						// in after the connection is closed.
						vc.setFamilia(new FamiliaProduto(UtilJdbc.getInteger(rs, "cd_familia")));

						Integer codigoCliente = UtilJdbc.getInteger(rs, "cd_cliente");
						// Client and client group are attached only when the allowance names one,
						// with just the code and name read from the LEFT JOINs.
						if (codigoCliente != null) {
							Cliente c = new Cliente(codigoCliente);
							c.setNmFantasia(rs.getString("nm_fantasia_cliente"));
							vc.setCliente(c);
						}
						Integer codigoGrupoCliente = UtilJdbc.getInteger(rs, "cd_grupo_cliente");
						if (codigoGrupoCliente != null) {
							GrupoCliente gc = new GrupoCliente(codigoGrupoCliente, rs.getString("nm_grupo_cliente"));
							vc.setGrupoCliente(gc);
						}
						pedidoVCLista.add(new PairBuilder<Long, VerbaContratual>(nrItem, vc));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarVerbaContratualPorPedido", sqlEx);
			}
			// Families are loaded in one batch after the connection is closed: FamiliaProdutoNgc
			// receives the allowances, a key function and VerbaContratual::setFamilia to store
			// each loaded family. The key function's argument, named familia, is the allowance
			// itself. It yields the family code, or null when the allowance has no family or that
			// family has no code.
			FamiliaProdutoNgc.getInstance().hidratarFamilias(new Stream<>(pedidoVCLista).map(PairBuilder::getValue),
					familia -> Optional.of(familia).map(VerbaContratual::getFamilia).map(FamiliaProduto::getCdFamilia).orElse(null), VerbaContratual::setFamilia);
			return pedidoVCLista;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Busca as informações referentes à verba financeira utilizada em um pedido com o código informado.
	 *
	 * @param codigoPedido o código do pedido
	 * @return a informação referente à verba financeira
	 */
	@Override
	public ArrayList<PairBuilder<Long, VerbaFinanceira>> buscarVerbaFinanceiraPorPedido(Long codigoPedido) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarVerbaFinanceiraPorPedido");

			ArrayList<PairBuilder<Long, VerbaFinanceira>> verbaFinanceiras = new ArrayList<>();
			// Only the join with item_pedido_desconto_financeiro is inner, so it alone decides
			// which allowances come back, one row per discount row of the order. Organisation,
			// freight type, order type and block type come from LEFT JOINs and may be NULL.
			String sql = " SELECT " +
					"   ipdf.nr_item_pedido     AS [nr_item_pedido], " +
					"   vf.cd_verba_financeira  AS [cd_verba_financeira], " +
					"   vf.pr_max_desc          AS [pr_max_desc], " +
					"   vf.ds_desc              AS [ds_desc], " +
					"   vf.id_ativo             AS [id_ativo], " +
					"   vf.id_aplicacao_verba   AS [id_aplicacao_verba], " +
					"   vf.id_tipo_frete        AS [id_tipo_frete], " +
					"   tf.ds_tipo_frete        AS [ds_tipo_frete], " +
					"   vf.cd_org_venda         AS [cd_org_venda], " +
					"   ov.nm_organizacao       AS [nm_organizacao], " +
					"   vf.cd_tipo_pedido       AS [cd_tipo], " +
					"   tmp.ds_tipo             AS [ds_tipo], " +
					"   vf.cd_tipo_bloc         AS [cd_tipo_bloc], " +
					"   tbps.ds_tipo_bloc       AS [ds_tipo_bloc] " +
					" FROM verba_financeira vf " +
					" INNER JOIN item_pedido_desconto_financeiro ipdf ON vf.cd_verba_financeira = ipdf.cd_verba AND ipdf.cd_pedido_palm = ? " +
					" LEFT JOIN (SELECT cd_org_venda, nm_organizacao FROM organizacao_venda) ov ON ov.cd_org_venda = vf.cd_org_venda " +
					" LEFT JOIN tipo_frete tf ON tf.id_tipo_frete = vf.id_tipo_frete " +
					" LEFT JOIN tipo_movimento_pedido tmp ON tmp.cd_tipo = vf.cd_tipo_pedido " +
					" LEFT JOIN tipo_bloc_pedido_sit tbps ON vf.cd_tipo_bloc = tbps.cd_tipo_bloc ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				ps.setLong(1, codigoPedido);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					while (rs.next()) {
						Long nrItem = rs.getLong("nr_item_pedido");
						// The inner join makes this code non-null on every row, which the product
						// lookup below depends on because it binds the value with setInt.
						Integer codigoVerbaFinanceira = UtilJdbc.getInteger(rs, "cd_verba_financeira");
						VerbaFinanceira vf = new VerbaFinanceira();
						vf.setCodigo(codigoVerbaFinanceira);
						vf.setVlMaximoDesconto(UtilJdbc.getBigDecimal(rs, "pr_max_desc"));
						vf.setDsDesconto(rs.getString("ds_desc"));
						// Same rule as for contractual allowances: only '1' is active, and the
						// column must be non-null.
						vf.setAtivo(rs.getString("id_ativo").equals("1") ? true : false);
						// Both the raw id and the AplicacaoVerba value parsed from it are kept on
						// the allowance.
						vf.setIdAplicacao(rs.getString("id_aplicacao_verba"));
						vf.setAplicacaoVerba(AplicacaoVerba.getAplicacaoVerba(rs.getString("id_aplicacao_verba")));

						String tipoFreteId = rs.getString("id_tipo_frete");
						// Freight type, organisation, order type and block type are each attached
						// only when the allowance has a code for it.
						if (tipoFreteId != null) {
							TipoFrete tf = new TipoFrete(tipoFreteId);
							tf.setDsTipoFrete(rs.getString("ds_tipo_frete"));
							vf.setTipoFrete(tf);
						}
						String codigoOrgVenda = rs.getString("cd_org_venda");
						if (codigoOrgVenda != null) {
							OrganizacaoVenda ov = new OrganizacaoVenda(codigoOrgVenda, rs.getString("nm_organizacao"));
							vf.setOrgVenda(ov);
						}
						String tipoPedidoCodigo = rs.getString("cd_tipo");
						if (tipoPedidoCodigo != null) {
							TipoPedido tp = new TipoPedido(tipoPedidoCodigo);
							tp.setDescTipo(rs.getString("ds_tipo"));
							vf.setTipoPedido(tp);
						}
						Integer codigoTipo = UtilJdbc.getInteger(rs, "cd_tipo_bloc");
						if (codigoTipo != null) {
							TipoBlocPedidoSit tb = new TipoBlocPedidoSit(codigoTipo, rs.getString("ds_tipo_bloc"));
							vf.setTipoBlocPedidoSit(tb);
						}

						// The product list is fetched per row by a further query and connection,
						// so an allowance used on three items is queried three times, and each
						// copy gets its own list.
						vf.setProdutos(buscarProdutoidesVerbasFinanceiras(codigoVerbaFinanceira));
						verbaFinanceiras.add(new PairBuilder<Long, VerbaFinanceira>(nrItem, vf));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarVerbaFinanceiraPorPedido", sqlEx);
			}
			return verbaFinanceiras;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Busca as fichas dos produtos de uma verba financeira com o código informado.
	 *
	 * @param codigoVerbaFinanceira o código da verba financeira
	 * @return uma lista com as fichas relativas aos produtos
	 */
	private ArrayList<Produtoide> buscarProdutoidesVerbasFinanceiras(Integer codigoVerbaFinanceira) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarVerbaFinanceiraPorPedido > buscarProdutoidesVerbasFinanceiras");

			ArrayList<Produtoide> ficha = new ArrayList<>();
			// Only product links whose dt_fim is NULL are listed, so links that have an end date
			// are left out.
			String sql = " SELECT " +
					"   pr.cd_produto AS [cd_produto], " +
					"   pr.nm_produto AS [nm_produto] " +
					" FROM produto pr " +
					" INNER JOIN item_verba_financeira ivf ON pr.cd_produto = ivf.cd_produto " +
					" WHERE ivf.dt_fim IS NULL AND ivf.cd_verba_financeira = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				// codigoVerbaFinanceira is unboxed by setInt, so it must be non-null.
				ps.setInt(1, codigoVerbaFinanceira);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					while (rs.next()) {
						Produtoide produtoide = new Produtoide(rs.getInt("cd_produto"), rs.getString("nm_produto"));
						ficha.add(produtoide);
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarVerbaFinanceiraPorPedido > carregaImagensProduto", sqlEx);
			}
			return ficha;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Lists every item_pedido_desconto row of the order as a pair of item number and
	 * DescontoAplicadoBuilder, in no stated order. Each row's discount type is resolved by
	 * buscarTipoItemPedidoDescontoPorCodigo, so each typed row costs a further query plus a
	 * PedidoNgc lookup.
	 */
	@Override
	public ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosAplicaveisPorPedido(Long codigoPedido) {
		Log.v("preparando a consulta ", "ITEMPEDIDO > buscarDescontosAplicaveisPorPedido");
		try {
			ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> descontosAplicadoPorItem = new ArrayList<>();
			String sql = " SELECT " +
					" 	nr_item_pedido, " +
					" 	ds_desconto, " +
					" 	ds_modif, " +
					" 	pr_desconto, " +
					" 	vr_desconto, " +
					"   cd_tipo_desconto " +
					" FROM item_pedido_desconto ipd " +
					" WHERE cd_pedido_palm = ? ";
			try (
					Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement pstmt = connection.prepareStatement(sql);
			) {
				pstmt.setLong(1, codigoPedido);
				try (ResultSet resultSet = pstmt.executeQuery();) {
					while (resultSet.next()) {
						DescontoAplicadoBuilder descontoAplicado = new DescontoAplicadoBuilder();
						descontoAplicado.setDsDesconto(resultSet.getString("ds_desconto"));
						descontoAplicado.setModif(resultSet.getString("ds_modif"));
						descontoAplicado.setPrDesconto(UtilJdbc.getBigDecimal(resultSet, "pr_desconto"));
						descontoAplicado.setVrDesconto(UtilJdbc.getBigDecimal(resultSet, "vr_desconto"));
						// A NULL type code, or a code with no matching row, leaves the builder
						// without a type, because Optional.map turns the null result into empty.
						Optional.ofNullable(UtilJdbc.getInteger(resultSet, "cd_tipo_desconto"))
								.map(this::buscarTipoItemPedidoDescontoPorCodigo)
								.ifPresent(descontoAplicado::setTipoItemPedidoDesconto);
						descontosAplicadoPorItem.add(new PairBuilder<>(resultSet.getLong("nr_item_pedido"), descontoAplicado));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarDescontosAplicaveisPorPedido", sqlEx);
			}
			return descontosAplicadoPorItem;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Returns only the rows named desc_padrao or desc_adicional, ordered by item number, for items
	 * present in vw_itens_pedido. Unlike buscarDescontosAplicaveisPorPedido, it does not load the
	 * discount type.
	 */
	@Override
	public ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontoAplicadoPadraoAdicional(Long codigoPedido) {
		Log.v("preparando a consulta ", "ITEMPEDIDO > buscarDescontoAplicadoPadraoAdicional");
		try {
            ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> descontosAplicadoPorItem = new ArrayList<>();
            // The LEFT JOIN with item_pedido matches on order, product, item number, lot and
            // currency, treating a NULL lot in the view as 0 and a NULL currency as 'BRL'. An
            // unmatched row has a NULL id_autorizado, which IFNULL turns into 'S', so a discount
            // is dropped only when a matching item_pedido row has id_autorizado other than 'S'.
            String sql = " SELECT " +
                    " \tipd.nr_item_pedido      AS [nr_item_pedido], " +
                    " \tipd.ds_desconto         AS [ds_desconto], " +
                    " \tipd.ds_modif            AS [ds_modif], " +
                    " \tipd.pr_desconto         AS [pr_desconto], " +
                    " \tipd.vr_desconto         AS [vr_desconto] " +
                    " FROM item_pedido_desconto ipd " +
                    " INNER JOIN vw_itens_pedido vip ON ipd.cd_pedido_palm = vip.cd_pedido_palm AND ipd.nr_item_pedido = vip.nr_item_pedido " +
                    " LEFT JOIN ( " +
                    "   SELECT " +
                    "      cd_pedido_palm, " +
                    "      cd_produto, " +
                    "      nr_item_pedido, " +
                    "      cd_lote, " +
                    "      ds_sigla_moeda, " +
                    "      id_autorizado " +
                    "   FROM item_pedido " +
                    " ) ip ON ip.cd_pedido_palm = vip.cd_pedido_palm " +
                    "    AND vip.cd_produto = ip.cd_produto " +
                    "    AND ipd.nr_item_pedido = ip.nr_item_pedido " +
                    "    AND IFNULL(vip.cd_lote, 0) = ip.cd_lote " +
                    "    AND IFNULL(vip.ds_sigla_moeda, 'BRL') = ip.ds_sigla_moeda " +
                    " WHERE " +
                    "    ipd.cd_pedido_palm = ? " +
                    "    AND IFNULL(ip.id_autorizado, 'S') = 'S' " +
                    "    AND ipd.ds_desconto IN ('desc_padrao', 'desc_adicional') " +
                    " ORDER BY ipd.nr_item_pedido ";
            try (
                    Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
                    PreparedStatement pstmt = connection.prepareStatement(sql);
            ) {
                pstmt.setLong(1, codigoPedido);
                try (ResultSet resultSet = pstmt.executeQuery();) {
                    while (resultSet.next()) {
                        DescontoAplicadoBuilder descontoAplicado = new DescontoAplicadoBuilder();
                        descontoAplicado.setDsDesconto(resultSet.getString("ds_desconto"));
                        descontoAplicado.setModif(resultSet.getString("ds_modif"));
                        descontoAplicado.setPrDesconto(UtilJdbc.getBigDecimal(resultSet, "pr_desconto"));
                        descontoAplicado.setVrDesconto(UtilJdbc.getBigDecimal(resultSet, "vr_desconto"));
                        descontosAplicadoPorItem.add(new PairBuilder<>(resultSet.getLong("nr_item_pedido"), descontoAplicado));
                    }
                }
            } catch (SQLException sqlEx) {
                throw new SQLRuntimeException("ITEMPEDIDO > buscarDescontosAplicaveisPorPedido", sqlEx);
            }

            return descontosAplicadoPorItem;

        } catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Lists every financial discount row of the order, paired with its item number. The discount
	 * type and its order type are built inline from LEFT JOINs instead of separate lookups.
	 */
	@Override
	public ArrayList<Pair<Long, DescontoFinanceiroAplicado>> buscarDescontosFinanceirosPorPedido(Long codigoPedido) {
		Log.v("preparando a consulta ", "ITEMPEDIDO > buscarDescontosFinanceirosPorPedido");
		try {
			ArrayList<Pair<Long, DescontoFinanceiroAplicado>> descontosFinanceiros = new ArrayList<>();
			String sql = " SELECT " +
					"    ipdf.nr_item_pedido   AS [nr_item_pedido], " +
					"    ipdf.ds_desconto      AS [ds_desconto], " +
					"    ipdf.pr_desconto      AS [pr_desconto], " +
					"    ipdf.vr_desconto      AS [vr_desconto], " +
					"    ipdf.cd_verba         AS [cd_verba], " +
					"    tid.cd_tipo_desconto  AS [cd_tipo_desconto], " +
					"    tid.ds_tipo_desconto  AS [ds_tipo_desconto], " +
					"    tid.id_pendente       AS [id_pendente], " +
					"    tid.id_desc_padrao    AS [id_desc_padrao], " +
					"    tid.pr_max_desconto   AS [pr_max_desconto], " +
					"    tmp.cd_tipo           AS [cd_tipo], " +
					"    tmp.ds_tipo           AS [ds_tipo], " +
					"    tmp.id_tipo_pedido    AS [id_tipo_pedido], " +
					"    tmp.id_necessita_pai  AS [id_necessita_pai] " +
					" FROM item_pedido_desconto_financeiro ipdf " +
					" LEFT JOIN tipo_item_pedido_desconto tid ON ipdf.cd_tipo_desconto = tid.cd_tipo_desconto " +
					" LEFT JOIN tipo_movimento_pedido tmp ON tid.cd_tipo_pedido = tmp.cd_tipo " +
					" WHERE cd_pedido_palm = ? ";
			try (
					Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement pstmt = connection.prepareStatement(sql);
			) {
				pstmt.setLong(1, codigoPedido);
				try (ResultSet resultSet = pstmt.executeQuery();) {
					while (resultSet.next()) {
						Long nrItemPedido = resultSet.getLong("nr_item_pedido");

						DescontoFinanceiroAplicado descontoFinanceiroAplicado = new DescontoFinanceiroAplicado();
						descontoFinanceiroAplicado.setDsDesconto(resultSet.getString("ds_desconto"));
						descontoFinanceiroAplicado.setPrDesconto(UtilJdbc.getBigDecimal(resultSet, "pr_desconto"));
						descontoFinanceiroAplicado.setVrDesconto(UtilJdbc.getBigDecimal(resultSet, "vr_desconto"));
						// Only the allowance code is set, on the object returned by getVerba(),
						// which the new DescontoFinanceiroAplicado must already hold; the
						// allowance itself is not loaded here.
						descontoFinanceiroAplicado.getVerba().setCodigo(UtilJdbc.getInteger(resultSet, "cd_verba"));
						Integer codigoTipoDesconto = UtilJdbc.getInteger(resultSet, "cd_tipo_desconto");
						// The type is attached only when the LEFT JOIN found one. Its flag columns
						// must then be non-null, since equals is called on them, and only 'S' maps
						// to true.
						if (codigoTipoDesconto != null) {
							TipoItemPedidoDesconto tipo = new TipoItemPedidoDesconto();
							tipo.setCdTipoItemPedidoDesconto(codigoTipoDesconto);
							tipo.setDsTipoDesconto(resultSet.getString("ds_tipo_desconto"));
							tipo.setIdPendente(resultSet.getString("id_pendente").equals("S") ? true : false);
							tipo.setIdDescPadrao(resultSet.getString("id_desc_padrao").equals("S") ? true : false);
							tipo.setPrMaxDesconto(UtilJdbc.getBigDecimal(resultSet, "pr_max_desconto"));
							String cdTipoPedido = resultSet.getString("cd_tipo");
							// The order type is built only when the discount type has one, from
							// the second LEFT JOIN.
							if(cdTipoPedido != null) {
								TipoPedido tipoPedido = new TipoPedido(cdTipoPedido);

								tipoPedido.setDescTipo(resultSet.getString("ds_tipo"));
								tipoPedido.setIdTipoPedido(resultSet.getString("id_tipo_pedido"));
								tipoPedido.setIdNecessitaPai(resultSet.getString("id_necessita_pai"));

								tipo.setTipoPedido(tipoPedido);
							}
							descontoFinanceiroAplicado.setTipoItemPedidoDesconto(tipo);
						}
						descontosFinanceiros.add(Pair.getPair(nrItemPedido, descontoFinanceiroAplicado));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarDescontosFinanceirosPorPedido", sqlEx);
			}
			return descontosFinanceiros;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Busca as informações referentes à um tipo de desconto com o código informado.
	 *
	 * @param codigoTipoDesconto o código do tipo de desconto
	 * @return o tipo de desconto encontrado, ou null se não existir
	 */
	private TipoItemPedidoDesconto buscarTipoItemPedidoDescontoPorCodigo(Integer codigoTipoDesconto) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarTipoItemPedidoDescontoPorCodigo");

			String sql = " SELECT " +
					"   ds_tipo_desconto, " +
					"   id_pendente, " +
					"   id_desc_padrao, " +
					"   pr_max_desconto, " +
					"   cd_tipo_pedido " +
					" FROM tipo_item_pedido_desconto " +
					" WHERE cd_tipo_desconto = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				// The Integer code is unboxed and widened to long for the binding.
				ps.setLong(1, codigoTipoDesconto);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					// Only the first row is read. "S".equals tolerates NULL, so NULL flags become
					// false here, unlike the mappers that call equals on the column value.
					if (rs.next()) {
						TipoItemPedidoDesconto c = new TipoItemPedidoDesconto();
						c.setCdTipoItemPedidoDesconto(codigoTipoDesconto);
						c.setDsTipoDesconto(rs.getString("ds_tipo_desconto"));
						c.setIdPendente("S".equals(rs.getString("id_pendente")));
						c.setIdDescPadrao("S".equals(rs.getString("id_desc_padrao")));
						c.setPrMaxDesconto(UtilJdbc.getBigDecimal(rs, "pr_max_desconto"));
						// The order type is fetched in full through PedidoNgc when the column is
						// non-null, and left unset otherwise.
						Optional.ofNullable(rs.getString("cd_tipo_pedido"))
								.map(s -> PedidoNgc.getInstance().buscarTipoPedidoCompleto(s))
								.ifPresent(c::setTipoPedido);
						return c;
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarTipoItemPedidoDescontoPorCodigo", sqlEx);
			}
			// Reached when no row matches. buscarDescontosAplicaveisPorPedido turns this null into
			// an absent type.
			return null;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Returns one quartet per characteristic value stored for the order: item number,
	 * characteristic code, raw value and the characteristic's type id. The inner join with
	 * tipo_caracteristicas_produto drops values whose characteristic type is missing.
	 */
	@Override
	public ArrayList<QuartedDTO<Long, Integer, String, String>> buscarCaracteristicaValor(Long cdPedidoPalm) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarCaracteristicaValor");

			List<QuartedDTO<Long, Integer, String, String>> lista = new ArrayList<>();
			String sql = " SELECT " +
					"   cv.nr_item_pedido    AS [nr_item_pedido], " +
					"   cv.cd_caracteristica AS [cd_caracteristica], " +
					"   cv.vr_caracteristica AS [vr_caracteristica], " +
					"   tp.id_tipo           AS [id_tipo], " +
					"   CASE WHEN cva.id_elemento = cv.vr_caracteristica THEN ds_elemento " +
					"   ELSE cv.vr_caracteristica END AS [ds_elemento] " +
					" FROM caracteristicas_valor as cv " +
					" INNER JOIN tipo_caracteristicas_produto as tp ON cv.cd_caracteristica = tp.cd_caracteristica " +
					" LEFT JOIN conjunto_valores as cva ON tp.cd_conjunto_valores = cva.cd_conjunto AND cva.id_elemento = cv.vr_caracteristica " +
					" WHERE " +
					"   cv.cd_pedido_palm = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql)
			) {
				ps.setLong(1, cdPedidoPalm);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					while (rs.next()) {
						// setFirst to setFourth fill the positions in the order of the type
						// parameters Long, Integer, String, String.
						QuartedDTO<Long, Integer, String, String> count = new QuartedDTO<>();
						count.setFirst(rs.getLong("nr_item_pedido"));
						count.setSecond(rs.getInt("cd_caracteristica"));
						count.setThird(rs.getString("vr_caracteristica"));
						count.setFourth(rs.getString("id_tipo"));
						lista.add(count);
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarCaracteristicaValor", sqlEx);
			}
			return (ArrayList<QuartedDTO<Long, Integer, String, String>>)lista;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Pairs each characteristic value of the order with a CaracteristicaDTO holding the
	 * characteristic definition and a display text. ds_elemento is the element description from
	 * conjunto_valores when the stored value is an element of the characteristic's value set, and
	 * the raw value otherwise. For example, a stored value 'A' whose set has element 'A' described
	 * 'Alpha' gives 'Alpha', while a value with no matching element is shown as is.
	 */
	@Override
	public ArrayList<Pair<Long, CaracteristicaDTO>> buscarCaracteristicaProdutoPedido(Long cdPedidoPalm) {
		try {
			Log.v("preparando a consulta ", "ITEMPEDIDO > buscarCaracteristicaProdutoPedido");

			List<Pair<Long, CaracteristicaDTO>> caracteristicaProduto = new ArrayList<>();
			String sql = " SELECT " +
					"   nr_item_pedido              AS [nr_item_pedido], " +
					"   tcp.cd_caracteristica       AS [cd_caracteristica], " +
					"   id_tipo                     AS [id_tipo], " +
					"   ds_desc                     AS [ds_desc], " +
					"   icone_pacote                AS [icone_pacote], " +
					"   icone_nome                  AS [icone_nome], " +
					"   cd_conjunto_valores         AS [cd_conjunto_valores], " +
					"   valor_default               AS [valor_default], " +
					"   CASE WHEN cva.id_elemento = cv.vr_caracteristica THEN ds_elemento " +
					"   ELSE cv.vr_caracteristica END AS [ds_elemento] " +
					" FROM tipo_caracteristicas_produto tcp " +
					" INNER JOIN caracteristicas_valor cv ON tcp.cd_caracteristica = cv.cd_caracteristica " +
					" LEFT JOIN conjunto_valores as cva ON tcp.cd_conjunto_valores = cva.cd_conjunto AND cva.id_elemento = cv.vr_caracteristica " +
					" WHERE " +
					"   cv.cd_pedido_palm = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql)
			) {
				ps.setLong(1, cdPedidoPalm);
				try(
						ResultSet rs = ps.executeQuery()
				) {
					while (rs.next()) {
						// The id_tipo text is converted to a CaracteristicasDeProduto value before
						// the DTO is built, and the remaining arguments come straight from the
						// joined columns.
						CaracteristicaDTO caracteristica = new CaracteristicaDTO(
								rs.getInt("cd_caracteristica"),
								CaracteristicasDeProduto.getCaracteristica(rs.getString("id_tipo")),
								rs.getString("ds_desc"),
								rs.getString("icone_pacote"),
								rs.getString("icone_nome"),
								UtilJdbc.getInteger(rs, "cd_conjunto_valores"),
								rs.getString("valor_default"),
								rs.getString("ds_elemento")
						);
						caracteristicaProduto.add(new Pair(rs.getLong("nr_item_pedido"), caracteristica));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEMPEDIDO > buscarCaracteristicaProdutoPedido", sqlEx);
			}
			return (ArrayList<Pair<Long, CaracteristicaDTO>>)caracteristicaProduto;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Maps product codes to their cd_sequencial in lista_produto for one sales organisation and
	 * price table. The product codes are not bound as parameters but written into a WITH clause as
	 * literal rows.
	 */
	@Override
	public Function<Integer, Integer> buscarCodSequenciasFaixasPreco(List<Integer> codigosProdutos, OrganizacaoVenda orgVenda, TabelaPreco tabelaPreco) {
		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO > buscarCodSequenciasFaixasPreco");
			List<Pair<Integer, Integer>> codigosSequenciais = new ArrayList<>();
			// Duplicates are dropped before the codes are written, so [10, 20, 10] becomes '
			// SELECT 10 AS cd_produto  UNION ALL  SELECT 20 AS cd_produto ', a two-row table
			// joined with lista_produto.
			String unionProduto = codigosProdutos.stream().distinct().map(cd -> " SELECT " + cd + " AS cd_produto ").collect(Collectors.joining(" UNION ALL "));
			String sql = " WITH prod_org_tab AS ( " + unionProduto + " ) " +
					" SELECT " +
					"   lp.cd_produto, " +
					"   lp.cd_sequencial " +
					" FROM lista_produto lp " +
					" INNER JOIN prod_org_tab pot ON lp.cd_produto = pot.cd_produto AND lp.cd_org_venda = ? AND lp.cd_tab_preco = ? " +
					" ORDER BY lp.cd_produto ";
			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql)
			) {
				// Only these two placeholders exist, since the product codes are part of the SQL
				// text.
				ps.setString(1, orgVenda.getCdOrgVenda());
				ps.setInt(2, tabelaPreco.getCdTabPreco());
				try(
						ResultSet rs = ps.executeQuery()
				) {
					while (rs.next()) {
						// Rows arrive ordered by product code and are collected as product and
						// sequence pairs.
						codigosSequenciais.add(Pair.getPair(rs.getInt("cd_produto"), rs.getInt("cd_sequencial")));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEM PEDIDO > buscarCodSequenciasFaixasPreco", sqlEx);
			}
			// Pair.toInjectiveFunction turns the collected pairs into the returned lookup
			// function.
			return Pair.toInjectiveFunction(codigosSequenciais);
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Returns a lookup from sequence code to its price bands, taken from two sources:
	 * faixa_preco_produto, whose bands are all tagged 'BRL', and faixa_preco_moeda, whose bands
	 * carry their own currency. Each band keeps its minimum quantity, its minimum, suggested and
	 * maximum prices, and its Moeda.
	 */
	@Override
	public Function<Integer, List<FaixaPrecoProduto>> buscarFaixasPrecoPorCdSequenciais(ArrayList<Integer> cdSequenciais) {
		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO > buscarFaixasPrecoPorCdSequenciais");
			List<Pair<Integer, FaixaPrecoProduto>> faixasPreco = new ArrayList<>();
			// Sequence codes go into the SQL text made distinct, so a code listed twice returns each
			// of its price bands only once.
			String unionSequenciais = cdSequenciais.stream().distinct().map(cd -> " SELECT " + cd + " AS cd_sequencial ").collect(Collectors.joining(" UNION ALL "));
			// The final ORDER BY sorts all bands by qt_min_faixa across every sequence, so the
			// rows for one sequence also arrive in ascending minimum quantity. Ties, such as a
			// 'BRL' band and a foreign-currency band with the same minimum, have no set order. For
			// example, sequence 7 with bands at 1, 10 and 50 units is read as 1, 10, 50.
			String sql = " WITH sequenciais AS ( " + unionSequenciais + " ), _faixa_preco AS ( " +
					"   SELECT " +
					"       fpp.cd_sequencial AS cd_sequencial, " +
					"       qt_min_faixa      AS qt_min_faixa, " +
					"       'BRL'             AS ds_sigla_moeda, " +
					"       vr_preco_minimo   AS vr_preco_minimo, " +
					"       vr_preco_sugerido AS vr_preco_sugerido, " +
					"       vr_preco_maximo   AS vr_preco_maximo " +
					"   FROM faixa_preco_produto fpp " +
					"   INNER JOIN sequenciais s ON fpp.cd_sequencial = s.cd_sequencial " +
					"   UNION ALL " +
					"   SELECT " +
					"       fpm.cd_sequencial AS cd_sequencial, " +
					"       qt_min_faixa      AS qt_min_faixa, " +
					"       ds_sigla_moeda    AS ds_sigla_moeda, " +
					"       vr_preco_minimo   AS vr_preco_minimo, " +
					"       vr_preco_sugerido AS vr_preco_sugerido, " +
					"       vr_preco_maximo   AS vr_preco_maximo " +
					"   FROM faixa_preco_moeda fpm " +
					"   INNER JOIN sequenciais s ON fpm.cd_sequencial = s.cd_sequencial " +
					" ) " +
					" SELECT " +
					"   fpp.cd_sequencial     AS cd_sequencial, " +
					"   fpp.qt_min_faixa      AS qt_min_faixa, " +
					"   fpp.vr_preco_minimo   AS vr_preco_minimo, " +
					"   fpp.vr_preco_sugerido AS vr_preco_sugerido, " +
					"   fpp.vr_preco_maximo   AS vr_preco_maximo, " +
					"   fpp.ds_sigla_moeda    AS ds_sigla_moeda " +
					" FROM _faixa_preco fpp " +
					" ORDER BY fpp.qt_min_faixa ";
			// No parameters are bound, because the sequence codes are written into the SQL text.
			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql)
			) {
				try(
						ResultSet rs = ps.executeQuery()
				) {
					while (rs.next()) {
						// The sequence code is read once and used both on the band and as the key
						// of its pair.
						Integer cdSequencial = rs.getInt("cd_sequencial");
						FaixaPrecoProduto faixaPreco = new FaixaPrecoProduto();
						faixaPreco.setCdSequencial(cdSequencial);
						faixaPreco.setQtMinFaixa(UtilJdbc.getBigDecimal(rs, "qt_min_faixa"));
						faixaPreco.setVrPrecoMinimo(UtilJdbc.getBigDecimal(rs, "vr_preco_minimo"));
						faixaPreco.setVrPrecoSugerido(UtilJdbc.getBigDecimal(rs, "vr_preco_sugerido"));
						faixaPreco.setVrPrecoMaximo(UtilJdbc.getBigDecimal(rs, "vr_preco_maximo"));
						faixaPreco.setMoeda(Moeda.getMoedaFromSigla(rs.getString("ds_sigla_moeda")));
						faixasPreco.add(Pair.getPair(cdSequencial, faixaPreco));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEM PEDIDO > buscarFaixasPrecoPorCdSequenciais", sqlEx);
			}
			// FunctionUtils.toFunction builds the returned lookup from the pairs, using each
			// pair's key as the sequence code and its value as the band.
			return FunctionUtils.toFunction(faixasPreco.stream().collect(Collectors.toList()), Pair::getKey, Pair::getValue);
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Reads the quantity of every item of the order straight from item_pedido, with no joins, and
	 * pairs it with the item number.
	 */
	@Override
	public ArrayList<Pair<Long, BigDecimal>> buscarQtdsItensPedido(Long codigoPedido) {
		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO > buscarQtdsItensPedido");
			ArrayList<Pair<Long, BigDecimal>> quantidadesItemPedido = new ArrayList<>();
			String sql = " SELECT " +
					"   nr_item_pedido, " +
					"   qt_item " +
					" FROM item_pedido " +
					" WHERE " +
					"   cd_pedido_palm = ? ";
			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql)
			) {
				ps.setLong(1, codigoPedido);
				try(
						ResultSet rs = ps.executeQuery()
				) {
					while (rs.next()) {
						quantidadesItemPedido.add(Pair.getPair(rs.getLong("nr_item_pedido"), UtilJdbc.getBigDecimal(rs, "qt_item")));
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEM PEDIDO > buscarQtdsItensPedido", sqlEx);
			}
			return quantidadesItemPedido;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Lists the pending approval blocks of one item. The inner joins require the block to be
	 * related to the same order in tipo_bloc_pedido_rel and to have a row in tipo_bloc_pedido_sit,
	 * so pending rows that fail either join are left out.
	 */
	private ArrayList<TipoBlocPedidoRel> buscarPendenciasItemPedidoDTO(Long cdPedidoPalm, Long nrItemPedido) {
		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO RESUMO > buscarPendenciasItemPedidoDTO");

			ArrayList<TipoBlocPedidoRel> lista = new ArrayList<>();

			String sql = " SELECT " +
					"   ipp.id_status, " +
					"   ipp.cd_responsavel_aprovacao, " +
					"   ipp.dt_aprovacao, " +
					" 	tbprel.cd_tipo_bloc, " +
					"   tbpsi.ds_tipo_bloc " +
					" FROM item_pedido_pendente ipp " +
					" INNER JOIN tipo_bloc_pedido_rel tbprel ON ipp.cd_tipo_bloc = tbprel.cd_tipo_bloc AND ipp.cd_pedido_palm = tbprel.cd_pedido_palm " +
					" INNER JOIN tipo_bloc_pedido_sit tbpsi ON tbprel.cd_tipo_bloc = tbpsi.cd_tipo_bloc " +
					" WHERE " +
					"   ipp.cd_pedido_palm = ? AND ipp.nr_item_pedido = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql)
			) {
				ps.setLong(1, cdPedidoPalm);
				ps.setLong(2, nrItemPedido);
				try(
						ResultSet rs = ps.executeQuery()
				) {
					while (rs.next()) {
						TipoBlocPedidoRel count = new TipoBlocPedidoRel();
						// The order code is stored as text, converted from the Long argument.
						count.setCdPedidoPalm(String.valueOf(cdPedidoPalm));
						count.setIdStatus(rs.getString("id_status"));
						// The approver gets only its code, with a null second argument. Approver
						// and approval date are set only when their columns are non-null, and the
						// date text is parsed with the YMD format into a Time.
						Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_responsavel_aprovacao")).map(v -> new UsuarioSistema(v, null)).ifPresent(count::setUsuario);
						Optional.ofNullable(rs.getString("dt_aprovacao")).map(v -> new Time(v, DateFormat.YMD)).ifPresent(count::setDtAprovacao);
						// getInt is enough here because the inner joins guarantee a block code on
						// every row.
						count.setBlocPedidoSit(new TipoBlocPedidoSit(rs.getInt("cd_tipo_bloc"), rs.getString("ds_tipo_bloc")));
						lista.add(count);
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEM PEDIDO RESUMO > buscarPendenciasItemPedidoDTO", sqlEx);
			}
			return lista;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Loads one lot by code, reading only its description and dt_fim, and returns null when no lot
	 * has that code. dt_fim becomes the lot's validity date, parsed with the YMD format.
	 */
	private Lote buscarLotePorCodigo(Integer cdLote) {
		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO > buscarLotePorCodigo");

			String sql = " SELECT " +
					"   ds_lote, " +
					"   dt_fim " +
					" FROM lote " +
					" WHERE cd_lote = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				ps.setInt(1, cdLote);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					// Only the first matching row is read.
					if (rs.next()) {
						Lote l = new Lote(cdLote);
						l.setDsLote(rs.getString("ds_lote"));
						l.setDtValidade(Toolbox.getIfNotNull(rs.getString("dt_fim"), e -> new Date(e, DateFormat.YMD)));
						return l;
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEM PEDIDO > buscarLotePorCodigo", sqlEx);
			}
			return null;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}

	/**
	 * Loads unit cdUnidade as it applies to product cdProduto, with its parent, description and
	 * conversion factor. Returns null when either the unit or the product is not found.
	 */
	private UnidadeBase buscarUnidadeBasePorProduto(Integer cdProduto, Integer cdUnidade) {
		try {
			Log.v("preparando a consulta ", "ITEM PEDIDO > buscarUnidadeBasePorProduto");

			// The product join has no condition on the unit, so it only requires the product to
			// exist. Because the WHERE clause fixes ub.cd_unidade, any returned row takes the
			// unit's own description and its conversion for this product, or 0 when
			// unidade_conversao has no row for the pair.
			String sql = " SELECT " +
					"   ub.cd_unidade_pai                       AS [cd_unidade_pai], " +
					"   CASE " +
					"       WHEN ub.cd_unidade IS NOT NULL THEN ub.ds_unidade " +
					"       ELSE ltrim(rtrim(pr.ds_unidade_base)) " +
					"   END                                     AS [ds_unidade_base], " +
					"   CASE " +
					"       WHEN ub.cd_unidade IS NOT NULL THEN COALESCE(uc.qt_conversao, 0) " +
					"       ELSE 1 " +
					"   END                                     AS [qt_conversao] " +
					" FROM unidade_base ub " +
					" INNER JOIN (SELECT cd_produto, ds_unidade_base FROM produto) pr ON pr.cd_produto = ? " +
					" LEFT JOIN unidade_conversao uc ON uc.cd_unidade = ub.cd_unidade AND uc.cd_produto = pr.cd_produto " +
					" WHERE ub.cd_unidade = ? ";

			try(
					Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
					PreparedStatement ps = conn.prepareStatement(sql);
			) {
				// The product code is bound first because its placeholder is in the join, before
				// the unit placeholder in the WHERE clause.
				ps.setInt(1, cdProduto);
				ps.setInt(2, cdUnidade);
				try(
						ResultSet rs = ps.executeQuery();
				) {
					if (rs.next()) {
						UnidadeBase u = new UnidadeBase();
						u.setCdUnidade(cdUnidade);
						// A NULL parent reads as 0 through getInt and is left unset, the same as a
						// parent coded 0.
						if (rs.getInt("cd_unidade_pai") != 0) {
							u.setCdUnidadePai(rs.getInt("cd_unidade_pai"));
						}
						u.setDsUnidade(rs.getString("ds_unidade_base"));
						// The factor is read as text and parsed into a BigDecimal, so a unit that
						// converts at 12 gets 12, and one without a conversion row gets 0.
						u.setQtConversao(new BigDecimal(rs.getString("qt_conversao")));
						return u;
					}
				}
			} catch (SQLException sqlEx) {
				throw new SQLRuntimeException("ITEM PEDIDO > buscarUnidadeBasePorProduto", sqlEx);
			}
			return null;
		} catch (SQLRuntimeException sqlRun) {
			throw sqlRun;
		}
	}
}
