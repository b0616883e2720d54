/*
 * Primitive int counterpart of Iterable, handing out an IntIterator without boxing.
 */
package br.com.solbeno.toolbox.stream;

interface IntIterable {

    IntIterator iterator();

}
