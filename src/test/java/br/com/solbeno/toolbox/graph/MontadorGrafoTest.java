/*
 * Builds four families out of order and checks that montarGrafo sets each parent through the given
 * key and setter lambdas, leaves a root and an orphan unlinked, answers every family by its code,
 * and throws IllegalStateException when two families share one code.
 */
package br.com.solbeno.toolbox.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import br.com.solbeno.toolbox.HasKey;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * MontadorGrafo as HidratacaoFamilia links product families to their parents.
 */
public class MontadorGrafoTest {

    /** A family with its own code and its parent's. */
    static class Familia implements HasKey<Integer> {
        final Integer cd;
        final Integer cdPai;
        /**
         * Stays null until montarGrafo links it, and stays null for a root or a family whose
         * parent code matches none.
         */
        Familia pai;

        Familia(Integer cd, Integer cdPai) {
            this.cd = cd;
            this.cdPai = cdPai;
        }

        @Override
        public Integer getKey() {
            return cd;
        }
    }

    @Test
    public void montarGrafoLinksEachNodeToItsParentByKey() {
        Familia raiz = new Familia(1, null);
        Familia filha = new Familia(2, 1);
        Familia neta = new Familia(3, 2);
        // Parent code 99 belongs to no family in the list, so this family must end with no parent.
        Familia orfa = new Familia(4, 99);
        // The order puts neta (3) before its parent filha (2), so linking cannot rely on parents
        // coming first.
        List<Familia> familias = Arrays.asList(neta, raiz, filha, orfa);

        Map<Integer, Familia> mapa = MontadorGrafo.montarGrafo(familias,
                new MontadorGrafo<Familia, Integer>(f -> f.cdPai, (f, pai) -> f.pai = pai));

        assertSame(filha, neta.pai);
        assertSame(raiz, filha.pai);
        assertNull(raiz.pai);
        assertNull(orfa.pai);
        // The orphan is a key of the map as well, so the map holds all four families.
        assertEquals(4, mapa.size());
        assertSame(neta, mapa.get(3));

        try {
            // Code 1 appears twice here, the case the catch below expects to fail.
            MontadorGrafo.montarGrafo(Arrays.asList(raiz, new Familia(1, null)),
                    new MontadorGrafo<Familia, Integer>(f -> f.cdPai, (f, pai) -> f.pai = pai));
            fail("two families under one code");
        } catch (IllegalStateException expected) {
        }
    }
}
