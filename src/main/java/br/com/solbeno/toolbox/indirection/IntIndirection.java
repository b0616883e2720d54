package br.com.solbeno.toolbox.indirection;

/**
 * Mutable int holder, so a lambda can change a value it captures.
 */
public class IntIndirection {

    public int x;

    public IntIndirection(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }

}
