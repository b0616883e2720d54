/*
 * Runs the toolbox Stream with its Collectors and Optional: grouping into default, sorted and
 * counted maps, conflicts in toMap, joining, flatMap and concat order, collecting one stream many
 * times, a two-collector Pair, and empty inputs that give empty Optionals.
 */
package br.com.solbeno.toolbox.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.optional.Optional;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The toolbox Stream and Collectors in the forms the Nucleo uses them.
 */
public class StreamTest {

    /**
     * Five words over three first letters: a twice, b twice, c once; their lengths sum to 15.
     */
    private static final List<String> WORDS = Arrays.asList("ant", "bee", "ape", "bat", "cow");

    @Test
    public void groupingByKeepsEncounterOrderAndFeedsDownstream() {
        // Each group's list keeps the words in the order they appear, so ant comes before ape.
        Map<Character, List<String>> byLetter = new Stream<>(WORDS).collect(Collectors.groupingBy(w -> w.charAt(0)));
        assertEquals(3, byLetter.size());
        assertEquals(Arrays.asList("ant", "ape"), byLetter.get('a'));
        assertEquals(Arrays.asList("cow"), byLetter.get('c'));

        // As CampanhaPrometheus counts, and as Tripleta and ProdutoNgc group into a given map.
        Map<Character, Integer> counts = new Stream<>(WORDS).collect(Collectors.groupingBy(w -> w.charAt(0),
                Collectors.summingInt(w -> 1)));
        // Summing 1 for each word counts the group: bee and bat give 2 under b.
        assertEquals(Integer.valueOf(2), counts.get('b'));
        assertEquals(Integer.valueOf(1), counts.get('c'));

        // TreeMap::new supplies the map, so keys come out sorted, and mapping upper-cases each
        // word before the downstream toList gathers it.
        TreeMap<Character, List<String>> upper = new Stream<>(WORDS).collect(Collectors.groupingBy(w -> w.charAt(0),
                TreeMap::new, Collectors.mapping(String::toUpperCase, Collectors.toList())));
        assertEquals(Arrays.asList('a', 'b', 'c'), Arrays.asList(upper.keySet().toArray()));
        assertEquals(Arrays.asList("BEE", "BAT"), upper.get('b'));
    }

    @Test
    public void toMapRejectsConflictsUnlessTheyMerge() {
        try {
            // With no merge function, a1 and a2 share key a and the collector throws.
            Stream.of("a1", "a2").collect(Collectors.toMap(s -> s.charAt(0), s -> s));
            fail("two values under one key");
        } catch (IllegalStateException expected) {
        }
        // A null value gives way to the other one.
        Map<Character, String> m = Stream.of("a", "ab", "b").collect(
                Collectors.toMap(s -> s.charAt(0), s -> s.length() > 1 || s.equals("b") ? s : null));
        // Key a first gets null from a, then ab from ab, so ab is kept.
        assertEquals("ab", m.get('a'));
        assertEquals("b", m.get('b'));

        // The merge keeps the earlier value, so b3 loses to b2, and the TreeMap prints a before b.
        TreeMap<Character, String> first = Stream.of("b2", "a1", "b3").collect(
                Collectors.toMap(s -> s.charAt(0), s -> s, (x, y) -> x, TreeMap::new));
        assertEquals("{a=a1, b=b2}", first.toString());
    }

    @Test
    public void joiningPutsDelimitersBetweenAndWrapsEvenAnEmptyInput() {
        assertEquals("(a,b,c)", Stream.of("a", "b", "c").collect(Collectors.joining(",", "(", ")")));
        // An empty stream still gets its prefix and suffix.
        assertEquals("()", Stream.<String>empty().collect(Collectors.joining(",", "(", ")")));
        assertEquals("a - b", Stream.of("a", "b").collect(Collectors.joining(" - ")));
        // With no prefix or suffix, an empty stream joins to the empty string.
        assertEquals("", Stream.<String>empty().collect(Collectors.joining(",")));
    }

