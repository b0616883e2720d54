/*
 * Marks a type that exposes a key of type K.
 */
package br.com.solbeno.toolbox;

public interface HasKey<K> {
    K getKey();
}
