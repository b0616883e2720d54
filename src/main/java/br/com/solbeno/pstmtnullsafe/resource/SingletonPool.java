package br.com.solbeno.pstmtnullsafe.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Um pool que mantém um único recurso por chave, reutilizado em todas as chamadas com a mesma chave.
 *
 */
public class SingletonPool<K, T> implements Pool<K, T> {

	private final HashMap<K, T> recursos = new HashMap<>();

	private final ArrayList<T> recursosReservados = new ArrayList<>();

	private final Function<K, T> resourceGetter;

	public SingletonPool(Function<K, T> resourceGetter) {
		this.resourceGetter = resourceGetter;
	}

	@Override
	public T getResource(K key) {
		// The resource is created on the first call for key. It is added to recursosReservados
		// only once until releaseAll, however often key comes back.
		T recurso = recursos.get(key);
		if (recurso == null) {
			recurso = resourceGetter.apply(key);
			recursos.put(key, recurso);
		}
		if (!recursosReservados.contains(recurso)) {
			recursosReservados.add(recurso);
		}
		return recurso;
	}

	@Override
	public List<T> getAllResources() {
		return new ArrayList<>(recursos.values());
	}

	@Override
	public List<T> getAllocatedResources() {
		return recursosReservados;
	}

	@Override
	public void releaseAll() {
		recursosReservados.clear();
	}

}
