/*
 * Checks the financial allowances (verbas) applied to an order against the order's freight type
 * and produces one message for each allowance that conflicts. On a freight change the messages are
 * Inform entries, checked against the command's new type; on save they are Explode entries. The
 * two wrappers choose only the message class and the type passed in.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Verba;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FreteVerbaFinMudancaPedidoPrometheus {

    /**
     * The change check runs only when the command flags a freight change and the order already has
     * a freight type.
     */
    public static boolean imAliveTipoFrete(Pair<Pedido, AlteracaoPedidoCommand> params) {
        return params.getValue().isTipoFreteAlterada()
                && Objects.nonNull(params.getKey().getTipoFrete());
    }

    public static List<Inform> validaAlteracaoTipoFrete(Pair<Pedido, AlteracaoPedidoCommand> params) {
        return validaAlteracao(params.getKey(), s -> new Inform(s), params.getValue().getTipoFrete());
    }

    /**
     * Passes null for tipo, so the comparison value comes from Toolbox.elvis, which also gets the
     * order's own freight type as its other argument.
     */
    public static List<Explode> validaSalvarTipoFrete(Pedido dom) {
        return validaAlteracao(dom, s -> new Explode(s), null);
    }

    /**
     * Walks the order's applied financial discounts and keeps only allowances that are financial
     * and name a freight type. Each one whose freight type differs from the comparison type yields
     * one message. Allowances with no freight type never conflict, and an order with no discounts
     * yields an empty list.
     */
    private static <T> List<T> validaAlteracao(Pedido pedido, Function<String, T> f, TipoFrete tipo) {
        return pedido.getDescontoFinanceirosAplicadosPedido().values().stream()
                .map(DescontoFinanceiroAplicado::getVerba)
                .filter(Objects::nonNull).filter(Verba::isVerbaFinanceira)
                .map(v -> (VerbaFinanceira) v)
                .filter(v -> Objects.nonNull(v.getTipoFrete()))
                .filter(v -> !Objects.equals(Toolbox.elvis(tipo, pedido.getTipoFrete()),
                        v.getTipoFrete()))
                .map(v -> "Verba " + v.getDsDesconto() + " aplicada no pedido nao pode ser utilizada no tipo de frete selecionado")
                .map(f).collect(Collectors.toList());
    }

    public static boolean imAliveTipoFreteSalvar(Pedido dom) {
        return true;
    }
}
