/*
 * Validates and computes an order's billing (faturamento) and delivery (entrega) dates against
 * configuration flags, weekday limitations, holidays and delivery parameters. Problems are
 * returned as Explode or Inform messages. Most checks build plain message lists that
 * retornaExplodes and retornaInforms wrap, so a check can come in an order-level and an item-level
 * form. getParametroDataEntrega picks the one delivery parameter that fits the order's products,
 * families and totals. The correJunto* methods turn that parameter into a pair whose key is the
 * delivery date and whose value is the billing date. Date helpers change Date objects in place, so
 * several methods copy a date before moving it.
 */
package br.com.solbeno.geosales.Nucleo.prometheus;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProdutoDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.HoraMinuto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.LimitacaoData;
import br.com.solbeno.geosales.Nucleo.entity.ParametroDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.geosales.Nucleo.interop.types.base.DateTimeAbstract;
import br.com.solbeno.geosales.Nucleo.util.StringUtils;
import br.com.solbeno.geosales.Nucleo.utils.Dados2PrometheusUtils;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.math.ComparatorBuilder;
import br.com.solbeno.toolbox.math.ComparatorUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

public class DataEntregaPrometheus { 
	
	/**
	 * Gate for the date checks: false for a fractional order (ehFracionado).
	 */
	public static boolean imAliveValidator(Pedido pedido) { 
		return !pedido.ehFracionado(); 
	}
	
	/**
	 * Also requires a billing date to be set; dataFaturamentoValidator reads that date without a
	 * null check.
	 */
	public static boolean imAliveDataFaturamentoValidator(Pedido pedido) {
		return imAliveValidator(pedido) && pedido.getDtFaturamento() != null;
	}
	
	/**
	 * True when at least one of the two dates is filled in.
	 */
	public static boolean imAliveAprovacaoPedido(Pedido pedido) {
		return pedido.getDtEntrega() != null || pedido.getDtFaturamento() != null;
	}
	
	/**
	 * True only when the client has per-family delivery-day entries, which is the input
	 * verificaClienteDataEntrega works on.
	 */
	public static boolean imAliveClienteDataEntrega(Pedido pedido) {
		return !pedido.getCliente().getFamiliaProdutoDataEntregas().isEmpty();
	}
	
	public static List<Explode> dataEntregaValidator(Pedido pedido) {
		// With no delivery date the order passes, unless the configuration demands one or the
		// client requires load scheduling; either of those makes the missing date an error.
		if (pedido.getDtEntrega() == null) {
			if (!ConfiguracaoNgc.getInstance().exigirDataEntrega() && !pedido.getCliente().isExigeAgendamentoCarga()) {
				return new ArrayList<>();
			}
			
			String mensagem = "A data de entrega é obrigatória!";
			return CollectionUtils.toSingletonList(new Explode(mensagem));
		}
		// Each of the three checks returns null when it passes; the nulls are filtered out, so the
		// list holds only failures, in this fixed order.
		return Stream.of(
				verificaDiaValido(pedido),
				verificaEntregaPassado(pedido),
				verificaDataEntregaMaxima(pedido)
		).filter(explode -> explode != null).collect(Collectors.toList());
	}
	
	/**
	 * The DoPedido and DoPedidoItem pairs run the same message-building check and differ only in
	 * wrapping the messages as Explode or Inform.
	 */
	public static List<Explode> verificaPrecedenciaDatasDoPedido(Pedido pedido) {
		return retornaExplodes(verificaPrecedenciaDatas(pedido));
	}
	
	public static List<Inform> verificaPrecedenciaDatasDoPedidoItem(Pedido pedido) {
		return retornaInforms(verificaPrecedenciaDatas(pedido));
	}
	
	public static List<Explode> verificaClienteDataEntregaDoPedido(Pedido pedido) {
		return retornaExplodes(verificaClienteDataEntrega(pedido));
	}
	
	public static List<Inform> verificaClienteDataEntregaDoPedidoItem(Pedido pedido) {
		return retornaInforms(verificaClienteDataEntrega(pedido));
	}
	
	/**
	 * Both dates are compared with today and with each other. A date equal to today is accepted,
	 * because hasPrecedenciaDatas needs today to be strictly after it. The billing-after-delivery
	 * rule applies only when both dates exist.
	 */
	public static List<String> verificaPrecedenciaDatas(Pedido pedido) {
		List<String> mensagens = new ArrayList<>();
		Date dataAtual = new Date();
		if (pedido.getDtFaturamento() != null && hasPrecedenciaDatas(dataAtual, pedido.getDtFaturamento())) {
			mensagens.add("A data de faturamento do pedido não pode ser inferior a data atual!");
		}
		if (pedido.getDtEntrega() != null) {
			if (hasPrecedenciaDatas(dataAtual, pedido.getDtEntrega())) {
				mensagens.add("A data de entrega do pedido não pode ser inferior a data atual!");
			}
			if (pedido.getDtFaturamento() != null && pedido.getDtFaturamento().isAfter(pedido.getDtEntrega())) {
				mensagens.add("A data de faturamento deve anteceder a data de entrega.");
			}
		}
		return mensagens;
	}
	
	/**
	 * Checks the delivery weekday against the client's delivery-day entries; without a delivery
	 * date no message is produced.
	 */
	public static List<String> verificaClienteDataEntrega(Pedido pedido) {
		List<String> mensagens = new ArrayList<>();
		if (pedido.getDtEntrega() != null) {
			DiaSemana diaEntrega = PedidoNgc.getInstance().buscarDiaSemana(pedido.getDtEntrega());
			// One entry is collected for each order item with quantity and each client entry whose
			// family code equals that item's product family (reached through getItuto), so the
			// same entry can appear more than once.
			List<FamiliaProdutoDataEntrega> datasEntrega = new Stream<>(pedido.getItensPedidoComQtd())
				.flatMap(item -> new Stream<>(pedido.getCliente().getFamiliaProdutoDataEntregas())
						.filter(datas -> datas.getCdFamiliaProduto() != null
							&& datas.getCdFamiliaProduto().equals(item.getItuto().getProduto().getCdFamilia())
						)
				).collect(Collectors.toList());
			// Sorting by ascending sequencia happens before the family-less entries are appended.
			// The lowest-sequence family entry therefore comes first, and a family-less entry only
			// decides when no family matched. Example: a family entry with sequence 2 allows
			// Monday and Wednesday, and the order is delivered on a Tuesday, so a message is
			// added.
			datasEntrega.sort(Comparator.comparingInt(FamiliaProdutoDataEntrega::getSequencia));
			// entradas sem familia ficam por ultimo, como regra geral
			pedido.getCliente().getFamiliaProdutoDataEntregas()
				.stream().filter(datas -> datas.getCdFamiliaProduto() == null)
					.forEach(datasEntrega::add);
			// Only the first entry is consulted; with no entries at all there is no message.
			if (!datasEntrega.isEmpty() && !datasEntrega.get(0).diasValidos().contains(diaEntrega)) {
				mensagens.add("Dia da semana selecionado não é válido para entrega.");
			}
		}
		return mensagens;
	}
	
