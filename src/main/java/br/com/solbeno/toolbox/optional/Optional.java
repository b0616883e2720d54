/*
 * Holds either one non-null value or nothing, with a null field standing for nothing, so each
 * accessor and transform branches on value != null. Every empty result comes from empty(), which
 * hands out one shared instance through an unchecked cast; the cast never exposes a value of the
 * wrong type because that instance holds none.
 */
package br.com.solbeno.toolbox.optional;

import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Container that holds a non-null value or nothing.
 *
 * @param <T> value type
 */
public final class Optional<T> {

    /**
     * The single empty instance: empty(), and through it every empty result of ofNullable, map,
     * flatMap and filter, returns this same object.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    /**
     * Private, so holders come only from of, ofNullable and EMPTY, and a null field always means
     * empty.
     */
    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * A null value throws NullPointerException; use ofNullable when the value may be null.
     */
    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Throws NoSuchElementException when empty.
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public void ifPresentOrElse(Consumer<? super T> consumer, Runnable emptyAction) {
        if (value != null) {
            consumer.accept(value);
        } else {
            emptyAction.run();
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    /**
     * A null result of the mapper gives an empty Optional.
     */
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return value != null ? ofNullable(mapper.apply(value)) : empty();
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> flatMap(Function<? super T, ? extends Optional<? extends U>> mapper) {
        return value != null ? (Optional<U>) mapper.apply(value) : empty();
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        // Returns this holder itself when the value passes; when empty, the && stops before the
        // predicate, so it is never called.
        return value != null && predicate.test(value) ? this : empty();
    }

}
