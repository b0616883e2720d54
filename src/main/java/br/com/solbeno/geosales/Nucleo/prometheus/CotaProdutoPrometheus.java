/*
 * Checks the counted items of a non-split order against product quotas when quota use is enabled,
 * with one gate for each configured behaviour: block, alert or pending. Each gate pairs with a
 * validator that runs the same search for exceeded quotas and wraps each message as an Explode for
 * blocking or an Inform otherwise. The pending validator also sets the COTA_PRODUTO pendency from
 * the result. The search loads the quotas, adds the order's quantities to their consumed amounts
 * and keeps the exceeded ones, and the message text follows the configured behaviour.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CotaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.CotaProdutoComportamento;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class CotaProdutoPrometheus {

	// geral -------------------------------------------------------------------------------------------------------

	public static boolean imAlive (Pedido pedido) {
		return ConfiguracaoNgc.getInstance().utilizaCotaProduto() && !pedido.ehFracionado();
	}

	// bloqueio ----------------------------------------------------------------------------------------------------

	public static boolean imAliveBloqueio (Pedido pedido) {
		// The three behaviour gates compare the same configured value against different constants,
		// so at most one of them is true for an order.
		return imAlive(pedido) && CotaProdutoComportamento.BLOQUEIO.equals(ConfiguracaoNgc.getInstance().getComportamentoCotaProduto());
	}

	public static List<br.com.solbeno.prometheus.entity.Explode> validaCotasEstouradasBloqueio(Pedido pedido) {
		return validaCotasEstouradas(pedido, Dados2PrometheusUtils::toExplode);
	}

	// alerta ------------------------------------------------------------------------------------------------------

	public static boolean imAliveAlerta (Pedido pedido) {
		return imAlive(pedido) && CotaProdutoComportamento.ALERTA.equals(ConfiguracaoNgc.getInstance().getComportamentoCotaProduto());
	}

	public static List<br.com.solbeno.prometheus.entity.Inform> validaCotasEstouradasAlerta(Pedido pedido) {
		return validaCotasEstouradas(pedido, Dados2PrometheusUtils::toInform);
	}

	// pendencia ---------------------------------------------------------------------------------------------------

	public static boolean imAlivePendencia (Pedido pedido) {
		return imAlive(pedido) && CotaProdutoComportamento.PENDENTE.equals(ConfiguracaoNgc.getInstance().getComportamentoCotaProduto());
	}

	public static List<br.com.solbeno.prometheus.entity.Inform> validaCotasEstouradasPendencia(Pedido pedido) {
		var cotasEstouradas = validaCotasEstouradas(pedido, Dados2PrometheusUtils::toInform);
		// The pendency is written on every run, so it is cleared again once no quota is exceeded.
		pedido.setPendencia(TipoPedidoPendente.COTA_PRODUTO, !cotasEstouradas.isEmpty());
		return cotasEstouradas;
	}

	// exception ---------------------------------------------------------------------------------------------------

	private static <X> List<X> validaCotasEstouradas (
			Pedido pedido, Function<Dados2PrometheusUtils,X> daMensagem
	) {
		List<CotaProduto> cotasEstouradas = getCotasEstouradas(pedido);
		// Builds a lookup from product code to the exceeded quotas of that product; the filter
		// below drops items whose lookup is empty.
		Function<Integer, List<CotaProduto>> cotasPorProduto = FunctionUtils.toFunction((Collection<Pair<Integer, CotaProduto>>) new Stream<>(cotasEstouradas).map(cotaProduto -> Pair.getPair(cotaProduto.getCdProduto(),cotaProduto)).collect(Collectors.toList()), Pair::getKey, Pair::getValue);
		// Produces one message per exceeded quota per item, so an item whose product has two
		// exceeded quotas yields two messages.
		return pedido.getItensPedidoComQtdSemCampanha().stream()
				.map(itemPedido -> Pair.getPair(itemPedido,cotasPorProduto.apply(itemPedido.getProduto().getCdProduto())))
				.filter(par -> !par.getValue().isEmpty())
				.flatMap(par -> par.getValue().stream()
						.map(cotaProduto -> Pair.getPair(par.getKey(),cotaProduto))
						.map(par2 -> daMensagem.apply(new Dados2PrometheusUtils(message(par2.getValue()), null, null)))
				).collect(java.util.stream.Collectors.toList());
	}

	private static String message (CotaProduto cotaProduto) {
		var comportamento = ConfiguracaoNgc.getInstance().getComportamentoCotaProduto();
		// Any behaviour other than alert or pending, block included, gets the blocking text.
		return switch (comportamento) {
			case ALERTA -> "Cota do produto " + cotaProduto.getCdProduto() + " foi excedida; Saldo total para este pedido: " + cotaProduto.getQuantiaSaldo() + ".";
			case PENDENTE -> "Pedido ficará pendente, cota do produto " + cotaProduto.getCdProduto() + " foi excedida; Saldo total para este pedido: " + cotaProduto.getQuantiaSaldo() + ".";
			default -> "Você não pode exceder sua cota do produto " + cotaProduto.getCdProduto() + "; Saldo total para este pedido: " + cotaProduto.getQuantiaSaldo() + ".";
		};
	}

	// generic -----------------------------------------------------------------------------------------------------

	private static List<CotaProduto> getCotasEstouradas(Pedido pedido) {
		final var cotas = ProdutoNgc.getInstance().getCotasProduto(pedido);
		// Mutates each loaded quota: its consumed amount grows by the quantity of the first order
		// item with the same product code before cotaEstourada is tested. For example, consumed 8
		// plus an item quantity of 5 gives 13. Each loaded quota needs such an item, because get()
		// is called on the search result.
		new Stream<>(cotas).forEach(cota -> cota.setQtCotaConsumida(cota.getQtCotaConsumida().add(
                new Stream<>(pedido.getItensPedidoComQtdSemCampanha()).filter(item -> cota.getCdProduto().equals(item.getProduto().getCdProduto())).findFirst().get().getQtItem()
        )));
		return new Stream<>(cotas).filter(CotaProduto::cotaEstourada).collect(Collectors.toList());
	}

}
