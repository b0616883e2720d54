/*
 * Loads one sales order, identified by cd_pedido_palm, into a PedidoResumoDTO.
 * buscarDadosPedidoDTO runs a single SQLite query over the order and item tables chosen by the
 * Origem argument. The query joins the order to its client, seller, channel, price table, payment,
 * freight, carriers, parent order and client group, and computes the last prior purchase, three-
 * and six-month purchase averages, margin figures and an editability flag. The first result row is
 * mapped into nested DTOs, and then buscarTramitacacoes and buscarPedidoPendencias attach the
 * order's transitions and blocking pendencies, each through its own connection. SQL errors surface
 * as SQLRuntimeException, and an order that yields no row gives null.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IPedidoResumoDTODAO;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.ClienteDTO;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.PedidoPendencias;
import br.com.solbeno.geosales.Nucleo.entity.PendenciaPedido;
import br.com.solbeno.geosales.Nucleo.entity.SituacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoRel;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tramitacao;
import br.com.solbeno.geosales.Nucleo.entity.TramitacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.UsuarioSistema;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.dto.AnalisePedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoPedidoPadrao;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Optional;

import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getBigDecimal;
import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getInteger;
import static br.com.solbeno.numobile.sqldroid.UtilJdbc.getLong;
import static br.com.solbeno.toolbox.Toolbox.getIfNotNull;

/**
 * Holds no fields. Each call obtains its own connections from Globais.tm, so calls share no state
 * through the instance.
 */
public class PedidoResumoDAOImpl implements IPedidoResumoDTODAO {

