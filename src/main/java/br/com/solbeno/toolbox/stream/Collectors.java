/*
 * Builds Collector instances from four functions: a supplier makes a mutable container, the
 * accumulator folds each element into it, the combiner merges two containers and returns the
 * survivor, and the finisher turns the container into the result. Every factory other than the
 * four-argument of ends up calling it, and composite collectors such as groupingBy, mapping,
 * filtering and collectingAndThen reuse another collector's functions. Scalar results live in
 * mutable boxes (Indirection and its int, long and double forms) because lambdas cannot reassign
 * captured locals. Several finishers run a nested Stream over an intermediate map or list.
 */
package br.com.solbeno.toolbox.stream;

import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.collection.MapUtils;
import br.com.solbeno.toolbox.indirection.DoubleIndirection;
import br.com.solbeno.toolbox.indirection.Indirection;
import br.com.solbeno.toolbox.indirection.IntIndirection;
import br.com.solbeno.toolbox.indirection.LongIndirection;
import br.com.solbeno.toolbox.math.DoubleSummaryStatistics;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.math.IntSummaryStatistics;
import br.com.solbeno.toolbox.math.LongSummaryStatistics;
import br.com.solbeno.toolbox.optional.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * Factory methods for {@link Collector}s.
 */
public class Collectors {

    /**
     * Three-function form: the finisher is the identity, so the container itself is the result.
     */
    public static <T, R> Collector<T, R, R> of(Supplier<R> supplierFunc, BiConsumer<R, T> accFunc,
            BiFunction<R, R, R> combFunc) {
        return of(supplierFunc, accFunc, combFunc, FunctionUtils::identity);
    }

    /**
     * Wraps the four given functions in an anonymous Collector whose getters hand back those same
     * function objects on every call.
     */
    public static <T, A, R> Collector<T, A, R> of(Supplier<A> supplierFunc, BiConsumer<A, T> accFunc,
            BiFunction<A, A, A> combFunc, Function<A, R> finFunc) {
        return new Collector<T, A, R>() {
            @Override
            public Function<A, R> finisher() {
                return finFunc;
            }

            @Override
            public BiConsumer<A, T> accumulator() {
                return accFunc;
            }

            @Override
            public BiFunction<A, A, A> combiner() {
                return combFunc;
            }

            @Override
            public Supplier<A> supplier() {
                return supplierFunc;
            }
        };
    }

    /**
     * The box holds an empty Optional until the first element arrives, which is stored unchanged;
     * later elements are folded with reduceFunc, left side first. With inputs 3 and 5 and a
     * summing reduceFunc, the box goes empty, then 3, then 8. The result is empty only when no
     * element arrived.
     */
    public static <T> Collector<T, ?, Optional<T>> reducing(BiFunction<T, T, T> reduceFunc) {
        return of(() -> new Indirection<>(Optional.<T>empty()),
                (accVar, value) -> accVar.x.ifPresentOrElse(acc -> {
                    accVar.x = Optional.of(reduceFunc.apply(acc, value));
                }, () -> {
                    accVar.x = Optional.of(value);
                }), (accVar, accVar1) -> {
                    // An empty right box changes nothing; an empty left box takes the right value;
                    // otherwise both values are reduced, left first.
                    accVar1.x.ifPresent(acc1 -> {
                        accVar.x.ifPresentOrElse(acc -> {
                            accVar.x = Optional.of(reduceFunc.apply(acc, acc1));
                        } , () -> {
                            accVar.x = accVar1.x;
                        });
                    });
            return accVar;
        } , Indirection::getX);
    }

    /**
     * Every container starts from the same identity, and the combiner folds two partial results
     * together, so identity must leave values unchanged under reduceFunc or it is counted once per
     * container.
     */
    public static <T> Collector<T, ?, T> reducing(T identity, BiFunction<T, T, T> reduceFunc) {
        return of(() -> new Indirection<>(identity), (accVar, value) -> {
            accVar.x = reduceFunc.apply(accVar.x, value);
        } , (accVar, accVar1) -> {
            accVar.x = reduceFunc.apply(accVar.x, accVar1.x);
                    return accVar;
                }, Indirection::getX);
    }

    /**
     * Same as the two-argument form, except that each element passes through mapper before it is
     * folded.
     */
    public static <T, U> Collector<T, ?, U> reducing(U identity, Function<T, U> mapper,
            BiFunction<U, U, U> reduceFunc) {
        return of(() -> new Indirection<>(identity), (accVar, value) -> {
            accVar.x = reduceFunc.apply(accVar.x, mapper.apply(value));
        } , (accVar, accVar1) -> {
            accVar.x = reduceFunc.apply(accVar.x, accVar1.x);
                    return accVar;
                }, Indirection::getX);
    }

