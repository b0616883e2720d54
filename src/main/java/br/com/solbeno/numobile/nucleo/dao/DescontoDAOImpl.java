/*
 * Loads discount data for order items from the local SQLite database through three read-only
 * queries. The two item-level methods turn the items into an inline table of item numbers and
 * product codes, join it with the discount tables, and fill the order-level filters from named
 * parameters bound from the first item's order. The third method looks up one discount type by its
 * code. Each call opens its own connection, statement and result set in try-with-resources, so
 * nothing is shared between calls. Any SQLException leaves as an SQLRuntimeException tagged with
 * the method's label.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.DescontoNegociado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.DescontoHierarquiaDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.DescontoTipo;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IDescontoMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;

import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.MutableTriple;

/**
 * Holds no fields and builds every SQL string inside the method, so one instance can serve any
 * number of calls.
 */
public class DescontoDAOImpl implements IDescontoMDAO
{
	/**
	 * Returns, for each item reached by at least one active negotiated discount rule, the item
	 * number paired with the single discount whose ordem is lowest. Items that no rule reaches get
	 * no pair. The list must hold at least one item, because the order-level filters come from the
	 * first item's order, and the same filters are applied to every item.
	 */
	@Override
	public ArrayList<Pair<Long, DescontoNegociado>> buscarDescontoNegociadoPorItensPedido(
		List<ItemPedido> itensPedido)
	{
		Log.v("preparando a consulta ", "DESCONTO > buscarDescontoNegociadoPorItensPedido");

		// The client, client group, sales org, price table and channel bound below all come from
		// this order. An empty list fails here with IndexOutOfBoundsException.
		Pedido pedido = itensPedido.get(0).getPedido();

		//"target" de cada linha: Triple.of("nr_item_pedido", "ordem_delta_desconto", pair.of("desc_padrao", "desc_adicional"))
		ArrayList<MutableTriple<Long, Integer, DescontoNegociado>> listaDescontos = new ArrayList<>();

		// Builds one inline row per item. For example, items 1 and 2 with products 10 and 20 give
		// "SELECT 1 AS nr_item_pedido, 10 AS cd_produto UNION ALL SELECT 2 ..., 20 ...". The
		// values are written into the SQL text, not bound.
		String cSelect = itensPedido.stream()
			.map(itemPedido -> " SELECT " + itemPedido.getNrItemPedidoNu()
				+ " AS nr_item_pedido, "
				+ itemPedido.getProduto().getCdProduto()
				+ " AS cd_produto "
			)
			.collect(Collectors.joining(" UNION ALL "));

		// Each rule gets a mask, bin, of the filters it sets: product 1, family 2, client 4,
		// client group 8, price table 16, sales org 32 and channel 64. A rule naming product and
		// client therefore has bin 5. hierarquia_desc_negociado maps each mask through cd_binario
		// to an ordem, and a mask it does not list gets 15000, so it ranks after any listed lower
		// order. A null filter column in a rule matches any order value. Only rules with ativo = 1
		// whose end date is today or later, or unset, are read.
		String SELECT_DESC_NEGOCIADO = " WITH itens_pedido_pr AS ( "
			+ cSelect
			+ " )"
			+ ", produtos_itens AS ("
			+ "    SELECT"
			+ "        nr_item_pedido,"
			+ "        p.cd_produto,"
			+ "        cd_familia"
			+ "    FROM produto p"
			+ "    INNER JOIN itens_pedido_pr ip ON p.cd_produto = ip.cd_produto"
			+ " )"
			+ ", inf_pedido AS ("
			// TODO - verificar de onde vem o pedido que é referenciado via bind parameters na query abaixo
			+ "    SELECT"
			+ "        :cliente.key              AS cd_cliente,"
			+ "        :cliente.grupoCliente.key AS cd_grupo_cliente,"
			+ "        :orgVenda.key             AS cd_org_venda,"
			+ "        :tabPreco.key             AS cd_tab_preco,"
			+ "        :canalVenda.key           AS cd_canal_venda"
			+ " )"
			+ ", desconto_negociado_bin AS ("
			+ "    SELECT"
			+ "        cd_desconto_negociado,"
			+ "        d.cd_produto,"
			+ "        cd_familia_produto,"
			+ "        cd_cliente,"
			+ "        cd_grupo_cliente,"
			+ "        cd_tab_preco,"
			+ "        cd_org_venda,"
			+ "        cd_canal_venda,"
			+ "        desc_padrao,"
			+ "        desc_adicional,"
			+ "        dt_inicio_vigencia,"
			+ "        dt_fim_vigencia,"
			+ "        cd_usuario,"
			+ "        ativo,"
			+ "        CASE"
			+ "            WHEN d.cd_produto IS NULL THEN 0"
			+ "            ELSE 1"
			+ "        END +"
			+ "        CASE"
			+ "            WHEN cd_familia_produto IS NULL THEN 0"
			+ "            ELSE 2"
			+ "        END +"
			+ "        CASE"
			+ "            WHEN cd_cliente IS NULL THEN 0"
			+ "            ELSE 4"
			+ "        END +"
			+ "        CASE"
			+ "            WHEN cd_grupo_cliente IS NULL THEN 0"
			+ "            ELSE 8"
			+ "        END +"
			+ "        CASE"
			+ "            WHEN cd_tab_preco IS NULL THEN 0"
			+ "            ELSE 16"
			+ "        END +"
			+ "        CASE"
			+ "            WHEN cd_org_venda IS NULL THEN 0"
			+ "            ELSE 32"
			+ "        END +"
			+ "        CASE"
			+ "            WHEN cd_canal_venda IS NULL THEN 0"
			+ "            ELSE 64"
			+ "        END AS bin"
			+ "    FROM desconto_negociado d"
			+ "    WHERE"
			+ "        ativo = 1 AND (dt_fim_vigencia >= date('now') OR dt_fim_vigencia IS NULL) "
			+ "  ), ordem_delta_desconto AS ("
			+ "    SELECT"
			+ "        IFNULL(hdn.cd_ordem, 15000) AS ordem,"
			+ "        0                           AS delta,"
			+ "        cd_desconto_negociado,"
			+ "        d.cd_produto,"
			+ "        ip.nr_item_pedido,"
			+ "        cd_familia_produto,"
			+ "        d.cd_cliente,"
			+ "        d.cd_grupo_cliente,"
			+ "        d.cd_tab_preco,"
			+ "        d.cd_org_venda,"
			+ "        d.cd_canal_venda,"
			+ "        desc_padrao,"
			+ "        desc_adicional,"
			+ "        dt_inicio_vigencia,"
			+ "        dt_fim_vigencia,"
			+ "        cd_usuario,"
			+ "        ativo"
			+ "    FROM desconto_negociado_bin d"
			+ "    INNER JOIN produtos_itens ip ON (d.cd_produto = ip.cd_produto OR d.cd_produto IS NULL)"
			+ "    INNER JOIN inf_pedido ifp ON ( (d.cd_cliente = ifp.cd_cliente OR d.cd_cliente IS NULL) AND "
			+ "                                    (d.cd_grupo_cliente = ifp.cd_grupo_cliente OR d.cd_grupo_cliente IS NULL) AND "
			+ "                                    (d.cd_org_venda = ifp.cd_org_venda OR d.cd_org_venda IS NULL) AND "
			+ "                                    (d.cd_tab_preco = ifp.cd_tab_preco OR d.cd_tab_preco IS NULL) AND "
			+ "                                    (d.cd_canal_venda = ifp.cd_canal_venda OR d.cd_canal_venda IS NULL) "
			+ "                                 )"
			+ "    LEFT JOIN hierarquia_desc_negociado hdn ON hdn.cd_binario = d.bin"
			+ "    WHERE cd_familia_produto IS NULL"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        IFNULL(hdn.cd_ordem, 15000) AS ordem,"
			+ "        h.nivel_familia             AS delta,"
			+ "        cd_desconto_negociado,"
			+ "        d.cd_produto,"
			+ "        ip.nr_item_pedido,"
			+ "        cd_familia_produto,"
			+ "        d.cd_cliente,"
			+ "        d.cd_grupo_cliente,"
			+ "        d.cd_tab_preco,"
			+ "        d.cd_org_venda,"
			+ "        d.cd_canal_venda,"
			+ "        desc_padrao,"
			+ "        desc_adicional,"
			+ "        dt_inicio_vigencia,"
			+ "        dt_fim_vigencia,"
			+ "        cd_usuario,"
			+ "        ativo"
			+ "    FROM desconto_negociado_bin d"
			+ "    INNER JOIN view_familia_raiz h  ON d.cd_familia_produto = h.cd_familia_raiz"
			+ "    INNER JOIN produtos_itens ip ON (h.cd_familia = ip.cd_familia)"
			+ "    INNER JOIN inf_pedido ifp ON ( (d.cd_cliente = ifp.cd_cliente OR d.cd_cliente IS NULL) AND "
			+ "                                    (d.cd_grupo_cliente = ifp.cd_grupo_cliente OR d.cd_grupo_cliente IS NULL) AND "
			+ "                                    (d.cd_org_venda = ifp.cd_org_venda OR d.cd_org_venda IS NULL) AND "
			+ "                                    (d.cd_tab_preco = ifp.cd_tab_preco OR d.cd_tab_preco IS NULL) AND "
			+ "                                    (d.cd_canal_venda = ifp.cd_canal_venda OR d.cd_canal_venda IS NULL) "
			+ "                                 ) "
			+ "    LEFT JOIN hierarquia_desc_negociado hdn ON hdn.cd_binario = d.bin"
			+ "    WHERE d.cd_produto IS NULL"
			+ "  )"
			+ "  SELECT"
			+ "    nr_item_pedido,"
			+ "    ordem,"
			+ "    desc_padrao,"
			+ "    desc_adicional"
			+ "  FROM ordem_delta_desconto odd ORDER BY ordem, delta ";

		//TODO Rever tratamento de NullPointerException

		try (
			Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
			PstmtNamedSugar pstmtDescNegociado = new PstmtNamedSugar(SELECT_DESC_NEGOCIADO,
				connection).prepareParams(pedido);
			ResultSet rsDescNegociado = pstmtDescNegociado.getStatement().executeQuery())
		{
			// Each row pairs one rule with one item it reaches, through one of two branches. The
			// product branch takes rules with no family, tied to the item's product, or to every
			// item when the rule's product is null. The family branch takes rules with no product
			// and reaches items whose family descends from the rule's root family in
			// view_familia_raiz, with delta set to nivel_familia. A rule that sets both product
			// and family is taken by neither branch. Rows arrive ordered by ordem, then delta.
			while (rsDescNegociado.next())
			{
				DescontoNegociado descontoNegociado = new DescontoNegociado();

				// The final SELECT returns only these two percentages besides item and ordem, so
				// the entity carries no rule code, filters or dates.
				descontoNegociado.setDescontoPadrao(UtilJdbc.getBigDecimal(rsDescNegociado, "desc_padrao"));
				descontoNegociado.setDescontoAdicional(UtilJdbc.getBigDecimal(rsDescNegociado, "desc_adicional"));

				// The triple keeps item number, ordem and discount, so the stream after the loop
				// can group rows by item and keep the lowest ordem in each group. For example,
				// item 1 with rows at ordem 3 and 15000 keeps the one at 3. The order of the
				// returned pairs follows the grouping map, not the query.
				listaDescontos.add(MutableTriple.of(rsDescNegociado.getLong("nr_item_pedido"),
					rsDescNegociado.getInt("ordem"), descontoNegociado
				));
			}

		}
		catch (SQLException sqle)
		{
			// The method declares no checked exceptions, so the SQLException is wrapped in this
			// runtime exception with the method label. The resources are already closed when it is
			// thrown.
			throw new SQLRuntimeException("DESCONTO > buscarDescontoNegociadoPorItensPedido", sqle);
		}

		// para cada item, fica o desconto de menor ordem
		return listaDescontos.stream()
			.collect(Collectors.groupingBy(triple -> triple.getLeft()))
			.entrySet().stream()
			.map(entry -> Pair.getPair(entry.getKey(),
				entry.getValue().stream()
					.min((triple1, triple2) -> triple1.getMiddle() - triple2.getMiddle())
					.map(triple -> triple.getRight())
					.orElse(null)))
			.collect(Collectors.toCollection(() -> new ArrayList<>()));
	}

