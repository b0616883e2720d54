/*
 * Copies global configuration settings onto every order item before calculation. Each setting is
 * read once from ConfiguracaoNgc and then applied to all items in one pass: freight as discount,
 * freight abatement, negative commission, fixed-value scaling, decimal places, freight range by
 * weight, funds calculation base, foreign currency and freight range base. When hierarchy discount
 * applies to every price range, each item's discount mapping is also replaced by one that holds
 * the hierarchy discount at the automatic-relative stage. The editing check decides whether a step
 * that needs an existing order code may run.
 */
package br.com.solbeno.geosales.Nucleo.business.item.yielders;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.MapeamentoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.BaseCalculoFaixaValorFrete;
import br.com.solbeno.geosales.Nucleo.enumeration.MomentoDesconto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfiguracaoItemYielder {

	public static boolean imAlive(List<ItemPedido> pedidos) {
		return true;
	}

	/**
	 * True only for a non-empty list whose order already has a palm order code; an empty list is
	 * rejected before get(0) can throw.
	 */
	public static boolean imAliveEdicao(List<ItemPedido> pedidos) {
		return !pedidos.isEmpty() && pedidos.get(0).getPedido().getCdPedidoPalm() != null;
	}

	public static void adicionaConfiguracao(List<ItemPedido> pedidos) {
		// All settings are read before the loop so every item gets identical values from a single
		// read.
		final boolean hasDescontoHieraquiaParaTodaFaixaPreco = ConfiguracaoNgc
				.getInstance()
				.hasDescontoHieraquiaParaTodaFaixaPreco();
		final boolean freteComoDesconto = ConfiguracaoNgc.getInstance()
				.freteComoDesconto();
		final boolean utilizaAbatimentoValorFrete = ConfiguracaoNgc.getInstance()
				.utilizaAbatimentoValorFrete();
		final boolean utilizaComissaoNegativa = ConfiguracaoNgc.getInstance()
				.utilizaComissaoNegativa();
		final boolean escalonamentoValorFixo = ConfiguracaoNgc.getInstance()
				.escalonamentoValorFixo();
		final int casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisCalculo();
		final boolean faixaFretePesoPedido = ConfiguracaoNgc.getInstance().getFaixaFretePesoPedido();
		final String idBaseCalculoVerbas = ConfiguracaoNgc.getInstance().getIdBaseCalculoVerbas();
		final boolean utilizaMoedaEstrangeira = ConfiguracaoNgc.getInstance().getUtilizaMoedaEstrangeira();
		final BaseCalculoFaixaValorFrete baseCalculoFaixaValorFrete = ConfiguracaoNgc.getInstance().getBaseCalculoFaixaValorFrete();

		// Built once and shared as the source for every item's new mapping.
		Map<TipoDesconto, MomentoDesconto> defaultDescontos = new HashMap<>();
		if (hasDescontoHieraquiaParaTodaFaixaPreco) {
			defaultDescontos.put(TipoDesconto.HIERARQUIA_DESCONTO, MomentoDesconto.RELATIVOS_AUTOMATICOS);
		}

		new Stream<>(pedidos).forEach(ip -> {
			// With the setting off, each item keeps its existing discount mapping.
			if (hasDescontoHieraquiaParaTodaFaixaPreco) {
				ip.setDescontos(new MapeamentoDesconto(defaultDescontos));
			}
			ip.configuraFreteComoDesconto(freteComoDesconto);
			ip.configuracaoValorFrete(utilizaAbatimentoValorFrete);
			ip.configuraComissaoNegativa(utilizaComissaoNegativa);
			ip.setEscalonamentoValorFixo(escalonamentoValorFixo);
			ip.setScale(casasDecimais);
			ip.setFaixaFretePesoPedido(faixaFretePesoPedido);
			ip.carregarIdBaseCalculoVerbas(idBaseCalculoVerbas);
			ip.setUtilizaMoedaEstrangeira(utilizaMoedaEstrangeira);
			ip.configuracaoBaseCalculoFaixaValorFrete(baseCalculoFaixaValorFrete);
		});
	}
}