	public static List<Explode> verificaDatasDoPedido(Pedido pedido) {
		return retornaExplodes(verificaDatasDoPedido(pedido, getParametroDataEntrega(pedido), DataEntregaPrometheus::correJuntoNoop));
	}
	
	public static List<Inform> verificaDatasDoPedidoItem(Pedido pedido) {
		return retornaInforms(verificaDatasDoPedido(pedido, getParametroDataEntrega(pedido), DataEntregaPrometheus::correJuntoNoop));
	}
	
	/**
	 * dateSupplier chooses which dates are validated: correJuntoNoop passes the order's own dates,
	 * and other suppliers can pass adjusted ones. With no parameter there is nothing to check.
	 * Every lead limit below is counted from today.
	 */
	public static List<String> verificaDatasDoPedido(Pedido pedido, ParametroDataEntrega param, BiFunction<Pedido, ParametroDataEntrega, Pair<Date, Date>> dateSupplier) {
		if (param == null) {
			return new ArrayList<>();
		}
		Pair<Date, Date> pairAjustedDates = dateSupplier.apply(pedido, param);
		Date dataEntrega = pairAjustedDates.getKey();
		Date dataFaturamento = pairAjustedDates.getValue();
		// When all three flags are true the code runs in working-day mode. In that mode each date
		// must be a working day and leads are counted in working days through avancarDataUtilCalc.
		// Otherwise calendar days are added and the result is then moved past weekends and
		// holidays.
		boolean utilizaDiasUteisDataEntrega = ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega();
		boolean verificaFeriadoDataEntrega = ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega();
		boolean usaApenasDiasUteisCalcLeadTime = ConfiguracaoNgc.getInstance().usaApenasDiasUteisCalcLeadTime();
		LimitacaoData limitacaoData = ConfiguracaoNgc.getInstance().buscarLimitacaoDataEntrega();
		LimitacaoData limitacaoFaturamento = ConfiguracaoNgc.getInstance().buscarLimitacaoDataFaturamento();
		// Computed once and shared by all three lead calculations, so each of them gets the same
		// extra day once the cut-off hour has passed.
		boolean horaCorte = horaCorte(pedido, param, limitacaoFaturamento, usaApenasDiasUteisCalcLeadTime && utilizaDiasUteisDataEntrega && verificaFeriadoDataEntrega);
		List<String> mensagens = new ArrayList<>();
		if (dataFaturamento != null) {
			if (usaApenasDiasUteisCalcLeadTime && utilizaDiasUteisDataEntrega && verificaFeriadoDataEntrega) {
				if (!ehDiaUtil(pedido, dataFaturamento, limitacaoFaturamento)) {
					mensagens.add("Data de faturamento não é útil.");
				}
			}
			// MinFaturamento is the smallest billing lead; the billing date fails when it falls
			// before today plus that lead.
			if (param.getMinFaturamento() != null) {
				Date faturamentoMinimo = calculaLeadDate(
						pedido,
						param.getMinFaturamento(),
						horaCorte,
						utilizaDiasUteisDataEntrega,
						verificaFeriadoDataEntrega,
						usaApenasDiasUteisCalcLeadTime,
						limitacaoFaturamento
				);
				if (faturamentoMinimo.isAfter(dataFaturamento)) {
					mensagens.add("Devido a alterações no pedido a data de faturamento não pode anteceder a data " + faturamentoMinimo.toString("/", DateFormat.DMY));
				}
			}
		}
		if (dataEntrega != null) {
			if (usaApenasDiasUteisCalcLeadTime && utilizaDiasUteisDataEntrega && verificaFeriadoDataEntrega) {
				if (!ehDiaUtil(pedido, dataEntrega, limitacaoData)) {
					mensagens.add("Data de entrega não é útil.");
				}
			}
			// ValidadeEntrega caps the delivery date from above and DeltaEntrega sets its lower
			// bound. Both are measured from today, not from the billing date.
			if (param.getValidadeEntrega() != null) {
				Date dataValidade = calculaLeadDate(
						pedido,
						param.getValidadeEntrega(),
						horaCorte,
						utilizaDiasUteisDataEntrega,
						verificaFeriadoDataEntrega,
						usaApenasDiasUteisCalcLeadTime,
						limitacaoData
				);
				if (dataValidade.isBefore(dataEntrega)) {
					mensagens.add("Devido a alterações no pedido a data de entrega não pode exceder a data " + dataValidade.toString("/", DateFormat.DMY));
				}
			}
			if (param.getDeltaEntrega() != null) {
				Date entregaMinima = calculaLeadDate(
						pedido,
						param.getDeltaEntrega(),
						horaCorte,
						utilizaDiasUteisDataEntrega,
						verificaFeriadoDataEntrega,
						usaApenasDiasUteisCalcLeadTime,
						limitacaoData
				);
				if (dataEntrega.isBefore(entregaMinima)) {
					mensagens.add("Devido a alterações no pedido a data de entrega não pode anteceder a data " + entregaMinima.toString("/", DateFormat.DMY));
				}
			}
		}
		// correJuntoDataFaturamentoFixa recomputes delivery from the order's stored billing date
		// plus DeltaEntrega. The pair being validated must equal that result exactly, so a
		// delivery later than the rule gives is rejected as well.
		if (dataFaturamento != null && dataEntrega != null && param.getDeltaEntrega() != null) {
			Pair<Date, Date> pair = new Pair<>(dataEntrega, dataFaturamento);
			if (!correJuntoDataFaturamentoFixa(pedido).equals(pair)) {
				mensagens.add("A diferença entre a data de faturamento e data de entrega deve respeitar a regra de LeadTime.");
			}
		}
		return mensagens;
	}
	
