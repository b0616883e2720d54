/*
 * Checks the gs-async password functions: cookerize hashes a password with a pepper, and
 * passwordMatch answers 1 or 0, or an error for a salt it rejects. Every passwordMatch call here
 * goes through the match helper with the same pepper.
 */
package br.com.solbeno.numobile;

import br.com.solbeno.numobile.example.DartSide;

import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AsyncChannelTest extends ChannelTest {

    private Object match(String salt, String typed, String stored, int delta) {
        // Uses the same fixed pepper that cookerize is given below, which a matching hash needs.
        return call("gs-async", "passwordMatch", "salt", salt, "senhaDigitada", typed,
                "senhaArmazenada", stored, "pepper", "pimenta", "qtdeDelta", delta);
    }

    @Test
    public void cookerizeGivesAHashThatMatchesItsPasswordAlone() {
        Map<?, ?> hash = (Map<?, ?>) call("gs-async", "cookerize", "senha", "segredo", "pepper", "pimenta");
        String salt = (String) hash.get("salt");
        String crypt = (String) hash.get("crypt");
        // qtdeDelta comes back as text and is passed back as an int.
        int delta = Integer.parseInt((String) hash.get("qtdeDelta"));

        assertEquals(1, match(salt, "segredo", crypt, delta));
        assertEquals(0, match(salt, "outro", crypt, delta));
        // A different delta with the right password and salt must not match.
        assertEquals(0, match(salt, "segredo", crypt, delta + 1));
    }

    @Test
    public void plainUnsetAndOldSalts() {
        // Going by these asserts, the salt values PLAIN and UNSET are handled specially: PLAIN
        // compares the texts directly and UNSET never matches. SS is answered with error code 1010
        // instead of 0 or 1.
        assertEquals(1, match("PLAIN", "segredo", "segredo", 0));
        assertEquals(0, match("UNSET", "segredo", "segredo", 0));
        assertTrue(match("SS", "segredo", "segredo", 0) instanceof DartSide.Error);
        assertEquals("1010", ((DartSide.Error) match("SS", "segredo", "segredo", 0)).code);
    }

    @Test
    public void unknownMethodIs404() {
        assertEquals("404", ((DartSide.Error) call("gs-async", "nada")).code);
    }
}
