/*
 * Adds the order's payment-condition discount to each item when that condition has a non-zero
 * percentage. With net abatement enabled, the percentage is first reduced by the item's ICMS, PIS
 * and COFINS share.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;

public class DescontoCondPgtoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionaDescontoCondPgto(List<ItemPedido> pedidos) {
		final boolean idUtilizaAbatimentoVrNet = ConfiguracaoNgc.getInstance()
				.getIdUtilizaAbatimentoVrNet();
		// Adiciona aos itens o desconto da condição de pagamento do pedido.
		new Stream<>(pedidos).filter(p -> p.getPedido().getCondPgto() != null &&
				p.getPedido().getCondPgto().getPrDesconto() != null &&
				!BigDecimalUtils.equalsZeroWithPrecision(
						p.getPedido().getCondPgto().getPrDesconto()))
				.forEach(i -> {
					DescontoAplicado descontoAplicado = new DescontoAplicado(TipoDesconto.COND_PGTO);
					BigDecimal prDesconto = i.getPedido().getCondPgto().getPrDesconto();
					// With net abatement, discount 10 and a combined rate of 20 give 10 - 10 ×
					// 0.20 = 8; without it, 10 is used as is.
					descontoAplicado.setDesconto(idUtilizaAbatimentoVrNet ? prDesconto
							.subtract(prDesconto.multiply(i.getAliqIcmsPisCofins().movePointLeft(2)))
							: prDesconto);
					i.putDesconto(descontoAplicado);
				});
	}
}
