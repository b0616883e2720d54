/*
 * Holds a key and a value with no setters, compares pairs by both fields with null-safe equality
 * and hashes them by XOR. Static helpers build pairs, turn a collection of pairs into a function,
 * and make collectors. Those collectors fill a mutable PairBuilder during accumulation and turn it
 * into a Pair in the finisher. Instance helpers invert the pair or hand both parts to a function
 * or consumer.
 */
package br.com.solbeno.toolbox;

import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collector;
import br.com.solbeno.toolbox.stream.Collectors;

import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public class Pair<K, V> implements IsSerializable {
    private K key;
    private V value;

    /**
     * The Boolean key is unboxed, so a null key throws NullPointerException.
     */
    public static <V> V getValueOrNull(Pair<Boolean, V> pair) {
        return pair.key ?
                pair.value :
                null;
    }

    public static <K, V> Function<K, V> toInjectiveFunction(Collection<Pair<K, V>> pairs) {
        return FunctionUtils.toInjectiveFunction(
                pairs,
                Pair::getKey,
                Pair::getValue
        );
    }

    /**
     * Leaves both key and value null.
     */
    protected Pair() {
    }

    public static <X, Y> Pair<X, Y> getPair(X x, Y y) {
        return new Pair<>(x, y);
    }

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // XOR makes <a;b> and <b;a> hash alike, and a pair whose key and value have equal hashes
        // hashes to 0.
        return (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Subclasses of Pair are accepted; only the two fields are compared.
        if (!(obj instanceof Pair)) return false;

        Pair<?, ?> pair = (Pair<?, ?>) obj;
        return
                (this.key == pair.key || (this.key != null && this.key.equals(pair.key))) &&
                (this.value == pair.value || (this.value != null && this.value.equals(pair.value)));
    }

    @Override
    public String toString() {
        // For example <1;x>; null parts print as null.
        return "<" + key + ";" + value + ">";
    }

    /**
     * Feeds every element to both collectors, so one pass yields two results. For example, a
     * counting key collector and a summing value collector over 1, 2, 3 give <3;6>.
     */
    public static <T, A1, A2, K, V> Collector<T, ?, Pair<K, V>> toPairCollector(Collector<T, A1, K> keyCollector, Collector<T, A2, V> valueCollector) {

        return Collectors.of(
                () -> new PairBuilder<>(keyCollector.supplier().get(), valueCollector.supplier().get()),
                (b, e) -> {
                    keyCollector.accumulator().accept(b.getKey(), e);
                    valueCollector.accumulator().accept(b.getValue(), e);
                },
                (b1, b2) -> {
                    // The combiner merges partial containers part by part and reuses b1 as the
                    // result.
                    b1.setKey(keyCollector.combiner().apply(b1.getKey(), b2.getKey()));
                    b1.setValue(valueCollector.combiner().apply(b1.getValue(), b2.getValue()));

                    return b1;
                },
                b -> getPair(
                        keyCollector.finisher().apply(b.getKey()),
                        valueCollector.finisher().apply(b.getValue())
                )
        );
    }

    /**
     * Sends each pair's key to the key collector and its value to the value collector. For
     * example, <a;1> and <b;2> with joining and summing give <ab;3>.
     */
    public static <K1, V1, K2, V2, A1, A2> Collector<Pair<K1, V1>, ?, Pair<K2, V2>> getPairCollector(Collector<K1, A1, K2> keyCollector, Collector<V1, A2, V2> valueCollector) {
        return Collectors.of(
                () -> new PairBuilder<>(keyCollector.supplier().get(), valueCollector.supplier().get()),
                (b, e) -> {
                    // Reads the fields directly, so a subclass overriding getKey or getValue is
                    // bypassed here.
                    keyCollector.accumulator().accept(b.getKey(), e.key);
                    valueCollector.accumulator().accept(b.getValue(), e.value);
                },
                (b1, b2) -> {
                    b1.setKey(keyCollector.combiner().apply(b1.getKey(), b2.getKey()));
                    b1.setValue(valueCollector.combiner().apply(b1.getValue(), b2.getValue()));

                    return b1;
                },
                b -> getPair(
                        keyCollector.finisher().apply(b.getKey()),
                        valueCollector.finisher().apply(b.getValue())
                )
        );
    }

    /**
     * For example <1;x> becomes <x;1>.
     */
    public Pair<V, K> invert() {
        return getPair(getValue(), getKey());
    }

    /**
     * Deprecated alias that forwards to applyFunction.
     */
    @Deprecated
    public <T> T apllyFunction(BiFunction<K, V, T> consumer) {
        return applyFunction(consumer);
    }

    public <T> T applyFunction(BiFunction<K, V, T> consumer) {
        return consumer.apply(getKey(), getValue());
    }

    public void consume(BiConsumer<K, V> consumer) {
        consumer.accept(getKey(), getValue());
    }

    /**
     * The key consumer always runs before the value consumer.
     */
    public void consume(Consumer<K> keyConsumer, Consumer<V> valueConsumer) {
        consume((k, v) -> {
            keyConsumer.accept(k);
            valueConsumer.accept(v);
        });
    }

}
