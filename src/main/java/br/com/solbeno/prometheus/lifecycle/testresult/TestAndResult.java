/*
 * Base contract for a step that first decides, with test, whether it applies to an argument and
 * the cycle cache, then builds a Frankenstein with apply. Helpers adapt one-argument lambdas to
 * two-argument ones.
 */
package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public interface TestAndResult<T> {
    Frankenstein apply(T t, CycleCache cache);
    boolean test(T t, CycleCache cache);

    /**
     * Each singleToBi overload drops the second argument, usually the CycleCache, and calls the
     * one-argument lambda with the first.
     */
    static <T,U,R> BiFunction<T,U,R> singleToBi(Function<T,R> f) {
        return (t, u) -> f.apply(t);
    }

    static <T,U> BiConsumer<T,U> singleToBi(Consumer<T> c) {
        return (t, u) -> c.accept(t);
    }

    static <T,U> BiPredicate<T,U> singleToBi(Predicate<T> p) {
        return (t, u) -> p.test(t);
    }
}
