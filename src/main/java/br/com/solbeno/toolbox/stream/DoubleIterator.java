/*
 * Primitive double iterator: hasNext reports whether next can supply a value.
 */
package br.com.solbeno.toolbox.stream;

interface DoubleIterator {

    double next();

    boolean hasNext();
}
