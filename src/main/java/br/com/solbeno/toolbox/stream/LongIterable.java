/*
 * Primitive long counterpart of Iterable, handing out a LongIterator without boxing.
 */
package br.com.solbeno.toolbox.stream;

interface LongIterable {

    LongIterator iterator();

}
