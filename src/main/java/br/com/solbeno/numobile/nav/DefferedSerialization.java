/*
 * Defers to SerializationPool, which picks a serializer by the object's runtime type at call time.
 */
package br.com.solbeno.numobile.nav;

class DefferedSerialization<T> implements Serialization<T> {

    @Override
    public Object serialize(T object) {
        return SerializationPool.serialize(object);
    }
}
