package br.com.solbeno.toolbox.collection;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class MapUtils {

    private MapUtils() {}

    /**
     * Adiciona um novo elemento (value) na lista que está dentro do mapa com a chave key.
     * Caso não exista uma lista com essa chave, uma nova lista é criada e inserida no mapa.
     * 
     * @param map mapa que deve conter a chave e armazenar a lista.
     * @param key chave desejada.
     * @param value elemento adicionado na lista existente ou nova.
     */
    public static <K, V> void addElement(Map<K, List<V>> map, K key, V value) {
        // An existing list is changed in place and returned, so compute sees the same reference
        // and does not put it again; only a new list needs the put.
        compute(map, key, (k, list) -> {
            if (list == null) {
                // A mutable list is required here because later calls add to it.
                list = CollectionUtils.toMutableSingleList(value);
            } else {
                list.add(value);
            }
            return list;
        });
    }

    public static <K, V, T> void accumulate(Map<K, V> map, K key, T value, Function<T, V> mapper, BiFunction<V, V, V> remappingFunction) {
        // mapper runs on every call, even when the key is absent and its result is stored directly
        // without remappingFunction.
        merge(map, key, mapper.apply(value), remappingFunction);
    }
    
    /**
     * Cria uma HashMap com base em um {@link Iterable} de elementos
     * que possuem chaves, utilizando o método {@link HasKey#getKey()}
     * para agrupamento dos itens da lista em um mapa cujo valor é o
     * objeto encontrado e não uma lista com itens agrupados.
     * 
     * @param lista
     * @return {@link HashMap}&lt;{@link HasKey#getKey()}, {@link HasKey}&gt;
     */
    public static <K, T extends HasKey<K>> HashMap<K, T> getMapFromKey(Iterable<T> lista) {
        return getMapFromKey(lista, HasKey::getKey);
    }
    
    /**
     * Cria uma HashMap com base em um {@link Iterable} de elementos
     * que possuem chaves, utilizando o {@link Function} getKey para 
     * agrupamento dos itens da lista em um mapa cujo valor é o objeto
     * encontrado e não uma lista com itens agrupados.
     * 
     * @param lista
     * @param getKey
     * @return {@link HashMap}&lt;K, T&gt;
     * @throws IllegalStateException caso duas entradas tenham a mesma chave
     */
    public static <K, T> HashMap<K, T> getMapFromKey(Iterable<? extends T> lista, Function<T, K> getKey) {
        // Duplicate keys throw IllegalStateException instead of keeping either element; the value
        // is the element itself.
        return new Stream<>(lista).collect(Collectors.toMap(getKey, FunctionUtils::identity, (u, v) -> {throw new IllegalStateException("can't merge");}, () -> new HashMap<>()));
    }
    
    /*
     * Java 8 Methods for Objects, Collections and HashMaps
     */

    public static <K, V> V compute(Map<K, V> map, K key, BiFunction<K, V, V> remappingFunction) {
        V oldValue = map.get(key);

        V newValue = remappingFunction.apply(key, oldValue);
        if(newValue != oldValue) {
            if (newValue != null) {
                map.put(key, newValue);
            } else {
                map.remove(key);
            }
        }

        return newValue;
    }

    public static <K, V> V computeIfAbsent(Map<K, V> map, K key, Function<K, V> mappingFunction) {
        // A key mapped to null counts as absent and is recomputed; a null result is not stored.
        V oldValue = map.get(key);
        if (oldValue == null) {
            V newValue = mappingFunction.apply(key);
            if (newValue != null) {
                map.put(key, newValue);
            }

            return newValue;
        } else {
            return oldValue;
        }
    }

    public static <K, V> V computeIfPresent(Map<K, V> map, K key, BiFunction<K, V, V> remappingFunction) {
        V oldValue = map.get(key);
        // Only non-null values count as present; a null-valued key returns null without calling
        // remappingFunction.
        if (oldValue != null) {
            V newValue = remappingFunction.apply(key, oldValue);
            if(newValue != oldValue) {
                if (newValue != null) {
                    map.put(key, newValue);
                } else {
                    map.remove(key);
                }
            }

            return newValue;
        } else {
            return null;
        }
    }
    
    public static <K, V> V getOrDefault(Map<K,V> map, K key, V defaultValue) {
        return Toolbox.elvis(map.get(key), defaultValue);
    }

    /**
     * When the key is absent or mapped to null, value is stored as given and remappingFunction is
     * not called, even if value is null.
     */
    public static <K, V> V merge(Map<K, V> map, K key, V value, BiFunction<V, V, V> remappingFunction) {
        V oldValue = map.get(key);
        if (oldValue == null) {
            map.put(key, value);
            return value;
        } else {
            V newValue = remappingFunction.apply(oldValue, value);
            // A null merge result removes the key; an identical instance is left in place.
            if (newValue == null) {
                map.remove(key);
            } else if(newValue != oldValue) {
                map.put(key, newValue);
            }
            return newValue;
        }
    }

    public static <K, V> V putIfAbsent(Map<K, V> map, K key, V value) {
        V oldValue = map.get(key);
        // A key mapped to null is treated as absent and overwritten; null is returned in that case
        // too.
        if (oldValue != null) {
            return oldValue;
        } else {
            map.put(key, value);
            return null;
        }
    }
    
    public static <K, V> boolean remove(Map<K, V> map, K key, V value) {
        V v = map.get(key);
        // A key mapped to null is never removed here, even when value is null.
        if (v == null || !v.equals(value)) {
            return false;
        } else {
            map.remove(key);
            return true;
        }
    }
    
    public static <K, V> V replace(Map<K, V> map, K key, V value) {
        // containsKey, not a null check, so a key mapped to null is replaced too, and null is
        // returned both for that case and for a missing key.
        if (map.containsKey(key)) {
            return map.put(key, value);
        } else {
            return null;
        }
    }
    
    public static <K, V> boolean replace(Map<K, V> map, K key, V oldValue, V newValue) {
        if (map.containsKey(key) && Toolbox.equals(map.get(key), oldValue)) {
            map.put(key, newValue);
            return true;
        } else {
            return false;
        }
    }

    public static <K, V> void replaceAll(Map<K, V> map, BiFunction<K, V, V> function) {
        // Values are written through Map.Entry.setValue, so keys and map size stay the same and a
        // null result is stored rather than removing the key.
        new Stream<>(map.entrySet()).forEach(en -> { en.setValue(function.apply(en.getKey(),en.getValue())); });
    }

}
