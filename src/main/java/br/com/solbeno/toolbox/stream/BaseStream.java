package br.com.solbeno.toolbox.stream;

import java.util.Iterator;

/**
 * <p>
 * When the underlying {@link Iterator} needs to be closed to release allocated resources, use the
 * {@link #onClose(Runnable)} registering the {@link Runnable} to allow this.
 * </p>
 *
 * @param <T> iterable elements type
 * @param <S> extended interface type
 */
public interface BaseStream<T, S extends BaseStream<T, S>> {

    /**
     * Register a {@link Runnable} to be invoked when the iterable needs to be closed to allow the
     * release of allocated resources.
     *
     * @param closer {@link Runnable} to be invoked whenever the iterable needs to be closed to
     *            allow the release of allocated resources
     * @return instance extending {@link BaseStream}
     */
    S onClose(Runnable closer);

    /**
     * Close the underlying {@link Iterator} to release allocated resources.
     */
    void close();

    /**
     * Obtain an {@link Iterator}
     *
     * @return {@link Iterator}
     */
    Iterator<T> iterator();

}
