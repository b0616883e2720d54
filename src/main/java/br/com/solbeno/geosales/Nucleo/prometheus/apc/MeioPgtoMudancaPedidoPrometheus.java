/*
 * Applies a payment-means change from an AlteracaoPedidoCommand to an order and returns warnings
 * about its payment condition. imAlive gates the work on the command's change flag. modificaPedido
 * submits the order to the command, then compares the order's condition and the client's default
 * condition with the conditions the new means offers.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.MotivoLancamentoPrometheus;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class MeioPgtoMudancaPedidoPrometheus {

    public static boolean imAlive(Pair<Pedido, AlteracaoPedidoCommand> params) {
        return params.getValue().isUsaMeioPagamentoAlterada();
    }

    public static List<Inform> modificaPedido(Pair<Pedido, AlteracaoPedidoCommand> params) {
        List<Inform> retorno = new ArrayList<>();
        Pedido pedido = params.getKey();
        // Read from the command before it is applied. When it is null no warnings are built, but
        // the order is still submitted to the command.
        MeioPagamento meioPagamento = params.getValue().getMeioPagamentoAlterada();
        CondicaoPagamento cpPadrao = pedido.getCliente().getCondPgtoPadrao();
        // Submete o pedido para a atualizacao do meio de pagamento
        params.getValue().alteraMeioPagamentoSePresente(pedido);

        if (null != meioPagamento) {
            // Warns when the order has a condition the new means does not offer; an order without
            // a condition gives false. Example: the means offers A and B and the order holds C, so
            // this warns.
            boolean avisaCondPagCliente = Optional.ofNullable(pedido.getCondPgto())
                    .map(condPgto -> {
                        return meioPagamento.getCondicoesPagamento().stream()
                                .noneMatch(condPgto::equals);
                    }).orElse(false);
            // Warns when the client's default exists, differs from the order's current condition
            // and is offered by the new means. In the example above, a default of A adds this
            // warning as well.
            boolean avisaCpPadraoCliente = (cpPadrao != null &&
                    !cpPadrao.equals(pedido.getCondPgto())
                    ) && meioPagamento.getCondicoesPagamento()
                    .stream()
                    .anyMatch(cpPadrao::equals);
            if (avisaCondPagCliente) {
                retorno.add(new Dados2PrometheusUtils("Condição de Pagamento não é mais alcançável pelo meio de pagamento selecionado", MotivoLancamentoPrometheus.CONDICAO_INALCANCAVEL_VIA_MEIO_LANCAMENTO, null).toInform());
            }

            if (avisaCpPadraoCliente) {
                retorno.add(new Dados2PrometheusUtils("Condição de Pagamento padrão não selecionada", MotivoLancamentoPrometheus.CONDICAO_PADRAO_CLIENTE, null).toInform());
            }
        }
        return retorno;
    }
}
