package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.IClienteMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ClienteDAOImpl implements IClienteMDAO {

    /**
     * Builds the balance query for a client outside a network, limited to one payment method. The
     * limit is the client's summed limit for :meioPagamento.cdMeioPgto, or the client's own
     * vr_limite when no such row exists. The balance is that limit minus orders, titles and
     * provisioned value. Example: limit 1000, orders 300, titles 200, provisioned 50 gives
     * vr_saldo 450. The per-method sums filter on one method, so at most one row comes back for
     * the client.
     */
    private String cacheQueryLimiteMeioPgtoSemRedeCliente() {
        // Only orders not yet exported, of a type that updates the balance, and authorized (or
        // with no authorization flag) count. The order :cdPedidoPalm is left out, so editing an
        // order does not count it against itself. A null :cdPedidoPalm keeps every order.
        String sql  = " WITH pedido_consideravel as ( " +
                "\tSELECT " +
                "\t\tp.cd_meio_pgto, " +
                "\t\tp.vr_pedido, " +
                "\t\tp.cd_pedido_palm, " +
                "\t\tp.cd_cliente " +
                "\tFROM pedido p " +
                "\tINNER JOIN tipo_movimento_pedido tmp ON (p.cd_tipo_pedido = tmp.cd_tipo) " +
                "\tLEFT JOIN condicao_pagamento cp ON (p.cd_cond_pgto = cp.cd_cond_pgto) " +
                "\tWHERE " +
                "\t\tp.dt_exportacao IS NULL " +
                "\t\tAND tmp.id_atualiza_saldo = 'S' " +
                "\t\tAND IFNULL(p.id_autorizado, 'S') = 'S' " +
                "\t\tAND p.cd_cliente = :cliente.cdCliente " +
                "\t\tAND (p.cd_pedido_palm != :cdPedidoPalm OR :cdPedidoPalm IS NULL) " +
                (ConfiguracaoNgc.getInstance().getId_Avista_NALS() ?
                        "\t\tAND " +
                                "\t\t( " +
                                "\t\t\tcp.cd_cond_pgto IS NULL OR " +
                                "\t\t\tcp.qt_dias_total != 0 " +
                                "\t\t) " : "")+
                " ), sum_limite_cliente_meio AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto, " +
                "\t\tSUM(vr_limite) AS sum_vr_limite " +
                "\tFROM limite_cliente_meio_pgto " +
                "   WHERE cd_meio_pgto = :meioPagamento.cdMeioPgto " +
                "\tGROUP BY " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto " +
                " ), sum_pedidos_cliente_meio AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto, " +
                "\t\tSUM(vr_pedido) AS sum_vr_pedido_meio " +
                "\tFROM pedido_consideravel " +
                "   WHERE cd_meio_pgto = :meioPagamento.cdMeioPgto " +
                "\tGROUP BY cd_cliente, cd_meio_pgto " +
                " ), sum_pedidos_cliente AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tSUM(vr_pedido) AS sum_vr_pedido " +
                "\tFROM pedido_consideravel " +
                "\tGROUP BY cd_cliente " +
                " ), sum_titulos_cliente_meio AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto, " +
                "\t\tSUM(vr_titulo) AS sum_vr_titulo_meio " +
                "\tFROM titulo " +
                "   WHERE cd_meio_pgto = :meioPagamento.cdMeioPgto " +
                "\tGROUP BY " +
                "\t\tcd_cliente, " +
                "\t\tcd_meio_pgto " +
                " ), sum_titulos_cliente AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tSUM(vr_titulo) AS sum_vr_titulo " +
                "\tFROM titulo " +
                "\tGROUP BY " +
                "\t\tcd_cliente " +
                " ), cliente_resumido AS ( " +
                "\tSELECT " +
                "\t\tcd_cliente, " +
                "\t\tnm_cliente, " +
                "\t\tvr_provisionado, " +
                "\t\tCASE " +
                "\t\t\tWHEN vr_limite != 0 AND vr_limite < 0.0001 THEN NULL " +
                "\t\t\tELSE vr_limite " +
                "\t\tEND AS vr_limite " +
                "\tFROM cliente " +
                " ) " +
                " SELECT " +
                "\tC.cd_cliente, " +
                "\tC.nm_cliente, " +
                "\tMP.cd_meio_pgto AS cd_meio_pgto, " +
                "\tMP.ds_meio_pgto, " +
                "\tCOALESCE(LCMP.sum_vr_limite, C.vr_limite) AS vr_limite, " +
                "\tCOALESCE(LCMP.sum_vr_limite, C.vr_limite) - " +
                "\t\t( " +
                "\t\t\tIFNULL(COALESCE(SPM.sum_vr_pedido_meio, SPC.sum_vr_pedido), 0) + " +
                "\t\t\tIFNULL(COALESCE(STM.sum_vr_titulo_meio, STC.sum_vr_titulo), 0) +" +
                "            IFNULL(c.vr_provisionado, 0) " +
                "\t\t) AS vr_saldo " +
                " FROM cliente_resumido C " +
                " LEFT JOIN sum_limite_cliente_meio LCMP ON LCMP.cd_cliente = C.cd_cliente " +
                " LEFT JOIN meio_pagamento MP ON LCMP.cd_meio_pgto = MP.cd_meio_pgto " +
                " LEFT JOIN sum_pedidos_cliente_meio SPM ON SPM.cd_cliente = C.cd_cliente " +
                " LEFT JOIN sum_pedidos_cliente SPC ON SPC.cd_cliente = C.cd_cliente " +
                " LEFT JOIN sum_titulos_cliente_meio STM ON STM.cd_cliente = LCMP.cd_cliente " +
                " LEFT JOIN sum_titulos_cliente STC ON STC.cd_cliente = C.cd_cliente " +
                " WHERE " +
                "\tC.cd_cliente = :cliente.cdCliente " +
                " ORDER BY " +
                "\tMP.ds_meio_pgto";
        return sql;
    }

    /**
     * Network variant: limit, orders, titles and provisioned values are all summed over every
     * client of :cliente.cdRedeCliente. A missing network limit counts as 0, while a tiny nonzero
     * one becomes NULL. One row comes back only when the client belongs to that network, always
     * with cd_meio_pgto NULL.
     */
    private String cacheQueryLimiteMeioPgtoComRedeCliente() {
        // Sums provisioned values for every network; the matching network is picked later by
        // cd_rede_cliente.
        String sql = " WITH sum_provisionado_rede AS (" +
                "    SELECT " +
                "       c.cd_rede_cliente, " +
                "        SUM(IFNULL(vr_provisionado, 0)) AS sum_vr_provisionado" +
                "    FROM (SELECT cd_cliente, cd_rede_cliente, vr_provisionado FROM cliente) c" +
                "    INNER JOIN rede_cliente rc ON c.cd_rede_cliente = rc.cd_rede_cliente" +
                "    GROUP BY rc.cd_rede_cliente" +
                "  ), clientes_da_rede AS ( " +
                "\tSELECT " +
                "\t\trc.cd_rede_cliente, " +
                "\t\tc.cd_cliente, " +
                "\t\tCASE " +
                "\t\t\tWHEN rc.vr_limite != 0 AND rc.vr_limite < 0.0001 THEN NULL " +
                "\t\t\tELSE IFNULL(rc.vr_limite, 0) " +
                "\t\tEND AS vr_limite," +
                "        CASE  " +
                "\t\t\tWHEN c.cd_rede_cliente IS NULL  " +
                "\t\t\t\tTHEN IFNULL(c.vr_provisionado, 0)  " +
                "\t\t\tELSE IFNULL((SELECT sprr.sum_vr_provisionado FROM sum_provisionado_rede sprr WHERE sprr.cd_rede_cliente = c.cd_rede_cliente), 0)  " +
                "\t\tEND\t\t\t\t\t " +
                " AS [vr_provisionado] " +
                "\tFROM rede_cliente rc " +
                "\tINNER JOIN (SELECT cd_cliente, cd_rede_cliente, vr_provisionado FROM cliente) c ON c.cd_rede_cliente = rc.cd_rede_cliente " +
                "\tWHERE rc.cd_rede_cliente = :cliente.cdRedeCliente " +
                " ), pedido_consideravel as ( " +
                "\tSELECT " +
                "\t\tp.cd_meio_pgto, " +
                "\t\tp.vr_pedido, " +
                "\t\tp.cd_pedido_palm, " +
                "\t\tp.cd_cliente, " +
                "\t\tcdr.cd_rede_cliente " +
                "\tFROM pedido p " +
                "\tINNER JOIN tipo_movimento_pedido tmp ON (p.cd_tipo_pedido = tmp.cd_tipo) " +
                "\tINNER JOIN clientes_da_rede cdr ON cdr.cd_cliente = p.cd_cliente " +
                "\tLEFT JOIN condicao_pagamento cp ON (p.cd_cond_pgto = cp.cd_cond_pgto) " +
                "\tWHERE " +
                "\t\tp.dt_exportacao IS NULL " +
                "\t\tAND tmp.id_atualiza_saldo = 'S' " +
                "\t\tAND IFNULL(p.id_autorizado, 'S') = 'S' " +
                "\t\tAND (p.cd_pedido_palm != :cdPedidoPalm OR :cdPedidoPalm IS NULL) " +

                (ConfiguracaoNgc.getInstance().getId_Avista_NALS() ?
                "\t\tAND " +
                "\t\t( " +
                "\t\t\tcp.cd_cond_pgto IS NULL OR " +
                "\t\t\tcp.qt_dias_total != 0 " +
                "\t\t) " : "")+

                " ), sum_pedidos_rede AS ( " +
                "\tSELECT " +
                "\t\tcd_rede_cliente, " +
                "\t\tIFNULL(SUM(vr_pedido), 0) AS sum_vr_pedido " +
                "\tFROM pedido_consideravel " +
                "\tGROUP BY cd_rede_cliente " +
                " ), sum_titulos_rede AS ( " +
                "\tSELECT " +
                "\t\tcd_rede_cliente, " +
                "\t\tIFNULL(SUM(vr_titulo), 0) AS sum_vr_titulo " +
                "\tFROM titulo t " +
                "\tINNER JOIN clientes_da_rede cdr ON cdr.cd_cliente = t.cd_cliente " +
                "\tGROUP BY cd_rede_cliente " +
                " ) " +
                " SELECT " +
                "\tNULL AS cd_meio_pgto, " +
                "\tcdr.vr_limite AS vr_limite, " +
                "\tcdr.vr_limite - (IFNULL(spr.sum_vr_pedido, 0) + IFNULL(str.sum_vr_titulo, 0) + IFNULL(cdr.vr_provisionado, 0)) AS vr_saldo " +
                " FROM clientes_da_rede cdr " +
                " LEFT JOIN sum_pedidos_rede spr ON spr.cd_rede_cliente = cdr.cd_rede_cliente " +
                " LEFT JOIN sum_titulos_rede str ON str.cd_rede_cliente = cdr.cd_rede_cliente " +
                " WHERE " +
                "\tcdr.cd_cliente = :cliente.cdCliente";
        return sql;
    }

    /**
     * True when the client has a title due at least `dias` days ago. Only clients in an active
     * portfolio or linked to a sales organization are counted. Example: due on the 1st with dias 5
     * counts from the 6th on.
     */
    @Override
    public boolean existeTituloVencido(final Cliente cliente, final int dias) {
        Log.v("preparando a consulta ", "CLIENTE > existeTituloVencido");
        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); PreparedStatement statement = connection.prepareStatement(" SELECT count(*) AS num FROM titulo t " + " WHERE " + "   cd_cliente = ? " + "   AND date(dt_vencimento, ?) <= date('now') " + "   AND ( " + "       EXISTS ( " + "           SELECT 1 " + "               FROM carteira_cliente cc " + "               INNER JOIN vinculacao_carteira_cliente vc ON vc.cd_carteira_cliente = cc.cd_carteira_cliente " + "               WHERE t.cd_cliente = vc.cd_cliente AND cc.ativo = 1 " + "               LIMIT 1 " + "         ) " + "       OR EXISTS (SELECT 1 FROM org_venda_cliente ovc WHERE t.cd_cliente = ovc.cd_cliente LIMIT 1) " + "  ) ")) {
            statement.setInt(1, cliente.getCdCliente());
            // desloca a data de vencimento pela quantidade de dias informada
            String strDia = "+" + dias + " day";
            statement.setString(2, strDia);
            try (final ResultSet resultSet = statement.executeQuery()) {
                // count(*) always yields one row, so next() only guards an empty result.
                return resultSet.next() && resultSet.getInt("num") > 0;
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTE > existeTituloVencido", e);
        }
    }

    /**
     * Retorna os dias de entrega do cliente
     */
    @Override
    public ArrayList<DiaSemana> getDiasEntregaCliente(Cliente cliente) {
        Log.v("preparando a consulta ", "CLIENTE > getDiasEntregaCliente");
        try (final Connection connection = Globais.tm.getConnection(Globais.G.getDshf()); final PstmtNamedSugar sugar = new PstmtNamedSugar(" SELECT " + "   ds_dias_entrega " + " FROM cliente_dia_entrega " + " WHERE cd_cliente = :cdCliente ", connection).prepareParams(cliente)) {
            try (final ResultSet resultSet = sugar.getStatement().executeQuery()) {
                // Only the first row is read; no row or a NULL value gives an empty list. Example:
                // "2;4" maps to DiaSemana.getDiaSemana(2) and getDiaSemana(4). A non-numeric or
                // empty piece, including an empty string, throws NumberFormatException.
                String ds_dias_entrega = resultSet.next() ? resultSet.getString("ds_dias_entrega") : null;
                // The cast holds because the collector builds an ArrayList.
                return (ArrayList<DiaSemana>) Optional.ofNullable(ds_dias_entrega).map(it -> it.split(";")).map(Stream::of).orElse(Stream.empty()).map(it -> Integer.parseInt(it)).map(it -> DiaSemana.getDiaSemana(it)).collect(Collectors.toCollection(ArrayList::new));
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTE > getDiasEntregaCliente", e);
        }
    }

    @Override
    public ArrayList<Endereco> buscarEnderecosEntregaCliente(Cliente cliente, String tipoEndereco) {
        Log.v("preparando a consulta ", "CLIENTE > buscarEnderecosEntregaCliente");

        ArrayList<Endereco> enderecos = new ArrayList<>();

        // Returns one row per stored address of the given type or of type 'A'. With none, a single
        // row comes back with cd_endereco '0' and the client's own address fields. No row comes
        // back only when the client does not exist.
        String sql =
                " WITH cliente_end AS (" +
                        "    SELECT" +
                        "        c.cd_cliente," +
                        "        ep.cd_endereco" +
                        "    FROM cliente c" +
                        "    LEFT JOIN endereco_pedido ep ON ( c.cd_cliente = ep.cd_cliente AND ( ep.ds_tipo_endereco = ? OR ep.ds_tipo_endereco = 'A' ) )" +
                        "  ) " +
                        " SELECT " +
                        "   COALESCE(ce.cd_endereco, '0')                    AS cd_endereco, " +
                        "   COALESCE(ep.ds_endereco, c.ds_endereco)          AS ds_endereco, " +
                        "   COALESCE(ep.nr_endereco, c.nr_endereco)          AS nr_endereco, " +
                        "   COALESCE(ep.nm_complemento, c.nr_endereco_compl) AS nr_endereco_compl, " +
                        "   COALESCE(ep.cd_cidade, c.nm_cidade)              AS nm_cidade, " +
                        "   COALESCE(ep.nm_estado, c.nm_estado)              AS nm_estado, " +
                        "   COALESCE(ep.nr_cep, c.nr_cep)                    AS nr_cep, " +
                        "   COALESCE(ep.nr_telefone, c.nr_telefone)          AS nr_telefone, " +
                        "   COALESCE(ep.nm_bairro, c.nm_bairro)              AS nm_bairro " +
                        " FROM cliente c " +
                        " INNER JOIN cliente_end ce ON c.cd_cliente = ce.cd_cliente " +
                        " LEFT JOIN endereco_pedido ep ON ce.cd_endereco = ep.cd_endereco " +
                        " WHERE c.cd_cliente = ? ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement statement = connection.prepareStatement(sql)) {

            // indices dos parametros
            int i = 1;

            // Parameter order follows the SQL: the address type in the CTE comes first, then the
            // client code in the outer WHERE.
            statement.setString(i++, tipoEndereco);
            statement.setInt(i, cliente.getCdCliente());


            try (final ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    Endereco endereco = new Endereco();
                    endereco.setCdEndereco(resultSet.getString("cd_endereco"));
                    endereco.setDsEndereco(resultSet.getString("ds_endereco"));
                    endereco.setNrEndereco(resultSet.getString("nr_endereco"));
                    endereco.setNrEnderecoCompl(resultSet.getString("nr_endereco_compl"));
                    endereco.setNmCidade(resultSet.getString("nm_cidade"));
                    endereco.setNmEstado(resultSet.getString("nm_estado"));
                    endereco.setNrCep(resultSet.getString("nr_cep"));
                    endereco.setNrTelefone(resultSet.getString("nr_telefone"));
                    endereco.setNmBairro(resultSet.getString("nm_bairro"));

                    enderecos.add(endereco);
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("CLIENTE > buscarEnderecosEntregaCliente", e);
        }
        return enderecos;
    }

}