	/**
	 * Returns every hierarchy discount found for each item rather than one per item, as pairs of
	 * item number and DTO sorted by item number and then by order. It has the same precondition as
	 * the negotiated lookup: a non-empty list whose first item carries the order.
	 */
	@Override
	public ArrayList<Pair<Long, DescontoHierarquiaDTO>> buscarDescontoHierarquiaPorItemPedido(
		List<ItemPedido> itensPedido)
	{
		Log.v("preparando a consulta ", "DESCONTO > buscarDescontoHierarquiaPorItemPedido");

		// The client code, sales org, freight type, seller and price table bound into inf_pedido
		// are read from this order.
		Pedido pedido = itensPedido.get(0).getPedido();

		//nr_item_pedido, desc_hierarquia_desconto_tp, desc_hierarquia_pr_desc_parc, desc_hierarquia_ordem
		ArrayList<Pair<Long, DescontoHierarquiaDTO>> listaDescontos = new ArrayList<>();

		// Builds the same inline table as the negotiated lookup, plus the item's lote code. If the
		// helper yields null for an item without a lote, string concatenation writes null, which
		// SQL reads as NULL, so the lot branches skip that item.
		String cSelect = itensPedido.stream()
			.map(itemPedido -> " SELECT " + itemPedido.getNrItemPedidoNu()
				+ " AS nr_item_pedido, "
				+ itemPedido.getProduto().getCdProduto()
				+ " AS cd_produto, "
				+ Toolbox.getIfNotNull(itemPedido.getLote(), lote -> lote.getCdLote())
				+ " AS cd_lote ")
			.collect(Collectors.joining(" UNION ALL "));

		// Each UNION ALL branch labels its rows with a hierarchy name and a default cd_sequencia,
		// which is NULL in several branches. inf_pedido reads the client row by the bound client
		// code. If that client is absent, inf_pedido is empty, and only the supplier, product, lot
		// and family branches, which do not join it, can yield rows. Supplier branches keep only
		// suppliers with id_bloqueado 'N'. For client-product rules, pr_max_desc is used when it
		// is above zero: max 5 and partial 3 give 5, while max 0 gives 3.
		String SELECT_DESCOBJT_HIER = " WITH itens_pedido_pr AS ( "
			+ cSelect
			+ " )"
			+ ", produtos_itens AS ("
			+ "    SELECT"
			+ "        nr_item_pedido,"
			+ "        p.cd_produto,"
			+ "        cd_fornecedor,"
			+ "        cd_familia,"
			+ "        cd_lote"
			+ "    FROM produto p"
			+ "    INNER JOIN itens_pedido_pr ip ON p.cd_produto = ip.cd_produto"
			+ "  ), inf_pedido AS ("
			// TODO - verificar de onde vem o pedido que é referenciado via bind parameters na query abaixo
			+ "    SELECT"
			+ "        cd_cliente,"
			+ "        nm_estado,"
			+ "        ds_situacao            AS ds_situacao_cliente,"
			+ "        :orgVenda.cdOrgVenda   AS cd_org_venda,"
			+ "        :tipoFrete.idTipoFrete AS id_tipo_frete,"
			+ "        :vendedor.cdVendedor   AS cd_vendedor,"
			+ "        :tabPreco.cdTabPreco   AS cd_tab_preco"
			+ "    FROM cliente"
			+ "    WHERE cd_cliente = :cliente.cdCliente"
			+ "  ), descontos_hierarquia_itens AS ("
			+ "    SELECT"
			+ "        'FINDDESCONTOFORNECEDOR'  AS ds_hierarquia,"
			+ "        nr_item_pedido,"
			+ "        pr_desc_parc,"
			+ "        6                         AS cd_sequencia"
			+ "    FROM produtos_itens p"
			+ "    INNER JOIN desconto_fornecedor dc ON dc.cd_fornecedor = p.cd_fornecedor"
			+ "    INNER JOIN fornecedor f ON f.cd_fornecedor = p.cd_fornecedor"
			+ "    WHERE"
			+ "        f.id_bloqueado = 'N'"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOCLIENTEFORNECEDOR'  AS ds_hierarquia,"
			+ "        nr_item_pedido,"
			+ "        pr_desc_parc,"
			+ "        4                                AS cd_sequencia"
			+ "    FROM produtos_itens p"
			+ "    INNER JOIN desconto_cliente_fornecedor dc ON dc.cd_fornecedor = p.cd_fornecedor"
			+ "    INNER JOIN fornecedor f ON f.cd_fornecedor = p.cd_fornecedor"
			+ "    INNER JOIN inf_pedido c ON c.cd_cliente = dc.cd_cliente"
			+ "    WHERE"
			+ "        f.id_bloqueado = 'N' AND c.ds_situacao_cliente IS NULL"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOCLIENTEPRODUTO'   AS ds_hierarquia,"
			+ "        nr_item_pedido,"
			+ "        CASE"
			+ "            WHEN pr_max_desc > 0 THEN pr_max_desc"
			+ "            ELSE pr_desc_parc"
			+ "        END			                      AS pr_desc_parc,"
			+ "        3                             AS cd_sequencia"
			+ "    FROM desconto_cliente_produto dcp"
			+ "    INNER JOIN inf_pedido c ON c.cd_cliente = dcp.cd_cliente"
			+ "    INNER JOIN produtos_itens ippr ON dcp.cd_produto = ippr.cd_produto"
			+ "    WHERE"
			+ "        c.ds_situacao_cliente IS NULL"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOCLIENTEPRODUTOFRETE' AS ds_hierarquia,"
			+ "        nr_item_pedido,"
			+ "        dcpf.pr_desconto                  AS pr_desc_parc,"
			+ "        NULL                              AS cd_sequencia"
			+ "    FROM desconto_cliente_produto_frete dcpf"
			+ "    INNER JOIN inf_pedido ifp ON dcpf.cd_org_venda = ifp.cd_org_venda"
			+ "                                AND dcpf.cd_cliente = ifp.cd_cliente"
			+ "                                AND dcpf.id_tipo_frete = ifp.id_tipo_frete"
			+ "    INNER JOIN produtos_itens ippr ON dcpf.cd_produto = ippr.cd_produto"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOGRUPOCLIENTEVENDEDOR' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        d.pr_max_desc                      AS pr_desc_parc,"
			+ "        NULL                               AS cd_sequencia"
			+ "    FROM desconto_grupo_cliente_vendedor d"
			+ "    CROSS JOIN produtos_itens ippr"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_vendedor = ifp.cd_vendedor"
			+ "    INNER JOIN lista_grupo_cliente l ON d.cd_grupo_cliente = l.cd_grupo_cliente AND l.cd_cliente = ifp.cd_cliente"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOGRUPOCLIENTEPRODUTO' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        d.pr_max_desc                     AS pr_desc_parc,"
			+ "        NULL                              AS cd_sequencia"
			+ "    FROM desconto_grupo_cliente_produto d"
			+ "    INNER JOIN lista_grupo_cliente l ON d.cd_grupo_cliente = l.cd_grupo_cliente"
			+ "    INNER JOIN inf_pedido ifp ON l.cd_cliente = ifp.cd_cliente"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_produto = ippr.cd_produto"
			+ "    WHERE"
			+ "        (d.cd_uf = ifp.nm_estado OR d.cd_uf = '**')"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOCLIENTEFAMILIA' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        d.pr_max_desc                AS pr_desc_parc,"
			+ "        NULL                         AS cd_sequencia"
			+ "    FROM desconto_cliente_familia d"
			+ "    INNER JOIN familia_produto f ON d.cd_familia = f.cd_familia"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_cliente = ifp.cd_cliente"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_familia = ippr.cd_familia"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOGRUPOCLIENTEFAMILIA' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        d.pr_max_desc                     AS pr_desc_parc,"
			+ "        NULL                              AS cd_sequencia"
			+ "    FROM desconto_grupo_cliente_familia d"
			+ "    INNER JOIN lista_grupo_cliente l ON d.cd_grupo_cliente = l.cd_grupo_cliente"
			+ "    INNER JOIN familia_produto f ON d.cd_familia = f.cd_familia"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_familia = ippr.cd_familia"
			+ "    INNER JOIN inf_pedido ifp ON l.cd_cliente = ifp.cd_cliente"
			+ "    WHERE (d.cd_uf = ifp.nm_estado OR d.cd_uf = '**')"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOVENDEDORFAMILIA'  AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        d.pr_max_desc                  AS pr_desc_parc,"
			+ "        NULL                           AS cd_sequencia"
			+ "    FROM desconto_vendedor_familia d"
			+ "    INNER JOIN familia_produto f ON d.cd_familia = f.cd_familia"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_vendedor = ifp.cd_vendedor"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_familia = ippr.cd_familia"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOCLIENTE' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_max_desc           AS pr_desc_parc,"
			+ "        5                     AS cd_sequencia"
			+ "    FROM desconto_cliente d"
			+ "    CROSS JOIN produtos_itens ippr"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_cliente = ifp.cd_cliente"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOPRODUTO' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_max_desc           AS pr_desc_parc,"
			+ "        8                     AS cd_sequencia"
			+ "    FROM desconto_produto d"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_produto = ippr.cd_produto"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOLOTE'     AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_desconto            AS pr_desc_parc,"
			+ "        2                      AS cd_sequencia"
			+ "    FROM desconto_lote d"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_lote = ippr.cd_lote"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOLOTEORGVENDATABPRECO' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_desconto                        AS pr_desc_parc,"
			+ "        1                                  AS cd_sequencia"
			+ "    FROM desconto_lote_ov_tp d"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_org_venda = ifp.cd_org_venda and d.cd_tab_preco = ifp.cd_tab_preco"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_lote = ippr.cd_lote"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOGRUPOCLIENTE' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        d.pr_max_desc              AS pr_desc_parc,"
			+ "        9                          AS cd_sequencia"
			+ "    FROM desconto_grupo_cliente d"
			+ "    CROSS JOIN produtos_itens ippr"
			+ "    INNER JOIN lista_grupo_cliente l ON d.cd_grupo_cliente = l.cd_grupo_cliente"
			+ "    INNER JOIN inf_pedido ifp ON l.cd_cliente = ifp.cd_cliente"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOVENDEDORPRODUTO' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_max_desc                   AS pr_desc_parc,"
			+ "        NULL                          AS cd_sequencia"
			+ "    FROM desconto_vendedor_produto d"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_vendedor = ifp.cd_vendedor"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_produto = ippr.cd_produto"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOUFPRODUTO' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_max_desc             AS pr_desc_parc,"
			+ "        NULL                    AS cd_sequencia"
			+ "    FROM desconto_uf_produto d"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_uf = ifp.nm_estado"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_produto = ippr.cd_produto"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOORGPRODUTO' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_desconto              AS pr_desc_parc,"
			+ "        7                        AS cd_sequencia"
			+ "    FROM desconto_org_produto d"
			+ "    INNER JOIN inf_pedido ifp ON d.cd_org_venda = ifp.cd_org_venda"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_produto = ippr.cd_produto"
			+ "    UNION ALL"
			+ "    SELECT"
			+ "        'FINDDESCONTOFAMILIA' AS ds_hierarquia,"
			+ "        ippr.nr_item_pedido,"
			+ "        pr_max_desc           AS pr_desc_parc,"
			+ "        NULL                  AS cd_sequencia"
			+ "    FROM desconto_familia d"
			+ "    INNER JOIN familia_produto f ON d.cd_familia = f.cd_familia"
			+ "    INNER JOIN produtos_itens ippr ON d.cd_familia = ippr.cd_familia"
			+ "  )"
			+ "  SELECT"
			+ "    d.nr_item_pedido                          AS [nr_item_pedido],"
			+ "    UPPER(d.ds_hierarquia)                    AS [desc_hierarquia_desconto_tp],"
			+ "    pr_desc_parc                              AS [desc_hierarquia_pr_desc_parc],"
			+ "    IFNULL(dh.cd_sequencia, d.cd_sequencia)   AS [desc_hierarquia_ordem]"
			+ "  FROM descontos_hierarquia_itens d"
			+ "  LEFT JOIN desconto_hierarquia dh ON UPPER(d.ds_hierarquia) = UPPER(dh.ds_hierarquia)"
			+ "  WHERE"
			+ "    (dh.ds_hierarquia IS NOT NULL) OR"
			+ "    ("
			+ "        NOT EXISTS (SELECT 1 FROM desconto_hierarquia LIMIT 1)"
			+ "        AND UPPER(d.ds_hierarquia) IN ("
			+ "            'FINDDESCONTOLOTEORGVENDATABPRECO', 'FINDDESCONTOLOTE', 'FINDDESCONTOCLIENTEPRODUTO',"
			+ "            'FINDDESCONTOCLIENTEFORNECEDOR', 'FINDDESCONTOCLIENTE', 'FINDDESCONTOFORNECEDOR',"
			+ "            'FINDDESCONTOORGPRODUTO', 'FINDDESCONTOPRODUTO', 'FINDDESCONTOGRUPOCLIENTE', 'FINDDESCONTOCLIENTEPRODUTOFRETE'"
			+ "    )"
			+ "  )"
			+ "  ORDER BY"
			+ "    d.nr_item_pedido, IFNULL(dh.cd_sequencia, d.cd_sequencia)"
			;

		//TODO Rever tratamento de NullPointerException

		try (
			Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
			PstmtNamedSugar pstmtDescHier = new PstmtNamedSugar(SELECT_DESCOBJT_HIER,
				connection).prepareParams(pedido);
			ResultSet rsDescHier = pstmtDescHier.getStatement().executeQuery())
		{
			// The final SELECT keeps a row only when its upper-cased name is listed in
			// desconto_hierarquia, whose cd_sequencia then replaces the branch default unless it
			// is null. When that table is empty, only ten fixed names are kept, with their branch
			// defaults: 1 to 9, and NULL for the freight one. SQLite sorts NULL before numbers, so
			// rows with no order come first within their item.
			while (rsDescHier.next())
			{
				DescontoHierarquiaDTO dto = new DescontoHierarquiaDTO();
				// The name was upper-cased in SQL before DescontoTipo.getFromFind maps it to the
				// enum.
				dto.setDescontoTipo(DescontoTipo.getFromFind(rsDescHier.getString("desc_hierarquia_desconto_tp")));
				dto.setPrDescParc(UtilJdbc.getBigDecimal(rsDescHier, "desc_hierarquia_pr_desc_parc"));
				// The order is NULL in SQL when neither the hierarchy table nor the branch
				// supplies one.
				dto.setOrdem(UtilJdbc.getInteger(rsDescHier, "desc_hierarquia_ordem"));

				// There is no reduction here: an item may get several pairs, one per matching
				// branch row, kept in query order for the caller.
				listaDescontos.add(Pair.getPair(rsDescHier.getLong("nr_item_pedido"), dto));

			}

		}
		catch (SQLException sqle)
		{
			// This wraps the SQLException in the runtime exception the interface signature allows,
			// after all resources are closed.
			throw new SQLRuntimeException("DESCONTO > buscarDescontoHierarquiaPorItemPedido", sqle);
		}

		// The list is empty when no branch matched any item.
		return listaDescontos;
	}

