/*
 * Checks the order against the client's credit limit in two mutually exclusive modes: the
 * conditions are identical apart from utilizaPendenciaClienteSemLimite, which selects the mode.
 * The validator rejects the order with an Explode. The modifier returns an Inform and keeps the
 * CLIENTE_SEM_LIMITE_CREDITO pending flag in step. Both share validaLimiteCredito, which decides
 * whether a message is built at all.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.LimiteClienteMeioPgto;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;

import java.util.function.BiFunction;

public class LimiteCreditoClientePrometheus {

    public static boolean imAliveValidator(Pedido pedido) {

        // Active when budget rules are not ignored or the order is effectivated, pending mode is
        // off, the order is not fractioned, and alert mode is off.
        return
                (
                        !ConfiguracaoNgc.getInstance().ignoraRegrasOrcamento() || pedido.isEfetivado()
                ) &&
                !ConfiguracaoNgc.getInstance().utilizaPendenciaClienteSemLimite() &&
                !pedido.ehFracionado()
                &&
                !ConfiguracaoNgc.getInstance().utilizaAlertaClienteSemLimiteCredito()
        ;

    }

    public static boolean imAliveModifier(Pedido pedido) {

        return
                (
                        !ConfiguracaoNgc.getInstance().ignoraRegrasOrcamento() || pedido.isEfetivado()
                ) &&
                ConfiguracaoNgc.getInstance().utilizaPendenciaClienteSemLimite() &&
                !pedido.ehFracionado() &&
                !ConfiguracaoNgc.getInstance().utilizaAlertaClienteSemLimiteCredito()
        ;

    }

    /**
     * estourouSaldoLimiteCredito hands the limit and amount to the callback, which stores them in
     * the builder. The pair is generated only after that call returns. The && runs
     * movimentaSaldoLimiteCliente only once the limit is exceeded. The message function is applied
     * only when both are true; otherwise the result is null.
     */
    private static<X> X validaLimiteCredito(Pedido pedido, BiFunction<Pedido, Pair<LimiteClienteMeioPgto, BigDecimal>, X> prometheus) {
        PairBuilder<LimiteClienteMeioPgto, BigDecimal> build = new PairBuilder<>();
        return
                ClienteNgc.getInstance().estourouSaldoLimiteCredito(pedido, (limite, valor) -> {
                    build.setKey(limite);
                    build.setValue(valor);
                }) && ClienteNgc.getInstance().movimentaSaldoLimiteCliente(pedido) ?
                    prometheus.apply(pedido, build.generatePair())
                : null
        ;
    }

    /**
     * With exibeValorMsg, the amount passed by the callback is appended, rounded half-even to
     * cents; for example 150.456 shows as 150.46.
     */
    public static Explode verificarSaldoLimiteCreditoValidator(Pedido pedido) {
        boolean exibeValorMsg = ConfiguracaoNgc.getInstance().exibeValorMsg();
        return validaLimiteCredito(
                pedido,
                (pedid, valorExcedido) -> new Explode("O valor do pedido ultrapassou o limite de crédito disponível para este cliente." +
                        (exibeValorMsg ? " Excedido em R$ " + valorExcedido.getValue().setScale(2, BigDecimal.ROUND_HALF_EVEN) : "")
                )
        );
    }

    public static Inform verificarSaldoLimiteCreditoModifier(Pedido pedido) {
        boolean exibeValorMsg = ConfiguracaoNgc.getInstance().exibeValorMsg();
        Inform retorno = validaLimiteCredito(
                pedido,
                (pedid, valorExcedido) -> new Dados2PrometheusUtils(
                        "O valor do pedido ultrapassou o limite de crédito disponível para este cliente." +
                                (exibeValorMsg ? " Excedido em R$ " + valorExcedido.getValue().setScale(2, BigDecimal.ROUND_HALF_EVEN) : ""),
                        null, null
                ).toInform()
        );
        // Set on every call, so a later run within the limit clears a flag set earlier.
        pedido.setPendencia(TipoPedidoPendente.CLIENTE_SEM_LIMITE_CREDITO, retorno != null);
        return retorno;
    }

}
