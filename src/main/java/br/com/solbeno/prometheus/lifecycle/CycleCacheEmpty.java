package br.com.solbeno.prometheus.lifecycle;

/**
 * The cache of a cycle that registered none: every lookup gives null, as an unregistered cacheId
 * does in CycleCacheImpl.
 */
class CycleCacheEmpty implements CycleCache {

	static final CycleCacheEmpty INSTANCE = new CycleCacheEmpty();

	private CycleCacheEmpty() {
	}

	public static CycleCache getInstance() {
		return INSTANCE;
	}

	@Override
	public <T, K> T getCache(String cacheId, K param) {
		return null;
	}

}
