/*
 * Applies campaign discounts to order items. Only campaign items that have an ItemCampanha get
 * discounts. The commercial percentage becomes a standard discount, and the additional percentage
 * becomes an additional discount. One entry point first rebinds each quantity-bearing item to the
 * order's own Campanha instance with the same code. The other walks the order's campaigns and
 * applies discounts to each campaign's items.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.List;
import java.util.Map;

public class CampanhaItemYielder {

	/**
	 * Runs only when campaigns are enabled in configuration and at least one item already carries
	 * a campaign.
	 */
	public static boolean imAlive(List<ItemPedido> pedidos) {
		return ConfiguracaoNgc.getInstance().utilizaCampanha()
				&& new Stream<>(pedidos).anyMatch(p -> p.getCampanha() != null);
	}

	public static void adicionaCampanhaNoItemPedido(Pedido pedido) {
		// Indexes the order's campaigns by code so each item can find the matching instance.
		Map<Integer, Campanha> collect = new Stream<>(pedido.getCampanhas())
				.collect(Collectors.toMap(Campanha::getCdCampanha, FunctionUtils::identity));
		pedido.getItensPedidoCampanhaComQtd().forEach(ip -> {
			// Items whose campaign code is not among the order's campaigns keep their current
			// campaign and receive no discount.
			Campanha campanha = collect.get(ip.getCampanha().getCdCampanha());
			if (campanha != null) {
				ip.setCampanha(campanha);
				adicionaItemCampanha(ip);
			}
		});
	}

	public static void adicionaQuantidadeDescontoItem(List<ItemPedido> pedidos) {
		// Only the first item is read, to reach the order, so an empty list throws. Discounts then
		// go to the order's items per campaign, not to the passed list.
		Pedido pedido = pedidos.get(0).getPedido();
		new Stream<>(pedido.getCampanhas()).forEach(campanha -> {
			pedido.getItensPedidoCampanha(campanha)
					.forEach(CampanhaItemYielder::adicionaItemCampanha);
		});
	}

	/**
	 * Does nothing when the item has no ItemCampanha.
	 */
	private static void adicionaItemCampanha(ItemPedido ip) {
		ItemCampanha itemCampanha = ip.getItemCampanha();
		if (itemCampanha == null) {
			return;
		}
		// Each percentage is checked independently, so an item can receive none, one or both
		// discounts.
		if (itemCampanha.getPercentualDescontoComercial() != null) {
			DescontoAplicado descontoAplicado = new DescontoAplicado(
					TipoDesconto.DESC_PADRAO);
			descontoAplicado.setPrDesconto(itemCampanha.getPercentualDescontoComercial());
			ip.putDesconto(descontoAplicado);
		}
		if (itemCampanha.getPercentualDescontoAdicional() != null) {
			DescontoAplicado descontoAplicado = new DescontoAplicado(
					TipoDesconto.DESC_ADICIONAL);
			descontoAplicado
					.setPrDesconto(itemCampanha.getPercentualDescontoAdicional());
			ip.putDesconto(descontoAplicado);
		}
	}
}
