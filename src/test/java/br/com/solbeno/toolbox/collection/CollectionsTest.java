/*
 * Checks MapUtils and CollectionUtils on small inputs: accumulating values per key, building a map
 * from a key function, replacing only keys already present, and when the collection converters
 * return the argument itself or a new copy.
 */
package br.com.solbeno.toolbox.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * MapUtils and CollectionUtils as the Nucleo uses them.
 */
public class CollectionsTest {

    @Test
    public void accumulateSumsEachKeysValues() {
        // As PedidoNgc sums the cost of an order's items per family.
        Map<String, BigDecimal> custoPorFamilia = new HashMap<>();
        for (String item : Arrays.asList("f1:2.5", "f2:1", "f1:0.5")) {
            String[] parts = item.split(":");
            // Each text is parsed with BigDecimal::new and merged with add. For f1, 2.5 + 0.5
            // gives 3.0 with scale 1, which is why the check expects "3.0": BigDecimal.equals also
            // compares scale.
            MapUtils.accumulate(custoPorFamilia, parts[0], parts[1], BigDecimal::new, BigDecimal::add);
        }
        assertEquals(new BigDecimal("3.0"), custoPorFamilia.get("f1"));
        assertEquals(new BigDecimal("1"), custoPorFamilia.get("f2"));
    }

    @Test
    public void getMapFromKeyIndexesEachElementAndRejectsARepeatedKey() {
        HashMap<Integer, String> byLength = MapUtils.getMapFromKey(Arrays.asList("a", "bb"), String::length);
        assertEquals("{1=a, 2=bb}", byLength.toString());
        try {
            // "a" and "c" both have length 1, so the second one under key 1 throws
            // IllegalStateException.
            MapUtils.getMapFromKey(Arrays.asList("a", "bb", "c"), String::length);
            fail("two elements under one key");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void replaceChangesOnlyAKeyAlreadyThere() {
        // As Contagem marks a mandatory product counted.
        Map<Integer, Boolean> obrigatorios = new HashMap<>();
        obrigatorios.put(1, false);
        MapUtils.replace(obrigatorios, 1, true);
        // Key 2 is absent, so nothing is added for it.
        MapUtils.replace(obrigatorios, 2, true);
        assertEquals("{1=true}", obrigatorios.toString());
    }

    @Test
    public void copiesAreMadeOnlyOfOtherTypes() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("b", "a", "b"));
        // An ArrayList is returned as the same instance.
        assertSame(list, CollectionUtils.getArrayList(list));
        ArrayList<String> copy = CollectionUtils.getArrayList(new LinkedHashSet<>(list));
        // The LinkedHashSet dropped the repeated "b" but kept insertion order, and the copy keeps
        // that order.
        assertEquals(Arrays.asList("b", "a"), copy);
        assertEquals(2, CollectionUtils.getHashSet(list).size());
        // A null Iterable gives an empty list, not null.
        assertTrue(CollectionUtils.getArrayList((Iterable<String>) null).isEmpty());

        TreeMap<String, Integer> tree = new TreeMap<>();
        tree.put("k", 1);
        HashMap<String, Integer> map = CollectionUtils.getHashMap(tree);
        // A TreeMap is copied into a new HashMap that holds equal entries.
        assertNotSame(tree, map);
        assertEquals(tree, map);
    }
}
