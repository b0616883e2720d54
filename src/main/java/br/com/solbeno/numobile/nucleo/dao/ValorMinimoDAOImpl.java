/*
 * Reads minimum-value rules and their hierarchy levels from the local SQL database.
 * getValorMinimoPedido feeds an order into named query parameters and keeps every valor_minimo row
 * whose filter columns either equal the order's value or are NULL. It then maps each row to a
 * ValorMinimo, leaving absent codes unset. buscarHierarquiaValorMinimo returns the rows of
 * hierarquia_valor_minimo in sequence order. Each method opens its own connection through Globais
 * and closes it with try-with-resources, and each rethrows SQLException as the unchecked
 * SQLRuntimeException tagged with the method name.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IValorMinimoDAO;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.HierarquiaValorMinimo;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.ValorMinimo;
import br.com.solbeno.geosales.Nucleo.entity.dto.VendedorDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoHierarquiaValorMinimo;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ValorMinimoDAOImpl implements IValorMinimoDAO {

    /**
     * Returns every minimum-value rule that can apply to the given order, largest minimum value
     * first; an empty list means no rule matched. A NULL filter column acts as a wildcard, so a
     * rule with only cd_org_venda set applies to every order of that sales organization. When an
     * order field is null, the SQL equality yields unknown, so only rules with NULL in that column
     * survive. For example, an order without a payment condition matches only rules whose
     * cd_cond_pgto is NULL.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public ArrayList<ValorMinimo> getValorMinimoPedido(Pedido pedido) {
        Log.v("preparando a consulta ", "VALORMINIMO > getValorMinimoPedido");

        ArrayList<ValorMinimo> listaValoresMinimos = new ArrayList<>();

        // IFNULL turns a missing value, weight or quantity into 0 and a missing base into 'V', so
        // these four columns never reach the mapping as NULL. The client-group filter keeps a rule
        // with no group, or a rule whose group has the order's client in lista_grupo_cliente;
        // LIMIT 1 inside EXISTS stops at the first membership row found.
        try (Connection sqliteCon = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar ps =
                     new PstmtNamedSugar(" SELECT " +
                             "   vm.cd_val_minimo         AS [cd_val_minimo], " +
                             "   IFNULL(vm.vr_minimo, 0)  AS [vr_minimo], " +
                             "   IFNULL(vm.ps_minimo, 0)  AS [ps_minimo], " +
                             "   IFNULL(vm.qnt_minima, 0)  AS [qnt_minima], " +
                             "   vm.nm_estado             AS [nm_estado], " +
                             "   vm.cd_org_venda          AS [cd_org_venda], " +
                             "   vm.cd_cliente            AS [cd_cliente], " +
                             "   vm.cd_grupo_cliente      AS [cd_grupo_cliente], " +
                             "   vm.cd_meio_pgto          AS [cd_meio_pgto], " +
                             "   vm.cd_cond_pgto          AS [cd_cond_pgto], " +
                             "   vm.id_tipo_frete         AS [id_tipo_frete], " +
                             "   vm.cd_vendedor           AS [cd_vendedor], " +
                             "   vm.cd_tipo_pedido        AS [cd_tipo_pedido], " +
                             "   vm.cd_canal              AS [cd_canal], " +
                             "   IFNULL(vm.vr_base_calculo, 'V') AS [vr_base_calculo] " +
                             " FROM valor_minimo vm " +
                             " WHERE " +
                             "     (cd_org_venda = :orgVenda.key OR cd_org_venda IS NULL) " +
                             "    AND (cd_meio_pgto = :meioPagamento.key OR cd_meio_pgto IS NULL) " +
                             "    AND (cd_cond_pgto = :condPgto.key OR cd_cond_pgto IS NULL) " +
                             "    AND (cd_vendedor = :vendedor.key OR cd_vendedor IS NULL) " +
                             "    AND (cd_cliente = :cliente.key OR cd_cliente IS NULL) " +
                             "    AND (cd_tipo_pedido = :tipoPedido.key OR cd_tipo_pedido IS NULL) " +
                             "    AND (cd_canal = :canalVenda.key OR cd_canal IS NULL) " +
                             "    AND (id_tipo_frete = :tipoFrete.key OR id_tipo_frete IS NULL) " +
                             "    AND (nm_estado = :enderecoEntrega.nmEstado OR nm_estado IS NULL) " +
                             "    AND ( " +
                             "       EXISTS ( " +
                             "         SELECT 1 " +
                             "         FROM lista_grupo_cliente lgc " +
                             "         WHERE " +
                             "            lgc.cd_cliente = :cliente.key AND lgc.cd_grupo_cliente = vm.cd_grupo_cliente " +
                             "         LIMIT 1 " +
                             "       ) OR vm.cd_grupo_cliente IS NULL " +
                             "    ) " +
                             " ORDER BY vr_minimo DESC "
                             , sqliteCon)
        ) {
            // Must run before executeQuery: it fills the named placeholders, such as :orgVenda.key
            // and :enderecoEntrega.nmEstado, from the order object.
            ps.prepareParams(pedido);

            try (ResultSet rs = ps.getStatement().executeQuery()) {
                while (rs.next()) {

                    ValorMinimo valorMinimo = new ValorMinimo();
                    valorMinimo.setCdValMinimo(UtilJdbc.getInteger(rs, "cd_val_minimo"));
                    valorMinimo.setVrMinimo(UtilJdbc.getBigDecimal(rs, "vr_minimo"));
                    valorMinimo.setPsMinimo(UtilJdbc.getBigDecimal(rs, "ps_minimo"));
                    valorMinimo.setQuantidade(UtilJdbc.getInteger(rs, "qnt_minima"));
                    valorMinimo.setEstadoBrasileiro(EstadoBrasileiro.getEstadoFromSigla(rs.getString("nm_estado")));
                    // Each filter code goes through Toolbox.getIfNotNull before the entity
                    // constructor, so a NULL wildcard column is not handed to the constructor.
                    valorMinimo.setOrgVenda(Toolbox.getIfNotNull(rs.getString("cd_org_venda"), OrganizacaoVenda::new));
                    valorMinimo.setCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_cliente"), Cliente::new));
                    valorMinimo.setGrupoCliente(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_grupo_cliente"), GrupoCliente::new));
                    valorMinimo.setMeioPgto(Toolbox.getIfNotNull(rs.getString("cd_meio_pgto"), MeioPagamento::new));
                    valorMinimo.setCondPgto(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_cond_pgto"), CondicaoPagamento::new));
                    valorMinimo.setTipoFrete(Toolbox.getIfNotNull(rs.getString("id_tipo_frete"), TipoFrete::new));
                    valorMinimo.setVendedor(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_vendedor"), VendedorDTO::new));
                    valorMinimo.setTipoPedido(Toolbox.getIfNotNull(rs.getString("cd_tipo_pedido"), TipoPedido::new));
                    valorMinimo.setCanalVenda(Toolbox.getIfNotNull(UtilJdbc.getInteger(rs, "cd_canal"), CanalVenda::new));
                    // The calculation base is trimmed of surrounding spaces before it is stored;
                    // the query has already replaced NULL with 'V'.
                    valorMinimo.setValorBaseCalculo(Toolbox.getIfNotNull(rs.getString("vr_base_calculo"), String::trim));

                    listaValoresMinimos.add(valorMinimo);
                }
            }

            return listaValoresMinimos;

        } catch (SQLException e) {
            // Any SQLException from connecting, preparing or reading is rethrown unchecked and
            // labelled with the method name, so callers do not declare it.
            throw new SQLRuntimeException("VALORMINIMO > getValorMinimoPedido", e);
        }
    }

    /**
     * Returns the hierarchy levels whose cd_sequencia is above zero, in ascending sequence. Levels
     * with a zero, negative or NULL sequence are left out, because NULL > 0 is not true in SQL. No
     * parameters are bound, so the ResultSet opens in the same try-with-resources header as the
     * statement.
     */
    @Override
    public ArrayList<HierarquiaValorMinimo> buscarHierarquiaValorMinimo() {

        Log.v("preparando a consulta ", "VALORMINIMO > buscarHierarquiaValorMinimo");
        ArrayList<HierarquiaValorMinimo> listaHierarquiaValorMinimo = new ArrayList<>();

        try (Connection sqliteCon = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar ps =
                     new PstmtNamedSugar( " SELECT " +
                             "   cd_hierarquia_valor_minimo  AS [cd_hierarquia_valor_minimo], " +
                             "   ds_hierarquia_valor_minimo  AS [ds_hierarquia_valor_minimo], " +
                             "   cd_sequencia                AS [cd_sequencia] " +
                             " FROM hierarquia_valor_minimo " +
                             " WHERE  " +
                             "    cd_sequencia > 0 " +
                             " ORDER  BY cd_sequencia "
                             , sqliteCon);
             ResultSet rs = ps.getStatement().executeQuery())
        {

            while (rs.next()) {
                HierarquiaValorMinimo hierarquiaValorMinimo = new HierarquiaValorMinimo();
                hierarquiaValorMinimo.setCdHierarquia(UtilJdbc.getInteger(rs, "cd_hierarquia_valor_minimo"));
                hierarquiaValorMinimo.setDsHierarquia(rs.getString("ds_hierarquia_valor_minimo"));
                hierarquiaValorMinimo.setCdSequencia(UtilJdbc.getInteger(rs, "cd_sequencia"));
                // The level type is derived from the description text, not from the numeric code,
                // so changing ds_hierarquia_valor_minimo in the table changes which
                // TipoHierarquiaValorMinimo a row maps to.
                hierarquiaValorMinimo.setTipoHierarquiaValorMinimo(TipoHierarquiaValorMinimo.getTipoHierarquiaValorMinimo(rs.getString("ds_hierarquia_valor_minimo")));
                listaHierarquiaValorMinimo.add(hierarquiaValorMinimo);
            }

            return listaHierarquiaValorMinimo;

        } catch (SQLException e) {
            throw new SQLRuntimeException("VALORMINIMO > buscarHierarquiaValorMinimo", e);
        }
    }
}
