/*
 * Loads freight types (tipo_frete rows) from the app's SQL database through JDBC and turns each
 * row into a TipoFrete, either for a client's freight group, for one id, for one order type or for
 * several order types at once. A second table, tipo_frete_pendencia, supplies the pending-block
 * codes tied to a freight type; the private helper attaches them to a single TipoFrete, and a
 * batch query returns them as id/code pairs. Each query opens its own connection from Globais.tm,
 * keeps no state between calls, and rethrows any SQLException as SQLRuntimeException. No partial
 * result comes back when that happens.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.geosales.Nucleo.util.sql.QueryBuilder;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nucleo.mdao.ITipoFreteMDAO;
import br.com.solbeno.numobile.sqldroid.UtilJdbc;
import br.com.solbeno.pstmtnullsafe.SQLRuntimeException;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds no fields, so each call stands alone and takes and closes its own connection, statement
 * and result set through try-with-resources.
 */
public class TipoFreteDAOImpl implements ITipoFreteMDAO {

    @Override
    public ArrayList<TipoFrete> buscarTiposFretePedido(Pedido pedido) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarTiposFretePedido");

        final ArrayList<TipoFrete> retorno = new ArrayList<TipoFrete>();
        final ConfiguracaoNgc configuracao = ConfiguracaoNgc.getInstance();
        // The returned default id is not kept, so types built here never get the default flag set.
        // Their pendencies are not loaded either, unlike the single-id and per-order-type lookups.
        configuracao.tipoFretePadrao();

        // The LEFT JOIN yields a NULL group for types with no grupo_tipo_frete row, and the IS
        // NULL test keeps them. Example: type 1 linked to group 5, type 2 unlinked; a client in
        // group 5 gets both, a client in group 7 gets only type 2. A type linked only to other
        // groups is dropped. DISTINCT folds repeated join rows into one.
        final String sql = " SELECT " +
                "    DISTINCT " +
                "    tf.id_tipo_frete, " +
                "    tf.ds_tipo_frete, " +
                "    tf.tp_tipo_frete, " +
                "    tf.id_frete_manual, " +
                "    tf.id_considera_tara, " +
                "    tf.id_pedido_pendente, " +
                "    tf.id_transportadora_obrigatoria, " +
                "    tf.id_endereco_entrega_obrigatorio, " +
                "    tf.id_utiliza_transportadora_auxiliar " +
                " FROM tipo_frete tf " +
                " LEFT JOIN grupo_tipo_frete gtf ON tf.id_tipo_frete = gtf.cd_tipo_frete " +
                " WHERE (gtf.cd_grupo_frete = ? OR gtf.cd_grupo_frete IS NULL) " +
                " ORDER BY tf.id_tipo_frete ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {

            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                // Binds the client's group code. If that code is SQL NULL, "= ?" matches nothing
                // and only the unlinked types come back.
                UtilJdbc.prepareInteger(ps, 1, pedido.getCliente().getCdGrupoFrete());

