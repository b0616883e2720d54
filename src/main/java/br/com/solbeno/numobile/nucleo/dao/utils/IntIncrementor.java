/*
 * Counter whose getNext returns base+1, base+2 and so on; starting from 5 it gives 6, then 7.
 */
package br.com.solbeno.numobile.nucleo.dao.utils;

public class IntIncrementor {
    private int base;

    public IntIncrementor(int base) {
        this.base = base;
    }

    public int getNext() {
        return ++base;
    }
}
