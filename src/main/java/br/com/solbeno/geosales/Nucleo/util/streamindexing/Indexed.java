package br.com.solbeno.geosales.Nucleo.util.streamindexing;

/**
 * A stream element together with its position in the stream, counted from 0.
 */
public class Indexed<T> {

    private final int idx;
    private final T el;

    public Indexed(int idx, T el) {
        this.idx = idx;
        this.el = el;
    }

    public int getIdx() {
        return idx;
    }

    public T getEl() {
        return el;
    }
}
