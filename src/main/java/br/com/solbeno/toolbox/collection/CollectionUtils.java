/*
 * Static helpers that build, convert and wrap collections. The getHashSet, getArrayList and
 * getHashMap methods hand back the argument itself when it already has the wanted type. Otherwise
 * they copy its elements into a new container through the private getCollection overloads. The
 * toImmutable methods wrap their input in this package's Immutable types.
 */
package br.com.solbeno.toolbox.collection;

import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils {

	private CollectionUtils() {}

	/**
	 * Unlike toSingletonList, the returned list is a plain ArrayList, so callers may keep adding
	 * to it.
	 */
	public static <T> List<T> toMutableSingleList(T i) {
		List<T> out = new ArrayList<>();
		out.add(i);
		return out;
	}

	public static <T> List<T> toSingletonList(T i) {
		return toImmutableList(toMutableSingleList(i));
	}

	/**
	 * Adds every element of collection1 to collectionResult and returns that same first argument,
	 * so calls can be chained.
	 */
	public static <T, C extends Collection<T>> C addAll(C collectionResult, C collection1) {
		collectionResult.addAll(collection1);
		return collectionResult;
	}

	/**
	 * A null input is treated as empty, and out is returned unchanged.
	 */
	private static <X, C extends Collection<X>> C getCollection(C out, Collection<X> in) {
		if (in != null) {
			out.addAll(in);
		}
		return out;
	}

	/**
	 * When in is already a HashSet, the result is the caller's own set, so changes to it show
	 * through both references.
	 */
	public static <X> HashSet<X> getHashSet(Collection<X> in) {
		if (in instanceof HashSet) {
			return (HashSet<X>)in;
		}
		// in.size() runs before getCollection's null check, so this overload needs a non-null
		// argument.
		return getCollection(new HashSet<>(in.size()), in);
	}

	public static <X> ArrayList<X> getArrayList(Collection<X> in) {
		if (in instanceof ArrayList) {
			return (ArrayList<X>)in;
		}
		return getCollection(new ArrayList<>(in.size()), in);
	}

	/**
	 * Copies element by element for inputs that are Iterable but not Collection; a null input
	 * gives an empty result.
	 */
	private static <X, C extends Collection<X>> C getCollection(C out, Iterable<X> in) {
		if (in != null) {
			for (X i: in) {
				out.add(i);
			}
		}
		return out;
	}

	/**
	 * Java picks this overload only when the argument's static type is not a Collection; a null
	 * argument yields a new empty set.
	 */
	public static <X> HashSet<X> getHashSet(Iterable<X> in) {
		if (in instanceof HashSet) {
			return (HashSet<X>)in;
		}
		return getCollection(new HashSet<X>(), in);
	}

	public static <X> ArrayList<X> getArrayList(Iterable<X> in) {
		if (in instanceof ArrayList) {
			return (ArrayList<X>)in;
		}
		return getCollection(new ArrayList<X>(), in);
	}

	public static <K,V> HashMap<K,V> getHashMap(Map<K,V> in) {
		if (in instanceof HashMap) {
			return (HashMap<K, V>)in;
		}
		// Keys of a Map are already unique, so the (u, v) -> u merge keeps the first value only as
		// a formality.
		return new Stream<>(in.entrySet())
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (u, v) -> u, () -> new HashMap<>()));
	}

	@SafeVarargs
	public static <T> List<T> toList(T... items) {
		List<T> out = new ArrayList<>(items.length);
		for (T t : items) {
			out.add(t);
		}
		return out;
	}

	public static <T> List<T> toImmutableList(List<T> in) {
		return new ImmutableList<T>(in);
	}

	public static <T> Set<T> toImmutableSet(Set<T> in) {
		return new ImmutableSet<T>(in);
	}

	public static <K,V> Map<K,V> toImmutableMap(Map<K,V> in) {
		return new ImmutableMap<K,V>(in);
	}

	public static <T> Collection<T> toImmutableCollection(Collection<T> in) {
		return new ImmutableCollection<T>(in);
	}

}
