/*
 * Memoizes the results of loader functions found by cache id, keyed by the pair of id and key, so
 * each pair is computed once per instance. Marker objects stand in the map for a null result and
 * for a computation still in progress.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.toolbox.Pair;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

class CycleCacheImpl implements CycleCache {

	private static final Object NULL_GUARDIAN = new Object();
	private static final Object RECURSIVE_GUARDIAN = new Object();
	final transient HashMap<Pair<String, Object>, Object> cache = new HashMap<>();
	final Function<String, BiFunction<Object, CycleCache, Object>> allCaches;

	CycleCacheImpl(Map<String, BiFunction<Object, CycleCache, Object>> allCaches) {
		if (allCaches != null) {
			this.allCaches = allCaches::get;
		} else {
			// Without a map, every id resolves to a loader that returns null.
			this.allCaches = s -> (k, n) -> null;
		}
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public <T, K> T getCache(String cacheId, K key) {
		if (cacheId == null) {
			throw new NullPointerException("cacheId não por ser nulo no Prometheus");
		}
		Pair<String, Object> id = Pair.getPair(cacheId, key);
		var cacheFromMap = cache.get(id);
		// A loader that asks for the pair it is computing, directly or through other ids, lands
		// here. If a loader throws, the marker stays, so later lookups of that pair throw too.
		if (cacheFromMap == RECURSIVE_GUARDIAN) {
			throw new ConcurrentModificationException("cache não pode depender da mesma chave recursivamente");
		}
		if (cacheFromMap == NULL_GUARDIAN)
			return null;
		if (cacheFromMap != null) {
			return (T) cacheFromMap;
		}
		// marks the key as being computed to detect recursive dependencies
		cache.put(id, RECURSIVE_GUARDIAN);

		// An id missing from the map gives null, which is cached like any other null result.
		Object r = Optional.of(cacheId)
				.map(allCaches::apply).map(fn -> fn.apply(key, this)).orElse(null);
		if (r == null) {
			cache.put(id, NULL_GUARDIAN);
		} else {
			cache.put(id, r);
		}
		return (T) r;
	}
}
