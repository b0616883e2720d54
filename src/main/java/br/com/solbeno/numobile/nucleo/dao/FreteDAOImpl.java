/*
 * Reads freight data for orders from the local database through JDBC: each method opens a
 * connection from Globais.tm for the data source Globais.G.getDshf(), runs one SELECT, maps every
 * row into an entity and returns it. Any SQLException is wrapped in a SQLRuntimeException tagged
 * with the method name. No state is kept between calls. buscarFretePorPedido picks the one freight
 * rule that best fits an order, and that Frete's code is what buscarFaixaPrecoFrete and
 * buscarFaixaValorizacaoFrete read to fetch its bands. The remaining methods return reference
 * lists (application steps, information types, drivers, vehicles, obras), either all rows or only
 * those linked to one client.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IFreteDAO;
import br.com.solbeno.geosales.Nucleo.entity.AplicacaoFrete;
import br.com.solbeno.geosales.Nucleo.entity.ClasseFrete;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoFrete;
import br.com.solbeno.geosales.Nucleo.entity.FaixaValorizacaoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Frete;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoInformacao;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoAplicacaoFrete;
import br.com.solbeno.geosales.Nucleo.util.GenericInfo;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.optional.Optional;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsável por buscar as informações de frete do pedido
 */
public class FreteDAOImpl implements IFreteDAO {

