/*
 * Lists the payment means open to a client for one seller, sales organization and price table,
 * each carrying the payment conditions allowed with it. One query returns a row per
 * means–condition pair. The rows are folded into objects through two insertion-ordered maps: one
 * holds a single MeioPagamento per means code, the other a single CondicaoPagamento per condition
 * code. Both maps are filled while the cursor advances, so every object is built from the row on
 * which its code first appears.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IMeioPagamentoDAO;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class MeioPagamentoDAOImpl implements IMeioPagamentoDAO{



	@Override
    public ArrayList<MeioPagamento> buscarMeiosPgtos(Cliente cliente, Integer cdTabPreco, String cdOrgVenda, Integer cdVendedor){
		
    	Log.v("preparando a consulta ", "MEIO DE PAGAMENTO > buscarMeiosPgtos");
    	
    	// The UNION merges clients linked directly to the seller through org_venda_cliente with
    	// clients linked through active portfolios, and drops duplicate rows. Each row is one
    	// pairing of a payment means with a payment condition.
    	String sql = " SELECT " + 
                    "   mp.cd_meio_pgto       AS [cd_meio_pgto], " +
                    "   trim(mp.ds_meio_pgto) AS [ds_meio_pgto], " +
                    "   cp.cd_cond_pgto       AS [cd_cond_pgto], " +
                    "   trim(cp.ds_cond_pgto) AS [ds_cond_pgto], " +
                    "   cp.pr_desconto        AS [pr_desconto], " +
                    "   cp.qt_dias_total      AS [qt_dias_total], " +
                    "   cp.ds_dias_parcelas   AS [ds_dias_parcelas], " +
                    "   cp.ds_pr_parcelas     AS [ds_pr_parcelas], " +
                    "   cp.nr_preco           AS [nr_preco], " +
                    "   cp.qt_prazo_medio     AS [qt_prazo_medio], " +
                    "   cp.pr_juros           AS [pr_juros] " +
                " FROM meio_pagamento mp " +
       "       INNER JOIN ( " + " SELECT " + "   cd_cliente, " + "   cd_tab_preco, " + "   cd_org_venda, " + "   cd_grupo_mpgto " +
                       " FROM org_venda_cliente WHERE cd_vendedor = :cdVendedor " +
                       " UNION " +
                       " SELECT " + "   cd_cliente, " + "   cd_tab_preco, " + "   cd_org_venda, " + "   cd_grupo_mpgto " +
                       " FROM carteira_cliente cc " +
                       " INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente " +
                       " INNER JOIN vinculacao_carteira_cliente_org_venda  vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente " +
                       " INNER JOIN vinculacao_carteira_cliente_grupo_mpgto vcgm ON vcgm.cd_carteira_cliente = cc.cd_carteira_cliente " +
                       " INNER JOIN vinculacao_carteira_cliente_tab_preco vctp ON vctp.cd_carteira_cliente = cc.cd_carteira_cliente " +
                       " WHERE " + "   cc.ativo = 1 " +
                       " ) ovc ON ovc.cd_cliente = :cdCliente AND ovc.cd_org_venda = :cdOrgVenda AND ovc.cd_tab_preco = :cdTabPreco" +
       " INNER JOIN item_grupo_mpgto igmp ON igmp.cd_grupo_mpgto = ovc.cd_grupo_mpgto AND igmp.cd_meio_pgto = mp.cd_meio_pgto " +
       " INNER JOIN condicao_pagamento cp ON cp.cd_cond_pgto = igmp.cd_cond_pgto " +
                " ORDER BY mp.cd_meio_pgto";
    	
		// Insertion order follows the ORDER BY on cd_meio_pgto, so the returned list keeps
		// ascending means order.
		Map<String, MeioPagamento> mapMeiosPgtos       = new LinkedHashMap<>();
		// Shared across all means: a condition offered under two means is the same instance in
		// both lists.
		Map<Integer , CondicaoPagamento> mapCondPgtos  = new LinkedHashMap<>();

		// The statement is created without values and filled by prepareParams before getStatement
		// is executed; running it earlier would leave the named parameters unbound.
		try (Connection con = Globais.tm.getConnection(Globais.G.getDshf()); PstmtNamedSugar stmt = new PstmtNamedSugar(sql, con)) {
			// definindo o valor dos parâmetros nomeados
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("cdCliente", cliente.getCdCliente());
			params.put("cdOrgVenda", cdOrgVenda);
			params.put("cdVendedor", cdVendedor);
			params.put("cdTabPreco", cdTabPreco);
			stmt.prepareParams(params);

			try (ResultSet rs = stmt.getStatement().executeQuery()) {

				while (rs.next()) {
					final String cdMeioPgto = rs.getString("cd_meio_pgto");
					final String dsMeioPgto = rs.getString("ds_meio_pgto");

					// Description and empty condition list are only set when the code is first
					// seen; later rows for the same means reuse that object.
					MeioPagamento mp = mapMeiosPgtos.computeIfAbsent(cdMeioPgto, key -> {
						MeioPagamento p = new MeioPagamento();
						p.setCdMeioPgto(cdMeioPgto);
						p.setDsMeioPgto(dsMeioPgto);
						p.setCondicoesPagamento(new ArrayList<>());
						return p;
					});

					final int cdCondPgto = rs.getInt("cd_cond_pgto");
					// The lambda reads the remaining columns from the current row, so it must run
					// before rs.next() moves on; it runs only for a condition code not yet in the
					// map.
					CondicaoPagamento cp = mapCondPgtos.computeIfAbsent(cdCondPgto, (Integer key) -> {
						try {
							CondicaoPagamento _cp = new CondicaoPagamento();
							_cp.setCdCondPgto(cdCondPgto);
							_cp.setDsCondPgto(rs.getString("ds_cond_pgto"));
							_cp.setPrDesconto(UtilJdbc.getBigDecimal(rs, "pr_desconto"));
							_cp.setQtDiasTotal(rs.getInt("qt_dias_total"));
							_cp.setDsDiasParcelas(rs.getString("ds_dias_parcelas"));
							_cp.setDsPrParcelas(rs.getString("ds_pr_parcelas"));
							_cp.setNrPreco(rs.getInt("nr_preco"));
							_cp.setQtPrazoMedio(rs.getInt("qt_prazo_medio"));
							_cp.setPrJuros(UtilJdbc.getBigDecimal(rs, "pr_juros"));
							return _cp;
						} catch (SQLException ex) {
							// Lambdas passed to computeIfAbsent cannot throw checked exceptions,
							// so the SQLException is wrapped inside and travels out as an
							// unchecked one.
							throw new SQLRuntimeException("MEIO DE PAGAMENTO > COND. PGTO > buscarMeiosPgtos", ex);
						}
					});
					// The same pair can come back in more than one row, for example when two
					// payment groups of the client both hold means X with condition 30; the check
					// keeps one entry, since the map hands back the same instance each time.
					if (!mp.getCondicoesPagamento().contains(cp)) {
						mp.getCondicoesPagamento().add(cp);
					}
				}

				// The means are copied into a new ArrayList in map order before the result set and
				// connection are closed.
				ArrayList<MeioPagamento> aMeioPagamento = mapMeiosPgtos.values().stream().collect(Collectors.toCollection(ArrayList::new));
				return aMeioPagamento;
			}

		} catch (SQLException ex) {
			throw new SQLRuntimeException("MEIO DE PAGAMENTO > buscarMeiosPgtos", ex);
		}
    }
		
	
}
