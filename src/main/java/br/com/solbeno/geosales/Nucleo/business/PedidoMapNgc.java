/*
 * Loads one order through IPedidoMapDao from a webservice parameter map, then replaces its partial
 * references with complete objects and builds pricing data for each item. buscarDadosPedido first
 * runs carregaDetalhesPedido, which reloads client, order type, sales organization, seller, price
 * table with payment means, stock, carriers and freight, and then ends with hidrataInfoPedido. It
 * then runs carregaDetalhesItensPedido, whose hidrataItuto gives each item an Ituto with formula
 * or price ranges, maximum average payment terms per sales organization and stock. Header loading
 * must come first, because hidrataItuto reads the order's already completed sales organization and
 * price table.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IItutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IMeioPagamentoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IPedidoMapDao;
import br.com.solbeno.geosales.Nucleo.dao.ITabelaPrecoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITipoPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITransportadoraDAO;
import br.com.solbeno.geosales.Nucleo.dao.IVendedorDAO;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Estoque;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Ituto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.MeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.entity.Vendedor;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.formula.FaixaFormula;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Classe de regras de negocios de {@link Pedido} ligado ao map
 *
 */
@Component
public class PedidoMapNgc {
	
	/**
	 * Shared instance returned by getInstance, created on the first call and reused afterwards.
	 */
	private static PedidoMapNgc instance = null;
	
	/**
	 * Source of product sequencials, formula and price ranges, and formula variables for the
	 * Itutos.
	 */
	@Autowired
	IItutoDAO itutoDAO;
	
	/**
	 * Loads the payment means that buscarTabelaPrecoCompleto attaches to the price table.
	 */
	@Autowired
	IMeioPagamentoDAO meioPgtoMDAO;
	
	/**
	 * Reads the order header and its items, both selected by the webservice map.
	 */
	@Autowired
	IPedidoMapDao pedidoMapDAO;
	
	/**
	 * Loads the complete price table by its code.
	 */
	@Autowired
	ITabelaPrecoDAO tabPrecoDAO;
	
	/**
	 * Loads order types and, when a type has them, its pending rules.
	 */
	@Autowired
	ITipoPedidoDAO tipoPedidoDAO;
	
	/**
	 * Reloads the primary and auxiliary carriers by code.
	 */
	@Autowired
	ITransportadoraDAO transportadoraDAO;
	
	/**
	 * Reloads the seller, because ClienteNgc does not supply seller data.
	 */
	@Autowired
	IVendedorDAO vendedorDAO;

	private PedidoMapNgc() {
		super();
	}
	
	/**
	 * The first call creates the instance with the private constructor; later calls return that
	 * same object.
	 */
	public static PedidoMapNgc getInstance() {
		if (instance == null) {
			instance = new PedidoMapNgc();
		}
		return instance;
	}
	
	/**
	 * Resgata da base de dados os detalhes especificos do pedido.
	 * 
	 * @param webservice
	 * @return
	 */
	public Pedido buscarDadosPedido(Map<String, Object> webservice) {
		// The DAO may return null, and the Optional makes sure details are loaded only when an
		// order was found.
		Optional<Pedido> pedidoFaltaColetar = Optional.ofNullable(pedidoMapDAO.buscarDadosPedido(webservice));
		
		// The header is completed before the items because hidrataItuto copies the order's sales
		// organization and price table into every Ituto.
		pedidoFaltaColetar.ifPresent(pedido -> {
			carregaDetalhesPedido(pedido);
			List<ItemPedido> itens = carregaDetalhesItensPedido(pedido, webservice);
			// Items are handed to PedidoNgc for editing only when at least one was found.
			if (!itens.isEmpty())
				PedidoNgc.getInstance().yieldItemEdicao(itens);
		});
		
		// When no order was found, a new empty Pedido is returned, so the result is never null.
		return pedidoFaltaColetar.orElse(new Pedido());
	}
	
