/*
 * Assigns each item its price composition. Compositions for the order's sales organization are
 * loaded once as pairs of movement-type code and composition. Each item is then matched by the
 * movement type of the item or, failing that, of the order.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ComposicaoPreco;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ComposicaoPrecoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	public static void adicionaComposicaoPreco(List<ItemPedido> pedidos) {
		Function<String, ComposicaoPreco> mapeamento = Pair
				.toInjectiveFunction(buscarComposicaoPreco(pedidos));
		// Items whose movement type has no composition keep their current one.
		new Stream<>(pedidos).map(p -> Pair.getPair(p,
				mapeamento.apply(p.getTipoMovimentoItemOuPedido().getCodTipo())))
				.filter(p -> p.getValue() != null)
				.forEach(p -> p.getKey().setComposicaoPreco(p.getValue()));
	}

	private static ArrayList<Pair<String, ComposicaoPreco>> buscarComposicaoPreco(
			List<ItemPedido> pedidos) {
		Pedido pedido = pedidos.get(0).getPedido();
		// An automatic order with no organization falls back to the client's default organization,
		// giving null if the client has none. Any other order must have an organization here, or
		// the call throws.
		String cdOrgVenda = pedido.isPedidoAuto() && pedido.getOrgVenda() == null
				? Optional.ofNullable(pedido.getCliente().getOrgVendaPadrao())
						.map(OrganizacaoVenda::getCdOrgVenda).orElse(null)
				: pedido.getOrgVenda().getCdOrgVenda();
		ArrayList<Pair<String, ComposicaoPreco>> composicaoPrecos = PedidoNgc
				.getInstance()
				.carregaComposicaoPreco(cdOrgVenda);
		return composicaoPrecos;
	}

}
