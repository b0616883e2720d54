package br.com.solbeno.toolbox.collection;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Read-only view of a map: changes through it, its entries or its views throw
 * UnsupportedOperationException, while changes made to the wrapped map show through.
 */
public class ImmutableMap<K, V> extends AbstractMap<K, V> {

	private final Map<K, V> in;

	public ImmutableMap(Map<K, V> in) {
		this.in = Collections.unmodifiableMap(in);
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return in.entrySet();
	}

	@Override
	public V get(Object key) {
		return in.get(key);
	}

	@Override
	public boolean containsKey(Object key) {
		return in.containsKey(key);
	}

}
