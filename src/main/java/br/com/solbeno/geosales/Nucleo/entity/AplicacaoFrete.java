/*
 * Holds a freight application rule that pairs a cost code with a TipoAplicacaoFrete strategy and
 * an ordering position. calculaAplicacaoFrete hands an item's freight to that strategy after two
 * guards. The type can be set directly or from its string form through the enum's lookup.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoAplicacaoFrete;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.List;

public class AplicacaoFrete implements IsSerializable {
    private Integer cdAplicacaoCusto;
    private TipoAplicacaoFrete tipoAplicacaoFrete;
    private int ordem;

    public AplicacaoFrete() {
        // A rule built without arguments has a null code and type and position 999, and with a
        // null type calculaAplicacaoFrete returns null.
        this(null, null, 999);
    }

    public AplicacaoFrete(Integer cdAplicacaoCusto,
            TipoAplicacaoFrete tipoAplicacaoFrete,
            int ordem) {
        this.cdAplicacaoCusto = cdAplicacaoCusto;
        this.tipoAplicacaoFrete = tipoAplicacaoFrete;
        this.ordem = ordem;
    }

    public Integer getCdAplicacaoCusto() {
        return cdAplicacaoCusto;
    }

    public void setCdAplicacaoCusto(Integer cdAplicacaoCusto) {
        this.cdAplicacaoCusto = cdAplicacaoCusto;
    }

    public TipoAplicacaoFrete getTipoAplicacaoFrete() {
        return tipoAplicacaoFrete;
    }

    public void setTipoAplicacaoFrete(TipoAplicacaoFrete tipoAplicacaoFrete) {
        this.tipoAplicacaoFrete = tipoAplicacaoFrete;
    }

    public void setTipoAplicacaoFreteStr(String tipoRateioFreteStr) {
        // Converts the string through TipoAplicacaoFrete.getTipoAplicacaoFrete and stores whatever
        // that lookup returns.
        setTipoAplicacaoFrete(TipoAplicacaoFrete.getTipoAplicacaoFrete(tipoRateioFreteStr));
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    /**
     * @param itensPedidoCalculoPeso itens de pedido para o calculo de peso (rateio)
     * @return null se o rateio de frete não estiver definido
     * | ZERO se o item de pedido não deve calcular frete
     */
    public BigDecimal calculaAplicacaoFrete(ItemPedido itemPedido, List<ItemPedido> itensPedidoCalculoPeso, Frete frete) {
        // The null-type check runs first, so with no type the result is null even for an item that
        // opts out. With a type set, an item whose isDeveCalcularFrete is false gets ZERO.
        // Otherwise the strategy computes the value from the item, the item list used for the
        // weight split, and the freight.
        if (tipoAplicacaoFrete == null)
            return null;
        if (!itemPedido.isDeveCalcularFrete()) {
            return BigDecimal.ZERO;
        }
        return tipoAplicacaoFrete.calculaAplicacaoFrete(itemPedido, itensPedidoCalculoPeso, frete);
    }

}
