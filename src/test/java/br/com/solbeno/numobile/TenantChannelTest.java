/*
 * Exercises the "gs-tenant" channel end to end through ChannelTest's call helper: selecting and
 * migrating a tenant, registering the sync server's URL, fullsync, the logged user's state and
 * sendData. Most tests start from entrar or selectAndSync in the base class, then read the
 * tenant's data directory, where the posted payloads show up as numbered files under
 * TENANT/received. Send stamps have one-second resolution, so tests that must separate a row from
 * the last send wait a little over a second. One test swaps in its own HTTP server to control when
 * the post is answered.
 */
package br.com.solbeno.numobile;

import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.Configuracao;
import br.com.solbeno.geosales.Nucleo.enumeration.Papel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TenantChannelTest extends ChannelTest {

    /**
     * Channel name used by every call in this class; other channels are named inline.
     */
    private static final String CH = "gs-tenant";

    /**
     * Fixed-width, zero-padded fields make string order match time order, so the text comparisons
     * against the last-receive stamp work as time comparisons.
     */
    private static String agoraUtc() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Directory where the sync server leaves each body it receives, so its file list counts posts.
     */
    private File received() {
        return new File(dataDir, TENANT + "/received");
    }

    @Test
    public void selectAndSyncStampTheLastReceive() {
        // Starting at version_migration "0" makes selectTenant migrate the database, and the
        // answer reports the version reached and the database file used.
        Map<?, ?> migrated = (Map<?, ?>) call(CH, "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", "0");
        assertEquals("1", migrated.get("version_migration"));
        assertEquals("/data/data/br.com.solbeno.numobile/demo.db", migrated.get("filename"));
        // Before any sync there is no receive stamp, so the getter answers null rather than an
        // empty text.
        assertNull(call(CH, "getLastDtSyncRecebimento"));
        assertEquals(false, call(CH, "skip4debug"));

        call(CH, "cadastrarUrlTj", "url", tj.getUrl());
        // antes and depois bracket the sync, and the checks are inclusive because the stamp can
        // fall in the same second as either one.
        String antes = agoraUtc();
        assertEquals(true, call(CH, "fullsync", "token", "token"));
        String depois = agoraUtc();

        // The channel reports progress back to Dart: a successful sync sends start-async, then
        // end-async.
        assertEquals(Arrays.asList("gs-async start-async", "gs-async end-async"), dart.messenger.invokedBack);
        String stamp = (String) call(CH, "getLastDtSyncRecebimento");
        assertTrue(stamp, antes.compareTo(stamp) <= 0 && stamp.compareTo(depois) <= 0);
    }

    @Test
    public void loggedUserGetsConfigurationAndActionsOfTheTenant() {
        entrar();

        assertEquals(1, Globais.G.getUsuarioDTO().getCodigoUsuario());
        assertEquals(Papel.VENDEDOR, Globais.G.getUsuarioDTO().getPapel());
        // The value comes from the tenant's configuration data, read through the translator that
        // login sets up.
        assertEquals("18", Globais.G.getConfigTradutor().getIGetConfString().getValue(Configuracao.QT_PRODUTOS_PEDIDO));
        assertEquals(new HashSet<>(Arrays.asList(AcoesSistema.VISUALIZAR_MODULO_VENDAS, AcoesSistema.VISUALIZAR_MENU_PEDIDOS,
                AcoesSistema.CADASTRO_PEDIDO, AcoesSistema.EDITAR_PEDIDO, AcoesSistema.CANCELAR_PEDIDO,
                AcoesSistema.COPIAR_PEDIDO, AcoesSistema.CADASTRO_PEDIDO_PROSPECT)), new HashSet<>(Globais.G.getAcoesSistemas()));
    }

    @Test
    public void buscaEstrelasKeepsSyncedTablesHavingTheColumn() {
        selectAndSync();
        // Only this entry is expected back; the other three break the synced-table or the
        // has-column rule that the test name states.
        Map<String, String> comColuna = Map.of("name", "vendedor", "column", "NM_VENDEDOR");
        List<Map<String, String>> estrelas = Arrays.asList(comColuna, Map.of("name", "vendedor", "column", "ds_foto"),
                Map.of("name", "validade_tj", "column", "dt_last_sync"), Map.of("name", "nada", "column", "x"));
        assertEquals(Arrays.asList(comColuna), call(CH, "buscaEstrelas", "estrelas", estrelas));
    }

    @Test
    public void sendDataPostsTheRowsWrittenSinceTheLastSend() throws Exception {
        entrar();
        // Copied into a HashMap so the map is mutable, which Map.of's result is not.
        Map<String, Object> endereco = new HashMap<>(Map.of("dsEndereco", "Rua A", "nmEstado", "AM", "nmCidade", "Manaus"));
        Object[] prospect = {"cdAprCliente", "", "edicao", false, "efetivado", false, "vinculado", false,
                "razaoSocial", "Mercado Rio Negro Ltda", "nomeFantasia", "Rio Negro", "nrCnpjCpf", "11222333000181",
                "vrLimite", "1000", "enderecoPadrao", endereco, "enderecoCobranca", new HashMap<>()};
        // Saving the prospect through this channel writes the cliente_aprovacao row whose
        // nm_cliente the posted body must carry.
        call("gs-cliente-prospect", "jahValidouProspectPrometheus", prospect);
        // The last send is stamped to the second, and rows of that same second go again.
        Thread.sleep(1100);

        assertEquals(true, call(CH, "sendData", "token", "token"));
        // One send makes exactly one post, stored as 1.json.
        assertEquals(Arrays.asList("1.json"), Arrays.asList(received().list()));
        String posted = new String(Files.readAllBytes(new File(received(), "1.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(posted, posted.startsWith("{\"cliente_aprovacao\":[{") && posted.contains("\"nm_cliente\":\"Mercado Rio Negro Ltda\""));

        // A second send with nothing written since answers true yet posts nothing, so the
        // directory still holds a single file.
        assertEquals(true, call(CH, "sendData", "token", "token"));
        assertEquals(Arrays.asList("1.json"), Arrays.asList(received().list()));
    }

    @Test
    public void aRowWrittenWhileASendIsUnderwayGoesWithTheNextSend() throws Exception {
        selectAndSync();
        List<String> corpos = new ArrayList<>();
        // A server that answers the first post a second after it came, while the app writes a row.
        HttpServer lento = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps every body. On the first post only, it writes a row and waits past the
        // stamp's second, so that row is written while the send is still underway.
        lento.createContext("/", ex -> {
            corpos.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (corpos.size() == 1) {
                try {
                    inserirArquivo("segundo");
                    Thread.sleep(1100);
                } catch (SQLException | InterruptedException e) {
                    // HttpHandler.handle may throw only IOException, so checked failures are
                    // wrapped to escape the lambda.
                    throw new IOException(e);
                }
            }
            // A length of -1 answers 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        lento.start();
        try {
            // Port 0 let the OS pick a free port, so the URL is built from the port actually
            // bound.
            call(CH, "cadastrarUrlTj", "url", "http://127.0.0.1:" + lento.getAddress().getPort() + "/");
            inserirArquivo("primeiro");
            assertEquals(true, call(CH, "sendData", "token", "token"));
            assertEquals(true, call(CH, "sendData", "token", "token"));
        } finally {
            lento.stop(0);
        }
        // Both sends posted. The second body must carry the row written during the first send, so
        // it is neither lost nor left for later.
        assertEquals(2, corpos.size());
        assertTrue(corpos.get(1), corpos.get(1).contains("\"nome_arquivo\":\"segundo\""));
    }

    /**
     * Writes one cliente_arquivo_aprovacao row for client 1 on a fresh connection to the tenant
     * database, with the URL and file name both set to nome.
     */
    private static void inserirArquivo(String nome) throws SQLException {
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = c.prepareStatement("INSERT INTO cliente_arquivo_aprovacao (cd_cliente, url_arquivo, nome_arquivo) VALUES (1, ?, ?)")) {
            st.setString(1, nome);
            st.setString(2, nome);
            st.executeUpdate();
        }
    }

    @Test
    public void firstSendWithNothingWrittenPostsNothing() throws Exception {
        // A row of a table sent back, as the server has it: it comes in by the sync untouched.
        Files.write(new File(dataDir, TENANT + "/99-tramitacao.json").toPath(),
                "{\"tramitacao_pedido\":[{\"cd_pedido_palm\":1,\"cd_tramitacao\":1,\"dt_tramitacao\":\"2026-01-05 10:00:00\",\"cd_usuario\":1}]}"
                        .getBytes(StandardCharsets.UTF_8));
        // The sync loads this file's tramitacao_pedido row into the tenant database with no local
        // write stamps.
        selectAndSync();

        assertEquals(true, call(CH, "sendData", "token", "token"));
        // Nothing was posted, so the received directory was never even created.
        assertFalse(received().exists());
    }

    @Test
    public void refusedSyncAnswersFalseAndWritesNothing() {
        // The server knows no tenant "nada" and answers 404.
        call(CH, "selectTenant", "tenant", TENANT, "empresa", "nada", "version_migration", "0");
        call(CH, "cadastrarUrlTj", "url", tj.getUrl());

        // A refused sync answers false and reports error-async instead of end-async.
        assertEquals(false, call(CH, "fullsync", "token", "token"));
        assertEquals(Arrays.asList("gs-async start-async", "gs-async error-async"), dart.messenger.invokedBack);
        // The failed sync stored no receive stamp.
        assertNull(call(CH, "getLastDtSyncRecebimento"));
        call(CH, "refreshInfoUsuarioLogado");
        // With nothing synced for this tenant, the refreshed user has no system actions.
        assertTrue(Globais.G.getAcoesSistemas().isEmpty());
    }
}
