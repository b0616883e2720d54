/*
 * Checks each item's maximum average term for the order's sales organization against the average
 * term of the order's payment condition. A private worker builds Dados2PrometheusUtils messages
 * and the two public entry points convert them with toInform or toExplode; imAlive requires a
 * payment condition with an average term.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.function.Function;

public class PrazoMedioMaximoItuto {

    public static List<Inform> validaAlteracaoItem(Pedido pedido) {
        return validaAlteracao(pedido, Dados2PrometheusUtils::toInform);
    }

    public static List<Explode> validaSalvar(Pedido pedido) {
        return validaAlteracao(pedido, Dados2PrometheusUtils::toExplode);
    }

    public static boolean imAlive (Pedido pedido) {
        return Toolbox.getIfNotNull(pedido.getCondPgto(), CondicaoPagamento::getQtPrazoMedio) != null;
    }

    private static <X> List<X> validaAlteracao(Pedido pedido, Function<Dados2PrometheusUtils, X> factoryStream) {
        return validaAlteracao(pedido, pedido.getCondPgto(), factoryStream);
    }

    private static <X> List<X> validaAlteracao(Pedido pedido, CondicaoPagamento condicaoPagamento, Function<Dados2PrometheusUtils, X> factoryStream) {
        String cdOrgVenda = pedido.getOrgVenda().getCdOrgVenda();
        // Needs a non-null condition and average term, which imAlive checks; the Integer is
        // unboxed in the comparison below.
        Integer condigaoPagamentoPrazoMedio = condicaoPagamento.getQtPrazoMedio();
        return new Stream<>(pedido.getItensPedidoComQtd())
                .map(ItemPedido::getItuto)
                .filter(it -> it.getPrazoMedioCondPgto(cdOrgVenda) != null)
                .filter(it -> it.getPrazoMedioCondPgto(cdOrgVenda) < condigaoPagamentoPrazoMedio)
                .map(it -> {
                    String dsProduto = it.getProduto().getDsProduto();
                    return new Dados2PrometheusUtils("Prazo médio da condição de pagamento é maior que o permitido ("
                            + dsProduto + ")", null, null);
                })
                .map(factoryStream)
                .collect(Collectors.toList());
    }
}
