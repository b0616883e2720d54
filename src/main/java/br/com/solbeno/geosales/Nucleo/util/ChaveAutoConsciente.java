package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.collection.MapUtils;
import br.com.solbeno.toolbox.optional.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Static helpers that look up a value by key, returning null or a given default when the key is
 * null or nothing is found.
 */
public final class ChaveAutoConsciente {

    @SafeVarargs
    public static <K, T> HashMap<K, T> getMapeamentoChaves(Function<T, K> getChave, T... tipos) {
        return MapUtils.getMapFromKey(CollectionUtils.toList(tipos), getChave);
    }

    public static <K, T> T getTipoSelecionado(K chave,
                                              Function<K, T> funcaoMapeadora) {
        // Identity remapping, so the key is passed to the mapping function as is.
        return getTipoSelecionadoKeyremapped(chave, k -> k, funcaoMapeadora);
    }

    public static <K, T> T getTipoSelecionado(K chave,
            Function<K, T> funcaoMapeadora,
            T ifNull) {
        return getTipoSelecionadoKeyremapped(chave, k -> k, funcaoMapeadora, ifNull);
    }

    /**
     * Dado uma chave em um tipo (P) e uma função que transforme
     * o tipo para o tipo da chave do mapeamento
     * @param chave a chave associada ao Objeto T
     * @param remapeamento função que transforme o tipo da chave original para o tipo da chave da função mapeadora
     * @param mapeamento a função para mapear o objeto associado
     * @return o objeto associado à chave com o remapeamento dado por mapeamento, ou null senão tiver.
     */
    public static <P, K, T> T getTipoSelecionadoKeyremapped(P chave,
                                                            Function<P, K> remapeamento,
                                                            Function<K, T> mapeamento) {
        return getTipoSelecionadoKeyremapped(chave, remapeamento, mapeamento, null);
    }

    /**
     * Dado uma chave em um tipo (P) e uma função que transforme
     * o tipo para o tipo da chave do mapeamento
     * @param chave a chave associada ao objeto T
     * @param remapeamento a função para transformar P em K
     * @param mapeamento a função para mapear o objeto associado
     * @param ifNull valor padrão ao usar getTipoSelecionado
     * @return o objeto associado ao objeto P com o remapeamento dado por mapeamento, ou o
     * valor padrão senão tiver.
     */
    public static <P, K, T> T getTipoSelecionadoKeyremapped(P chave,
                                                            Function<P, K> remapeamento,
                                                            Function<K, T> mapeamento,
                                                            T ifNull) {
        // A null key never reaches remapeamento or mapeamento; the default is returned directly.
        return Optional.ofNullable(chave)
                .map(remapeamento)
                .map(mapeamento)
                .orElse(ifNull);
    }


    // Implementações com Map

    /**
     * Dado uma chave e o mapa que mapeia chaves em valores
     * @param chave a chave associada ao objeto T
     * @param mapa o mapa de chaves K em objetos T
     * @return o objeto associado à chave com o mapeamento dado por mapa::get, ou null senão houver.
     */

    public static <K, T> T fromMapTipoSelecionado(K chave, Map<K, T> mapa) {
        // mapa::get dereferences mapa when the reference is created, so a null map throws even
        // when the key is null.
        return getTipoSelecionado(chave, mapa::get);
    }

    /**
     * Dado uma chave e o mapa que mapeia chaves em valores
     * @param chave a chave associada ao objeto T
     * @param mapa o mapa de chaves K em objetos T
     * @param ifNull valor padrão ao usar fromMapTipoSelecionado
     * @return o objeto associado à chave com o mapeamento dado por mapa::get, ou o
     * valor padrão senão houver.
     */
    public static <K, T> T fromMapTipoSelecionado(K chave, Map<K, T> mapa, T ifNull) {
        return getTipoSelecionado(chave, mapa::get, ifNull);
    }

    /**
     * Dado uma chave em um tipo (P) e uma função que transforme
     * o tipo para o tipo da chave do mapeamento
     * @param chave a chave associada ao Objeto T
     * @param remapeamento função que transforme o tipo da chave original para o tipo da chave da função mapeadora
     * @param mapa o mapa de chaves K em objetos T
     * @return o objeto associado à chave com o remapeamento dado por mapa::get, ou null senão houver.
     */
    public static <P, K, T> T fromMapTipoSelecionadoKeyremapped(P chave,
                                                                Function<P, K> remapeamento,
                                                                Map<K, T> mapa) {
        // Lets a caller look up by an object whose derived key indexes the map, for example an
        // entity mapped to its id.
        return getTipoSelecionadoKeyremapped(chave, remapeamento, mapa::get);
    }

    /**
     * Dado uma chave em um tipo (P) e uma função que transforme
     * o tipo para o tipo da chave do mapeamento
     * @param chave a chave associada ao objeto T
     * @param remapeamento a função para transformar P em K
     * @param mapa o mapa de chaves K em objetos T
     * @param ifNull valor padrão ao usar fromMapTipoSelecionadoKeyremapped
     * @return o objeto associado ao objeto P com o remapeamento dado por mapa::get, ou o
     * valor padrão senão houver.
     */
    public static <P, K, T> T fromMapTipoSelecionadoKeyremapped(P chave,
                                                                Function<P, K> remapeamento,
                                                                Map<K, T> mapa,
                                                                T ifNull) {
        return getTipoSelecionadoKeyremapped(chave, remapeamento, mapa::get, ifNull);
    }


}
