/*
 * Copies a string-keyed map into a new HashMap, keeping each key and serializing its value.
 */
package br.com.solbeno.numobile.nav;

import java.util.HashMap;
import java.util.Map;

public class MapSerialization<K> implements Serialization<Map<String, K>> {

    private final Serialization<K> serializacaoValor;

    public MapSerialization(Serialization<K> serializacaoValor) {
        this.serializacaoValor = serializacaoValor;
    }

    @Override
    public Object serialize(Map<String, K> object) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Null values are passed to the value serializer, not skipped.
        object.forEach((k, v) -> hashMap.put(k, serializacaoValor.serialize(v)));
        return hashMap;
    }
}
