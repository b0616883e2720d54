/*
 * Reads pricing and stock data for products from the local database over JDBC connections that
 * Globais.tm gives for the data source Globais.G.getDshf(). Most lookups turn a list of codes into
 * a WITH clause of literal SELECT rows joined by UNION ALL, join it against the target table, and
 * map each row into a pair whose first element is the code the caller groups by. Price bands are
 * fetched in two steps: one query maps product codes to sequence codes for an organization and
 * price table, and a second loads the bands for those codes. Formula bands follow the same two
 * steps, keyed by price table only. Each caught SQLException is rethrown as an SQLRuntimeException
 * carrying the method name, and each connection, statement and result set is closed by
 * try-with-resources.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IItutoDAO;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.EstoqueLote;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.formula.FaixaFormula;
import br.com.solbeno.geosales.Nucleo.formula.Formula;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.numobile.Globais;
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
import java.util.function.Function;
import java.util.stream.Collectors;

 /**
  * Holds no fields, so each method opens and closes its own connection and the methods can be
  * called in any order.
  */
 public class  ItutoDAOImpl implements IItutoDAO {
    /**
     * Maps each requested product to the cd_sequencial rows of lista_produto for the given
     * organization and price table, ordered by product code. A product with no row is absent from
     * the result, and one with several rows yields several pairs. For codes [7, 7, 3] the CTE
     * holds only rows 7 and 3, so duplicate inputs do not duplicate output pairs.
     */
    @Override
    public  ArrayList<PairBuilder<Integer,Integer>>
    buscarCodSequenciasFaixasPreco(List<Integer> codigosProdutos, OrganizacaoVenda empresa, TabelaPreco tabela) {
        Log.v("preparando a consulta ","ITUTO > buscarCodSequenciasFaixasPreco");
        // The early return is needed because joining zero rows would leave the WITH clause empty
        // and the SQL invalid.
        if (codigosProdutos.isEmpty()) return new ArrayList<>();
        ArrayList<PairBuilder<Integer,Integer>> ret = new ArrayList<>();
        // For [5, 9] this yields " SELECT 5 AS cd_produto  UNION ALL  SELECT 9 AS cd_produto ".
        // The codes are written into the SQL text rather than bound, so only the organization and
        // the price table are parameters.
        String filtros = codigosProdutos.stream().distinct().map(cd -> " SELECT " + cd + " AS cd_produto ").collect(Collectors.joining(" UNION ALL "));
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement ps = conn.prepareStatement (
                " WITH prod_org_tab AS ( " +
                filtros + " )  " +
                " SELECT    lp.cd_produto,    lp.cd_sequencial" +
                "  FROM lista_produto lp " +
                "  INNER JOIN prod_org_tab pot ON lp.cd_produto = pot.cd_produto" +
                " AND lp.cd_org_venda = ? AND lp.cd_tab_preco = ? " +
                "  ORDER BY lp.cd_produto "
            )) {
            // Binding order follows the placeholders: the organization code as text first, then
            // the price table code as an integer.
            ps.setString(1, empresa.getCdOrgVenda());
            ps.setInt (2, tabela.getCdTabPreco());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Pairs are (product code, sequence code).
                    ret.add(new PairBuilder<>(
                            rs.getInt("cd_produto"),
                            rs.getInt("cd_sequencial")
                    ));
                }
            }
        } catch (SQLException e) {
            // Wrapping lets callers of the interface skip checked SQLException handling.
            throw new SQLRuntimeException("ITUTO > buscarCodSequenciasFaixasPreco", e);
        }
        return ret;
    }
    /**
     * Loads price bands from two tables merged with UNION ALL: faixa_preco_produto, whose rows are
     * labelled 'BRL' inside the query, and faixa_preco_moeda, which supplies its own
     * ds_sigla_moeda. Rows are sorted by qt_min_faixa across all requested codes rather than
     * grouped per code, so bands of different codes are interleaved and the pair's first element
     * tells them apart.
     */
    @Override
    public ArrayList<PairBuilder<Integer, FaixaPrecoProduto>>
    buscarFaixasPrecoPorCdSequenciais(ArrayList<Integer> cds) {
        Log.v("preparando a consulta ","ITUTO > buscarFaixasPrecoPorCdSequenciais");
        // Returning early keeps the sequenciais CTE from being empty, which would make the SQL
        // invalid.
        if (cds.isEmpty()) { return new ArrayList<>(); }
        ArrayList<PairBuilder<Integer,FaixaPrecoProduto>> ret = new ArrayList<>();
        // As in the other lookups, codes are made distinct here, so a code repeated in cds
        // returns each of its bands only once.
        String filtros = cds.stream().distinct().map(cd -> " SELECT "+ cd + " AS cd_sequencial ").collect(Collectors.joining(" UNION ALL "));
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement ps = conn.prepareStatement(
                " WITH sequenciais AS ( " +
                filtros + " ), " +
                " _faixa_preco AS ( " +
                "    SELECT " +
                "        fpp.cd_sequencial AS cd_sequencial, " +
                "        qt_min_faixa      AS qt_min_faixa, " +
                "        'BRL'             AS ds_sigla_moeda, " +
                "        vr_preco_minimo   AS vr_preco_minimo, " +
                "        vr_preco_sugerido AS vr_preco_sugerido, " +
                "        vr_preco_maximo   AS vr_preco_maximo " +
                "    FROM faixa_preco_produto fpp " +
                "    INNER JOIN sequenciais s ON fpp.cd_sequencial = s.cd_sequencial " +
                "    UNION ALL " +
                "    SELECT " +
                "        fpm.cd_sequencial AS cd_sequencial, " +
                "        qt_min_faixa      AS qt_min_faixa, " +
                "        ds_sigla_moeda    AS ds_sigla_moeda, " +
                "        vr_preco_minimo   AS vr_preco_minimo, " +
                "        vr_preco_sugerido AS vr_preco_sugerido, " +
                "        vr_preco_maximo   AS vr_preco_maximo " +
                "    FROM faixa_preco_moeda fpm " +
                "    INNER JOIN sequenciais s ON fpm.cd_sequencial = s.cd_sequencial" +
                "  )" +
                " SELECT " +
                "    fpp.cd_sequencial     AS cd_sequencial, " +
                "    fpp.qt_min_faixa      AS qt_min_faixa, " +
                "    fpp.vr_preco_minimo   AS vr_preco_minimo, " +
                "    fpp.vr_preco_sugerido AS vr_preco_sugerido, " +
                "    fpp.vr_preco_maximo   AS vr_preco_maximo, " +
                "    fpp.ds_sigla_moeda    AS ds_sigla_moeda " +
                "  FROM _faixa_preco fpp " +
                "  ORDER BY fpp.qt_min_faixa "
        )) {
            // No parameters are bound; every filter value is already part of the SQL text.
            try (ResultSet rsFpp = ps.executeQuery()) {
                while (rsFpp.next()) {
                    Integer cdS = rsFpp.getInt("cd_sequencial");
                    FaixaPrecoProduto fpp = new FaixaPrecoProduto();
                    fpp.setCdSequencial(cdS);
                    fpp.setQtMinFaixa(UtilJdbc.getBigDecimal(rsFpp, "qt_min_faixa"));
                    fpp.setVrPrecoMinimo(UtilJdbc.getBigDecimal(rsFpp, "vr_preco_minimo"));
                    fpp.setVrPrecoSugerido(UtilJdbc.getBigDecimal(rsFpp, "vr_preco_sugerido"));
                    fpp.setVrPrecoMaximo(UtilJdbc.getBigDecimal(rsFpp, "vr_preco_maximo"));
                    // Bands from faixa_preco_produto get whatever Moeda.getMoedaFromSigla returns
                    // for the fixed 'BRL' sigla.
                    fpp.setMoeda(Moeda.getMoedaFromSigla(rsFpp.getString("ds_sigla_moeda")));
                    // Pairs are (sequence code, band); a code appears once for each of its band
                    // rows.
                    ret.add(new PairBuilder<>(cdS, fpp));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("ITUTO > buscarFaixasPrecoPorCdSequenciais",e);
        }
        return ret;
    }
    /**
     * Lists, per requested product, the lots whose dt_fim is still in the future and whose net
     * stock is positive in the stock location of the given sales organization. Net stock is the
     * summed estoque_lote quantity minus the summed movimento_estoque quantities that have no
     * dt_estorno. Example: lot rows of 10 and 5 with non-reversed movements of 4 give 15 - 4 = 11,
     * so the lot is returned with qt_estoque 11; movements of 15 give 0, which fails the > 0
     * filter and drops the lot.
     */
    @Override
    public ArrayList<PairBuilder<Integer,Lote>>
    buscarProduto2Lotes(Set<Produto> prods, Cliente clt, OrganizacaoVenda org) {
        Log.v("preparando a consulta ","ITUTO > buscarProduto2Lotes");

        ArrayList<PairBuilder<Integer,Lote>> ret = new ArrayList<>();
        // Returning before the query keeps the _produtos CTE from being empty.
        if (prods.isEmpty()) return ret;
        // A client with a praça admits lots of that praça or lots with no praça; without one, only
        // lots with no praça qualify. The same flag decides below whether the client goes into the
        // parameter map.
        boolean limitarALocalizacao = clt.getPraca() != null;
        String filtros = prods.stream().map(Produto::getCdProduto).map(cd -> " SELECT "+ cd + " AS cd_produto ").collect(Collectors.joining(" UNION ALL "));
        // The first segments of the named placeholders :orgVenda.key and :cliente.praca.key are
        // the keys put into the args map below, so a placeholder added to the query needs a
        // matching entry there.
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
            PstmtNamedSugar pstmt = new PstmtNamedSugar(
                " WITH _produtos AS ( " +
                filtros + " ), " +
                " _soma_estoque_lote AS ( " +
                "    SELECT " +
                "        SUM(IFNULL(et.qt_estoque, 0)) AS s, " +
                "        cd_estoque                    AS cd_estoque, " +
                "        cd_produto                    AS cd_produto, " +
                "        l.cd_lote                     AS cd_lote " +
                "    FROM estoque_lote et " +
                "    INNER JOIN lote l ON et.cd_lote = l.cd_lote " +
                "    GROUP BY cd_estoque, cd_produto, l.cd_lote " +
                " ), " +
                " _soma_estoque_movimento AS (" +
                "	SELECT" +
                "		SUM(IFNULL(me.qt_movimentado, 0)) AS s," +
                "		cd_estoque," +
                "		cd_produto," +
                "		cd_lote" +
                "	FROM movimento_estoque me" +
                "	WHERE dt_estorno IS NULL" +
                "	GROUP BY cd_estoque, cd_produto, cd_lote" +
                " ), " +
                " _soma_estoque AS (" +
                "	SELECT" +
                "		IFNULL(SUM(sel.s), 0) - SUM(IFNULL(me.s, 0)) AS qt_estoque," +
                "		sel.cd_estoque                               AS cd_estoque, " +
                "		sel.cd_produto                               AS cd_produto," +
                "		sel.cd_lote                                  AS cd_lote" +
                "	FROM _soma_estoque_lote sel" +
                "	LEFT JOIN _soma_estoque_movimento me ON sel.cd_estoque = me.cd_estoque AND sel.cd_produto = me.cd_produto" +
                "		AND ((sel.cd_lote = me.cd_lote) OR (sel.cd_lote IS NULL and me.cd_lote IS NULL))" +
                "	GROUP BY sel.cd_estoque, sel.cd_produto, sel.cd_lote" +
                " )" +
                " SELECT" +
                "	l.cd_produto              AS [cd_produto]," +
                "	l.cd_lote                 AS [cd_lote]," +
                "	l.ds_lote                 AS [ds_lote]," +
                "	l.dt_inicio               AS [dt_inicio]," +
                "	l.dt_fim                  AS [dt_fim]," +
                "	sel.cd_estoque            AS [cd_estoque]," +
                "	ov.cd_org_venda           AS [cd_org_venda]," +
                "	IFNULL(sel.qt_estoque, 0) AS [qt_estoque]" +
                " FROM lote l" +
                " INNER JOIN _soma_estoque sel ON (l.cd_lote = sel.cd_lote)" +
                " INNER JOIN organizacao_venda ov ON (sel.cd_estoque = ov.cd_estoque)" +
                " INNER JOIN _produtos pr ON (l.cd_produto = pr.cd_produto)" +
                " WHERE" +
                "	l.dt_fim > datetime('now')" +
                "	AND sel.qt_estoque > 0" +
                "	AND ov.cd_org_venda = :orgVenda.key " +
                (limitarALocalizacao ? " AND (l.cd_praca = :cliente.praca.key OR l.cd_praca IS NULL) " : " AND l.cd_praca IS NULL ")
        , conn)) {
            // o cliente só é parâmetro quando o filtro por praça entra na consulta
            Map<String, Object> args = new HashMap<>();
            // The organization is always put in the map because the query always filters on
            // ov.cd_org_venda.
            args.put("orgVenda", org);
            if (limitarALocalizacao) args.put("cliente", clt);
            // Parameters have to be prepared before getStatement().executeQuery() runs the query.
            pstmt.prepareParams(args);
            try (ResultSet rsLot = pstmt.getStatement().executeQuery()) {
                while (rsLot.next()) {
                    Integer cdProd = rsLot.getInt("cd_produto");
                    Lote lote = new Lote();
                    lote.setCdLote(rsLot.getInt("cd_lote"));
                    lote.setDsLote(rsLot.getString("ds_lote"));
                    // The product is rebuilt from its code alone, not loaded from the database.
                    lote.setProduto(new Produto(cdProd));
                    // dt_inicio becomes the manufacturing date and dt_fim the expiry date, both
                    // read as year-month-day text.
                    lote.setDtFabricacao(Toolbox.getIfNotNull(rsLot.getString("dt_inicio"), d -> new Date(d, DateFormat.YMD)));
                    lote.setDtValidade(Toolbox.getIfNotNull(rsLot.getString("dt_fim"), d -> new Date(d, DateFormat.YMD)));
                    EstoqueLote eLote = new EstoqueLote();
                    // The organization is rebuilt from its code alone, and the quantity is the net
                    // stock computed in _soma_estoque.
                    eLote.setOrgVenda(new OrganizacaoVenda(rsLot.getString("cd_org_venda")));
                    eLote.setQtEstoque(UtilJdbc.getBigDecimal(rsLot, "qt_estoque"));
                    lote.setEstoqueLote(eLote);
                    // Pairs are (product code, lot), one pair per lot row.
                    ret.add(new PairBuilder<>(cdProd, lote));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("ITUTO > buscarProduto2Lotes", e);
        }
        return ret;
    }

    @Override
    public ArrayList<TripleDTO<Integer, String, Integer>> resgatarPrazosMediosMaximosItutos(Set<Integer> cliente) {
        return new ArrayList<>();
    }

    /**
     * Maps each product to the cd_faixa_formula rows of faixa_formula_product for the given price
     * table, with no organization filter, ordered by product code. Pairs are (product code,
     * formula band code). buscarFaixasFormulaPorCdSequenciais matches its input codes against
     * cd_faixa_formula, the same column these pairs return.
     */
    @Override
    public ArrayList<Pair<Integer, Integer>> buscarCodSequenciasFaixasFormula(List<Integer> prods, TabelaPreco tabela) {
        Log.v("preparando a consulta ","ITUTO > buscarCodSequenciasFaixasFormula");
        // Returning early keeps the prod_tabs CTE from being empty, which would make the SQL
        // invalid.
        if (prods.isEmpty()) return new ArrayList<>();
        ArrayList<Pair<Integer, Integer>> ret = new ArrayList<>();
        String filtros = prods.stream().distinct().map(cd -> " SELECT " + cd + " AS cd_produto ").collect(Collectors.joining(" UNION ALL "));
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement ps = conn.prepareStatement (
                " WITH prod_tabs AS ( " +
                filtros + " ) " +
                " SELECT " +
                "  ffp.cd_produto		 AS cd_produto, " +
                "  ffp.cd_faixa_formula	 AS cd_faixa_formula " +
                " FROM faixa_formula_produto ffp " +
                " INNER JOIN prod_tabs pot ON ffp.cd_produto = pot.cd_produto AND ffp.cd_tab_preco = ? " +
                " ORDER BY ffp.cd_produto "
            )) {
            // The price table code is the only bound parameter.
            ps.setInt (1, tabela.getCdTabPreco());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ret.add(Pair.getPair(rs.getInt("cd_produto"), rs.getInt("cd_faixa_formula")));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("ITUTO > buscarCodSequenciasFaixasFormula", e);
        }
        return ret;
    }

    /**
     * Loads one row per faixa_formula_item of each requested band, with its minimum quantity and
     * the text of its minimum, suggested and maximum formulas, each fetched by a separate join on
     * formula. The inner joins drop an item if any of its three formulas has no matching row. The
     * query has no ORDER BY, so rows come back in whatever order the database returns them.
     */
    @Override
    public ArrayList<Pair<Integer, FaixaFormula>> buscarFaixasFormulaPorCdSequenciais(ArrayList<Integer> cds) {
        Log.v("preparando a consulta ","ITUTO > buscarFaixasFormulaPorCdSequenciais");
        // Returning early keeps the prod_tabs CTE from being empty, which would make the SQL
        // invalid.
        if (cds.isEmpty()) return new ArrayList<>();
        ArrayList<Pair<Integer, FaixaFormula>> ret = new ArrayList<>();
        String filtros = cds.stream().distinct().map(cd -> " SELECT " + cd + " AS cd_sequencial ").collect(Collectors.joining(" UNION ALL "));
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement ps = conn.prepareStatement (
                " WITH prod_tabs AS ( " +
                    filtros + " ), " +
                " _faixas_formula AS ( " +
                " SELECT " +
                " ff.cd_faixa_formula	AS cd_faixa_formula, " +
                " ffi.qt_min			AS qt_min, " +
                " fm.ds_formula			AS ds_formula_min, " +
                " fs.ds_formula			AS ds_formula_sug, " +
                " fx.ds_formula			AS ds_formula_max " +
                " from faixa_formula ff " +
                " INNER JOIN faixa_formula_item ffi on ff.cd_faixa_formula = ffi.cd_faixa_formula " +
                " INNER JOIN prod_tabs pt ON ff.cd_faixa_formula = pt.cd_sequencial " +
                " INNER JOIN formula fm on fm.cd_formula = ffi.cd_formula_min " +
                " INNER JOIN formula fs on fs.cd_formula = ffi.cd_formula_sug " +
                " INNER JOIN formula fx on fx.cd_formula = ffi.cd_formula_max " +
                " ) " +
                " SELECT " +
                " _ff.cd_faixa_formula		AS cd_faixa_formula, " +
                " _ff.qt_min				AS qt_min, " +
                " _ff.ds_formula_min		AS ds_formula_min, " +
                " _ff.ds_formula_sug		AS ds_formula_sug, " +
                " _ff.ds_formula_max		AS ds_formula_max " +
                " FROM _faixas_formula _ff "
        )) {
            try (ResultSet rsFpp = ps.executeQuery()) {
                while (rsFpp.next()) {
                    Integer cdS = rsFpp.getInt("cd_faixa_formula");
                    FaixaFormula ff = new FaixaFormula();
                    // The band code is stored through setCdSequencial, so formula bands carry the
                    // same key field as price bands.
                    ff.setCdSequencial(cdS);
                    ff.setQtMin(UtilJdbc.getBigDecimal(rsFpp, "qt_min"));
                    // A Formula is built from the stored text of each of the three formulas on
                    // every row.
                    ff.setMin(new Formula(rsFpp.getString("ds_formula_min")));
                    ff.setSug(new Formula(rsFpp.getString("ds_formula_sug")));
                    ff.setMax(new Formula(rsFpp.getString("ds_formula_max")));
                    // Pairs are (band code, item); a band with several items yields several pairs.
                    ret.add(new Pair<>(cdS, ff));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("ITUTO > buscarFaixasFormulaPorCdSequenciais",e);
        }
        return ret;
    }

    /**
     * Returns a lookup from variable name to value for one price table, built from every
     * tabela_preco_variavel row of that table. Names come from TabelaPreco.toVarName applied to
     * the numeric cd_variavel, and values are parsed from the text of vr_variavel. A table with no
     * variables still gets a function, built from an empty list. Pair.toInjectiveFunction decides
     * what that function returns for an unknown name.
     */
    @Override
    public Function<String, BigDecimal> resgatarVariaveis(int cdTabPreco) {
        Log.v("preparando a consulta ","ITUTO > resgatarVariaveis");
        ArrayList<Pair<String, BigDecimal>> ret = new ArrayList<>();
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement ps = conn.prepareStatement(
                " SELECT " +
                    " cd_variavel	AS	idVariavel, " +
                    " vr_variavel	AS	vrVariavel " +
                " FROM tabela_preco_variavel " +
                " WHERE " +
                    " cd_tab_preco = ? "
        )){
            // The price table code is the only filter.
            ps.setInt (1, cdTabPreco);
            try (ResultSet rsLot = ps.executeQuery()) {
                while (rsLot.next()) {
                    // vr_variavel is read as a string and parsed by
                    // BigDecimalUtils.bigDecimalFromStr, instead of being read as a number by the
                    // driver.
                    ret.add(Pair.getPair(TabelaPreco.toVarName(rsLot.getLong("idVariavel")),BigDecimalUtils.bigDecimalFromStr(rsLot.getString("vrVariavel"))));
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("ITUTO > resgatarVariaveis",e);
        }
        // The pairs are collected while the connection is open, and the function is built
        // afterwards from that list, so using it needs no open connection.
        return Pair.toInjectiveFunction(ret);
    }
}
