package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;

public class ComissaoPorRentabilidadePrometheus {


    /*
     *
     * Valida Comissao por Rentabilidade
     *
     */
    public static boolean imAlive(Pedido pedido) {
        // A null rentability disables the rule, so modificaComissao can multiply without checking
        // it for null.
        return ConfiguracaoNgc.getInstance().utilizaComissaoPorRentabilidade() && pedido.getPrRentabilidadePedido() != null && !pedido.ehFracionado();
    }

    /**
     * Modifica o percentual de Comissão por Rentabilidade no Pedido caso esteja habilitado a utilizar a comissão.
     *
     */
    public static void modificaComissao(Pedido pedido) {
        // buscando valor da porcentagem de rentabilidade do pedido
        BigDecimal prRentabilidade = pedido.getPrRentabilidadePedido();

        // buscando / validando regra de comissão por rentabilidade
        BigDecimal prComissaoPorRentabilidade = PedidoNgc.getInstance().buscarComissaoPorRentabilidade(prRentabilidade);
        // Without a matching rule, the commission stays as it was. Example: rentability 20 and
        // rule 5 give 20 × 5 = 100, which moves two places to 1.00.
        if(prComissaoPorRentabilidade!=null) {
            // atribuindo o valor do percentual da rentabilidade atual do pedido multiplicado pelo percentual da comissão encontrado e fazendo
            // uma movimentacao à esquerda de dois pontos (x/100) o que se refere à porcentagem.
            pedido.setPcComissao(prRentabilidade.multiply(prComissaoPorRentabilidade).movePointLeft(2));
        }
    }
}
