package br.com.solbeno.toolbox.math;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.function.Function;

/**
 * <p>
 * Builder para montagem de Comparators.
 * Os critérios são avaliados na ordem em que foram adicionados; um critério só é
 * usado como desempate quando os anteriores consideram os objetos iguais.
 * </p>
 * <br/>
 * <p>
 * Exemplo:<br/>
 * <pre>{@code
 *      Comparator<A> comparador =
 *          ComparatorBuilder.<A, Long>start(A::getIdade)
 *              .adicionaDesempate(A::getCpf)
 *          .build();
 * }</pre>
 * </p>
 */
public class ComparatorBuilder<T> {
    
    /**
     * Order in this list is the priority order: index 0 decides first.
     */
    private ArrayList<Comparator<T>> comparatorList = new ArrayList<>();
      
    /**
     * Método que cria comparador que compara valores ('maior', 'menor' ou 'igual')
     * 
     * @param acessor
     * @return Comparator&lt;V&gt;
     */
    public static <V, X extends Comparable<X>> Comparator<V> generateComparatorAccessor(Function<V, X> acessor) {
        // The accessor runs on both objects on every comparison, and a null value from it throws
        // NullPointerException at compareTo; use the overload with ComparatorUtils.nullFirst or
        // nullLast for nullable keys.
        return (a, b) -> acessor.apply(a).compareTo(acessor.apply(b));
    }
    
    /**
     * Método que cria comparador, também, que compara valores ('maior', 'menor' ou 'igual'). 
     * Nesse é possível dizer a "tabela de comparação" usada
     * 
     * @param acessor
     * @param comparador
     * @return Comparator&lt;V&gt;
     */
    public static <V, X> Comparator<V> generateComparatorAccessor(Function<V, X> acessor, Comparator<X> comparador) {
        // Nulls from the accessor are passed to comparador unchanged.
        return (a, b) -> comparador.compare(acessor.apply(a), acessor.apply(b));
    }
    
    /**
     * Critério inicial da comparação 
     * 
     * 
     * @param acessor
     * @return ComparatorBuilder&lt;V&gt;
     */
    public static <V, X extends Comparable<X>> ComparatorBuilder<V> start(Function<V, X> acessor){
        ComparatorBuilder<V> comparador = new ComparatorBuilder<>();
        comparador.comparatorList.add(generateComparatorAccessor(acessor));
        return comparador;
    }
    
    /**
     * Critério inicial da comparação. 
     * 
     * @param acessor
     * @param comparator
     * @return ComparatorBuilder&lt;V&gt;
     */
    public static <V, X> ComparatorBuilder<V> start(Function<V, X> acessor, Comparator<X> comparator){
        ComparatorBuilder<V> comparador = new ComparatorBuilder<>();
        comparador.comparatorList.add(generateComparatorAccessor(acessor, comparator));
        return comparador;
    }
    
    /**
     * Adiciona um critério de desempate
     * 
     * @param acessor
     * @return ComparatorBuilder&lt;T&gt;
     */
    public <X extends Comparable<X>> ComparatorBuilder<T> adicionaDesempate(Function<T, X> acessor) {
        // Adds to this builder and returns it, so chained calls all change one list.
        this.comparatorList.add(generateComparatorAccessor(acessor));
        return this;
    }
    
    /**
     * Adiciona um critério de desempate usando o comparator informado
     * 
     * @param acessor
     * @param comparator
     * @return ComparatorBuilder&lt;T&gt; 
     */
    public <X> ComparatorBuilder<T> adicionaDesempate(Function<T, X> acessor, Comparator<X> comparator){
        this.comparatorList.add(generateComparatorAccessor(acessor, comparator));
        return this;
    }
    
    /**
     * Método que monta o comparator criado pelo builder
     * 
     * @return Comparator&lt;T&gt; comparator</br>
     * - Na prática será utilizado: Collections.sort(lista, comparator) <br/>
     *                              ou -> new TreeSet(comparator)
     */
    public Comparator<T> build() {
        // The lambda reads comparatorList when it runs, not when build is called, so criteria
        // added afterwards change comparators already built. Example with
        // start(A::getIdade).adicionaDesempate(A::getCpf): ages 30 and 25 give a positive result
        // and the CPF is never read; equal ages fall through to the CPF comparison.
        Comparator<T> comparatorFinal = (a, b) -> {
            for (Comparator<T> comparadorSimples : comparatorList) {
                int atual = comparadorSimples.compare(a, b);
                if (atual != 0) {
                    return atual;
                }
            }
            // Equal on every criterion gives 0, which a TreeSet treats as a duplicate and drops.
            return 0;
        };

        return comparatorFinal;
    }
    
}
