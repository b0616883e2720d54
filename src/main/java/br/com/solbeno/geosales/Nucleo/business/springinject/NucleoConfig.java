/*
 * Registers the core sales services and the named step chains that build, edit, validate and save
 * orders in a Spring container. Each service bean hands Spring whatever that class's static
 * getInstance() returns. The Pipeline beans chain modifiers over an order, its item list or a
 * pre-item pair, and each modifier is paired with a guard method. The ValidationCycle beans add
 * validators, modifiers and persisters through CycleBuilder. Four cycles take the consumer named
 * "runInTransaction" and pass it to setRunInTransaction; the change, copy and split cycles are
 * generated without one. Callers pick a chain by the name given in its @Bean annotation.
 */
package br.com.solbeno.geosales.Nucleo.business.springinject;

import br.com.solbeno.geosales.Nucleo.business.CampoContextoNgc;
import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.DescontoNgc;
import br.com.solbeno.geosales.Nucleo.business.EstoqueNgc;
import br.com.solbeno.geosales.Nucleo.business.FamiliaProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.FornecedorNgc;
import br.com.solbeno.geosales.Nucleo.business.FreteNgc;
import br.com.solbeno.geosales.Nucleo.business.ItemPedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoMapNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.PerfilNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.business.TipoPedidoPendenteNgc;
import br.com.solbeno.geosales.Nucleo.business.UnidadeBaseNgc;
import br.com.solbeno.geosales.Nucleo.business.VerbaContratualNgc;
import br.com.solbeno.geosales.Nucleo.business.VerbaFinanceiraNgc;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.AgrupamentoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.BonificacaoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.CampanhaItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.CaracteristicaValorItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.ComissaoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.ComposicaoPrecoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.ConfiguracaoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.CustoProdutoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoAplicadoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoClassificacaoClienteItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoCondPgtoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoFinanceiroItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoFreteItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoHierarquiaItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoMonetarioEscalonadoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoNegociadoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoPaiItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoPeriodoLogisticoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.DescontoPossibilidadeDescontoPadraoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.EstoqueItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.PrecoMaximoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.QuantidadeItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.TributacaoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.UnidadeBaseYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.ValorBrutoItemYielder;
import br.com.solbeno.geosales.Nucleo.business.item.yielders.VerbaContratualItemYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.CampanhaPedidoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.DescontoClassificacaoClientePedidoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.DescontoMonetarioEscalonadoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.DescontoPeriodoLogisticoPedidoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.DescontosPedidoEvoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.DescontosPedidoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.EdicaoPedidoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.InformacoesEnderecoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.InformacoesPadraoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.InformacoesPagamentoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.IniciaItensPedidoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.SemaforoCondicaoPagamentoYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.TipoMoedaYielder;
import br.com.solbeno.geosales.Nucleo.business.pedido.yielders.VerbaContratualYielder;
import br.com.solbeno.geosales.Nucleo.business.where.WhereIAmNgc;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoFracionadoDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.geosales.Nucleo.prometheus.BloqueioTitulosPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.BonificacaoDiluidaItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.BonificacaoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.CadastroVencidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.CampanhaItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.CampanhaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ClienteBloqueadoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ComissaoPorRentabilidadePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.CondicaoDesvinculadaAoMeio;
import br.com.solbeno.geosales.Nucleo.prometheus.CondicaoPgtoNaoPadraoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ContagemPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.CotaProdutoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.CustoProdutoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DataEntregaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DataVencimentoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DescontoClassificacaoClienteItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DescontoMaiorUltimaVendaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DescontoMonetarioEscalonadoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DescontoNegociadoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.DesvioPrecoTotalMaiorPermitidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.EstoquePendentePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.InfObrigatoriaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.InformacoesVetadas;
import br.com.solbeno.geosales.Nucleo.prometheus.ItemForaFaixaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ItemQuantidadeBasePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ItemQuantidadePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ItemTipoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.LimiteCreditoClientePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.MotivoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.MovimentaEstoqueItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.OrganizacaoVendaPadraoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PedidoFracionadoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PedidoPendenteLeadTimePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PedidoProspectPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PeriodoLogisticoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PesoMinimoItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PesoMinimoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.PrazoMedioMaximoItuto;
import br.com.solbeno.geosales.Nucleo.prometheus.PrioridadePedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.QuantidadeMinimaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.QuilometragemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.RentabilidadePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.SaldoPedidoFracionadoItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.SalvarPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.SemItensPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.SemaforoCondPgtoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.TipoMovimentoDeixaPedidoPendentePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.TramitacaoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.TrocaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.UnidadeBasePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValidaDemandaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValidaItemCaracteristicaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValidaTipoItemPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValorFreteItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValorItemValidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValorMinimoPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.ValorSupraLimiteItemPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.VendaFuturaPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.VerificaCaracteresPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.VinculoGrupoMeioPagamentoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.VinculoTipoFreteTransportadora;
import br.com.solbeno.geosales.Nucleo.prometheus.VinculoTipoFreteTransportadoraAuxiliar;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.AlteracaoValorPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.CampanhaMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.CondPgtoMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.DataMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.EnderecoMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.FreteTransportadoraMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.FreteVerbaFinMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.apc.MeioPgtoMudancaPedidoPrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.contacorrente.ContaCorrentePedidoYielder;
import br.com.solbeno.geosales.Nucleo.prometheus.contacorrente.ValidacaoContaCorrentePrometheus;
import br.com.solbeno.geosales.Nucleo.prometheus.prospect.ValidacaoCamposProspect;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.geosales.Nucleo.zerador.ZeradorDescontoNegociado;
import br.com.solbeno.geosales.Nucleo.zerador.ZeradorVrFrete;
import br.com.solbeno.prometheus.lifecycle.CycleBuilder;
import br.com.solbeno.prometheus.lifecycle.Pipeline;
import br.com.solbeno.prometheus.lifecycle.ValidationCycle;
import br.com.solbeno.prometheus.lifecycle.testresult.TestAndConsume;
import br.com.solbeno.prometheus.lifecycle.testresult.TransformTestAndConsume;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.indirection.BooleanIndirection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class NucleoConfig {

	@Bean
	public CampoContextoNgc getCampoContextoNgc() {

		return CampoContextoNgc.getInstance();

	}

	@Bean
	public ConfiguracaoNgc getConfiguracaoNgc() {

		return ConfiguracaoNgc.getInstance();

	}

	@Bean
	public ClienteNgc getClienteNgc() {

		return ClienteNgc.getInstance();

	}

	@Bean
	public FamiliaProdutoNgc getFamiliaProdutoNgc() {

		return FamiliaProdutoNgc.getInstance();

	}

	@Bean
	public FreteNgc getFreteNgc() {

		return FreteNgc.getInstance();

	}

	@Bean
	public WhereIAmNgc getWhereIAmNgc() {

		return WhereIAmNgc.getInstance();

	}

	@Bean
	public PedidoNgc getPedidoNgc() {

		return PedidoNgc.getInstance();

	}

	@Bean
	public PedidoMapNgc getPedidoMapNgc() {

		return PedidoMapNgc.getInstance();

	}

	@Bean
	public ItemPedidoNgc getItemPedidoNgc() {

		return ItemPedidoNgc.getInstance();

	}

	@Bean
	public ProdutoNgc getProdutoNgc() {

		return ProdutoNgc.getInstance();

	}

	@Bean
	public TipoPedidoPendenteNgc getTipoPedidoPendenteNgc() {
		return TipoPedidoPendenteNgc.getInstance();
	}

	@Bean
	public UnidadeBaseNgc getUnidadeBaseNgc() {
		return UnidadeBaseNgc.getInstance();
	}

	@Bean
	public VerbaContratualNgc getVerbaContratualNgc() {
		return VerbaContratualNgc.getInstance();
	}

	@Bean
	public EstoqueNgc getEstoqueNgc() {
		return EstoqueNgc.getInstance();
	}

	@Bean
	public DescontoNgc getDescontoNgc() {
		return DescontoNgc.getInstance();
	}

	@Bean
	public VerbaFinanceiraNgc getVerbaFinanceiraNgc() {
		return VerbaFinanceiraNgc.getInstance();
	}

	@Bean
	public FornecedorNgc getFornecedorNgc() {
		return FornecedorNgc.getInstance();
	}

	@Bean
	public PerfilNgc getPerfilNgc() {
		return PerfilNgc.getInstance();
	}

	/**
	 * Bean "itemZerador" is a two-step pipeline over a list of order items. ZeradorVrFrete is
	 * registered before ZeradorDescontoNegociado, and each is paired with its own class's imAlive
	 * guard, so the two can be switched independently.
	 */
	@Bean(name = "itemZerador")
	public Pipeline<List<ItemPedido>> getItemZerador() {
		// The builder is typed on List<ItemPedido>, so each step receives the whole list rather
		// than a single item. Any method reference added here is checked by the compiler against
		// that list type.
		return new Pipeline.PipelineBuilder<List<ItemPedido>>()
				.addModifier(ZeradorVrFrete::imAlive, ZeradorVrFrete::zeradorItens)
				.addModifier(ZeradorDescontoNegociado::imAlive, ZeradorDescontoNegociado::zeradorItens)
				.build();
	}

	/**
	 * Bean "preItensYielders" runs on a Pair holding the order and its PreItemCommand list, so
	 * each step gets both objects together. The chain registers quantity first, then gross unit
	 * value, then base unit.
	 */
	@Bean(name = "preItensYielders")
	public Pipeline<Pair<Pedido,List<PreItemCommand>>> getCicloPreItem() {
		// The base unit step is guarded by UnidadeBaseYielder::imAlivePreItem, not by the imAlive
		// used for the same class in itemYielders. Changing the pre-item guard therefore leaves
		// the item pipeline untouched.
		return new Pipeline.PipelineBuilder<Pair<Pedido,List<PreItemCommand>>>()
				.addModifier(
						QuantidadeItemYielder::imAlive,
						QuantidadeItemYielder::adicionaPreItemComQuantidade
						)
				.addModifier(
						ValorBrutoItemYielder::imAlive,
						ValorBrutoItemYielder::adicionaPreItemComVrBrutoUnitario
						)
				.addModifier(UnidadeBaseYielder::imAlivePreItem,
						UnidadeBaseYielder::adicionaPreItemComUnidadeBase)
				.build();
	}

	/**
	 * Bean "itemYielders" is the 23-step item chain; its counterpart is itemEdicaoYielders.
	 * ConfiguracaoItemYielder is registered first. ComposicaoPrecoItemYielder comes only after
	 * every discount step, TributacaoItemYielder and VerbaContratualItemYielder, and is followed
	 * by UnidadeBase, Bonificacao, Campanha and CaracteristicaValor. The chain records steps
	 * exactly in the order written, so place any new step with that sequence in mind.
	 */
	@Bean(name = "itemYielders")
	public Pipeline<List<ItemPedido>> getItemYielders() {
		// DescontoClassificacaoClienteItemYielder appears twice under the same imAlive guard, once
		// with adicionaDescontoClassificacaoCliente and once with
		// adicionaDescontoClassificacaoClienteNoItem, so that one guard turns both on or off
		// together. The last step calls adicionarCaracteristicasValorDefault, whereas the edit
		// chain calls adicionarCaracteristicasValor.
		return new Pipeline.PipelineBuilder<List<ItemPedido>>()
				.addModifier(ConfiguracaoItemYielder::imAlive, ConfiguracaoItemYielder::adicionaConfiguracao)
				.addModifier(DescontoMonetarioEscalonadoItemYielder::imAlive, DescontoMonetarioEscalonadoItemYielder::adicionaDescontoMonetarioEscalonado)
				.addModifier(ComissaoItemYielder::imAlive , ComissaoItemYielder::adicionaComissao)
				.addModifier(CustoProdutoItemYielder::imAlive, CustoProdutoItemYielder::adicionaCustoProdutoItem)
				.addModifier(DescontoCondPgtoItemYielder::imAlive, DescontoCondPgtoItemYielder::adicionaDescontoCondPgto)
				.addModifier(DescontoFinanceiroItemYielder::imAlive, DescontoFinanceiroItemYielder::adicionaDescontoFinanceiro)
				.addModifier(DescontoClassificacaoClienteItemYielder::imAlive, DescontoClassificacaoClienteItemYielder::adicionaDescontoClassificacaoCliente)
				.addModifier(DescontoClassificacaoClienteItemYielder::imAlive, DescontoClassificacaoClienteItemYielder::adicionaDescontoClassificacaoClienteNoItem)
				.addModifier(DescontoFreteItemYielder::imAlive, DescontoFreteItemYielder::adicionaDescontoFrete)
				.addModifier(DescontoHierarquiaItemYielder::imAlive, DescontoHierarquiaItemYielder::adicionaDescontoHierarquia)
				.addModifier(DescontoNegociadoItemYielder::imAlive, DescontoNegociadoItemYielder::adicionaDescontoNegociado)
				.addModifier(DescontoPaiItemYielder::imAlive, DescontoPaiItemYielder::adicionaDescontoPai)
				.addModifier(DescontoPeriodoLogisticoItemYielder::imAlive, DescontoPeriodoLogisticoItemYielder::adicionaDescontoPeriodoLogistico)
				.addModifier(EstoqueItemYielder::imAlive, EstoqueItemYielder::adicionarQtdEstoque)
				.addModifier(DescontoPossibilidadeDescontoPadraoItemYielder::imAlive, DescontoPossibilidadeDescontoPadraoItemYielder::adicionaDescontoPossibilidadeDescontoPadrao)
				.addModifier(PrecoMaximoItemYielder::imAlive, PrecoMaximoItemYielder::adicionaPrecoMaximo)
				.addModifier(TributacaoItemYielder::imAlive, TributacaoItemYielder::adicionaTributacao)
				.addModifier(VerbaContratualItemYielder::imAlive, VerbaContratualItemYielder::adicionaVerbaContratualAoItem)
				.addModifier(ComposicaoPrecoItemYielder::imAlive, ComposicaoPrecoItemYielder::adicionaComposicaoPreco)
				.addModifier(UnidadeBaseYielder::imAlive, UnidadeBaseYielder::adicionaUnidadeBase)
				.addModifier(BonificacaoItemYielder::imAlive, BonificacaoItemYielder::adicionaDescontoTributacaoItem)
				.addModifier(CampanhaItemYielder::imAlive, CampanhaItemYielder::adicionaQuantidadeDescontoItem)
				.addModifier(CaracteristicaValorItemYielder::imAlive, CaracteristicaValorItemYielder::adicionarCaracteristicasValorDefault)
				
				
				.build();
	}
	
	/**
	 * Bean "itemEdicaoYielders" is the 19-step edit variant of itemYielders. It opens with
	 * AgrupamentoItemYielder and with QuantidadeItemYielder under imAliveEdicao, neither of which
	 * appears in itemYielders. ConfiguracaoItemYielder also uses imAliveEdicao here. For
	 * DescontoAplicado, DescontoFinanceiro, Estoque and Tributacao it uses the Edicao actions.
	 */
	@Bean(name = "itemEdicaoYielders")
	public Pipeline<List<ItemPedido>> getItemEdicaoYielders() {
		// Compared with itemYielders, this chain has no DescontoMonetarioEscalonado, Comissao,
		// CustoProduto, DescontoClassificacaoCliente NoItem, DescontoPeriodoLogistico,
		// VerbaContratualItem, UnidadeBase or Campanha step. DescontoFinanceiroItemYielder
		// contributes two steps here, the second under imAliveVerbaContratual. A step added to one
		// item chain is not picked up by the other, so a change meant for both must be made twice.
		return new Pipeline.PipelineBuilder<List<ItemPedido>>()
				.addModifier(AgrupamentoItemYielder::imAlive, AgrupamentoItemYielder::adicionaAgrupamentoItem)
				.addModifier(QuantidadeItemYielder::imAliveEdicao, QuantidadeItemYielder::adicionaQuantidadeItem)				
				.addModifier(ConfiguracaoItemYielder::imAliveEdicao, ConfiguracaoItemYielder::adicionaConfiguracao)
				.addModifier(DescontoCondPgtoItemYielder::imAlive, DescontoCondPgtoItemYielder::adicionaDescontoCondPgto)
				.addModifier(DescontoAplicadoItemYielder::imAlive, DescontoAplicadoItemYielder::adicionaDescontoAplicadoEdicao)
				.addModifier(DescontoFinanceiroItemYielder::imAlive, DescontoFinanceiroItemYielder::adicionaDescontoFinanceiroEdicao)
				.addModifier(DescontoFinanceiroItemYielder::imAliveVerbaContratual, DescontoFinanceiroItemYielder::adicionaVerbaContratualDescontoFinanceiroEdicao)
				.addModifier(DescontoClassificacaoClienteItemYielder::imAlive, DescontoClassificacaoClienteItemYielder::adicionaDescontoClassificacaoCliente)
				.addModifier(DescontoFreteItemYielder::imAlive, DescontoFreteItemYielder::adicionaDescontoFrete)
				.addModifier(DescontoHierarquiaItemYielder::imAlive, DescontoHierarquiaItemYielder::adicionaDescontoHierarquia)
				.addModifier(DescontoNegociadoItemYielder::imAlive, DescontoNegociadoItemYielder::adicionaDescontoNegociado)
				.addModifier(DescontoPaiItemYielder::imAlive, DescontoPaiItemYielder::adicionaDescontoPai)
				.addModifier(EstoqueItemYielder::imAlive, EstoqueItemYielder::adicionarQtdEstoqueEdicao)
				.addModifier(DescontoPossibilidadeDescontoPadraoItemYielder::imAlive, DescontoPossibilidadeDescontoPadraoItemYielder::adicionaDescontoPossibilidadeDescontoPadrao)
				.addModifier(PrecoMaximoItemYielder::imAlive, PrecoMaximoItemYielder::adicionaPrecoMaximo)
				.addModifier(TributacaoItemYielder::imAlive, TributacaoItemYielder::adicionaTributacaoEdicao)
				.addModifier(ComposicaoPrecoItemYielder::imAlive, ComposicaoPrecoItemYielder::adicionaComposicaoPreco)
				.addModifier(BonificacaoItemYielder::imAlive, BonificacaoItemYielder::adicionaDescontoTributacaoItem)				
				.addModifier(CaracteristicaValorItemYielder::imAlive, CaracteristicaValorItemYielder::adicionarCaracteristicasValor)
				
				
				
				.build();
	}

	/**
	 * Bean "pedidoYielders" is the order-level chain. Standard information comes first, then
	 * payment (primary, then secondary) and delivery information. Next come VerbaContratual, the
	 * payment-condition semaphores, currency types and the order discount steps. Only after all of
	 * these are registered does IniciaItensPedidoYielder add the items and
	 * InformacoesEnderecoYielder add the billing address.
	 */
	@Bean(name = "pedidoYielders")
	public Pipeline<Pedido> getPedidoYielders() {
		// The two delivery steps share InformacoesPadraoYielder::imAliveInformacoesEntrega, so the
		// main and auxiliary delivery data are added together or not at all. The last step is
		// guarded by CycleBuilder.always() rather than by a guard of its own class, so
		// ContaCorrentePedidoYielder::adicionaContasCorrentes is not switched off by any setting
		// of that class.
		return new Pipeline.PipelineBuilder<Pedido>()
				.addModifier(InformacoesPadraoYielder::imAlive, InformacoesPadraoYielder::adicionaInformacoesPadrao)
				.addModifier(InformacoesPagamentoYielder::imAlive, InformacoesPagamentoYielder::adicionaInformacoesPgtos)
				.addModifier(InformacoesPagamentoYielder::imAlivePgtoSecundario,
						InformacoesPagamentoYielder::adicionaInformacoesPgtosSecundarios)
				.addModifier(InformacoesPadraoYielder::imAliveInformacoesEntrega,
						InformacoesPadraoYielder::adicionaInformacoesEntrega)
				.addModifier(InformacoesPadraoYielder::imAliveInformacoesEntrega,
						InformacoesPadraoYielder::adicionaInformacoesEntregaAuxiliar)
				.addModifier(VerbaContratualYielder::imAlive, VerbaContratualYielder::adicionaVerbaContratual)
				.addModifier(SemaforoCondicaoPagamentoYielder::imAlive,
						SemaforoCondicaoPagamentoYielder::adicionaSemaforosCondicaoPagamento)
				.addModifier(TipoMoedaYielder::imAlive, TipoMoedaYielder::adicionaTiposMoeda)
				.addModifier(DescontoClassificacaoClientePedidoYielder::imAlive,
						DescontoClassificacaoClientePedidoYielder::adicionaDescontoClassificacaoCliente)
				.addModifier(DescontoMonetarioEscalonadoYielder::imAlive,
						DescontoMonetarioEscalonadoYielder::adicionaPossivelDescontoMonetario)
				.addModifier(DescontoPeriodoLogisticoPedidoYielder::imAlive,
						DescontoPeriodoLogisticoPedidoYielder::adicionaDescontoLogistico)
				.addModifier(DescontosPedidoYielder::imAlive, DescontosPedidoYielder::adicionaDescontosEdicao)
				.addModifier(DescontosPedidoEvoYielder::imAlive, DescontosPedidoEvoYielder::adicionaDescontosEvoEdicao)
				.addModifier(IniciaItensPedidoYielder::imAlive, IniciaItensPedidoYielder::adicionaItens)
				.addModifier(InformacoesEnderecoYielder::imAliveInformacoesEndereco,
						InformacoesEnderecoYielder::adicionaInformacoesEnderecoCobranca)
				.addModifier(CycleBuilder.<Pedido>always(), ContaCorrentePedidoYielder::adicionaContasCorrentes)
				.build();
	}

	/**
	 * Bean "pedidoPreYielders" is a four-step subset of pedidoYielders: currency types, primary
	 * and secondary payment information, and the customer-classification discount.
	 * TipoMoedaYielder is placed first here but after the semaphore step in pedidoYielders. No
	 * step here adds items, delivery data or address data.
	 */
	@Bean(name = "pedidoPreYielders")
	public Pipeline<Pedido> getPedidoPreYielders() {
		return new Pipeline.PipelineBuilder<Pedido>()
				.addModifier(TipoMoedaYielder::imAlive, TipoMoedaYielder::adicionaTiposMoeda)
				.addModifier(InformacoesPagamentoYielder::imAlive, InformacoesPagamentoYielder::adicionaInformacoesPgtos)
				.addModifier(InformacoesPagamentoYielder::imAlivePgtoSecundario,
						InformacoesPagamentoYielder::adicionaInformacoesPgtosSecundarios)
				.addModifier(DescontoClassificacaoClientePedidoYielder::imAlive,
						DescontoClassificacaoClientePedidoYielder::adicionaDescontoClassificacaoCliente)
				.build();
	}

	/**
	 * Bean "pedidoCampanhasYielders" adds campaigns under CampanhaPedidoYielder::imAlive and then
	 * runs campanhasInvalidas under the separate imAliveEdicao guard. Because the guards differ,
	 * campaigns can be added while the invalid-campaign step stays off.
	 */
	@Bean(name = "pedidoCampanhasYielders")
	public Pipeline<Pedido> pedidoCampanhasYielders() {
		return new Pipeline.PipelineBuilder<Pedido>()
				.addModifier(CampanhaPedidoYielder::imAlive, CampanhaPedidoYielder::adicionaCampanhas)
				.addModifier(CampanhaPedidoYielder::imAliveEdicao, CampanhaPedidoYielder::campanhasInvalidas)
				.build();
	}

	/**
	 * Bean "pedidoPosEdicaoYielders" uses CampanhaPedidoYielder::imAliveEdicao as the guard for
	 * all four steps. That includes the two steps whose actions live in CampanhaItemYielder and
	 * IniciaItensPedidoYielder, so this one guard decides whether the whole pass happens. The
	 * registration order is adicionaCampanhasEdicao, adicionaCampanhaNoItemPedido,
	 * campanhasInvalidas, then adicionaItensCampanha.
	 */
	@Bean(name = "pedidoPosEdicaoYielders")
	public Pipeline<Pedido> getPedidoPosEdicaoYielders() {
		return new Pipeline.PipelineBuilder<Pedido>()
				.addModifier(CampanhaPedidoYielder::imAliveEdicao, CampanhaPedidoYielder::adicionaCampanhasEdicao)
				.addModifier(CampanhaPedidoYielder::imAliveEdicao, CampanhaItemYielder::adicionaCampanhaNoItemPedido)
				.addModifier(CampanhaPedidoYielder::imAliveEdicao, CampanhaPedidoYielder::campanhasInvalidas)
				.addModifier(CampanhaPedidoYielder::imAliveEdicao, IniciaItensPedidoYielder::adicionaItensCampanha)
				.build();
	}

	/**
	 * Bean "pedidoEdicaoYielders" differs from pedidoYielders in several ways. Semaphores come
	 * from adicionaSemaforosPorOrgVenda instead of adicionaSemaforosCondicaoPagamento.
	 * RentabilidadePrometheus::calculaRentabilidade runs as a modifier here. EdicaoPedidoYielder
	 * is added after the items. Account movements come from adicionaMovimentosContaCorrente under
	 * imAliveComum instead of the always-guarded adicionaContasCorrentes. There are no standard,
	 * payment, delivery, address or classification-discount steps.
	 */
	@Bean(name = "pedidoEdicaoYielders")
	public Pipeline<Pedido> getPedidoEdicaoYielders() {
		return new Pipeline.PipelineBuilder<Pedido>()
				.addModifier(VerbaContratualYielder::imAlive, VerbaContratualYielder::adicionaVerbaContratual)
				.addModifier(SemaforoCondicaoPagamentoYielder::imAlive, SemaforoCondicaoPagamentoYielder::adicionaSemaforosPorOrgVenda)
				.addModifier(RentabilidadePrometheus::imAlive, RentabilidadePrometheus::calculaRentabilidade)
				.addModifier(TipoMoedaYielder::imAlive, TipoMoedaYielder::adicionaTiposMoeda)
				.addModifier(DescontosPedidoYielder::imAlive, DescontosPedidoYielder::adicionaDescontosEdicao)
				.addModifier(DescontosPedidoEvoYielder::imAlive, DescontosPedidoEvoYielder::adicionaDescontosEvoEdicao)
				.addModifier(DescontoMonetarioEscalonadoYielder::imAlive, DescontoMonetarioEscalonadoYielder::adicionaPossivelDescontoMonetario)
				.addModifier(DescontoPeriodoLogisticoPedidoYielder::imAlive, DescontoPeriodoLogisticoPedidoYielder::adicionaDescontoLogistico)
				.addModifier(IniciaItensPedidoYielder::imAlive, IniciaItensPedidoYielder::adicionaItens)
				.addModifier(EdicaoPedidoYielder::imAlive, EdicaoPedidoYielder::adicionaEdicao)
				.addModifier(ContaCorrentePedidoYielder::imAliveComum, ContaCorrentePedidoYielder::adicionaMovimentosContaCorrente)
				.build();
	}

	/**
	 * Bean "cicloItensPedido" is a cycle over the whole Pedido that registers validators and
	 * modifiers but no persister, so it saves nothing itself. Most of its checks also appear in
	 * cicloSalvarPedido, but several use inform or item forms here where the save cycle uses
	 * explode forms. Examples are validaDescontoMonetarioEscalonadoInform,
	 * verificaDatasDoPedidoItem, the ...Info characteristic checks and validaAlteracaoItem. The
	 * consumer is resolved by qualifier, so the context fails to start if no Consumer<Runnable>
	 * bean named runInTransaction exists.
	 */
	@Bean(name = "cicloItensPedido")
	public ValidationCycle<Pedido> getCicloItensPedido(
			@Autowired
			@Qualifier("runInTransaction") Consumer<Runnable> consumer) {
		// LimiteCreditoClientePrometheus is registered twice: as a validator under
		// imAliveValidator and as a modifier under imAliveModifier.
		// DataEntregaPrometheus::imAliveValidator guards two separate date checks. Validators and
		// modifiers are interleaved: the ValidaItemCaracteristica and ValidaDemanda checks come
		// after the ValorFrete, ItemForaFaixa, ItemQuantidadeBase, CotaProduto, LimiteCredito and
		// ValidacaoContaCorrente modifiers. In the final block,
		// adicionaPendenciaDescAdicionalModif precedes rejulgaDescontoNegociado, which precedes
		// calculaRentabilidade.
		return new CycleBuilder<Pedido>()
				.addValidatorFromExplodes(ItemForaFaixaPrometheus::imAliveValidorForaFaixa,
						ItemForaFaixaPrometheus::validaItensForaFaixa)
				.addValidatorFromExplodes(ItemForaFaixaPrometheus::imAliveValidorDescontoSku,
						ItemForaFaixaPrometheus::validaDescontoPorSku)
				.addValidatorFromExplode(LimiteCreditoClientePrometheus::imAliveValidator,
						LimiteCreditoClientePrometheus::verificarSaldoLimiteCreditoValidator)
				.addValidatorFromExplode(DesvioPrecoTotalMaiorPermitidoPrometheus::imAliveValidatorPcDescontoBlocPedido,
						DesvioPrecoTotalMaiorPermitidoPrometheus::verificaDesvioPrecoPercentualPermitido)
				.addValidatorFromExplode(BloqueioTitulosPrometheus::imAlive,
						BloqueioTitulosPrometheus::validaBloqueioTitulos)
				.addValidatorFromExplode(BonificacaoDiluidaItemPrometheus::imAlive,
						BonificacaoDiluidaItemPrometheus::validaVrBonificacaoDiluida)
				.addValidatorFromExplodes(DesvioPrecoTotalMaiorPermitidoPrometheus::imAlive,
						DesvioPrecoTotalMaiorPermitidoPrometheus::validaDescontoTotal)
				.addValidatorFromExplodes(PesoMinimoItemPrometheus::imAlive, PesoMinimoItemPrometheus::validaPesoMinimo)
				.addValidatorFromExplodes(SaldoPedidoFracionadoItemPrometheus::imAlive,
						SaldoPedidoFracionadoItemPrometheus::validaSaldoPedidoFracionado)
				.addValidatorFromExplodes(ValorItemValidoPrometheus::imAlive, ValorItemValidoPrometheus::validaValorItem)
				.addValidatorFromExplodes(ValorSupraLimiteItemPrometheus::imAlive,
						ValorSupraLimiteItemPrometheus::validaSupraLimiteItem)
				.addValidatorFromExplodes(MovimentaEstoqueItemPrometheus::imAliveValidator,
						MovimentaEstoqueItemPrometheus::verificaSaldoEstoque)
				.addValidatorFromExplodes(CotaProdutoPrometheus::imAliveBloqueio,
						CotaProdutoPrometheus::validaCotasEstouradasBloqueio)
				.addValidatorFromExplodes(ItemQuantidadeBasePrometheus::imAlive,
						ItemQuantidadeBasePrometheus::validaQtBaseProduto)
				.addValidatorFromExplodes(DescontoClassificacaoClienteItemPrometheus::imAliveValidator,
						DescontoClassificacaoClienteItemPrometheus::verificaDescontoClassificacaoCliente)
				.addValidatorFromExplodes(CampanhaPrometheus::imAliveCampanhaAberta,
						CampanhaPrometheus::validaItensCampanhaAberta)
				.addValidatorFromInforms(EstoquePendentePrometheus::imAliveValidator,
					EstoquePendentePrometheus::verificaPendenciaEstoque)
				.addValidatorFromInforms(DataEntregaPrometheus::imAliveValidator,
								DataEntregaPrometheus::verificaDatasDoPedidoItem)
				.addValidatorFromInforms(DataEntregaPrometheus::imAliveValidator,
								DataEntregaPrometheus::verificaPrecedenciaDatasDoPedidoItem)
				.addValidatorFromInforms(DataEntregaPrometheus::imAliveClienteDataEntrega,
								DataEntregaPrometheus::verificaClienteDataEntregaDoPedidoItem)
				.addValidatorFromInform(DescontoMonetarioEscalonadoPrometheus::imAliveValidator,
						DescontoMonetarioEscalonadoPrometheus::validaDescontoMonetarioEscalonadoInform)
				.addValidatorFromInform(DescontoMonetarioEscalonadoPrometheus::imAliveValidatorSemFaixa,
						DescontoMonetarioEscalonadoPrometheus::validaDescontoMonetarioEscalonadoSemFaixaInform)
				.addValidatorFromInforms(PrazoMedioMaximoItuto::imAlive,PrazoMedioMaximoItuto::validaAlteracaoItem)

				.addModifier(ValorFreteItemPrometheus::imAlive, ValorFreteItemPrometheus::recalcularValorDoFretePorItens)
				.addModifierFromInforms(ItemForaFaixaPrometheus::imAliveModificador,
						ItemForaFaixaPrometheus::modificaItensForaFaixa)
				.addModifierFromInforms(ItemQuantidadeBasePrometheus::imAlive,
						ItemQuantidadeBasePrometheus::modificaQtBaseProduto)
				.addModifierFromInforms(CotaProdutoPrometheus::imAliveAlerta,
						CotaProdutoPrometheus::validaCotasEstouradasAlerta)
				.addModifierFromInforms(CotaProdutoPrometheus::imAlivePendencia,
						CotaProdutoPrometheus::validaCotasEstouradasPendencia)
				.addModifierFromInform(LimiteCreditoClientePrometheus::imAliveModifier,
						LimiteCreditoClientePrometheus::verificarSaldoLimiteCreditoModifier)
				.addModifierFromInform(ValidacaoContaCorrentePrometheus::imAliveValidacoesContaCorrente,
						ValidacaoContaCorrentePrometheus::validaContaCorrenteAoAlterarItem)
				.addValidatorFromInforms(ValidaItemCaracteristicaPrometheus::imAlive,ValidaItemCaracteristicaPrometheus::validaExistenciaInfo)
				.addValidatorFromInforms(ValidaItemCaracteristicaPrometheus::imAlive,ValidaItemCaracteristicaPrometheus::validaExistenciaConjuntoValoresInfo)
				.addValidatorFromInforms(ValidaItemCaracteristicaPrometheus::imAlive,ValidaItemCaracteristicaPrometheus::validaCaracteristicaValorInfo)
				.addValidatorFromInforms(ValidaDemandaPrometheus::imAlive,ValidaDemandaPrometheus::validaDemanda)
				
				
				.addModifier(ComissaoPorRentabilidadePrometheus::imAlive, ComissaoPorRentabilidadePrometheus::modificaComissao)
				.addModifier(CustoProdutoPrometheus::imAlive, CustoProdutoPrometheus::modificaCusto)
				.addModifier(DescontoNegociadoPrometheus::imAliveDescAdicional, DescontoNegociadoPrometheus::adicionaPendenciaDescAdicionalModif)
				.addModifier(DescontoNegociadoPrometheus::imAlive, DescontoNegociadoPrometheus::rejulgaDescontoNegociado)
				.addModifier(RentabilidadePrometheus::imAlive, RentabilidadePrometheus::calculaRentabilidade)
				.addModifier(CampanhaItemPrometheus::imAlive, CampanhaItemPrometheus::bonificaItensPedidoPorCampanha)
				.addModifier(ItemTipoPedidoPrometheus::imAlive, ItemTipoPedidoPrometheus::pendenciaTipoPedidoItem)

				.setRunInTransaction(consumer)
				.generateCycle();
	}

	/**
	 * Bean "cicloSalvarPedido" is the save cycle. In order, it registers twelve
	 * InfObrigatoriaPedidoPrometheus checks, the item and order checks, the character checks, the
	 * capture of the edit flag, the modifiers, and finally the persisters. Before the persisters,
	 * setCdPedidoPalm runs under imNotExist and setDtEmissao under imAlive. salvarPedido is the
	 * first persister and uses imAlive; most persisters after it use imExist.
	 * salvarBloqueiosPedido and salvarRentabilidadeFamiliasPedido use imAliveNotProspect, and
	 * salvarContaCorrenteUtilizada uses imAliveContaCorrente. PedidoPendenteLeadTimePrometheus
	 * appears four times under a single imAlive guard: as inform, explode, doubt and modifier.
	 */
	@Bean(name = "cicloSalvarPedido")
	public ValidationCycle<Pedido> getCicloSalvarPedido(
			@Autowired
			@Qualifier("runInTransaction") Consumer<Runnable> consumer) {
		// VerificaCaracteresPrometheus.validaCaracteres is called while this bean is built, once
		// per field, with a Pedido getter and a label; each result is added through the plain
		// addValidator. Six order fields are covered. The flat variant builds a stream for a given
		// order: it walks getItensPedidoComQtd(), flattens each item's getCaracteristicaValorMap()
		// values, keeps those whose tipo equals CaracteristicasDeProduto.STRING, and maps them to
		// getVrString(). Because equals is called on the constant, a null tipo is skipped rather
		// than thrown. Example: an item with one STRING value and one value of another tipo
		// contributes a single string.
		return new CycleBuilder<Pedido>()
				.addValidatorFromExplode(SemItensPedidoPrometheus::imAlive,
						SemItensPedidoPrometheus::validaSemItensPedidoValidator)
				.addValidatorFromExplodes(InfObrigatoriaPedidoPrometheus::imAliveObsFreteValidator,
						InfObrigatoriaPedidoPrometheus::validaCampoObsFretePedidoValidator)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveEnderecoEntrega,
						InfObrigatoriaPedidoPrometheus::validaEnderecoEntrega)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAlive,
						InfObrigatoriaPedidoPrometheus::validaTipoFrete)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveObsNotaFiscalValidator,
						InfObrigatoriaPedidoPrometheus::validaTamanhoObsNotaFiscalValidator)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveObsPedidoValidator,
						InfObrigatoriaPedidoPrometheus::validaTamanhoObsPedidoValidator)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveObservacaoFreteValidator,
						InfObrigatoriaPedidoPrometheus::validaTamanhoObsFreteValidator)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveTransportadoraValidator,
						InfObrigatoriaPedidoPrometheus::validaTransportadoraValidator)
				.addValidatorFromExplodes(InfObrigatoriaPedidoPrometheus::imAliveFormaPagamentoValidator,
						InfObrigatoriaPedidoPrometheus::validaFormaPagamentoValidator)
				.addValidatorFromExplodes(InfObrigatoriaPedidoPrometheus::imAliveFormaPagamentoSecundarioValidator,
						InfObrigatoriaPedidoPrometheus::validaFormaPagamentoSecundarioValidator)
				.addValidatorFromExplodes(InfObrigatoriaPedidoPrometheus::imAliveObsPedidoPendenciaDtEntrega,
						InfObrigatoriaPedidoPrometheus::validaObsPedidoPendenciaDtEntrega)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveDataEntregaPedidoValidator,
						InfObrigatoriaPedidoPrometheus::validaDtEntregaValidator)
				.addValidatorFromExplode(InfObrigatoriaPedidoPrometheus::imAliveDataFaturamentoValidator,
						InfObrigatoriaPedidoPrometheus::validaDtFaturamentoValidator)
				.addValidatorFromExplode(InformacoesVetadas::imAliveObsFrete,
						InformacoesVetadas::pedidoTemObservacaoFrete)
				.addValidatorFromExplode(ValidaTipoItemPedidoPrometheus::imAlive,
						ValidaTipoItemPedidoPrometheus::validaTipoDoItemPedido)
				.addValidatorFromExplode(LimiteCreditoClientePrometheus::imAliveValidator,
						LimiteCreditoClientePrometheus::verificarSaldoLimiteCreditoValidator)
				.addValidatorFromExplode(DesvioPrecoTotalMaiorPermitidoPrometheus::imAliveValidatorPcDescontoBlocPedido,
						DesvioPrecoTotalMaiorPermitidoPrometheus::verificaDesvioPrecoPercentualPermitido)
				.addValidatorFromExplode(BloqueioTitulosPrometheus::imAlive,
						BloqueioTitulosPrometheus::validaBloqueioTitulos)
				.addValidatorFromExplodes(ItemForaFaixaPrometheus::imAliveValidorForaFaixa,
						ItemForaFaixaPrometheus::validaItensForaFaixa)
				.addValidatorFromExplodes(ItemForaFaixaPrometheus::imAliveValidorDescontoSku,
						ItemForaFaixaPrometheus::validaDescontoPorSku)
				.addValidatorFromExplodes(PeriodoLogisticoPrometheus::imAliveDescontoPeriodoLogistico,
						PeriodoLogisticoPrometheus::validaPeriodoLogistico)
				.addValidatorFromExplode(BonificacaoDiluidaItemPrometheus::imAlive,
						BonificacaoDiluidaItemPrometheus::validaVrBonificacaoDiluida)
				.addValidatorFromExplodes(DesvioPrecoTotalMaiorPermitidoPrometheus::imAlive,
						DesvioPrecoTotalMaiorPermitidoPrometheus::validaDescontoTotal)
				.addValidatorFromExplodes(PesoMinimoItemPrometheus::imAlive, PesoMinimoItemPrometheus::validaPesoMinimo)
				.addValidatorFromExplodes(SaldoPedidoFracionadoItemPrometheus::imAlive,
						SaldoPedidoFracionadoItemPrometheus::validaSaldoPedidoFracionado)
				.addValidatorFromExplodes(ValorItemValidoPrometheus::imAlive, ValorItemValidoPrometheus::validaValorItem)
				.addValidatorFromExplodes(ValorSupraLimiteItemPrometheus::imAlive,
						ValorSupraLimiteItemPrometheus::validaSupraLimiteItem)
				.addValidatorFromExplodes(MovimentaEstoqueItemPrometheus::imAliveValidator,
						MovimentaEstoqueItemPrometheus::verificaSaldoEstoque)
				.addValidatorFromExplodes(PedidoFracionadoPrometheus::imAliveSaldoLimite,
						PedidoFracionadoPrometheus::verificarSaldoLimiteCreditoValidator)
				.addValidatorFromExplodes(CampanhaPrometheus::imAliveCampanhaAberta,
						CampanhaPrometheus::validaCampanhaAberta)
				.addValidatorFromExplodes(CampanhaPrometheus::imAlive, CampanhaPrometheus::validaCabecalhosCampanha)
				.addValidatorFromExplodes(CotaProdutoPrometheus::imAliveBloqueio,
						CotaProdutoPrometheus::validaCotasEstouradasBloqueio)
				.addValidatorFromExplodes(DataEntregaPrometheus::imAliveValidator,
							DataEntregaPrometheus::dataEntregaValidator)
				.addValidatorFromExplode(DataEntregaPrometheus::imAliveDataFaturamentoValidator,
								DataEntregaPrometheus::dataFaturamentoValidator)
				.addValidatorFromExplodes(DataEntregaPrometheus::imAliveValidator,
								DataEntregaPrometheus::verificaDatasDoPedido)
				.addValidatorFromExplodes(DataEntregaPrometheus::imAliveValidator,
							DataEntregaPrometheus::verificaPrecedenciaDatasDoPedido)
				.addValidatorFromExplodes(DataEntregaPrometheus::imAliveClienteDataEntrega,
								DataEntregaPrometheus::verificaClienteDataEntregaDoPedido)
				.addValidatorFromExplodes(DescontoClassificacaoClienteItemPrometheus::imAliveValidator,
						DescontoClassificacaoClienteItemPrometheus::verificaDescontoClassificacaoCliente)
				.addValidatorFromInforms(EstoquePendentePrometheus::imAliveValidator,
						EstoquePendentePrometheus::verificaPendenciaEstoque)
				.addValidatorFromInform(CadastroVencidoPrometheus::imAlive,
						CadastroVencidoPrometheus::validaCadastroVencido)
				.addValidatorFromDoubt(ClienteBloqueadoPrometheus::imAlive,
						ClienteBloqueadoPrometheus::validaClienteBloqueado)
				.addValidatorFromInform(DescontoMaiorUltimaVendaPrometheus::imAlive,
						DescontoMaiorUltimaVendaPrometheus::validaDescontoMaiorUltimaVenda)
				.addValidatorFromInform(TipoMovimentoDeixaPedidoPendentePrometheus::imAlive,
						TipoMovimentoDeixaPedidoPendentePrometheus::avisaSobrePendencia)
				.addValidatorFromExplode(MotivoPedidoPrometheus::imAlive,MotivoPedidoPrometheus::validaMotivoPedido)
				.addValidatorFromDoubt(ContagemPedidoPrometheus::imAlive,ContagemPedidoPrometheus::validaContagemFamiliaProduto)
				.addValidatorFromExplode(DataVencimentoPedidoPrometheus::imAliveValidator,
						DataVencimentoPedidoPrometheus::validaDataVencimentoValidator)
				.addValidatorFromDoubt(DataVencimentoPedidoPrometheus::imAliveVencimentoVendedorValidator,
						DataVencimentoPedidoPrometheus::validaVencimentoVendedorValidator)
				.addValidatorFromExplode(PrioridadePedidoPrometheus::imAlive,
						PrioridadePedidoPrometheus::validaPrioridadePedido)
				.addValidatorFromExplode(PesoMinimoPedidoPrometheus::imAlive,
						PesoMinimoPedidoPrometheus::validaPesoMinimoPedido)
				.addValidatorFromExplode(ValorMinimoPedidoPrometheus::imAlive,
						ValorMinimoPedidoPrometheus::validaValorMinimoPedido)
				.addValidatorFromExplode(QuantidadeMinimaPedidoPrometheus::imAlive,
						QuantidadeMinimaPedidoPrometheus::validaQuantidadeMinimaPedido)
				.addValidatorFromDoubt(TrocaPrometheus::imAlive, TrocaPrometheus::validaPedidoTrocar)
				.addValidatorFromExplode(VendaFuturaPrometheus::imAlive,VendaFuturaPrometheus::validaPedidoVendaFutura)
				.addValidatorFromExplodes(ItemQuantidadeBasePrometheus::imAlive,
						ItemQuantidadeBasePrometheus::validaQtBaseProduto)
				.addValidatorFromExplodes(ItemQuantidadePrometheus::imAlive,
						ItemQuantidadePrometheus::validaQtProdutos)
				.addValidatorFromExplode(DescontoMonetarioEscalonadoPrometheus::imAliveValidator,
						DescontoMonetarioEscalonadoPrometheus::validaDescontoMonetarioEscalonadoExplode)
				.addValidatorFromExplode(DescontoMonetarioEscalonadoPrometheus::imAliveValidatorSemFaixa,
						DescontoMonetarioEscalonadoPrometheus::validaDescontoMonetarioEscalonadoSemFaixaExplode)
				.addValidatorFromExplode(QuilometragemPrometheus::imAlive,
								QuilometragemPrometheus::validaQuilometragem)
				.addValidatorFromExplode(CondicaoDesvinculadaAoMeio::imAlive,
								CondicaoDesvinculadaAoMeio::validaVinculoCondicaoMeioPgto)
				.addValidatorFromExplode(SemaforoCondPgtoPrometheus::imAlive,
								SemaforoCondPgtoPrometheus::validaSemaforoPrazoMedio)
				.addValidatorFromInform(PedidoPendenteLeadTimePrometheus::imAlive,
								PedidoPendenteLeadTimePrometheus::avisaSobreBloqueioLeadTime)
				.addValidatorFromExplode(PedidoPendenteLeadTimePrometheus::imAlive,
								PedidoPendenteLeadTimePrometheus::explodePedidoBloqueioLeadTime)
				.addValidatorFromDoubt(PedidoPendenteLeadTimePrometheus::imAlive,
								PedidoPendenteLeadTimePrometheus::doubtPedidoBloqueioLeadTime)
				.addValidatorFromExplode(ValidacaoContaCorrentePrometheus::imAliveValidacoesContaCorrente,
								ValidacaoContaCorrentePrometheus::validaContaCorrenteAoSalvar)
				.addValidatorFromExplode(PedidoProspectPrometheus::imAlive,PedidoProspectPrometheus::validaPedidoProspect)
				.addValidatorFromExplodes(PrazoMedioMaximoItuto::imAlive,PrazoMedioMaximoItuto::validaSalvar)
				.addValidatorFromExplodes(FreteVerbaFinMudancaPedidoPrometheus::imAliveTipoFreteSalvar, FreteVerbaFinMudancaPedidoPrometheus::validaSalvarTipoFrete)
				.addValidatorFromExplodes(ValidaItemCaracteristicaPrometheus::imAlive,ValidaItemCaracteristicaPrometheus::validaExistenciaExplode)
				.addValidatorFromExplodes(ValidaItemCaracteristicaPrometheus::imAlive,ValidaItemCaracteristicaPrometheus::validaExistenciaConjuntoValoresExplode)
				.addValidatorFromExplodes(ValidaItemCaracteristicaPrometheus::imAlive,ValidaItemCaracteristicaPrometheus::validaCaracteristicaValorExplode)
				.addValidator(
								VerificaCaracteresPrometheus.validaCaracteres(Pedido::getObservacao, "Observação")
								)
				.addValidator(
								VerificaCaracteresPrometheus.validaCaracteres(Pedido::getObservacaoNotaFiscal, "Observação Nota Fiscal")
								)
				.addValidator(
								VerificaCaracteresPrometheus.validaCaracteres(Pedido::getObservacaoFrete, "Observação de Frete")
								)
				.addValidator(
								VerificaCaracteresPrometheus.validaCaracteres(Pedido::getCdPedido, "Código Pedido")
								)
				.addValidator(
								VerificaCaracteresPrometheus.validaCaracteres(Pedido::getRomaneio, "Romaneio")
								)
				.addValidator(
								VerificaCaracteresPrometheus.validaCaracteres(Pedido::getCdPedidoCliente, "Código Pedido Cliente")
								)
				.addValidator(
						VerificaCaracteresPrometheus.validaCaracteresFlat(
								pedido -> pedido.getItensPedidoComQtd().stream()
										.flatMap(
												pedido1 -> pedido1.getCaracteristicaValorMap().values().stream()
										)
										.filter(
												valor -> CaracteristicasDeProduto.STRING.equals(valor.getTipo())
										)
										.map(
												valor -> valor.getVrString()
										),
								() -> "Alguma característica de item possui caracter inválido"
						)
				)


				.registerCache("ESTADO_ORIGINAL", s -> new BooleanIndirection())

				.addModifier(CycleBuilder.always(), (pedido, cache) -> {
										// The "ESTADO_ORIGINAL" cache is registered just above
										// with a factory that ignores its argument and returns a
										// new BooleanIndirection. Here the entry is fetched under
										// the key "isEdicao" and receives the order's flag before
										// anything changes it. The cast holds only while that
										// factory keeps producing BooleanIndirection. The flag is
										// read into a local first because the next step overwrites
										// it on the order.
										final boolean edicao = pedido.isEdicao();

										((BooleanIndirection) cache.getCache("ESTADO_ORIGINAL", "isEdicao")).x = edicao;

										// Puts every order into edit mode for the rest of the
										// cycle. A new order (isEdicao false) stores x = false in
										// the cache and is set to true. An order already in edit
										// mode stores true and is left as it is. After this step
										// the order's own flag no longer tells the two cases
										// apart, so a later step that needs the original state
										// must read the cache entry.
										if (!edicao)
											pedido.setEdicao(true);
									}
								)
				.addModifierFromInforms(ItemForaFaixaPrometheus::imAliveModificador,
								ItemForaFaixaPrometheus::modificaItensForaFaixa)
				.addModifierFromInforms(CotaProdutoPrometheus::imAliveAlerta,
								CotaProdutoPrometheus::validaCotasEstouradasAlerta)
				.addModifierFromInforms(CotaProdutoPrometheus::imAlivePendencia,
								CotaProdutoPrometheus::validaCotasEstouradasPendencia)
				.addModifier(LimiteCreditoClientePrometheus::imAliveModifier,
								LimiteCreditoClientePrometheus::verificarSaldoLimiteCreditoModifier)
				.addModifier(ComissaoPorRentabilidadePrometheus::imAlive, ComissaoPorRentabilidadePrometheus::modificaComissao)
				.addModifier(DescontoNegociadoPrometheus::imAlive, DescontoNegociadoPrometheus::rejulgaDescontoNegociado)
				.addModifier(ClienteBloqueadoPrometheus::imAlive, ClienteBloqueadoPrometheus::modificaClienteBloqueado)
				.addModifier(PeriodoLogisticoPrometheus::imAliveRemocaoDescontoPeriodoLogistico,
						PeriodoLogisticoPrometheus::removeDescontoPeriodoLogisticoZero)
				.addModifier(OrganizacaoVendaPadraoPedidoPrometheus::imAlive, OrganizacaoVendaPadraoPedidoPrometheus::modificaOrganizacaoVendaPadraoPedido)
				.addModifier(DataVencimentoPedidoPrometheus::imAliveModifier,
						DataVencimentoPedidoPrometheus::adicionadoInfDataVencimento)
				.addModifier(DataEntregaPrometheus::imAliveValidator,
								DataEntregaPrometheus::dataEntregaModifier)
				.addModifier(BonificacaoPedidoPrometheus::imAliveSemaforoPedidoModifier,
								BonificacaoPedidoPrometheus::adicionaPendenciaPedidoBonificaoPedidoVendaPai)
				.addModifier(SemaforoCondPgtoPrometheus::imAlive,
								SemaforoCondPgtoPrometheus::modificaSemaforoCondPgto)
				.addModifier(CondicaoPgtoNaoPadraoPrometheus::imAlive,
								CondicaoPgtoNaoPadraoPrometheus::setPendenciaCondPgtoNaoPadrao)
				.addModifier(RentabilidadePrometheus::imAlive,
								RentabilidadePrometheus::setPendenciaRentabilidadeRuim)
				.addModifier(RentabilidadePrometheus::imAlive,
								RentabilidadePrometheus::setPendenciaRentabilidadeRegular)
				.addModifier(PesoMinimoPedidoPrometheus::imAliveSetarPendencia,
								PesoMinimoPedidoPrometheus::adicionaPendencia)
				.addModifier(ValorMinimoPedidoPrometheus::imAliveSetarPendencia,
								ValorMinimoPedidoPrometheus::adicionaPendencia)
				.addModifier(QuantidadeMinimaPedidoPrometheus::imAliveSetarPendenciaQuantidade,
								QuantidadeMinimaPedidoPrometheus::adicionaPendenciaQuantidade)
				.addModifier(TramitacaoPedidoPrometheus::imAlive, TramitacaoPedidoPrometheus::adicionaTramitacao)
				.addModifier(PedidoPendenteLeadTimePrometheus::imAlive, PedidoPendenteLeadTimePrometheus::modificaPedidoBloqueadoLeadTime)
				.addModifier(SalvarPedidoPrometheus::imNotExist, SalvarPedidoPrometheus::setCdPedidoPalm)
				.addModifier(SalvarPedidoPrometheus::imAlive, SalvarPedidoPrometheus::setDtEmissao)
				.addModifier(UnidadeBasePrometheus::imAlive, UnidadeBasePrometheus::adicionaPendenciaUnidadeBase)
				.addPersister(SalvarPedidoPrometheus::imAlive, SalvarPedidoPrometheus::salvarPedido)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarInformacoesExtras)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarPendenciasPedido)
				.addPersister(SalvarPedidoPrometheus::imAliveNotProspect, SalvarPedidoPrometheus::salvarBloqueiosPedido)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarDescontos)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarDescontosEvo)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarItensPedido)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarMovimentosEstoques)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarTramitacao)
				.addPersister(SalvarPedidoPrometheus::imAliveNotProspect, SalvarPedidoPrometheus::salvarRentabilidadeFamiliasPedido)
				.addPersister(SalvarPedidoPrometheus::imExist, SalvarPedidoPrometheus::salvarCaracteriscaValor)
				.addPersister(SalvarPedidoPrometheus::imAliveContaCorrente, SalvarPedidoPrometheus::salvarContaCorrenteUtilizada)
				.setRunInTransaction(
						consumer
				)
				.generateCycle();
	}
	
	/**
	 * Bean "cicloMudancaPedido" runs over a Pair of the order and an AlteracaoPedidoCommand. It
	 * registers the date and freight checks first, then the modifiers: value, date,
	 * freight/transportadora, payment method, campaign, delivery and billing addresses, auxiliary
	 * transportadora, and finally payment condition. It has no persister and is generated without
	 * setRunInTransaction.
	 */
	@Bean(name = "cicloMudancaPedido")
	public ValidationCycle<Pair<Pedido,AlteracaoPedidoCommand>> getCicloMudancaPedido() {
		// getInfoPrecedenciaDataPorTpDtPedido is registered twice, once under the delivery-date
		// guard and once under the billing-date guard, so one function serves both date types.
		// modificaDataEntrega is added as a doubt validator, while modificaData is added as a
		// modifier.
		return new CycleBuilder<Pair<Pedido,AlteracaoPedidoCommand>>()
				.addValidatorFromDoubt(DataMudancaPedidoPrometheus::imAliveDtEntrega, DataMudancaPedidoPrometheus::modificaDataEntrega)
				.addValidatorFromInform(DataMudancaPedidoPrometheus::imAliveDtEntregaValidator,
							DataMudancaPedidoPrometheus::getInfoPrecedenciaDataPorTpDtPedido)
				.addValidatorFromInform(DataMudancaPedidoPrometheus::imAliveDtFaturamentoValidator,
										DataMudancaPedidoPrometheus::getInfoPrecedenciaDataPorTpDtPedido)
				.addValidatorFromInforms(FreteVerbaFinMudancaPedidoPrometheus::imAliveTipoFrete,
								FreteVerbaFinMudancaPedidoPrometheus::validaAlteracaoTipoFrete)
				.addModifierFromInforms(AlteracaoValorPedidoPrometheus::imAlive, AlteracaoValorPedidoPrometheus::modificaValor)
				.addModifierFromInforms(DataMudancaPedidoPrometheus::imAlive, DataMudancaPedidoPrometheus::modificaData)
				.addModifierFromInforms(FreteTransportadoraMudancaPedidoPrometheus::imAlive, FreteTransportadoraMudancaPedidoPrometheus::modificaPedido)
				.addModifierFromInforms(MeioPgtoMudancaPedidoPrometheus::imAlive, MeioPgtoMudancaPedidoPrometheus::modificaPedido)
				.addModifierFromInform(CampanhaMudancaPedidoPrometheus::imAlive, CampanhaMudancaPedidoPrometheus::modificaPedido)
				.addModifier(EnderecoMudancaPedidoPrometheus::imAliveEntrega, EnderecoMudancaPedidoPrometheus::modificaPedidoEnderecoEntrega)
				.addModifier(EnderecoMudancaPedidoPrometheus::imAliveCobranca, EnderecoMudancaPedidoPrometheus::modificaPedidoEnderecoCobranca)
				.addModifier(FreteTransportadoraMudancaPedidoPrometheus::imAliveTransportadoraAuxiliar, FreteTransportadoraMudancaPedidoPrometheus::modificaPedidoTranspAuxiliar)
				.addModifier(CondPgtoMudancaPedidoPrometheus::imAlive, CondPgtoMudancaPedidoPrometheus::modificaPedido)
				.generateCycle();
	}
	
	/**
	 * Bean "cicloPedidoAutorizado" is a two-step cycle whose modifier and persister share
	 * DataEntregaPrometheus::imAliveAprovacaoPedido, so one guard switches both the change and its
	 * persistence. It receives the runInTransaction consumer.
	 */
	@Bean(name = "cicloPedidoAutorizado")
	public ValidationCycle<Pedido> getCicloPedidoAutorizado(
			@Autowired
			@Qualifier("runInTransaction") Consumer<Runnable> consumer) {
		return new CycleBuilder<Pedido>()
				.addModifier(DataEntregaPrometheus::imAliveAprovacaoPedido,
								DataEntregaPrometheus::modificaPedidoAutorizado)
				.addPersister(DataEntregaPrometheus::imAliveAprovacaoPedido,
								DataEntregaPrometheus::persistePedidoAutorizado)
				
				.setRunInTransaction(
						consumer
				)
				.generateCycle();
	}
	
	/**
	 * Bean "cicloCopiaPedido" registers three Vinculo modifiers from inform results: payment
	 * group, freight type with transportadora, and auxiliary transportadora. It then adds the
	 * always-guarded ContaCorrentePedidoYielder::adicionaContasCorrentes, the same action that
	 * ends pedidoYielders. The cycle registers no validators or persisters and sets no transaction
	 * consumer.
	 */
	@Bean(name = "cicloCopiaPedido")
	public ValidationCycle<Pedido> getCicloCopiaPedido() {
		return new CycleBuilder<Pedido>()
				.addModifierFromInform(VinculoGrupoMeioPagamentoPrometheus::imAlive,
								VinculoGrupoMeioPagamentoPrometheus::modificaPedido)
				.addModifierFromInform(VinculoTipoFreteTransportadora::imAlive,
								VinculoTipoFreteTransportadora::modificaPedido)
				.addModifierFromInform(VinculoTipoFreteTransportadoraAuxiliar::imAlive,
								VinculoTipoFreteTransportadoraAuxiliar::modificaPedido)
				.addModifier(CycleBuilder.always(), ContaCorrentePedidoYielder::adicionaContasCorrentes)

				.generateCycle();
	}
	
	/**
	 * Bean "cicloFracionarPedido" runs over a Pair of the order and an ArrayList of
	 * ItemPedidoFracionadoDTO. Its two validators check the item count and the item balance. Their
	 * guard lambda unwraps pair.getKey() so that PedidoFracionadoPrometheus.imAlive, which takes a
	 * Pedido, can be reused. Unlike cicloSalvarPedido, no runInTransaction consumer is set on this
	 * cycle.
	 */
	@Bean(name = "cicloFracionarPedido")
	public ValidationCycle<Pair<Pedido,ArrayList<ItemPedidoFracionadoDTO>>> getCicloFracinarPedido() {
		// The save steps reuse SalvarPedidoPrometheus's Pedido-typed methods by wrapping each
		// TestAndConsume in TransformTestAndConsume.basic(Pair::getKey, ...), which feeds them the
		// key of the pair. Every persister except the last is guarded by CycleBuilder.always()
		// rather than by imExist or imAliveNotProspect. No characteristic-value or conta-corrente
		// save is registered. The last persister calls atualizarSituacaoPedidoPaiFracionado under
		// PedidoFracionadoPrometheus::imAlive.
		return new CycleBuilder<Pair<Pedido,ArrayList<ItemPedidoFracionadoDTO>>>()
				.addValidatorFromExplode(pair -> PedidoFracionadoPrometheus.imAlive(pair.getKey()),
						PedidoFracionadoPrometheus::validaQtdItensPedido)
				.addValidatorFromExplodes(pair -> PedidoFracionadoPrometheus.imAlive(pair.getKey()),
						PedidoFracionadoPrometheus::validaSaldoItensPedido)

				.registerCache("ESTADO_ORIGINAL", s -> new BooleanIndirection())

				.addModifier(CycleBuilder.always(), (pair, cache) -> {
										// This is the same capture as in cicloSalvarPedido, but it
										// reads the flag from pair.getKey(), because the pair
										// itself has no edit flag. The "ESTADO_ORIGINAL" entry it
										// writes is the one registered on this cycle's own builder
										// just above.
										final boolean edicao = pair.getKey().isEdicao();

										((BooleanIndirection) cache.getCache("ESTADO_ORIGINAL", "isEdicao")).x = edicao;

										// Example: splitting an order whose isEdicao is already
										// true stores true and leaves the order alone. A new order
										// stores false and is switched to true, and the chain then
										// reaches setCdPedidoPalm and the persisters.
										if (!edicao)
											pair.getKey().setEdicao(true);
									}
								)
				//Salvar
				.addModifier(TransformTestAndConsume.basic(Pair::getKey,
								TestAndConsume.basic(SalvarPedidoPrometheus::imNotExist, SalvarPedidoPrometheus::setCdPedidoPalm)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(), SalvarPedidoPrometheus::salvarPedido)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarInformacoesExtras)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarPendenciasPedido)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarBloqueiosPedido)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarDescontos)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarDescontosEvo)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarItensPedido)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarMovimentosEstoques)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarTramitacao)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(CycleBuilder.always(),SalvarPedidoPrometheus::salvarRentabilidadeFamiliasPedido)))
				.addPersister(TransformTestAndConsume.basic(Pair::getKey,
						TestAndConsume.basic(PedidoFracionadoPrometheus::imAlive,PedidoFracionadoPrometheus::atualizarSituacaoPedidoPaiFracionado)))
				
				.generateCycle();
	}
	
	/**
	 * Bean "cicloSalvarClienteAprovacao" is a Cliente cycle whose base steps come from
	 * ValidacaoCamposProspect.preparaCicloClienteProspect. That method receives a fresh
	 * CycleBuilder, with the type argument inferred, and returns the builder the chain continues
	 * on. The Suframa doubt check is appended after whatever that method registers, and the
	 * runInTransaction consumer is set before the cycle is generated.
	 */
	@Bean(name = "cicloSalvarClienteAprovacao")
	public ValidationCycle<Cliente> cicloSalvarClienteAprovacao(
			@Autowired
			@Qualifier("runInTransaction") Consumer<Runnable> consumer) {
		return
				ValidacaoCamposProspect.preparaCicloClienteProspect(new CycleBuilder<>())
						.addValidatorFromDoubt(ValidacaoCamposProspect::imAliveSuframa, ValidacaoCamposProspect::validaSuframa)
						.setRunInTransaction(
								consumer
						)
						.generateCycle();
	}

}
