/*
 * Primitive double counterpart of Iterable, handing out a DoubleIterator without boxing.
 */
package br.com.solbeno.toolbox.stream;

interface DoubleIterable {

    DoubleIterator iterator();

}
