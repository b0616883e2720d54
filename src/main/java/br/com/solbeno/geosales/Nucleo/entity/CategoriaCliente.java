/*
 * Represents a client category identified by cdCategoria, which alone drives equals, hashCode and
 * getKey, while dsCategoria serves as both label and toString. It keeps client types with their
 * segmentations and can gather the segmentations reachable from all of them. It also holds a
 * separate list of client-type codes that nothing here keeps in step with the type list.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

public class CategoriaCliente implements IsSerializable, HasLabel, HasKey<Integer> {

    /**
     * Starts empty so getSegmentacoesNavegaveis works on a fresh instance; the setter can replace
     * it.
     */
    private ArrayList<TipoCliente> tiposSegmentoCliente = new ArrayList<>();
    private ArrayList<Integer> cdsTiposCliente = new ArrayList<>();

    private Integer cdCategoria;
    private String dsCategoria;

    public CategoriaCliente() {
    }

    public CategoriaCliente(Integer cdCategoria) {
        this.cdCategoria = cdCategoria;
    }

    public CategoriaCliente(Integer cdCategoria, String dsCategoria) {
        this.cdCategoria = cdCategoria;
        this.dsCategoria = dsCategoria;
    }

    public Integer getCdCategoria() {
        return cdCategoria;
    }

    public void setCdCategoria(Integer cdCategoria) {
        this.cdCategoria = cdCategoria;
    }

    public String getDsCategoria() {
        return dsCategoria;
    }

    public void setDsCategoria(String dsCategoria) {
        this.dsCategoria = dsCategoria;
    }

    public ArrayList<TipoCliente> getTiposSegmentoCliente() {
        return tiposSegmentoCliente;
    }

    public void setTiposSegmentoCliente(ArrayList<TipoCliente> tiposSegmentoCliente) {
        this.tiposSegmentoCliente = tiposSegmentoCliente;
    }

    public ArrayList<Integer> getCdsTiposCliente() {
        return cdsTiposCliente;
    }

    public void setCdsTiposCliente(ArrayList<Integer> tiposSegmentoCliente) {
        this.cdsTiposCliente = tiposSegmentoCliente;
    }

    public HashSet<Segmentacao> getSegmentacoesNavegaveis() {
        // Flattens the segmentations of each client type into one new set. A segmentation shared
        // by several types appears once, as judged by its equals and hashCode.
        return new Stream<>(tiposSegmentoCliente)
                .flatMap(tipoCliente -> new Stream<>(tipoCliente.getSegmentacoes()))
                .collect(Collectors.toCollection(HashSet::new));
    }

    @Override
    public String toString() {
        return dsCategoria;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cdCategoria);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CategoriaCliente)) {
            return false;
        }
        CategoriaCliente other = (CategoriaCliente) obj;
        // Objects.equals treats two null codes as equal, which agrees with Objects.hashCode
        // returning zero for null.
        return Objects.equals(cdCategoria, other.cdCategoria);
    }

    @Override
    public Integer getKey() {
        return cdCategoria;
    }

    @Override
    public String getLabel() {
        return dsCategoria;
    }
}
