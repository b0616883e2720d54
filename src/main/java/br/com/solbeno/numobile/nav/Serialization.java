/*
 * Converts one value into its output form; every serializer held by the pool implements it.
 */
package br.com.solbeno.numobile.nav;

public interface Serialization<T> {

    Object serialize(T object);

}
