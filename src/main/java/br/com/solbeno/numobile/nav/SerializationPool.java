/*
 * A single lazily created registry that picks a serializer for each value. Lists and maps get the
 * shared list and map serializers. Other values get the serializer registered for their exact
 * class, and unregistered ones fall back to toString. The list, map and deferred serializers call
 * back into the pool, so nested structures are serialized recursively.
 */
package br.com.solbeno.numobile.nav;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerializationPool {

    /**
     * Keyed by exact runtime class, so a subclass does not match an entry registered for its
     * parent.
     */
    private HashMap<Class<?>, Serialization<?>> cached = new HashMap<>();

    private DefferedSerialization<?> deffered = new DefferedSerialization<>();
    /**
     * Both wrap the deferred serializer, so every element or value is dispatched again by its own
     * type.
     */
    private MapSerialization<?> mapDefferedSerialization = new MapSerialization<>(deffered);
    private ListSerialization<?> listDefferedSerialization = new ListSerialization<>(deffered);

    @SuppressWarnings("unchecked")
    private SerializationPool() {
        // Integer and Long become decimal strings, for example 42L becomes "42"; strings pass
        // through unchanged.
        Arrays.asList(Integer.class, Long.class)
                .stream()
                .forEach(s -> put(s, String::valueOf));

        put(String.class, s -> s);
    }

    public Object serializeObject(Object object) {
        return getSerialization(object).serialize(object);
    }

    @SuppressWarnings("unchecked")
    public <T> Serialization<T> getSerialization(T object) {
        // Checked before the class lookup, so any List or Map implementation uses the shared
        // serializers even if a serializer is registered for its class. A null object reaches
        // getClass below and throws NullPointerException.
        if (object instanceof List) {
            return (Serialization<T>) getListDeffered();
        }
        if (object instanceof Map) {
            return (Serialization<T>) getMapDeffered();
        }
        // Unregistered types, Boolean and Double among them, go through toString, so 1.5 becomes
        // "1.5".
        return (Serialization<T>) cached.getOrDefault(object.getClass(), o -> o.toString());
    }

    public static SerializationPool getInstance() {
        return SerializationPoolHolder.INSTANCE;
    }

    public static Object serialize(Object object) {
        return getInstance().serializeObject(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> DefferedSerialization<T> getDeffered() {
        return (DefferedSerialization<T>) getInstance().deffered;
    }

    @SuppressWarnings("unchecked")
    public static <T> MapSerialization<T> getMapDeffered() {
        return (MapSerialization<T>) getInstance().mapDefferedSerialization;
    }

    @SuppressWarnings("unchecked")
    public static <T> ListSerialization<T> getListDeffered() {
        return (ListSerialization<T>) getInstance().listDefferedSerialization;
    }

    public <T> void put(Class<T> type, Serialization<T> serialization) {
        cached.put(type, serialization);
    }

    /**
     * Replaces any serializer already registered for cls.
     */
    public <T> void registerObjectSerialization(Class<T> cls, String ... parametros) {
        ObjectSerializationAsMap<T> serialization = ObjectSerializationAsMap.createSerialization(cls, parametros);
        put(cls, serialization);
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * ensures this happens once.
     */
    private static class SerializationPoolHolder {
        private static final SerializationPool INSTANCE = new SerializationPool();
    }
}
