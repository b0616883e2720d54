package br.com.solbeno.toolbox.indirection;

/**
 * Mutable double holder, so a lambda can change a value it captures.
 */
public class DoubleIndirection {

    public double x;

    public DoubleIndirection(double x) {
        this.x = x;
    }

    public double getX() {
        return x;
    }

}