    /**
     * The running total sits in a DoubleIndirection that starts at 0, and the combiner adds the
     * right total into the left box.
     */
    public static <T> Collector<T, ?, Double> summingDouble(ToDoubleFunction<T> mapper) {
        return Collectors.of(() -> new DoubleIndirection(0d), (accVar, value) -> {
            accVar.x += mapper.applyAsDouble(value);
        } , (accVar, accVar1) -> {
            accVar.x += accVar1.x;
                    return accVar;
                }, DoubleIndirection::getX);
    }

    /**
     * Uses int arithmetic, so a total beyond Integer.MAX_VALUE wraps around instead of failing.
     */
    public static <T> Collector<T, ?, Integer> summingInt(ToIntFunction<T> mapper) {
        return Collectors.of(() -> new IntIndirection(0), (accVar, value) -> {
            accVar.x += mapper.applyAsInt(value);
        } , (accVar, accVar1) -> {
            accVar.x += accVar1.x;
                    return accVar;
                }, IntIndirection::getX);
    }

    public static <T> Collector<T, ?, Long> summingLong(ToLongFunction<T> mapper) {
        return Collectors.of(() -> new LongIndirection(0l), (accVar, value) -> {
            accVar.x += mapper.applyAsLong(value);
        } , (accVar, accVar1) -> {
            accVar.x += accVar1.x;
                    return accVar;
                }, LongIndirection::getX);
    }

    /**
     * Elements are added with Collection.add, so a Set-producing factory drops duplicates; partial
     * collections are merged through CollectionUtils.addAll.
     */
    public static <T, C extends Collection<T>> Collector<T, ?, C> toCollection(
            Supplier<C> collectionFactory) {
        return Collectors.of(collectionFactory, Collection<T>::add, CollectionUtils::addAll);
    }

    public static <T> Collector<T, ?, List<T>> toList() {
        return toCollection(ArrayList::new);
    }

    public static <T> Collector<T, ?, Set<T>> toSet() {
        return toCollection(HashSet::new);
    }

    /**
     * Each element goes through MapUtils.accumulate with its key, the element, valueMapper and
     * mergeFunc. When two partial maps are merged, mergeFunc receives map.get(key), which is null
     * for a key found only in the right map, so mergeFunc must accept a null first argument.
     */
    public static <T, K, V, M extends Map<K, V>> Collector<T, ?, M> toMap(
            Function<T, K> keyMapper, Function<T, V> valueMapper, BiFunction<V, V, V> mergeFunc,
            Supplier<M> mapFactory) {
        return Collectors.of(mapFactory, (map, value) -> {
            MapUtils.accumulate(map, keyMapper.apply(value), value, valueMapper, mergeFunc);
        } , (map, map1) -> {
                    new Stream<>(map1.entrySet()).forEach(e -> {
                        K key = e.getKey();
                        map.put(key, mergeFunc.apply(map.get(key), e.getValue()));
                    });
                    return map;
                });
    }

    public static <T, K, V> Collector<T, ?, Map<K, V>> toMap(Function<T, K> keyMapper,
            Function<T, V> valueMapper, BiFunction<V, V, V> mergeFunc) {
        return toMap(keyMapper, valueMapper, mergeFunc, HashMap::new);
    }

    public static <T, K, V> Collector<T, ?, Map<K, V>> toMap(Function<T, K> keyMapper,
            Function<T, V> valueMapper) {
        // The null checks let this merge cover the combiner's null for absent keys; two non-null
        // values for one key throw IllegalStateException.
        return toMap(keyMapper, valueMapper, (v1, v2) -> {
            if (v1 == null) {
                return v2;
            } else if (v2 == null) {
                return v1;
            } else {
                throw new IllegalStateException("Conflicting keys");
            }
        });
    }

    public static <T, K> Collector<T, ?, Map<K, List<T>>> groupingBy(Function<T, K> classifier) {
        // Each element is turned into a list by CollectionUtils.toMutableSingleList, and lists
        // sharing a key are merged with CollectionUtils.addAll.
        return toMap(classifier, CollectionUtils::toMutableSingleList, CollectionUtils::addAll);
    }

