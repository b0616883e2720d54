/*
 * Represents a segmentation keyed by codSegmentacao and linked to client types twice: by their
 * integer codes and by the resolved TipoCliente objects. SegmentacaoTipoCategoria.montarGrafo
 * reads the code list to fill the object list. The two navigation methods read only the object
 * list, so they return empty sets until that graph is built. Equality, hash and key all use the
 * code.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashSet;

public class Segmentacao implements IsSerializable, HasLabel, HasKey<Integer>
{
    private Integer               codSegmentacao;
    private String                dsSegmentacao;

    private ArrayList<TipoCliente> tiposCliente   = new ArrayList<TipoCliente>();
    /**
     * Parallel to tiposCliente but holding codes; selecaoCorreta checks membership here directly,
     * without needing the graph.
     */
    private ArrayList<Integer>     cdsTiposCliente = new ArrayList<Integer>();

    public Segmentacao() {
    }

    public Segmentacao(Integer codSegmentacao)
    {
        this.codSegmentacao = codSegmentacao;
    }

    public Segmentacao(Integer codSegmentacao, String dsSegmentacao)
    {
        this.codSegmentacao = codSegmentacao;
        this.dsSegmentacao = dsSegmentacao;
    }

    public Integer getCodSegmentacao()
    {
        return codSegmentacao;
    }

    public void setCodSegmentacao(Integer codSegmentacao)
    {
        this.codSegmentacao = codSegmentacao;
    }

    public String getDsSegmentacao()
    {
        return dsSegmentacao;
    }

    public void setDsSegmentacao(String dsSegmentacao)
    {
        this.dsSegmentacao = dsSegmentacao;
    }

    public ArrayList<TipoCliente> getTiposCliente()
    {
        return tiposCliente;
    }

    public void setTiposCliente(ArrayList<TipoCliente> segmentosCliente)
    {
        // Stores the given list reference itself, so later changes to that list show through
        // getTiposCliente.
        tiposCliente = segmentosCliente;
    }

    public ArrayList<Integer> getCdsTiposCliente()
    {
        return cdsTiposCliente;
    }

    public void setCdsTiposCliente(ArrayList<Integer> cdsTiposCliente)
    {
        this.cdsTiposCliente = cdsTiposCliente;
    }

    public HashSet<CategoriaCliente> getCategoriasNavegaveis()
    {
        // Flattens the categories of every linked client type into one HashSet. A category
        // reachable through two types therefore appears once, deduplicated by CategoriaCliente
        // equality.
        return new Stream<TipoCliente>(tiposCliente).flatMap(cli -> new Stream<CategoriaCliente>(cli.getCategoriasCliente()))
                .collect(Collectors.toCollection(() -> new HashSet<CategoriaCliente>()));
    }

    public HashSet<TipoCliente> getTiposClienteNavegaveis(CategoriaCliente c)
    {
        // Keeps the linked types whose category codes include c's code. c must be non-null
        // whenever any type is linked, since c.getCdCategoria is called for each element.
        return new Stream<TipoCliente>(tiposCliente).filter(cli -> cli.getCdsCategoriasCliente().contains(c.getCdCategoria()))
                .collect(Collectors.toCollection(() -> new HashSet<TipoCliente>()));
    }

    @Override
    public String toString()
    {
        return dsSegmentacao;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Segmentacao))
            return false;
        return codSegmentacao == null ? ((Segmentacao) obj).codSegmentacao == null : codSegmentacao.equals(((Segmentacao) obj).codSegmentacao);
    }

    @Override
    public int hashCode()
    {
        return codSegmentacao == null ? 0 : codSegmentacao;
    }

    @Override
    public Integer getKey()
    {
        return codSegmentacao;
    }

    @Override
    public String getLabel()
    {
        return dsSegmentacao;
    }
}