	/**
	 * Carrega todos os itens do pedido.
	 * 
	 * @param pedido
	 * @return
	 */
	private List<ItemPedido> carregaDetalhesItensPedido(Pedido pedido, Map<String, Object> webservice) {
		// Uses the same webservice map as the header query to select this order's items.
		ArrayList<ItemPedido> itens = pedidoMapDAO.buscarItensPedido(pedido, webservice);
		// Collects the product of every item, in item order, so characteristics are requested for
		// all of them in a single call.
		ArrayList<Produto> produtosFaltaCaracteristica = itens.stream().map(ItemPedido::getProduto).collect(Collectors.toCollection(ArrayList::new));
		
		ProdutoNgc.getInstance().buscarCaracteristicasProduto(produtosFaltaCaracteristica);
		// Runs before the list is attached to the order, but it works on the same list instance
		// that is then stored.
		hidrataItuto(pedido, itens);
		
		pedido.setItensPedido(itens);
		return itens;
	}

	/**
	 * Hidrata Ituto (regra de negocios) com informacoes referentes ao produto.
	 * 	- Define faixas de preco e formula;
	 * 	- Define sequenciais de formula;
	 * 	- Resgata prazos medios maximos (de qualquer condicao);
	 * 	- Resgata variaveis a partir de seu cdSequencial;
	 * 	- Resgata o estoque dos produtos
	 * 
	 * @param itens
	 */
	private void hidrataItuto(Pedido pedido, ArrayList<ItemPedido> itens) {
		// Busca os cds sequenciais de faixas de preco e formula
		Function<Integer, Integer> seqFaixaPreco =
				buscarCodSequenciasFaixasPreco(itens.stream()
												.map(ItemPedido::getProduto)
												.map(Produto::getCdProduto)
												.collect(Collectors.toList()),
												pedido.getOrgVenda(), pedido.getTabPreco());
		
		// Unlike the price lookup, the formula sequencials are filtered only by price table and
		// not by sales organization; both lookups map product code to sequencial.
		Function<Integer, Integer> seqFaixaFormula =
				buscarCodSequenciasFaixasFormula(itens.stream()
												  .map(ItemPedido::getProduto)
												  .map(Produto::getCdProduto)
												  .collect(Collectors.toList()), pedido.getTabPreco());
		
		/// ------------------------------------------------------------------------------------ 
		/// 	Instancia AS Itutos
		/// ------------------------------------------------------------------------------------

		// Instancia ItUto a partir dos itens do pedido parcial (itens sem CaracteristicasItem)
		itens.stream()
			 .forEach(item -> {
				 // Each item gets its own new Ituto, so no pricing state is shared between items.
				 Ituto ituto = new Ituto();
				 
			 	 // Each list holds only this item's campaign and lot, even when that value is
			 	 // null, because ArrayList accepts null.
			 	 ArrayList<Campanha> campanhasAtivas = new ArrayList<Campanha>();
				 ArrayList<Lote> lotesAtivos = new ArrayList<Lote>();
				 
				 campanhasAtivas.add(item.getCampanha());
				 lotesAtivos.add(item.getLote());
				 
				 // Definicao de dados relevantes
				 ituto.setProduto(item.getProduto());
				 // These are the complete objects that carregaDetalhesPedido stored earlier.
				 ituto.setOrganizacaoVenda(pedido.getOrgVenda());
				 ituto.setTabPreco(pedido.getTabPreco());
				 // The item's movement type is used as the Ituto's order type.
				 ituto.addTipoPedido(item.getTipoMovimentoItem());
				 ituto.setCampanhas(campanhasAtivas);
				 ituto.setLotes(lotesAtivos);
				 
				 // Links the item both to its Ituto and back to the order.
				 item.setItuto(ituto);
				 item.setPedido(pedido);
			 });
		
		// ------------------------------------------------------------------------------------ 
		
		// ------------------------------------------------------------------------------------ 
		/// 	Seta o cdSequencial antes de setar a FaixaList
		/// ------------------------------------------------------------------------------------
		
		itens.stream()
			.forEach(item -> {
				// The sequencial is set only when the lookup returns non-null; otherwise the Ituto
				// field stays as created.
				Optional.ofNullable(seqFaixaPreco.apply(item.getProduto().getCdProduto()))
						.ifPresent(item.getItuto()::setCdSequencialFaixaPreco);
			});
		
		itens.stream()
			.forEach(item -> {
				// Same rule for the formula sequencial, which later decides whether formula or
				// price ranges are used.
				Optional.ofNullable(seqFaixaFormula.apply(item.getProduto().getCdProduto()))
						.ifPresent(item.getItuto()::setCdSequencialFaixaFormula);
			});
		
		// ------------------------------------------------------------------------------------ 
		Function<Integer, List<FaixaFormula>> buscarFaixasFormula =
				buscarFaixasFormulaPorCdSequenciais(new Stream<>(itens).map(ItemPedido::getItuto)
																				 .map(Ituto::getCdSequencialFaixaFormula)
																				 .collect(br.com.solbeno.toolbox.stream.Collectors.toCollection(ArrayList::new)));
		
		// One batch query for all items' price sequencials, which may include nulls for items that
		// had no match.
		Function<Integer, List<FaixaPrecoProduto>> buscarFaixasPreco = 
				buscarFaixasPrecoPorCdSequenciais(new Stream<>(itens).map(ItemPedido::getItuto)
																				.map(Ituto::getCdSequencialFaixaPreco)
																				.collect(br.com.solbeno.toolbox.stream.Collectors.toCollection(ArrayList::new)));
		
		// Variaveis resgatadas por sequencial, mantidas em cache
		IntFunction<Function<String, BigDecimal>> buscarVariaveisPorSequencial =
				new IntFunction<Function<String, BigDecimal>>() {
					// Cache local to this hidrataItuto call. Each sequencial's variables are
					// fetched once, so three items with sequencial 7 cause a single
					// resgatarVariaveis(7).
					HashMap<Integer, Function<String, BigDecimal>> cache = new HashMap<>();
					
					@Override
					public Function<String, BigDecimal> apply(int value) {
						// The int is boxed as the key; if the DAO returns null, computeIfAbsent
						// stores nothing and the next lookup queries again.
						return cache.computeIfAbsent(value, itutoDAO::resgatarVariaveis);
					}
				};
		
		new Stream<>(itens)
			.forEach(i -> {
				// Formula takes precedence. An item with a formula sequencial gets formula ranges,
				// and any other item gets price ranges even when its price sequencial is null.
				if (i.getItuto().getCdSequencialFaixaFormula() != null ) {
					List<FaixaFormula> faixas = buscarFaixasFormula.apply(i.getItuto().getCdSequencialFaixaFormula());
					i.getItuto().setFaixasFormulaList(faixas);
					// Receives the cached lookup, so variables are loaded per sequencial only as
					// ranges need them.
					i.getItuto().calculaFaixasFormula(buscarVariaveisPorSequencial);
					i.getItuto().getCampanhas();
				} else {
					// The price sequencial may be null here and is passed to the lookup as is.
					List<FaixaPrecoProduto> faixas = buscarFaixasPreco.apply(i.getItuto().getCdSequencialFaixaPreco());
					i.getItuto().setFaixaPrecoList(faixas);
				}
			});
		
		/// ------------------------------------------------------------------------------------	
		/// 	Resgata prazos medios de todas as condicoes de pagamento agrupados por organizacao de venda
		/// ------------------------------------------------------------------------------------
		Function<Integer, Map<String, Integer>> buscarPrazosMediosMaximosPorProduto =
				ItemPedidoNgc.getInstance().resgatarPrazosMediosMaximosItutos(itens.stream()
																							.map(ItemPedido::getProduto)
																							.map(Produto::getCdProduto)
																							.collect(Collectors.toSet()));
		
		// Each Ituto receives a map from sales organization code to maximum average term, looked
		// up by product code; the codes were gathered into a set, so duplicate products are
		// queried once.
		new Stream<>(itens)
			  .map(ItemPedido::getItuto)
			  .forEach(i -> i.setPrazoMedioCondPgtoMaxPorOrgVenda(buscarPrazosMediosMaximosPorProduto.apply(i.getProduto().getCdProduto())));
		
		/// ------------------------------------------------------------------------------------	
		
		/// ------------------------------------------------------------------------------------	
		/// 	Resgata o estoque para todos os produtos
		/// ------------------------------------------------------------------------------------

		EstoqueNgc.getInstance().buscarProdutoEstoquePorProdutos(new Stream<>(itens).map(ItemPedido::getItuto)
										  .collect(br.com.solbeno.toolbox.stream.Collectors.toList()), pedido.getOrgVenda().getCdOrgVenda());
		
		/// ------------------------------------------------------------------------------------
	}
	
