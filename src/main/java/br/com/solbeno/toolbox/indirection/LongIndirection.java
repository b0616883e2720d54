package br.com.solbeno.toolbox.indirection;

/**
 * Mutable long holder, so a lambda can change a value it captures.
 */
public class LongIndirection {

    public long x;

    public LongIndirection(long x) {
        this.x = x;
    }

    public long getX() {
        return x;
    }

}
