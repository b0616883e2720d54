/*
 * Reapplies the payment-condition discount to order items after the payment condition changes.
 * modificaPedido chooses between a plain path and a fixed-sale-value path. The plain path lets the
 * command set the new condition, replaces each item's condition discount, clears item freight, and
 * recalculates freight when abatement is configured. The fixed-value path always runs the plain
 * path too. When the discount percentage changes, it first records each item's value and
 * afterwards recomputes a standard discount from that recorded value.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.geosales.Nucleo.util.CalculadorDesconto;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Prometheus para alteração da condição de pagamento do Pedido
 */
public class CondPgtoMudancaPedidoPrometheus {

    public static boolean imAlive(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
	return pedidoEAlteracao.getValue().isCondicaoPagamentoAlterada();
    }

    public static void modificaPedido(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
	if (pedidoEAlteracao.getValue().isVrFixoVendaPedido()) {
	    modificaPedidoVrFixo(pedidoEAlteracao);
	} else {
	    modificaPedidoPadrao(pedidoEAlteracao);
	}
    }

    private static void modificaPedidoPadrao(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
	Pedido pedido = pedidoEAlteracao.getKey();
	// This one instance is passed to every item in the loop below.
	DescontoAplicado descontoCondPgto = new DescontoAplicado(TipoDesconto.COND_PGTO);

	// The condition must change before usaDescontoCondPgto reads it, so the discount comes from
	// the new condition and not the old one.
	pedidoEAlteracao.getValue().alteraCondicaoPagamentoSePresente(pedido);
	boolean usaDescontoCondPgto = usaDescontoCondPgto(pedido);

	if (usaDescontoCondPgto) {
	    descontoCondPgto.setDesconto(pedido.getCondPgto().getPrDesconto());
	}

	new Stream<>(pedido.getItensPedido()).forEach(item -> {
	    // The old condition discount and the item freight are removed from every item, even when
	    // the new condition carries no discount, so no stale value remains.
	    item.removerDesconto(TipoDesconto.COND_PGTO);
	    item.setVrFrete(null);

	    if (usaDescontoCondPgto) {
		item.putDesconto(descontoCondPgto);
	    }
	});

	carregaDescontoFrete(pedido);
    }

    private static void modificaPedidoVrFixo(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
	// An equal percentage leaves item values unaffected by the discount swap, so the plain path is
	// enough.
	if (isDescontoOMesmo(pedidoEAlteracao)) {
	    modificaPedidoPadrao(pedidoEAlteracao);
	} else {
	    // Values are captured before modificaPedidoPadrao changes discounts. Only items returned
	    // by getItensPedidoComQtd are captured, so any other item gets no recalculation.
	    List<Pair<ItemPedido, BigDecimal>> itensDesconto = pedidoEAlteracao.getKey().getItensPedidoComQtd().stream()
		    .map(ip -> Pair.getPair(ip, ip.getVrItem())).collect(Collectors.toList());
	    modificaPedidoPadrao(pedidoEAlteracao);
	    itensDesconto.forEach(pair -> pair.consume(CondPgtoMudancaPedidoPrometheus::recalculaEInsereDesconto));
	}
    }

    private static boolean isDescontoOMesmo(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
	// A missing condition or percentage counts as zero. So having no condition and switching to
	// one at 0% compare as equal.
	BigDecimal descontoCondPgtoAtual = Optional.of(pedidoEAlteracao.getKey()).map(Pedido::getCondPgto)
		.map(CondicaoPagamento::getPrDesconto).orElse(BigDecimal.ZERO);
	BigDecimal descontoCondPgtoNova = Optional.ofNullable(pedidoEAlteracao.getValue())
		.map(AlteracaoPedidoCommand::getCondicaoPagamentoAlterada).map(CondicaoPagamento::getPrDesconto)
		.orElse(BigDecimal.ZERO);

	return BigDecimalUtils.equalsWithPrecision(descontoCondPgtoAtual, descontoCondPgtoNova);
    }

    private static void recalculaEInsereDesconto(ItemPedido itemPedido, BigDecimal desconto) {
	// When this action is allowed, the item keeps the discounts set by the plain path and no
	// standard discount is recomputed.
	if (ItemPedidoNgc.getInstance().podeExecutarAcao(AcoesSistema.EXIBIR_CAMPO_VALOR_FINAL_ITEM_PEDIDO)) {
	    return;
	}

	// The recalculation receives the value the item had before the change and the system's
	// decimal-place count. Its result replaces the DESC_PADRAO discount.
	BigDecimal descontoNovo = CalculadorDesconto.recalcularDesconto(itemPedido, desconto,
		ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema().intValue());
	itemPedido.putDesconto(TipoDesconto.DESC_PADRAO, descontoNovo);
    }

    private static boolean usaDescontoCondPgto(Pedido pedido) {
	// A null condition, a null percentage, or a percentage equal to zero within precision all mean
	// no condition discount.
	return pedido.getCondPgto() != null && pedido.getCondPgto().getPrDesconto() != null
		&& !BigDecimalUtils.equalsZeroWithPrecision(pedido.getCondPgto().getPrDesconto());
    }

    private static void carregaDescontoFrete(Pedido pedido) {
	if (ConfiguracaoNgc.getInstance().utilizaAbatimentoValorFrete()) {
	    pedido.recalcularValorDoFretePorItens();
	}
    }

}