    /**
     * Método responsável por buscar a Aplicação do Cálculo do Frete
     *
     * @return List<AplicacaoFrete>
     */
    @Override
    public List<AplicacaoFrete> buscarAplicacaoFrete() {

        Log.v("preparando a consulta ", "FRETE > buscarAplicacaoFrete");
        // The list is filled in query order, so callers receive the steps sorted by the ordem
        // column; with no active rows it comes back empty rather than null.
        List<AplicacaoFrete> retorno = new ArrayList<>();

        // Only rows with ativo = 'S' are read; any other value in that column, including NULL,
        // excludes the row.
        String   sql = " SELECT     cd_aplicacao_frete,     ds_funcao,     ordem " +
                " FROM aplicacao_frete " +
                " WHERE ativo = 'S' " +
                " ORDER BY ordem ";


        // Connection and statement are both try-with-resources, so close() runs on them in reverse
        // order when the block exits, whether it returns normally or throws.
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    AplicacaoFrete aplicacaoFrete = new AplicacaoFrete();
                    // rs.getInt returns 0 for a SQL NULL, so a missing code or ordem would appear
                    // as 0 on the entity.
                    aplicacaoFrete.setCdAplicacaoCusto(rs.getInt("cd_aplicacao_frete"));
                    // The ds_funcao text is converted by TipoAplicacaoFrete.getTipoAplicacaoFrete,
                    // and the result for an unrecognized value is decided there, not here.
                    aplicacaoFrete.setTipoAplicacaoFrete(TipoAplicacaoFrete.getTipoAplicacaoFrete(rs.getString("ds_funcao")));
                    aplicacaoFrete.setOrdem(rs.getInt("ordem"));
                    retorno.add(aplicacaoFrete);
                }
                return retorno;
            }
        } catch (SQLException e) {
            // The checked SQLException is rethrown unchecked with the method name as message, so
            // callers need not declare it but still get the original exception chained as cause.
            throw new SQLRuntimeException("FRETE > buscarAplicacaoFrete", e);
        }

    }

    /**
     * Método responsável por listar os tipos de informação de frete
     *
     * @return ArrayList<TipoInformacao>
     */
    @Override
    public ArrayList<TipoInformacao> listarTiposInfo() {

        Log.v("preparando a consulta ", "FRETE > listarTiposInfo");
        // Unlike buscarAplicacaoFrete there is no filter and no ORDER BY, so every row of
        // tipo_informacao is returned in whatever order the database produces.
        ArrayList<TipoInformacao> retorno = new ArrayList<>();

        String   sql = " SELECT    id_tipo_inf,    " +
                "   ds_tipo_inf,    " +
                "   tp_tipo_inf,    " +
                "   pergunta_informacao," +
                "   tipo_frete" +
                " FROM tipo_informacao ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    TipoInformacao tipoInf = new TipoInformacao();
                    tipoInf.setIdTipoInf(rs.getInt("id_tipo_inf"));
                    tipoInf.setDsTipoInf(rs.getString("ds_tipo_inf"));
                    tipoInf.setTpTipoInf(rs.getString("tp_tipo_inf"));
                    tipoInf.setPerguntaInfo(rs.getString    ("pergunta_informacao"));
                    // tipo_frete is read as a string and copied unchanged; nothing here links it
                    // to the freight type of an order.
                    tipoInf.setTipoFrete(rs.getString       ("tipo_frete"));
                    retorno.add(tipoInf);
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > listarTiposInfo", e);
        }

    }

    /**
     * Método responsável por buscar o frete vinculado ao cliente do pedido
     *
     * @param pedido
     * @return Frete
     */
    @Override
    public Frete buscarFretePorPedido(Pedido pedido) {

        Log.v("preparando a consulta ", "FRETE > buscarFretePorPedido");

        // Orders without a freight type, client or sales org return null before any SQL runs, so
        // callers must treat null as no freight rule; pedido itself must be non-null or this line
        // throws NullPointerException.
        if (pedido.getTipoFrete() == null ||
                pedido.getCliente() == null ||
                pedido.getOrgVenda() == null ) {
            return null;
        }

        // For a regular client the candidate (client, sales org) pairs come from two sources
        // combined with UNION: the direct org_venda_cliente link, which must also match the
        // order's seller and price table, and the client's active carteira link, which matches
        // price table but not seller. UNION drops a pair that both sources return.
        String whereClauseOrgVendaClienteOuParamVendaProspect =
                " SELECT    " +
              "    cd_cliente,    " +
              "    cd_org_venda  " +
              " FROM org_venda_cliente  " +
              " WHERE    " +
              "    cd_cliente = :cliente.key " +
              "    AND cd_org_venda = :orgVenda.cdOrgVenda " +
              "    AND cd_vendedor = :vendedor.codigo " +
              "    AND cd_tab_preco = :tabPreco.cdTabPreco " +

              " UNION " +

              " SELECT     " +
              "    cd_cliente,     " +
              "    cd_org_venda  " +
              " FROM carteira_cliente cc  " +
              " INNER JOIN vinculacao_carteira_cliente vcc ON vcc.cd_carteira_cliente = cc.cd_carteira_cliente  " +
              " INNER JOIN vinculacao_carteira_cliente_tab_preco vctp ON vctp.cd_carteira_cliente = cc.cd_carteira_cliente  " +
              " INNER JOIN vinculacao_carteira_cliente_org_venda vcog ON vcog.cd_carteira_cliente = cc.cd_carteira_cliente  " +
              " WHERE    " +
              "    cd_cliente = :cliente.key " +
              "    AND cd_org_venda = :orgVenda.cdOrgVenda " +
              "    AND cd_tab_preco = :tabPreco.cdTabPreco " +
              "    AND cc.ativo = 1";

        // Cliente prospect: usa os parâmetros de venda definidos por tipo de pessoa
        String whereClauseParamVendaProspect =
                " SELECT    " +
              "    :cliente.cdCliente AS cd_cliente,    " +
              "    cd_org_venda,    " +
              "    cd_vendedor  " +
              " FROM parametros_venda_prospect  " +
              " WHERE    " +
              "    ds_tipo_pessoa = :cliente.tipoPessoaCliente.key " +
              "    AND cd_org_venda = :orgVenda.cdOrgVenda " +
              "    AND cd_vendedor = :vendedor.codigo " +
              "    AND cd_tab_preco = :tabPreco.cdTabPreco ";

        // A frete row joins every candidate pair for which its cd_cliente and cd_org_venda are
        // equal or NULL, so NULL acts as a wildcard. The LEFT JOIN to cliente_praca keeps a pair
        // even without a matching praca; cd_praca is then NULL, p and r find nothing, and only
        // frete rows with NULL cd_praca and cd_regiao pass. ORDER BY DESC with LIMIT 1 picks one
        // row: where NULLs sort lowest, as in SQLite, a row with cd_cliente 10 beats one with
        // NULL, then praca, regiao, org and carrier break ties.
        String   whereClauseFreteCadastrado =
                " SELECT     " +
              "    f.cd_frete,     " +
              "    id_tipo_frete,     " +
              "    vr_preco_kg,     " +
              "    pc_valorizacao,     " +
              "    pc_gris,     " +
              "    vr_excedente_tara,     " +
              "    vr_minimo_gris,     " +
              "    vr_taxa_tara,     " +
              "    vr_taxa_despacho,     " +
              "    vr_peso_tara,     " +
              "    vr_peso_limitante,     " +
              "    vr_pedagio  " +
              " FROM frete f " +
              " INNER JOIN ( " +
              "   SELECT     " +
              "      ovcpv.cd_cliente,     " +
              "      ovcpv.cd_org_venda,     " +
              "      cd_praca    " +
              "    FROM org_venda_cliente_ou_param_venda_prospect ovcpv " +
              "    LEFT JOIN cliente_praca cp ON (cp.cd_cliente = ovcpv.cd_cliente AND (cp.cd_praca = :cliente.praca.cdPraca OR cp.cd_praca IS NULL) ) " +
              " ) ovcpv_cp ON (" +
              "  (f.cd_cliente = ovcpv_cp.cd_cliente OR f.cd_cliente IS NULL) " +
              "  AND (f.cd_org_venda = ovcpv_cp.cd_org_venda OR f.cd_org_venda IS NULL)" +
              " ) " +
              " LEFT JOIN praca p ON p.cd_praca = ovcpv_cp.cd_praca " +
              " LEFT JOIN regiao r ON r.cd_regiao = p.cd_regiao " +
              " WHERE " +
              "    f.id_tipo_frete = :tipoFrete.idTipoFrete " +
              "    AND (f.cd_transportadora = :transportadora.codigo OR f.cd_transportadora IS NULL)" +
              "    AND (f.cd_praca = p.cd_praca OR f.cd_praca IS NULL) " +
              "    AND (f.cd_regiao = r.cd_regiao OR  f.cd_regiao IS NULL) " +
              " ORDER BY " +
              "    f.cd_cliente DESC, f.cd_praca DESC," +
              "    f.cd_regiao DESC, f.cd_org_venda DESC," +
              "    f.cd_transportadora DESC " +
              " LIMIT 1 ";

        // Prospect clients take their candidate pair from parametros_venda_prospect, matched by
        // person type, seller, sales org and price table, with the client code injected as a
        // constant column; that variant also selects cd_vendedor, which the outer query never
        // reads.
        String subsqueryParam = pedido.getCliente().isProspect() ?
                whereClauseParamVendaProspect :
                 whereClauseOrgVendaClienteOuParamVendaProspect;

        // Either variant becomes the common table expression
        // org_venda_cliente_ou_param_venda_prospect, so the outer query stays the same and reads
        // only its cd_cliente and cd_org_venda columns; both variants must keep those column
        // names.
        String sql = " WITH org_venda_cliente_ou_param_venda_prospect AS ( "
                    + subsqueryParam
                    + " ) " + whereClauseFreteCadastrado;

        // PstmtNamedSugar is listed after the connection, so it is closed before the connection
        // when the block exits.
        try (Connection       conn  = Globais.tm.getConnection(Globais.G.getDshf()) ;
             PstmtNamedSugar  pstmt = new PstmtNamedSugar(sql, conn); )
        {
            // The order itself is the parameter source, and every named placeholder such as
            // :cliente.key or :tabPreco.cdTabPreco is written as a path starting from the Pedido's
            // properties.
            pstmt.prepareParams(pedido);
            try(ResultSet rs = pstmt.getStatement().executeQuery()) {

                // LIMIT 1 yields at most one row; no match returns null, the same value used above
                // for an incomplete order.
                if (rs.next()) {
                    Frete retorno = new Frete();
                    // cd_frete is the value buscarFaixaPrecoFrete and buscarFaixaValorizacaoFrete
                    // read from this Frete to find its bands.
                    retorno.setCdFrete          (rs.getInt("cd_frete"));
                    retorno.setIdTipoFrete      (rs.getString("id_tipo_frete"));
                    retorno.setVrPrecoKg        (UtilJdbc.getBigDecimal(rs, "vr_preco_kg"));
                    retorno.setPcValorizacao    (UtilJdbc.getBigDecimal(rs, "pc_valorizacao"));
                    retorno.setPcGris           (UtilJdbc.getBigDecimal(rs, "pc_gris"));
                    retorno.setVrExcedenteTara  (UtilJdbc.getBigDecimal(rs, "vr_excedente_tara"));
                    retorno.setVrMinimoGris     (UtilJdbc.getBigDecimal(rs, "vr_minimo_gris"));
                    retorno.setVrTaxaTara       (UtilJdbc.getBigDecimal(rs, "vr_taxa_tara"));
                    retorno.setVrTaxaDespacho   (UtilJdbc.getBigDecimal(rs, "vr_taxa_despacho"));
                    retorno.setVrPesoTara       (UtilJdbc.getBigDecimal(rs, "vr_peso_tara"));
                    retorno.setVrPesoLimitante  (UtilJdbc.getBigDecimal(rs, "vr_peso_limitante"));
                    retorno.setVrPedagio        (UtilJdbc.getBigDecimal(rs, "vr_pedagio"));
                    return retorno;
                } else return null;

            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarFretePorPedido", e);
        }

    }

    /**
     * Método responsável pela busca das faixas de preço do frete
     *
     * @param frete
     * @return ArrayList<FaixaPrecoFrete>
     */
    @Override
    public ArrayList<FaixaPrecoFrete> buscarFaixaPrecoFrete(Frete frete) {

        Log.v("preparando a consulta ", "FRETE > buscarFaixaPrecoFrete");
        // Bands come back sorted by ps_min_faixa ascending, e.g. minimums 0, 100 and 500 in that
        // order; the list is empty when the freight has no bands.
        ArrayList<FaixaPrecoFrete> retorno = new ArrayList<>();

        String   sql = " SELECT     " +
                "    cd_frete,     " +
                "    cd_classe_frete,     " +
                "    ps_min_faixa,     " +
                "    vr_preco_kg  " +
                " FROM faixa_preco_frete " +
                " WHERE cd_frete = ? " +
                " ORDER BY ps_min_faixa ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            // frete must be non-null, and its code is the only filter, so all bands returned
            // belong to that one freight rule.
            pstmt.setInt(1, frete.getCdFrete());
            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    FaixaPrecoFrete faixaPrecoFrete = new FaixaPrecoFrete();
                    faixaPrecoFrete.setPsMinFaixa(UtilJdbc.getBigDecimal(rs, "ps_min_faixa"));
                    faixaPrecoFrete.setVrPrecoKg(UtilJdbc.getBigDecimal(rs, "vr_preco_kg"));
                    // Every band refers back to the same Frete instance passed in.
                    faixaPrecoFrete.setFrete(frete);
                    // cd_classe_frete is optional: when it is NULL setClasseFrete is not called at
                    // all, and a present code is passed through the ClasseFrete constructor.
                    Optional.ofNullable(UtilJdbc.getInteger(rs ,"cd_classe_frete"))
                            .map(ClasseFrete::new)
                            .ifPresent(faixaPrecoFrete::setClasseFrete);
                    retorno.add(faixaPrecoFrete);
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarFaixaPrecoFrete", e);
        }

    }

    /**
     * Método responsável por buscar as faixas de valorização do frete do cliente no pedido quando existirem
     *
     * @param frete
     * @param pedido
     * @return ArrayList<FaixaValorizacaoFrete>
     */
    @Override
    public ArrayList<FaixaValorizacaoFrete> buscarFaixaValorizacaoFrete(Frete frete, Pedido pedido) {

        Log.v("preparando a consulta ", "FRETE > buscarFaixaValorizacaoFrete");

        // The result is empty rather than null when nothing matches; state and city are compared
        // after RTRIM on both sides, so trailing spaces on either side do not block a match.
        ArrayList<FaixaValorizacaoFrete> retorno = new ArrayList<>();

        // The inner query picks one parametro_valorizacao_frete row for the freight, where NULL
        // columns are wildcards and each CASE ranks a concrete value (0) before NULL (1), by
        // priority client, channel, city, state, sales org. Example: a row with cd_cliente 10 and
        // cd_canal NULL scores (0,1,…) and beats one with cd_cliente NULL and cd_canal 3 at
        // (1,0,…). That row's cd_valorizacao_frete then selects all bands of its list; if no
        // parameter row fits, the scalar subquery is NULL and equality matches nothing.
        String sql = " SELECT     " +
                "    cd_valorizacao_frete,     " +
                "    vr_min_pedido_faixa,     " +
                "    pr_calculo_frete,     " +
                "    cd_classe_frete  " +
                " FROM lista_valorizacao_frete lvf " +
                " WHERE " +
                "    lvf.cd_valorizacao_frete = ( " +
                "        SELECT " +
                "            pvf.cd_valorizacao_frete " +
                "        FROM parametro_valorizacao_frete pvf " +
                "        WHERE " +
                "            (pvf.cd_frete = :frete.cdFrete) " +
                "            AND (RTRIM(pvf.nm_estado) = RTRIM(:pedido.enderecoEntrega.nmEstado) OR pvf.nm_estado IS NULL) " +
                "            AND (RTRIM(pvf.nm_cidade) = RTRIM(:pedido.enderecoEntrega.nmCidade) OR pvf.nm_cidade IS NULL) " +
                "            AND (pvf.cd_org_venda = :pedido.orgVenda.key OR pvf.cd_org_venda IS NULL) " +
                "            AND (pvf.cd_canal = :pedido.cliente.canalVenda.key OR pvf.cd_canal IS NULL) " +
                "            AND (pvf.cd_cliente = :pedido.cliente.key OR pvf.cd_cliente IS NULL) " +
                "        ORDER BY " +
                "           CASE " +
                "               WHEN pvf.cd_cliente IS NULL THEN 1 " +
                "               ELSE 0 " +
                "           END, " +
                "           CASE " +
                "               WHEN pvf.cd_canal IS NULL THEN 1 " +
                "               ELSE 0 " +
                "           END, " +
                "           CASE " +
                "               WHEN pvf.nm_cidade IS NULL THEN 1 " +
                "               ELSE 0 " +
                "           END, " +
                "           CASE " +
                "               WHEN pvf.nm_estado IS NULL THEN 1 " +
                "               ELSE 0 " +
                "           END, " +
                "           CASE " +
                "               WHEN pvf.cd_org_venda IS NULL THEN 1 " +
                "               ELSE 0 " +
                "           END " +
                "        LIMIT 1 " +
                "    ) " +
                " ORDER BY vr_min_pedido_faixa ";

        try (Connection         conn  = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar    pstmt = new PstmtNamedSugar(sql, conn); ) {

            // Two roots are needed because the placeholders begin with :frete. and :pedido., and
            // the map keys must equal those first segments.
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("frete", frete);
            paramMap.put("pedido", pedido);
            pstmt.prepareParams(paramMap);
            try (ResultSet rs = pstmt.getStatement().executeQuery()) {

                while (rs.next()) {
                    FaixaValorizacaoFrete faixaValorizacaoFrete = new FaixaValorizacaoFrete();
                    // Every row carries the same cd_valorizacao_frete, since the WHERE pins it to
                    // the single chosen list.
                    faixaValorizacaoFrete.setCodigo(rs.getInt("cd_valorizacao_frete"));
                    // Rows arrive ordered by vr_min_pedido_faixa ascending, so bands run from the
                    // lowest minimum order value upward.
                    faixaValorizacaoFrete.setVrMinPedidoFaixa(UtilJdbc.getBigDecimal(rs,"vr_min_pedido_faixa"));
                    faixaValorizacaoFrete.setPrCalculoFrete(UtilJdbc.getBigDecimal(rs,"pr_calculo_frete"));
                    // As with the price bands, setClasseFrete runs only for a non-NULL
                    // cd_classe_frete.
                    Optional.ofNullable(UtilJdbc.getInteger(rs, "cd_classe_frete"))
                            .map(ClasseFrete::new)
                            .ifPresent(faixaValorizacaoFrete::setClasseFrete);
                    retorno.add(faixaValorizacaoFrete);

                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarFaixaValorizacaoFrete", e);
        }
    }

    /**
     * Método responsável por buscar os Motoristas
     *
     * @return ArrayList<GenericInfo>
     */
    @Override
    public ArrayList<GenericInfo> buscarMotorista() {

        Log.v("preparando a consulta ", "FRETE > buscarMotorista");
        ArrayList<GenericInfo> retorno = new ArrayList<>();

        // No filter and no ORDER BY: every driver is returned, unlike buscarMotoristasCliente,
        // which restricts through cliente_motorista.
        String   sql = " SELECT    cd_motorista,    nm_motorista  FROM motorista ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    // GenericInfo.getGenericInfo pairs the integer code with the name, the same
                    // shape used for the vehicle and obra lists.
                    retorno.add(GenericInfo.getGenericInfo(rs.getInt("cd_motorista"), rs.getString("nm_motorista")));
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarMotorista", e);
        }

    }

    /**
     * Método responsável por buscar os Motoristas do cliente
     *
     * @param cdCliente
     * @return ArrayList<GenericInfo>
     */
    @Override
    public ArrayList<GenericInfo> buscarMotoristasCliente(Integer cdCliente) {

        Log.v("preparando a consulta ", "FRETE > buscarMotoristasCliente");
        ArrayList<GenericInfo> retorno = new ArrayList<>();

        // The inner join keeps only drivers linked to the client; with no DISTINCT, a driver
        // linked to the same client twice appears twice.
        String   sql = " SELECT    " +
                "    m.cd_motorista,    " +
                "    m.nm_motorista  " +
                " FROM motorista m " +
                " INNER JOIN cliente_motorista cm ON (m.cd_motorista = cm.cd_motorista) "+
                "WHERE cd_cliente = ?";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            // setInt takes a primitive int, so a null cdCliente throws NullPointerException on
            // unboxing before the query runs.
            pstmt.setInt(1, cdCliente);
            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    retorno.add(GenericInfo.getGenericInfo(rs.getInt("cd_motorista"), rs.getString("nm_motorista")));
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarMotoristasCliente", e);
        }

    }

    /**
     * Método responsável por buscar os Veículos
     *
     * @return ArrayList<GenericInfo>
     */
    @Override
    public ArrayList<GenericInfo> buscarVeiculos() {

        Log.v("preparando a consulta ", "FRETE > buscarVeiculos");
        ArrayList<GenericInfo> retorno = new ArrayList<>();

        // Like buscarMotorista, every vehicle is returned with no guaranteed order.
        String   sql = " SELECT    cd_veiculo,    nm_veiculo  FROM veiculo ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    retorno.add(GenericInfo.getGenericInfo(rs.getInt("cd_veiculo"), rs.getString("nm_veiculo")));
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarVeiculos", e);
        }

    }

    /**
     * Método responsável por buscar os Veículos do cliente
     *
     * @param cdCliente
     * @return ArrayList<GenericInfo>
     */
    @Override
    public ArrayList<GenericInfo> buscarVeiculosCliente(Integer cdCliente) {

        Log.v("preparando a consulta ", "FRETE > buscarVeiculosCliente");
        ArrayList<GenericInfo> retorno = new ArrayList<>();

        // Only vehicles with a veiculo_cliente link to the given client are returned.
        String   sql = " SELECT    v.cd_veiculo,    v.nm_veiculo " +
                " FROM veiculo v " +
                " INNER JOIN veiculo_cliente vc ON (v.cd_veiculo = vc.cd_veiculo) " +
                " WHERE cd_cliente = ? ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            // A null cdCliente fails here on unboxing, before the query runs.
            pstmt.setInt(1, cdCliente);
            try(ResultSet rs = pstmt.executeQuery()){

                while (rs.next()) {
                    retorno.add(GenericInfo.getGenericInfo(rs.getInt("cd_veiculo"), rs.getString("nm_veiculo")));
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarVeiculosCliente", e);
        }

    }

    /**
     * Método responsável por buscar as Obras
     *
     * @return ArrayList<GenericInfo>
     */
    @Override
    public ArrayList<GenericInfo> buscarObras() {

        Log.v("preparando a consulta ", "FRETE > buscarObras");
        ArrayList<GenericInfo> retorno = new ArrayList<>();

        // Every obra is returned, unfiltered and unordered.
        String   sql = " SELECT    cd_obra,    nm_obra  FROM obra ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            try(ResultSet rs = pstmt.executeQuery()) {

                while (rs.next()) {
                    retorno.add(GenericInfo.getGenericInfo(rs.getInt("cd_obra"), rs.getString("nm_obra")));
                }
                return retorno;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("FRETE > buscarObras", e);
        }
    }

    /**
     * Método responsável por buscar as Obras do cliente
     *
     * @param cdCliente
     * @return ArrayList<GenericInfo>
     */
    @Override
    public ArrayList<GenericInfo> buscarObrasCliente(Integer cdCliente) {
        Log.v("preparando a consulta ", "FRETE > buscarObrasCliente");
        ArrayList<GenericInfo> retorno = new ArrayList<>();

        // Restricted to obras joined through cliente_obra to this client.
        String   sql = " SELECT    o.cd_obra,    o.nm_obra " +
                " FROM obra o " +
                " INNER JOIN cliente_obra co ON (o.cd_obra = co.cd_obra) " +
                " WHERE cd_cliente = ? ";


        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            // A null cdCliente fails on unboxing here too.
            pstmt.setInt(1, cdCliente);
            try(ResultSet rs = pstmt.executeQuery()){

                while (rs.next()) {
                    retorno.add(GenericInfo.getGenericInfo(rs.getInt("cd_obra"), rs.getString("nm_obra")));
                }
                return retorno;
            }
        } catch (SQLException e) {
            // As everywhere in this class, a database error surfaces as SQLRuntimeException tagged
            // with this method's name.
            throw new SQLRuntimeException("FRETE > buscarObrasCliente", e);
        }

    }
}
