package br.com.solbeno.geosales.Nucleo.util;

/**
 * A test on an int and an object, without boxing the int.
 */
@FunctionalInterface
public interface IntObjPredicate<T> {

    boolean test(int valor, T t);

    default IntObjPredicate<T> negate() {
        return (valor, t) -> !test(valor, t);
    }
}