    public static <T, K, A, D> Collector<T, ?, Map<K, D>> groupingBy(Function<T, K> classifier,
            Collector<T, A, D> downstream) {
        return groupingBy(classifier, HashMap::new, downstream);
    }

    public static <T, K, A, D, M extends Map<K, D>> Collector<T, ?, M> groupingBy(
            Function<T, K> classifier, Supplier<M> mapFactory, Collector<T, A, D> downstream) {
        // Accumulates into a HashMap of per-key downstream containers, each created on the first
        // element of its key; mapFactory is used only by the finisher.
        return Collectors.of(HashMap<K, A>::new, (map, elt) -> {
            K key = classifier.apply(elt);
            A container = map.get(key);
            if (container == null) {
                map.put(key, container = downstream.supplier().get());
            }
            downstream.accumulator().accept(container, elt);
        } , (map1, map2) -> {

                    // Merges map2 into map1 key by key, using downstream's combiner to join the
                    // containers.
                    new Stream<>(map2.entrySet()).forEach(e -> {
                        K key = e.getKey();
                        map1.put(key,
                                Toolbox.getIfNotNull(map1.get(key),
                                        v -> downstream.combiner().apply(v, e.getValue()),
                                        e.getValue()));
                    });

                    return map1;
                } , map -> {
                    // Rebuilds the map in mapFactory's type and applies downstream's finisher to
                    // each container. The keys come from one map's entries and are distinct, so
                    // the (x, y) -> x merge only has to pick one.
                    return new Stream<>(map.entrySet())
                            .collect(Collectors.toMap(Map.Entry::getKey,
                                    FunctionUtils.compose(Map.Entry::getValue, downstream.finisher()),
                                    (x, y) -> x, mapFactory));
                });
    }

    public static <T, A, R, RR> Collector<T, A, RR> collectingAndThen(Collector<T, A, R> downstream,
            Function<R, RR> finFunc) {
        // Keeps downstream's container functions and runs finFunc after downstream's finisher, as
        // the argument types of compose require.
        return of(downstream.supplier(), downstream.accumulator(), downstream.combiner(),
                FunctionUtils.compose(downstream.finisher(), finFunc));
    }

    public static <T, A, R> Collector<T, ?, R> filtering(Predicate<T> predicate,
            Collector<T, A, R> downstream) {
        // The downstream accumulator is fetched once here, and elements that fail the predicate
        // never reach it; containers still go through downstream's finisher even when nothing
        // passed.
        BiConsumer<A, T> accFunc = downstream.accumulator();
        return of(downstream.supplier(), (a, t) -> {
            if (predicate.test(t)) {
                accFunc.accept(a, t);
            }
        } , downstream.combiner(), downstream.finisher());
    }

    public static Collector<CharSequence, ?, String> joining() {
        return joining("");
    }

    public static Collector<CharSequence, ?, String> joining(CharSequence delimiter) {
        return joining(delimiter, "", "");
    }

