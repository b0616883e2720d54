/*
 * Fills default freight and carrier data on an order. adicionaInformacoesPadrao picks, among the
 * freight types FreteNgc returns, the one matching the customer's default. It then loads the full
 * freight and copies the configured default freight note. The two carrier methods take the first
 * prioritised carrier, and the second method also requires it to be auxiliary. Each hands that
 * carrier, with a tagged AlteracaoPedidoCommand, to FreteTransportadoraMudancaPedidoPrometheus.
 */
package br.com.solbeno.geosales.Nucleo.business.pedido.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.FreteNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.FreteTransportadoraMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class InformacoesPadraoYielder {
	
	public static boolean imAlive(Pedido pedido){
		// Automatic orders (isPedidoAuto) do not receive freight defaults.
		return pedido.isPedidoAuto() ? false : true;
	}
	
	public static void adicionaInformacoesPadrao(Pedido pedido){
		String idTipoFretePadrao = pedido.getCliente().getIdTipoFretePadrao();
		String obsTipoFretePadrao = ConfiguracaoNgc.getInstance().getObsFretePadrao();
		ArrayList<TipoFrete> tiposFreteTipoPedido = pedido.getTipoPedido().getTiposFrete();
		List<TipoFrete> tiposFreteBanco = FreteNgc.getInstance().buscarTiposFretePedido(pedido);
		// If FreteNgc returns no freight types, neither the freight type nor the freight is set,
		// but the default note is still applied.
		if (!tiposFreteBanco.isEmpty()){
			// Matching needs a customer default id and a non-empty freight-type list on the order
			// type, although the search runs over tiposFreteBanco. With no match, the order keeps
			// its current freight type.
			if (idTipoFretePadrao != null && !tiposFreteTipoPedido.isEmpty()){
				new Stream<>(tiposFreteBanco)
							   .filter(tipoFrete -> tipoFrete.getIdTipoFrete().equals(idTipoFretePadrao))
							   .findFirst()
							   .ifPresent(tipoFrete -> pedido.setTipoFrete(tipoFrete));
			}
			// Runs after the freight type has been chosen, whether or not a match was found.
			pedido.setFrete(FreteNgc.getInstance().buscarFreteCompletoPorPedido(pedido));
		}
		if (obsTipoFretePadrao!= null) {
			pedido.setObservacaoFretePadrao(obsTipoFretePadrao);
		}
	}
	
	public static void adicionaInformacoesEntrega(Pedido pedido){
		ArrayList<Transportadora> transportadoras = PedidoNgc.getInstance().buscarTransportadoras(pedido);
		// Only the first prioritised carrier in the returned list is applied, tagged "P". With
		// none, the order is unchanged.
		new Stream<>(transportadoras)
				.filter(Transportadora::isPrioritaria)
				.findFirst()
				.ifPresent(transportadora -> {
					FreteTransportadoraMudancaPedidoPrometheus.modificaPedido(Pair.getPair(pedido,
							new AlteracaoPedidoCommand(transportadora, "P")));
				});
	}
	
	public static void adicionaInformacoesEntregaAuxiliar(Pedido pedido){
		ArrayList<Transportadora> transportadoras = PedidoNgc.getInstance().buscarTransportadoras(pedido);
		// Both filters must pass. The command is tagged "A" and goes to the auxiliary-carrier
		// handler.
		new Stream<>(transportadoras)
				.filter(Transportadora::isPrioritaria)
				.filter(Transportadora::isAuxiliar)
				.findFirst()
				.ifPresent(transportadora -> {
					FreteTransportadoraMudancaPedidoPrometheus.modificaPedidoTranspAuxiliar(Pair.getPair(pedido,
							new AlteracaoPedidoCommand(transportadora, "A")));
				});
	}

	public static boolean imAliveInformacoesEntrega(Pedido pedido){
		return true;
	}
	
}
