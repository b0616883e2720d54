/*
 * Collects cache functions by id and builds a CycleCache over them, or the shared empty instance
 * when none are registered.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.MapDeffer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

class CycleCacheBuilder {
	private boolean built = false;
	private Map<String, BiFunction<Object, CycleCache, Object>> cacheFunctions = new HashMap<>();

	<T, K> void addCycleCache(String cacheId, Function<K, T> function) {
		// The one-argument form is wrapped in a lambda that ignores the CycleCache, so both forms
		// share one map.
		addCycleCache(cacheId, (K k, CycleCache cycleCache) -> function.apply(k));
	}

	<T, K> void addCycleCache(String cacheId, BiFunction<K, CycleCache, T> function) {
		if (cacheId == null) {
			throw new NullPointerException("cacheId não por ser nulo no Prometheus");
		}
		// A second registration under an id that already has a function throws RuntimeException.
		if (cacheFunctions.get(cacheId) != null) {
			throw new RuntimeException("Já tem neste ciclo um cache registrado para " + cacheId);
		}
		// a built map may already be shared with a CycleCacheImpl, so later additions go to a deferred copy
		if (built) {
			built = false;
			cacheFunctions = new MapDeffer<>(cacheFunctions);
		}
		cacheFunctions.put(cacheId, (BiFunction<Object, CycleCache, Object>) function);
	}

	CycleCache getCycleCache() {
		// When no functions are registered, built stays false, so the next add does not wrap the
		// map in a MapDeffer.
		if (cacheFunctions.size() == 0) {
			return CycleCacheEmpty.INSTANCE;
		} else {
			Map<String, BiFunction<Object, CycleCache, Object>> cacheFunctions = this.cacheFunctions;
			built = true;
			return new CycleCacheImpl(cacheFunctions);
		}
	}
}