    public static Collector<CharSequence, ?, String> joining(CharSequence delimiter,
            CharSequence prefix, CharSequence suffix) {
        // The buffer starts with the prefix, and the first flag decides whether a delimiter goes
        // before the next element. With prefix "[" and delimiter ",", partial buffers "[a" and
        // "[b,c" combine into "[a,b,c" because j2's copy of the prefix is skipped, and the
        // finisher then appends the suffix.
        return of(() -> new JoiningAcc(prefix), (jsb, elt) -> {
            StringBuilder sb = jsb.sb;
            if (jsb.first) {
                jsb.first = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(elt);
        } , (j1, j2) -> {
                    // A side that never received an element holds only the prefix, so the other
                    // side is returned whole.
                    if (j1.first) {
                        return j2;
                    } else if (j2.first) {
                        return j1;
                    } else {
                        j1.sb.append(delimiter).append(j2.sb, prefix.length(), j2.sb.length());
                        return j1;
                    }
                } , j -> {
                    return j.sb.append(suffix).toString();
                });
    }

    public static <T> Collector<T, ?, Long> counting() {
        // Each element adds 1L to a long sum.
        return summingLong(e -> 1L);
    }

    public static <T> Collector<T, ?, IntSummaryStatistics> summarizingInt(ToIntFunction<T> mapper) {
        // The statistics object is both the container and the result, and the combiner merges the
        // right statistics into the left.
        return of(IntSummaryStatistics::new, (r, t) -> {
            r.accept(mapper.applyAsInt(t));
        } , (l, r) -> {
                    l.combine(r);
                    return l;
                });
    }

    public static <T> Collector<T, ?, LongSummaryStatistics> summarizingLong(
            ToLongFunction<T> mapper) {
        return of(LongSummaryStatistics::new, (r, t) -> {
            r.accept(mapper.applyAsLong(t));
        } , (l, r) -> {
                    l.combine(r);
                    return l;
                });
    }

    public static <T> Collector<T, ?, DoubleSummaryStatistics> summarizingDouble(
            ToDoubleFunction<T> mapper) {
        return of(DoubleSummaryStatistics::new, (r, t) -> {
            r.accept(mapper.applyAsDouble(t));
        } , (l, r) -> {
                    l.combine(r);
                    return l;
                });
    }

    public static <T> Collector<T, ?, Double> averagingInt(ToIntFunction<T> mapper) {
        // The finisher reads the average from the int statistics gathered by summarizingInt.
        return collectingAndThen(summarizingInt(mapper), IntSummaryStatistics::getAverage);
    }

    public static <T> Collector<T, ?, Double> averagingLong(ToLongFunction<T> mapper) {
        return collectingAndThen(summarizingLong(mapper), LongSummaryStatistics::getAverage);
    }

    public static <T> Collector<T, ?, Double> averagingDouble(ToDoubleFunction<T> mapper) {
        return collectingAndThen(summarizingDouble(mapper), DoubleSummaryStatistics::getAverage);
    }

    public static <T, U, A, R> Collector<T, ?, R> mapping(Function<T, U> mapper,
            Collector<U, A, R> downstream) {
        // Each element is mapped before it reaches downstream's accumulator; the supplier,
        // combiner and finisher are downstream's own.
        return of(downstream.supplier(), (r, t) -> downstream.accumulator().accept(r, mapper
                .apply(t)), downstream.combiner(), downstream.finisher());
    }

    public static <T> Collector<T, ?, Optional<T>> maxBy(Comparator<T> comparator) {
        // On a comparator tie the later element wins, here and in minBy: for equal a then b, the
        // result is b.
        return reducing((e1, e2) -> comparator.compare(e1, e2) <= 0 ? e2 : e1);
    }

    public static <T> Collector<T, ?, Optional<T>> minBy(Comparator<T> comparator) {
        return reducing((e1, e2) -> comparator.compare(e1, e2) >= 0 ? e2 : e1);
    }

    public static <T> Collector<T, ?, Map<Boolean, List<T>>> partitioningBy(
            Predicate<T> predicate) {
        // The pair's key list collects matching elements and its value list the rest; the finished
        // map always holds both true and false, possibly with empty lists.
        return of(() -> Pair.getPair(new ArrayList<T>(), new ArrayList<T>()), (acc, t) -> {
            if (predicate.test(t)) {
                acc.getKey().add(t);
            } else {
                acc.getValue().add(t);
            }
        } , (l, r) -> {
                    l.getKey().addAll(r.getKey());
                    l.getValue().addAll(r.getValue());
                    return l;
                } , p -> {
                    Map<Boolean, List<T>> map = new HashMap<>();
                    map.put(true, p.getKey());
                    map.put(false, p.getValue());
                    return map;
                });
    }

    public static <T, D, A> Collector<T, ?, Map<Boolean, D>> partitioningBy(Predicate<T> predicate,
            Collector<T, A, D> downstream) {
        // Elements are first split into two lists, and each list is then run through its own
        // Stream and the downstream collector, so both keys are always present.
        return collectingAndThen(partitioningBy(predicate), m -> {
            Map<Boolean, D> res = new HashMap<>();
            res.put(true, new Stream<>(m.get(true)).collect(downstream));
            res.put(false, new Stream<>(m.get(false)).collect(downstream));
            return res;
        });
    }

    public static <T, U, D, A> Collector<T, ?, D> flatMapping(Function<T, Stream<U>> mapper,
            Collector<U, A, D> downstream) {
        BiConsumer<A, U> accFunc = downstream.accumulator();
        // Each element expands to a stream whose elements are fed one by one to downstream's
        // accumulator.
        return of(downstream.supplier(), (a, t) -> mapper.apply(t).forEach((u) -> accFunc.accept(
                a, u)), downstream.combiner(), downstream.finisher());
    }

    /**
     * Joining container: sb holds the prefix plus the elements so far, and first stays true until
     * an element is appended.
     */
    private static class JoiningAcc {

        JoiningAcc(CharSequence prefix) {
            this.sb = new StringBuilder(prefix.toString());
        }

        StringBuilder sb;

        boolean first = true;
    }

}
