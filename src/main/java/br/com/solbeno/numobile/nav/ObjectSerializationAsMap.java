/*
 * Turns an object into a map by applying named getter functions to it and serializing each result.
 * createSerialization builds those functions from the navigations NavigationUtils reports for a
 * class, keeping only the requested names that the class has.
 * SerializationPool.registerObjectSerialization stores the result under that class. Nested values
 * of registered classes therefore also become maps.
 */
package br.com.solbeno.numobile.nav;

import br.com.solbeno.nav.NavigationUtils;
import br.com.solbeno.toolbox.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ObjectSerializationAsMap<T> implements Serialization<T> {

    /**
     * Each pair holds an output key and the function that reads that value from the object.
     */
    final List<Pair<String, Function<T, ?>>> serialList;

    public ObjectSerializationAsMap(List<Pair<String, Function<T, ?>>> serialList) {
        this.serialList = serialList;
    }


    public ObjectSerializationAsMap(Map<String, Function<T, ?>> navigations) {
        this(navigations.entrySet().stream()
                .map(e -> Pair.<String, Function<T, ?>>getPair(e.getKey(), e.getValue()))
                .collect(Collectors.toList()));
    }

    @Override
    public Object serialize(T object) {
        // A null value drops its key entirely. Every remaining value passes through
        // SerializationPool twice: once in the map step and again in the toMap value mapper. A
        // duplicate key in serialList makes toMap throw IllegalStateException.
        return serialList.stream()
                .map(p -> Pair.getPair(p.getKey(), p.getValue().apply(object))) // mapeando valores
                .filter(p -> p.getValue() != null)
                .map(p -> Pair.getPair(p.getKey(), SerializationPool.serialize(p.getValue())))
                .collect(Collectors.<Pair<String, Object>,String,Object>toMap(
                        k -> k.getKey(),
                        v -> SerializationPool.serialize(v.getValue())));
    }


    /**
     * Duplicate names collapse in the set, and names with no navigation for cls are ignored. For
     * example, requesting "a", "b", "a" when only "a" exists yields a one-entry serializer. Key
     * order does not follow the order of parametros.
     */
    public static <T> ObjectSerializationAsMap<T> createSerialization(Class<T> cls, String ... parametros) {
        Set<String> navstc = Stream.of(parametros).collect(Collectors.toSet());
        Map<String, Function<T, ?>> navigationsByClass = NavigationUtils.getNavigationByClass(cls).getNavigations();

        Map<String, Function<T, ?>> navigationMap = navstc.stream()
                .map(s -> Pair.<String, Function<T, ?>>getPair(s, navigationsByClass.get(s)))
                .filter(pair -> pair.getValue() != null)
                .collect(Collectors.<Pair<String, Function<T, ?>>,String,Function<T, ?>>toMap(
                        k -> k.getKey(),
                        v -> v.getValue()));

        return new ObjectSerializationAsMap<>(navigationMap);
    }
}
