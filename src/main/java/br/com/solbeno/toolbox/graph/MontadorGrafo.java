package br.com.solbeno.toolbox.graph;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.MapUtils;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Permite montar grafos de forma flexível.<br/>
 * <br/>
 * Exemplo de código para montar vínculos entre CST de ICMS do regime normal e ICMS ST, 
 * ambos são duas bases diferentes com CST idênticos, mas cada um possui a sua tabela própria,
 * a montagem do grafo permite ligar as duas:
 * 
 * <pre>{@code
 *         final Map<Integer, CstICMS> grupoTab4efs = new HashMap<>();
 *         grupoTab4efs.put(60, new CstICMS(60));
 *         grupoTab4efs.put(510, new CstICMS(510));
 *         grupoTab4efs.put(70, new CstICMS(70));
 *
 *        final Map<Integer, CstICMS> grupoTab6efs = new HashMap<>();
 *         grupoTab6efs.put(60, new CstICMS(60));
 *         grupoTab6efs.put(510, new CstICMS(510));
 *         grupoTab6efs.put(70, new CstICMS(70));
 *
 *
 *
 *         MontadorGrafo.montarGrafo(grupoTab4efs.values(), MontadorGrafo.getMontadorGrafo(CstICMS::getCodigo, CstICMS::setCstNormal));
 *         MontadorGrafo.montarGrafo(grupoTab6efs.values(), MontadorGrafo.getMontadorGrafo(CstICMS::getCodigo, CstICMS::setCstST));
 * }</pre>
 * 
 * @param <V>
 * @param <K>
 */
public class MontadorGrafo<V, K> {
   
    /**
     * Both functions are set only by the public constructor; an instance made with the no-argument
     * constructor has them null and cannot run montarGrafoAlgoritmo.
     */
    private Function<V, K> getNeighborKey;
    private BiConsumer<V, V> setNeighbor;

    MontadorGrafo() {}
    
    public MontadorGrafo(Function<V, K> getNeighborKey, BiConsumer<V, V> setNeighbor) {
        this.getNeighborKey = getNeighborKey;
        this.setNeighbor = setNeighbor;
    }
    
    /**
     * Atalho para criação de um montagem de grafo, fluent interface para chamada de montarGrafo
     * 
     * @param getCodeNeighbor - Função que acessa a chave do vínculo do objeto
     * @param setNeighbor - Função que realiza a montagem do vínculo do objeto
     * @return MontadorGrafo&lt;N, C&gt;
     */
    public static <C, N> MontadorGrafo<N, C> getMontadorGrafo(Function<N, C> getCodeNeighbor, BiConsumer<N, N> setNeighbor) {
        return new MontadorGrafo<N, C>(getCodeNeighbor, setNeighbor);
    }
    
    /**
     * Função que monta o grafo. Dado um iterável e um mapa, é possível montar o grafo dos vínculos.
     * Para cada objeto não nulo, o vizinho é buscado no mapa pela chave do vínculo (null se a chave for nula).
     *     
     * @param table mapa que guarda os códigos e objetos 
     * @param simpleList lista de objetos que é percorrida para montar o grafo
     * @return Map&lt;K, V&gt;
     */
    public Map<K, V> montarGrafoAlgoritmo(Map<K, V> table, Iterable<V> simpleList) {

        // Null elements are skipped and get no link.
        for (V C : simpleList) {
            if (C == null) {
                continue;
            }

            K code = getNeighborKey.apply(C);

            // setNeighbor runs for every non-null element; the neighbor is null when the key is
            // null or not in table, so an earlier link is overwritten with null.
            setNeighbor.accept(C, Toolbox.getIfNotNull(code, table::get));
        }
        // The same table passed in is returned, not a copy.
        return table;
    }
    
    /**
     * Cria mapa a partir do iterável de vértices, usando getKey para determinar as chaves,
     * e monta o grafo sobre ele
     * 
     * @param simpleList - Lista de objetos com vínculos
     * @param getKey - Função que determina a chave de cada objeto
     * 
     * @return Map&lt;K, V&gt;
     */
    public Map<K, V> montarGrafoAlgoritmo(Iterable<V> simpleList, Function<V, K> getKey) {
        // simpleList is iterated twice, first to build the key map and then to link, so it must be
        // re-iterable. Two elements with the same key make getMapFromKey throw before any link is
        // set.
        return montarGrafoAlgoritmo(MapUtils.getMapFromKey(simpleList, getKey), simpleList);
    }
    
    /**
     * Função que monta o grafo. Dado um iterável e uma lista de montadores de grafos que será utilizado
     * no algoritmo genérico de montagem. Cria um mapa simples &lt;C, N&gt;
     * 
     * @param simpleList
     * @param montadores
     * @return Map&lt;C, N&gt;
     */
    @SafeVarargs
    public static <C, N extends HasKey<C>> Map<C, N> montarGrafo(Iterable<N> simpleList, MontadorGrafo<N,C>... montadores){
        // Vertices are indexed by their own HasKey key; each montador then looks up a neighbor
        // through its own getNeighborKey in that single map, as in the class example.
        return montarGrafo(simpleList, MapUtils.getMapFromKey(simpleList, HasKey::getKey), montadores);
    }
    
    /**
     * Função que monta o grafo. Dado um iterável e uma lista de montadores de grafos que será utilizado
     * no algoritmo genérico de montagem. Usa o mapa informado para buscar os vizinhos.
     * 
     * 
     * @param simpleList
     * @param table
     * @param montadores
     * @return Map&lt;C, N&gt;
     */
    @SafeVarargs
    public static <C, N> Map<C, N> montarGrafo(Iterable<N> simpleList, Map<C,N> table, MontadorGrafo<N,C>... montadores){
        // Montadores run in the given order, each over the whole list; a later one with the same
        // setNeighbor overwrites an earlier one. With no montadores the table is returned
        // unchanged.
        for (MontadorGrafo<N, C> montador : montadores) {
            montador.montarGrafoAlgoritmo(table, simpleList);
        }
        return table;
    }
    


}
