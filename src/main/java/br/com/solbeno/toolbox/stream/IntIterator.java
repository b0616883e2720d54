/*
 * Primitive int iterator: hasNext reports whether next can supply a value.
 */
package br.com.solbeno.toolbox.stream;

interface IntIterator {

    int next();

    boolean hasNext();
}
