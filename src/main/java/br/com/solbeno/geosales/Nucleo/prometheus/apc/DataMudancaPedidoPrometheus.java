/*
 * Handles a change to an order's delivery or billing date. Guards decide which steps run.
 * Validators warn when a delivery weekday is not one of the client's delivery days, or when the
 * chosen date is before now. modificaData lets the command set the date and run a callback chosen
 * by the date type. That callback keeps the other date in step through DataEntregaPrometheus,
 * updates the pending flag for a rejected delivery day, and refreshes the logistics period,
 * collecting any notices into the returned list.
 */
package br.com.solbeno.geosales.Nucleo.prometheus.apc;

import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoDataPedido;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.prometheus.DataEntregaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PeriodoLogisticoPrometheus;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Prometheus para alteração da data do Pedido
 */
public class DataMudancaPedidoPrometheus {

	public static boolean imAlive(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return pedidoEAlteracao.getValue().isDtPedido();
	}

	/**
	 * The guards nest. This one adds a non-null date to imAlive, the two typed validators add the
	 * date type, and imAliveDtEntrega also needs a null or empty observation.
	 */
	public static boolean imAliveValidator(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return imAlive(pedidoEAlteracao) && pedidoEAlteracao.getValue().getDataPedido() != null;
	}

	public static boolean imAliveDtEntregaValidator(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return imAliveValidator(pedidoEAlteracao)
				&& TipoDataPedido.DATA_ENTREGA.equals(pedidoEAlteracao.getValue().getTipoDataPedido());
	}

	public static boolean imAliveDtFaturamentoValidator(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return imAliveValidator(pedidoEAlteracao)
				&& TipoDataPedido.DATA_FATURAMENTO.equals(pedidoEAlteracao.getValue().getTipoDataPedido());
	}

	public static boolean imAliveDtEntrega(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		// Once the order has an observation, the delivery-day check no longer runs, which matches
		// the warning below asking for one.
		return imAliveDtEntregaValidator(pedidoEAlteracao) && (pedidoEAlteracao.getKey().getObservacao() == null
				|| "".equals(pedidoEAlteracao.getKey().getObservacao()));
	}

