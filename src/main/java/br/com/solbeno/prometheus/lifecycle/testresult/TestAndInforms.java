/*
 * Works like TestAndInform, but generateX yields a list of Inform values, which xToFrank merges
 * into one Frankenstein through Frankenstein.fromInforms. The basic overloads build instances from
 * lambdas, lifting cache-free predicate or function arguments into two-argument forms that ignore
 * the cache. transform retargets an existing instance to a new argument type by converting each
 * argument before delegating.
 */
package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

public interface TestAndInforms<T> extends TestAndX<T, List<Inform>> {
    @Override
    List<Inform> generateX(T arg, CycleCache cache);


    /**
     * Both the test lambda and the generation lambda call the transformer, so it runs once per
     * call of test and once per call of generateX.
     */
    default <U> TestAndInforms<U> transform(Function<U, T> transformer) {
        return basic(
                (u, cache) -> test(transformer.apply(u), cache),
                (u, cache) -> generateX(transformer.apply(u), cache)
        );
    }

    @Override
    default Frankenstein xToFrank(List<Inform> x) {
        return Frankenstein.fromInforms(x);
    }

    /**
     * Anonymous instance that holds the two lambdas and forwards each interface method to one of
     * them.
     */
    static <T> TestAndInforms<T> basic(BiPredicate<T, CycleCache> predicate, BiFunction<T, CycleCache, List<Inform>> function) {
        return new TestAndInforms<T>() {
            @Override
            public List<Inform> generateX(T arg, CycleCache cache) {
                return function.apply(arg, cache);
            }

            @Override
            public boolean test(T arg, CycleCache cache) {
                return predicate.test(arg, cache);
            }
        };
    }

    static <T> TestAndInforms<T> basic(BiPredicate<T, CycleCache> predicate, Function<T, List<Inform>> function) {
        return basic(predicate, TestAndResult.singleToBi(function));
    }

    static <T> TestAndInforms<T> basic(Predicate<T> predicate, BiFunction<T, CycleCache, List<Inform>> function) {
        return basic(TestAndResult.singleToBi(predicate), function);
    }

    static <T> TestAndInforms<T> basic(Predicate<T> predicate, Function<T, List<Inform>> function) {
        return basic(TestAndResult.singleToBi(predicate), TestAndResult.singleToBi(function));
    }
}