	/**
	 * Busca faixas de formula para uma lista de sequencias
	 * @param sequencias
	 * @return
	 */
	private Function<Integer, List<FaixaFormula>> buscarFaixasFormulaPorCdSequenciais(ArrayList<Integer> sequencias) {
		// The DAO returns one pair per range, sequencial as key. FunctionUtils turns these pairs
		// into a function that yields a list of ranges for each sequencial.
		ArrayList<Pair<Integer, FaixaFormula>> faixasList = itutoDAO.buscarFaixasFormulaPorCdSequenciais(sequencias);
		
		return FunctionUtils.toFunction(faixasList, (Pair<Integer, FaixaFormula> a) -> a.getKey(), (Pair<Integer, FaixaFormula> a) -> a.getValue());
	}
	
	/**
	 * Busca faixas de preco para uma lista de sequencias
	 * @param sequencias
	 * @return
	 */
	private Function<Integer, List<FaixaPrecoProduto>> buscarFaixasPrecoPorCdSequenciais(ArrayList<Integer> sequencias) {
		// Price ranges come as PairBuilders and are turned into Pairs before the same grouping
		// into lists.
		ArrayList<PairBuilder<Integer, FaixaPrecoProduto>> faixasList = itutoDAO.buscarFaixasPrecoPorCdSequenciais(sequencias);
		
		return FunctionUtils.toFunction(new Stream<>(faixasList).map(a -> a.generatePair()).collect(br.com.solbeno.toolbox.stream.Collectors.toList()), (Pair<Integer, FaixaPrecoProduto> a) -> a.getKey(), (Pair<Integer, FaixaPrecoProduto> a) -> a.getValue());
	}
	