    /**
     * Builds the full summary for cdPedidoPalm from the tables named by origem. It returns null
     * when the main query yields no row. That happens when the order is absent, and also when any
     * INNER JOIN target (client, seller, channel, price table, sales organization, movement type)
     * has no matching row. cdPedidoPalm is unboxed by setLong, so a null id throws
     * NullPointerException before the query runs.
     */
    @Override
    public PedidoResumoDTO buscarDadosPedidoDTO(Long cdPedidoPalm, Origem origem) {

        // Table names cannot be JDBC parameters, so they are spliced into the SQL text.
        // tabelaPedido is also embedded as a string literal, so the row reports which table it was
        // read from.
        String tabelaPedido = origem.getPedido();
        // itemPedido feeds rentabilidade_custo_medio and _valores_rentabilidade. The parent-order
        // lookup always reads the fixed pedido table, whatever origem selects.
        String itemPedido = origem.getItemPedido();

        // The query is a chain of CTEs: _pedido selects the one order, and the analysis CTEs join
        // back to it on cd_pedido_palm so the final SELECT can LEFT JOIN them.
        // rentabilidade_custo_medio sums (vr_item - vr_custo) * qt_item over items that have a
        // produto_custo row; an item at 10 with cost 7 and quantity 3 adds 9. As an ungrouped
        // aggregate it returns exactly one row, so the CROSS JOIN never drops the order; with no
        // costed items its value is null. A null cd_canal becomes -1, so such an order is kept
        // only if canal_venda has code -1.
        String sql = " WITH rentabilidade_custo_medio AS ( " +
                "     SELECT " +
                "         SUM(IFNULL( (ip.vr_item - pc.vr_custo) * ip.qt_item, 0)) AS [valor] " +
                "     FROM (SELECT cd_pedido_palm, vr_item, qt_item, cd_produto FROM " + itemPedido + ") ip " +
                "     INNER JOIN produto_custo pc ON pc.cd_produto = ip.cd_produto " +
                "     WHERE cd_pedido_palm = ? " +
                " ), _pedido AS ( " +
                "     SELECT " +
                "         p.cd_pedido_palm             AS [cd_pedido_palm], " +
                "         p.dt_emissao                 AS [dt_emissao], " +
                "         p.dt_exportacao              AS [dt_exportacao], " +
                "         p.dt_entrega                 AS [dt_entrega], " +
                "         p.dt_faturamento             AS [dt_faturamento], " +
                "         p.vr_pedido                  AS [vr_pedido], " +
                "         p.vr_pedido_impostos         AS [vr_pedido_impostos], " +
                "         p.vr_outros_descontos        AS [vr_outros_descontos], " +
                "         p.vr_frete                   AS [vr_frete], " +
                "         p.vr_frete_manual            AS [vr_frete_manual], " +
                "         p.pc_desc_bonif              AS [pc_desc_bonif], " +
                "         p.cd_pedido_cliente          AS [cd_pedido_cliente], " +
                "         p.cd_pedido                  AS [cd_pedido], " +
                "         p.ds_observacao              AS [ds_observacao], " +
                "         p.ds_obs_frete               AS [ds_obs_frete], " +
                "         p.ds_observacao_nf           AS [ds_observacao_nf], " +
                "         IFNULL(p.id_efetivado, 'S')  AS [id_efetivado], " +
                "         IFNULL(p.id_autorizado, 'S') AS [id_autorizado], " +
                "         p.cd_st_pedido               AS [cd_st_pedido], " +
                "         p.perm_edt                   AS [perm_edt], " +
                "         p.cd_endereco_entrega        AS [cd_endereco_entrega], " +
                "         RTRIM(p.ds_endereco_entr)    AS [ds_endereco_entr], " +
                "         RTRIM(p.nm_bairro_entr)      AS [nm_bairro_entr], " +
                "         RTRIM(p.nm_cidade_entr)      AS [nm_cidade_entr], " +
                "         RTRIM(p.nm_estado_entr)      AS [nm_estado_entr], " +
                "         RTRIM(p.nr_cep_entr)         AS [nr_cep_entr], " +
                "         p.nr_fone_entr               AS [nr_fone_entr], " +
                "         p.nr_cnpj_cpf_entr           AS [nr_cnpj_cpf_entr], " +
                "         p.cd_endereco_cobranca       AS [cd_endereco_cobranca], " +
                "         RTRIM(p.ds_endereco_cobr)    AS [ds_endereco_cobr], " +
                "         RTRIM(p.nm_bairro_cobr)      AS [nm_bairro_cobr], " +
                "         RTRIM(p.nm_cidade_cobr)      AS [nm_cidade_cobr], " +
                "         RTRIM(p.nm_estado_cobr)      AS [nm_estado_cobr], " +
                "         RTRIM(p.nr_cep_cobr)         AS [nr_cep_cobr], " +
                "         p.nr_fone_cobr               AS [nr_fone_cobr], " +
                "         p.nr_cnpj_cpf_cobr           AS [nr_cnpj_cpf_cobr], " +
                "         p.cd_cliente                 AS [cd_cliente], " +
                "         p.cd_org_venda               AS [cd_org_venda], " +
                "         p.cd_tab_preco               AS [cd_tab_preco], " +
                "         p.cd_vendedor                AS [cd_vendedor], " +
                "         p.cd_canal                   AS [cd_canal], " +
                "         p.cd_tipo_pedido             AS [cd_tipo_pedido], " +
                "         p.cd_meio_pgto               AS [cd_meio_pgto], " +
                "         p.cd_cond_pgto               AS [cd_cond_pgto], " +
                "         p.id_tipo_frete              AS [id_tipo_frete], " +
                "         p.cd_transportadora          AS [cd_transportadora], " +
                "         p.cd_transportadora_auxiliar AS [cd_transportadora_auxiliar], " +
                "         p.cd_pedido_palm_pai         AS [cd_pedido_palm_pai], " +
                "         p.pr_rentabilidade           AS [pr_rentabilidade], " +
                "         p.vr_rentabilidade_pedido    AS [vr_rentabilidade_pedido], " +
                "         p.cd_motivo_pedido           AS [cd_motivo_pedido], " +
                "         '" + tabelaPedido + "'       AS [origem] " +
                "     FROM " + tabelaPedido + " p " +
                "     WHERE " +
                "         p.cd_pedido_palm = ? " +
                " ), _inf_ultimos_pedido AS ( " +
                "     SELECT " +
                "         p.dt_emissao     AS [dt_ultima_compra], " +
                "         p.vr_pedido      AS [vr_ultima_compra], " +
                "         _p.cd_pedido_palm AS [cd_pedido_palm] " +
                "     FROM " + tabelaPedido + " p " +
                "     INNER JOIN _pedido _p ON _p.cd_cliente = p.cd_cliente AND p.dt_emissao < _p.dt_emissao " +
                "     WHERE " +
                "         p.cd_pedido_palm <> ? " +
                "         AND IFNULL(p.id_autorizado, 'S') = 'S' " +
                "         AND p.dt_exportacao IS NOT NULL  " +
                "      ORDER  BY p.dt_emissao DESC " +
                "     LIMIT 1 " +
                " ), _md_trimestral_compras AS ( " +
                "     SELECT " +
                "         IFNULL(SUM(p.vr_pedido) / COUNT(*), 0) AS [md_trimestral_compras], " +
                "         _p.cd_pedido_palm                      AS [cd_pedido_palm] " +
                "     FROM " + tabelaPedido + " p " +
                "     INNER JOIN _pedido _p ON _p.cd_cliente = p.cd_cliente " +
                "     WHERE " +
                "         IFNULL(p.id_autorizado, 'S') = 'S' " +
                "         AND p.dt_exportacao IS NOT NULL " +
                "         AND replace(strftime(date(p.dt_emissao)), '-', '') > " +
                "             replace(date('now', '-3 months'), '-', '') " +
                " ), _md_semestral_compras AS ( " +
                "     SELECT " +
                "         IFNULL(SUM(p.vr_pedido) / Count(*), 0) AS [md_semestral_compras], " +
                "         _p.cd_pedido_palm                      AS [cd_pedido_palm] " +
                "     FROM " + tabelaPedido + " p " +
                "     INNER JOIN _pedido _p ON _p.cd_cliente = p.cd_cliente " +
                "     WHERE " +
                "         IFNULL(p.id_autorizado, 'S') = 'S' " +
                "         AND p.dt_exportacao IS NOT NULL " +
                "         AND replace(strftime(date(p.dt_emissao)), '-', '') > " +
                "             replace(date('now', '-6 months'), '-', '') " +
                " ), _valores_rentabilidade AS (  " +
                "      SELECT " +
                "         sum ( " +
                "             CASE " +
                "                 WHEN tmp.id_tipo_pedido IN ( 'BO', 'AC', 'BS' ) THEN 0" +
                "                 ELSE vr_item * qt_item - vr_pis_total - vr_cofins_total - vr_icms_total " +
                "              END)                   AS [total_vr_net], " +
                "         sum( ip.vr_custo * qt_item) AS [total_custo], " +
                "         sum(vr_item * qt_item - vr_pis_total - vr_cofins_total - vr_icms_total)  " +
                "             -  " +
                "         sum ( " +
                "                 CASE " +
                "                     WHEN tmp.id_tipo_pedido IN ( 'BO', 'AC' , 'BS') THEN  " +
                "                          (vr_item * qt_item - vr_pis_total - vr_cofins_total - vr_icms_total) + ip.vr_custo * qt_item " +
                "                     ELSE ip.vr_custo * qt_item " +
                "                 END) " +
                "               AS [vr_rentabilidade_boni], " +
                "         p.cd_pedido_palm            AS [cd_pedido_palm] " +
                "     FROM " + itemPedido + " ip " +
                "     INNER JOIN _pedido p ON p.cd_pedido_palm = ip.cd_pedido_palm " +
                "     INNER JOIN tipo_movimento_pedido tmp ON tmp.cd_tipo = IFNULL(ip.cd_tipo_pedido, p.cd_tipo_pedido) " +
                " ) " +
                " SELECT " +
                "     mo.ds_motivo_pedido          AS [ds_motivo_pedido], " +
                "     p.pr_rentabilidade           AS [pr_rentabilidade], " +
                "     p.vr_rentabilidade_pedido    AS [vr_rentabilidade_pedido], " +
                "     p.cd_pedido_palm             AS [cd_pedido_palm], " +
                "     p.dt_emissao                 AS [dt_emissao], " +
                "     p.dt_exportacao              AS [dt_exportacao], " +
                "     p.dt_entrega                 AS [dt_entrega], " +
                "     p.dt_faturamento             AS [dt_faturamento], " +
                "     p.vr_pedido                  AS [vr_pedido], " +
                "     p.vr_pedido_impostos         AS [vr_pedido_impostos], " +
                "     p.vr_outros_descontos        AS [vr_outros_descontos], " +
                "     p.vr_frete                   AS [vr_frete], " +
                "     p.vr_frete_manual            AS [vr_frete_manual], " +
                "     p.pc_desc_bonif              AS [pc_desc_bonif], " +
                "     p.cd_pedido_cliente          AS [cd_pedido_cliente], " +
                "     p.cd_pedido                  AS [cd_pedido], " +
                "     p.ds_observacao              AS [ds_observacao], " +
                "     p.ds_obs_frete               AS [ds_obs_frete], " +
                "     p.ds_observacao_nf           AS [ds_observacao_nf], " +
                "     IFNULL(p.id_efetivado, 'S')  AS [id_efetivado], " +
                "     IFNULL(p.id_autorizado, 'S') AS [id_autorizado], " +
                "     p.cd_st_pedido               AS [cd_st_pedido], " +
                "     ( " +
                "         SELECT " +
                "             ds_st_pedido " +
                "         FROM situacao_pedido sp " +
                "         WHERE p.cd_st_pedido = sp.cd_st_pedido LIMIT 1 " +
                "     )                            AS [ds_st_pedido], " +
                "     c.cd_cliente                 AS [cd_cliente], " +
                "     c.nm_cliente                 AS [nm_cliente], " +
                "     c.id_utilizar_preco_custo\t AS [id_utilizar_preco_custo], " +
                "     c.ds_situacao                AS [ds_situacao], " +
                "     c.nr_cnpj_cpf\t\t\t\t AS [nr_cnpj_cpf], " +
                "     c.vr_provisionado            AS [vr_provisionado], " +
                "     RTRIM(c.nm_estado)           AS [nm_estado], " +
                "     RTRIM(c.nm_cidade)           AS [nm_cidade], " +
                "     RTRIM(c.nm_bairro)           AS [nm_bairro], " +
                "     RTRIM(c.ds_endereco)         AS [ds_endereco], " +
                "     RTRIM(c.nr_cep)              AS [nr_cep], " +
                "     p.cd_endereco_entrega        AS [cd_endereco_entrega], " +
                "     p.ds_endereco_entr           AS [ds_endereco_entr], " +
                "     p.nm_bairro_entr             AS [nm_bairro_entr], " +
                "     p.nm_cidade_entr             AS [nm_cidade_entr], " +
                "     p.nm_estado_entr             AS [nm_estado_entr], " +
                "     p.nr_cep_entr                AS [nr_cep_entr], " +
                "     p.nr_fone_entr               AS [nr_fone_entr], " +
                "     p.nr_cnpj_cpf_entr           AS [nr_cnpj_cpf_entr], " +
                "     p.cd_endereco_cobranca       AS [cd_endereco_cobranca], " +
                "     p.ds_endereco_cobr           AS [ds_endereco_cobr], " +
                "     p.nm_bairro_cobr             AS [nm_bairro_cobr], " +
                "     p.nm_cidade_cobr             AS [nm_cidade_cobr], " +
                "     p.nm_estado_cobr             AS [nm_estado_cobr], " +
                "     p.nr_cep_cobr                AS [nr_cep_cobr], " +
                "     p.nr_fone_cobr               AS [nr_fone_cobr], " +
                "     p.nr_cnpj_cpf_cobr           AS [nr_cnpj_cpf_cobr], " +
                "     v.cd_vendedor                AS [cd_vendedor], " +
                "     v.nm_vendedor                AS [nm_vendedor], " +
                "     cv.cd_canal                  AS [cd_canal], " +
                "     RTRIM(cv.ds_canal)           AS [ds_canal], " +
                "     ov.cd_org_venda              AS [cd_org_venda], " +
                "     RTRIM(ov.nm_organizacao)     AS [nm_organizacao], " +
                "     tmp.cd_tipo                  AS [cd_tipo], " +
                "     tmp.ds_tipo                  AS [ds_tipo], " +
                "    tmp.id_tipo_pedido           AS [id_tipo_pedido], " +
                "     p.cd_tab_preco               AS [cd_tab_preco], " +
                "     RTRIM(tb.ds_tab_preco)       AS [ds_tab_preco], " +
                "     mp.cd_meio_pgto              AS [cd_meio_pgto], " +
                "     mp.ds_meio_pgto              AS [ds_meio_pgto], " +
                "     cp.cd_cond_pgto              AS [cd_cond_pgto], " +
                "     cp.ds_cond_pgto              AS [ds_cond_pgto], " +
                "     tf.id_tipo_frete             AS [id_tipo_frete], " +
                "     tf.ds_tipo_frete             AS [ds_tipo_frete], " +
                "     tf.tp_tipo_frete             AS [tp_tipo_frete], " +
                "     t.cd_transportadora          AS [cd_transportadora], " +
                "     RTRIM(t.nm_transportadora)   AS [nm_transportadora], " +
                "     ta.cd_transportadora         AS [cd_transportadora_auxiliar], " +
                "     RTRIM(ta.nm_transportadora)  AS [nm_transportadora_auxiliar], " +
                "     ppai.cd_pedido_palm          AS [cd_pedido_palm_pai], " +
                "     ppai.dt_emissao              AS [dt_emissao_pai], " +
                "     ppai.vr_pedido               AS [vr_pedido_pai], " +
                "     ppai.vr_pedido_impostos      AS [vr_pedido_impostos_pai], " +
                "     ppai.pc_desc_bonif           AS [pc_desc_bonif_pai], " +
                "     gc.cd_grupo_cliente          AS [cd_grupo_cliente], " +
                "     gc.nm_grupo_cliente          AS [nm_grupo_cliente], " +
                "     rcm.valor                    AS [vr_rentabilidade_custo_medio], " +
                "     iupd.dt_ultima_compra        AS [dt_ultima_compra], " +
                "     iupd.vr_ultima_compra        AS [vr_ultima_compra], " +
                "     mdtc.md_trimestral_compras   AS [md_trimestral_compras], " +
                "     mdsc.md_semestral_compras    AS [md_semestral_compras], " +
                "     CASE " +
                "         WHEN r.total_vr_net = 0 THEN 0 " +
                "         ELSE (r.total_vr_net - r.total_custo) / r.total_vr_net " +
                "      END                          AS [percent_rentabilidade_bonificacao], " +
                "     r.vr_rentabilidade_boni      AS [vr_rentabilidade_boni], " +
              "         CASE WHEN " +
                "                (IFNULL(p.id_efetivado, 'S') = 'N' " +
                "                AND IFNULL(p.id_autorizado, 'S') != 'C' " +
                "                AND p.perm_edt = 'M' AND p.dt_exportacao IS NULL) " +
                "         THEN 1 " +
                "         ELSE 0 " +
                "         END                       AS [permite_edicao], " +
                "         p.origem                  AS [origem]  " +
                " FROM _pedido p " +
                " CROSS JOIN rentabilidade_custo_medio rcm " +
                " INNER JOIN ( " +
                "     SELECT " +
                "         cd_cliente, nm_cliente, nm_cidade, nm_estado, " +
                "         nm_bairro, ds_endereco, nr_cep, ds_situacao, nr_cnpj_cpf, " +
                "         id_utilizar_preco_custo, vr_provisionado " +
                "     FROM cliente " +
                " ) c ON (p.cd_cliente = c.cd_cliente) " +
                " INNER JOIN (SELECT cd_vendedor, nm_vendedor FROM vendedor) v ON p.cd_vendedor = v.cd_vendedor " +
                " INNER JOIN canal_venda cv ON cv.cd_canal = IFNULL(p.cd_canal, -1) " +
                " INNER JOIN tabela_preco tb ON tb.cd_tab_preco = p.cd_tab_preco " +
                " INNER JOIN (SELECT cd_org_venda, nm_organizacao FROM organizacao_venda) OV ON p.cd_org_venda = ov.cd_org_venda  " +
                " INNER JOIN (SELECT id_tipo_pedido, cd_tipo, ds_tipo FROM tipo_movimento_pedido) tmp on (p.cd_tipo_pedido = tmp.cd_tipo) " +
                " LEFT JOIN meio_pagamento mp ON p.cd_meio_pgto = mp.cd_meio_pgto " +
                " LEFT JOIN (SELECT cd_cond_pgto, ds_cond_pgto FROM condicao_pagamento) cp ON p.cd_cond_pgto = cp.cd_cond_pgto " +
                " LEFT JOIN (SELECT id_tipo_frete, ds_tipo_frete, tp_tipo_frete, id_frete_manual FROM tipo_frete) tf ON p.id_tipo_frete = tf.id_tipo_frete " +
                " LEFT JOIN (SELECT cd_transportadora, nm_transportadora FROM transportadora) t ON p.cd_transportadora = t.cd_transportadora " +
                " LEFT JOIN (SELECT cd_transportadora, nm_transportadora FROM transportadora) ta ON p.cd_transportadora_auxiliar = ta.cd_transportadora " +
                " LEFT JOIN (SELECT cd_pedido_palm, dt_emissao, vr_pedido, vr_pedido_impostos, pc_desc_bonif FROM pedido) ppai ON p.cd_pedido_palm_pai = ppai.cd_pedido_palm " +
                " LEFT JOIN lista_grupo_cliente lgc ON c.cd_cliente = lgc.cd_cliente " +
                " LEFT JOIN grupo_cliente gc ON lgc.cd_grupo_cliente = gc.cd_grupo_cliente " +
                " LEFT JOIN _inf_ultimos_pedido iupd ON iupd.cd_pedido_palm = p.cd_pedido_palm " +
                " LEFT JOIN _md_trimestral_compras mdtc ON mdtc.cd_pedido_palm = p.cd_pedido_palm " +
                " LEFT JOIN _md_semestral_compras mdsc ON mdsc.cd_pedido_palm = p.cd_pedido_palm " +
                " LEFT JOIN _valores_rentabilidade r ON r.cd_pedido_palm = p.cd_pedido_palm " +
                " LEFT JOIN motivo_pedido mo ON p.cd_motivo_pedido = mo.cd_motivo_pedido ";

        // Logs at verbose level with a fixed tag and message; the order id is not included.
        Log.v("preparando a consulta ", "PEDIDO RESUMO > buscarDadosPedidoDTO");
        // The connection and statement close when this block exits, including on the return of a
        // mapped DTO. The nested lookups near the end open further connections while this one is
        // still held.
        try (
                Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement stmt = conn.prepareStatement(sql)) {
            // Placeholder 1 is the item filter inside rentabilidade_custo_medio.
            stmt.setLong(1, cdPedidoPalm);
            // Placeholder 2 selects the order row in _pedido. Every other CTE is joined from that
            // row, so this binding decides the whole result.
            stmt.setLong(2, cdPedidoPalm);
            // Placeholder 3 excludes the order itself from the last-purchase search. The three
            // bindings must follow the textual order of the ? marks; all three take the same id.
            stmt.setLong(3, cdPedidoPalm);

            // Declared in an inner try, so the result set closes before the statement and
            // connection.
            try(ResultSet rs = stmt.executeQuery()) {
                // Only the first row is read. More than one row can come back when the client
                // appears several times in lista_grupo_cliente; the group reported is then from
                // whichever row the database returns first.
                if(rs.next()) {
                    // dto carries the computed analysis and margin values; the order's own columns
                    // go into the PedidoDTO built below.
                    PedidoResumoDTO dto = new PedidoResumoDTO();
                    AnalisePedidoDTO analisePedido = new AnalisePedidoDTO();
                    // These columns come from _inf_ultimos_pedido. It picks the client's most
                    // recent order emitted strictly before this one, excluding this id, already
                    // exported and authorized, where a null id_autorizado counts as 'S'. With no
                    // such order, the LEFT JOIN leaves both columns null.
                    analisePedido.setVrUltimaCompra(getBigDecimal(rs, "vr_ultima_compra"));
                    // dt_ultima_compra may be null, so it passes through getIfNotNull with the
                    // Time converter instead of being constructed directly as dt_emissao is.
                    analisePedido.setDtUltimaCompra(getIfNotNull(rs.getString("dt_ultima_compra"), t -> new Time(t, DateFormat.YMD)));
                    // Computed as SUM(vr_pedido) / COUNT(*) over the client's exported, authorized
                    // orders emitted within the last three months, and this order counts too when
                    // it meets those filters; orders of 100, 200 and 300 give 200. Both dates are
                    // compared as YYYYMMDD text with the dashes removed, which keeps text order
                    // equal to calendar order.
                    analisePedido.setMdTrimestralCompras(getBigDecimal(rs, "md_trimestral_compras"));
                    // Same computation over the last six months, so it covers a superset of the
                    // orders averaged in the three-month figure.
                    analisePedido.setMdSemestralCompras(getBigDecimal(rs, "md_semestral_compras"));
                    dto.setAnalisePedidoDTO(analisePedido);
                    // Null when the order has no cd_motivo_pedido or motivo_pedido has no row for
                    // it.
                    dto.setMotivoCadastroDoPedido(rs.getString("ds_motivo_pedido"));
                    // From _valores_rentabilidade: (total_vr_net - total_custo) / total_vr_net, or
                    // 0 when total_vr_net is 0. total_vr_net sums each item's vr_item * qt_item
                    // minus its PIS, COFINS and ICMS totals, counting BO, AC or BS items as 0.
                    // total_custo sums vr_custo * qt_item over all items. A regular item netting
                    // 100 at cost 60 plus a BO item netting 20 at cost 15 gives (100 - 75) / 100 =
                    // 0.25. An item's type is its own cd_tipo_pedido, or the order's when that is
                    // null.
                    dto.setPercentRentabilidadeComBonificacao(getBigDecimal(rs, "percent_rentabilidade_bonificacao"));
                    // The net of all items minus (cost of regular items plus net and cost of BO,
                    // AC or BS items), which equals the regular items' margin minus the cost of
                    // those other items. With the two items above: 120 - (60 + 20 + 15) = 25.
                    dto.setVrRentabilidadeComBonificacao(getBigDecimal(rs, "vr_rentabilidade_boni"));
                    // Value of rentabilidade_custo_medio; null when no item has a produto_custo
                    // row.
                    dto.setVrRentabilidadeCustoMedio(getBigDecimal(rs, "vr_rentabilidade_custo_medio"));
                    // pr_rentabilidade and vr_rentabilidade_pedido are taken as stored on the
                    // order row, not recomputed here.
                    dto.setPercentRentabilidade(getBigDecimal(rs, "pr_rentabilidade"));
                    dto.setVrRentabilidade(getBigDecimal(rs, "vr_rentabilidade_pedido"));
                    // permite_edicao is 1 only when id_efetivado is 'N', id_autorizado is not 'C'
                    // (nulls count as 'S' for both), perm_edt is 'M' and dt_exportacao is null.
                    // Every other combination maps to false.
                    dto.setPermiteEdicao(1 == rs.getInt("permite_edicao"));
                    // Gathers the order's own columns and the related entities built below.
                    PedidoDTO pedido = new PedidoDTO();
                    // Taken from the argument, which equals the selected row's cd_pedido_palm
                    // through the _pedido filter.
                    pedido.setCdPedidoPalm(cdPedidoPalm);
                    // Constructed without a null check, unlike the optional dates that follow,
                    // which go through getIfNotNull.
                    pedido.setDtEmissao(new Time(rs.getString("dt_emissao"), DateFormat.YMD));
                    pedido.setDataExportacao(getIfNotNull(rs.getString("dt_exportacao"), t -> new Time(t, DateFormat.YMD)));
                    // Delivery and billing dates use the Date type; emission and export use Time.
                    pedido.setDtEntrega(getIfNotNull(rs.getString("dt_entrega"), t -> new Date(t, DateFormat.YMD)));
                    pedido.setDtFaturamento(getIfNotNull(rs.getString("dt_faturamento"), t -> new Date(t, DateFormat.YMD)));
                    pedido.setVrPedido(getBigDecimal(rs, "vr_pedido"));
                    pedido.setVrPedidoImpostos(getBigDecimal(rs, "vr_pedido_impostos"));
                    // Filled from the same vr_pedido column as VrPedido; the parent order below
                    // does the same.
                    pedido.setVrPedidoComDesconto(getBigDecimal(rs, "vr_pedido"));
                    pedido.setOutrosDescontos(getBigDecimal(rs, "vr_outros_descontos"));
                    pedido.setVrFrete(getBigDecimal(rs, "vr_frete"));
                    pedido.setVrFreteManual(getBigDecimal(rs, "vr_frete_manual"));
                    pedido.setPcDescBonif(getBigDecimal(rs, "pc_desc_bonif"));
                    pedido.setCdPedidoCliente(rs.getString("cd_pedido_cliente"));
                    pedido.setCdPedido(rs.getString("cd_pedido"));
                    pedido.setObservacao(rs.getString("ds_observacao"));
                    pedido.setObservacaoFrete(rs.getString("ds_obs_frete"));
                    pedido.setObservacaoNotaFiscal(rs.getString("ds_observacao_nf"));
                    // The SQL already replaced a null flag with 'S', so a missing id_efetivado or
                    // id_autorizado becomes true here. Only an explicit value other than 'S' gives
                    // false.
                    pedido.setEfetivado("S".equals(rs.getString("id_efetivado")));
                    pedido.setAutorizado("S".equals(rs.getString("id_autorizado")));
                    // Under JDBC, getInt returns 0 for a null cd_st_pedido, so the lookup then
                    // receives 0. The nullable SituacaoPedido entity is built separately further
                    // down.
                    pedido.setSituacao(SituacaoPedidoPadrao.getSituacaoPedidoPadrao(rs.getInt("cd_st_pedido")));
                    // origem holds the table name that was inserted as a literal into the SQL,
                    // recording which order table the row came from.
                    pedido.setExtraido(rs.getString("origem"));
                    // The client comes from an INNER JOIN on cliente, so its row is always present
                    // once mapping reaches here.
                    ClienteDTO cliente = new ClienteDTO();
                    cliente.setCodigo(rs.getInt("cd_cliente"));
                    cliente.setNome(rs.getString("nm_cliente"));
                    // Only an exact 'S' sets the cost-price flag; null or any other value gives
                    // false.
                    cliente.setUtilizaPrCusto("S".equals(rs.getString("id_utilizar_preco_custo")));
                    cliente.setDsSituacao(rs.getString("ds_situacao"));
                    cliente.setCnpjCpf(rs.getString("nr_cnpj_cpf"));
                    cliente.setValorProvisionado(getBigDecimal(rs, "vr_provisionado"));
                    // The client's registered address, right-trimmed in SQL; the delivery and
                    // billing addresses below are the copies stored on the order.
                    Endereco enderecoCliente = new Endereco();
                    enderecoCliente.setNmEstado(rs.getString("nm_estado"));
                    enderecoCliente.setNmCidade(rs.getString("nm_cidade"));
                    enderecoCliente.setNmBairro(rs.getString("nm_bairro"));
                    enderecoCliente.setDsEndereco(rs.getString("ds_endereco"));
                    enderecoCliente.setNrCep(rs.getString("nr_cep"));
                    cliente.setEndereco(enderecoCliente);
                    // Group data arrives through LEFT JOINs and may be missing, so GrupoCliente is
                    // attached only when a group code is present.
                    Integer cdGrupoCliente = getInteger(rs, "cd_grupo_cliente");
                    if(cdGrupoCliente != null) {
                        GrupoCliente grupoCliente = new GrupoCliente(cdGrupoCliente, rs.getString("nm_grupo_cliente"));
                        cliente.setGrupoCliente(grupoCliente);
                    }
                    pedido.setClienteDTO(cliente);
                    // The delivery address columns were right-trimmed in _pedido, except the phone
                    // and document number.
                    Endereco enderecoEntrega = new Endereco();
                    enderecoEntrega.setCdEndereco(rs.getString("cd_endereco_entrega"));
                    enderecoEntrega.setDsEndereco(rs.getString("ds_endereco_entr"));
                    enderecoEntrega.setNmBairro(rs.getString("nm_bairro_entr"));
                    enderecoEntrega.setNmCidade(rs.getString("nm_cidade_entr"));
                    enderecoEntrega.setNmEstado(rs.getString("nm_estado_entr"));
                    enderecoEntrega.setNrCep(rs.getString("nr_cep_entr"));
                    enderecoEntrega.setNrTelefone(rs.getString("nr_fone_entr"));
                    enderecoEntrega.setNrCnpjCpf(rs.getString("nr_cnpj_cpf_entr"));
                    pedido.setEnderecoEntrega(enderecoEntrega);
                    // The billing address is built the same way from the _cobr columns.
                    Endereco enderecoCobranca = new Endereco();
                    enderecoCobranca.setCdEndereco(rs.getString("cd_endereco_cobranca"));
                    enderecoCobranca.setDsEndereco(rs.getString("ds_endereco_cobr"));
                    enderecoCobranca.setNmBairro(rs.getString("nm_bairro_cobr"));
                    enderecoCobranca.setNmCidade(rs.getString("nm_cidade_cobr"));
                    enderecoCobranca.setNmEstado(rs.getString("nm_estado_cobr"));
                    enderecoCobranca.setNrCep(rs.getString("nr_cep_cobr"));
                    enderecoCobranca.setNrTelefone(rs.getString("nr_fone_cobr"));
                    enderecoCobranca.setNrCnpjCpf(rs.getString("nr_cnpj_cpf_cobr"));
                    pedido.setEnderecoCobranca(enderecoCobranca);
                    // Seller, channel, sales organization, movement type and price table come from
                    // INNER JOINs, so they are built without null checks.
                    Vendedor vendedor = new Vendedor();
                    vendedor.setCodigo(rs.getInt("cd_vendedor"));
                    vendedor.setNome(rs.getString("nm_vendedor"));
                    pedido.setVendedor(vendedor);
                    CanalVenda canalVenda = new CanalVenda();
                    canalVenda.setCodigo(rs.getInt("cd_canal"));
                    canalVenda.setDescricao(rs.getString("ds_canal"));
                    pedido.setCanalVenda(canalVenda);
                    OrganizacaoVenda organizacaoVenda = new OrganizacaoVenda();
                    organizacaoVenda.setCdOrgVenda(rs.getString("cd_org_venda"));
                    organizacaoVenda.setNmOrganizacao(rs.getString("nm_organizacao"));
                    pedido.setOrgVenda(organizacaoVenda);
                    TipoPedido tipoPedido = new TipoPedido();
                    tipoPedido.setCodTipo(rs.getString("cd_tipo"));
                    tipoPedido.setDescTipo(rs.getString("ds_tipo"));
                    // This is the order-level movement type; the margin figures above use each
                    // item's own type when it has one.
                    tipoPedido.setIdTipoPedido(rs.getString("id_tipo_pedido"));
                    pedido.setTipoPedido(tipoPedido);
                    TabelaPreco tabelaPreco = new TabelaPreco();
                    tabelaPreco.setCdTabPreco(rs.getInt("cd_tab_preco"));
                    tabelaPreco.setDsTabPreco(rs.getString("ds_tab_preco"));
                    pedido.setTabPreco(tabelaPreco);
                    // Payment, freight, carriers and parent order come from LEFT JOINs and may be
                    // absent. Payment method is attached only when its code is non-null.
                    String cdMeioPgto = rs.getString("cd_meio_pgto");
                    if(cdMeioPgto != null) {
                        pedido.setMeioPagamento(new MeioPagamento(cdMeioPgto, rs.getString("ds_meio_pgto")));
                    }
                    // Read with getInteger so that a missing condition leaves condPgto unset
                    // rather than set with code 0.
                    Integer cdCondicaoPgto = getInteger(rs, "cd_cond_pgto");
                    if(cdCondicaoPgto != null) {
                        CondicaoPagamento condicaoPagamento = new CondicaoPagamento();
                        condicaoPagamento.setCdCondPgto(cdCondicaoPgto);
                        condicaoPagamento.setDsCondPgto(rs.getString("ds_cond_pgto"));
                        pedido.setCondPgto(condicaoPagamento);
                    }
                    // TipoFrete is always attached; when the order has no matching freight type,
                    // its three fields are null.
                    TipoFrete tipoFrete = new TipoFrete();
                    tipoFrete.setIdTipoFrete(rs.getString("id_tipo_frete"));
                    tipoFrete.setDsTipoFrete(rs.getString("ds_tipo_frete"));
                    tipoFrete.setTpTipoFrete(rs.getString("tp_tipo_frete"));
                    pedido.setTipoFrete(tipoFrete);
                    // cd_st_pedido is read again with getInteger, so a null status leaves
                    // situacaoPedido unset. ds_st_pedido comes from a LIMIT 1 subquery and is null
                    // when situacao_pedido lacks the code.
                    Integer codSituacao = getInteger(rs, "cd_st_pedido");
                    if(codSituacao != null) {
                        SituacaoPedido situacaoPedido = new SituacaoPedido(codSituacao, rs.getString("ds_st_pedido"));
                        pedido.setSituacaoPedido(situacaoPedido);
                    }
                    // The main and auxiliary carriers are independent joins on transportadora, so
                    // either can be set without the other.
                    Integer cdTransportadora = getInteger(rs, "cd_transportadora");
                    if(cdTransportadora != null) {
                        Transportadora transportadora = new Transportadora(cdTransportadora, rs.getString("nm_transportadora"));
                        pedido.setTransportadora(transportadora);
                    }
                    Integer cdTransportadoraAux = getInteger(rs, "cd_transportadora_auxiliar");
                    if(cdTransportadoraAux != null) {
                        pedido.setTransportadoraAuxiliar(new Transportadora(cdTransportadoraAux, rs.getString("nm_transportadora_auxiliar")));
                    }
                    // Built only when the order names a parent. The parent is looked up in the
                    // pedido table, and only its date and totals are filled; dt_emissao_pai is
                    // constructed without a null check.
                    Long cdPedidoPalmPai = getLong(rs, "cd_pedido_palm_pai");
                    if(cdPedidoPalmPai != null) {
                        PedidoDTO pedidoPai = new PedidoDTO();
                        pedidoPai.setCdPedidoPalm(cdPedidoPalmPai);
                        pedidoPai.setDtEmissao(new Time(rs.getString("dt_emissao_pai"), DateFormat.YMD));
                        pedidoPai.setVrPedido(getBigDecimal(rs, "vr_pedido_pai"));
                        pedidoPai.setVrPedidoImpostos(getBigDecimal(rs, "vr_pedido_impostos_pai"));
                        pedidoPai.setVrPedidoComDesconto(getBigDecimal(rs, "vr_pedido_pai"));
                        pedidoPai.setPcDescBonif(getBigDecimal(rs, "pc_desc_bonif_pai"));
                        pedido.setPedidoPaiDTO(pedidoPai);
                    }
                    // These two lookups run only after the main row has been mapped, each opening
                    // its own connection while the outer one is still held. A failure in either
                    // propagates as SQLRuntimeException and the partly built DTO is discarded.
                    pedido.setTramitacoes(buscarTramitacacoes(cdPedidoPalm));
                    pedido.setPedidoPendencias(buscarPedidoPendencias(cdPedidoPalm));
                    dto.setPedidoDTO(pedido);
                    // Returning inside the try blocks closes the result set, statement and
                    // connection before the caller receives the DTO.
                    return dto;
                }
            }
        }catch (SQLException e) {
            // Wraps the checked SQLException in SQLRuntimeException, which the method throws
            // without a throws clause. Exceptions already wrapped by the nested lookups are not
            // SQLException, so they pass through unchanged.
            throw new SQLRuntimeException("PEDIDO RESUMO > buscarDadosPedidoDTO", e);
        }
        // Reached only when the query returned no row.
        return null;
    }