    @Test
    public void flatMapAndConcatKeepOrder() {
        // The empty middle list adds nothing; elements come out list by list, in order.
        List<Integer> flat = Stream.of(Arrays.asList(1, 2), Collections.<Integer>emptyList(), Arrays.asList(3))
                .flatMap(l -> new Stream<>(l)).collect(Collectors.toList());
        assertEquals(Arrays.asList(1, 2, 3), flat);

        // concat joins a Stream.of with an iterable-backed stream, a's elements before b's.
        assertEquals(Arrays.asList(1, 2, 3, 4),
                Stream.concat(Stream.of(1, 2), new Stream<>(Arrays.asList(3, 4))).collect(Collectors.toList()));
        // As ItemPedido takes the largest of its quantity and its groups' quantities.
        assertEquals(new BigDecimal("5"), Stream.concat(Stream.of(new BigDecimal("2")),
                Stream.of(new BigDecimal("5"), new BigDecimal("3"))).max(BigDecimal::compareTo).get());
    }

    @Test
    public void aStreamAndWhatDerivesFromItRunMoreThanOnce() {
        // As PedidoNgc.prComissaoItensFamilia sums one stream twice.
        Stream<String> words = new Stream<>(WORDS);
        // upperB derives from words, and each collect runs its filter and map again over the
        // source.
        Stream<String> upperB = words.filter(w -> w.startsWith("b")).map(String::toUpperCase);
        assertEquals(WORDS, words.collect(Collectors.toList()));
        // Collecting the same stream twice works, since each terminal call gets a fresh
        // java.util.stream.Stream, where reusing a java.util.stream.Stream would throw
        // IllegalStateException.
        assertEquals(WORDS, words.collect(Collectors.toList()));
        assertEquals(Arrays.asList("BEE", "BAT"), upperB.collect(Collectors.toList()));
        assertEquals(Arrays.asList("BEE", "BAT"), upperB.collect(Collectors.toList()));
    }

    @Test
    public void pairCollectorGathersBothResultsInOnePass() {
        // Both collectors see each word in one traversal: five lengths of 3 give 15, and toList
        // keeps the words' order.
        Pair<Integer, List<String>> both = new Stream<>(WORDS)
                .collect(Pair.toPairCollector(Collectors.summingInt(String::length), Collectors.<String>toList()));
        assertEquals(Integer.valueOf(15), both.getKey());
        assertEquals(WORDS, both.getValue());
    }

    @Test
    public void emptyPathsGiveEmptyOptionals() {
        assertFalse(Stream.<Integer>empty().max(Integer::compare).isPresent());
        assertFalse(Stream.<Integer>empty().findFirst().isPresent());
        // The filter drops both elements, so reduce has nothing to combine and gives an empty
        // Optional.
        assertFalse(Stream.of(1, 2).filter(i -> i > 5).reduce(Integer::sum).isPresent());
        assertFalse(Stream.<Integer>empty().collect(Collectors.reducing(Integer::sum)).isPresent());
        // Reducing 1, 2 and 3 with sum gives 6.
        assertEquals(Integer.valueOf(6), Stream.of(1, 2, 3).collect(Collectors.reducing(Integer::sum)).get());

        Optional<Integer> empty = Optional.ofNullable(null);
        assertEquals("none", empty.map(String::valueOf).orElse("none"));
        // A mapper that gives null yields an empty Optional.
        assertFalse(Optional.of("a").map(s -> null).isPresent());
        assertFalse(Optional.of(3).filter(i -> i > 5).isPresent());
        assertTrue(Optional.of(7).filter(i -> i > 5).isPresent());
        try {
            // get on an empty Optional throws NoSuchElementException, the case the catch below
            // expects.
            empty.get();
            fail("get on an empty Optional");
        } catch (NoSuchElementException expected) {
        }
    }
}
