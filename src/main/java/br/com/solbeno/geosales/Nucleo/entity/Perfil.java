/*
 * Models a profile that grants system actions, and holds a code, name, action list, card fields
 * and restrictions. podeExecutarAcao answers permission checks through buscarAcoes, which turns
 * the active actions whose ids AcoesSistema recognizes into a cached set. Replace the action list
 * through setAcoes so that the cache is dropped. Identity is the int cdPerfil alone, shared by
 * equals, hashCode and getKey.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Set;

public class Perfil implements IsSerializable, HasLabel, HasKey<Integer> {

    private int cdPerfil;
    private ArrayList<Acao> acoes;
    private String nmPerfil;
    private CamposCardPerfil camposCard;
    private ArrayList<PerfilRestricao> restricoes;

    /**
     * Cache built lazily by buscarAcoes. setAcoes resets it; later changes to the list do not.
     */
    private transient Set<AcoesSistema> acoesSet = null;

    public Perfil() {
        acoes = new ArrayList<>();
        restricoes = new ArrayList<>();
    }

    /**
     * Unlike the no-argument constructor, this one leaves acoes and restricoes null and cdPerfil
     * at 0.
     */
    public Perfil(String nmPerfil) {
        this.nmPerfil = nmPerfil;
    }

    public Integer getCdPerfil() {
        return cdPerfil;
    }

    /**
     * The Integer is unboxed into an int field, so passing null throws a NullPointerException.
     */
    public void setCdPerfil(Integer cdPerfil) {
        this.cdPerfil = cdPerfil;
    }

    public String getNmPerfil() {
        return nmPerfil;
    }

    public void setNmPerfil(String nmPerfil) {
        this.nmPerfil = nmPerfil;
    }

    public ArrayList<Acao> getAcoes() {
        return acoes;
    }

    public void setAcoes(ArrayList<Acao> acoes) {
        this.acoes = acoes;
        this.acoesSet = null;
    }

    public CamposCardPerfil getCamposCard() {
        return camposCard;
    }

    public void setCamposCard(CamposCardPerfil camposCard) {
        this.camposCard = camposCard;
    }

    public ArrayList<PerfilRestricao> getRestricoes() {
        return restricoes;
    }

    public void setRestricoes(ArrayList<PerfilRestricao> restricoes) {
        this.restricoes = restricoes;
    }

    public boolean podeExecutarAcao(AcoesSistema sistema) {
        // A null action is denied before the cached set is consulted.
        if (sistema == null) {
            return false;
        }

        return buscarAcoes().contains(sistema);
    }

    @Override
    public int hashCode() {
        return cdPerfil;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof Perfil)) {
            return false;
        }

        Perfil that = (Perfil) o;
        return cdPerfil == that.cdPerfil;
    }

    @Override
    public String toString() {
        // Prints the code and name, as in "5 - Vendas"; a null name prints as "null".
        return String.valueOf(cdPerfil) + " - " + nmPerfil;
    }

    @Override
    public String getLabel() {
        return nmPerfil;
    }

    @Override
    public Integer getKey() {
        return this.cdPerfil;
    }

    /**
     * Keeps the actions that are active, maps each to its id, drops ids that AcoesSistema does not
     * recognize, then converts the rest to enum values. For example, three actions, one inactive
     * and one with an unknown id, yield a one-element set.
     */
    private Set<AcoesSistema> buscarAcoes() {
        if (acoesSet == null) {
            acoesSet = new Stream<>(getAcoes())
                    .filter(Acao::isAtivo)
                    .map(Acao::getIdAcao)
                    .filter(AcoesSistema::existeAcao)
                    .map(AcoesSistema::valueOf)
                    .collect(Collectors.toSet());
        }
        return acoesSet;
    }
}
