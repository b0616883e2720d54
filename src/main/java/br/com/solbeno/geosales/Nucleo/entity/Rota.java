/*
 * Holds a sales route keyed by its code, with the weekdays and days of the month on which it is
 * valid. Equality, hash and key all come from cdRota alone. The full constructor parses the
 * weekday list, and the two shorter code-based constructors pass nulls into it, so those routes
 * are valid on all seven weekdays. The Tripleta constructor leaves the weekday set empty. Callers
 * test a day with isDiaSemanaValido and isDiaMesValido against the two sets.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashSet;
import java.util.Set;

public class Rota implements IsSerializable, HasKey<Integer>, HasLabel
{
    private Integer          cdRota;
    private String           dsRota;
    private String           idRotaDia;
    private Date             dtAbertura;
    private Boolean          ativo;
    /**
     * This field is public and mutable, and getDiasSemanaValidos returns this same set, so changes
     * made through either reach isDiaSemanaValido.
     */
    public HashSet<DiaSemana> diasSemanaValidos = new HashSet<DiaSemana>();
    /**
     * No constructor fills this set, so isDiaMesValido returns false for every day until
     * setDiasMesValidos is called or the set is filled directly.
     */
    public HashSet<Integer>  diasMesValidos     = new HashSet<Integer>();

    public Rota() {

    }

    /**
     * Only the code and description are set here. The weekday set stays empty, so
     * isDiaSemanaValido returns false for every day on a route built this way.
     */
    public Rota(Tripleta tripleta)
    {
        cdRota = Integer.valueOf(tripleta.codigo);
        dsRota = tripleta.descricao;
    }

    public Rota(Integer cdRota, String dsRota, String idRotaDia, Date dtAbertura, String sDiasSemana)
    {
        this.cdRota = cdRota;
        this.dsRota = dsRota;

        this.idRotaDia = idRotaDia;
        this.dtAbertura = dtAbertura;
        // Splits on semicolons and resolves each token through DiaSemana.getDiaSemana. For
        // example, "2;4;x" adds the days for 2 and 4, while "x" is dropped because Integer.valueOf
        // throws NumberFormatException and the exception is swallowed.
        for (String s : (sDiasSemana != null ? sDiasSemana.split(";") : new String[] { }))
        {
            try
            {
                diasSemanaValidos.add(DiaSemana.getDiaSemana(Integer.valueOf(s)));
            }
            catch (NumberFormatException ne)
            { }
        }
        // Sem dias informados, todos os dias da semana valem
        if (diasSemanaValidos.size() == 0)
        {
            // Adds numbers 1 through 7; the i++ inside the call advances the loop, which has no
            // update clause. This branch is reached on a null list or when no token parses.
            for (int i = 0; i < 7; )
            {
                diasSemanaValidos.add(DiaSemana.getDiaSemana(1 + i++));
            }
        }
    }

    public Rota(Integer cdRota)
    {
        this(cdRota, null, null, null, null);
    }

    public Rota(Integer cdRota, String dsRota)
    {
        this(cdRota, dsRota, null, null, null);
    }

    public Integer getCdRota()
    {
        return cdRota;
    }

    public void setCdRota(Integer cdRota)
    {
        this.cdRota = cdRota;
    }

    public String getDsRota()
    {
        return dsRota;
    }

    public void setDsRota(String dsRota)
    {
        this.dsRota = dsRota;
    }

    public String getIdRotaDia()
    {
        return idRotaDia;
    }

    public void setIdRotaDia(String idRotaDia)
    {
        this.idRotaDia = idRotaDia;
    }

    public Date getDtAbertura()
    {
        return dtAbertura;
    }

    public void setDtAbertura(Date date)
    {
        this.dtAbertura = date;
    }

    public Boolean isAtivo()
    {
        return ativo;
    }

    public void setAtivo(Boolean ativo)
    {
        this.ativo = ativo;
    }

    public HashSet<DiaSemana> getDiasSemanaValidos()
    {
        return diasSemanaValidos;
    }

    public void setDiasSemanaValidos(Set<DiaSemana> diasSemanaValidos)
    {
        this.diasSemanaValidos = CollectionUtils.getHashSet(diasSemanaValidos);
    }

    public HashSet<Integer> getDiasMesValidos()
    {
        return diasMesValidos;
    }

    public void setDiasMesValidos(Set<Integer> diasMesValidos)
    {
        this.diasMesValidos = CollectionUtils.getHashSet(diasMesValidos);
    }

    public boolean isDiaSemanaValido(DiaSemana d)
    {
        return this.diasSemanaValidos.contains(d);
    }

    public boolean isDiaMesValido(int d)
    {
        return this.diasMesValidos.contains(d);
    }

    @Override
    public String toString()
    {
        return dsRota;
    }

    @Override
    public Integer getKey()
    {
        return cdRota;
    }

    @Override
    public String getLabel()
    {
        // For code 12 and description "Centro" this gives "12 - Centro"; a null description prints
        // as "null".
        return cdRota + " - " + dsRota;
    }

    @Override
    public int hashCode()
    {
        // Uses the code's int value directly as the hash, which agrees with equals, since both
        // look only at cdRota. Routes with null codes all hash to 0 and equal each other.
        return cdRota == null ? 0 : cdRota;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof Rota))
            return false;
        Rota other = (Rota) obj;
        if (cdRota == null) {
            if (other.cdRota != null)
                return false;
        }
        else if (!cdRota.equals(other.cdRota))
            return false;
        return true;
    }

}
