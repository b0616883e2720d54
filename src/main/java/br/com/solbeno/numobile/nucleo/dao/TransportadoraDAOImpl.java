/*
 * Looks up freight carriers and their links to orders, clients and freight types. Each method
 * opens its own connection from Globais.tm for the Globais.G.getDshf() source, runs one query in
 * try-with-resources and maps the rows to Transportadora, Endereco, pairs or a boolean. Every
 * SQLException is rethrown as SQLRuntimeException tagged with the method's name. The full carrier
 * lookup also calls the private delivery address query, and the three link checks share one rule:
 * a carrier and freight type pass when tp_frete_transp is empty, or else only when a valid row
 * links them.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoBrasileiro;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.ITransportadoraMDAO;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.sugarpstmt.PstmtNamedSugar;
import br.com.solbeno.toolbox.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so nothing is shared between calls; each query gets a fresh connection and
 * statement that close when the method ends.
 */
public class TransportadoraDAOImpl implements ITransportadoraMDAO {

    /**
     * Returns only the first matching row, or null when no carrier has this code; text columns are
     * trimmed in SQL, so stored padding never reaches the entity.
     */
    @Override
    public Transportadora buscarTransportadoraCompleto(Integer codigo) {
        Log.v("preparando a consulta ", "TRANSPORTADORA > buscarTransportadoraCompleto");
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = c.prepareStatement(
                     " SELECT " +
                             "   trim(nm_transportadora)    AS nm_transportadora, " +
                             "   trim(nm_estado)            AS nm_estado, " +
                             "   trim(nm_cidade)            AS nm_cidade, " +
                             "   trim(ds_endereco)          AS ds_endereco, " +
                             "   trim(nm_bairro)            AS nm_bairro, " +
                             "   trim(nr_cep)               AS nr_cep, " +
                             "   trim(nr_endereco)          AS nr_endereco, " +
                             "   id_transportadora_auxiliar AS id_transportadora_auxiliar " +
                             " FROM transportadora " +
                             " WHERE " +
                             "  cd_transportadora = ?  "
             )
        )
        {
            // setInt takes a primitive int, so a null codigo fails here with a
            // NullPointerException from unboxing, before any query runs.
            pstmt.setInt(1, codigo);
            try (ResultSet rs = pstmt.executeQuery()) {
                // The loop returns on its first pass, so it acts as a single if and ignores any
                // further rows.
                while (rs.next()) {
                    Transportadora transportadora = new Transportadora();
                    transportadora.setCodigo(codigo);
                    transportadora.setNome(rs.getString("nm_transportadora"));
                    // nm_estado holds the state's abbreviation, which getEstadoFromSigla turns
                    // into the enum value.
                    transportadora.setEstado(EstadoBrasileiro.getEstadoFromSigla(rs.getString("nm_estado")));
                    transportadora.setCidade(rs.getString("nm_cidade"));
                    transportadora.setEndereco(rs.getString("ds_endereco"));
                    transportadora.setBairro(rs.getString("nm_bairro"));
                    transportadora.setCep(rs.getString("nr_cep"));
                    transportadora.setNrEndereco(rs.getString("nr_endereco"));
                    // The flag is true only when the column text is exactly "1"; null or any other
                    // value gives false.
                    transportadora.setAuxiliar("1".equals(rs.getString("id_transportadora_auxiliar")));
                    // This runs a second query on its own connection while the outer one is still
                    // open, and may set null when the carrier has no endereco_pedido row.
                    transportadora.setEnderecoEntrega(buscarEnderecoEntrega(codigo));
                    return transportadora;
                }
            }
        }
        catch (SQLException ex) { throw new SQLRuntimeException("TRANSPORTADORA > buscarTransportadoraCompleto", ex); }
        return null;
    }

    /**
     * Returns carriers in two tiers. t1 holds carriers linked to the order's client through
     * transp_cliente, with priority 0. t2 holds other carriers with priority 1. It includes them
     * when ID_EXIBIR_TRANSPORTADORAS is one of the two client-only values and the client has no
     * links at all. It also includes them when that setting is missing or has another value and
     * the carrier's sales org matches the order or is null. For example, with links to carriers 5
     * and 9 and APENAS_TRANSP_CLIENTE set, only 5 and 9 come back. With no setting, 5 and 9 come
     * first, followed by the org's other carriers by name.
     */
    @Override
    public ArrayList<Transportadora> buscarTransportadoras(Pedido pedido) {
        Log.v("preparando a consulta ", "TRANSPORTADORA > buscarTransportadoras");
        ArrayList<Transportadora> transportadoras = new ArrayList<>();
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmt = new PstmtNamedSugar(
                     " WITH t1 AS (" +
                             "		SELECT  " +
                             "				t.cd_transportadora AS cd_transportadora, " +
                             "               trim(t.nm_transportadora) AS nm_transportadora, " +
                             "               trim(t.nm_estado)         AS nm_estado, " +
                             "               trim(t.nm_cidade)         AS nm_cidade, " +
                             "               t.id_transportadora_auxiliar,  " +
                             "				0 AS id_prioridade " +
                             "		FROM transportadora t " +
                             "		INNER JOIN transp_cliente tc ON t.cd_transportadora = tc.cd_transportadora " +
                             "		WHERE tc.cd_cliente = :cliente.cdCliente " +
                             "	), t2 AS (" +
                             "		SELECT  " +
                             "				t.cd_transportadora, " +
                             "               trim(t.nm_transportadora) AS nm_transportadora, " +
                             "               trim(t.nm_estado)         AS nm_estado, " +
                             "               trim(t.nm_cidade)         AS nm_cidade, " +
                             "               t.id_transportadora_auxiliar,  " +
                             "				1 AS id_prioridade " +
                             "		FROM transportadora t" +
                             "		LEFT JOIN configuracao c ON (c.ds_chave = 'ID_EXIBIR_TRANSPORTADORAS')" +
                             "		WHERE" +
                             "		(" +
                             "			(" +
                             "				(c.ds_valor = 'APENAS_TRANSP_CLIENTE' OR c.ds_valor = 'APENAS_TRANSP_CLIENTE_SE_DISPONIVEL_OU_TODAS')" +
                             "				AND" +
                             "				NOT EXISTS (SELECT 1 FROM transp_cliente WHERE cd_cliente = :cliente.cdCliente LIMIT 1)" +
                             "			)" +
                             "			OR" +
                             "			(" +
                             "				(ds_valor IS NULL OR (ds_valor <> 'APENAS_TRANSP_CLIENTE' AND ds_valor <> 'APENAS_TRANSP_CLIENTE_SE_DISPONIVEL_OU_TODAS'))" +
                             "				AND" +
                             "				(t.cd_org_venda = :orgVenda.cdOrgVenda or t.cd_org_venda IS NULL)" +
                             "			)" +
                             "		)" +
                             "		AND (NOT EXISTS (SELECT * FROM t1 WHERE t1.cd_transportadora = t.cd_transportadora))" +
                             "	) SELECT * FROM t1 UNION ALL SELECT * FROM t2 ORDER BY id_prioridade, nm_transportadora",
                     c
             )
        )
        {
            // Binds :cliente.cdCliente and :orgVenda.cdOrgVenda by following those property paths
            // on the order, so the order needs its client and sales org set.
            pstmt.prepareParams(pedido);
            try (ResultSet rs = pstmt.getStatement().executeQuery()) {
                while (rs.next()) {
                    Transportadora transportadora = new Transportadora();
                    // Unlike the full lookup, only code, name, state, city and the two flags are
                    // filled here; address fields stay unset.
                    transportadora.setCodigo(rs.getInt("cd_transportadora"));
                    transportadora.setNome(rs.getString("nm_transportadora"));
                    transportadora.setEstado(EstadoBrasileiro.getEstadoFromSigla(rs.getString("nm_estado")));
                    transportadora.setCidade(rs.getString("nm_cidade"));
                    transportadora.setAuxiliar("1".equals(rs.getString("id_transportadora_auxiliar")));
                    // id_prioridade is 0 only for t1 rows, so prioritaria marks the carriers
                    // linked to the client.
                    transportadora.setPrioritaria("0".equals(rs.getString("id_prioridade")));
                    transportadoras.add(transportadora);
                }
            }
        }
        catch (SQLException ex) { throw new SQLRuntimeException("TRANSPORTADORA > buscarTransportadoras", ex); }
        // An empty list, never null, when no carrier qualifies.
        return transportadoras;
    }

    /**
     * Applies the shared link rule to the carrier already stored on the order.
     */
    @Override
    public boolean validaVinculoTipoFreteTransportadora(Pedido pedido) {
        return validaVinculoTipoFreteTransportadora(pedido, pedido.getTransportadora());
    }

    /**
     * Applies the same link rule as the private check, but to the order's auxiliary carrier. With
     * tp_frete_transp empty it returns true for any carrier; otherwise it requires a row with
     * valido = 1 for that carrier key and freight type key.
     */
    @Override
    public boolean validaVinculoTipoFreteTransportadoraAuxiliar(Pedido pedido) {
        Log.v("preparando a consulta ", "TRANSPORTADORA > validaVinculoTipoFreteTransportadoraAuxiliar");
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmt = new PstmtNamedSugar(
                     " SELECT " +
                             "   CASE " +
                             "     WHEN EXISTS(SELECT 1 FROM tp_frete_transp LIMIT 1) " +
                             "    THEN " +
                             "     CASE WHEN EXISTS (" +
                             "         SELECT 1 FROM tp_frete_transp" +
                             "         WHERE cd_transportadora = :transportadoraAuxiliar.key AND id_tipo_frete = :tipoFrete.key AND valido = 1 LIMIT 1" +
                             "     ) THEN 1 " +
                             "   ELSE 0 END " +
                             "   ELSE 1 END " +
                             " AS [valida] ", c
             )
        )
        {
            // The placeholders :transportadoraAuxiliar.key and :tipoFrete.key are read from the
            // order itself.
            pstmt.prepareParams(pedido);
            try (ResultSet rs = pstmt.getStatement().executeQuery()) {
                while (rs.next()) {
                    // The SELECT has no FROM clause and so yields one row; the loop returns on it,
                    // and the trailing false is reached only if no row comes back.
                    return rs.getInt("valida") == 1;
                }
            }
        }
        catch (SQLException ex) { throw new SQLRuntimeException("TRANSPORTADORA > validaVinculoTipoFreteTransportadoraAuxiliar", ex); }
        return false;
    }

    /**
     * Lists every valid freight type to carrier link as a pair of freight type id and carrier
     * code; the list is empty when there are none.
     */
    @Override
    public ArrayList<Pair<String, Integer>> buscarAssociacaoTipoFreteTransportadora() {
        Log.v("preparando a consulta ", "TRANSPORTADORA > buscarAssociacaoTipoFreteTransportadora");
        ArrayList<Pair<String, Integer>> associacoes = new ArrayList<>();
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = c.prepareStatement(
                     " SELECT " +
                            "    id_tipo_frete, " +
                            "    cd_transportadora " +
                            " FROM tp_frete_transp " +
                            " WHERE valido = 1 "
             );
            ResultSet rs = pstmt.executeQuery()
        ) {
            while (rs.next()) {
                // Pair order is freight type first, then carrier code; the same carrier may appear
                // in several pairs.
                associacoes.add(Pair.getPair(rs.getString("id_tipo_frete"), rs.getInt("cd_transportadora")));
            }
        }
        catch (SQLException ex) { throw new SQLRuntimeException("TRANSPORTADORA > buscarAssociacaoTipoFreteTransportadora", ex); }
        return associacoes;
    }

    /**
     * Takes the first endereco_pedido row for the carrier. Each address column falls back to the
     * carrier's own value through COALESCE when the order address column is null, so a null
     * ep.ds_endereco with a carrier address of Rua A yields Rua A. cd_endereco, complement, phone
     * and CNPJ/CPF have no fallback, and unlike the full lookup nothing here is trimmed.
     */
    private Endereco buscarEnderecoEntrega(Integer codigo) {
        Log.v("preparando a consulta ", "TRANSPORTADORA > buscarEnderecoEntrega");
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement pstmt = c.prepareStatement(
                     " SELECT " +
                             "    cd_endereco, " +
                             "    COALESCE(ep.ds_endereco, t.ds_endereco) AS ds_endereco, " +
                             "    COALESCE(ep.nm_bairro, t.nm_bairro) AS nm_bairro, " +
                             "    COALESCE(ep.cd_cidade, t.nm_cidade) AS cd_cidade, " +
                             "    COALESCE(ep.nr_cep, t.nr_cep) AS nr_cep, " +
                             "    COALESCE(ep.nm_estado, t.nm_estado) AS nm_estado, " +
                             "    COALESCE(ep.nr_endereco, t.nr_endereco) AS nr_endereco, " +
                             "    nm_complemento, " +
                             "    nr_telefone, " +
                             "    nr_cnpj_cpf " +
                             " FROM endereco_pedido ep " +
                             " LEFT JOIN transportadora t ON t.cd_transportadora = ep.cd_transportadora " +
                             " WHERE ep.cd_transportadora = ? "
             )
        )
        {
            pstmt.setInt(1, codigo);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    Endereco endereco = new Endereco();
                    endereco.setCdEndereco(rs.getString("cd_endereco"));
                    endereco.setDsEndereco(rs.getString("ds_endereco"));
                    endereco.setNmBairro(rs.getString("nm_bairro"));
                    // cd_cidade holds either ep.cd_cidade or the carrier's nm_cidade, and is
                    // stored as the city name either way.
                    endereco.setNmCidade(rs.getString("cd_cidade"));
                    endereco.setNrCep(rs.getString("nr_cep"));
                    endereco.setNmEstado(rs.getString("nm_estado"));
                    endereco.setNrEndereco(rs.getString("nr_endereco"));
                    endereco.setNrEnderecoCompl(rs.getString("nm_complemento"));
                    endereco.setNrTelefone(rs.getString("nr_telefone"));
                    endereco.setNrCnpjCpf(rs.getString("nr_cnpj_cpf"));
                    return endereco;
                }
            }
        }
        catch (SQLException ex) { throw new SQLRuntimeException("TRANSPORTADORA > buscarEnderecoEntrega", ex); }
        // Reached when the carrier has no endereco_pedido row, so the caller's delivery address
        // becomes null.
        return null;
    }

    /**
     * Outer CASE: an empty tp_frete_transp means no restriction and gives 1. Otherwise the inner
     * CASE gives 1 only when a valid row matches the carrier key and the order's freight type key,
     * and 0 when none does.
     */
    private boolean validaVinculoTipoFreteTransportadora(Pedido pedido, Transportadora transportadora) {
        Log.v("preparando a consulta ", "TRANSPORTADORA > validaVinculoTipoFreteTransportadora");
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PstmtNamedSugar pstmt = new PstmtNamedSugar(
                     " SELECT " +
                            "   CASE " +
                            "     WHEN EXISTS(SELECT 1 FROM tp_frete_transp LIMIT 1) " +
                            "    THEN " +
                            "     CASE WHEN EXISTS (" +
                            "         SELECT 1 FROM tp_frete_transp" +
                            "         WHERE cd_transportadora = :transportadora.key AND id_tipo_frete = :pedido.tipoFrete.key AND valido = 1 LIMIT 1" +
                            "     ) THEN 1 " +
                            "   ELSE 0 END " +
                            "   ELSE 1 END " +
                            " AS [valida] ", c
             )
        )
        {
            // A map lets one statement draw parameters from two objects: :transportadora.key
            // resolves against the given carrier and :pedido.tipoFrete.key against the order.
            Map<String, Object> dataSources = new HashMap<>();
            dataSources.put("pedido", pedido);
            dataSources.put("transportadora", transportadora);
            pstmt.prepareParams(dataSources);
            try (ResultSet rs = pstmt.getStatement().executeQuery()) {
                while (rs.next()) {
                    // The SELECT has no FROM clause, so there is exactly one row, and the result
                    // is true only when valida is 1.
                    return rs.getInt("valida") == 1;
                }
            }
        }
        catch (SQLException ex) { throw new SQLRuntimeException("TRANSPORTADORA > validaVinculoTipoFreteTransportadora", ex); }
        return false;
    }

    /**
     * Same check as the order-carrier variant, but for any carrier passed in, for example a
     * candidate not yet set on the order.
     */
    @Override
    public boolean validaVinculoTransportadora(Pedido pedido, Transportadora transportadora) {
        return validaVinculoTipoFreteTransportadora(pedido, transportadora);
    }
}
