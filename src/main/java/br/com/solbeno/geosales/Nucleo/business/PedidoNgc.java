/*
 * Coordinates sales-order business rules on top of injected DAOs, validation cycles and yielder
 * pipelines. It loads orders for editing or copying, builds items from product commands or import
 * files, splits orders into fractional ones, and computes profitability, commission and minimum
 * limits. Most public methods either delegate to a DAO or run a named Pipeline or ValidationCycle:
 * the Pipelines change the Pedido or item list in place, and the ValidationCycles return a
 * PrometheusDTO carrying explodes and informs. Loading follows a fixed order: fetch, replace
 * partial references with complete entities, hydrate payment data, then run yielders.
 * Profitability figures flow from getValoresRentablidade into the family and supplier judgments
 * and are then written back onto the Pedido.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.cloner.PedidoCabecalhoCloner;
import br.com.solbeno.geosales.Nucleo.dao.ICampanhaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IComposicaoPrecoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IContaCorrenteDAO;
import br.com.solbeno.geosales.Nucleo.dao.IDescontoMonetarioEscalonadoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IFeriadoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IItemPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IItutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IMeioPagamentoDAO;
import br.com.solbeno.geosales.Nucleo.dao.INotaFiscalDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPedidoResumoDTODAO;
import br.com.solbeno.geosales.Nucleo.dao.IPendenciaDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPeriodoLogisticoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IRentabilidadeDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITabelaPrecoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITipoPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITransportadoraDAO;
import br.com.solbeno.geosales.Nucleo.dao.IValorMinimoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IVendedorDAO;
import br.com.solbeno.geosales.Nucleo.dao.IVerbaContratualDAO;
import br.com.solbeno.geosales.Nucleo.entity.CabecalhoPedidoMinimo;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.Comissao;
import br.com.solbeno.geosales.Nucleo.entity.ComposicaoPreco;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.DescontoMonetarioEscalonado;
import br.com.solbeno.geosales.Nucleo.entity.DescontoPedidoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.Fornecedor;
import br.com.solbeno.geosales.Nucleo.entity.HierarquiaValorMinimo;
import br.com.solbeno.geosales.Nucleo.entity.ItemCampanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.ParametroDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.PerfilRestricao;
import br.com.solbeno.geosales.Nucleo.entity.PeriodoLogistico;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFamilia;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFamiliaPedido;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFornecedor;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFornecedorPedido;
import br.com.solbeno.geosales.Nucleo.entity.SemaforoCondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.geosales.Nucleo.entity.TipoMoeda;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.TramitacaoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.entity.ValorMinimo;
import br.com.solbeno.geosales.Nucleo.entity.ValoresRentabilidade;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.geosales.Nucleo.entity.dto.CabecalhoPedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoFracionadoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.NotaFiscalDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produtoide;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.enumeration.PedidoBloqueio;
import br.com.solbeno.geosales.Nucleo.enumeration.PedidoCopiaStatus;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoJulgamento;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoAplicacaoCusto;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoFracionamentoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoMovimentoMnemonico;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoRestricaoPerfil;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoTramitacaoPadrao;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.base.DateTimeAbstract;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.geosales.Nucleo.util.CabecalhoPedidoOperacao;
import br.com.solbeno.geosales.Nucleo.util.ComparisonUtils;
import br.com.solbeno.geosales.Nucleo.util.LineReader;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.prometheus.lifecycle.Pipeline;
import br.com.solbeno.prometheus.lifecycle.ValidationCycle;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;
import br.com.solbeno.toolbox.collection.MapUtils;
import br.com.solbeno.toolbox.math.ComparatorBuilder;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class PedidoNgc {
	/**
	 * Named ValidationCycle beans are chosen by qualifier. Each handle*Prometheus method runs one
	 * of them, and the generic type says what it validates: a bare Pedido, or a Pair of the Pedido
	 * and a command or fraction list.
	 */
	@Autowired
	ICampanhaDAO campanhaDao;
	@Autowired
	@Qualifier("cicloCopiaPedido")
	ValidationCycle<Pedido> cicloCopiaPedido;
	@Autowired
	@Qualifier("cicloFracionarPedido")
	ValidationCycle<Pair<Pedido, ArrayList<ItemPedidoFracionadoDTO>>> cicloFracionarPedido;
	@Autowired
	@Qualifier("cicloItensPedido")
	ValidationCycle<Pedido> cicloItensPedido;
	@Autowired
	@Qualifier("cicloMudancaPedido")
	ValidationCycle<Pair<Pedido, AlteracaoPedidoCommand>> cicloMudancaPedido;
	@Autowired
	@Qualifier("cicloPedidoAutorizado")
	ValidationCycle<Pedido> cicloPedidoAutorizado;
	@Autowired
	@Qualifier("cicloSalvarPedido")
	ValidationCycle<Pedido> cicloSalvarPedido;
	@Autowired
	IComposicaoPrecoDAO composicaoPrecoDao;
	@Autowired
	IContaCorrenteDAO contaCorrenteDAO;
	@Autowired
	IDescontoMonetarioEscalonadoDAO descontoMonetarioEscalonadoDAO;
	@Autowired
	IFeriadoDAO feriadoDao;
	/**
	 * Named Pipeline beans ("yielders") that fill in derived data. Each one is run on either a
	 * list of items or a whole Pedido, and changes its argument in place.
	 */
	@Autowired
	@Qualifier("itemEdicaoYielders")
	Pipeline<List<ItemPedido>> itemEdicaoYielders;
	@Autowired
	IItemPedidoDAO itemPedidoDAO;
	@Autowired
	@Qualifier("itemYielders")
	Pipeline<List<ItemPedido>> itemYielders;
	@Autowired
	@Qualifier("itemZerador")
	Pipeline<List<ItemPedido>> itemZerador;
	@Autowired
	IItutoDAO itutoDAO;
	@Autowired
	IMeioPagamentoDAO meioPgtoMDAO;
	@Autowired
	INotaFiscalDAO notaFiscalDAO;
	@Autowired
	@Qualifier("pedidoCampanhasYielders")
	Pipeline<Pedido> pedidoCampanhasYielders;
	@Autowired
	IPedidoDAO pedidoDao;
	@Autowired
	@Qualifier("pedidoEdicaoYielders")
	Pipeline<Pedido> pedidoEdicaoYielders;
	@Autowired
	@Qualifier("pedidoPosEdicaoYielders")
	Pipeline<Pedido> pedidoPosEdicaoYielders;
	@Autowired
	@Qualifier("pedidoPreYielders")
	Pipeline<Pedido> pedidoPreYielders;
	@Autowired
	IPedidoResumoDTODAO pedidoResumoDTODAO;
	@Autowired
	@Qualifier("pedidoYielders")
	Pipeline<Pedido> pedidoYielders;
	@Autowired
	IPendenciaDAO pendenciaDAO;
	@Autowired
	IPeriodoLogisticoDAO periodoLogisticoDao;
	@Autowired
	@Qualifier("preItensYielders")
	Pipeline<Pair<Pedido, List<PreItemCommand>>> preItensYielders;
	@Autowired
	IRentabilidadeDAO rentabilidadeDAO;
	@Autowired
	ITabelaPrecoDAO tabPrecoDAO;
	@Autowired
	ITipoPedidoDAO tipoPedidoDAO;
	@Autowired
	ITransportadoraDAO transportadoraDAO;
	@Autowired
	IValorMinimoDAO valorMinimoDAO;
	@Autowired
	IVendedorDAO vendedorDAO;
	@Autowired
	IVerbaContratualDAO verbaContratualDAO;

	/**
	 * These setters let collaborators be assigned outside field injection, for example on the
	 * instance that getInstance creates with the private constructor.
	 */
	public void setCicloItensPedido(ValidationCycle<Pedido> cicloItensPedido) {
		this.cicloItensPedido = cicloItensPedido;
	}

	public void setCicloSalvarPedido(ValidationCycle<Pedido> cicloSalvarPedido) {
		this.cicloSalvarPedido = cicloSalvarPedido;
	}

	public void setCicloPedidoAutorizado(ValidationCycle<Pedido> cicloPedidoAutorizado) {
		this.cicloPedidoAutorizado = cicloPedidoAutorizado;
	}

	public void setCicloFracionarPedido(
			ValidationCycle<Pair<Pedido, ArrayList<ItemPedidoFracionadoDTO>>> cicloFracionarPedido) {
		this.cicloFracionarPedido = cicloFracionarPedido;
	}

	public void setCicloCopiaPedido(ValidationCycle<Pedido> cicloCopiaPedido) {
		this.cicloCopiaPedido = cicloCopiaPedido;
	}

	public void setCicloMudancaPedido(ValidationCycle<Pair<Pedido, AlteracaoPedidoCommand>> cicloMudancaPedido) {
		this.cicloMudancaPedido = cicloMudancaPedido;
	}

	public void setItemZerador(Pipeline<List<ItemPedido>> itemZerador) {
		this.itemZerador = itemZerador;
	}

	public void setPreItensYielders(Pipeline<Pair<Pedido, List<PreItemCommand>>> preItensYielders) {
		this.preItensYielders = preItensYielders;
	}

	public void setItemYielders(Pipeline<List<ItemPedido>> itemYielders) {
		this.itemYielders = itemYielders;
	}

	public void setItemEdicaoYielders(Pipeline<List<ItemPedido>> itemEdicaoYielders) {
		this.itemEdicaoYielders = itemEdicaoYielders;
	}

	public void setPedidoYielders(Pipeline<Pedido> pedidoYielders) {
		this.pedidoYielders = pedidoYielders;
	}

	public void setPedidoEdicaoYielders(Pipeline<Pedido> pedidoEdicaoYielders) {
		this.pedidoEdicaoYielders = pedidoEdicaoYielders;
	}

	public void setPedidoPreYielders(Pipeline<Pedido> pedidoPreYielders) {
		this.pedidoPreYielders = pedidoPreYielders;
	}

	public void setPedidoPosEdicaoYielders(Pipeline<Pedido> pedidoPosEdicaoYielders) {
		this.pedidoPosEdicaoYielders = pedidoPosEdicaoYielders;
	}

	public void setItutoDAO(IItutoDAO itutoDAO) {
		this.itutoDAO = itutoDAO;
	}

	public void setNotaFiscalDAO(INotaFiscalDAO notaFiscalDAO) {
		this.notaFiscalDAO = notaFiscalDAO;
	}

	public void setPedidoDAO(IPedidoDAO pedidoDao) {
		this.pedidoDao = pedidoDao;
	}

	public void setPeriodoLogisticoDAO(IPeriodoLogisticoDAO periodoLogisticoDao) {
		this.periodoLogisticoDao = periodoLogisticoDao;
	}

	public void setComposicaoPrecoDAO(IComposicaoPrecoDAO composicaoPrecoDao) {
		this.composicaoPrecoDao = composicaoPrecoDao;
	}

	public void setCampanhaDAO(ICampanhaDAO campanhaDao) {
		this.campanhaDao = campanhaDao;
	}

	public void setRentabilidadeDAO(IRentabilidadeDAO rentabilidadeDAO) {
		this.rentabilidadeDAO = rentabilidadeDAO;
	}

	public void setTransportadoraDAO(ITransportadoraDAO transportadoraDAO) {
		this.transportadoraDAO = transportadoraDAO;
	}

	public void setValorMinimoDAO(IValorMinimoDAO valorMinimoDAO) {
		this.valorMinimoDAO = valorMinimoDAO;
	}

    public void setDescontoMonetarioEscalonadoDAO(IDescontoMonetarioEscalonadoDAO descontoMonetarioEscalonadoDAO) {
        this.descontoMonetarioEscalonadoDAO = descontoMonetarioEscalonadoDAO;
    }

	public void setVerbaContratualDAO(IVerbaContratualDAO verbaContratualDAO) {
		this.verbaContratualDAO = verbaContratualDAO;
	}

	public void setFeriadoDAO(IFeriadoDAO feriadoDao) {
		this.feriadoDao = feriadoDao;
	}

	public void setPedidoResumoDTODAO(IPedidoResumoDTODAO pedidoResumoDTODAO) {
		this.pedidoResumoDTODAO = pedidoResumoDTODAO;
	}

	public void setTipoPedidoDAO(ITipoPedidoDAO tipoPedidoDAO) {
		this.tipoPedidoDAO = tipoPedidoDAO;
	}

	public void setTabPrecoDAO(ITabelaPrecoDAO tabPrecoDAO) {
		this.tabPrecoDAO = tabPrecoDAO;
	}

	public void setContaCorrenteDAO(IContaCorrenteDAO contaCorrenteDAO) {
		this.contaCorrenteDAO = contaCorrenteDAO;
	}

	public void setPendenciaDAO(IPendenciaDAO pendenciaDAO) {
    	this.pendenciaDAO = pendenciaDAO;
	}

	public void setMeioPgtoMDAO(IMeioPagamentoDAO meioPgtoMDAO) {
		this.meioPgtoMDAO = meioPgtoMDAO;
	}

	public void setVendedorDAO(IVendedorDAO vendedorDAO) {
		this.vendedorDAO = vendedorDAO;
	}

	/**
	 * Shared instance that getInstance returns. Other business classes and several methods here
	 * reach this class through it rather than through an injected bean.
	 */
	private static PedidoNgc instance;

	/**
	 * Creates the instance on the first call and returns the same one afterwards. Its dependency
	 * fields hold whatever the setters have assigned to it.
	 */
	public static PedidoNgc getInstance() {
		if (PedidoNgc.instance == null) {
			PedidoNgc.instance = new PedidoNgc();
		}

		return PedidoNgc.instance;
	}

	/**
	 * Builds items for an order from pre-item commands. Products are resolved for the order's
	 * client, sales org and price table, and their item details are loaded onto the order. The
	 * command identifiers are then normalized, the pre-item pipeline runs, and the item pipeline
	 * runs on the order's items for those products. Only items whose product code appears among
	 * the resolved products are returned.
	 */
	public List<ItemPedido> yieldPreItens (Pedido pedido, List<PreItemCommand> comandos) {
		List<Produto>  produtos = populaProdutosPorPreItemCommand(pedido, comandos);
		carregaDetalPadrao(pedido, produtos);
		// Product codes of the resolved products. These select which of the order's items the call
		// returned and yielded, so items already on the order for other products are left alone.
		Set<?> codigosProduto = new Stream<>(produtos)
				.map(p -> p.getCdProduto())
				.collect(Collectors.toSet());
		// Replaces the identifier on a matching command with one rebuilt from the product, holding
		// the product code and the trimmed reference. Only the first command that matches each
		// product is updated.
		new Stream<>(produtos)
				.map(p -> new Produtoide(p.getCdProduto(), null, null, Toolbox.getIfNotNull(p.getCdReferencia(), String::trim)))
				.forEach(ide ->
						new Stream<>(comandos)
								.filter(it -> it.getProdutoide().equals(ide))
								.findAny()
								.ifPresent(it -> it.setProdutoide(ide))
				);

		// The pre-item pipeline runs before items are selected and yielded, so anything it does to
		// the order's items is visible to the item pipeline.
		preItensYielders.run(Pair.getPair(pedido, comandos));

		List<ItemPedido> itensSelecionados = new Stream<>(pedido.getItensPedido())
				.filter(it -> codigosProduto.contains(it.getProduto().getCdProduto()))
				.collect(Collectors.toList());

		// An empty selection skips the item pipeline entirely.
		if (! itensSelecionados.isEmpty()) {
			itemYielders.run(itensSelecionados);
		}

		return itensSelecionados;
	}

	/**
	 * Variant used for automatic orders. Products are resolved with the client's default sales org
	 * and price table, not the order's. Unlike yieldPreItens, it does not normalize command
	 * identifiers, and it runs the item pipeline before the pre-item pipeline.
	 */
	public List<ItemPedido> yieldPedidoAutoPreItens (Pedido pedido, List<PreItemCommand> comandos) {
        // Hydration must come first, because it reads the order's client, vendor and price table.
        hidrataInfoPedido(pedido);
        Cliente cliente = pedido.getCliente();
        List<Produto>  produtos = populaProdutosPorPreItemCommand(cliente, cliente.getOrgVendaPadrao(), cliente.getTabPrecoPadrao(), comandos);
        carregaDetalItemPedidoAuto(pedido, produtos);

		Set<?> codigosProduto = new Stream<>(produtos)
				.map(p -> p.getCdProduto())
				.collect(Collectors.toSet());

		List<ItemPedido> itensSelecionados = new Stream<>(pedido.getItensPedido())
				.filter(it -> codigosProduto.contains(it.getProduto().getCdProduto()))
				.collect(Collectors.toList());

		if (! itensSelecionados.isEmpty()) {
			itemYielders.run(itensSelecionados);
		}

		preItensYielders.run(Pair.getPair(pedido, comandos));

		return itensSelecionados;
	}

	/**
	 * Loads standard item details for the products, then yields only the items of those products
	 * that still have zero quantity.
	 */
	public List<ItemPedido> yieldItensPadrao (Pedido pedido, List<Produto> produtos) {
		carregaDetalPadrao(pedido, produtos);

		return yieldItensProdutos(pedido, produtos);
	}

	/**
	 * Same flow as yieldItensPadrao, but the items are loaded and selected within the given
	 * campaign.
	 */
	public List<ItemPedido> yieldItensCampanha (Pedido pedido, Campanha campanha, List<Produto> produtos) {
		carregaDetalCampanha(pedido, campanha, produtos);

		return yieldItensProdutosCampanha(pedido, campanha, produtos);
	}

	/**
	 * Runs the edit pipeline on the given list in place and returns that same list.
	 */
	public List<ItemPedido> yieldItemEdicao (List<ItemPedido> itens) {
		itemEdicaoYielders.run(itens);

		return itens;
	}

	/**
	 * Returns every order item whose product is in the list. Only the zero-quantity ones among
	 * them go through the item pipeline, so items that already have a quantity keep their current
	 * values.
	 */
	private List<ItemPedido> yieldItensProdutos (Pedido pedido, List<Produto> produtos) {
		Set<?> codigosProduto = new Stream<>(produtos)
				.map(p -> p.getCdProduto())
				.collect(Collectors.toSet());

		List<ItemPedido> itensSelecionados = new Stream<>(pedido.getItensPedido())
				.filter(it -> codigosProduto.contains(it.getProduto().getCdProduto()))
				.collect(Collectors.toList());

		yieldItensSemQtd(new Stream<>(itensSelecionados)
				.filter(it -> BigDecimalUtils.isZero(it.getQtItem()))
				.collect(Collectors.toList())
		);

		return itensSelecionados;
	}

	/**
	 * Campaign version of yieldItensProdutos: it selects from the order's items for the given
	 * campaign instead of from all items.
	 */
	private List<ItemPedido> yieldItensProdutosCampanha (Pedido pedido, Campanha campanha, List<Produto> produtos) {
		Set<?> codigosProduto = new Stream<>(produtos)
				.map(p -> p.getCdProduto())
				.collect(Collectors.toSet());

		List<ItemPedido> itensSelecionados = new Stream<>(pedido.getItensPedidoCampanha(campanha))
				.filter(it -> codigosProduto.contains(it.getProduto().getCdProduto()))
				.collect(Collectors.toList());

		yieldItensSemQtd(new Stream<>(itensSelecionados)
				.filter(it -> BigDecimalUtils.isZero(it.getQtItem()))
				.collect(Collectors.toList())
		);

		return itensSelecionados;
	}

	/**
	 * Runs the item pipeline unless the list is empty.
	 */
	private void yieldItensSemQtd (List<ItemPedido> itens) {
		if (! itens.isEmpty()) {
			itemYielders.run(itens);
		}
	}

	/**
	 * Takes the client, sales org and price table from the order itself.
	 */
	private List<Produto> populaProdutosPorPreItemCommand(Pedido pedido, List<PreItemCommand> comandos) {
		return populaProdutosPorPreItemCommand(pedido.getCliente(), pedido.getOrgVenda(), pedido.getTabPreco(), comandos);
	}

	/**
	 * Delegates product lookup to ProdutoNgc, passing only the identifier of each command.
	 */
	private List<Produto> populaProdutosPorPreItemCommand(Cliente cliente, OrganizacaoVenda orgVenda, TabelaPreco tabPreco, List<PreItemCommand> comandos) {
		return ProdutoNgc.getInstance()
				.getProdutosPorProdutoide(cliente, orgVenda, tabPreco, new Stream<>(comandos).map(PreItemCommand::getProdutoide).collect(Collectors.toList()));
	}

	/**
	 * The three carregaDetal methods delegate to ItemPedidoNgc, which fills item details on the
	 * order for the standard, automatic and campaign cases.
	 */
	private void carregaDetalPadrao(Pedido pedido, List<Produto> produtos) {
		ItemPedidoNgc.getInstance().carregaDetalhesItensPedidoPadrao(pedido, produtos);
	}

	private void carregaDetalItemPedidoAuto(Pedido pedido, List<Produto> produtos) {
		ItemPedidoNgc.getInstance().carregaDetalhesItensPedidoAuto(pedido, produtos);
	}

	private void carregaDetalCampanha(Pedido pedido, Campanha campanha, List<Produto> produtos) {
		ItemPedidoNgc.getInstance().carregaDetalhesItensPedidoCampanha(pedido, campanha, produtos);
	}

	/**
	 * Runs the order pipeline in place and returns the same order.
	 */
	public Pedido yieldPedido (Pedido pedido) {
		pedidoYielders.run(pedido);

		return pedido;
	}

	/**
	 * Builds a new, unsaved fractional order from a parent order. Problems are collected as
	 * explodes without stopping; only an invalid type or fraction kind skips the construction. A
	 * built order is therefore set on the DTO even when it is pending, not effective, or out of
	 * balance.
	 */
	public PrometheusDTO<Pedido> yieldPedidoFracionado(Pedido pedido, TipoFracionamentoPedido tipoFracionamento) {

		PrometheusDTO<Pedido> dto = new PrometheusDTO<>();

		// Each check adds its own message. The DTO can end up with several explodes and still
		// carry an object.
		if(pedido.isPendente()) {
			dto.addExplode(new Explode("Pedido pendente!"));
		}

		if(!isRemessavel(pedido)) {
			dto.addExplode(new Explode("Pedido não efetivado!"));
		}

		// A fraction is built only when the order type has a fractional type and the requested
		// kind is PADRAO or REMESSA_FUTURA. Any other kind, or a null tipoFracionado, gives the
		// single "invalid" explode and no object.
		if(pedido.getTipoPedido().getTipoFracionado() != null && (TipoFracionamentoPedido.PADRAO.equals(tipoFracionamento) || TipoFracionamentoPedido.REMESSA_FUTURA.equals(tipoFracionamento) )) {

			if(!temSaldoFracao(pedido)) {
				dto.addExplode(new Explode("Pedido selecionado inválido, saldo esgotado"));
			}

			// The fractional order starts as not effective, takes the fractional type, and points
			// back to its parent.
			Pedido pedidoFracionado = new Pedido();
			pedidoFracionado.setEfetivado(false);
			TipoPedido tipoFracionado = pedido.getTipoPedido().getTipoFracionado();
			pedidoFracionado.setTipoPedido(tipoFracionado);
			pedidoFracionado.setPedidoPai(pedido);

			// Campos do cabeçalho que não são copiados para o pedido fracionado (nome do getter/setter sem o prefixo)
			final Set<String> camposIgnorados = Stream.of("CdPedidoPalm", "CdPedidoCliente", "CdSituacaoPedido", "DataExportacao", "Efetivado" , "TipoPedido", "PedidoPai").collect(Collectors.toSet());
			// The filter receives the getter/setter pair and drops its first three characters. A
			// getter named getCdPedidoPalm becomes CdPedidoPalm, which is in the ignored set, so
			// that field is not copied.
			new PedidoCabecalhoCloner((entry) -> ! camposIgnorados.contains(entry.getValue().getName().substring(3))).copyState(pedido, pedidoFracionado);

			// The parent's own item objects are moved, not copied. Each gets a new item number,
			// zero quantity and the fractional type as its movement, then is attached to the
			// fractional order, so the parent's item instances are changed as well.
			new Stream<>(pedido.getItensPedido())
				.forEach((it) -> {
					it.geraNrItemPedidoNu();
					it.alteraQtItem(BigDecimal.ZERO);
					it.setTipoMovimentoItem(tipoFracionado);
					pedidoFracionado.addItem(it);
					it.setPedido(pedidoFracionado);
				});

			dto.setObject(pedidoFracionado);
		} else {
			dto.addExplode(new Explode("Pedido selecionado inválido!"));
		}

		return dto;

	}

	/**
	 * Returns the price compositions for a movement type, as pairs keyed by a string.
	 */
	public ArrayList<Pair<String, ComposicaoPreco>> carregaComposicaoPreco(String tipoMovimento) {
		return composicaoPrecoDao.getComposicoesPrecoComTipoMovimento(tipoMovimento);
	}

    /**
     * True when the order type's movement mnemonic is a bonus (bonificação) movement.
     */
    public boolean isBonificacao(Pedido pedido) {
        return pedido.getTipoPedido().getTipoMovimentoMnemonico().isBonificacao();
    }

	/**
	 * Reads the bonus-at-cost setting from configuration and passes it to the two-argument form.
	 */
	public boolean isDesprezaIcmsPisCofins (ItemPedido pedido) {
		return isDesprezaIcmsPisCofins(pedido, ConfiguracaoNgc.getInstance().usaBonificacaoValorCusto());
	}

	/**
	 * ICMS/PIS/COFINS are ignored only when all three hold: the setting is on, the item is a bonus
	 * item, and the order's client uses cost price.
	 */
	public boolean isDesprezaIcmsPisCofins (ItemPedido pedido, boolean confBonValorCusto) {
		return confBonValorCusto && pedido.isItemBonificacao() && pedido.getPedido().getCliente().isUtilizaPrCusto;
	}

	/**
	 * Validates the items cycle without persisting.
	 */
	public PrometheusDTO<Pedido> validaItemPrometheus (Pedido pedido) {
		return cicloItensPedido.validate(pedido);
	}

	/**
	 * Among the items whose numbers are in idsItem, those with zero quantity first go through the
	 * zeroing pipeline. After that the whole order is validated and persisted through the items
	 * cycle. Items not listed in idsItem are never zeroed, even if their quantity is zero.
	 */
	public PrometheusDTO<Pedido> handleItemPrometheus (Pedido pedido, HashSet<Long> idsItem) {
		List<ItemPedido> itensZerados = new Stream<>(pedido.getItensPedido())
				.filter(it -> idsItem.contains(it.getNrItemPedidoNu()))
				.filter(it -> BigDecimalUtils.isZero(it.getQtItem()))
				.collect(Collectors.toList());

		if (! itensZerados.isEmpty()) {
			itemZerador.run(itensZerados);
		}

		// Validation runs after zeroing, so it sees the zeroed item state.
		return cicloItensPedido.validateAndPersist(pedido);
	}

	/**
	 * Checks one item of a fractional order against its remaining balance. The order itself is
	 * returned unchanged on the DTO. A missing item number adds no message.
	 */
	public PrometheusDTO<Pedido> handleItemPedidoFracionadoPrometheus(Pedido pedido, ItemPedidoFracionadoDTO dto) {
		PrometheusDTO resultado = new PrometheusDTO();
		final int casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
		final BigDecimal qtSaldoRestanteItem = dto.getQtSaldoRestanteItem();
		new Stream<>(pedido.getItensPedido())
				.filter(item -> item.getNrItemPedidoNu() == dto.getNrItemPedido())
				.findAny()
				.ifPresent(item -> {
					// Raises an explode when the remaining balance is strictly below the item's
					// converted quantity. For example, a balance of 5 and a converted quantity of
					// 8 give one message; 8 against 8 gives none.
					if(BigDecimalUtils.compareWithPrecision(qtSaldoRestanteItem, item.getQtItemConv()) < 0) {
						// Values are rounded half-even to the system's decimal places only for the
						// message text.
						final BigDecimal qtConv = item.getQtConv().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
						final String label = item.getProduto().getLabel();
						final BigDecimal qtSaldo = dto.getQtSaldoRestanteItem().setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
						final String mensagem = "A quantidade (" + qtConv + ")  do produto " + label + " ultrapassa o saldo restante (" + qtSaldo + ")";
						resultado.addExplode(new Explode(mensagem));
					}
				});
		resultado.setObject(pedido);
		return resultado;
	}

	/**
	 * Validates the save cycle without persisting.
	 */
	public PrometheusDTO<Pedido> validaPedidoPrometheus(Pedido pedido) {
		return cicloSalvarPedido.validate(pedido);
	}
	/**
	 * The handle methods that follow each run validateAndPersist on one cycle.
	 */
	public PrometheusDTO<Pedido> handleSalvarPedidoPrometheus(Pedido pedido) {
		return cicloSalvarPedido.validateAndPersist(pedido);
	}

	public PrometheusDTO<Pedido> handlePedidoAutorizadoPrometheus(Pedido pedido) {
		return cicloPedidoAutorizado.validateAndPersist(pedido);
	}

	public PrometheusDTO<Pedido> handleCopiaPedidoPrometheus(Pedido pedido) {
    	return cicloCopiaPedido.validateAndPersist(pedido);
	}

	public PrometheusDTO<Pair<Pedido, ArrayList<ItemPedidoFracionadoDTO>>> handleSalvarFracionamentoPedidoPrometheus(Pair<Pedido, ArrayList<ItemPedidoFracionadoDTO>> pedido) {
		return cicloFracionarPedido.validateAndPersist(pedido);
	}

	/**
	 * Runs the change cycle and then the items cycle on the same order. The items cycle's messages
	 * are copied as new Inform and Explode objects into the change DTO, so the caller sees both
	 * results in one place.
	 */
	public PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> handleMudancaPedidoPrometheus(Pair<Pedido, AlteracaoPedidoCommand> pair) {
    	PrometheusDTO<Pair<Pedido, AlteracaoPedidoCommand>> dto = cicloMudancaPedido.validateAndPersist(pair);
		final PrometheusDTO<Pedido> resultadoItens = cicloItensPedido.validateAndPersist(pair.getKey());
		dto.addInforms(new Stream<>(resultadoItens.getInforms()).map(Inform::getMessage).map(Inform::new).collect(Collectors.toList()));
		dto.addExplodes(new Stream<>(resultadoItens.getExplodes()).map(Explode::getMessage).map(Explode::new).collect(Collectors.toList()));

		return dto;
	}

	/**
	 * The parent order is treated as still having balance when any fraction detail's remaining
	 * quantity is not zero within the configured precision. The DAO then updates the parent's
	 * situation with that flag.
	 */
	public void atualizarSituacaoPedidoPaiFracionado(Pedido pedido) {
		final boolean possuiSaldo = ItemPedidoNgc.getInstance().carregaDetalhesItensPedidoFrancionadoSimples(pedido.getCdPedidoPalm()).stream()
				.anyMatch(det -> !BigDecimalUtils.equalsZeroWithPrecision(det.getQtSaldoRestanteItem()));

		pedidoDao.atualizarSituacaoPedidoPaiFracionado(pedido, possuiSaldo);
	}

	/**
	 * Modifies and persists through the save cycle using a DTO that was already validated.
	 */
	public PrometheusDTO<Pedido> jahValidouPedidoPrometheus(PrometheusDTO<Pedido> dto) {
		return cicloSalvarPedido.modifyAndPersist(dto);
	}

	/**
	 * Private constructor: getInstance is the only way this class creates an instance directly.
	 */
	private PedidoNgc() {
	}

	public ArrayList<Pair<Integer, SemaforoCondicaoPagamento>> buscaSemaforosCondicaoPagamento(Pedido pedido) {
		return pedidoDao.buscaSemaforosCondicaoPagamento(pedido);
	}

	/**
	 * Returns the highest non-null limit that the extractor picks from the minimum-value rules
	 * matching the order. The result is scaled half-even to the system's decimal places. When no
	 * rule applies, or all extracted values are null, it returns zero.
	 */
	private BigDecimal getPiorLimiteValorMinimoPedido(Pedido pedido, Function<ValorMinimo, BigDecimal> extrator) {
		List<ValorMinimo> valoresMinimo = valorMinimoDAO.getValorMinimoPedido(pedido);
       ArrayList<HierarquiaValorMinimo> hierarquiasValorMinimo = valorMinimoDAO.buscarHierarquiaValorMinimo();
        // The hierarchy is used only when there are several rules. Walking the levels in order,
        // each level keeps the rules whose field for that level is not null; a level that would
        // keep none is skipped. Stopping at one rule fixes it. Example: with rules A, B and C,
        // level 1 keeps A and B, and level 2 keeps only B, so B alone is used.
        if (!hierarquiasValorMinimo.isEmpty() && valoresMinimo.size() > 1) {
            List<ValorMinimo> result = new ArrayList<>();
	        for (HierarquiaValorMinimo hierarquia : hierarquiasValorMinimo) {
	            List<ValorMinimo> list2 = new Stream<>(valoresMinimo)
	                    .filter(val -> !hierarquia.getTipoHierarquiaValorMinimo().isHierarquiaNula(val))
	                    .collect(Collectors.toList());
	            if (!list2.isEmpty()) {
	                if(list2.size() == 1){
	                    valoresMinimo = list2;
	                   break;
	                }
	                valoresMinimo = result = list2;
	                result = new ArrayList<>();
	            }
	        }
        }
		if(!valoresMinimo.isEmpty()) {
			return new Stream<>(valoresMinimo)
					.map(extrator)
					.filter(Objects::nonNull)
					.max(BigDecimal::compareTo)
					.map(r -> r.setScale(ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema(), BigDecimal.ROUND_HALF_EVEN))
					.orElse(BigDecimal.ZERO);

		} else {
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Picks the base-calculation flag of the first rule left after the same hierarchy narrowing as
	 * above. Unlike that walk, narrowing also runs when there is a single rule. With no rule it
	 * returns an empty string.
	 */
	private String getValorBaseCalculoPedido(Pedido pedido) {
		List<ValorMinimo> valoresMinimo = valorMinimoDAO.getValorMinimoPedido(pedido);
        ArrayList<HierarquiaValorMinimo> hierarquiasValorMinimo = valorMinimoDAO.buscarHierarquiaValorMinimo();
        if (!hierarquiasValorMinimo.isEmpty() && !valoresMinimo.isEmpty()) {
            List<ValorMinimo> result = new ArrayList<>();
	        for (HierarquiaValorMinimo hierarquia : hierarquiasValorMinimo) {
	            List<ValorMinimo> list2 = new Stream<>(valoresMinimo)
	                    .filter(val -> !hierarquia.getTipoHierarquiaValorMinimo().isHierarquiaNula(val))
	                    .collect(Collectors.toList());
	            if (!list2.isEmpty()) {
	                if(list2.size() == 1){
	                    valoresMinimo = list2;
	                   break;
	                }
	                valoresMinimo = result = list2;
	                result = new ArrayList<>();
	            }
	        }
        }
		if(!valoresMinimo.isEmpty()) {
			return valoresMinimo.stream().map(ValorMinimo::getValorBaseCalculo).findFirst().orElse("");
		} else {
			return "";
		}
	}

	/**
	 * The flag "F" uses the order value with taxes. Any other flag, including the empty result,
	 * uses the order value with discount.
	 */
	public BigDecimal getVrBaseCalculoPedido(Pedido pedido) {
		final String vrBaseCalculo = getValorBaseCalculoPedido(pedido);
		switch (vrBaseCalculo) {
			case "F":return pedido.getVrPedidoImpostos();
			default:return pedido.getVrPedidoComDesconto();
		}
	}

	/**
	 * These three wrappers apply getPiorLimiteValorMinimoPedido to weight, value and quantity.
	 */
	public BigDecimal getPesoMinimoPedido(Pedido pedido) {
		return getPiorLimiteValorMinimoPedido(pedido, ValorMinimo::getPsMinimo);
	}

	public BigDecimal getValorMinimoPedido(Pedido pedido) {
		return getPiorLimiteValorMinimoPedido(pedido, ValorMinimo::getVrMinimo);
	}

	/**
	 * The quantity is truncated to an int before the comparison, and the maximum is converted back
	 * with intValue.
	 */
	public Integer getQuantidadeMinimaPedido(Pedido pedido) {
		return getPiorLimiteValorMinimoPedido(pedido, it -> BigDecimal.valueOf(it.getQuantidade().intValue())).intValue();
	}

	/**
	 * The methods below up to isRemessavel delegate directly to pedidoDao.
	 */
	public Long getNovoCdPedidoPalm() {
		return pedidoDao.getNovoCdPedidoPalm();
	}

	public void upsertPedido(Pedido pedido, boolean copia) {
		pedidoDao.upsertPedido(pedido, copia);
	}

	public void salvarInformacoesExtras(Pedido pedido) {
		pedidoDao.salvarInformacoesExtras(pedido);
	}

	public void salvarPendenciasPedido(Pedido pedido) {
		pedidoDao.salvarPendenciasPedido(pedido);
	}

	public void salvarBloqueiosPedido(Pedido pedido) {
		pedidoDao.salvarBloqueiosPedido(pedido);
	}

	public void salvarDescontos(Pedido pedido) {
		pedidoDao.salvarDescontos(pedido);
	}

	public void salvarDescontosEvo(Pedido pedido) {
		pedidoDao.salvarDescontosEvo(pedido);
	}

	public void salvarItensPedido(Pedido pedido) {
		pedidoDao.salvarItensPedido(pedido);
	}

	public void salvarMovimentosEstoques(Pedido pedido) {
		pedidoDao.salvarMovimentosEstoques(pedido);
	}

	public void salvarTramitacao(Pedido pedido) {
		pedidoDao.salvarTramitacao(pedido);
	}

	public void salvarRentabilidadeFamiliasPedido(Pedido pedido) {
		pedidoDao.salvarRentabilidadeFamiliasPedido(pedido);
	}

	public void salvarCaracteriscaValor(Pedido pedido) {
		pedidoDao.salvarCaracteriscaValor(pedido);
	}

	public void salvarContaCorrenteUtilizada(Pedido pedido) {
		pedidoDao.salvarContaCorrenteUtilizada(pedido);
	}

	/**
	 * An order can be shipped either when configuration does not use the effective flag, or when
	 * the order is effective.
	 */
	public <P extends Pedido> boolean isRemessavel (P pedido) {
		return ! ConfiguracaoNgc.getInstance().utilizaPedidoEfetivado() || pedido.isEfetivado(); 
	}

	public void atualizarPedidoDataEntrega(Pedido pedido) {
		pedidoDao.atualizarPedidoDataEntrega(pedido);
	}

	/**
	 * Computes profitability for a set of items. Cost, net value and quantity are accumulated per
	 * product family (including every ancestor family) and per supplier, and whole-order totals
	 * are summed. Rentability per key is (net − cost) / net. The commission cost is then added
	 * when configuration calls for it. Family rentabilities are always recomputed at the end with
	 * the commission share included, and every map and total is returned in one
	 * ValoresRentabilidade.
	 */
	public ValoresRentabilidade getValoresRentablidade(Collection<ItemPedido> itens, Pedido pedido) {

		final ValoresRentabilidade rentabilidade = new ValoresRentabilidade();

		final Map<FamiliaProduto, BigDecimal> rentabilidadePorFamilia = new HashMap<>();
		final HashMap<FamiliaProduto, BigDecimal> custoPorFamilia = new HashMap<>();
		final HashMap<FamiliaProduto, BigDecimal> liquidoPorFamilia = new HashMap<>();
		final HashMap<FamiliaProduto, BigDecimal> qtPorFamilia = new HashMap<>();

		final Map<Fornecedor, BigDecimal> rentabilidadePorFornecedor = new HashMap<>();
		final HashMap<Fornecedor, BigDecimal> custoPorFornecedor = new HashMap<>();
		final HashMap<Fornecedor, BigDecimal> liquidoPorFornecedor = new HashMap<>();
		final HashMap<Fornecedor, BigDecimal> qtPorFornecedor = new HashMap<>();

		BigDecimal vrInicialA = BigDecimal.ZERO;
		BigDecimal vrInicialB = BigDecimal.ZERO;

		BigDecimal vrCustoTotal = vrInicialA;
		BigDecimal vrLiquidoTotal = vrInicialB;

		// With no order or no items, all maps stay empty and the totals stay at zero.
		if(pedido != null && itens.size() > 0) {

			for(ItemPedido item: itens) {

				// An item counts towards every ancestor of its family, so a parent family sums the
				// items of all its descendants.
				if(item.getProduto().getFamilia() != null) {
					for(FamiliaProduto familia : item.getProduto().getFamilia().getFamiliasAncestrais()) {

						// Cost and quantity include bonus items. Net value excludes them, so bonus
						// goods lower rentability.
						MapUtils.accumulate(custoPorFamilia, familia, item, ItemPedido::getVrCustoTotal, BigDecimal::add);

						if(!isItemBonificacao(item)) {

							// With commission-by-profitability on, the net uses each item's net
							// value (VrNetItem) instead of its weighted net value. The supplier
							// maps below always use the weighted net value.
							if(ConfiguracaoNgc.getInstance().utilizaComissaoPorRentabilidade()) {
								MapUtils.accumulate(liquidoPorFamilia, familia, item, ItemPedido::getVrNetItem, BigDecimal::add);
							} else {
								MapUtils.accumulate(liquidoPorFamilia, familia, item, ItemPedido::getVrLiquidoPonderado, BigDecimal::add);
							}
						}

						MapUtils.accumulate(qtPorFamilia, familia, item, ItemPedido::getQtItem, BigDecimal::add);
					}
				}

				if(item.getProduto().getFornecedor() != null) {
					MapUtils.accumulate(custoPorFornecedor, item.getProduto().getFornecedor(), item, ItemPedido::getVrCustoTotal, BigDecimal::add);

					if(!isItemBonificacao(item)) {

						MapUtils.accumulate(liquidoPorFornecedor, item.getProduto().getFornecedor(), item, ItemPedido::getVrLiquidoPonderado, BigDecimal::add);
					}

					MapUtils.accumulate(qtPorFornecedor, item.getProduto().getFornecedor(), item, ItemPedido::getQtItem, BigDecimal::add);
				}

				vrCustoTotal = vrCustoTotal.add(item.getVrCustoTotal());

				if(!isItemBonificacao(item)) {
					if(ConfiguracaoNgc.getInstance().utilizaComissaoPorRentabilidade()) {
						vrLiquidoTotal = vrLiquidoTotal.add(item.getVrNetItem());
					} else {
						vrLiquidoTotal = vrLiquidoTotal.add(item.getVrLiquidoPonderado());
					}
				}
			}

			// Per-key rentability is computed only for non-bonus orders. For a net of 200 and a
			// cost of 150 it is (200 − 150) / 200 = 0.25, and a net equal to zero within precision
			// gives zero.
			if(!isBonificacao(pedido)) {
				for(Map.Entry<FamiliaProduto, BigDecimal> entry: liquidoPorFamilia.entrySet()) {
					FamiliaProduto key = entry.getKey();
					BigDecimal value = entry.getValue();
					BigDecimal rentabilidade1 = BigDecimalUtils.equalsZeroWithPrecision(value) ? BigDecimal.ZERO
							: BigDecimalUtils.divide(value.subtract(custoPorFamilia.get(key)), value);
					rentabilidadePorFamilia.put(key, rentabilidade1);
				}

				for(Map.Entry<Fornecedor, BigDecimal> entry: liquidoPorFornecedor.entrySet()) {
					Fornecedor key = entry.getKey();
					BigDecimal value = entry.getValue();
					BigDecimal rentabilidade1 = BigDecimalUtils.equalsZeroWithPrecision(value) ? BigDecimal.ZERO
							: BigDecimalUtils.divide(value.subtract(custoPorFornecedor.get(key)), value);
					rentabilidadePorFornecedor.put(key, rentabilidade1);
				}
			}
		}
     	// Order-level percentage and value come from the Pedido's own formulas, fed with the
     	// accumulated totals.
     	BigDecimal porcentagemRentabilidade = pedido.calcularPrRentabilidadePedido(vrLiquidoTotal, vrCustoTotal);
     	BigDecimal valorRentabilidade = pedido.calcularVrRentabilidadePedido(vrLiquidoTotal, vrCustoTotal);

     	// When commission-by-profitability is on, item commissions are first recalculated from the
     	// family rentabilities, unless the order uses manual commission.
     	if (ConfiguracaoNgc.getInstance().utilizaComissaoPorRentabilidade()) {
			if (!pedido.isUtilizaComissaoManual()) {
				calculaComissaoItensPedidoRateadoPorFamilia(pedido, rentabilidadePorFamilia);
				atualizaRentabilidadeItens(pedido);
			}

			// The commission is rebuilt as the order value with discount times (the order's
			// commission / the same value). It is added to cost and the order figures are
			// recomputed only when negative commission is allowed or the value is positive.
			BigDecimal vrVenda = pedido.getVrPedidoComDesconto();
			BigDecimal prComissaoPedido = BigDecimalUtils.divide(pedido.getVrComissao(), pedido.getVrPedidoComDesconto());
			BigDecimal vrComissao = vrVenda.multiply(prComissaoPedido);
			if (ConfiguracaoNgc.getInstance().utilizaComissaoNegativa() || BigDecimalUtils.isPositive(vrComissao)) {
				vrCustoTotal = vrCustoTotal.add(vrComissao);
				porcentagemRentabilidade = pedido.calcularPrRentabilidadePedido(vrLiquidoTotal, vrCustoTotal);
				valorRentabilidade = pedido.calcularVrRentabilidadePedido(vrLiquidoTotal, vrCustoTotal);
			}
		}


     	// Replaces the family rentabilities with values that also subtract the commission share.
     	// This runs for bonus orders too, where the loop above left the map empty.
     	recalculaRentabilidadesFamilia(pedido, rentabilidadePorFamilia, liquidoPorFamilia, custoPorFamilia);

		rentabilidade.setRentabilidadeFamilias(rentabilidadePorFamilia);
		rentabilidade.setRentabilidadeFornecedores(rentabilidadePorFornecedor);
		rentabilidade.setPrRentabilidadePedido(porcentagemRentabilidade);
		rentabilidade.setVrRentabilidadePedido(valorRentabilidade);
		rentabilidade.setVrCustoPedido(vrCustoTotal);

		rentabilidade.setVrLiquidosFamilias(liquidoPorFamilia);
		rentabilidade.setQtItensFamilias(qtPorFamilia);
		rentabilidade.setVrLiquidosFornecedor(liquidoPorFornecedor);
		rentabilidade.setQtItensFornecedor(qtPorFornecedor);

		return rentabilidade;
	}

	/**
	 * For each family net value, rentability becomes (net − (cost + item totals with taxes ×
	 * average commission % / 100)) / net. Example: net 1000, cost 700, totals 1100 and commission
	 * 3.5 give 1100 × 3.5 / 100 = 38.5, so (1000 − 738.5) / 1000 = 0.2615. A zero net gives zero.
	 */
	private void recalculaRentabilidadesFamilia(Pedido pedido, Map<FamiliaProduto, BigDecimal> rentabilidadePorFamilia, HashMap<FamiliaProduto, BigDecimal> liquidoPorFamilia, HashMap<FamiliaProduto, BigDecimal> custoPorFamilia) {
		for (Map.Entry<FamiliaProduto, BigDecimal> entry : liquidoPorFamilia.entrySet()) {
			FamiliaProduto key = entry.getKey();
			BigDecimal value = entry.getValue();
			BigDecimal rentabilidade = BigDecimalUtils.equalsZeroWithPrecision(value) ? BigDecimal.ZERO:
					BigDecimalUtils.divide(value.subtract(custoPorFamilia.get(key).add(somaItensFamiliaPedido(pedido, key).multiply(prComissaoItensFamilia(pedido, key)).movePointLeft(2))), value);
			rentabilidadePorFamilia.put(key, rentabilidade);
		}
	}

	/**
	 * Sums the item totals with taxes of the order's items in the given family.
	 */
	private BigDecimal somaItensFamiliaPedido(Pedido pedido, FamiliaProduto key) {
		return pedido.buscarItensFamiliaPedido(key).collect(BigDecimalUtils.summing(ItemPedido::getVrItemImpostosTotal));
	}

	/**
	 * Sets each item's rentability to its total net of the ICMS/PIS/COFINS rate minus its cost.
	 * Commission is computed as total × prComissao / 100 and is added to the cost only when
	 * negative commission is allowed or the value is positive.
	 */
	private void atualizaRentabilidadeItens(Pedido pedido){
		for(ItemPedido item : pedido.getItensPedido()){
			BigDecimal prImpostosItem = item.getAliqIcmsPisCofins();
			BigDecimal vrCusto = item.getVrCustoTotal();
			BigDecimal vrLiquido = BigDecimalUtils.aplicarDesconto(item.getVrItemTotal(), prImpostosItem.movePointLeft(2));
			BigDecimal vrComissao = item.getVrItemTotal().multiply(item.getPrComissao()).movePointLeft(2);
			if (ConfiguracaoNgc.getInstance().utilizaComissaoNegativa() || BigDecimalUtils.isPositive(vrComissao)) {
				vrCusto = vrCusto.add(vrComissao);
			}
			item.setVrRentabilidade(vrLiquido.subtract(vrCusto));
		}
	}

	/**
	 * Returns the average commission percentage of a family, weighted by converted quantity.
	 * Example: 10 units at 2% and 30 at 4% give (20 + 120) / 40 = 3.5. Bonus items, items with no
	 * commission and, unless negative commission is allowed, non-positive commissions are left out
	 * of the numerator. All family items count in the denominator.
	 */
	private BigDecimal prComissaoItensFamilia(Pedido pedido, FamiliaProduto key){
		Stream<ItemPedido> itensFamilia = pedido.buscarItensFamiliaPedido(key);
		BigDecimal qtdTotal = itensFamilia.collect(BigDecimalUtils.summing(ItemPedido::getQtItemConv));
		BigDecimal vrComissao = BigDecimalUtils.divide(
			itensFamilia.filter(it -> !TipoMovimentoMnemonico.BONIFICACAO.equals(it.getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico()) && it.getPrComissao() != null)
			.filter(it -> ConfiguracaoNgc.getInstance().utilizaComissaoNegativa() || BigDecimalUtils.isPositive(it.getPrComissao()))
			.collect(BigDecimalUtils.summing(it -> it.getPrComissao().multiply(it.getQtItemConv())))
		, qtdTotal);
		return vrComissao;
	}

	/**
	 * True only when the item has its own movement type and that type is a bonus. Unlike
	 * isBonificacao, the order's type is not checked.
	 */
	private boolean isItemBonificacao(ItemPedido item) {
		return item.getTipoMovimentoItem() != null && item.getTipoMovimentoItem().getTipoMovimentoMnemonico().isBonificacao() ? true : false;
	}

	/**
	 * Fills the given map with one entry per family and returns the worst judgment among the
	 * families that have a rentability rule. Families that have a computed rentability but no rule
	 * get an entry built without a rule and do not affect the judgment. The map is an output
	 * parameter.
	 */
	public SituacaoJulgamento calcularRentabilidadeFamilia(Map<FamiliaProduto, RentabilidadeFamiliaPedido> rentabilidadeFamilias, Pedido pedido, Set<FamiliaProduto> todasFamilias, Collection<ItemPedido> todosItens, ValoresRentabilidade valoresRentabilidades) {

		List<RentabilidadeFamilia> mapaRegrasRentabilidade = FamiliaProdutoNgc.getInstance().getRentabilidade(todasFamilias, pedido);

       SituacaoJulgamento julgamento = SituacaoJulgamento.BOM;

        for(RentabilidadeFamilia rentabilidadeFamilia : mapaRegrasRentabilidade) {

        	// SituacaoJulgamento.worst keeps the more severe of the running result and this
        	// family's result, starting from BOM.
        	julgamento = SituacaoJulgamento.worst(julgamento, rentabilidadeFamilia.julgarRentabilidade(valoresRentabilidades.getRentabilidadeFamilias().get(rentabilidadeFamilia.getFamiliaProduto())));

			rentabilidadeFamilias.put(rentabilidadeFamilia.getFamiliaProduto(), new RentabilidadeFamiliaPedido(
					rentabilidadeFamilia,
					pedido,
					valoresRentabilidades.getRentabilidadeFamilias().get(rentabilidadeFamilia.getFamiliaProduto()),
					valoresRentabilidades.getQtItensFamilias().get(rentabilidadeFamilia.getFamiliaProduto()),
					valoresRentabilidades.getVrLiquidosFamilias().get(rentabilidadeFamilia.getFamiliaProduto())
			));
		}

		for(Map.Entry<FamiliaProduto, BigDecimal> entry: valoresRentabilidades.getRentabilidadeFamilias().entrySet()){
			if (rentabilidadeFamilias.get(entry.getKey()) == null) {
				rentabilidadeFamilias.put(entry.getKey(), new RentabilidadeFamiliaPedido(
						entry.getKey(),
						pedido,
						entry.getValue(),
						valoresRentabilidades.getQtItensFamilias().get(entry.getKey()),
						valoresRentabilidades.getVrLiquidosFamilias().get(entry.getKey())
				));
			}
		}

        return julgamento;

    }

    /**
     * Supplier counterpart of calcularRentabilidadeFamilia. Rules come from FornecedorNgc for the
     * order's sales org and client, and suppliers without a rule still get an entry.
     */
    public SituacaoJulgamento calcularRentabilidadeFornecedor(Map<Fornecedor, RentabilidadeFornecedorPedido> rentabilidadeFornecedores, Pedido pedido, Set<Fornecedor> todosFornecedores, Collection<ItemPedido> todosItens, ValoresRentabilidade valoresRentabilidades) {
        List<RentabilidadeFornecedor> mapaRegrasRentabilidade = FornecedorNgc.getInstance().getRentabilidade(todosFornecedores, pedido.getOrgVenda(), pedido.getCliente());
        SituacaoJulgamento julgamento = SituacaoJulgamento.BOM;
        for(RentabilidadeFornecedor rentabilidadeFornecedor : mapaRegrasRentabilidade) {
        	julgamento = SituacaoJulgamento.worst(julgamento, rentabilidadeFornecedor.julgarRentabilidade(valoresRentabilidades.getRentabilidadeFornecedores().get(rentabilidadeFornecedor.getFornecedor())));
        	rentabilidadeFornecedores.put(rentabilidadeFornecedor.getFornecedor(), new RentabilidadeFornecedorPedido(
        			rentabilidadeFornecedor,
        			pedido,
        			valoresRentabilidades.getRentabilidadeFornecedores().get(rentabilidadeFornecedor.getFornecedor()),
        			valoresRentabilidades.getQtItensFornecedor().get(rentabilidadeFornecedor.getFornecedor()),
        			valoresRentabilidades.getVrLiquidosFornecedor().get(rentabilidadeFornecedor.getFornecedor())
        	));
        }

        for(Map.Entry<Fornecedor, BigDecimal> entry: valoresRentabilidades.getRentabilidadeFornecedores().entrySet()){
        	if (rentabilidadeFornecedores.get(entry.getKey()) == null) {
				rentabilidadeFornecedores.put(entry.getKey(), new RentabilidadeFornecedorPedido(
						entry.getKey(),
						pedido,
						entry.getValue(),
						valoresRentabilidades.getQtItensFornecedor().get(entry.getKey()),
						valoresRentabilidades.getVrLiquidosFornecedor().get(entry.getKey())
				));
			}
        }

        return julgamento;
    }

	/**
	 * Recomputes the order's profitability, optionally with one item being edited, and stores the
	 * results on the order. A non-zero item is added, together with its family ancestors and
	 * supplier. A zero-quantity item is removed from the set, so the judgment reflects deleting
	 * it. Pass null to judge the order exactly as it is.
	 */
	public SituacaoJulgamento julgarRentabilidadePedido(Pedido pedido, ItemPedido item) {
       Set<Fornecedor> todosFornecedores = pedido.getAllFornecedores();
       FamiliaProdutoNgc.getInstance().hidratarFamiliasPedido(pedido);
       Set<FamiliaProduto> todasFamilias = pedido.getAllFamilias();

        // A HashSet, so adding an item that is equal to one already on the order does not count it
        // twice.
        Collection<ItemPedido> todos = new HashSet<>(pedido.getItensPedido());
        if (item != null) {
            if (!BigDecimalUtils.equalsZeroWithPrecision(item.getQtItem())) {
                todos.add(item);
                if(item.getProduto().getFamilia() != null) {
                    todasFamilias.addAll(item.getProduto().getFamilia().getFamiliasAncestrais());
                }
                if(item.getProduto().getFornecedor() != null) {
                    todosFornecedores.add(item.getProduto().getFornecedor());
                }
            } else {
                todos.remove(item);
            }
        }

		ValoresRentabilidade valoresRentabilidades = getValoresRentablidade(todos, pedido);

		Map<FamiliaProduto, RentabilidadeFamiliaPedido> rentabilidadeFamiliasAtual = new HashMap();
        SituacaoJulgamento situacaoFamilias = calcularRentabilidadeFamilia(rentabilidadeFamiliasAtual, pedido, todasFamilias, todos, valoresRentabilidades);
        pedido.setRentabilidadesFamiliaPedido(rentabilidadeFamiliasAtual.values());

        Map<Fornecedor, RentabilidadeFornecedorPedido> rentabilidadeFornecedoresAtual = new HashMap();
        SituacaoJulgamento situacaoFornecedores = calcularRentabilidadeFornecedor(rentabilidadeFornecedoresAtual, pedido, todosFornecedores, todos, valoresRentabilidades);
        pedido.setRentabilidadeFornecedorPedido(rentabilidadeFornecedoresAtual.values());

        pedido.setVrRentabilidadePedido(valoresRentabilidades.getVrRentabilidadePedido());
        pedido.setPrRentabilidadePedido(valoresRentabilidades.getPrRentabilidadePedido());
        pedido.setVrCustoPedido(valoresRentabilidades.getVrCustoPedido());

		// With judgment type "P" the order is judged by its overall percentage against the order
		// type's thresholds. Any other setting takes the worst of the family and supplier
		// judgments.
		if ("P".equalsIgnoreCase(ConfiguracaoNgc.getInstance().getTipoJulgamentoRentabilidade())) {
			pedido.setJulgamentoRentabilidade(decidirJulgamentoPedido(pedido));
		} else {
			pedido.setJulgamentoRentabilidade(SituacaoJulgamento.worst(situacaoFamilias, situacaoFornecedores));
		}

		return pedido.getJulgamentoRentabilidade();
	}

	/**
	 * Converts the fraction to percentage points and compares it strictly with the order type's
	 * ideal and minimum. Example: 0.18 becomes 18, and with ideal 20 and minimum 10 the result is
	 * REGULAR; exactly 20 would also be REGULAR.
	 */
	private SituacaoJulgamento decidirJulgamentoPedido(Pedido pedido) {
		BigDecimal porcentagemRentabilidade = pedido.getPrRentabilidadePedido().movePointRight(2);

		if(BigDecimalUtils.compareWithPrecision(porcentagemRentabilidade, pedido.getTipoPedido().getPrRentabilidadeIdeal()) > 0) {
			return SituacaoJulgamento.BOM;
		}

		if(BigDecimalUtils.compareWithPrecision(porcentagemRentabilidade, pedido.getTipoPedido().getPrRentabilidadeMinimo()) > 0) {
			return SituacaoJulgamento.REGULAR;
		}

		return SituacaoJulgamento.RUIM;
	}

	/**
	 * Sets prComissao on each sale item of every direct family by spreading the family rentability
	 * across the item's commission bands. Items whose movement is not VENDA keep their current
	 * commission.
	 */
	public void calculaComissaoItensPedidoRateadoPorFamilia(Pedido pedido, Map<FamiliaProduto, BigDecimal> rentabilidadepPorFamilia) {
		new Stream<>(pedido.getAllFamiliasDiretas()).forEach(familia -> {
		    // A family without rentability counts as zero, so all bands get zero width and the
		    // commission is zero.
		    BigDecimal rentabilidade = Toolbox.elvis(rentabilidadepPorFamilia.get(familia), BigDecimal.ZERO).movePointRight(2);
		    pedido.buscarItensFamiliaPedido(familia).forEach(item -> {
                BigDecimal prGasto = rentabilidade;
                BigDecimal prComissao = BigDecimal.ZERO; 
                if (TipoMovimentoMnemonico.VENDA.equals(item.getTipoMovimentoItemOuPedido().getTipoMovimentoMnemonico())) {
                    // Distribui a rentabilidade pelas faixas de comissão, consumindo a largura de cada faixa
                    for (Comissao it : getInstance().getFaixasComissao(item)) {
                        BigDecimal mods = it.getPrMaxRentabilidade().subtract(it.getPrMinRentabilidade());
                        // The width of each band is capped at the rentability not yet spent.
                        // Example: 25 points over bands 0–10 at 1, 10–20 at 2 and 20–30 at 3 give
                        // 0.10 + 0.20 + 0.05 × 3 = 0.45. A negative rentability caps the first
                        // band at that negative value and leaves nothing for the rest.
                        if (BigDecimalUtils.compareWithPrecision(mods, prGasto) > 0) {
                            mods = prGasto;
                        }
                        BigDecimal part = mods.movePointLeft(2).multiply(it.getPrComissao());
                        prComissao = prComissao.add(part);
                        prGasto = prGasto.subtract(mods);
                    }
                    item.setPrComissao(prComissao);
                }
            });
        });
	}

	/**
	 * Returns the commission bands that apply to an item.
	 * calculaComissaoItensPedidoRateadoPorFamilia reaches this through getInstance.
	 */
	public ArrayList<Comissao> getFaixasComissao (ItemPedido item) {
		return pedidoDao.getFaixasComissao(item);
	}

	/**
	 * Returns a parser for item import files; the caller chooses the line reader. Each line is
	 * "code;qty;R|C" or "code;qty;R|C;extra;comment", where R reads the code as a reference and C
	 * reads it as a numeric product code. Example: "123;5;C" gives product 123 with quantity 5.
	 * Format errors are thrown as RuntimeException wrapping an IOException.
	 */
	public Function<InputStream, List<PreItemCommand>> getCompiladorImportacaoItens (Function<InputStreamReader, LineReader> provedor) {
		return input -> {
			final List<PreItemCommand> prs = new ArrayList<>();
			// try-with-resources closes the line reader and the stream reader even when a line is
			// rejected.
			try (final InputStreamReader reader = new InputStreamReader(input);
					final LineReader lineReader = provedor.apply(reader)) {

				while (true) {
					final String line = lineReader.readLine();
					if (line == null) {
						break;
					}
					// String.split drops trailing empty fields, so "A;1;R;2;" yields four fields
					// and is rejected by the count check.
					final String[] coms = line.split(";");

					// Linha vazia só é aceita como última linha do arquivo
					if("".equals(line)){
						final String line2 = lineReader.readLine();
						if(line2 != null){
							throw new IOException("Formato avacalhado");
						} else {
							break;
						}
					}

					// Field counts other than 3 or 5 reject the whole file; no partial list is
					// returned.
					if (coms.length != 3 && coms.length != 5) { 
						throw new IOException("Formato avacalhado");
					}
					final boolean isRef;
					if ("R".equals(coms[2])) {
						isRef = true;
					} else if ("C".equals(coms[2])) {
						isRef = false;
					} else {
						throw new IOException("Esperado R ou C na leitura do arquivo");
					}

					final Produtoide ide;
					if (isRef) {
						ide = new Produtoide(coms[0]);
					} else {
						// A non-numeric code with C throws NumberFormatException, which is not an
						// IOException and so is not wrapped.
						ide = new Produtoide(Integer.valueOf(coms[0]).intValue());
					}

					final BigDecimal qtd = new BigDecimal(coms[1]);

					if (coms.length == 3) {
						prs.add(new PreItemCommand(ide, qtd));
					} else {
						final BigDecimal extra = new BigDecimal(coms[3]);
						final String coments = coms[4];

						prs.add(new PreItemCommand(ide, qtd, extra, coments));
					}
				}
			} catch (IOException erro) {
				throw new RuntimeException(erro);
			}

			return prs;
		};
	}

	public ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosPedido(Long cdPedidoPalm) {
		return pedidoDao.buscarDescontosPedido(cdPedidoPalm);
	}

	public ArrayList<DescontoPedidoAplicado> buscarDescontosPedidoEvo(Long cdPedidoPalm) {
		return pedidoDao.buscarDescontosPedidoEvo(cdPedidoPalm);
	}

	/**
	 * Returns null when there is no logistics period. Otherwise it takes, among periods with an
	 * end date, the one with a client group, preferring non-null groups over null ones, then the
	 * earliest end. When no period has an end date, the first row is returned.
	 */
	public PeriodoLogistico buscarPeriodoLogistico(Pedido pedido) {
		ArrayList<PeriodoLogistico> resultado = periodoLogisticoDao.buscarPeriodoLogistico(pedido);

		if(resultado.isEmpty()){
			return null;
		}

		return new Stream<>(resultado)
				.filter(e -> e.getFim() != null)
				.min(ComparatorBuilder
						.start(ComparisonUtils.nuloMaiorNaoNulo(PeriodoLogistico::getGrupoCliente))
						.adicionaDesempate(PeriodoLogistico::getFim)
				.build())
				.orElse(resultado.get(0));
	}

	public ArrayList<ParametroDataEntrega> getDatasEntregaPedido(Pedido pedido) {
		return pedidoDao.getDatasEntregaPedido(pedido);
	}

	public DiaSemana buscarDiaSemana(br.com.solbeno.geosales.Nucleo.interop.types.Date data) {
		return pedidoDao.getDiaSemana(data);
	}

	public boolean ehFeriado(Pedido pedido, br.com.solbeno.geosales.Nucleo.interop.types.Date data) {
		return feriadoDao.ehFeriado(pedido, data);
	}

	/**
	 * Overload whose start date is a freshly constructed Date, meaning today.
	 */
	public ArrayList<br.com.solbeno.geosales.Nucleo.interop.types.Date> obterFeriados(Pedido pedido, br.com.solbeno.geosales.Nucleo.interop.types.Date dataFim) {
		return feriadoDao.obterFeriados(pedido, new br.com.solbeno.geosales.Nucleo.interop.types.Date(), dataFim);
	}

	public ArrayList<br.com.solbeno.geosales.Nucleo.interop.types.Date> obterFeriados(Pedido pedido, br.com.solbeno.geosales.Nucleo.interop.types.Date dataInicio, br.com.solbeno.geosales.Nucleo.interop.types.Date dataFim) {
		return feriadoDao.obterFeriados(pedido, dataInicio, dataFim);
	}

	public boolean validaVinculoGrupoMeioPagamento(long cdGrupoMeioPagto) {
		return pedidoDao.validaVinculoGrupoMeioPagamento(cdGrupoMeioPagto);
	}

	public boolean validaVinculoTipoFreteTransportadora(Pedido pedido) {
		return transportadoraDAO.validaVinculoTipoFreteTransportadora(pedido);
	}

	public boolean validaVinculoTipoFreteTransportadoraAuxiliar(Pedido pedido) {
		return transportadoraDAO.validaVinculoTipoFreteTransportadoraAuxiliar(pedido);
	}

	public boolean validaVinculoTransportadora(Pedido pedido, Transportadora transporte) {
		return transportadoraDAO.validaVinculoTransportadora(pedido, transporte);
	}

    public Function<TipoPedido, List<VerbaContratual>> buscarPossiveisVerbasContratuaisPedido(Pedido pedido) {
		return verbaContratualDAO.buscarPossiveisVerbasContratuaisPedido(pedido);
	}

	/**
	 * A price band is checked only outside campaigns and when the item asks for price-limit
	 * checks. When isExceto is set, bonus items are also skipped.
	 */
	public boolean deveAvaliarFaixa(ItemPedido item, boolean isExceto, boolean isCampanha) {
		return
			! isCampanha &&
			item.verificaLimitesPreco() &&
			(! isExceto || ! item.isItemBonificacao());
	}

	public ArrayList<Transportadora> buscarTransportadoras(Pedido pedido) {
		return transportadoraDAO.buscarTransportadoras(pedido);
	}

	/**
	 * Brings the order's new routing entries in line with its current state. Only when routing is
	 * enabled in configuration, standard entries that no longer apply are removed and passed to
	 * depreciarTramitacao. Then edit, inclusion and pending entries are added as needed. Entries
	 * whose routing code is not a standard type are kept as they are.
	 */
	public void normalizarNovasTramitacoes(Pedido pedido) {
		if(!ConfiguracaoNgc.getInstance().utilizaTramitacaoDePedido()){
			return;
		}

		// A missing list is replaced by an empty one, so the later steps can add to it.
		List<TramitacaoPedido> tramitacoes = pedido.getTramitacoesNovas();
		if (null == tramitacoes) {
			tramitacoes = new ArrayList<>();
			pedido.setTramitacoesNovas(tramitacoes);
		}

		// Índices coletados do fim para o início, para que a remoção não desloque os demais
		List<Integer> indexesToRemove = new ArrayList<>();
		int i;
		TramitacaoPedido tramitacaoPadraoEncontrada;
		// Walks from the end, so indexesToRemove is in descending order.
		for (i = tramitacoes.size() - 1, tramitacaoPadraoEncontrada = null; i >= 0; --i) {
			TramitacaoPedido tramitacao = tramitacoes.get(i);
			TipoTramitacaoPadrao tipo = TipoTramitacaoPadrao.getTramitacaoPadrao(tramitacao.getTramitacao());
			if (tipo != null) {
				switch (tipo) {
					case TRAMITACAO_EDICAO:
						if (!pedido.isEdicao()) {
							indexesToRemove.add(i);
						}
						break;
					case TRAMITACAO_INCLUSAO:
						if (pedido.isEdicao()) {
							indexesToRemove.add(i);
						}
						// An inclusion entry is remembered even when it is removed in edit mode.
						// That only matters when the order is not being edited, which is when the
						// check below reads it.
						tramitacaoPadraoEncontrada = tramitacao;
						break;
					case TRAMITACAO_PENDENTE:
						if (!pedido.isPendente()) {
							indexesToRemove.add(i);
						}
						break;
					// Any other standard type is always removed.
					default:
						indexesToRemove.add(i);
				}
			}
		}


		for (Integer index : indexesToRemove) {
			TramitacaoPedido removed = tramitacoes.remove((int) index);
			pedido.depreciarTramitacao(removed);
		}

		if (pedido.isEdicao()) {
			pedido.adicionarTramitacao(TipoTramitacaoPadrao.TRAMITACAO_EDICAO);
		}

		// A new order gets an inclusion entry only if it did not already have one.
		if (!pedido.isEdicao() && tramitacaoPadraoEncontrada == null) {
			pedido.adicionarTramitacao(TipoTramitacaoPadrao.TRAMITACAO_INCLUSAO);
		}

		// A pending entry is added only when the order has items.
		if (pedido.isPendente() && !pedido.getItensPedido().isEmpty()) {
			pedido.adicionarTramitacao(TipoTramitacaoPadrao.TRAMITACAO_PENDENTE);
		}
	}

	/**
	 * Returns one cost add-on per unit for an item; unknown types return zero. The quantity is
	 * used as the divisor, falling back to 1 when it is zero, which avoids a division by zero.
	 * These add-ons are summed on top of the product cost in buscarAplicacaoCusto.
	 */
	public BigDecimal aplicarVrCustoItemPedido(TipoAplicacaoCusto tipoAplicacaoCusto, ItemPedido item ) {
    	BigDecimal vrCusto = BigDecimal.ZERO;
    	final BigDecimal divisor = !BigDecimalUtils.equalsZeroWithPrecision(item.getQtItem()) ? item.getQtItem() : BigDecimal.ONE;

    	switch (tipoAplicacaoCusto){
			case COMISSAO:
				vrCusto = Toolbox.getIfNotNull(item.getVrComissao(), it -> BigDecimalUtils.divide(it, divisor), vrCusto);
				break;
			case FRETE:
				vrCusto = Toolbox.elvis(item.getVrFreteConsiderado(), vrCusto);
				break;
			case VERBAS:
				vrCusto = BigDecimal.ZERO;
				// Sums every financial discount on the item and divides each by the quantity. An
				// item with no discounts adds zero.
				for(DescontoFinanceiroAplicado desc : item.getMapeamentoDescontosFinanceiros().values()) {
					vrCusto = vrCusto.add(BigDecimalUtils.divide(desc.getVrDesconto(), divisor));
				}
				break;
			case TAXA_VENCIMENTO:
			    if(item.getPedido().getDtVencimento() != null) {
                    // Example: 30 days between today and the due date, product cost 10 and vendor
                    // rate 0.5 give 10 × (30 × 0.5) / 100 = 1.5. With no due date, cost or rate,
                    // the add-on is zero.
                    int dias = DateTimeAbstract.deltaDias(new Date(), item.getPedido().getDtVencimento());
                    BigDecimal vrVenda = item.getProduto().getVrCustoProduto();
                    BigDecimal prTaxaVenda = item.getPedido().getVendedor().getPrJuros();
                    if (vrVenda != null && prTaxaVenda != null) {
                        vrCusto = vrVenda.multiply(new BigDecimal(dias).multiply(prTaxaVenda)).movePointLeft(2);
                    }
                }
				break;
			case ADICIONAL_CLIENTE:
				// Item value times the client's cost percentage / 100; a missing percentage counts
				// as zero.
				BigDecimal prCustoCliente = item.getPedido().getCliente().getPcCustoCliente() != null ? item.getPedido().getCliente().getPcCustoCliente() : BigDecimal.ZERO;
				vrCusto = item.getVrItem().multiply(prCustoCliente.movePointLeft(2));
				break;
			default:
				break;
		}
		return vrCusto;
	}

	public DescontoMonetarioEscalonado buscarDescontoMonetarioPorPedido(Pedido pedido) {
		return descontoMonetarioEscalonadoDAO.buscarDescontoMonetarioPorPedido(pedido);
	}

	public BigDecimal buscarComissaoPorRentabilidade(BigDecimal porcentagemRentabilidade) {
		return rentabilidadeDAO.buscarComissaoPorRentabilidade(porcentagemRentabilidade);
	}

    public List<Pair<Long, BigDecimal>> getPrComissoes(List<ItemPedido> itens) {
        return pedidoDao.getPrComissoes(itens);
    }

    public boolean temSaldoFracao(Pedido pedido){
    	return pedidoDao.temSaldoFracao(pedido);
	}

	public BigDecimal buscarSaldoRemessaDesconsiderandoPedidoAtual(ItemPedido item) {
    	return pedidoDao.buscarSaldoRemessaDesconsiderandoPedidoAtual(item);
	}

	public BigDecimal buscarSaldoPedidoFracionado(ItemPedido item) {
    	return pedidoDao.buscarSaldoPedidoFracionado(item);
	}

	/**
	 * Refreshes the item costs first, so the profitability judgment uses the current cost add-ons.
	 */
	public Pedido atualizarRentabilidadePedido(Pedido pedido) {
		atualizaVrCustoItensPedido(pedido);
		julgarRentabilidadePedido(pedido, null);
		return pedido;
	}

	public void atualizaVrCustoItensPedido(Pedido pedido) {
		new Stream<>(pedido.getItensPedido()).forEach(this::buscarAplicacaoCusto);
	}

	/**
	 * Sets the item cost to the product cost plus every configured add-on type, skipping null
	 * types. When the product has no cost, the item's existing cost is left unchanged.
	 */
	public void buscarAplicacaoCusto(ItemPedido item) {
		BigDecimal vrCustoProduto = item.getProduto().getVrCustoProduto();
		if (vrCustoProduto != null) {
			BigDecimal vrCusto = new Stream<>(ProdutoNgc.getInstance().buscarAplicacaoCusto())
					.map(aplicacaoCusto -> aplicacaoCusto.getTipoAplicacaoCusto())
					.filter(it -> it != null)
					.collect(BigDecimalUtils.summing(it -> PedidoNgc.getInstance().aplicarVrCustoItemPedido(it, item)))
					.add(vrCustoProduto);

			item.setVrCusto(vrCusto);
		}
	}

	public List<TipoMoeda> getTiposMoeda() {
		return pedidoDao.getTiposMoeda();
	}

	public ArrayList<Pair<Long, UnidadeBase>> resgataUltimasUnidadesBases(ArrayList<ItemPedido> itens) {
		return pedidoDao.resgataUltimasUnidadesBases(itens);
	}

	public ArrayList<Campanha> buscarCampanhasPedido(Pedido pedido) {
		return campanhaDao.buscarCampanhasPedido(pedido);
	}

	public ArrayList<ItemCampanha> buscarItensCampanhaPorCampanha(Integer cdCampanha) {
		return campanhaDao.buscarItensCampanhaPorCampanha(cdCampanha);
	}

	/**
	 * Gathers everything needed for an order header for a client. It loads the option lists,
	 * narrows them by the user's profile restrictions, and preselects the client's default sales
	 * org, operation type and channel, plus the stock of the chosen org. A default that is
	 * missing, or that was removed by a restriction, leaves that selection null.
	 */
	public CabecalhoPedidoOperacao buscarCabecalhoPedidoOperacaoPorCliente(long cdCliente, boolean campanhas) {
		Cliente cliente = ClienteNgc.getInstance().buscarInformacoesBasicasDeCliente(cdCliente);
		// The long client code is set explicitly, and the DAO lookups below receive this client
		// object.
		cliente.setCdLongCliente(cdCliente);

		ArrayList<TipoPedido> tpOperacoes = tipoPedidoDAO.buscarTiposPedidoPorCliente(cliente);
		ArrayList<OrganizacaoVenda> orgsVendas = ClienteNgc.getInstance().buscarOrganizacoesVendasPorCliente(cliente);
		ArrayList<CanalVenda> canaisVendas = ClienteNgc.getInstance().buscarCanaisVendasPorCliente(cdCliente);
		ArrayList<Vendedor> vendedores = vendedorDAO.buscarVendedoresPorCliente(cliente);
		ArrayList<TabelaPreco> tabsPrecos = tabPrecoDAO.buscarTabelasPrecosPorCliente(cliente);

		// Sales org codes are used to find operation types and stocks for each org.
		Set<String> cdOrgsVendas = new Stream<>(orgsVendas).map(OrganizacaoVenda::getCdOrgVenda).collect(Collectors.toSet());

		CabecalhoPedidoDTO dto = new CabecalhoPedidoDTO();
		dto.setTiposOperacoes(tpOperacoes);
		dto.setOrganizacoesVendas(orgsVendas);
		dto.setCanaisVendas(canaisVendas);
		dto.setVendedores(vendedores);
		dto.setTabsPrecos(tabsPrecos);
		dto.setOrgsVendsTabs(ClienteNgc.getInstance().buscarOrganizacoesVendasClientePorCliente(cdCliente));
		dto.setParamVendasOrgsVendsTabs(ClienteNgc.getInstance().buscarParametrosVendasProspectPorCliente(cliente));
		dto.setOrgsVendas2TpOps(ClienteNgc.getInstance().buscarCdOrgVenda2CdTipoOperacao(cdOrgsVendas));
		dto.setTpO2TabsPreco(tipoPedidoDAO.buscarCdTipoOperacao2TabelasPreco(
				new Stream<>(tpOperacoes)
						.map(TipoPedido::getCodTipo)
						.collect(Collectors.toSet())
		));
		dto.setTabsPrecosRestricoes(tabPrecoDAO.buscarRestricoesTabelasPrecos(
				new Stream<>(tabsPrecos)
						.map(TabelaPreco::getCdTabPreco)
						.collect(Collectors.toSet())
		));
		dto.setOrgVend2Estoque(EstoqueNgc.getInstance().buscarEstoquesPorCdOrgsVendas(cdOrgsVendas));

		ArrayList<PerfilRestricao> restricoes = PerfilNgc.getInstance().buscarRestricoesDePerfil();

		// Restrictions are grouped by type. Each of the three types narrows only its own list, and
		// a type without restrictions leaves its list untouched.
		if (!restricoes.isEmpty()) {
			Map<TipoRestricaoPerfil, List<PerfilRestricao>> mapping =
					new Stream<>(restricoes).collect(
							Collectors.groupingBy(PerfilRestricao::getTipoRestricao)
					);

			aplicarRestricoesPorTipoNoCabecalhoPedido(dto, mapping, TipoRestricaoPerfil.TIPO_PEDIDO);
			aplicarRestricoesPorTipoNoCabecalhoPedido(dto, mapping, TipoRestricaoPerfil.ORG_VENDA);
			aplicarRestricoesPorTipoNoCabecalhoPedido(dto, mapping, TipoRestricaoPerfil.CANAL_VENDA);
		}

		// When the client has no default, the code is null and the predicate matches nothing, so
		// the selection becomes null.
		final String cdOrgVenda = Toolbox.getIfNotNull(cliente.getOrgVendaPadrao(), OrganizacaoVenda::getKey);
		final Predicate<OrganizacaoVenda> filtroOrgVenda = it -> it.getKey().equals(cdOrgVenda);

		final String cdTipoPedido = Toolbox.getIfNotNull(cliente.getTipoPedidoPadrao(), TipoPedido::getKey);
		final Predicate<TipoPedido> filtroTpOp = it -> it.getKey().equals(cdTipoPedido);

		final Integer cdCanalVenda = Toolbox.getIfNotNull(cliente.getCanalVenda(), CanalVenda::getKey);
		final Predicate<CanalVenda> filtroCanalVenda = it -> it.getKey().equals(cdCanalVenda);

		final CabecalhoPedidoOperacao cabecalho = new CabecalhoPedidoOperacao(cliente, dto);


		final OrganizacaoVenda orgVendaSelecionada = getRestricao(cabecalho.getOrganizacoesVendas(), filtroOrgVenda);
		cabecalho.setOrgVendaSelecionada(orgVendaSelecionada);

		cabecalho.setTpOperacaoSelecionada(getRestricao(cabecalho.getTiposOperacoes(), filtroTpOp));

		cabecalho.setCanalVendaSelecionada(getRestricao(cabecalho.getCanaisVendas(), filtroCanalVenda));

		// The stock follows the selected sales org. Without an org, no stock is selected.
		final Integer cdEstoque = Toolbox.getIfNotNull(orgVendaSelecionada, OrganizacaoVenda::getCdEstoque);
		final Predicate<Estoque> filtroEstoque = it -> it.getKey().equals(cdEstoque);

		cabecalho.setEstoqueSelecionado(getRestricao(cabecalho.getEstoques(), filtroEstoque));

		return cabecalho;
	}

	/**
	 * Filters one list of the header DTO by the profile codes for the given type. The channel
	 * codes are parsed as integers, so a non-numeric channel code throws NumberFormatException.
	 */
	private void aplicarRestricoesPorTipoNoCabecalhoPedido(CabecalhoPedidoDTO dto, Map<TipoRestricaoPerfil, List<PerfilRestricao>> mapping, TipoRestricaoPerfil tipoRestricao) {
		final Stream<String> mappingStream = new Stream<>(
				Optional.ofNullable(mapping.get(tipoRestricao))
						.orElse(new ArrayList<>())
		).map(PerfilRestricao::getCodigo);
		final Predicate predicado;

		switch (tipoRestricao) {
			case TIPO_PEDIDO:
				final Set<String> codigos = mappingStream.collect(Collectors.toSet());
				if (! codigos.isEmpty()) {
					predicado = (Predicate<TipoPedido>) it -> codigos.contains(it.getCodTipo());
					aplicadorRestricao(dto.getTiposOperacoes(), dto::setTiposOperacoes, predicado);
				}
				break;

			case ORG_VENDA:
				final Set<String> orgsVenda = mappingStream.collect(Collectors.toSet());
				if (! orgsVenda.isEmpty()) {
					predicado = (Predicate<OrganizacaoVenda>) it -> orgsVenda.contains(it.getKey());
					aplicadorRestricao(dto.getOrganizacoesVendas(), dto::setOrganizacoesVendas, predicado);
				}
				break;

			case CANAL_VENDA:
				final Set<Integer> orgCanalVnds = mappingStream.map(Integer::parseInt).collect(Collectors.toSet());
				if (! orgCanalVnds.isEmpty()) {
					predicado = (Predicate<CanalVenda>) it -> orgCanalVnds.contains(it.getKey());
					aplicadorRestricao(dto.getCanaisVendas(), dto::setCanaisVendas, predicado);
				}
				break;

			default:
		}
	}

	/**
	 * Writes back the elements that pass the predicate. When none pass, an empty list is written,
	 * so a restriction that matches nothing leaves no options.
	 */
	private <T> void aplicadorRestricao(ArrayList<T> itens, Consumer<ArrayList<T>> gravador, Predicate<T> predicado) {
		final ArrayList<T> segureIt = new Stream<>(itens)
				.filter(predicado)
				.collect(Collectors.toCollection(ArrayList::new));

		if (! segureIt.isEmpty()) {
			gravador.accept(segureIt);
		} else {
			gravador.accept(new ArrayList<>());
		}
	}

	/**
	 * Returns any match, or null when nothing matches.
	 */
	private <T> T getRestricao(ArrayList<T> itens, Predicate<T> predicado) {
		return new Stream<>(itens).filter(predicado).findAny().orElse(null);
	}

	/**
	 * Builds a new order from a header selection. Every selection must be set, because each one is
	 * dereferenced for its key. Full client, org, channel, type, vendor and price-table entities
	 * are loaded, then the order is hydrated and the order pipeline runs.
	 */
	public Pedido yieldPedido(CabecalhoPedidoOperacao cabecalho) {
		Long cdCliente = cabecalho.getClienteSelecionado().getCdLongCliente();
		String cdOrgVenda = cabecalho.getOrgVendaSelecionada().getKey();
		String cdTpOp = cabecalho.getTpOperacaoSelecionada().getKey();
		Integer cdCanal = cabecalho.getCanalVendaSelecionada().getKey();
		Integer cdVend = cabecalho.getVendedorSelecionado().getKey();
		Integer cdTabPreco = cabecalho.getTabPrecoSelecionada().getKey();
		Cliente cliente = ClienteNgc.getInstance().buscarInformacoesCliente(cdCliente);
		final CabecalhoPedidoMinimo.CabecalhoPedidoMinimoBuilder builder = new CabecalhoPedidoMinimo.CabecalhoPedidoMinimoBuilder();
		builder.setCliente(cliente);
		builder.setOrganizacaoVenda(ClienteNgc.getInstance().buscarOrganizacaoVendaCompletoPorCodigo(cdOrgVenda));
		builder.setCanalVenda(ClienteNgc.getInstance().buscarCanalVendaPorCodigo(cdCanal));
		builder.setTipoPedido(buscarTipoPedidoCompleto(cdTpOp));
		builder.setVendedor(vendedorDAO.buscarVendedorCompletoPorCodigo(cdVend));
		builder.setTabelaPreco(buscarTabelaPrecoCompleto(cliente, cdTabPreco, cdOrgVenda, cdVend));
		builder.setEstoque(cabecalho.getEstoqueSelecionado());

		Pedido pedido = new Pedido();
		pedido.setCabecalhoPedidoMinimo(builder.build());
		hidrataInfoPedido(pedido);
		return yieldPedido(pedido);
	}

	/**
	 * Loads a saved order for editing. Its pendencies and blocks are then attached, and the edit
	 * pipeline runs last. Returns null when no order exists with that code.
	 */
	public Pedido buscarDadosPedido(Long cdPedidoPalm) {
		final Optional<Pedido> pedidoOpt = carregaInfBasicasPedidoEdicao(cdPedidoPalm);

		pedidoOpt.ifPresent(this::buscarPendencias);
		pedidoOpt.ifPresent(this::buscarBloqueios);
		pedidoOpt.ifPresent(it -> pedidoEdicaoYielders.run(it));

		return pedidoOpt.orElse(null);
	}

	/**
	 * Same as buscarDadosPedido but loaded in copy mode; all three steps run in one block.
	 */
	public Pedido buscarDadosPedidoCopiar(Long cdPedidoPalm){
		final Optional<Pedido> pedidoOpt = carregaInfBasicasPedidoCopia(cdPedidoPalm);

		pedidoOpt.ifPresent(it -> {
			buscarPendencias(it);
			buscarBloqueios(it);
			pedidoEdicaoYielders.run(it);
		});

		return pedidoOpt.orElse(null);
	}

	/**
	 * Loads an order with the edit flag set before any detail loading, so the loaders and yielders
	 * see it. Complete entities are loaded first, then the items' details and the item edit
	 * pipeline, and finally the post-edit pipeline.
	 */
	public Optional<Pedido> carregaInfBasicasPedidoEdicao(Long cdPedidoPalm) {
		final Optional<Pedido> pedidoOpt = Optional.ofNullable(pedidoDao.buscarDadosPedido(cdPedidoPalm));

		pedidoOpt.ifPresent(it -> it.setEdicao(true));
		pedidoOpt.ifPresent(this::carregaDetalhesPedido);
		pedidoOpt
				.map(ItemPedidoNgc.getInstance()::carregaDetalhesItensPedido)
				.ifPresent(getInstance()::yieldItemEdicao);
		pedidoOpt.ifPresent(it -> pedidoPosEdicaoYielders.run(it));

		return pedidoOpt;
	}

	/**
	 * Copy-mode counterpart of carregaInfBasicasPedidoEdicao: it sets the copy flag instead of the
	 * edit flag.
	 */
	public Optional<Pedido> carregaInfBasicasPedidoCopia(Long cdPedidoPalm) {
		final Optional<Pedido> pedidoOpt = Optional.ofNullable(pedidoDao.buscarDadosPedido(cdPedidoPalm));

		pedidoOpt.ifPresent(it -> it.setIsCopia(true));
		pedidoOpt.ifPresent(this::carregaDetalhesPedido);
		pedidoOpt
				.map(ItemPedidoNgc.getInstance()::carregaDetalhesItensPedido)
				.ifPresent(getInstance()::yieldItemEdicao);
		pedidoOpt.ifPresent(it -> pedidoPosEdicaoYielders.run(it));

		return pedidoOpt;
	}

	/**
	 * Applies stored pendency rows to the order. Rows with an unknown type code are ignored. A row
	 * with an item number goes to that item: status "R" or "S" marks it resolved, anything else
	 * marks it pending. A row without an item number goes to the order only when its type is not
	 * item-level.
	 */
	private void buscarPendencias(Pedido pedido) {
		this.pendenciaDAO.buscarPendenciasDoPedido(pedido.getCdPedidoPalm())
				.forEach(pedidoPendencia -> {
					TipoPedidoPendente pendencia = TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico((Integer) pedidoPendencia.get("cdTipoBloc"));
					if(pendencia != null) {
						Long itemPedido = (Long) pedidoPendencia.get("nrItemPedido");
						if(itemPedido != null) {
							BiConsumer<ItemPedido, TipoPedidoPendente> acao = null;
							if("R".equals(pedidoPendencia.get("idStatus")) || "S".equals(pedidoPendencia.get("idStatus"))) {
								acao = (produto, tipoPedidoPendente) -> produto.addPendenciaResolvida(tipoPedidoPendente);
							} else {
								acao = (produto, tipoPedidoPendente) -> produto.adicionarPendencia(tipoPedidoPendente);
							}
							BiConsumer<ItemPedido, TipoPedidoPendente> finalAcao = acao;
							Optional.of(itemPedido).map((Function<? super Long, ItemPedido>) pedido::getItemNrItem).ifPresent(it -> finalAcao.accept(it, pendencia));
						} else if(!pendencia.isPendenciaItem()) {
							pedido.adicionarPendencia(pendencia);
						}
					}
				});
	}

	public TipoBlocPedidoSit buscarPendencia(int cdPendencia){
		return pendenciaDAO.buscarPendencia(cdPendencia);
	}

	private void buscarBloqueios(Pedido pedido) {
		this.pedidoDao.buscarBloqueiosPedido(pedido.getCdPedidoPalm())
				.forEach(pedido::adicionarBloqueio);
	}

	/**
	 * Finds the orders blocked for lead time that now have at least one delivery date. For each
	 * one it calls the DAO's unblock e-mail with the observation, and it returns the codes of
	 * those orders.
	 */
	public ArrayList<Long> desbloqueiaPedidosLeadTime(String observacao) {
		final ArrayList<Pedido> pedidos = pedidoDao.buscarPedidosBloqueadosPorBloqueio(PedidoBloqueio.BLOQUEIO_LEAD_TIME);
		final ArrayList<Long> cdPedidos = new ArrayList<>();
		new Stream<>(pedidos)
				.filter(e -> ! pedidoDao.getDatasEntregaPedido(e).isEmpty())
				.forEach(p -> {
					cdPedidos.add(p.getCdPedidoPalm());
					pedidoDao.enviaEmailDesbloqueioPedido(p.getCdPedidoPalm(), PedidoBloqueio.BLOQUEIO_LEAD_TIME, observacao);			
				});

		return cdPedidos;
	}
	
	/**
	 * Replaces the partial entities of a freshly loaded order with complete ones. The client comes
	 * first, because the price table's payment methods are fetched with it. The codes are read
	 * before the vendor and price table are replaced. Optional parts (stock, current account,
	 * carriers) are reloaded only when present. The order is hydrated, and the pre-yielders run
	 * last.
	 */
	private void carregaDetalhesPedido (Pedido pedido) {
		final Cliente cliente = ClienteNgc.getInstance().buscarInformacoesCliente(pedido.getCliente().getCdLongCliente());
		pedido.setCliente(cliente);
		pedido.setTipoPedido(buscarTipoPedidoCompleto(pedido.getTipoPedido().getCodTipo()));
		pedido.setOrgVenda(ClienteNgc.getInstance().buscarOrganizacaoVendaCompletoPorCodigo(pedido.getOrgVenda().getCdOrgVenda()));

		final Integer cdTabPreco = pedido.getTabPreco().getCdTabPreco();
		final String cdOrgVenda = pedido.getOrgVenda().getCdOrgVenda();
		final Integer cdVend = pedido.getVendedor().getCdVendedor();

		pedido.setVendedor(vendedorDAO.buscarVendedorCompletoPorCodigo(cdVend));
		pedido.setTabPreco(buscarTabelaPrecoCompleto(cliente, cdTabPreco, cdOrgVenda, cdVend));

		Optional.ofNullable(pedido.getEstoque())
				.map(Estoque::getCdEstoque)
				.ifPresent(cdEstoque -> pedido.setEstoque(EstoqueNgc.getInstance().buscarEstoqueCompletoPorCodigo(cdEstoque)));

		Optional.ofNullable(pedido.getContaCorrente())
				.map(ContaCorrente::getCorrentista)
				.ifPresent(correntista -> pedido.setContaCorrente(contaCorrenteDAO.buscarContaCorrentePorCodigo(
						correntista.getCodigo(), correntista.getTipoConta() != null ? correntista.getTipoConta().getValue() : null))
                );

		Optional.ofNullable(pedido.getTransportadora())
				.map(Transportadora::getCodigo)
				.ifPresent(cdTransportadora -> pedido.setTransportadora(transportadoraDAO.buscarTransportadoraCompleto(cdTransportadora)));

		Optional.ofNullable(pedido.getTransportadoraAuxiliar())
				.map(Transportadora::getCodigo)
				.ifPresent(cdTransportadora -> pedido.setTransportadoraAuxiliar(transportadoraDAO.buscarTransportadoraCompleto(cdTransportadora)));
      


		// The freight type must be present; it is reloaded by its id, and the freight is then
		// computed from the updated order.
		pedido.setTipoFrete(FreteNgc.getInstance().buscarTipoFreteCompleto(pedido.getTipoFrete().getIdTipoFrete()));
		pedido.setFrete(FreteNgc.getInstance().buscarFreteCompletoPorPedido(pedido));

		hidrataInfoPedido(pedido);

		pedido.setObservacaoFretePadrao(Toolbox.getIfNotNull(ConfiguracaoNgc.getInstance().getObsFretePadrao(), it -> it, null));

		pedidoPreYielders.run(pedido);
	}

	/**
	 * Builds an automatic order from a DTO using the client's default sales org, vendor and price
	 * table. The order pipeline runs before freight is set. The items then come from the stored
	 * automatic-order items for the DTO's client order code.
	 */
	public Pedido carregaDetalhesPedidoAuto (PedidoDTO pedidoDTO) {
		Pedido pedido = new Pedido();
		final Cliente cliente = ClienteNgc.getInstance().buscarInformacoesCliente(pedidoDTO.getClienteDTO().getCdLongCliente());
		pedido.setCliente(cliente);
		pedido.setTipoPedido(getInstance().buscarTipoPedidoCompleto(pedidoDTO.getTipoPedido().getCodTipo()));
		pedido.setOrgVenda(ClienteNgc.getInstance().buscarOrganizacaoVendaCompletoPorCodigo(pedido.getCliente().getOrgVendaPadrao().getCdOrgVenda()));
		pedido.setVendedor(getInstance().buscarVendedorCompletoPorCodigo(pedido.getCliente().getVendedorPadrao().getCdVendedor()));
		final Integer cdTabPreco = pedido.getCliente().getTabPrecoPadrao().getCdTabPreco();
		final String cdOrgVenda = pedido.getOrgVenda().getCdOrgVenda();
		final Integer cdVend = pedido.getVendedor().getCdVendedor();
		pedido.setTabPreco(getInstance().buscarTabelaPrecoCompleto(cliente, cdTabPreco, cdOrgVenda, cdVend));

		getInstance().hidrataInfoPedido(pedido);

		pedidoYielders.run(pedido);

		pedido.setTipoFrete(FreteNgc.getInstance().buscarTipoFreteCompleto(pedidoDTO.getTipoFrete().getIdTipoFrete()));
		pedido.setFrete(FreteNgc.getInstance().buscarFreteCompletoPorPedido(pedido));
		pedido.setPedidoAuto(true);
		pedido.setCdPedidoCliente(pedidoDTO.getCdPedidoCliente());
		pedido.setObservacao(pedidoDTO.getObservacao());

		getInstance().yieldPedidoAutoPreItens(pedido, itemPedidoDAO.buscarItensPedidoAuto(pedidoDTO.getCdPedidoCliente()));
		return pedido;
	}
	
	/**
	 * Loads an order type with its pendencies when it has any. Its fractional type is loaded
	 * recursively and its freight types are filled in. The single-element list exists only because
	 * the freight lookup takes a list.
	 */
	public TipoPedido buscarTipoPedidoCompleto(String cdTipo) {
		TipoPedido tipo = tipoPedidoDAO.obterTipoPedido(cdTipo);

		if (tipo.tipoPedidoPossuiPendencia()) {
			tipo.setPendencias((List) FunctionUtils.toFunction(tipoPedidoDAO.buscarPendenciasPorTiposPedido(Arrays.asList(cdTipo)),
					PairBuilder::getKey, PairBuilder::getValue).apply(cdTipo));
		}

		if (tipo.getIdFracionado() != null) {
			tipo.setTipoFracionado(buscarTipoPedidoCompleto(tipo.getIdFracionado()));
		}

		final ArrayList<TipoPedido> tipos = new ArrayList<>();
		tipos.add(tipo);
		FreteNgc.getInstance().buscarTiposFretePorTiposPedido(tipos);

		return tipo;
	}

	/**
	 * Loads a price table and attaches the payment methods valid for this client, table, sales org
	 * and vendor.
	 */
	public TabelaPreco buscarTabelaPrecoCompleto(Cliente cliente, Integer cdTabPreco, String cdOrgVenda, Integer cdVend) {
		final TabelaPreco tabelaPreco = tabPrecoDAO.buscarTabPrecoCompletoPorCodigo(cdTabPreco);

		tabelaPreco.setMeiosPagamento(meioPgtoMDAO.buscarMeiosPgtos(cliente, cdTabPreco, cdOrgVenda, cdVend));

		return tabelaPreco;
	}

	public Vendedor buscarVendedorCompletoPorCodigo(Integer cdVend) {
		return vendedorDAO.buscarVendedorCompletoPorCodigo(cdVend);
	}

	public TipoPedido buscarTipoItemBonificacaoPorCdTipoOperacao(String cdTipoOperacao) {
		return tipoPedidoDAO.buscarTipoItemBonificacaoPorCdTipoOperacao(cdTipoOperacao);
	}

	/**
	 * Makes the client's default payment method and condition point to the matching instances in
	 * the price table. When no match is found, the client keeps its own. The vendor is then
	 * limited to this price table, and the sales org to this vendor. The order's client, vendor,
	 * price table and sales org must all be set.
	 */
	private void hidrataInfoPedido (final Pedido pedido) {
		final Cliente cliente = pedido.getCliente();
		final Vendedor vendedor = pedido.getVendedor();
		final TabelaPreco tabPreco = pedido.getTabPreco();

		final ArrayList<MeioPagamento> meios = tabPreco.getMeiosPagamento();
		// Conditions from every payment method are merged into one set, so a default condition is
		// found whichever method offers it.
		final Set<CondicaoPagamento> condicoes = new Stream<>(meios)
				.flatMap(meioPgto -> new Stream<>(meioPgto.getCondicoesPagamento()))
				.collect(Collectors.toSet());

		if (cliente.getMeioPagamentoPadrao() != null) {
			new Stream<>(meios)
				.filter(meio -> meio.getCdMeioPgto().equals(cliente.getMeioPagamentoPadrao().getCdMeioPgto()))
				.findFirst()
				.ifPresent(meio -> cliente.setMeioPagamentoPadrao(meio));
		}

		if (cliente.getCondPgtoPadrao() != null) {
			new Stream<>(condicoes)
				.filter(cond -> cond.getCdCondPgto().equals(cliente.getCondPgtoPadrao().getCdCondPgto()))
				.findFirst()
				.ifPresent(cond -> cliente.setCondPgtoPadrao(cond));
		}

		vendedor.setTabelasPreco(Arrays.asList(tabPreco));

		pedido.getOrgVenda().setVendedores(Arrays.asList(vendedor));
	}

	/**
	 * Builds an order summary with discounts, item details, values scaled to the system's decimal
	 * places, and invoices. Returns null when the DAO finds no order.
	 */
	public PedidoResumoDTO buscarPedidoResumoDTO(Long cdPedidoPalm, Origem origem) {
		final int casasDecimais = ConfiguracaoNgc.getInstance().buscarCasasDecimaisSistema();
		final PedidoResumoDTO dto = pedidoResumoDTODAO.buscarDadosPedidoDTO(cdPedidoPalm, origem);

		if (dto == null) {
			return null;
		}

		buscarDescontosPedidoDTO(dto.getPedidoDTO());
		ItemPedidoNgc.getInstance().carregaDetalhesItensPedidoResumoDTO(dto, origem);
		dto.getPedidoDTO().setScale(casasDecimais);

		dto.setNotasFicaisDTO(buscarNotasFiscaisPedido(cdPedidoPalm));

		return dto;
    }

	public ArrayList<ContaCorrente> buscarContasCorrentesPedido(Long cdCliente) {
		return contaCorrenteDAO.buscarContasCorrentes(cdCliente);
	}

	/**
	 * Turns the discount pairs into a lookup by order code. Each builder found for this order is
	 * built and added to the DTO.
	 */
	public void buscarDescontosPedidoDTO(PedidoDTO dto) {
		final Function descontosPorPedido =
				FunctionUtils.toFunction(
						pedidoDao.buscarDescontosPedido(dto.getCdPedidoPalm()),
						PairBuilder::getKey,
						PairBuilder::getValue
				);

		new Stream<>((Iterable<DescontoAplicadoBuilder>) descontosPorPedido.apply(dto.getCdPedidoPalm()))
				.map(DescontoAplicadoBuilder::build)
				.forEach(dto::putDesconto);
	}

	/**
	 * Loads the order's invoices. Their items are fetched in one call and assigned to each invoice
	 * by its code. When there are no invoices, the item query is skipped.
	 */
	private ArrayList<NotaFiscalDTO> buscarNotasFiscaisPedido(long cdPedidoPalm) {
		ArrayList<NotaFiscalDTO> notasFiscaisDTO = notaFiscalDAO.buscarNotasFiscaisPedido(cdPedidoPalm);
		List<Long> cdNotasFiscais = new Stream<>(notasFiscaisDTO)
				.map(NotaFiscalDTO::getCdNotaFiscal)
				.collect(Collectors.toList());

		if(!cdNotasFiscais.isEmpty()){
			final Function itensNotasFiscais =
					FunctionUtils.toFunction(notaFiscalDAO.buscarItensNotasFiscais(cdPedidoPalm, cdNotasFiscais), it -> it.getKey(), it -> it.getValue());
			new Stream<>(notasFiscaisDTO).forEach(dto -> dto.setItensNotasFiscaisDTO(CollectionUtils.getArrayList((Collection) itensNotasFiscais.apply(dto.getCdNotaFiscal()))));
		}

		return notasFiscaisDTO;
	}

	/**
	 * Copies an order. A failing precondition status is returned with no DTO, and a load failure
	 * gives NAO_CARREGOU. Otherwise the copy cycle runs first, so it sees the loaded values.
	 * Afterwards codes, approval and export data, dates, observations and the parent link are
	 * cleared, the order is marked as neither effective nor being edited, and every item's
	 * pendencies are unresolved.
	 */
	public Pair<PrometheusDTO<Pedido>, PedidoCopiaStatus> criarCopiaPedido(final long cdPedido) {
		final PedidoCopiaStatus status = statusPedidoParaCopiar(cdPedido);

		if (! status.sucesso()) {
			return Pair.getPair(null, status);
		} else {
			final Pedido copia = buscarDadosPedidoCopiar(cdPedido);

			if (copia == null) {
				return Pair.getPair(null, PedidoCopiaStatus.NAO_CARREGOU);
			}

			final PrometheusDTO<Pedido> dto = handleCopiaPedidoPrometheus(copia);

			copia.setCdPedidoPalm(null);
			copia.setCodEstornoPedido(null);
			copia.setDtAprovacaoERP(null);
			copia.setDataExportacao(null);
			copia.setCdSituacaoPedido(null);
			copia.setPedidoPai(null);
			copia.setCdTUsuario(null);

			copia.setEfetivado(false);
			copia.setEdicao(false);

			copia.setDtEntrega(null);
			copia.setDtFaturamento(null);

			copia.setObservacao(null);
			copia.setObservacaoNotaFiscal(null);
			copia.setCdPedidoCliente(null);

			copia.getItensPedido().forEach(it -> it.desresolverTodasPendencias());

			return Pair.getPair(dto, status);
		}
	}

	/**
	 * Checks the stored fields in a fixed order and returns the status for the first one that is
	 * missing. With no row at all, the status is ERP_OVC_INEXISTENTE.
	 */
	private PedidoCopiaStatus statusPedidoParaCopiar (long cdPedido) {
		final Map<String, Object> campos = pedidoDao.statusPedidoParaCopiar(cdPedido);

		if (campos == null) {
			return PedidoCopiaStatus.ERP_OVC_INEXISTENTE;
		} else if (campos.get("cdCliente") == null) {
			return PedidoCopiaStatus.CLIENTE_INEXISTENTE;
		} else if (campos.get("cdVendedor") == null) {
			return PedidoCopiaStatus.VENDEDOR_INEXISTENTE;
		} else if (campos.get("cdOrgVenda") == null) {
			return PedidoCopiaStatus.ORG_VENDA_INEXISTENTE;
		} else if (campos.get("cdTabPreco") == null) {
			return PedidoCopiaStatus.TAB_PRECO_INEXISTENTE;
		} else if (campos.get("cdTipoPedido") == null) {
			return PedidoCopiaStatus.TIPO_PEDIDO_INEXISTENTE;
		} else if (campos.get("cdGrupoMpgto") == null) {
			return PedidoCopiaStatus.GRUPO_MPGTO_INEXISTENTE;
		} else {
			return PedidoCopiaStatus.OK;
		}
	}

	/**
	 * Runs the campaigns pipeline on the order in place and returns it.
	 */
	public Pedido yieldCarregaCampanhasPedido(Pedido pedido) {
		pedidoCampanhasYielders.run(pedido);
		return pedido;
	}

	/**
	 * Returns one page of campaigns for the order, each with its items attached.
	 */
	public ArrayList<Campanha> buscarCampanhasPedidoPaginacao(String filtro, int inicio, int fim, Pedido pedido, boolean fracionados) {
		final ArrayList<Campanha> campanhas = campanhaDao.buscarCampanhasPedidoPaginacao(filtro, inicio, fim, pedido, fracionados);

		campanhas.forEach(it -> setItensCampanhas(it));

		return campanhas;
	}

	/**
	 * Loads a campaign's items through the shared instance and points each item back to the
	 * campaign before setting them on it.
	 */
	public static void setItensCampanhas(Campanha campanha) {
		final ArrayList<ItemCampanha> tensCampanha = PedidoNgc.getInstance().buscarItensCampanhaPorCampanha(campanha.getCdCampanha());
		tensCampanha.forEach(it -> it.setCampanha(campanha));

		campanha.setItensCampanhas(tensCampanha);
	}
}
