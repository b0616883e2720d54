/*
 * Describes a payment-condition traffic light for a seller, sales organization and payment
 * condition, with a minimum value, an ideal value and an average term. julgaPedido grades an order
 * in four steps. It takes the order's judged value, with or without taxes as valorBaseCalculo
 * selects, reduces it by the payment-condition discount, and compares the result with the two
 * thresholds. Equality and hash use only cdSemaforo.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoSemaforo;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.optional.Optional;

public class SemaforoCondicaoPagamento implements IsSerializable
{
    private Integer              cdSemaforo;
    private Vendedor             vendedor;
    private OrganizacaoVenda     organizacaoVenda;
    private CondicaoPagamento    condicaoPagamento;
    private BigDecimal           vlIdeal;
    private BigDecimal           vlMinimo;
    private Integer              qtPrazoMedio;
    /**
     * Only "V" is tested; it selects getVrPedidoJulgCondPgtoSemImpostos, and any other value, null
     * included, uses getVrPedidoJulgCondPgto.
     */
    private String               valorBaseCalculo;

    public Integer getCdSemaforo()
    {
        return cdSemaforo;
    }

    public void setCdSemaforo(Integer cdSemaforo)
    {
        this.cdSemaforo = cdSemaforo;
    }

    public Vendedor getVendedor()
    {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor)
    {
        this.vendedor = vendedor;
    }

    public OrganizacaoVenda getOrganizacaoVenda()
    {
        return organizacaoVenda;
    }

    public void setOrganizacaoVenda(OrganizacaoVenda organizacaoVenda)
    {
        this.organizacaoVenda = organizacaoVenda;
    }

    public CondicaoPagamento getCondicaoPagamento()
    {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento)
    {
        this.condicaoPagamento = condicaoPagamento;
    }

    public BigDecimal getVlIdeal()
    {
        return vlIdeal;
    }

    public void setVlIdeal(BigDecimal vlIdeal)
    {
        this.vlIdeal = vlIdeal;
    }

    public BigDecimal getVlMinimo()
    {
        return vlMinimo;
    }

    public void setVlMinimo(BigDecimal vlMinimo)
    {
        this.vlMinimo = vlMinimo;
    }

    public Integer getQtPrazoMedio()
    {
        return qtPrazoMedio;
    }

    public void setQtPrazoMedio(Integer qtPrazoMedio)
    {
        this.qtPrazoMedio = qtPrazoMedio;
    }

    public String getValorBaseCalculo()
    {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(String valorBaseCalculo)
    {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    @Override
    public int hashCode()
    {
        return cdSemaforo == null ? 0 : cdSemaforo.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof SemaforoCondicaoPagamento))
            return false;
        SemaforoCondicaoPagamento other = (SemaforoCondicaoPagamento) obj;
        if (cdSemaforo == null) {
            if (other.cdSemaforo != null)
                return false;
        }
        else if (!cdSemaforo.equals(other.cdSemaforo))
            return false;
        return true;
    }

    /**
     * Example: a 12.5 discount becomes 0.125 after movePointLeft(2) and 0.12 after half-even
     * rounding, so a base of 1000 becomes 880. With vlMinimo 900 that is RUIM; with vlMinimo 800
     * and vlIdeal 1000 it is MINIMO; a result of 1000 or more is IDEAL. When the order has no
     * payment condition, the discount falls back to zero through orElse.
     */
    public SituacaoSemaforo julgaPedido(Pedido pedido)
    {
        // Modo de arredondamento 6: meio para o par
        BigDecimal prDesconto = Optional.ofNullable(pedido.getCondPgto())
                .map(CondicaoPagamento::getPrDesconto)
                .map(d -> d.movePointLeft(2)
                .setScale(2, BigDecimal.ROUND_HALF_EVEN))
                .orElse(BigDecimal.ZERO);

        BigDecimal vrPedido = pedido.getVrPedidoJulgCondPgto();
        // The factor is one minus the discount fraction, applied to whichever base
        // valorBaseCalculo picks.
        BigDecimal comparado = ("V".equals(valorBaseCalculo) ? pedido.getVrPedidoJulgCondPgtoSemImpostos() : vrPedido).multiply(BigDecimal.ONE.subtract(prDesconto));

        // The minimum is checked first, so a value below both thresholds is RUIM rather than
        // MINIMO. A comparison result of zero counts as meeting the threshold, since only negative
        // results downgrade.
        int c = BigDecimalUtils.compareWithPrecision(comparado, getVlMinimo());
        if (c < 0) return SituacaoSemaforo.RUIM;

        c = BigDecimalUtils.compareWithPrecision(comparado, getVlIdeal());
        if (c < 0) return SituacaoSemaforo.MINIMO;

        return SituacaoSemaforo.IDEAL;
    }
}