	/**
	 * Busca cdSequenciais de Faixas de Preco de um Produto.
	 * 
	 * @param codigosProduto
	 * @param orgVenda
	 * @param tabPreco
	 * @return
	 */
	private Function<Integer, Integer> buscarCodSequenciasFaixasPreco(List<Integer> codigosProduto ,OrganizacaoVenda orgVenda, TabelaPreco tabPreco) {
		
		// Sequencials are filtered by product codes, sales organization and price table, and the
		// pairs become a function from product code to sequencial.
		ArrayList<PairBuilder<Integer, Integer>> grupos = itutoDAO.buscarCodSequenciasFaixasPreco(codigosProduto, orgVenda, tabPreco);
		Function<Integer, Integer> resultado = PairBuilder.toInjectiveFunction(grupos);
		
		return resultado;
	}
	
	/**
	 * Busca cdSequenciais formula de um conjunto de produtos.
	 * 
	 * @param codigosProduto
	 * @param tabPreco
	 * @return
	 */
	private Function<Integer, Integer> buscarCodSequenciasFaixasFormula(List<Integer> codigosProduto, TabelaPreco tabPreco) {
		
		// Formula sequencials depend only on product and price table.
		ArrayList<Pair<Integer, Integer>> grupos = itutoDAO.buscarCodSequenciasFaixasFormula(codigosProduto, tabPreco);
		Function<Integer, Integer> resultado = Pair.toInjectiveFunction(grupos);
		
		return resultado;
	}
	