    /**
     * Lists every transition recorded for the order in tramitacao_pedido with its description. No
     * ORDER BY is given, so list order is whatever the database returns. Rows whose cd_tramitacao
     * has no tramitacao entry are dropped by the INNER JOIN, and an order without transitions
     * yields an empty list, never null.
     */
    private ArrayList<TramitacaoPedido> buscarTramitacacoes(Long cdPedidoPalm) {
        Log.v("preparando a consulta ", "PEDIDO RESUMO > buscarTramitacacoes");
        ArrayList<TramitacaoPedido> lista = new ArrayList<>();
        String sql = " SELECT " +
                "\ttrp.cd_tramitacao, " +
                "\ttram.ds_tramitacao, " +
                "\ttrp.ds_observacao, " +
                "\ttrp.dt_tramitacao " +
                " FROM tramitacao_pedido trp " +
                " INNER JOIN tramitacao tram ON trp.cd_tramitacao = tram.cd_tramitacao " +
                " WHERE trp.cd_pedido_palm = ? ";
        // Uses a connection of its own, separate from the one buscarDadosPedidoDTO holds while
        // calling this.
        try (
                Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
                PreparedStatement stmt = conn.prepareStatement(sql)) {
            stmt.setLong(1, cdPedidoPalm);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    TramitacaoPedido tramitacao = new TramitacaoPedido();
                    // The order id is stored as its decimal string form, since this setter takes a
                    // String.
                    tramitacao.setCdPedidoPalm(String.valueOf(cdPedidoPalm));
                    tramitacao.setDsObservavao(rs.getString("ds_observacao"));
                    // dt_tramitacao is constructed without a null check.
                    tramitacao.setData(new Time(rs.getString("dt_tramitacao"), DateFormat.YMD));
                    tramitacao.setTramitacao(new Tramitacao(rs.getString("cd_tramitacao"), rs.getString("ds_tramitacao")));
                    lista.add(tramitacao);
                }
            }
        } catch (SQLException e) {
            // Same wrapping as the main query, under this method's label.
            throw new SQLRuntimeException("PPEDIDO RESUMO >  buscarTramitacacoes", e);
        }
        return lista;
    }

    /**
     * Collects the order's blocking records from tipo_bloc_pedido_rel, each joined to its
     * tipo_bloc_pedido_sit description, into a PedidoPendencias carrying the order id. Records
     * whose block type has no tipo_bloc_pedido_sit row are dropped. The result is never null.
     */
    private PedidoPendencias buscarPedidoPendencias(Long cdPedido) {
        Log.v("preparando a consulta ", "PEDIDO RESUMO > buscarPedidoPendencias");
        PedidoPendencias pedidoPendencias = new PedidoPendencias();
        pedidoPendencias.setCdPedidoPalm(cdPedido);
        ArrayList<PendenciaPedido> lista = new ArrayList<>();
        // The aprovado CASE yields NULL for no status, 1 for 'S' and 0 otherwise. cd_tipo_bloc is
        // selected from both tables; the join makes the two equal, so reading it by name gives the
        // same value whichever column is matched.
        String sql = " SELECT  " +
                "\ttbprel.cd_tipo_bloc,  " +
                "   tbprel.id_status,  " +
                "   tbprel.cd_responsavel_autorizacao,  " +
                "   tbprel.dt_aprovacao,  " +
                "   CASE  " +
                "       WHEN tbprel.id_status IS NULL THEN NULL  " +
                "       WHEN tbprel.id_status = 'S' THEN 1  " +
                "   ELSE 0 END AS aprovado,  " +
                "   tbpsi.cd_tipo_bloc,  " +
                "   tbpsi.ds_tipo_bloc  " +
                " FROM tipo_bloc_pedido_rel tbprel  " +
                " INNER JOIN tipo_bloc_pedido_sit tbpsi ON tbprel.cd_tipo_bloc = tbpsi.cd_tipo_bloc  " +
                " WHERE tbprel.cd_pedido_palm = ? ";
        // Opens a separate connection, like buscarTramitacacoes.
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            stmt.setLong(1, cdPedido);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    PendenciaPedido pendencia = new PendenciaPedido();
                    pendencia.setCdPedidoPalm(cdPedido);
                    // getInt reads a NULL aprovado as 0, so an undecided pendency and a refused
                    // one both become false here. id_status below keeps the raw value that tells
                    // them apart.
                    pendencia.setAprovado(1 == rs.getInt("aprovado"));
                    TipoBlocPedidoRel tipoBlocPedidoRel = new TipoBlocPedidoRel();
                    tipoBlocPedidoRel.setCdPedidoPalm(String.valueOf(cdPedido));
                    tipoBlocPedidoRel.setIdStatus(rs.getString("id_status"));
                    // The responsible user is attached only when cd_responsavel_autorizacao is
                    // present; only its code is filled, and the constructor's second argument is
                    // null.
                    Optional.ofNullable(getInteger(rs, "cd_responsavel_autorizacao"))
                            .map(t -> new UsuarioSistema(t, null))
                            .ifPresent(tipoBlocPedidoRel::setUsuario);
                    // The approval date is parsed only when present; otherwise DtAprovacao stays
                    // unset.
                    Optional.ofNullable(rs.getString("dt_aprovacao"))
                            .map(t -> new Time(t, DateFormat.YMD))
                            .ifPresent(tipoBlocPedidoRel::setDtAprovacao);
                    // Code and description come through the INNER JOIN, so both are present for
                    // every row reached here.
                    tipoBlocPedidoRel.setBlocPedidoSit(new TipoBlocPedidoSit(rs.getInt("cd_tipo_bloc"),
                            rs.getString("ds_tipo_bloc")));
                    pendencia.setPendencia(tipoBlocPedidoRel);
                    lista.add(pendencia);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("PPEDIDO RESUMO >  buscarPedidoPendencias", e);
        }
        // Set after the loop, so with no matching rows callers get an empty list rather than null.
        pedidoPendencias.setPendencias(lista);
        return pedidoPendencias;
    }
}
