package br.com.solbeno.toolbox.graph;

import br.com.solbeno.toolbox.stream.Stream;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Utilidades de resolução de grafos
 *
 */
public class GraphUtils {
	
	private GraphUtils() {}
	
	/**
	 * Verifica se um Grafo é acíclico. Em uma árvore os nós podem ter mais que 1 pai, deve haver caminho exclusivo
	 *  até o último nó da árvore. Este algoritmo garante que não há ciclos na árvore.
	 * @param grafo
	 * @param getSons
	 * @return true se o grafo não possuir ciclos
	 */
	public static <NODE> boolean grafoAciclico(NODE grafo, Function<NODE, List<NODE>> getSons) {
		if (grafo == null) {
			return true;
		}
		// A null root counts as acyclic; for a single graph both sets start empty.
		return grafoAciclico(grafo, new HashSet<>(), new HashSet<>(), getSons);
	}

	/**
	 * Verifica se vários grafos são acíclicos. Em uma árvore os nós podem ter mais que 1 pai, deve haver caminho 
	 *  exclusivo até o último nó da árvore. Este algoritmo garante que não há ciclos na árvore. <b>Esta
	 *  implementação já memoriza os nós já visitados entre os vários grafos</b>.
	 * @param grafos
	 * @param getSons
	 * @return true se o grafo não possuir ciclos
	 */
	public static <NODE> boolean grafoAciclico(List<NODE> grafos, Function<NODE, List<NODE>> getSons) {
		Set<NODE> nosVisitados = new HashSet<>();
		Set<NODE> nosVisitadosSubArvore = new HashSet<>();

		// Both sets are shared across roots, so a node finished under one root is not explored
		// again under another; allMatch stops at the first root that has a cycle.
		return new Stream<>(grafos).allMatch(grafo -> grafoAciclico(grafo, nosVisitados, nosVisitadosSubArvore, getSons));
	}
	
	/**
	 * Algoritmo recursivo que percorre uma árvore definida pela função getSons
	 * @param grafo 
	 * @param nosVisitados Nos já visitados em outros ramos (seria composição)
	 * @param nosVisitadosSubArvore Nós visitados por esse ramo, se repetido há ciclo
	 * @param getSons
	 * @return true se não houver ciclo a partir desse nó
	 */
	private static <NODE> boolean grafoAciclico(NODE grafo, Set<NODE> nosVisitados, Set<NODE> nosVisitadosSubArvore, Function<NODE, List<NODE>> getSons) {
		// nosVisitados holds nodes whose whole descendancy is known to be acyclic, so reaching one
		// again, as in a diamond, is not a cycle.
		if (nosVisitados.contains(grafo)) {
			return true;
		}
		// nosVisitadosSubArvore is the current path from the root; meeting a node on it again
		// means a back edge, that is, a cycle. getSons must not return null, and recursion depth
		// equals the longest path.
		if (nosVisitadosSubArvore.contains(grafo)) {
			return false;
		}
		List<NODE> sons = getSons.apply(grafo);
		// A leaf never enters the path set.
		if (sons.isEmpty()) {
			nosVisitados.add(grafo);
			return true;
		}
		nosVisitadosSubArvore.add(grafo);
		for (NODE son : sons) {
			if (nosVisitadosSubArvore.contains(son)) {
				return false;
			}
			if (!nosVisitados.contains(son) && !grafoAciclico(son, nosVisitados, nosVisitadosSubArvore, getSons)) {
				return false;
			}
		}
		// The node leaves the path before being marked finished, so a sibling branch reaching it
		// later takes the nosVisitados shortcut instead of reporting a false cycle.
		nosVisitadosSubArvore.remove(grafo);
		nosVisitados.add(grafo);
		return true;
	}

}
