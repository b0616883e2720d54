/*
 * Mutable key-value holder used as the accumulation container in Pair's collectors. Setters
 * replace either part, and generatePair copies the current references into a new Pair. Equality
 * and hashing mirror Pair, null-safe on both fields with an XOR hash, so a builder's hash changes
 * whenever it is mutated.
 */
package br.com.solbeno.toolbox;

import br.com.solbeno.toolbox.math.FunctionUtils;

import java.util.Collection;
import java.util.function.Function;

public class PairBuilder<K, V> implements IsSerializable {
    private K key;
    private V value;

    public static <K, V> Function<K, V> toInjectiveFunction(Collection<PairBuilder<K, V>> pairs) {
        return FunctionUtils.toInjectiveFunction(
                pairs,
                PairBuilder::getKey,
                PairBuilder::getValue
        );
    }

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public PairBuilder() {
    }

    public PairBuilder(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Setting key or value on the builder afterwards does not change a Pair already generated.
     */
    public Pair<K, V> generatePair() {
        return new Pair<>(key, value);
    }

    @Override
    public int hashCode() {
        return (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // A PairBuilder never equals a Pair with the same contents, because of this type check.
        if (!(obj instanceof PairBuilder)) return false;

        PairBuilder<?, ?> pair = (PairBuilder<?, ?>) obj;
        return
                (this.key == pair.getKey() || this.key != null && this.key.equals(pair.getKey())) &&
                (this.value == pair.getValue() || this.value != null && this.value.equals(pair.getValue()));
    }

}
