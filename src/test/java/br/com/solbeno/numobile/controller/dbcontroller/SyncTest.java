/*
 * Checks the sync's data layer on the tenant database. Each test first selects the tenant, so
 * Globais.G.getDshf() names its database. Then receber parses TJ1 JSON into it, or executar writes
 * rows directly. linhas reads the result back as lists of strings. The tests cover replacement by
 * key, deletion through data_delete, skipping an unknown table, storing JSON null, and which rows
 * getPayload picks for sending.
 */
package br.com.solbeno.numobile.controller.dbcontroller;

import br.com.solbeno.numobile.ChannelTest;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.controller.dbcontroller.persister.TableMetadataImpl;
import br.com.solbeno.numobile.controller.dbcontroller.serializer.TJSerializerHelper;
import br.com.solbeno.tj.compiler.ProtocoloRecebimentoTJ1Builder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sync's data layer on the tenant database: the TJ1 parser with ProtocoloTJHelper's metadata
 * and persisters (joined as TamoJuntoAsyncTask joins them), and the payload sendData posts.
 */
public class SyncTest extends ChannelTest {

    @Before
    public void selecionar() {
        call("gs-tenant", "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", "0");
    }

    /**
     * Parses json into the database inside the critical section, as TamoJuntoAsyncTask does.
     */
    private void receber(String json) {
        // The connection is opened inside the critical section, so all of the parse's reads and
        // writes happen while the section is held.
        Globais.tm.criticalSection(Globais.G.getDshf()).accept(() -> {
            try (Connection c = Globais.tm.getConnection(Globais.G.getDshf())) {
                // Both mappers use the same connection c, so table metadata and persisters see the
                // same database state as the parse.
                new JSONParser().parse(json, new ProtocoloRecebimentoTJ1Builder<TableMetadataImpl>()
                        .setTableMetadaMapper(table -> ProtocoloTJHelper.getTableMetadata(table, c))
                        .setPersisterYielderMapper(metadata -> ProtocoloTJHelper.getPersister(metadata, c))
                        .build());
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so any parse or SQL failure is
                // rethrown unchecked and fails the test.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Returns each row as its columns' text in select order, with SQL NULL kept as Java null. For
     * example, a SELECT COUNT(*) over an empty table yields [["0"]].
     */
    private static List<List<String>> linhas(String sql) throws SQLException {
        List<List<String>> linhas = new ArrayList<>();
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                List<String> linha = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    linha.add(rs.getString(i));
                }
                linhas.add(linha);
            }
        }
        return linhas;
    }

    /**
     * Runs one update on its own connection, which closes before the method returns.
     */
    private static void executar(String sql) throws SQLException {
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf()); Statement st = c.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    @Test
    public void plainTableIsReplacedByKeyAndAnUnknownTableIsSkipped() throws SQLException {
        // The unknown table's columns carry names of real tables: they must not be read as tables.
        receber("{\"nada\":[{\"syncable_back\":\"x\",\"acao\":\"y\"}],"
                + "\"syncable_back\":[{\"nm_tabela\":\"cliente_aprovacao\",\"priority\":9},{\"nm_tabela\":\"extra\",\"priority\":8},"
                + "{\"nm_tabela\":\"cliente_referencias\",\"data_delete\":\"2026-01-01 00:00:00\"}]}");

        // cliente_aprovacao is updated to 9 and extra is inserted with 8. cliente_referencias is
        // removed by its data_delete. cliente_organizacao_aprovacao is missing from the JSON and
        // keeps its existing priority 2.
        assertEquals(Arrays.asList(Arrays.asList("cliente_aprovacao", "9"), Arrays.asList("cliente_organizacao_aprovacao", "2"),
                Arrays.asList("extra", "8")), linhas("SELECT nm_tabela, priority FROM syncable_back WHERE nm_tabela IN "
                + "('cliente_aprovacao', 'cliente_organizacao_aprovacao', 'cliente_referencias', 'extra') ORDER BY nm_tabela"));
        // Rows of the unknown table name a real table, acao, among their columns, yet no acao rows
        // appear.
        assertEquals(Arrays.asList(Arrays.asList("0")), linhas("SELECT COUNT(*) FROM acao_001"));
    }

    @Test
    public void viewsTakeUpdatesInsertsAndDeletesOfALaterSync() throws SQLException {
        // limite_cliente_meio_pgto: two key columns and a data column; acao: a key column alone.
        receber("{\"limite_cliente_meio_pgto\":[{\"cd_cliente\":1,\"cd_meio_pgto\":\"A\",\"vr_limite\":100},"
                + "{\"cd_cliente\":1,\"cd_meio_pgto\":\"B\",\"vr_limite\":200},{\"cd_cliente\":2,\"cd_meio_pgto\":\"A\",\"vr_limite\":300}],"
                + "\"acao\":[{\"id_acao\":\"X\"},{\"id_acao\":\"Y\"}]}");
        // The second sync changes (1,B) from 200 to 250, deletes (2,A) and adds (3,C,50). Row
        // (1,A) is left out and stays at 100. For acao, X stays and Y is deleted.
        receber("{\"limite_cliente_meio_pgto\":[{\"cd_cliente\":1,\"cd_meio_pgto\":\"B\",\"vr_limite\":250},"
                + "{\"cd_cliente\":2,\"cd_meio_pgto\":\"A\",\"data_delete\":\"2026-01-01 00:00:00\"},{\"cd_cliente\":3,\"cd_meio_pgto\":\"C\",\"vr_limite\":50}],"
                + "\"acao\":[{\"id_acao\":\"X\"},{\"id_acao\":\"Y\",\"data_delete\":\"2026-01-01 00:00:00\"}]}");

        // Rows the server sent carry no local write stamps, so sendData never sends them back.
        assertEquals(Arrays.asList(
                Arrays.asList("1", "A", "100", null, null),
                Arrays.asList("1", "B", "250", null, null),
                Arrays.asList("3", "C", "50", null, null)),
                linhas("SELECT cd_cliente, cd_meio_pgto, vr_limite, data_upsert, data_delete FROM limite_cliente_meio_pgto_001 ORDER BY cd_cliente, cd_meio_pgto"));
        // A single-column key works the same way: only X is left.
        assertEquals(Arrays.asList(Arrays.asList("X")), linhas("SELECT id_acao FROM acao_001"));
    }

    @Test
    public void aNullValueIsStoredAsNull() throws SQLException {
        receber("{\"limite_cliente_meio_pgto\":[{\"cd_cliente\":1,\"cd_meio_pgto\":\"A\",\"vr_limite\":null,\"data_delete\":null},"
                + "{\"cd_cliente\":2,\"cd_meio_pgto\":\"B\",\"vr_limite\":200}]}");

        // JSON null becomes SQL NULL and not the text "null". A data_delete of null does not
        // delete the row.
        assertEquals(Arrays.asList(Arrays.asList("1", "A", null), Arrays.asList("2", "B", "200")),
                linhas("SELECT cd_cliente, cd_meio_pgto, vr_limite FROM limite_cliente_meio_pgto ORDER BY cd_cliente"));
    }

    @Test
    public void payloadHoldsOnlyRowsChangedSinceTheDate() throws Exception {
        // The cutoff passed to getPayload lies between antes and depois, so each row's stamps
        // decide whether it is sent.
        String antes = "2026-01-10 10:00:00";
        String depois = "2026-03-10 10:00:00";
        executar("INSERT INTO cliente_aprovacao_001 (cd_aprovacao, nm_cliente, data_upsert, data_delete) VALUES "
                + "(1, 'Antigo', '" + antes + "', NULL), (2, 'Novo', '" + depois + "', NULL), (3, 'Recebido', NULL, NULL), "
                + "(4, 'Apagado', '" + antes + "', '" + depois + "'), (5, 'ApagadoAntes', '" + antes + "', '" + antes + "'), "
                + "(6, 'Desfeito', '" + antes + "', '" + depois + "'), (6, 'Refeito', '" + depois + "', NULL)");

        String payload;
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf())) {
            // With the cutoff: Novo was upserted after it and is sent; Antigo was upserted before
            // it and is not. Recebido has no stamps and is not sent. Apagado was deleted after the
            // cutoff and is sent; ApagadoAntes was stamped before it on both and is not. Key 6 has
            // two rows, and only the later one, Refeito, is expected, even though Desfeito's
            // deletion also falls after the cutoff.
            payload = TJSerializerHelper.getPayload(c, "2026-02-01 00:00:00");
        }

        assertTrue(payload, payload.startsWith("{\"cliente_aprovacao\":[{"));
        for (String enviado : new String[] {"Novo", "Apagado", "Refeito"}) {
            assertTrue(enviado + " in " + payload, payload.contains("\"nm_cliente\":\"" + enviado + "\""));
        }
        for (String fora : new String[] {"Antigo", "Recebido", "ApagadoAntes", "Desfeito"}) {
            assertFalse(fora + " in " + payload, payload.contains("\"nm_cliente\":\"" + fora + "\""));
        }
        // A row deleted after the cutoff carries its data_delete stamp in the payload.
        assertTrue(payload, payload.contains("\"data_delete\":\"" + depois + "\""));
    }
}
