package br.com.solbeno.prometheus;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map over another one that it never changes: reads fall back to the deferred map, writes stay
 * here. Lets a builder go on adding entries after it shared its map.
 */
public class MapDeffer<K, V> extends AbstractMap<K, V> {

	private final Map<K, V> deffered;
	private final Map<K, V> own = new HashMap<>();

	public MapDeffer(Map<K, V> deffered) {
		this.deffered = deffered;
	}

	@Override
	public V get(Object key) {
		return own.containsKey(key) ? own.get(key) : deffered.get(key);
	}

	@Override
	public V put(K key, V value) {
		V old = get(key);
		own.put(key, value);
		return old;
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		Map<K, V> all = new HashMap<>(deffered);
		all.putAll(own);
		return all.entrySet();
	}

}
