package br.com.solbeno.toolbox.stream;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Mutable reduction used by {@link Stream#collect(Collector)}: a container is made by the
 * supplier, fed by the accumulator, merged by the combiner and turned into the result by the
 * finisher.
 *
 * @param <T> input elements type
 * @param <A> accumulation container type
 * @param <R> result type
 */
public interface Collector<T, A, R> {

    Supplier<A> supplier();

    BiConsumer<A, T> accumulator();

    BiFunction<A, A, A> combiner();

    Function<A, R> finisher();

}
