/*
 * Freight class whose identity is its code: equals compares cdClasseFrete and hashCode returns it,
 * while the description plays no part.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class ClasseFrete implements IsSerializable {

    private String dsClassFrete;

    private Integer cdClasseFrete;

    public ClasseFrete() {
    }

    public ClasseFrete(Integer cdClasseFrete) {
        this.cdClasseFrete = cdClasseFrete;
    }

    public Integer getCdClasseFrete() {
        return cdClasseFrete;
    }

    public void setCdClasseFrete(Integer codigoFrete) {
        this.cdClasseFrete = codigoFrete;
    }

    public String getDsClassFrete() {
        return dsClassFrete;
    }

    public void setDsClassFrete(String dsClassFrete) {
        this.dsClassFrete = dsClassFrete;
    }

    @Override
    public int hashCode() {
        // The code itself is the hash, so equal codes always give equal hashes.
        return cdClasseFrete;
    }

    @Override
    public boolean equals(Object other) {

        if (other == null) {
            return false;
        }

        if (other == this) {
            return true;
        }

        if (!(other instanceof ClasseFrete)) {
            return false;
        }

        ClasseFrete casted = (ClasseFrete) other;
        // Two instances with the same code are equal even when their descriptions differ.
        return cdClasseFrete.equals(casted.cdClasseFrete);
    }
}
