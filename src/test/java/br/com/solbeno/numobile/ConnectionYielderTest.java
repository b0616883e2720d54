/*
 * Checks the transaction manager's criticalSection directly on the tenant database, with the
 * tenant selected but not synced. inserir and codigos each open and close their own connection
 * from Globais.tm. Inside a section those connections share one transaction, so the writes commit
 * together when the section returns and roll back together when it throws. The thrown exception
 * comes out as the same object. A nested section joins the outer transaction instead of committing
 * on its own.
 */
package br.com.solbeno.numobile;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/**
 * The critical section on the tenant database: one transaction shared by every connection asked
 * for inside it.
 */
public class ConnectionYielderTest extends ChannelTest {

    @Before
    public void selecionar() {
        // ChannelTest deletes the database files before each test, so __codigos_usados holds none
        // of these codes when a test begins.
        call("gs-tenant", "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", "0");
    }

    private static void inserir(int codigo) {
        // Each insert closes its connection on leaving the try. A SQLException is rethrown
        // unchecked, so inside a section it propagates like the tests' own throws.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf()); Statement st = c.createStatement()) {
            st.executeUpdate("INSERT INTO __codigos_usados (codigo, entidade) VALUES (" + codigo + ", 'teste')");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> codigos() throws SQLException {
        List<String> codigos = new ArrayList<>();
        // Read outside any section on a fresh connection, so only committed rows show.
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf());
             Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT codigo FROM __codigos_usados ORDER BY codigo")) {
            while (rs.next()) {
                codigos.add(rs.getString(1));
            }
        }
        return codigos;
    }

    @Test
    public void sectionCommitsTheWritesOfEveryConnectionItHandsOut() throws SQLException {
        // Each inner connection is closed before the next is asked for: the shared one must stay open.
        Globais.tm.criticalSection(Globais.G.getDshf()).accept(() -> {
            inserir(1);
            inserir(2);
        });
        assertEquals(Arrays.asList("1", "2"), codigos());
    }

    @Test
    public void aThrowRollsBackAndLaterConnectionsAreFreshAgain() throws SQLException {
        IllegalStateException falha = new IllegalStateException("falha");
        IllegalStateException lancada = assertThrows(IllegalStateException.class,
                () -> Globais.tm.criticalSection(Globais.G.getDshf()).accept(() -> {
                    inserir(1);
                    inserir(2);
                    throw falha;
                }));
        // assertSame shows the section rethrows the very exception, not a wrapper.
        assertSame(falha, lancada);
        assertEquals(Arrays.asList(), codigos());

        // Outside the section a connection writes on its own again.
        inserir(3);
        // Only 3: codes 1 and 2 stayed rolled back and were not committed along with it.
        assertEquals(Arrays.asList("3"), codigos());
    }

    @Test
    public void aNestedSectionStaysInsideTheOuterTransaction() throws SQLException {
        IllegalStateException falha = new IllegalStateException("falha");
        IllegalStateException lancada = assertThrows(IllegalStateException.class,
                () -> Globais.tm.criticalSection(Globais.G.getDshf()).accept(() -> {
                    inserir(1);
                    // The inner section's normal return does not commit code 2; the outer throw
                    // undoes all three.
                    Globais.tm.criticalSection(Globais.G.getDshf()).accept(() -> inserir(2));
                    inserir(3);
                    throw falha;
                }));
        assertSame(falha, lancada);
        assertEquals(Arrays.asList(), codigos());
    }
}
