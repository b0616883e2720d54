/*
 * Returns a cached value for a cache id and parameter, typed by the caller.
 */
package br.com.solbeno.prometheus.lifecycle;

public interface CycleCache {
	<T, K> T getCache(String cacheId, K param);
}
