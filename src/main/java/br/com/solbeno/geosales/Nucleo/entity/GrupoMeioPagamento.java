/*
 * Payment-method group with an integer code and a description, exposed as key and label. Equality
 * compares codes only when this code is non-null, so two distinct instances with null codes are
 * unequal. The same reference still matches through the identity check.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class GrupoMeioPagamento implements IsSerializable,
HasKey<Integer>,
HasLabel {

    private Integer cdGrupoMpgto;
    private String dsGrupoMpgto;

    public GrupoMeioPagamento(){

    }
    public GrupoMeioPagamento(final Integer cdGrupoMpgto) {
        this.cdGrupoMpgto = cdGrupoMpgto;
    }

    public GrupoMeioPagamento(final Tripleta tripleta) {
        // Only tripleta.codigo is used and descricao is not copied, so getLabel returns null until
        // setDsGrupoMpgto is called.
        this(Integer.valueOf(tripleta.codigo));
    }

    public GrupoMeioPagamento(final Integer cdGrupoMpgto, final String dsGrupoMpgto) {
        this.cdGrupoMpgto = cdGrupoMpgto;
        this.dsGrupoMpgto = dsGrupoMpgto;
    }

    public void setCdGrupoMpgto(final Integer cdGrupoMpgto) {
        this.cdGrupoMpgto = cdGrupoMpgto;
    }

    public Integer getCdGrupoMpgto() {
        return cdGrupoMpgto;
    }

    public void setDsGrupoMpgto(final String dsGrupoMpgto) {
        this.dsGrupoMpgto = dsGrupoMpgto;
    }

    public String getDsGrupoMpgto() {
        return dsGrupoMpgto;
    }

    @Override
    public int hashCode() {
        // Uses the code value itself as the hash, e.g. code 42 hashes to 42; a null code gives 0.
        return cdGrupoMpgto != null ? cdGrupoMpgto.intValue() : 0;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields literally, e.g. code 3 with no description gives "3 -
        // null".
        return cdGrupoMpgto + " - " + dsGrupoMpgto;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (! (obj instanceof GrupoMeioPagamento)) {
            return false;
        }
        // A null code here makes the result false even when other also has a null code, although
        // both hash to 0.
        final GrupoMeioPagamento other = (GrupoMeioPagamento) obj;

        return // codigo de grupo preenchido
                cdGrupoMpgto != null
                &&
                // codigo de grupo igual
                cdGrupoMpgto.equals(other.cdGrupoMpgto);
    }

    @Override
    public String getLabel() {
        return dsGrupoMpgto;
    }

    @Override
    public Integer getKey() {
        return cdGrupoMpgto;
    }
}