	/**
	 * Order of steps matters. The client is reloaded first because the price table lookup needs
	 * it, cdOrgVenda is read after the organization is replaced, and cdTabPreco and cdVendedor are
	 * read before their own replacement.
	 */
	private void carregaDetalhesPedido(Pedido pedido) {
		// The header holds only the client's long code until this lookup.
		Cliente detalhesCliente = ClienteNgc.getInstance()
				.buscarInformacoesCliente(pedido.getCliente().getCdLongCliente());
		
		pedido.setCliente(detalhesCliente);
		// Resolved through buscarTipoPedidoCompleto, so pending rules and the fractional type come
		// too.
		pedido.setTipoPedido(buscarTipoPedidoCompleto(pedido.getTipoPedido().getCodTipo()));
		pedido.setOrgVenda(ClienteNgc.getInstance()
				.buscarOrganizacaoVendaCompletoPorCodigo(pedido.getOrgVenda().getCdOrgVenda()));

		// A informacao do vendedor nao eh capturada via clienteNgc, portanto deve ser buscada separadamente
		Integer cdTabPreco = pedido.getTabPreco().getCdTabPreco();
		String cdOrgVenda = pedido.getOrgVenda().getCdOrgVenda();
		Integer cdVendedor = pedido.getVendedor().getCdVendedor();
		
		pedido.setVendedor(vendedorDAO.buscarVendedorCompletoPorCodigo(cdVendedor));		
		// Uses the complete client, so its payment means are filtered with the full client data.
		pedido.setTabPreco(buscarTabelaPrecoCompleto(detalhesCliente, cdTabPreco, cdOrgVenda, cdVendedor));
		
		// Optional fields are reloaded only when both the object and its code are present;
		// Optional.map yields empty on a null code.
		Optional.ofNullable(pedido.getEstoque()).map(Estoque::getCdEstoque)
				.ifPresent(cdEstoque -> {
					pedido.setEstoque(EstoqueNgc.getInstance().buscarEstoqueCompletoPorCodigo(cdEstoque));
				});
		
		Optional.ofNullable(pedido.getTransportadora()).map(Transportadora::getCodigo)
				.ifPresent(cdTransportadora -> {
					pedido.setTransportadora(transportadoraDAO.buscarTransportadoraCompleto(cdTransportadora));
				});
		
		Optional.ofNullable(pedido.getTransportadoraAuxiliar()).map(Transportadora::getCodigo)
				.ifPresent(cdTransportadora -> {
					pedido.setTransportadoraAuxiliar(transportadoraDAO.buscarTransportadoraCompleto(cdTransportadora));
				});
		
		Optional.ofNullable(pedido.getTipoFrete()).map(TipoFrete::getIdTipoFrete)
				.ifPresent(idTipoFrete -> {
					pedido.setTipoFrete(FreteNgc.getInstance().buscarTipoFreteCompleto(idTipoFrete));
				});
		
		// Computed after carriers and freight type were replaced, so FreteNgc sees the complete
		// objects.
		pedido.setFrete(FreteNgc.getInstance().buscarFreteCompletoPorPedido(pedido));

		// Must run after the client, seller and price table with payment means are complete, since
		// it matches against them.
		hidrataInfoPedido(pedido);
		// Copies the default freight note from ConfiguracaoNgc onto the order.
		pedido.setObservacaoFretePadrao(Toolbox.getIfNotNull(ConfiguracaoNgc.getInstance().getObsFretePadrao(), t->t, null));
	}

	/**
	 * Busca dados referente a TabPreco de pedido
	 * 
	 * @param cliente
	 * @param cdTabPreco
	 * @param cdOrgVenda
	 * @param cdVendedor
	 * @return
	 */
	public TabelaPreco buscarTabelaPrecoCompleto (Cliente cliente, Integer cdTabPreco, String cdOrgVenda, Integer cdVendedor) {
		// Loads the table by code, then attaches the payment means filtered by client, table,
		// sales organization and seller; hidrataInfoPedido later matches the order's payment data
		// against this list.
		TabelaPreco tabPreco = tabPrecoDAO.buscarTabPrecoCompletoPorCodigo(cdTabPreco);
		ArrayList<MeioPagamento> meiosPagamentos = meioPgtoMDAO.buscarMeiosPgtos(cliente, cdTabPreco, cdOrgVenda, cdVendedor);
		tabPreco.setMeiosPagamento(meiosPagamentos);

		return tabPreco;
	}
	
