/*
 * Carries three decimal values of the project's interop BigDecimal type through getters and
 * setters, with no computation or validation. Nothing here relates the values to each other, so
 * callers must keep any bound between them.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

public class PrazoMedioTabelaPreco implements IsSerializable {

    private BigDecimal qtPrazoMaximo;
    private BigDecimal qtPrazoMedio;
    private BigDecimal vrMinimo;

    public BigDecimal getQtPrazoMedio() {
        return qtPrazoMedio;
    }

    public void setQtPrazoMedio(BigDecimal qtPrazoMedio) {
        this.qtPrazoMedio = qtPrazoMedio;
    }

    public BigDecimal getQtPrazoMaximo() {
        return qtPrazoMaximo;
    }

    public void setQtPrazoMaximo(BigDecimal qtPrazoMaximo) {
        this.qtPrazoMaximo = qtPrazoMaximo;
    }

    public BigDecimal getVrMinimo() {
        return vrMinimo;
    }

    public void setVrMinimo(BigDecimal vrMinimo) {
        this.vrMinimo = vrMinimo;
    }
}
