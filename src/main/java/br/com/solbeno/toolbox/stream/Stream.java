package br.com.solbeno.toolbox.stream;

import br.com.solbeno.toolbox.optional.Optional;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToLongFunction;
import java.util.stream.LongStream;
import java.util.stream.StreamSupport;

/**
 * Sequential stream whose terminal operations take the toolbox {@link Collector} and give the
 * toolbox {@link Optional}; each terminal operation runs a new {@link java.util.stream.Stream} over
 * the source, which is read again each time, as an iterable is.
 *
 * @param <T> elements type
 */
public class Stream<T> implements BaseStream<T, Stream<T>> {

    private final Supplier<java.util.stream.Stream<T>> stream;

    /**
     * The iterable is read lazily, when a terminal operation runs.
     */
    public Stream(Iterable<T> iterable) {
        this(() -> StreamSupport.stream(iterable.spliterator(), false));
    }

    private Stream(Supplier<java.util.stream.Stream<T>> stream) {
        this.stream = stream;
    }

    @SafeVarargs
    public static <T> Stream<T> of(T... values) {
        return new Stream<>(() -> java.util.stream.Stream.of(values));
    }

    public static <T> Stream<T> empty() {
        return new Stream<>(() -> java.util.stream.Stream.empty());
    }

    /**
     * Infinite stream of the supplier's results; bound it with {@link #limit(long)}.
     */
    public static <T> Stream<T> generate(Supplier<T> supplier) {
        return new Stream<>(() -> java.util.stream.Stream.generate(supplier));
    }

    /**
     * Elements of a, then those of b; closing the result closes both.
     */
    public static <T> Stream<T> concat(Stream<? extends T> a, Stream<? extends T> b) {
        return new Stream<>(() -> java.util.stream.Stream.concat(a.stream.get(), b.stream.get()));
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    @Override
    public Stream<T> onClose(Runnable closer) {
        return new Stream<>(() -> stream.get().onClose(closer));
    }

    @Override
    public void close() {
        stream.get().close();
    }

    @Override
    public Iterator<T> iterator() {
        return stream.get().iterator();
    }

    public <R> Stream<R> map(Function<? super T, ? extends R> mapper) {
        return new Stream<>(() -> stream.get().map(mapper));
    }

    public LongStream mapToLong(ToLongFunction<? super T> mapper) {
        return stream.get().mapToLong(mapper);
    }

    /**
     * Each mapped stream is closed once its elements have been passed on.
     */
    public <R> Stream<R> flatMap(Function<? super T, ? extends Stream<? extends R>> mapper) {
        return new Stream<>(() -> stream.get().flatMap(t -> {
            Stream<? extends R> mapped = mapper.apply(t);
            return mapped.stream.get();
        }));
    }

    public Stream<T> filter(Predicate<? super T> predicate) {
        return new Stream<>(() -> stream.get().filter(predicate));
    }

    public Stream<T> peek(Consumer<? super T> action) {
        return new Stream<>(() -> stream.get().peek(action));
    }

    /**
     * Stable: equal elements keep their encounter order.
     */
    public Stream<T> sorted(Comparator<? super T> comparator) {
        return new Stream<>(() -> stream.get().sorted(comparator));
    }

    public Stream<T> limit(long maxSize) {
        return new Stream<>(() -> stream.get().limit(maxSize));
    }

    public Stream<T> skip(long n) {
        return new Stream<>(() -> stream.get().skip(n));
    }

    public void forEach(Consumer<? super T> action) {
        stream.get().forEachOrdered(action);
    }

    /**
     * Runs the collector's supplier once, its accumulator for each element in order and then its
     * finisher; the combiner is never needed, as the stream is sequential.
     */
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        A container = collector.supplier().get();
        BiConsumer<A, ? super T> accFunc = collector.accumulator();
        stream.get().forEachOrdered(t -> accFunc.accept(container, t));
        return collector.finisher().apply(container);
    }

    /**
     * Empty when there is no element; a null result of the accumulator throws
     * NullPointerException.
     */
    public Optional<T> reduce(BinaryOperator<T> accumulator) {
        return toOptional(stream.get().reduce(accumulator));
    }

    public T reduce(T identity, BinaryOperator<T> accumulator) {
        return stream.get().reduce(identity, accumulator);
    }

    /**
     * On ties the first of the smallest elements is kept.
     */
    public Optional<T> min(Comparator<? super T> comparator) {
        return toOptional(stream.get().min(comparator));
    }

    /**
     * On ties the first of the largest elements is kept.
     */
    public Optional<T> max(Comparator<? super T> comparator) {
        return toOptional(stream.get().max(comparator));
    }

    public long count() {
        return stream.get().count();
    }

    /**
     * Stops at the first match; an empty stream gives false.
     */
    public boolean anyMatch(Predicate<? super T> predicate) {
        return stream.get().anyMatch(predicate);
    }

    /**
     * Stops at the first miss; an empty stream gives true.
     */
    public boolean allMatch(Predicate<? super T> predicate) {
        return stream.get().allMatch(predicate);
    }

    public boolean noneMatch(Predicate<? super T> predicate) {
        return stream.get().noneMatch(predicate);
    }

    /**
     * A null first element throws NullPointerException.
     */
    public Optional<T> findFirst() {
        return toOptional(stream.get().findFirst());
    }

    /**
     * Sequential, so it gives the first element too.
     */
    public Optional<T> findAny() {
        return toOptional(stream.get().findAny());
    }

    private static <T> Optional<T> toOptional(java.util.Optional<T> optional) {
        return Optional.ofNullable(optional.orElse(null));
    }

    /**
     * Gathers elements in the order they are added; {@link #build()} streams them.
     */
    public static class Builder<T> {

        private final ArrayList<T> elements = new ArrayList<>();

        public Builder<T> add(T t) {
            elements.add(t);
            return this;
        }

        public Stream<T> build() {
            return new Stream<>(elements);
        }

    }

}
