/*
 * Applies a freight-type or carrier change to an order and keeps carrier and freight consistent.
 * modificaPedido lets the command set carrier and type, resets item freight, may swap the carrier
 * when the type changed, then reloads freight and adds a notice if it differs. Removing the type
 * clears all freight data. The auxiliary-carrier path sets that carrier and reuses the
 * delivery-address handler with the carrier's address, or the client's address when there is no
 * carrier.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.FreteNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Frete;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;

/**
 * Prometheus para alteração do tipo do frete e da transportadora do Pedido
 */
public class FreteTransportadoraMudancaPedidoPrometheus {

	public static boolean imAlive(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		// Auxiliary-carrier commands are excluded here and matched only by
		// imAliveTransportadoraAuxiliar, so for a given command exactly one of the two guards
		// holds.
		return (pedidoEAlteracao.getValue().isTipoFreteAlterada() || pedidoEAlteracao.getValue().isTransportadoraAlterada()) 
				&& !pedidoEAlteracao.getValue().isTransportadoraAuxiliar();
	}
	
	public static boolean imAliveTransportadoraAuxiliar(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return pedidoEAlteracao.getValue().isTransportadoraAuxiliar();
	}

	public static ArrayList<Inform> modificaPedido(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		
		ArrayList<Inform> infos = new ArrayList<>();
		Pedido pedido = pedidoEAlteracao.getKey();
		
		pedidoEAlteracao.getValue().alteraTransportadoraSePresente(pedido);
		pedidoEAlteracao.getValue().alteraTipoFreteSePresente(pedido);
		
		// Item freight is cleared and items are prepared for recalculation before the new freight
		// is loaded.
		new Stream<>(pedido.getItensPedido()).forEach(item -> {
			item.setVrFrete(null);
			item.prepararRecalculos();
		});

		if(pedido.getTipoFrete() != null) {
			// Carrier checks run only when the freight type changed. A carrier-only change keeps
			// the carrier the command set.
			if(pedidoEAlteracao.getValue().isTipoFreteAlterada()) {
				modificaPedidoTransp(pedido, infos);
			}
			
			Frete frete = FreteNgc.getInstance().buscarFreteCompletoPorPedido(pedido);
			
			// A notice is added only when the freight changes: from some freight to none, or to
			// one that is not equal to the current freight. An unchanged freight adds nothing.
			if (frete == null) {
				if (pedido.getFrete() != null) {
					pedido.setFrete(null);
					infos.add(new Inform("Informação relevante sobre mudar o frete"));
				}
			} else if (!frete.equals(pedido.getFrete())) {
				pedido.setFrete(frete);
				infos.add(new Inform("Informação relevante sobre mudar o frete"));
			}
		} else {
			// Without a freight type, the freight, manual freight value, extra info list, freight
			// note and auxiliary carrier are all cleared.
			pedido.setFrete(null);
			pedido.alterarVrFreteManual(null);
			pedido.setPedInfoExtraList(new ArrayList<>());
			pedido.setObservacaoFrete(null);
			pedido.setTransportadoraAuxiliar(null);
		}
		
		return infos;
	}

	private static void modificaPedidoTransp(Pedido pedido, ArrayList<Inform> infos) {	
		// This picks the first carrier flagged as priority among those found for the order, or
		// null if there is none.
		Transportadora transpPrioritaria = 
				new Stream<Transportadora>(PedidoNgc.getInstance().buscarTransportadoras(pedido))
						.filter(transp -> transp.isPrioritaria()).findFirst().orElse(null);
		
		// A current carrier with no link to the new freight type is dropped, with a notice.
		if(pedido.getTransportadora() != null && !PedidoNgc.getInstance().validaVinculoTransportadora(pedido, pedido.getTransportadora())) {
			pedido.setTransportadora(null);
			infos.add(new Inform("Transportadora não vinculada ao tipo de frete selecionado"));
		}
		
		// The priority carrier replaces the current one when it differs, is linked to the type,
		// and either no carrier is set or idSetaTransportadoraPrioritaria is off. For example,
		// with carrier A set and linked priority carrier B: A stays when the setting is on, and B
		// replaces it with a notice when the setting is off.
		if((transpPrioritaria != null && !transpPrioritaria.equals(pedido.getTransportadora())) && 
				(pedido.getTransportadora() == null || !ConfiguracaoNgc.getInstance().idSetaTransportadoraPrioritaria()) && 
				PedidoNgc.getInstance().validaVinculoTransportadora(pedido, transpPrioritaria)) {
			pedido.setTransportadora(transpPrioritaria);
			infos.add(new Inform("Devido a alteração no tipo de frete a transportadora foi alterada."));
		}
	}
	
	public static void modificaPedidoTranspAuxiliar(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		
		Pedido pedido = pedidoEAlteracao.getKey();
		
		// The auxiliary carrier is set first so that getTransportadoraAuxiliar below returns the
		// new carrier.
		pedidoEAlteracao.getValue().alteraTransportadoraAuxiliar(pedido);				

		// Usa o endereço de entrega da transportadora auxiliar, ou o do cliente se não houver
		Pair<Pedido, AlteracaoPedidoCommand> entradaEnderecoEntrega = Pair.getPair(pedido, new AlteracaoPedidoCommand(
				Toolbox.getIfNotNull(pedido.getTransportadoraAuxiliar(), 
						(t -> {
							return t.getEnderecoEntrega();
						}), 
				pedido.getCliente().getEnderecoEntrega())
				, "E"));
		
		// Reusing the delivery-address handler also reloads the order's freight and recalculates
		// item freight for the chosen address.
		EnderecoMudancaPedidoPrometheus.modificaPedidoEnderecoEntrega(entradaEnderecoEntrega);
	}
}
