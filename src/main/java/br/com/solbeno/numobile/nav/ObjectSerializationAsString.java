/*
 * Wraps a function so that an object serializes to the string the function returns.
 */
package br.com.solbeno.numobile.nav;

import java.util.function.Function;

public class ObjectSerializationAsString<T> implements Serialization<T> {

    /**
     * Applied once per serialize call; a null result is returned unchanged.
     */
    private final Function<T, String> serial;

    public ObjectSerializationAsString(Function<T, String> serial) {
        this.serial  = serial;
    }

    @Override
    public Object serialize(T object) {
        return serial.apply(object);
    }
}