	/**
	 * Looks up one discount type by code together with its linked order movement type. Returns
	 * null when no row has that code.
	 */
	@Override
	public TipoItemPedidoDesconto buscarTipoDescontoPedido(Integer cdTipoDesconto)
	{
		Log.v("preparando a consulta ", "DESCONTO > buscarTipoDescontoPedido");

		// The LEFT JOIN keeps the discount type even without a matching movement type. In that
		// case the cd_tipo to id_necessita_pai columns are null, and the TipoPedido built below
		// holds nulls.
		String SELECT = " SELECT "
			+ "    tid.cd_tipo_desconto AS [cd_tipo_desconto],"
			+ "    tid.ds_tipo_desconto AS [ds_tipo_desconto],"
			+ "    tid.id_pendente      AS [id_pendente],"
			+ "    tid.id_desc_padrao   AS [id_desc_padrao],"
			+ "    tid.pr_max_desconto  AS [pr_max_desconto],"
			+ "    tmp.cd_tipo          AS [cd_tipo],"
			+ "    tmp.ds_tipo          AS [ds_tipo],"
			+ "    tmp.id_tipo_pedido   AS [id_tipo_pedido],"
			+ "    tmp.id_necessita_pai AS [id_necessita_pai]"
			+ " FROM tipo_item_pedido_desconto tid "
			+ " LEFT JOIN tipo_movimento_pedido tmp ON tid.cd_tipo_pedido = tmp.cd_tipo "
			+ " WHERE tid.cd_tipo_desconto = :cdTipoDesconto ";

		TipoItemPedidoDesconto tipoItemPedidoDesconto;
		// The code is bound to :cdTipoDesconto through a one-entry map. Guava's ImmutableMap
		// rejects null values, so a null code fails at build() with NullPointerException.
		try (
			Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
			PstmtNamedSugar pstmtTipoPedido = new PstmtNamedSugar(SELECT,
				connection)
				.prepareParams(ImmutableMap.<String, Object>builder()
					.put("cdTipoDesconto", cdTipoDesconto)
					.build());
			ResultSet rsTipoPedido = pstmtTipoPedido.getStatement().executeQuery();)
		{

			// para achar apenas um, nao precisamos percorrer com o Next - so se quisessemos capturar o Count
			if (rsTipoPedido.next())
			{
				// Only the first returned row is read.
				tipoItemPedidoDesconto = new TipoItemPedidoDesconto();
				tipoItemPedidoDesconto.setCdTipoItemPedidoDesconto(rsTipoPedido.getInt("cd_tipo_desconto"));
				tipoItemPedidoDesconto.setDsTipoDesconto(rsTipoPedido.getString("ds_tipo_desconto"));
				// The flags are stored as text, and only exactly "S" gives true, so "N", "s" or
				// NULL give false.
				tipoItemPedidoDesconto.setIdPendente("S".equals(rsTipoPedido.getString("id_pendente")));
				tipoItemPedidoDesconto.setIdDescPadrao("S".equals(rsTipoPedido.getString("id_desc_padrao")));
				tipoItemPedidoDesconto.setPrMaxDesconto(UtilJdbc.getBigDecimal(rsTipoPedido, "pr_max_desconto"));

				TipoPedido tipoPedido = new TipoPedido();
				tipoPedido.setCodTipo(rsTipoPedido.getString("cd_tipo"));
				tipoPedido.setDescTipo(rsTipoPedido.getString("ds_tipo"));
				tipoPedido.setIdTipoPedido(rsTipoPedido.getString("id_tipo_pedido"));
				tipoPedido.setIdNecessitaPai(rsTipoPedido.getString("id_necessita_pai"));

				tipoItemPedidoDesconto.setTipoPedido(tipoPedido);

				// Returning inside try-with-resources still closes the result set, statement and
				// connection.
				return tipoItemPedidoDesconto;
			}

		}
		catch (SQLException sqle)
		{
			// This wraps the SQLException with the method label, after the resources are closed.
			throw new SQLRuntimeException("DESCONTO > buscarTipoDescontoPedido", sqle);
		}

		// This is reached only when the query returned no row.
		return null;
	}

}