	public static Doubt modificaDataEntrega(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {		
		Pedido pedido = pedidoEAlteracao.getKey();
		ArrayList<DiaSemana> diasEntregaCliente = ClienteNgc.getInstance().getDiasEntregaCliente(pedido.getCliente());
		Date novaDataDataPedido = pedidoEAlteracao.getValue().getDataPedido();

		// A null or empty list of client delivery days accepts any date.
		if(novaDataDataPedido != null && diasEntregaCliente != null && !diasEntregaCliente.isEmpty()){
			DiaSemana diaSemana = PedidoNgc.getInstance().buscarDiaSemana(novaDataDataPedido);
	
			// For example, if the client delivers on Monday and Wednesday and the new date falls
			// on a Tuesday, nothing matches and a Doubt is returned. The list's brackets are
			// replaced by spaces in the message text.
			if (!new Stream<>(diasEntregaCliente).filter(diaEntrega -> diaSemana.equals(diaEntrega)).findAny().isPresent()) {
				return new Doubt("Data de entrega escolhida é diferente da cadastrada para o cliente, "
					+ "necessário inserir observação no pedido! Dia(s) de entrega definido(s) para o cliente: "
					+ diasEntregaCliente.toString().replaceAll("(\\[)|(\\])", " "));		
			}
		}
		return null;
	}

	public static List<Inform> modificaData(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		ArrayList<Inform> infos = new ArrayList<>();

		// The callback built here shares infos, so notices it records are part of the result.
		pedidoEAlteracao.consume((p, alteracao) -> 
			alteracao.alteraDataPedido(p, getGeradorInfor(alteracao.getTipoDataPedido(), infos))
		);
		
		return infos;
	}

	public static Inform validaPrecedenciaData(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		return getInfoPrecedenciaDataPorTpDtPedido(pedidoEAlteracao);
	}

	public static Inform getInfoPrecedenciaDataPorTpDtPedido(Pair<Pedido, AlteracaoPedidoCommand> pedidoEAlteracao) {
		Date novaDataPedido = pedidoEAlteracao.getValue().getDataPedido();
		Inform info = null;

		// new Date() is the current moment. A null new date, or one that the current moment is not
		// after, produces no notice.
		if (hasPrecedenciaDatas(new Date(), novaDataPedido)) {
			switch (pedidoEAlteracao.getValue().getTipoDataPedido()) {
			case DATA_ENTREGA:
				info = new Inform("A data de entrega do pedido não pode ser inferior a data atual!");
				break;
			case DATA_FATURAMENTO:
				info = new Inform("A data de faturamento do pedido não pode ser inferior a data atual!");
				break;
			default:
				break;
			}
		}
		
		return info;
	}

	private static Consumer<Pedido> getGeradorInfor(TipoDataPedido tipoDataPedido,
			ArrayList<Inform> infos){
		switch (tipoDataPedido) {
			case DATA_ENTREGA:
				// A cleared delivery date has no weekday to check, so the invalid-day pending flag
				// is removed.
				return (pedido -> {										
					if(pedido.getDtEntrega() == null) {
						pedido.removerPendencia(TipoPedidoPendente.DATA_ENTREGA_INVALIDA_POR_CLIENTE);
					} else {
						// When both dates exist, correJuntoDataEntregaFixa may return a corrected
						// pair. Only its billing date (the value) is used, and the logistics
						// period is refreshed for that date.
						houveAlteracaoDataEntrega(pedido);
						
						if(pedido.getDtFaturamento() != null) {
							Pair<Date, Date> dtEntregaDtFaturamentoCorrigidas = 
									DataEntregaPrometheus.correJuntoDataEntregaFixa(pedido);
							if (dtEntregaDtFaturamentoCorrigidas != null) {
								pedido.setDtFaturamento(dtEntregaDtFaturamentoCorrigidas.getValue());
								houveAlteracaoDataFaturamento(pedido, infos);
							}
						}
					}						
				});					
			case DATA_FATURAMENTO:
				return (pedido -> {
					// The logistics period is refreshed from the new billing date first. A
					// corrected delivery date, taken from the pair's key, is then checked against
					// the client's days.
					houveAlteracaoDataFaturamento(pedido, infos);
					
					Pair<Date, Date> dtEntregaDtFaturamentoCorrigidas = 
							DataEntregaPrometheus.correJuntoDataFaturamentoFixa(pedido);
					if (dtEntregaDtFaturamentoCorrigidas != null) {
						pedido.setDtEntrega(dtEntregaDtFaturamentoCorrigidas.getKey());
						houveAlteracaoDataEntrega(pedido);
					}						
				});
			default:
				return (pedido -> {});
		}
	}

	private static void houveAlteracaoDataFaturamento(Pedido pedido, ArrayList<Inform> infos) {
		// With a billing date, the logistics period is recomputed. Its single notice, if any, is
		// wrapped in a list, and a null result adds nothing.
		if(pedido.getDtFaturamento() != null) {
			infos.addAll(Toolbox.getIfNotNull(PeriodoLogisticoPrometheus.modificaPeriodoLogistico(pedido), 
					(i -> CollectionUtils.toList(i)) , 
					(new ArrayList<Inform>())));
		} else if (pedido.getPeriodoLogistico() != null) {
			pedido.setPeriodoLogistico(null);
			
			if(pedido.getDescontoPeriodoLogistico() == null) {					
				pedido.removerDescontoPeriodoLogistico();
			}
		}
	}

	private static void houveAlteracaoDataEntrega(Pedido pedido) {
		ArrayList<DiaSemana> diasEntregaCliente = ClienteNgc.getInstance().getDiasEntregaCliente(pedido.getCliente());
		Date novaDataDataPedido = pedido.getDtEntrega();

		if(novaDataDataPedido != null && diasEntregaCliente != null && !diasEntregaCliente.isEmpty()){				
			DiaSemana diaSemana = PedidoNgc.getInstance().buscarDiaSemana(novaDataDataPedido);
			
			// The flag is set to true when the weekday is not among the client's days and to false
			// when it is. This means a later valid date clears an earlier flag, and a matching day
			// also clears the observation.
			pedido.setPendencia(TipoPedidoPendente.DATA_ENTREGA_INVALIDA_POR_CLIENTE,
					(!new Stream<>(diasEntregaCliente).filter(diaEntrega -> diaSemana.equals(diaEntrega)).findAny().isPresent()));
			
			if (new Stream<>(diasEntregaCliente).filter(diaEntrega -> diaSemana.equals(diaEntrega)).findAny().isPresent()) {
				pedido.setObservacao(null);
			}
		}
	}

	/**
	 * Método que avalia se dt1 é superior a dt2  
	 * @param dt1 data de referência
	 * @param dt2 data avaliada
	 * @return true se ambas as datas existem e dt1 é posterior a dt2
	 */
	private static boolean hasPrecedenciaDatas(Date dt1, Date dt2) {
		return dt1 != null && dt2 != null && dt1.isAfter(dt2);
	}	
}
