/*
 * Holds one extra information value tagged with the info type it answers: either an item chosen
 * from a list (key and label) or free text. Equality and hashing look only at cdTipoInf, so a
 * hash-based collection keeps at most one entry per info type, whatever value it carries.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.util.GenericInfo;
import br.com.solbeno.toolbox.IsSerializable;

public class PedidoInformacaoExtra implements IsSerializable {

    private int cdInf;
    private String dsLabel;
    private Integer cdTipoInf;
    private String dsLivreInf;

    public PedidoInformacaoExtra() {

    }

    public PedidoInformacaoExtra(CompilacaoTipoInfo info, GenericInfo genericInfo) {
        // The generic item's key is narrowed to an int via intValue(); dsLivreInf stays null for
        // list-based entries.
        this.cdInf = genericInfo.getKey().intValue();
        this.dsLabel = genericInfo.getLabel();
        this.cdTipoInf = info.getIdTipoInf();
    }

    public PedidoInformacaoExtra(CompilacaoTipoInfo info, String dsLivreInf) {
        this.cdTipoInf = info.getIdTipoInf();
        this.dsLivreInf = dsLivreInf;
        // Free-text entries get cdInf -1 instead of a listed item's key, and dsLabel stays null.
        this.cdInf = -1;
    }

    public int getCdInf() {
        return cdInf;
    }

    public void setCdInf(int cdInf) {
        this.cdInf = cdInf;
    }

    public String getDsLabel() {
        return dsLabel;
    }

    public void setDsLabel(String dsLabel) {
        this.dsLabel = dsLabel;
    }

    public Integer getCdTipoInf() {
        return cdTipoInf;
    }

    public void setCdTipoInf(Integer cdTipoInf) {
        this.cdTipoInf = cdTipoInf;
    }

    public String getDsLivreInf() {
        return dsLivreInf;
    }

    public void setDsLivreInf(String dsLivreInf) {
        this.dsLivreInf = dsLivreInf;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof PedidoInformacaoExtra)) {
            return false;
        }
        PedidoInformacaoExtra that = (PedidoInformacaoExtra) o;
        if (this.cdTipoInf == null) {
            if (that.cdTipoInf != null) {
                return false;
            }
        } else if (!this.cdTipoInf.equals(that.cdTipoInf)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash mirrors equals: type 3 hashes to 3, and a null type hashes to 0.
        return cdTipoInf == null ? 0 : cdTipoInf.hashCode();
    }
}
