/*
 * Represents a sales sector identified by cdSetor, which drives equals, hashCode and getKey, while
 * getLabel shows the description.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class SetorVenda implements IsSerializable, HasLabel, HasKey<Integer>
{
    private Integer cdSetor;
    private String  dsSetor;

    public SetorVenda() {

    }

    public SetorVenda(Integer cdSetor)
    {
        this.cdSetor = cdSetor;
    }

    public SetorVenda(Integer cdSetor, String dsSetor)
    {
        this.cdSetor = cdSetor;
        this.dsSetor = dsSetor;
    }

    public String getDsSetor()
    {
        return dsSetor;
    }

    public void setDsSetor(String dsSetor)
    {
        this.dsSetor = dsSetor;
    }

    public Integer getCdSetor()
    {
        return cdSetor;
    }

    public void setCdSetor(Integer cdSetor)
    {
        this.cdSetor = cdSetor;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof SetorVenda)) return false;
        SetorVenda sv = (SetorVenda) o;
        // Two sectors with null codes are equal, matching hashCode's 0 for a null code. Sectors
        // with the same code are equal whatever their descriptions.
        return this.cdSetor == null ? sv.cdSetor == null : this.cdSetor.equals(sv.cdSetor);
    }

    @Override
    public int hashCode()
    {
        return this.cdSetor == null ? 0 : this.cdSetor.hashCode();
    }

    public Integer getKey()
    {
        return this.cdSetor;
    }

    /**
     * Returns null when no description was given, since nothing gives dsSetor a default.
     */
    public String getLabel()
    {
        return dsSetor;
    }
}
