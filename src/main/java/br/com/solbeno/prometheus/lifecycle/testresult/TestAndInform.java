/*
 * Wraps a test-then-produce step that yields a single Inform. generateX builds the Inform from the
 * argument and the cycle cache. The apply inherited from TestAndX passes it to
 * Frankenstein.fromInform. The basic overloads build instances from lambdas, lifting cache-free
 * predicates or functions so they ignore the cache. transform reuses basic to retarget an instance
 * to another argument type.
 */
package br.com.solbeno.prometheus.lifecycle.testresult;

import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.lifecycle.CycleCache;
import br.com.solbeno.prometheus.lifecycle.Frankenstein;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

public interface TestAndInform<T> extends TestAndX<T, Inform> {
    @Override
    Inform generateX(T arg, CycleCache cache);


    /**
     * The transformer runs separately inside test and inside generateX, so a test followed by
     * apply converts the same argument twice.
     */
    default <U> TestAndInform<U> transform(Function<U, T> transformer) {
        return basic(
                (u, cache) -> test(transformer.apply(u), cache),
                (u, cache) -> generateX(transformer.apply(u), cache)
        );
    }

    @Override
    default Frankenstein xToFrank(Inform x) {
        return Frankenstein.fromInform(x);
    }

    /**
     * The other three overloads widen their lambdas with singleToBi and delegate here.
     */
    static <T> TestAndInform<T> basic(BiPredicate<T, CycleCache> predicate, BiFunction<T, CycleCache, Inform> function) {
        return new TestAndInform<T>() {
            @Override
            public Inform generateX(T arg, CycleCache cache) {
                return function.apply(arg, cache);
            }

            @Override
            public boolean test(T arg, CycleCache cache) {
                return predicate.test(arg, cache);
            }
        };
    }

    static <T> TestAndInform<T> basic(BiPredicate<T, CycleCache> predicate, Function<T, Inform> function) {
        return basic(predicate, TestAndResult.singleToBi(function));
    }

    static <T> TestAndInform<T> basic(Predicate<T> predicate, BiFunction<T, CycleCache, Inform> function) {
        return basic(TestAndResult.singleToBi(predicate), function);
    }

    static <T> TestAndInform<T> basic(Predicate<T> predicate, Function<T, Inform> function) {
        return basic(TestAndResult.singleToBi(predicate), TestAndResult.singleToBi(function));
    }
}
