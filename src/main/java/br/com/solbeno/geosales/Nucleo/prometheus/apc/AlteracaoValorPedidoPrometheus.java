/*
 * Applies a value change to an order and returns the notices it produces. imAlive gates the work
 * on the command's value-change flag. modificaValor hands the order and a callback to the command,
 * and the change type picks that callback: the callback runs the matching rule and may add notices
 * to the list that modificaValor returns.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoAlteracaoValor;
import br.com.solbeno.geosales.Nucleo.prometheus.DescontoMonetarioEscalonadoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PeriodoLogisticoPrometheus;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Prometheus para alteração de valor do Pedido
 */
public class AlteracaoValorPedidoPrometheus {

	public static boolean imAlive(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return pedidoEAlteracao.getValue().isAlteracaoValor();
	}

	public static List<Inform> modificaValor(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		ArrayList<Inform> infos = new ArrayList<>();

		// The callback is built here around infos, so any notice it records ends up in the list
		// returned below.
		pedidoEAlteracao.consume((p, alteracao) -> 
			alteracao.alteraValorPedido(p, getGeradorInfor(alteracao.getTipoAlteracaoValor(), infos))
		);
		
		return infos;
	}

	private static Consumer<Pedido> getGeradorInfor(TipoAlteracaoValor tipoAlteracaoValor,
			ArrayList<Inform> infos){
		// Only the periodo logistico case writes to the list. The escalonado case adds nothing to
		// it, and any other type gets a callback that does nothing.
		switch (tipoAlteracaoValor) {
			case DESCONTO_MONETARIO_ESCALONADO:
				return (pedido ->
					DescontoMonetarioEscalonadoPrometheus.modificaValor(pedido)
				);				
			case DESCONTO_PERIODO_LOGISTICO:				
				return (pedido -> {
					Inform info = PeriodoLogisticoPrometheus.modificaValorDescontoPeriodoLogistico(pedido);
					
					// A null result means there is nothing to report, so the list never holds
					// nulls.
					if (info != null) {
						infos.add(info);
					}				
				});
			default:
				return (pedido -> {});
		}
	}
}
