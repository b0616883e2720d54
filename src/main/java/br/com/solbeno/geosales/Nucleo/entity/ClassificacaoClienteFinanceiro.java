/*
 * Data holder for a client financial classification: a code, a product family, a fixed flag and a
 * maximum percentage, with no logic of its own.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class ClassificacaoClienteFinanceiro implements IsSerializable {

    private Integer codigo;
    private FamiliaProduto familiaProduto;
    /**
     * Primitive, so it reads false until setFixo is called.
     */
    private boolean fixo;
    private BigDecimal percentualMax;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public boolean getFixo() {
        return fixo;
    }

    public void setFixo(boolean fixo) {
        this.fixo = fixo;
    }

    public BigDecimal getPercentualMax() {
        return percentualMax;
    }

    public void setPercentualMax(BigDecimal percentual) {
        this.percentualMax = percentual;
    }

    public FamiliaProduto getFamiliaProduto() {
        return familiaProduto;
    }

    public void setFamiliaProduto(FamiliaProduto familiaProduto) {
        this.familiaProduto = familiaProduto;
    }
}
