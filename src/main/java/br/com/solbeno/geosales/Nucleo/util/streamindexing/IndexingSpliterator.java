package br.com.solbeno.geosales.Nucleo.util.streamindexing;

import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Walks another spliterator and hands each element on paired with its position. It never splits,
 * so the positions follow the encounter order of the source.
 */
public class IndexingSpliterator<T> implements Spliterator<Indexed<T>> {

    private final Spliterator<T> origem;
    private int idx = 0;

    public IndexingSpliterator(Spliterator<T> origem) {
        this.origem = origem;
    }

    /**
     * A sequential stream of the elements of the given stream, each with its position. Null
     * elements are kept, as an Indexed whose element is null.
     */
    public static <T> Stream<Indexed<T>> indexStream(Stream<T> stream) {
        return StreamSupport.stream(new IndexingSpliterator<>(stream.spliterator()), false);
    }

    @Override
    public boolean tryAdvance(Consumer<? super Indexed<T>> action) {
        return origem.tryAdvance(el -> action.accept(new Indexed<>(idx++, el)));
    }

    @Override
    public Spliterator<Indexed<T>> trySplit() {
        return null;
    }

    @Override
    public long estimateSize() {
        return origem.estimateSize();
    }

    @Override
    public int characteristics() {
        return origem.characteristics() & (ORDERED | SIZED);
    }
}