	/**
	 * Returns today plus qtLeadTime days, with one more day once the cut-off has passed; for
	 * example, a lead of 3 after the cut-off becomes 4. In working-day mode the counted days are
	 * working days. Otherwise they are calendar days, and the result is then moved past weekends
	 * (if enabled) and holidays by obterDataUtil.
	 */
	private static Date calculaLeadDate(
			Pedido pedido,
			int qtLeadTime,
			boolean horaCorte,
			boolean utilizaDiasUteisDataEntrega,
			boolean verificaFeriadoDataEntrega,
			boolean usaDiasUteisCalcLeadTime,
			LimitacaoData limitacaoData) {
		int leadTime = qtLeadTime;
		if (horaCorte) {
			leadTime++;
		}
		Date dataEntrega = new Date();
		if (utilizaDiasUteisDataEntrega && verificaFeriadoDataEntrega && usaDiasUteisCalcLeadTime) {
			return avancarDataUtilCalc(pedido, dataEntrega, leadTime, limitacaoData);
		}
		dataEntrega.advance(leadTime);
		return obterDataUtil(pedido, dataEntrega, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
	}
	
	/**
	 * True when the current time is strictly past the cut-off. The cut-off is the parameter's own
	 * HoraCorte string when set, else the configured one. Example: a cut-off of 17:00 gives false
	 * at 17:00 and true at 17:01. When usaDiasUteis is on and today is not a working day, the
	 * result is false whatever the hour.
	 */
	private static boolean horaCorte(Pedido pedido, ParametroDataEntrega param, LimitacaoData limitacao, boolean usaDiasUteis) {
		if (usaDiasUteis) {
			Date hoje = new Date();
			boolean diaUtil = ehDiaUtil(pedido, hoje, limitacao);
			if (!diaUtil) {
				return false;
			}
		}
		String horaCorte = param.getHoraCorte();
		HoraMinuto hoje = new Time().getHoraMinuto();
		HoraMinuto horaMinCorte = Toolbox.getIfNotNullLazyDefault(
				horaCorte,
				HoraMinuto::new,
				() -> ConfiguracaoNgc.getInstance().horaCorte()
		);
		return hoje.compareTo(horaMinCorte) > 0;
	}
	
	/**
	 * A date is a working day when LimitacaoData accepts its weekday together with whether
	 * PedidoNgc reports it as a holiday for this order.
	 */
	private static boolean ehDiaUtil(Pedido pedido, Date data, LimitacaoData validDates) {
		boolean ehFeriado = PedidoNgc.getInstance().ehFeriado(pedido, data);
		return validDates.isDiaValido(PedidoNgc.getInstance().buscarDiaSemana(data), ehFeriado);
	}

	/**
	 * Sums item quantities over the whole order when familia is null. Otherwise it sums items of
	 * the parameter's family plus items of familia's child families, leaving out products in
	 * produtos, which already have their own product parameter. The total must lie within
	 * QtItemMin and QtItemMax.
	 */
	private static boolean verificaQuantidadeItensFamilia(Pedido pedido, ParametroDataEntrega param, FamiliaProduto familia, Set<Integer> produtos) {
		BigDecimal qtdItemFamiliaMin = param.getQtItemMin();
		BigDecimal qtdItemFamiliaMax = param.getQtItemMax();
		BigDecimal qtItem;
		if (familia == null) {
			qtItem = new Stream<>(pedido.getItensPedidoComQtd())
				.collect(BigDecimalUtils.summing(ItemPedido::getQtItem));
		} else {
			Set<Integer> familiasFilho = new Stream<>(familia.getFamiliasFilhas())
					.map(FamiliaProduto::getCdFamilia).collect(Collectors.toSet());
			qtItem = new Stream<>(pedido.getItensPedidoComQtd())
				.filter(item -> item.getProduto().getFamilia() != null)
				.filter(item -> param.getFamiliaProduto().getCdFamilia().equals(
						item.getProduto().getFamilia().getCdFamilia()))
				.filter(item -> !produtos.contains(item.getProduto().getCdProduto()))
				.collect(BigDecimalUtils.summing(ItemPedido::getQtItem))
					.add(
						new Stream<>(pedido.getItensPedidoComQtd())
							.filter(item -> item.getProduto().getFamilia() != null)
							.filter(item -> familiasFilho.contains(item.getProduto().getFamilia().getCdFamilia()))
							.filter(item -> !produtos.contains(item.getProduto().getCdProduto()))
							.collect(BigDecimalUtils.summing(ItemPedido::getQtItem))
					);
		}
		
		return validaQuantidades(qtdItemFamiliaMin, qtdItemFamiliaMax, qtItem);
	}

	/**
	 * Same rule as verificaQuantidadeItensFamilia, but on item weight totals (getPsTotal) checked
	 * against QtMinima and QtMaxima.
	 */
	private static boolean verificaPesoItensFamilia(Pedido pedido, ParametroDataEntrega param, FamiliaProduto familia, Set<Integer> produtos) {
		BigDecimal importMin = param.getQtMinima();
		BigDecimal importMax = param.getQtMaxima();
		BigDecimal porFam; 
		if (familia == null) {
			porFam = new Stream<>(pedido.getItensPedidoComQtd()).collect(BigDecimalUtils.summing(ItemPedido::getPsTotal));
		} else {
			Set<Integer> familiasFilho = new Stream<>(familia.getFamiliasFilhas())
					.map(FamiliaProduto::getCdFamilia).collect(Collectors.toSet());
			porFam = new Stream<>(pedido.getItensPedidoComQtd())
				.filter(item -> item.getProduto().getFamilia() != null)
				.filter(item -> familia.getCdFamilia().equals(item.getProduto().getFamilia().getCdFamilia()))
				.filter(item -> !produtos.contains(item.getProduto().getCdProduto()))
				.collect(BigDecimalUtils.summing(ItemPedido::getPsTotal))
					.add(
						new Stream<>(pedido.getItensPedidoComQtd())
							.filter(item -> item.getProduto().getFamilia() != null)
							.filter(item -> familiasFilho.contains(item.getProduto().getFamilia().getCdFamilia()))
							.filter(item -> !produtos.contains(item.getProduto().getCdProduto()))
							.collect(BigDecimalUtils.summing(ItemPedido::getPsTotal))
					);
		}
		
		return validaQuantidades(importMin, importMax, porFam);
	}

	/**
	 * Quantity bound for a product parameter: the order total when produto is null, else the
	 * quantity of the items with that product code.
	 */
	private static boolean verificaQuantidadeItensProduto(Pedido pedido, ParametroDataEntrega param, Produtoide produto) { 
		BigDecimal qtdItemProdutoMin = param.getQtItemMin();
		BigDecimal qtdItemProdutoMax = param.getQtItemMax();
		BigDecimal qtItem = produto == null
			? new Stream<>(pedido.getItensPedidoComQtd())
				.collect(BigDecimalUtils.summing(ItemPedido::getQtItem))
			: 
				new Stream<>(pedido.getItensPedidoComQtd())
					.filter(item -> param.getProdutoide().getCdProduto().equals(item.getProduto().getCdProduto()))
					.collect(BigDecimalUtils.summing(ItemPedido::getQtItem));
		
		return validaQuantidades(qtdItemProdutoMin, qtdItemProdutoMax, qtItem);
	}

	/**
	 * Weight bound for a product parameter: the order weight when produto is null, else the weight
	 * of the items with that product code.
	 */
	private static boolean verificaPesoItensProduto(Pedido pedido, ParametroDataEntrega param, Produtoide produto) {
		BigDecimal importMin = param.getQtMinima();
		BigDecimal importMax = param.getQtMaxima();
		BigDecimal porProd = produto == null
			? new Stream<>(pedido.getItensPedidoComQtd())
				.collect(BigDecimalUtils.summing(ItemPedido::getPsTotal))
			: 
				new Stream<>(pedido.getItensPedidoComQtd())
					.filter(item -> produto.getCdProduto().equals(item.getProduto().getCdProduto()))
					.collect(BigDecimalUtils.summing(ItemPedido::getPsTotal));
		
		return validaQuantidades(importMin, importMax, porProd);
	}

	// minimo ausente vale 1; maximo ausente nao limita
	private static boolean validaQuantidades(BigDecimal min, BigDecimal max, BigDecimal qtd) {
		// Both bounds are inclusive. Example: min null and qtd 0 compares 0 with 1 and fails, so
		// an order totalling zero never matches such a parameter; min 5, max null and qtd 7
		// passes.
		boolean validoMin = BigDecimalUtils.compareWithPrecision(qtd, Toolbox.elvis(min, BigDecimal.ONE)) >= 0;
		boolean validoMax = max == null || BigDecimalUtils.compareWithPrecision(qtd, max) <= 0;
		return validoMin && validoMax;
	}
	
	/**
	 * Uses the parameter with the smallest DeltaEntrega among those that have one. The lead is
	 * that parameter's NrLeadTimeMin, plus the days until its next dispatch counted from today's
	 * weekday, plus one day after the configured cut-off. The delivery date is set only when
	 * empty, while dtEntregaCalculada is always overwritten. With no such parameter the order is
	 * left unchanged.
	 */
	public static void dataEntregaModifier(Pedido pedido) {
		List<ParametroDataEntrega> datasEntrega = new Stream<>(PedidoNgc.getInstance().getDatasEntregaPedido(pedido))
			.filter(p -> p.getDeltaEntrega() != null)
			.collect(Collectors.toCollection(() -> new ArrayList<>()));
		if (!datasEntrega.isEmpty()) {
			ParametroDataEntrega params = new Stream<>(datasEntrega)
				.min(ComparatorBuilder.start(ParametroDataEntrega::getDeltaEntrega).build())
				.orElse(datasEntrega.get(0));

			DiaSemana diaSemana = PedidoNgc.getInstance().buscarDiaSemana(new Date());
			int qntDias = params.qntDiasProximaExpedicao(diaSemana);

			Time time= new Time();
			HoraMinuto corte = ConfiguracaoNgc.getInstance().horaCorte();

			// Strictly after the cut-off minute: with a cut-off of 14:30, the time 14:30 gives 0
			// extra days and 14:31 gives 1.
			boolean passouHoraCorte = time.getHour() > corte.getHora()
					|| time.getHour() == corte.getHora() && time.getMinute() > corte.getMinuto();

			Integer ajuste = passouHoraCorte ? 1 : 0;
			// Example: NrLeadTimeMin 2, ajuste 1 and qntDias 1 give today plus 4 days, then
			// obterDataValida moves the date past holidays.
			Function<Integer, Date> formataData = leadTime -> {
				leadTime += qntDias;
				Date dataEntregaCalculada = new Date();
				dataEntregaCalculada.advance(leadTime);
				return obterDataValida(
					pedido,
					dataEntregaCalculada,
					ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega(),
					ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega()
				);
			};
			Date diasProprio = formataData.apply(params.getNrLeadTimeMin() + ajuste);
			if (pedido.getDtEntrega() == null) {
				pedido.setDtEntrega(diasProprio);
			}
			pedido.setDtEntregaCalculada(diasProprio);
		}
	}
	
	/**
	 * Skipped entirely when the delivery limitation has no restriction. Otherwise the message
	 * lists the invalid weekdays, and holidays, from getDiasInvalidos.
	 */
	private static Explode verificaDiaValido(Pedido pedido) {
		LimitacaoData validDates = ConfiguracaoNgc.getInstance().buscarLimitacaoDataEntrega();
		if (!validDates.possuiRestricao()) {
			return null;
		}
		boolean feriado = PedidoNgc.getInstance().ehFeriado(pedido, pedido.getDtEntrega());
		if (!validDates.isDiaValido(PedidoNgc.getInstance().buscarDiaSemana(pedido.getDtEntrega()), feriado)) {
			String mensagem = "A data de entrega é inválida!\n" + getDiasInvalidos(validDates);
			return new Explode(mensagem);
		}
		return null;
	}
	
	/**
	 * A date before today fails. Today fails only if a delivery hour is set and the current time
	 * is already past it, so same-day delivery with no hour passes.
	 */
	private static Explode verificaEntregaPassado(Pedido pedido) {
		Date dataEntrega = pedido.getDtEntrega();
		Date dataAtual = new Date();
		String mensagem = "A data de entrega é inválida!\nA data de entrega não pode ser inferior a atual";

		if (dataEntrega.isBefore(dataAtual)) {
			return new Explode(mensagem);
		} else if(dataAtual.equals(dataEntrega)){
			String hora = pedido.getHoraEntrega() ;
			Time timeAtual = new Time();

			if (StringUtils.nonemptyString(hora) && timeAtual.getHoraMinuto().compareTo(new HoraMinuto(hora)) > 0) {
				return new Explode(mensagem);
			}
		}
		return null;
	}
	
	/**
	 * Zero disables the limit. Example: with a limit of 30, a delivery 31 days after today is an
	 * error and one exactly 30 days away passes.
	 */
	private static Explode verificaDataEntregaMaxima(Pedido pedido) {
		int nrDias = ConfiguracaoNgc.getInstance().buscarNrDiasDtEntrega();
		if (nrDias == 0) {
			return null;
		}
		Integer deltaDias = DateTimeAbstract.deltaDias(new Date(), pedido.getDtEntrega());
		if (deltaDias > nrDias) {
			return new Explode("A data de entrega deve ter no máximo "+ nrDias +" dias de diferença para a data do pedido.");
		}
		return null;
	}
	
	/**
	 * Mirrors verificaDiaValido for the billing date and the billing limitation, returning a
	 * single Explode or null.
	 */
	public static Explode dataFaturamentoValidator(Pedido pedido) {
		LimitacaoData validDates = ConfiguracaoNgc.getInstance().buscarLimitacaoDataFaturamento();
		if (!validDates.possuiRestricao()) {
			return null;
		}
		boolean feriado = PedidoNgc.getInstance().ehFeriado(pedido, pedido.getDtFaturamento());
		if (!validDates.isDiaValido(PedidoNgc.getInstance().buscarDiaSemana(pedido.getDtFaturamento()), feriado)) {
			String mensagem = "A data de faturamento é inválida!\n" + getDiasInvalidos(validDates);
			return new Explode(mensagem);
		}
		return null;
	}

	/**
	 * Builds one tab-indented line per invalid weekday, sorted in the enum's declaration order. A
	 * FERIADOS line is added when the limitation rejects holidays, that is, when isDiaValido(true)
	 * is false.
	 */
	private static String getDiasInvalidos(LimitacaoData LimitacaoData) {
		List<DiaSemana> validos = LimitacaoData.getDiasInvalidos();
		Collections.sort(validos);
		String frase = "Os seguintes dias são inválidos:\n";
		for (DiaSemana dia : validos) {
			frase += "\t" + dia + "\n";
		}
		if (!LimitacaoData.isDiaValido(true)) {
			frase += "\tFERIADOS\n";
		}
		return frase;
	}
	
	/**
	 * Moves the date forward one day at a time while it is a holiday. Weekends are skipped only
	 * after such a move, so a non-holiday Saturday is returned unchanged. The date is changed in
	 * place and that same object is returned, so the recursive call needs no return value.
	 */
	private static Date obterDataValida(Pedido pedido, Date dataEntrega, boolean utilizaDiasUteisDataEntrega, boolean verificaFeriadoDataEntrega) {
		if (verificaFeriadoDataEntrega && PedidoNgc.getInstance().ehFeriado(pedido, dataEntrega)) {
			dataEntrega.advance(1);
			if (utilizaDiasUteisDataEntrega) {
				postegarFinalDeSemana(dataEntrega);
			}
			obterDataValida(pedido, dataEntrega, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
		}
		return dataEntrega;
	}
	
	/**
	 * Unlike obterDataValida, this skips a weekend first and then repeats for each holiday.
	 * Example: a Saturday becomes Monday, and if that Monday is a holiday it becomes Tuesday.
	 */
	private static Date obterDataUtil(Pedido pedido, Date dataEntrega, boolean utilizaDiasUteisDataEntrega, boolean verificaFeriadoDataEntrega) {
		if (utilizaDiasUteisDataEntrega) {
			postegarFinalDeSemana(dataEntrega);
		}
		if (verificaFeriadoDataEntrega && PedidoNgc.getInstance().ehFeriado(pedido, dataEntrega)) {
			dataEntrega.advance(1);
			obterDataUtil(pedido, dataEntrega, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
		}
		return dataEntrega;
	}
	
	/**
	 * Saturday +2 and Sunday +1 both land on Monday; other days are left as they are.
	 */
	private static Date postegarFinalDeSemana(Date data) {
		DiaSemana diaSemana = PedidoNgc.getInstance().buscarDiaSemana(data);
		if (diaSemana == DiaSemana.DOMINGO) {
			data.advance(1);
		} else if (diaSemana == DiaSemana.SABADO) {
			data.advance(2);
		}
		return data;
	}
	
	/**
	 * Saturday -1 and Sunday -2 both land on Friday; this is the backward counterpart used by
	 * atrasarData.
	 */
	private static Date atrasarFinalDeSemana(Date data) {
		DiaSemana diaSemana = PedidoNgc.getInstance().buscarDiaSemana(data);
		if (diaSemana == DiaSemana.DOMINGO) {
			data.regress(2);
		} else if (diaSemana == DiaSemana.SABADO) {
			data.regress(1);
		}
		return data;
	}
	
	/**
	 * Same steps as obterDataUtil: forward past a weekend, then past each holiday, changing
	 * dataEntrega in place.
	 */
	private static Date postergarData(Pedido pedido, Date dataEntrega, boolean utilizaDiasUteisDataEntrega, boolean verificaFeriadoDataEntrega) {
		if (utilizaDiasUteisDataEntrega) {
			postegarFinalDeSemana(dataEntrega);
		}
		if (verificaFeriadoDataEntrega && PedidoNgc.getInstance().ehFeriado(pedido, dataEntrega)) {
			dataEntrega.advance(1);
			postergarData(pedido, dataEntrega, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
		}
		return dataEntrega;
	}
	
	/**
	 * Backward version: steps back from a weekend to Friday and back past holidays. Used to derive
	 * a billing date from a fixed delivery date.
	 */
	private static Date atrasarData(Pedido pedido, Date dataEntrega, boolean utilizaDiasUteisDataEntrega, boolean verificaFeriadoDataEntrega) {
		if (utilizaDiasUteisDataEntrega) {
			atrasarFinalDeSemana(dataEntrega);
		}
		if (verificaFeriadoDataEntrega && PedidoNgc.getInstance().ehFeriado(pedido, dataEntrega)) {
			dataEntrega.regress(1);
			atrasarData(pedido, dataEntrega, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
		}
		return dataEntrega;
	}
	
	/**
	 * Earliest allowed (delivery, billing) pair. Billing is today, one day later after the
	 * cut-off, plus MinFaturamento; delivery is that billing date plus DeltaEntrega, and a missing
	 * lead counts as 0. With no parameter both dates are today. Example in calendar mode with
	 * weekends skipped: on a Monday after the cut-off, MinFaturamento 2 and DeltaEntrega 3 give
	 * billing on Thursday and delivery on Sunday, moved to Monday.
	 */
	public static Pair<Date, Date> correJuntoMinimo(Pedido pedido, ParametroDataEntrega param) {

		if (param == null) {
			return Pair.getPair(new Date(), new Date());
		}
		boolean utilizaDiasUteisDataEntrega = ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega();
		boolean verificaFeriadoDataEntrega = ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega();
		boolean usaApenasDiasUteisCalcLeadTime = ConfiguracaoNgc.getInstance().usaApenasDiasUteisCalcLeadTime();
		LimitacaoData limitacaoData = ConfiguracaoNgc.getInstance().buscarLimitacaoDataEntrega();
		LimitacaoData limitacaoFaturamento = ConfiguracaoNgc.getInstance().buscarLimitacaoDataFaturamento();
		Date dataFaturamento = new Date();
		boolean horaCorte = horaCorte(pedido, param, limitacaoFaturamento, usaApenasDiasUteisCalcLeadTime && utilizaDiasUteisDataEntrega && verificaFeriadoDataEntrega);
		if (horaCorte) {
			dataFaturamento.advance(1);
		}
		if (usaApenasDiasUteisCalcLeadTime && utilizaDiasUteisDataEntrega && verificaFeriadoDataEntrega) {
			dataFaturamento = avancarDataUtilCalc(pedido, dataFaturamento, Toolbox.elvis(param.getMinFaturamento(), Integer.valueOf(0)), limitacaoFaturamento);
		} else {
			dataFaturamento.advance(Toolbox.elvis(param.getMinFaturamento(), Integer.valueOf(0)));
			postergarData(pedido, dataFaturamento, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
		}
		// A copy, so advancing the delivery date leaves the billing date intact.
		Date dataEntrega = new Date(dataFaturamento);
		if (ConfiguracaoNgc.getInstance().usaApenasDiasUteisCalcLeadTime() && ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega() && ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega()) {
			dataEntrega = avancarDataUtilCalc(pedido, dataEntrega, Toolbox.elvis(param.getDeltaEntrega(), Integer.valueOf(0)), limitacaoData);
		} else {
			dataEntrega.advance(Toolbox.elvis(param.getDeltaEntrega(), Integer.valueOf(0)));
			postergarData(pedido, dataEntrega, utilizaDiasUteisDataEntrega, verificaFeriadoDataEntrega);
		}
		return Pair.getPair(dataEntrega, dataFaturamento);
	}
	
	/**
	 * With the order's delivery date fixed, billing is derived by going back DeltaEntrega days. In
	 * working-day mode these are working days, never going back past today; otherwise they are
	 * calendar days, then the date steps back past weekends and holidays. The delivery date is
	 * copied first so the order is not changed. Returns null when no parameter applies.
	 */
	public static Pair<Date, Date> correJuntoDataEntregaFixa(Pedido pedido) {
		ParametroDataEntrega param = getParametroDataEntrega(pedido);
		if (param == null) {
			return null;
		}
 		Date dataEntrega = new Date(pedido.getDtEntrega());
		Date dataFaturamento;
		if (ConfiguracaoNgc.getInstance().usaApenasDiasUteisCalcLeadTime() && ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega() && ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega()) {
			dataFaturamento = regressarDataUtilCalc(pedido, dataEntrega, Toolbox.elvis(param.getDeltaEntrega(), Integer.valueOf(0)), ConfiguracaoNgc.getInstance().buscarLimitacaoDataFaturamento());
		} else {
			dataEntrega.regress(Toolbox.elvis(param.getDeltaEntrega(), Integer.valueOf(0)));
			dataFaturamento = atrasarData(pedido, dataEntrega, ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega(), ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega());
		}
		return Pair.getPair(pedido.getDtEntrega(), dataFaturamento);
	}
	
	/**
	 * Forward counterpart: billing is fixed and delivery is billing plus DeltaEntrega. Returns
	 * null without a parameter or without a billing date. In calendar mode the copy is advanced
	 * and postponed in place, and it becomes the delivery date.
	 */
	public static Pair<Date, Date> correJuntoDataFaturamentoFixa(Pedido pedido) {
		ParametroDataEntrega param = getParametroDataEntrega(pedido);
		if (param == null || pedido.getDtFaturamento() == null) {
			return null;
		}
		Date dataFaturamento = new Date(pedido.getDtFaturamento());
		Date dataEntrega;
		if (ConfiguracaoNgc.getInstance().usaApenasDiasUteisCalcLeadTime() && ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega() && ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega()) {
			dataEntrega = avancarDataUtilCalc(pedido, dataFaturamento, Toolbox.elvis(param.getDeltaEntrega(), Integer.valueOf(0)), ConfiguracaoNgc.getInstance().buscarLimitacaoDataEntrega());
		} else {
			dataFaturamento.advance(Toolbox.elvis(param.getDeltaEntrega(), Integer.valueOf(0)));
			dataEntrega = postergarData(pedido, dataFaturamento, ConfiguracaoNgc.getInstance().utilizaDiasUteisDataEntrega(), ConfiguracaoNgc.getInstance().verificaFeriadoDataEntrega());
		}
		return Pair.getPair(dataEntrega, pedido.getDtFaturamento());
	}
	
	/**
	 * Leaves the order's dates as they are; verificaDatasDoPedido uses it to validate the dates as
	 * entered.
	 */
	public static Pair<Date, Date> correJuntoNoop(Pedido pedido, ParametroDataEntrega param) {
		return Pair.getPair(pedido.getDtEntrega(), pedido.getDtFaturamento());
	}
	
	/**
	 * Raises the dates that are set to the minimum pair from correJuntoMinimo. With only billing
	 * set, billing alone is raised; with only delivery set, delivery alone is raised. With both
	 * set, if either is early, both are replaced together so they keep the lead-time gap. Dates
	 * already past the minimum are kept.
	 */
	public static void modificaPedidoAutorizado(Pedido pedido) {
		ParametroDataEntrega params = 
				getParametroDataEntrega(pedido);
		Pair<Date, Date> minDates = 
				correJuntoMinimo(pedido, params);
		Date minEntrega = minDates.getKey();
		Date minData = minDates.getValue();
		
		if (pedido.getDtEntrega() == null) {
			if (pedido.getDtFaturamento().isBefore(minData)) {
				pedido.setDtFaturamento(minData);
			}
		} else if (pedido.getDtFaturamento() == null) {
			if (pedido.getDtEntrega().isBefore(minEntrega)) {
				pedido.setDtEntrega(minEntrega);
			}
		} else if (pedido.getDtEntrega().isBefore(minEntrega)
				|| pedido.getDtFaturamento().isBefore(minData)) {
			pedido.setDtEntrega(minEntrega);
			pedido.setDtFaturamento(minData);
		}
	}
	
	/**
	 * Advances data in place by qtDiasUteis days that are both allowed weekdays for limitData and
	 * not holidays, then returns a copy. The starting day itself is never counted. Holidays match
	 * on month and day only.
	 */
	private static Date avancarDataUtilCalc(Pedido pedido, Date data, int qtDiasUteis, LimitacaoData limitData) {
		// busca feriados com folga alem dos dias uteis pedidos; amplia a busca se a data passar do limite
		int margemSeguranca = 10 + (qtDiasUteis / 7);
		int qtdDiasBuscaFeriado = qtDiasUteis + margemSeguranca;
		Date maximo = data.copy();
		maximo.advance(qtdDiasBuscaFeriado);
		ArrayList<Date> feriados = PedidoNgc.getInstance().obterFeriados(pedido, maximo);
		Predicate<Date> diaUtil = d -> limitData
											.isDiaValido(DiaSemana.getDiaSemana(DateTimeAbstract.diaSemana(d) + 1));
		// When counting runs past maximo, the window is extended by 10 days and those holidays are
		// appended. data here is the date being advanced, which the lambda reads as it changes.
		Predicate<Date> naoEhFeriado = dt -> {
			if (data.isAfter(maximo)) {
				Date inicio = maximo.copy();
				maximo.advance(10);
				feriados.addAll(PedidoNgc.getInstance().obterFeriados(pedido, inicio, maximo));
			}
			return new Stream<>(feriados).noneMatch(
					f -> f.getMonth() == dt.getMonth() && f.getDay() == dt.getDay()
			);
		};
		int dia = 0;
		// Each step moves one calendar day, and only days that pass both tests count. Example:
		// starting on a Friday, with 1 working day and weekends invalid, Saturday and Sunday are
		// skipped and Monday is returned.
		while (dia < qtDiasUteis) {
			data.advance(1);
			if (diaUtil.test(data) && naoEhFeriado.test(data)) {
				dia++;
			}
		}
			
		return data.copy();
	}

	/**
	 * Backward counterpart used for billing dates. It steps data back one day at a time, counting
	 * allowed non-holiday days, until qtDiasUteis are counted or data reaches today. Holidays come
	 * from one lookup bounded by the starting date and match on month and day.
	 */
	private static Date regressarDataUtilCalc(
			Pedido pedido,
			Date data,
			int qtDiasUteis,
			LimitacaoData limitData) {
		ArrayList<Date> feriados = PedidoNgc.getInstance().obterFeriados(pedido, data);
		Predicate<Date> diaUtil = d -> limitData.isDiaValido(DiaSemana.getDiaSemana(Date.diaSemana(d) + 1));
		Predicate<Date> naoEhFeriado = date -> new Stream<>(feriados).noneMatch(f -> f.getMonth() == date.getMonth() && f.getDay() == date.getDay());
		
		int dia = 0;
		Date agora = new Date();
		// nunca regride alem da data atual
		while (dia < qtDiasUteis) {
			data.regress(1);
			if (diaUtil.test(data) && naoEhFeriado.test(data)) {
				dia++;
			}
			// The stop uses equality, so it only ends a walk that passes through today.
			if (data.equals(agora)) {
				break;
			}
		}
			
		return data.copy();
	}
	
	/**
	 * Chooses the one delivery parameter for the order. General, product and family parameters are
	 * filtered by presence in the order and by total bounds, then merged and grouped by which
	 * leads they set. Each group keeps its largest member, and melhorParamDataEntregaAll picks the
	 * final one. Returns null when no candidate has a lead. NrLeadTimeMax and lead fields of the
	 * chosen objects may be changed on the way.
	 */
	public static ParametroDataEntrega getParametroDataEntrega(Pedido pedido) {
		Set<Integer> cdFamiliasItens = new Stream<>(pedido.getItensPedidoComQtd())
				.map(ItemPedido::getProduto)
				.map(Produto::getFamilia)
				.filter(familia -> familia != null)
				.map(FamiliaProduto::getCdFamilia)
				.collect(Collectors.toSet());
		Set<Integer> cdProdutosItens = new Stream<>(pedido.getItensPedidoComQtd())
				.map(ItemPedido::getProduto)
				.map(Produto::getCdProduto)
				.collect(Collectors.toSet());
		final ArrayList<ParametroDataEntrega> datasEntrega =
			PedidoNgc.getInstance().getDatasEntregaPedido(pedido);
		Set<ParametroDataEntrega> params = new HashSet<>();

		// Parameters with neither product nor family apply to every order, without weight or
		// quantity checks.
		List<ParametroDataEntrega> parametrosProdutoGeral =
			new Stream<>(datasEntrega).filter(datasEntregaCad -> datasEntregaCad.getProdutoide() == null)
				.filter(datasEntregaCad -> datasEntregaCad.getFamiliaProduto() == null)
				.collect(Collectors.toList());

		// A product parameter applies when its product is in the order and that product's weight
		// and quantity totals fall within the parameter's bounds.
		List<ParametroDataEntrega> parametrosProduto =
				new Stream<>(datasEntrega).filter(datasEntregaCad -> datasEntregaCad.getProdutoide() != null)
					.filter(datasEntregaCad -> cdProdutosItens.contains(datasEntregaCad.getProdutoide().getCdProduto()))
					.filter(datasEntregaCad -> verificaPesoItensProduto(pedido, datasEntregaCad, datasEntregaCad.getProdutoide()))
					.filter(datasEntregaCad -> verificaQuantidadeItensProduto(pedido, datasEntregaCad, datasEntregaCad.getProdutoide()))
				.collect(Collectors.toList());

		// Products that got their own parameter are left out of the family totals below, so their
		// items are not counted under both.
		Set<Integer> cdParametrosProduto = new Stream<>(parametrosProduto)
			.map(ParametroDataEntrega::getProdutoide)
			.map(Produtoide::getCdProduto)
			.collect(Collectors.toSet());
		
		// A family parameter is matched by the items' direct family code, then checked against
		// totals of that family and its child families as loaded from FamiliaProdutoNgc.
		List<ParametroDataEntrega> parametrosGeral =
				new Stream<>(datasEntrega).filter(datasEntregaCad -> datasEntregaCad.getFamiliaProduto() != null)
					.filter(datasEntregaCad -> cdFamiliasItens.contains(datasEntregaCad.getFamiliaProduto().getCdFamilia()))
					.filter(datasEntregaCad -> verificaPesoItensFamilia(pedido, datasEntregaCad, FamiliaProdutoNgc.getInstance().getFamilia(datasEntregaCad.getFamiliaProduto().getCdFamilia()), cdParametrosProduto))
					.filter(datasEntregaCad -> verificaQuantidadeItensFamilia(pedido, datasEntregaCad, FamiliaProdutoNgc.getInstance().getFamilia(datasEntregaCad.getFamiliaProduto().getCdFamilia()), cdParametrosProduto))
				.collect(Collectors.toList());

		// A set, so a parameter appearing in more than one list is kept once, as decided by its
		// equals and hashCode.
		params.addAll(parametrosGeral);
		params.addAll(parametrosProduto);
		params.addAll(parametrosProdutoGeral);

		// Parameters without ValidadeEntrega get NrLeadTimeMax 0 for the comparisons below. Their
		// ids are kept so melhorParamDataEntregaAll can set it back to null on the winner.
		Set<Integer> idParametrosSemValidade = new Stream<>(params).filter(datasEntregaCad -> datasEntregaCad.getValidadeEntrega() == null)
			.map(datasEntregaCad -> datasEntregaCad.getCdParametroDtEntrega())
			.collect(Collectors.toSet());
		
		new Stream<>(params).forEach(data -> {
			if (data.getValidadeEntrega() == null) {
				data.setNrLeadTimeMax(0);
			}
		});
		
		// Split by which leads are set: delivery lead only, billing lead only, or both; parameters
		// with neither lead are dropped. Each group keeps its maximum under its own comparator, so
		// the largest lead values win.
		List<ParametroDataEntrega> datas01 = new Stream<>(params)
				.filter(data -> data.getMinFaturamento() == null && data.getDeltaEntrega() != null)
			.collect(Collectors.toList());
		
		List<ParametroDataEntrega> datas02 = new Stream<>(params)
				.filter(data -> data.getDeltaEntrega() == null && data.getMinFaturamento() != null)
			.collect(Collectors.toList());
		
		List<ParametroDataEntrega> datas03 = new Stream<>(params)
				.filter(data -> data.getDeltaEntrega() != null && data.getMinFaturamento() != null)
			.collect(Collectors.toList());
		
		ParametroDataEntrega data01 = 
			melhorParamDataEntrega(
				datas01, 
				ComparatorBuilder.start(ParametroDataEntrega::getValidadeEntrega)
					.adicionaDesempate(ParametroDataEntrega::getDeltaEntrega)
			);
		
		ParametroDataEntrega data02 = 
				melhorParamDataEntrega(
					datas02, 
					ComparatorBuilder.start(ParametroDataEntrega::getMinFaturamento)
						.adicionaDesempate(ParametroDataEntrega::getValidadeEntrega)
				);
		
		ParametroDataEntrega data03 = 
				melhorParamDataEntrega(
					datas03, 
					ComparatorBuilder.start(ParametroDataEntrega::getMinFaturamento)
						.adicionaDesempate(ParametroDataEntrega::getValidadeEntrega)
						.adicionaDesempate(ParametroDataEntrega::getDeltaEntrega)
				);
		
		return melhorParamDataEntregaAll(data01, data02, data03, idParametrosSemValidade);
	}
	
	/**
	 * Largest element under the comparator, or null for an empty list.
	 */
	private static ParametroDataEntrega melhorParamDataEntrega(List<ParametroDataEntrega> params, ComparatorBuilder<ParametroDataEntrega> compara) {
		if (!params.isEmpty()) {
			return new Stream<>(params)
				.max(compara.build())
				.get();
		}
		return null;
	}
	
	/**
	 * The candidate that has both leads competes with either the merge of the two single-lead
	 * winners, when both exist, or whichever single-lead winner exists. Each key is compared with
	 * nullFirst ordering.
	 */
	private static ParametroDataEntrega melhorParamDataEntregaAll(ParametroDataEntrega data01, ParametroDataEntrega data02, ParametroDataEntrega data03, Set<Integer> idParametrosSemValidade) {
		List<ParametroDataEntrega> params = new ArrayList<>();
		
		if (data03 != null) {
			params.add(data03);
		}
		if (data01 != null && data02 != null) {
			params.add(mergeParamsDataEntrega(data01, data02));
		} else if (data01 == null && data02 != null) {
			params.add(data02);
		} else if (data01 != null) {
			params.add(data01);
		}
		ParametroDataEntrega data = melhorParamDataEntrega(params, 
				ComparatorBuilder.start(ParametroDataEntrega::getMinFaturamento, ComparatorUtils.nullFirst())
					.adicionaDesempate(ParametroDataEntrega::getValidadeEntrega, ComparatorUtils.nullFirst())
					.adicionaDesempate(ParametroDataEntrega::getDeltaEntrega, ComparatorUtils.nullFirst())
			);
		
		// Restores the missing maximum lead on a winner that had no ValidadeEntrega.
		if (data != null && idParametrosSemValidade.contains(data.getCdParametroDtEntrega())) {
			data.setNrLeadTimeMax(null);
		}
		return data;
	}
	
	/**
	 * data02 takes data01's NrLeadTimeMin and data01 takes data02's NrLeadTimeFaturamento,
	 * changing both objects in place; then the larger of the two is returned.
	 */
	private static ParametroDataEntrega mergeParamsDataEntrega(ParametroDataEntrega data01, ParametroDataEntrega data02) {
		data02.setNrLeadTimeMin(data01.getNrLeadTimeMin());
		data01.setNrLeadTimeFaturamento(data02.getNrLeadTimeFaturamento());
			
		return melhorParamDataEntrega(Stream.of(data02, data01).collect(Collectors.toList()),
				ComparatorBuilder.start(ParametroDataEntrega::getMinFaturamento)
					.adicionaDesempate(ParametroDataEntrega::getValidadeEntrega)
					.adicionaDesempate(ParametroDataEntrega::getDeltaEntrega)
			);
	}
	
	/**
	 * Hands the order to PedidoNgc to store its date changes.
	 */
	public static void persistePedidoAutorizado(Pedido pedido) {
		PedidoNgc.getInstance().atualizarPedidoDataEntrega(pedido);
	}
	
	/**
	 * Strictly after, so a date equal to the reference is not flagged; a null on either side is
	 * never flagged.
	 */
	private static boolean hasPrecedenciaDatas(Date dataAtual, Date data) {
		return dataAtual != null && data != null && dataAtual.isAfter(data);
	}

	/**
	 * Wraps each message in an Explode, keeping the order of the messages.
	 */
	private static List<Explode> retornaExplodes(List<String> mensagens) {
		return new Stream<>(mensagens).map(Explode::new).collect(Collectors.toList());
	}

	/**
	 * Wraps each message as an Inform through Dados2PrometheusUtils, with its other two arguments
	 * null.
	 */
	private static List<Inform> retornaInforms(List<String> mensagens) {
		return new Stream<>(mensagens)
			.map(txt -> new Dados2PrometheusUtils(txt, null, null).toInform())
			.collect(Collectors.toList());
	}
}
