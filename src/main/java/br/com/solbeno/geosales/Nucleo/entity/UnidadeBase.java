/*
 * Describes a unit with an Integer code, a parent code, a description, a display label and a
 * conversion quantity. The code alone drives getKey, equals and hashCode. getLabel returns the
 * description, while toString builds its text from the cached label and the quantity.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.ComparisonUtils;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class UnidadeBase implements IsSerializable, HasKey<Integer>, HasLabel {

    private String dsUnidade;
    private Integer cdUnidade;
    private Integer cdUnidadePai;
    private String labelUnidade;
    private BigDecimal qtConversao;

    public String getDsUnidade() {
        return dsUnidade;
    }

    public void setDsUnidade(String dsUnidade) {
        this.dsUnidade = dsUnidade;
    }

    public Integer getCdUnidade() {
        return cdUnidade;
    }

    public void setCdUnidade(Integer cdUnidade) {
        this.cdUnidade = cdUnidade;
    }

    public Integer getCdUnidadePai() {
        return cdUnidadePai;
    }

    public void setCdUnidadePai(Integer cdUnidadePai) {
        this.cdUnidadePai = cdUnidadePai;
    }

    public String getLabelUnidade() {
        // The first read while labelUnidade is null copies dsUnidade into it and keeps that copy,
        // so a later setDsUnidade does not change the label. If dsUnidade is also null, the label
        // stays null and the copy is tried again on the next call.
        if(labelUnidade == null) {
            labelUnidade = this.dsUnidade;
        }
        return labelUnidade;
    }

    public void setLabelUnidade(String labelUnidade) {
        this.labelUnidade = labelUnidade;
    }

    public BigDecimal getQtConversao() {
        return qtConversao;
    }

    public void setQtConversao(BigDecimal qtConversao) {
        this.qtConversao = qtConversao;
    }

    @Override
    public Integer getKey() {
        return cdUnidade;
    }

    @Override
    public String getLabel() {
        return dsUnidade;
    }

    @Override
    public String toString() {
        // For example, label "CX" with qtConversao 12 gives "CX (12)". With no quantity, only the
        // label is printed.
        StringBuilder sb = new StringBuilder();
        sb.append(getLabelUnidade());
        if(qtConversao != null) {
            sb.append(" ").append("(").append(qtConversao.toPlainString()).append(")");
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof UnidadeBase)) {
            return false;
        }

        UnidadeBase unidade = (UnidadeBase) obj;
        return ComparisonUtils.equalsTo(this.cdUnidade, unidade.cdUnidade);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0. Because equals compares only the code, the hash is likewise
        // taken from the code alone.
        return cdUnidade == null ? 0 : cdUnidade.hashCode();
    }
}
