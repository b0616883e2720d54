/*
 * Throws NullPointerException with a fixed message when the given object is null.
 */
package br.com.solbeno.tj.utils;

public final class Objects {

    public static void requireNonNull(final Object obj) {
        if (obj == null) {
            throw new NullPointerException("Object must not be null");
        }
    }
    
}
