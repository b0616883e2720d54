/*
 * Hands out resources per key, creating one through the supplied function only when that key has
 * no free one, and records each hand-out as allocated until releaseAll. A call with the same key
 * as the call just before returns the same object and allocates nothing, so keys A, A give one
 * resource while A, B, A give two distinct A resources. releaseAll makes every created resource
 * free again and keeps all of them.
 */
package br.com.solbeno.pstmtnullsafe.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Um pool que reutiliza o último recurso alocado, caso receba a mesma chave da última chamada.
 *
 */
public class ReuseLastPool<K, T> implements Pool<K, T> {

	/**
	 * Holds every resource created for one key; the last livres entries of the list are the free
	 * ones, handed out in creation order.
	 */
	private static class Agrupamento<T> {
		private final ArrayList<T> elementos = new ArrayList<T>();
		private int livres;

		void add(T element) {
			elementos.add(element);
		}

		void reset() {
			livres = elementos.size();
		}

		T getElemento(Supplier<T> novoSupplier) {
			if (livres == 0) {
				// cria um novo elemento, adiciona e retorna
				T novo = novoSupplier.get();
				add(novo);
				return novo;
			} else {
				// With 3 elements and livres 2 this returns index 1, then index 2, and the call
				// after that creates a fourth element.
				T retorno = elementos.get(elementos.size() - livres);
				livres--;
				return retorno;
			}
		}

	}

	private final HashMap<K, Agrupamento<T>> agrupamentos = new HashMap<>();

	private final ArrayList<T> recursosReservados = new ArrayList<>();

	private final Function<K, T> resourceGetter;

	private K ultimaChave;
	private T ultimoRecurso;

	public ReuseLastPool(Function<K, T> resourceGetter) {
		this.resourceGetter = resourceGetter;
	}

	@Override
	public T getResource(K key) {
		if (ultimaChave != null && key.equals(ultimaChave)) {
			return ultimoRecurso;
		}
		ultimaChave = key;
		ultimoRecurso = agrupamentos.computeIfAbsent(key, k -> new Agrupamento<>()).getElemento(() -> resourceGetter.apply(key));
		recursosReservados.add(ultimoRecurso);
		return ultimoRecurso;
	}

	@Override
	public List<T> getAllResources() {
		return agrupamentos.values().stream().flatMap(a -> a.elementos.stream()).collect(Collectors.toList());
	}

	@Override
	public List<T> getAllocatedResources() {
		// Returns the internal list itself, so it shows later allocations and is emptied by
		// releaseAll.
		return recursosReservados;
	}

	@Override
	public void releaseAll() {
		// reseta a última chave e último recurso
		ultimaChave = null;
		ultimoRecurso = null;
		recursosReservados.clear();
		agrupamentos.values().stream().forEach(Agrupamento::reset);
	}

}
