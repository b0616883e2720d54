package br.com.solbeno.toolbox.indirection;

/**
 * Mutable boolean holder, so a lambda can change a value it captures; starts false unless given.
 */
public class BooleanIndirection {

    public boolean x;

    public BooleanIndirection() {
    }

    public BooleanIndirection(boolean x) {
        this.x = x;
    }

}