	/**
	 * Pending rules are loaded only for types that have them, and idFracionado is followed
	 * recursively so the fractional type is complete as well.
	 */
	public TipoPedido buscarTipoPedidoCompleto(String codTipo){
		TipoPedido tipo = tipoPedidoDAO.obterTipoPedido(codTipo);

		if (tipo.tipoPedidoPossuiPendencia()) {
			// Queries pending rules for a one-element list, groups them by type code and keeps the
			// entry for codTipo.
			tipo.setPendencias(FunctionUtils.toFunction(tipoPedidoDAO.buscarPendenciasPorTiposPedido(Arrays.asList(codTipo)), bloco->bloco.getKey(), bloco->bloco.getValue()).apply(codTipo));
		}

		if (tipo.getIdFracionado() != null) {
			tipo.setTipoFracionado(buscarTipoPedidoCompleto(tipo.getIdFracionado()));
		}
		
		// FreteNgc takes a list, so the single type is wrapped in one before its freight types are
		// looked up.
		ArrayList<TipoPedido> tipos = new ArrayList<TipoPedido>(); tipos.add(tipo);
		FreteNgc.getInstance().buscarTiposFretePorTiposPedido(tipos);

		return tipo;
	}
	
	/**
	 * Hidrata {@link Cliente}, {@link Vendedor} e {@link TabelaPreco} para manter
	 * uma forma adequada para o objeto {@link Pedido}.
	 * 
	 * @param pedido 
	 */
	private void hidrataInfoPedido (Pedido pedido) {
		// Swaps the client's and order's payment means and conditions for the matching instances
		// in the table's payment means, matched by code; without a match the existing object
		// stays.
		Cliente cliente = pedido.getCliente();
		Vendedor vendedor = pedido.getVendedor();
		TabelaPreco tabPreco = pedido.getTabPreco();
		List<MeioPagamento> meiosPgto = tabPreco.getMeiosPagamento();
		// Flattens all conditions of all means, so the client's default condition may match under
		// any means.
		Set<CondicaoPagamento> condPgtos = new Stream<>(meiosPgto).flatMap(m -> new Stream<>(m.getCondicoesPagamento())).collect(br.com.solbeno.toolbox.stream.Collectors.toSet());

		// Hidratando info. de CLIENTE e PEDIDO a partir dos meios de pagamento da TabelaPreco
		if (cliente.getMeioPagamentoPadrao() != null)
			new Stream<>(meiosPgto).filter(m -> m.getCdMeioPgto().equals(cliente.getMeioPagamentoPadrao().getCdMeioPgto()))
										    .findFirst()
										    .ifPresent(cliente::setMeioPagamentoPadrao);
		
		if (cliente.getCondPgtoPadrao() != null)
			new Stream<>(condPgtos).filter(c -> c.getCdCondPgto().equals(cliente.getCondPgtoPadrao().getCdCondPgto()))
											 .findFirst()
											 .ifPresent(cliente::setCondPgtoPadrao);
		
		if (pedido.getMeioPagamento() != null) {
			meiosPgto.stream().filter(m -> m.getCdMeioPgto().equals(pedido.getMeioPagamento().getCdMeioPgto()))
								.findFirst()
								.ifPresent(pedido::setMeioPagamento);
			
			// Reads the order's payment means after the swap above, so the condition is searched
			// only within that means.
			if (pedido.getCondPgto() != null)
				pedido.getMeioPagamento().getCondicoesPagamento().stream().filter(c -> c.getCdCondPgto().equals(pedido.getCondPgto().getCdCondPgto()))
									.findFirst()
									.ifPresent(pedido::setCondPgto);
		}
		
		// The secondary means and condition follow the same matching rule as the primary pair.
		if (pedido.getMeioPgtoSecundario() != null) {
			meiosPgto.stream().filter(m -> m.getCdMeioPgto().equals(pedido.getMeioPgtoSecundario().getCdMeioPgto()))
			.findFirst()
			.ifPresent(pedido::setMeioPgtoSecundario);
			
			if (pedido.getCondPgtoSecundario() != null)
				pedido.getMeioPgtoSecundario().getCondicoesPagamento().stream().filter(c -> c.getCdCondPgto().equals(pedido.getCondPgtoSecundario().getCdCondPgto()))
							.findFirst()
							.ifPresent(pedido::setCondPgtoSecundario);
		}
		
		// Replaces the seller's tables with just this order's table, and the organization's
		// sellers with just this seller.
		vendedor.setTabelasPreco(Arrays.asList(tabPreco));
		pedido.getOrgVenda().setVendedores(Arrays.asList(vendedor));
	}

}
