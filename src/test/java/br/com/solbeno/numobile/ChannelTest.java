package br.com.solbeno.numobile;

import br.com.solbeno.numobile.example.DartSide;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tjserver.TjServer;

import static org.junit.Assert.assertEquals;

/**
 * Starts MainActivity as the program does, with the TJ stand-in serving a copy of the example
 * tenant data, and sends channel calls as the Dart side would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTest {

    protected static final String TENANT = "demo";

    protected File dataDir;
    protected TjServer tj;
    protected DartSide dart;

    @Before
    public void startApp() throws IOException {
        for (String suffix : new String[] {".db", ".db-journal", ".db-wal", ".db-shm"}) {
            new File("/data/data/br.com.solbeno.numobile/" + TENANT + suffix).delete();
        }
        dataDir = Files.createTempDirectory("tj").toFile();
        FileUtils.copyDirectory(new File("example/tenant-data"), dataDir);
        tj = TjServer.start(dataDir, 0);
        dart = new DartSide();
    }

    @After
    public void stopServer() throws IOException {
        tj.stop();
        FileUtils.deleteDirectory(dataDir);
    }

    /**
     * Sends method on channel with the arguments given as name, value pairs, and answers the
     * reply.
     */
    protected Object call(String channel, String method, Object... nameValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            args.put((String) nameValues[i], nameValues[i + 1]);
        }
        return dart.call(channel, method, args);
    }

    /**
     * Selects the example tenant and syncs it from the TJ stand-in.
     */
    protected void selectAndSync() {
        call("gs-tenant", "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", "0");
        call("gs-tenant", "cadastrarUrlTj", "url", tj.getUrl());
        Object synced = call("gs-tenant", "fullsync", "token", "token");
        if (!Boolean.TRUE.equals(synced)) {
            throw new IllegalStateException("fullsync answered " + synced);
        }
    }

    /**
     * Selects and syncs the example tenant, and logs in as its seller user (user 1 of
     * 00-base.json, Papel.VENDEDOR).
     */
    protected void entrar() {
        selectAndSync();
        call("gs-tenant", "setUsuarioLogado", "codigoUsuario", 1, "codigoTUsuario", 1, "codigoPapel", 2);
        call("gs-tenant", "refreshInfoUsuarioLogado");
    }

    /**
     * Sends method on channel as call does, and answers the reply; an error reply fails the test
     * with its details.
     */
    protected Object ok(String channel, String method, Object... nameValues) {
        Object reply = call(channel, method, nameValues);
        if (reply instanceof DartSide.Error) {
            throw new AssertionError(reply.toString());
        }
        return reply;
    }

    /**
     * Asserts that valor, a number sent as text, equals esperado at any scale.
     */
    protected static void assertValor(String esperado, Object valor) {
        assertEquals(esperado + " <> " + valor, 0, new BigDecimal(esperado).compareTo(new BigDecimal((String) valor)));
    }

    /**
     * Opens the order header of the client with its defaults and yields a new order from it;
     * answers its chavePedido.
     */
    protected String novoPedido(String codigoCliente) {
        Map<?, ?> cab = (Map<?, ?>) ok("gs-pedido", "buscarInformacoesCabecalhoPedidoPorCliente", "codigoCliente", codigoCliente);
        return (String) ((Map<?, ?>) ok("gs-pedido", "yieldPedido", "chaveCabPedidoOperacao", cab.get("chaveCabPedidoOperacao"))).get("chavePedido");
    }

    /**
     * Adds a file of extra rows (TJ1 JSON) to the tenant's data, syncs again and refreshes the
     * logged user, so that its rows and settings take effect.
     */
    protected void sincronizaTambem(String arquivo, String json) throws IOException {
        FileUtils.writeStringToFile(new File(dataDir, TENANT + "/" + arquivo), json, StandardCharsets.UTF_8);
        assertEquals(true, call("gs-tenant", "fullsync", "token", "token"));
        call("gs-tenant", "refreshInfoUsuarioLogado");
    }

    /**
     * Answers the messages of a reply's explodes, in order.
     */
    protected static List<Object> mensagens(Map<?, ?> reply) {
        return ((List<?>) reply.get("explodes")).stream().map(e -> ((Map<?, ?>) e).get("message")).collect(Collectors.toList());
    }
}
