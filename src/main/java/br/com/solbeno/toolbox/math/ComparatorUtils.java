/*
 * Comparators that order nulls before or after other values. The two nullPos variants share the
 * same null handling. One delegates non-null pairs to a given comparator, and the other uses
 * compareTo. Natural-order comparators are created once and shared.
 */
package br.com.solbeno.toolbox.math;

import java.util.Comparator;

/**
 * <p>
 * Utilidades para montagem de Comparators.
 * </p>
 */

public class ComparatorUtils {

    private static final Comparator<Comparable> NULL_FIRST = nullPos(-1);
    private static final Comparator<Comparable> NULL_LAST = nullPos(1);

    private ComparatorUtils() {}

    /**
     * orderNull is returned when only a is null. For example, with nullFirst, compare(null, x)
     * gives -1 and compare(x, null) gives 1. Two nulls, or the same reference, give 0 without
     * calling c.
     */
    private static <V> Comparator<V> nullPos(Comparator<V> c, int orderNull) {
        return (a, b) -> {
            int ret = orderNull;
            if (a == b) {
                ret = 0;
            } else if (a != null) {
                if (b == null) {
                    ret = -ret;
                } else {
                    ret = c.compare(a, b);
                }
            }

            return ret;
        };
    }

    public static <V> Comparator<V> nullFirst(Comparator<V> c) {
        return nullPos(c, -1);
    }

    public static <V> Comparator<V> nullLast(Comparator<V> c) {
        return nullPos(c, 1);
    }

    /**
     * Same null handling as the other nullPos, but two non-null values are ordered by
     * a.compareTo(b).
     */
    private static <V extends Comparable> Comparator<V> nullPos(int orderNull) {
        return (a, b) -> {
            int ret = orderNull;
            if (a == b) {
                ret = 0;
            } else if (a != null) {
                if (b == null) {
                    ret = -ret;
                } else {
                    ret = a.compareTo(b);
                }
            }

            return ret;
        };
    }

    /**
     * The unchecked cast works because the shared comparator only ever calls compareTo on its
     * arguments.
     */
    @SuppressWarnings("unchecked")
    public static <V extends Comparable> Comparator<V> nullFirst() {
        return (Comparator<V>) NULL_FIRST;
    }

    @SuppressWarnings("unchecked")
    public static <V extends Comparable> Comparator<V> nullLast() {
        return (Comparator<V>) NULL_LAST;
    }

    /**
     * Swaps the arguments, so a result of -1 for (x, y) becomes the result for (y, x).
     */
    public static <V> Comparator<V> reversed(Comparator<V> c) {
        return (a, b) -> c.compare(b, a);
    }

}
