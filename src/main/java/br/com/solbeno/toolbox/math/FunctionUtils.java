/*
 * Factories for small functional objects: constant and concatenating suppliers, consumer chains,
 * negated and combined predicates, composition, and key lookups built from collections. Most
 * methods return lambdas that capture their arguments and do the work only when the lambda is
 * invoked. The exceptions are toInjectiveFunction and toFunction, which build their lookup map
 * once, at the time they are called.
 */
package br.com.solbeno.toolbox.math;

import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.DoublePredicate;
import java.util.function.Function;
import java.util.function.IntPredicate;
import java.util.function.LongPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class FunctionUtils {

    private FunctionUtils() {}

    /**
     * Returns a supplier that always yields this same value.
     */
    public static Supplier<String> getStringSupplier(String value) {
        return FunctionUtils.getSelfSupplier(value);
    }
    
    public static <T> Supplier<T> getSelfSupplier(T value) {
        return () -> value;
    }

    /**
     * The String overloads wrap each plain argument in a constant supplier and delegate to the
     * Supplier-Supplier version.
     */
    public static Supplier<String> concatStringSupplier(String value1, String value2) {
        return FunctionUtils.concatStringSupplier(FunctionUtils.getStringSupplier(value1), FunctionUtils.getStringSupplier(value2));
    }

    public static Supplier<String> concatStringSupplier(Supplier<String> value1, String value2) {
        return FunctionUtils.concatStringSupplier(value1, FunctionUtils.getStringSupplier(value2));
    }

    public static Supplier<String> concatStringSupplier(String value1, Supplier<String> value2) {
        return FunctionUtils.concatStringSupplier(FunctionUtils.getStringSupplier(value1), value2);
    }

    /**
     * Both suppliers are called on every get, in order, and the results are joined with +, so a
     * null string appears as "null".
     */
    public static Supplier<String> concatStringSupplier(Supplier<String> value1, Supplier<String> value2) {
        return () -> value1.get() + value2.get();
    }

    /**
     * Esse AndThen possui curto-circuito, se algum dos Consumer que compõe acionar um erro,
     *  ou de forma mais simples, se lançar alguma exception, os consumers seguintes não serão chamados
     * @param after
     * @return computação do andThen
     */
    @SafeVarargs
    public static <T> Consumer<T> andThen(Consumer<T>... after) {
        // Consumers run in the order they were passed, and each one receives the same data.
        return data -> {
            for (Consumer<T> element : after) {
                element.accept(data);
            }
        };
    }

    /**
     * Applies both mappers to the same entity and pairs the results, with the first mapper's
     * result first.
     */
    public static <E, P, O> Function<E, Pair<P, O>> agregateFunction(Function<E, P> mapper, Function<E, O> mapper2) {
        return (E entity) -> Pair.getPair(mapper.apply(entity), mapper2.apply(entity));
    }

    public static <T> Predicate<T> negate(final Predicate<T> function) {
        Predicate<T> negate = (T t) -> !function.test(t);
        return negate;
    }

    public static IntPredicate negateIntPredicate(final IntPredicate function) {
        IntPredicate negate = (int t) -> !function.test(t);
        return negate;
    }

    public static DoublePredicate negateDoublePredicate(final DoublePredicate function) {
        DoublePredicate negate = (double t) -> !function.test(t);
        return negate;
    }

    public static LongPredicate negateLongPredicate(final LongPredicate function) {
        LongPredicate negate = (long t) -> !function.test(t);
        return negate;
    }

    public static <T> Predicate<T> functionTrue() {
        return (T obj) -> true;
    }

    public static <T> Predicate<T> functionIsNotNull() {
        return (T obj) -> obj != null;
    }

    /**
     * clazz is ignored; it only lets the caller fix T without an explicit type argument.
     */
    public static <T> Predicate<T> functionIsNotNull(Class<T> clazz) {
        return functionIsNotNull();
    }

    /**
     * f runs first and g receives its result, so compose(f, g).apply(t) is g(f(t)).
     */
    public static <T, U, V> Function<T, V> compose(Function<T, U> f, Function<U, V> g) {
        return (T t) -> g.apply(f.apply(t));
    }

    public static <T> Predicate<T> and(final Predicate<T> a, final Predicate<T> b) {
        // Because of &&, b is not tested when a returns false.
        Predicate<T> teste = (T t) -> a.test(t) && b.test(t);
        return teste;
    }

    /**
     * The map is built once, here, so later changes to lista are not seen by the returned
     * function, which is the map's get.
     */
    public static <T, V, K> Function<K, V> toInjectiveFunction(Collection<T> lista, Function<T, K> getKey, Function<T, V> valueExtractor) {
        return new Stream<>(lista).collect(Collectors.toMap(getKey, valueExtractor))::get;
    }

    /**
     * Groups lista by getKey once. The returned function maps each key to a new list of extracted
     * values. For example, with items a and b under key 1 and c under key 2, apply(1) yields the
     * values extracted from a and b, and apply(3) yields an empty list.
     */
    public static <T, V, K> Function<K, List<V>> toFunction(Collection<T> lista, Function<T, K> getKey, Function<T, V> valueExtractor) {
        if (lista.isEmpty()) {
            return chave -> new ArrayList<>();
        } else {
            Map<K, List<T>> mapaPorTabela = new Stream<>(lista).collect(Collectors.groupingBy(getKey));
            // A key with no group falls back to an empty stream, so the function returns an empty
            // list rather than null.
            return k -> Toolbox.getIfNotNullLazyDefault(mapaPorTabela.get(k), Stream::new, Stream::<T>empty)
                    .map(valueExtractor).collect(Collectors.toList());
        }
    }

    public static Runnable noop() {
        return () -> {
        };
    }

    public static <T> Consumer<T> noopConsumer() {
        return t -> {
        };
    }

    /**
     * Used as a method reference where a Function is needed, as in MapUtils.getMapFromKey, which
     * stores each item as its own value.
     */
    public static <T> T identity(T t) {
        return t;
    }

}
