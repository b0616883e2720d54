/*
 * Pairs a list of product families with an Integer-keyed map of them, both built from one
 * iterable. MontadorGrafo builds the map, using getCdFamiliaPai and setFamiliaPai as its
 * accessors. Each family in the iterable is then flagged as hydrated, and getLista and getMapa
 * read the two halves of the pair.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.graph.MontadorGrafo;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HidratacaoFamilia extends Pair<ArrayList<FamiliaProduto>, HashMap<Integer, FamiliaProduto>> implements IsSerializable {

    /**
     * Leaves both halves of the pair as Pair's no-arg constructor sets them.
     */
    public HidratacaoFamilia() {
        super();
    }

    public HidratacaoFamilia(final Iterable<FamiliaProduto> iterable) {
        super(CollectionUtils.getArrayList(iterable), HidratacaoFamilia.getMapeamento(iterable));
    }

    private static HashMap<Integer, FamiliaProduto> getMapeamento(final Iterable<FamiliaProduto> iterable) {
        final Map<Integer, FamiliaProduto> mapa = MontadorGrafo.montarGrafo(iterable, new MontadorGrafo<FamiliaProduto, Integer>(FamiliaProduto::getCdFamiliaPai, FamiliaProduto::setFamiliaPai));
        // Marking happens only after montarGrafo has run over the same iterable, so the flag is
        // set after the parent links are assigned.
        new Stream<FamiliaProduto>(iterable).forEach(p -> p.setHidratada(true));

        return CollectionUtils.getHashMap(mapa);
    }

    public ArrayList<FamiliaProduto> getLista() {
        return this.getKey();
    }

    public HashMap<Integer, FamiliaProduto> getMapa() {
        return this.getValue();
    }

}
