/*
 * Serializes a list into a new list by applying the value serializer to each element, in order.
 */
package br.com.solbeno.numobile.nav;

import java.util.List;
import java.util.stream.Collectors;

public class ListSerialization<K> implements Serialization<List<K>> {

    /**
     * The pool passes its deferred serializer here, so each element is dispatched by its own type.
     */
    private final Serialization<K> serializacaoValor;

    public ListSerialization(Serialization<K> serializacaoValor) {
        this.serializacaoValor = serializacaoValor;
    }

    @Override
    public Object serialize(List<K> list) {
        return list.stream()
                .map(serializacaoValor::serialize)
                .collect(Collectors.toList());
    }
}