                try (ResultSet rs = ps.executeQuery()) {

                    while (rs.next()) {
                        final String id = rs.getString("id_tipo_frete");

                        final TipoFrete tipoFrete = new TipoFrete();
                        tipoFrete.setDsTipoFrete(rs.getString("ds_tipo_frete"));
                        tipoFrete.setIdTipoFrete(id);
                        // Two flag columns use "S" as true and the three below use "1". Any other
                        // value, including NULL, maps to false.
                        tipoFrete.setIdFreteManual("S".equals(rs.getString("id_frete_manual")));
                        tipoFrete.setIdConsideraTaraFrete("S".equals(rs.getString("id_considera_tara")));
                        tipoFrete.setTpTipoFrete(rs.getString("tp_tipo_frete"));
                        tipoFrete.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                        // This flag goes through Toolbox.getIfNotNull instead of a plain equals,
                        // so a NULL column may not become false the way the other flags do.
                        tipoFrete.setTransportadoraObrigatoria(Toolbox.getIfNotNull(rs.getString("id_transportadora_obrigatoria"), s -> "1".equals(s)));
                        tipoFrete.setEnderecoEntregaObrigatorio("1".equals(rs.getString("id_endereco_entrega_obrigatorio")));
                        tipoFrete.setUtilizaTransportadoraAuxiliar("1".equals(rs.getString("id_utiliza_transportadora_auxiliar")));

                        retorno.add(tipoFrete);
                    }

                }

            }

        } catch (SQLException e) {
            // The label names the failing query, and the original SQLException is kept as the
            // cause.
            throw new SQLRuntimeException("TIPO FRETE > buscarTiposFretePedido", e);
        }

        return retorno;
    }

    @Override
    public TipoFrete buscarTipoFretePorId(final String idTipoFrete) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarTipoFretePorId");

        final ConfiguracaoNgc configuracao = ConfiguracaoNgc.getInstance();
        final String tipoFretePadrao = configuracao.tipoFretePadrao();

        final String sql = " SELECT " +
                "    id_tipo_frete, " +
                "    ds_tipo_frete, " +
                "    tp_tipo_frete, " +
                "    pc_desconto, " +
                "    id_frete_manual, " +
                "    id_considera_tara, " +
                "    id_pedido_pendente, " +
                "    id_transportadora_obrigatoria, " +
                "    id_endereco_entrega_obrigatorio, " +
                "    id_utiliza_transportadora_auxiliar " +
                " FROM tipo_frete tf " +
                " WHERE id_tipo_frete = ? " +
                " ORDER BY id_tipo_frete ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                ps.setString(1, idTipoFrete);

                try (ResultSet rs = ps.executeQuery()) {
                    // Only the first row is read; "if" rather than "while" means any further row
                    // is ignored.
                    if (rs.next()) {
                        final String id = rs.getString("id_tipo_frete");

                        final TipoFrete tipoFrete = new TipoFrete();
                        tipoFrete.setDsTipoFrete(rs.getString("ds_tipo_frete"));
                        tipoFrete.setIdTipoFrete(id);
                        tipoFrete.setIdFreteManual("S".equals(rs.getString("id_frete_manual")));
                        tipoFrete.setIdConsideraTaraFrete("S".equals(rs.getString("id_considera_tara")));
                        tipoFrete.setTpTipoFrete(rs.getString("tp_tipo_frete"));
                        // The configured default id is read once per call before the query, and
                        // only this comparison uses it.
                        tipoFrete.setDefaultVal(id.equals(tipoFretePadrao));
                        tipoFrete.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                        tipoFrete.setTransportadoraObrigatoria(Toolbox.getIfNotNull(rs.getString("id_transportadora_obrigatoria"), s -> "1".equals(s)));
                        tipoFrete.setEnderecoEntregaObrigatorio("1".equals(rs.getString("id_endereco_entrega_obrigatorio")));
                        tipoFrete.setUtilizaTransportadoraAuxiliar("1".equals(rs.getString("id_utiliza_transportadora_auxiliar")));
                        // Runs a second query on a separate connection while this method's
                        // connection and result set are still open. This fills the pendency list
                        // before the object is returned.
                        this.buscarPendenciasTipoFrete(tipoFrete);

                        return tipoFrete;
                    }
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO FRETE > buscarTipoFretePorId", e);
        }
        // Reached only when the result set is empty. A SQL failure throws instead.
        return null;
    }

    @Override
    public TipoFrete buscarTipoFreteIdTipoFrete(final String idTipoFrete) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarTipoFreteIdTipoFrete");

        final ConfiguracaoNgc configuracao = ConfiguracaoNgc.getInstance();
        final String tipoFretePadrao = configuracao.tipoFretePadrao();

        final String sql = " SELECT " +
                "    id_tipo_frete, " +
                "    ds_tipo_frete, " +
                "    tp_tipo_frete, " +
                "    pc_desconto, " +
                "    id_frete_manual, " +
                "    id_considera_tara, " +
                "    id_pedido_pendente, " +
                "    id_transportadora_obrigatoria, " +
                "    id_endereco_entrega_obrigatorio, " +
                "    id_utiliza_transportadora_auxiliar " +
                " FROM tipo_frete tf " +
                " WHERE id_tipo_frete = ? " +
                " ORDER BY id_tipo_frete ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                ps.setString(1, idTipoFrete);

                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {

                        final TipoFrete tipoFrete = new TipoFrete();
                        tipoFrete.setIdTipoFrete(idTipoFrete);
                        tipoFrete.setDsTipoFrete(rs.getString("ds_tipo_frete"));
                        tipoFrete.setIdFreteManual("S".equals(rs.getString("id_frete_manual")));
                        tipoFrete.setIdConsideraTaraFrete("S".equals(rs.getString("id_considera_tara")));
                        tipoFrete.setTpTipoFrete(rs.getString("tp_tipo_frete"));
                        // The argument is compared, not the column. A match with the configured
                        // default id sets the default flag.
                        tipoFrete.setDefaultVal(idTipoFrete.equals(tipoFretePadrao));
                        tipoFrete.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                        tipoFrete.setTransportadoraObrigatoria(Toolbox.getIfNotNull(rs.getString("id_transportadora_obrigatoria"), s -> "1".equals(s)));
                        tipoFrete.setEnderecoEntregaObrigatorio("1".equals(rs.getString("id_endereco_entrega_obrigatorio")));
                        tipoFrete.setUtilizaTransportadoraAuxiliar("1".equals(rs.getString("id_utiliza_transportadora_auxiliar")));
                        this.buscarPendenciasTipoFrete(tipoFrete);

                        return tipoFrete;
                    }
                }
            }
        } catch (SQLException e ) {
            throw new SQLRuntimeException("TIPO FRETE > buscarTipoFreteIdTipoFrete", e);
        }
        return null;
    }

    @Override
    public void buscarTiposFretePorTipoPedido(TipoPedido pedido) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarTiposFretePorTipoPedido");

        final ArrayList<TipoFrete> tf = new ArrayList<>();

        final ConfiguracaoNgc configuracao = ConfiguracaoNgc.getInstance();
        final String tipoFretePadrao = configuracao.tipoFretePadrao();

        // The filter on tpf.cd_tipo discards the NULL rows the LEFT JOIN would add, so only types
        // with a tipo_movimento_pedido_frete link to this order type come back.
        final String sql = " SELECT " +
                "    tf.id_tipo_frete, " +
                "    tf.ds_tipo_frete, " +
                "    tf.tp_tipo_frete, " +
                "    tf.pc_desconto, " +
                "    tf.id_frete_manual, " +
                "    tf.id_considera_tara, " +
                "    tf.id_pedido_pendente, " +
                "    tf.id_transportadora_obrigatoria, " +
                "    tf.id_endereco_entrega_obrigatorio, " +
                "    tf.id_utiliza_transportadora_auxiliar " +
                " FROM tipo_frete tf " +
                " LEFT JOIN tipo_movimento_pedido_frete tpf ON tf.id_tipo_frete = tpf.id_tipo_frete " +
                " WHERE tpf.cd_tipo = ? " +
                " ORDER BY tf.id_tipo_frete ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                // The order type's code is the only parameter.
                ps.setString(1, pedido.getCodTipo());

                try (ResultSet rs = ps.executeQuery()) {
                    // Every row of the result is turned into a TipoFrete.
                    while (rs.next()) {
                        final String id = rs.getString("id_tipo_frete");

                        final TipoFrete tipoFrete = new TipoFrete();
                        tipoFrete.setDsTipoFrete(rs.getString("ds_tipo_frete"));
                        tipoFrete.setIdTipoFrete(id);
                        tipoFrete.setIdFreteManual("S".equals(rs.getString("id_frete_manual")));
                        tipoFrete.setIdConsideraTaraFrete("S".equals(rs.getString("id_considera_tara")));
                        tipoFrete.setTpTipoFrete(rs.getString("tp_tipo_frete"));
                        tipoFrete.setDefaultVal(id.equals(tipoFretePadrao));
                        tipoFrete.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                        tipoFrete.setTransportadoraObrigatoria(Toolbox.getIfNotNull(rs.getString("id_transportadora_obrigatoria"), s -> "1".equals(s)));
                        tipoFrete.setEnderecoEntregaObrigatorio("1".equals(rs.getString("id_endereco_entrega_obrigatorio")));
                        tipoFrete.setUtilizaTransportadoraAuxiliar("1".equals(rs.getString("id_utiliza_transportadora_auxiliar")));
                        // One extra pendency query runs per row, each on its own connection, so N
                        // types cost up to N+1 queries.
                        this.buscarPendenciasTipoFrete(tipoFrete);

                        tf.add(tipoFrete);
                    }
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO FRETE > buscarTiposFretePorTipoPedido", e);
        }

        // Replaces the order type's list only after every row was read. If an exception is thrown,
        // the TipoPedido keeps whatever list it had.
        pedido.setTiposFrete(tf);
    }

    @Override
    public ArrayList<Pair<String, TipoFrete>> buscarTiposFretePorTiposPedido(final List<String> tipos) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarTiposFretePorTiposPedido");

        final ArrayList<Pair<String, TipoFrete>> tf = new ArrayList<>();

        final ConfiguracaoNgc configuracao = ConfiguracaoNgc.getInstance();
        final String tipoFretePadrao = configuracao.tipoFretePadrao();

        // The IN list text comes from QueryBuilder.toSqlInParams(tipos), and the loop below binds
        // one value per element. Its placeholder count must match tipos.size() or binding or
        // execution fails.
        final String sql = " SELECT " +
                "    tpmf.cd_tipo, " +
                "    tf.id_tipo_frete, " +
                "    tf.ds_tipo_frete, " +
                "    tf.tp_tipo_frete, " +
                "    tf.pc_desconto, " +
                "    tf.id_frete_manual, " +
                "    tf.id_considera_tara, " +
                "    tf.id_pedido_pendente, " +
                "    tf.id_transportadora_obrigatoria, " +
                "    tf.id_endereco_entrega_obrigatorio, " +
                "    tf.id_utiliza_transportadora_auxiliar " +
                " FROM tipo_frete tf " +
                " LEFT JOIN tipo_movimento_pedido_frete tpmf ON tf.id_tipo_frete = tpmf.id_tipo_frete " +
                " WHERE " +
                "     tpmf.cd_tipo IN " + QueryBuilder.toSqlInParams(tipos) +
                " ORDER BY tf.id_tipo_frete ";

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                // JDBC parameters start at 1. For tipos ["A", "B"], "A" goes to parameter 1 and
                // "B" to parameter 2.
                int i = 1;
                for (String codTipo : tipos) {
                    ps.setString(i++, codTipo);
                }

                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        final String id = rs.getString("id_tipo_frete");

                        final TipoFrete tipoFrete = new TipoFrete();
                        tipoFrete.setDsTipoFrete(rs.getString("ds_tipo_frete"));
                        tipoFrete.setIdTipoFrete(id);
                        tipoFrete.setIdFreteManual("S".equals(rs.getString("id_frete_manual")));
                        tipoFrete.setIdConsideraTaraFrete("S".equals(rs.getString("id_considera_tara")));
                        tipoFrete.setTpTipoFrete(rs.getString("tp_tipo_frete"));
                        tipoFrete.setDefaultVal(id.equals(tipoFretePadrao));
                        tipoFrete.setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(rs.getString("id_pedido_pendente")));
                        tipoFrete.setTransportadoraObrigatoria(Toolbox.getIfNotNull(rs.getString("id_transportadora_obrigatoria"), s -> "1".equals(s)));
                        tipoFrete.setEnderecoEntregaObrigatorio("1".equals(rs.getString("id_endereco_entrega_obrigatorio")));
                        tipoFrete.setUtilizaTransportadoraAuxiliar("1".equals(rs.getString("id_utiliza_transportadora_auxiliar")));

                        // cd_tipo is read from the joined row, so the pair records which order
                        // type produced this copy of the freight type.
                        tf.add(Pair.getPair(rs.getString("cd_tipo"), tipoFrete));
                    }
                }
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO FRETE > buscarTiposFretePorTiposPedido", e);
        }

        return tf;
    }

    @Override
    public ArrayList<Pair<String, TipoPedidoPendente>> buscarPendenciasPorTiposFrete(final Set<String> idsTipoFrete) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarPendenciasPorTiposFrete");

        final ArrayList<Pair<String, TipoPedidoPendente>> retorno = new ArrayList<>();

        // The INNER JOIN drops pendency rows whose cd_tipo_bloc has no matching
        // tipo_bloc_pedido_sit row. The single-type helper below has no such join, so the two
        // lookups can return different codes for the same id.
        final String sql = " SELECT " +
                "    tfp.id_tipo_frete, " +
                "    tbp.cd_tipo_bloc " +
                " FROM tipo_frete_pendencia tfp " +
                " INNER JOIN tipo_bloc_pedido_sit tbp ON tfp.cd_tipo_bloc = tbp.cd_tipo_bloc " +
                " WHERE " +
                "     tfp.id_tipo_frete IN " + QueryBuilder.toSqlInParams(idsTipoFrete);

        try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {

                int i = 1;
                for (String tipoFrete : idsTipoFrete) {
                    ps.setString(i++, tipoFrete);
                }

                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // The block code is read as an int and mapped through TipoPedidoPendente's
                        // mnemonic lookup.
                        final TipoPedidoPendente tipoPedidoPendente = TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico(rs.getInt("cd_tipo_bloc"));
                        retorno.add(Pair.getPair(rs.getString("id_tipo_frete"), tipoPedidoPendente));
                    }
                }

            }
        } catch (SQLException e) {
            throw new SQLRuntimeException("TIPO FRETE > buscarPendenciasPorTiposFrete", e);
        }

        return retorno;
    }

    /**
     * Fills the pendency list of one freight type, which must already carry its id, from
     * tipo_frete_pendencia.
     */
    private void buscarPendenciasTipoFrete(TipoFrete tipoFrete) {

        Log.v("preparando a consulta ", "TIPO FRETE > buscarPendenciasTipoFrete");

        // When the freight type reports no pendency, no query runs and its pendency list is left
        // as it was.
        if(tipoFrete.tipoFretePossuiPendencia()){

            final String sql = " SELECT " +
                    "    id_tipo_frete, " +
                    "    cd_tipo_bloc " +
                    " FROM tipo_frete_pendencia " +
                    " WHERE id_tipo_frete = ?";

            // Takes a fresh connection even though callers still hold theirs open while iterating
            // their own result set.
            try (Connection connection = Globais.tm.getConnection(Globais.G.getDshf())) {
                try (PreparedStatement ps = connection.prepareStatement(sql)) {

                    ps.setString(1, tipoFrete.getIdTipoFrete());

                    final ArrayList<TipoPedidoPendente> tipoPedidoPendentes = new ArrayList<>();

                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            final TipoPedidoPendente tipoPedidoPendente = TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico(rs.getInt("cd_tipo_bloc"));
                            tipoPedidoPendentes.add(tipoPedidoPendente);
                        }
                    }

                    // Set after the result set has closed, even when no rows matched, so a type
                    // whose flag says it has pendencies but has no rows gets an empty list.
                    tipoFrete.setPendencias(tipoPedidoPendentes);
                }
            } catch (SQLException e) {
                throw new SQLRuntimeException("TIPO FRETE > buscarPendenciasTipoFrete", e);
            }

        }

    }
}
