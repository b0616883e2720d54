/*
 * Carries one bonus balance record: two order identifiers, a bonus code, a product code, the
 * remaining balance and the amount used, as plain getters and setters with no rules linking them.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class SaldoBonificacao implements IsSerializable
{
    /**
     * All fields are primitives, so an unset record reads as zeros rather than nulls. No equals or
     * hashCode is defined, so instances compare by identity.
     */
    private long cdPedidoPalm;
    private long cdPedidoBoni;
    private int  cdBonificacao;
    private int  cdProduto;
    private double vrSaldo;
    private double vrUtilizado;

    public long getCdPedidoPalm()
    {
        return cdPedidoPalm;
    }

    public void setCdPedidoPalm(long cdPedidoPalm)
    {
        this.cdPedidoPalm = cdPedidoPalm;
    }

    public int getCdProduto()
    {
        return cdProduto;
    }

    public void setCdProduto(int cdProduto)
    {
        this.cdProduto = cdProduto;
    }

    public double getVrSaldo()
    {
        return vrSaldo;
    }

    public void setVrSaldo(double vrSaldo)
    {
        this.vrSaldo = vrSaldo;
    }

    public double getVrUtilizado()
    {
        return vrUtilizado;
    }

    public void setVrUtilizado(double vrUtilizado)
    {
        this.vrUtilizado = vrUtilizado;
    }

    public long getCdPedidoBoni()
    {
        return cdPedidoBoni;
    }

    public void setCdPedidoBoni(long cdPedidoBoni)
    {
        this.cdPedidoBoni = cdPedidoBoni;
    }

    public int getCdBonificacao()
    {
        return cdBonificacao;
    }

    public void setCdBonificacao(int cdBonificacao)
    {
        this.cdBonificacao = cdBonificacao;
    }
}
