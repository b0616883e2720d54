/*
 * Uses the tenant database's connections, whose statements unwrap to PstmtNullSafe, to check null
 * parameter handling. One insert statement is reused with a null at each position, by setString,
 * setNull and setObject, and also in a batch. The rows are then read back through a select whose
 * quoted literal holds a '?'. A second test checks that a query on a missing table throws
 * SQLException.
 */
package br.com.solbeno.pstmtnullsafe.jdbc;

import br.com.solbeno.numobile.ChannelTest;
import br.com.solbeno.numobile.Globais;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Null parameters on the tenant database's connections, which hand out PstmtNullSafe statements.
 */
public class PstmtNullSafeTest extends ChannelTest {

    @Test
    public void nullsAtAnyPositionAsOneStatementIsReused() throws SQLException {
        // Selecting the tenant makes Globais.G.getDshf() name its database.
        call("gs-tenant", "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", "0");
        List<List<String>> linhas = new ArrayList<>();
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf())) {
            try (PreparedStatement ins = c.prepareStatement("INSERT INTO __codigos_usados (codigo, entidade, cd_pacote) VALUES (?, ?, ?)")) {
                assertTrue(ins.isWrapperFor(PstmtNullSafe.class));
                ins.setInt(1, 1);
                // Row 1 binds null at the second position, row 2 at the third.
                ins.setString(2, null);
                ins.setInt(3, 10);
                ins.executeUpdate();
                ins.setInt(1, 2);
                ins.setString(2, "B");
                ins.setNull(3, Types.INTEGER);
                ins.executeUpdate();
                // A batch mixing null combinations runs every row.
                for (int codigo = 3; codigo <= 5; codigo++) {
                    ins.setInt(1, codigo);
                    ins.setString(2, codigo == 4 ? null : "E" + codigo);
                    // In the batch, row 4 has the null entidade, and rows 3 and 5 the null
                    // cd_pacote.
                    ins.setObject(3, codigo == 4 ? 40 : null);
                    ins.addBatch();
                }
                ins.executeBatch();
            }
            // A '?' inside a quoted literal is text, not a parameter.
            try (PreparedStatement sel = c.prepareStatement("SELECT codigo, COALESCE(entidade, '?'), cd_pacote FROM __codigos_usados WHERE codigo >= ? ORDER BY codigo")) {
                // Only the one real parameter is bound; the '?' inside the literal is not counted.
                sel.setInt(1, 1);
                try (ResultSet rs = sel.executeQuery()) {
                    while (rs.next()) {
                        linhas.add(Arrays.asList(rs.getString(1), rs.getString(2), rs.getString(3)));
                    }
                }
            }
        }
        // COALESCE turns each null entidade into the text "?", while a null cd_pacote comes back
        // as Java null.
        assertEquals(Arrays.asList(
                Arrays.asList("1", "?", "10"),
                Arrays.asList("2", "B", null),
                Arrays.asList("3", "E3", null),
                Arrays.asList("4", "?", "40"),
                Arrays.asList("5", "E5", null)), linhas);
    }

    @Test
    public void aFailingQueryThrowsSQLException() throws SQLException {
        call("gs-tenant", "selectTenant", "tenant", TENANT, "empresa", TENANT, "version_migration", "0");
        try (Connection c = Globais.tm.getConnection(Globais.G.getDshf()); Statement st = c.createStatement()) {
            // A query on the unknown table nada surfaces as SQLException and not as some other
            // exception type.
            assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM nada"));
        }
    }
}
