/*
 * Primitive long iterator: hasNext reports whether next can supply a value.
 */
package br.com.solbeno.toolbox.stream;

interface LongIterator {

    long next();

    boolean hasNext();
}
