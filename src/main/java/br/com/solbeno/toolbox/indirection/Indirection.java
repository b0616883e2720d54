package br.com.solbeno.toolbox.indirection;

/**
 * Mutable holder, so a lambda can change a value it captures.
 */
public class Indirection<T> {

    public T x;

    public Indirection(T x) {
        this.x = x;
    }

    public T getX() {
        return x;
    }

}
