package br.com.solbeno.geosales.Nucleo.util;

import java.util.function.Supplier;

/**
 * Runs the given supplier on the first get only and keeps its result for later calls.
 */
public class LazySupplier<T> implements Supplier<T> {

    private Supplier<T> fonte;
    private T valor;

    public LazySupplier(Supplier<T> fonte) {
        this.fonte = fonte;
    }

    @Override
    public T get() {
        if (fonte != null) {
            valor = fonte.get();
            fonte = null;
        }
        return valor;
    }
}
