/*
 * Checks the lookups built from Pair rows for present, absent and repeated keys, and a two-level
 * comparator that sorts keys, then values, with nulls first.
 */
package br.com.solbeno.toolbox.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

/**
 * The lookups built from query results (FunctionUtils.toFunction, Pair.toInjectiveFunction) and
 * the comparators that order them.
 */
public class FunctionUtilsTest {

    /**
     * Key 1 appears twice, with a and c, so only a lookup that allows many values per key accepts
     * all three rows.
     */
    private static final List<Pair<Integer, String>> ROWS = Arrays.asList(
            Pair.getPair(1, "a"), Pair.getPair(2, "b"), Pair.getPair(1, "c"));

    @Test
    public void toFunctionGivesEachKeysValuesInOrder() {
        Function<Integer, List<String>> byKey = FunctionUtils.toFunction(ROWS, Pair::getKey, Pair::getValue);
        assertEquals(Arrays.asList("a", "c"), byKey.apply(1));
        assertEquals(Arrays.asList("b"), byKey.apply(2));
        // A key with no rows gives an empty list rather than null.
        assertTrue(byKey.apply(3).isEmpty());
        // Each call gives a list of its own.
        byKey.apply(1).add("z");
        // Adding z to the list from the call above does not change what the next call for key 1
        // answers.
        assertEquals(Arrays.asList("a", "c"), byKey.apply(1));

        Function<Integer, List<String>> none = FunctionUtils.toFunction(
                Collections.<Pair<Integer, String>>emptyList(), Pair::getKey, Pair::getValue);
        assertTrue(none.apply(1).isEmpty());
    }

    @Test
    public void toInjectiveFunctionMapsAKeyToItsOneValue() {
        // The first two rows have keys 1 and 2 once each, so the injective lookup builds, while
        // the full list repeats key 1 and throws below.
        Function<Integer, String> byKey = Pair.toInjectiveFunction(ROWS.subList(0, 2));
        assertEquals("b", byKey.apply(2));
        // Unlike toFunction, an absent key here gives null, not an empty collection.
        assertNull(byKey.apply(3));
        try {
            Pair.toInjectiveFunction(ROWS);
            fail("two values under one key");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void comparatorBuilderBreaksTiesInOrderWithNullsFirst() {
        // As DataEntregaPrometheus orders the delivery parameters.
        List<Pair<Integer, Integer>> list = new ArrayList<>(Arrays.asList(
                Pair.getPair(2, 1), Pair.getPair(1, 5), Pair.getPair(null, 9), Pair.getPair(1, null), Pair.getPair(1, 3)));
        // Keys decide first and values only break ties, with null first at both levels: key null
        // comes first, then the three key-1 rows ordered null, 3, 5, then key 2.
        list.sort(ComparatorBuilder.start(Pair<Integer, Integer>::getKey, ComparatorUtils.<Integer>nullFirst())
                .adicionaDesempate(Pair::getValue, ComparatorUtils.<Integer>nullFirst()).build());
        assertEquals("[<null;9>, <1;null>, <1;3>, <1;5>, <2;1>]", list.toString());
    }
}
