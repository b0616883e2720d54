/*
 * Gives access to the underlying object held by a wrapping type.
 */
package br.com.solbeno.tj.serializer.util;

public interface Wrapper<T> {
    T getObject();

}
