/*
 * Loads order items and the per-product pricing context behind them, for two shapes of order:
 * Pedido entities being edited and PedidoDTO summaries being shown. For entities, the
 * carregaDetalhesItensPedido* entry points build Ituto objects carrying sequence codes, price or
 * formula ranges, lots, order types, payment terms and stock. Each Ituto is then expanded into one
 * ItemPedido per combination of type, currency, lot and campaign that the order does not already
 * hold. For DTOs, buscarDetalhesItensPedidoDTO fills sequence codes, then price ranges, products,
 * taxation and discounts, in an order where later steps read what earlier ones set. Lookups are
 * fetched in bulk from the DAOs and turned into Functions keyed by item number or product code
 * before the items are walked.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IDescontoClienteClassificacaoFinanceiraDAO;
import br.com.solbeno.geosales.Nucleo.dao.IItemPedidoDAO;
import br.com.solbeno.geosales.Nucleo.dao.IItutoDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITipoPedidoDAO;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.CaracteristicaValor;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoClienteFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedidoKey;
import br.com.solbeno.geosales.Nucleo.entity.Ituto;
import br.com.solbeno.geosales.Nucleo.entity.Lote;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TabelaPreco;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.entity.Tributacao;
import br.com.solbeno.geosales.Nucleo.entity.Verba;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoFracionadoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.PedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.QuartedDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.TripleDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.formula.FaixaFormula;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.math.ComparatorBuilder;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.optional.Optional;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Business layer for order items, exposed both as a Spring component and through a static
 * accessor; its DAO fields are reachable through the getters and setters below.
 */
@Component
public final class ItemPedidoNgc {

	/**
	 * Holder for the object handed out by getInstance, created on the first call and reused
	 * afterwards.
	 */
	private static ItemPedidoNgc instance;
	
	/**
	 * Used here only to read the financial classifications of an order's customer.
	 */
	@Autowired
	IDescontoClienteClassificacaoFinanceiraDAO descontoClienteClassificacaoFinanceiraDAO;

	/**
	 * Source of items, quantities, characteristics and applied or applicable discounts for a given
	 * order code.
	 */
	@Autowired
	IItemPedidoDAO itemPedidoDAO;
	
	/**
	 * Source of the pricing data: sequence codes, price and formula ranges, formula variables,
	 * lots and maximum average terms.
	 */
	@Autowired
	IItutoDAO itutoDAO;
	
	/**
	 * Resolves order type codes into TipoPedido objects and lists the child types of a type.
	 */
	@Autowired
	ITipoPedidoDAO tipoPedidoDAO;
	
	private ItemPedidoNgc() {
	}
	
	public static ItemPedidoNgc getInstance(){
		if(instance == null){
			instance = new ItemPedidoNgc();
		}
		return instance;
	}
	

	public IItutoDAO getItutoDAO() {
		return itutoDAO;
	}
	public void setItutoDAO(IItutoDAO itutoDAO) {
		this.itutoDAO = itutoDAO;
	}
	
	public IItemPedidoDAO getItemPedidoDAO() {
		return itemPedidoDAO;
	}
	public void setItemPedidoDAO(IItemPedidoDAO itemPedidoDAO) {
		this.itemPedidoDAO = itemPedidoDAO;
	}
	
	public IDescontoClienteClassificacaoFinanceiraDAO getDescontoClienteClassificacaoFinanceiraDAO() {
		return descontoClienteClassificacaoFinanceiraDAO;
	}
	public void setDescontoClienteClassificacaoFinanceiraDAO(
			IDescontoClienteClassificacaoFinanceiraDAO descontoClienteClassificacaoFinanceiraDAO) {
		this.descontoClienteClassificacaoFinanceiraDAO = descontoClienteClassificacaoFinanceiraDAO;
	}
	
	public ITipoPedidoDAO getTipoPedidoDAO() {
		return tipoPedidoDAO;
	}
	public void setTipoPedidoDAO(ITipoPedidoDAO tipoPedidoDAO) {
		this.tipoPedidoDAO = tipoPedidoDAO;
	}


	/**
	 * Entry point for a campaign order: builds Itutos limited to the campaign's products, then
	 * adds the missing item combinations to the order.
	 */
	public void carregaDetalhesItensPedidoCampanha(Pedido pedido, Campanha campanha, List<Produto> produtos) {
		List<Ituto> itutos = carregaItutosCampanha(pedido, campanha, produtos);
		carregaDetalhesItensPedido(pedido, itutos);
	}
	
	/**
	 * Entry point for a regular order: Itutos use the order's own sales organisation and price
	 * table.
	 */
	public void carregaDetalhesItensPedidoPadrao(Pedido pedido, List<Produto> produtos) {
		List<Ituto> itutos = carregaItutosPadrao(pedido, produtos);
		carregaDetalhesItensPedido(pedido, itutos);
	}
	
	/**
	 * Entry point for an automatic order: identical to the regular path except that the customer's
	 * default sales organisation and price table replace the order's.
	 */
	public void carregaDetalhesItensPedidoAuto(Pedido pedido, List<Produto> produtos) {
		List<Ituto> itutos = carregaItutosPedidoAuto(pedido, produtos);
		carregaDetalhesItensPedido(pedido, itutos);
	}
	
	
	public ArrayList<Pair<Long, DescontoFinanceiroAplicado>> buscarDescontosFinanceirosPorPedido(Long cdPedido){
		return itemPedidoDAO.buscarDescontosFinanceirosPorPedido(cdPedido);
	}
	
	public ArrayList<PairBuilder<Long, VerbaContratual>> buscarVerbaContratualPorPedido(Long cdPedido){
		return itemPedidoDAO.buscarVerbaContratualPorPedido(cdPedido);
	}
	
	public ArrayList<PairBuilder<Long, VerbaFinanceira>> buscarVerbaFinanceiraPorPedido(Long cdPedido){
		return itemPedidoDAO.buscarVerbaFinanceiraPorPedido(cdPedido);
	}
	
	public ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosAplicaveisPorPedido(Long cdPedido){
		return itemPedidoDAO.buscarDescontosAplicaveisPorPedido(cdPedido);
	}
	
	public ArrayList<ItemPedidoFracionadoDTO> carregaDetalhesItensPedidoFrancionadoSimples(Long cdPedido){
		return itemPedidoDAO.carregaDetalhesItensPedidoFrancionadoSimples(cdPedido);
	}
	
	/**
	 * Looks up classifications for the whole Pedido object rather than an order code, unlike the
	 * item lookups next to it.
	 */
	public ArrayList<ClassificacaoClienteFinanceiro> buscarClassificacaoClienteFinanceiroPorPedido(Pedido pedido){
		return descontoClienteClassificacaoFinanceiraDAO.buscarClassificacaoClienteFinanceiroPorPedido(pedido);
	}
	

	public ArrayList<ItemPedidoFracionadoDTO> carregaDetalhesItensPedidoFrancionado(Pedido pedido){
		return itemPedidoDAO.carregaDetalhesItensPedidoFrancionado(pedido);
	}
	
	/**
	 * Fills a summary's item list, enriches the contained ItemPedidoDTOs, then reindexes the
	 * enriched DTOs by item number and writes each one back into its summary row. This leaves
	 * every row pointing at the DTO that carries products, taxation, discounts and
	 * characteristics.
	 */
	public void carregaDetalhesItensPedidoResumoDTO(PedidoResumoDTO pedidoResumoDTO, Origem origem){
		PedidoDTO pedido = pedidoResumoDTO.getPedidoDTO();
		pedidoResumoDTO.setItensPedidoResumoDTO(
			itemPedidoDAO.buscarItensPedidoDTO(pedido.getCdPedidoPalm(), pedido.getOrgVenda().getCdOrgVenda(), origem)
		);
		
		// Works on a flat list of the DTOs, because the enrichment methods take
		// List<ItemPedidoDTO> rather than summary rows.
		List<ItemPedidoDTO> itens = new Stream<>(pedidoResumoDTO.getItensPedidoResumoDTO())
				.map(x -> x.getItemPedidoDTO()).collect(Collectors.toList());
		
		buscarDetalhesItensPedidoDTO(pedido, itens, origem);
		carregaCaracteristicaProdutoItensPedidoDTO(pedido.getCdPedidoPalm(), itens);
		
		// Index built after enrichment so the lookup below returns the filled DTO for each item
		// number.
		Function<Long, ItemPedidoDTO> itensIndexedOnIds = FunctionUtils.toInjectiveFunction(itens, ItemPedidoDTO::getNrItemPedido, FunctionUtils::identity);
		

		pedidoResumoDTO.getItensPedidoResumoDTO().forEach(
			x -> x.setItemPedidoDTO(
				itensIndexedOnIds.apply(x.getItemPedidoDTO().getNrItemPedido())
			)
		);
	}
	
	/**
	 * Attaches product characteristics and characteristic values to DTO items of one order.
	 * Characteristics arrive as (item number, characteristic) pairs and are grouped per item
	 * first. Values come grouped by item number from buscarCaracteristicaValor. An item with no
	 * characteristics still receives an empty list, so callers never find the product's
	 * characteristic list unset after this runs.
	 */
	public void carregaCaracteristicaProdutoItensPedidoDTO(Long cdPedido, List<ItemPedidoDTO> itens){
		List<Pair<Long, CaracteristicaDTO>> resultadoBusca = buscarCaracteristicaProdutoPedido(cdPedido);
		Map<Long, ArrayList<CaracteristicaDTO>> temp = new HashMap<Long, ArrayList<CaracteristicaDTO>>();

		resultadoBusca.forEach(p -> {
			// Groups by item number; e.g. pairs (1,A),(1,B),(2,C) give {1:[A,B], 2:[C]}.
			ArrayList<CaracteristicaDTO> src = temp.computeIfAbsent(p.getKey(), o -> new ArrayList<CaracteristicaDTO>());
			CaracteristicaDTO res = p.getValue();
			src.add(res);
		});
		
		
		Map<Long, List<Pair<Integer, CaracteristicaValor>>> caracteristicaValores = buscarCaracteristicaValor(cdPedido);
		itens.forEach(item -> {
			// Null when the order has no values for this item; such an item simply gets no value
			// pairs.
			List<Pair<Integer, CaracteristicaValor>> cvalos_ = caracteristicaValores.get(item.getNrItemPedido());
			if(cvalos_ != null){
				new Stream<>(cvalos_)
				.filter(s -> s.getValue() != null)
				.forEach(item::addCaracteristicaValorPair);
			}
			if(temp.containsKey(item.getNrItemPedido())){
				ArrayList<CaracteristicaDTO> caracteristicaDTOList = temp.get(item.getNrItemPedido());
				item.getProduto().setCaracteristicaDTO(caracteristicaDTOList);
			}else{
				item.getProduto().setCaracteristicaDTO(new ArrayList<CaracteristicaDTO>());
			}
		});
	}
	
	
	
	/**
	 * Fills every DTO item of an order in dependency order. Sequence codes come first, because the
	 * range step reads them. The code step reads each item's current product code, so items must
	 * already carry a Produto with cdProduto when this is called. Only after that are the products
	 * replaced by the full ones looked up per item number, taxation set, and discounts loaded.
	 */
	public void buscarDetalhesItensPedidoDTO(PedidoDTO pedido, List<ItemPedidoDTO> itens, Origem origem){
		carregarCodSequenciasFaixasPreco(pedido, itens);
		carregarFaixasPrecosItensPedidoDTO(itens);
		// Products and taxation are fetched once for the whole order and looked up per item
		// number, not per item query.
		Function<Long, Produto> produtos = buscarProdutosPorPedidoDTO(pedido.getCdPedidoPalm(), pedido.getOrgVenda().getCdOrgVenda(), pedido.getTabPreco().getCdTabPreco(), pedido.getDtEmissao(), origem);
		Function<Long, Tributacao> tributacoes = buscarTributacoesPorPedidoDTO(
			pedido.getCdPedidoPalm(), pedido.getTipoPedido(), pedido.getClienteDTO().getCodigo(), pedido.getClienteDTO().getEndereco(), pedido.getOrgVenda(), origem
		);
		
		new Stream<>(itens)
		.peek(x -> {
			// Replaces the item's product with the one loaded for the order's organisation, price
			// table and issue date.
			x.setProduto(produtos.apply(x.getNrItemPedido()));
		})
		
		.forEach(x -> x.setTributacaoUsada(tributacoes.apply(x.getNrItemPedido())));
		carregarTodosDescontosItensPedidoDTO(pedido, itens);
	}
	
	
	/**
	 * Loads discount builders for the order, builds one discount per builder and stores it on the
	 * matching item. It then flags the alternative markup and the ICMS/PIS/COFINS exemption on
	 * every item. Financial discounts and their order totals are loaded last.
	 */
	public void carregarTodosDescontosItensPedidoDTO(PedidoDTO pedido, List<ItemPedidoDTO> itens){
		// Read once so every item gets the same configuration value in the loop below.
		boolean usaMarkupAlternativo = ConfiguracaoNgc.getInstance().usaMarkupAlternativo();
		
		
		Function<Long, List<DescontoAplicadoBuilder>> descontos = buscarDescontosAplicaveisPorPedidoDTO(pedido.getCdPedidoPalm());
		new Stream<>(itens)
		.flatMap(x -> new Stream<>(descontos.apply(x.getNrItemPedido())).map(il -> Pair.getPair(x, il.build())))
		.forEach(p -> p.getKey().putDesconto(p.getValue()));
		
		new Stream<>(itens)
		.peek(x -> x.setUtilizaMarkupAlternativo(usaMarkupAlternativo))
		.forEach(x -> x.setDesprezaIcmsPisCofins(isDesprezaIcmsPisCofins(x, pedido)));

		carregarDescontosFianceirosItensPedidoDTO(pedido, itens);
	}
	
	/**
	 * Adds each item's financial discounts to the item and accumulates a per-description total in
	 * the order's map of financial discounts. A discount record is linked to an item when its key
	 * equals the item number. The Verba for it is taken from the contractual list when the
	 * description is VERBA_CONTRATUAL and from the financial list otherwise, using the first entry
	 * whose key matches the item number. It stays null when no entry matches.
	 */
	public void carregarDescontosFianceirosItensPedidoDTO(PedidoDTO pedido, List<ItemPedidoDTO> itens){
		ArrayList<Pair<Long, DescontoFinanceiroAplicado>> descontosFinanceiros = buscarDescontosFinanceirosPorPedido(pedido.getCdPedidoPalm());
		ArrayList<PairBuilder<Long, VerbaContratual>> verbasContratuais = buscarVerbaContratualPorPedido(pedido.getCdPedidoPalm());
		ArrayList<PairBuilder<Long, VerbaFinanceira>> verbasFinanceiras = buscarVerbaFinanceiraPorPedido(pedido.getCdPedidoPalm());
		
		
		
		//Descontos Financeiros aplicados no Item Pedido e somados no Pedido
		
		new Stream<>(itens)
		.forEach(item -> {
			new Stream<>(descontosFinanceiros)
			.filter(ped -> item.getNrItemPedido().equals(ped.getKey()))
			.forEach(descontoItem -> {

				String dsDesconto = descontoItem.getValue().getDsDesconto();
				Verba verba = null;
				// Only this exact description selects the contractual list; any other description,
				// including null, selects the financial list.
				if("VERBA_CONTRATUAL".equals(dsDesconto)){
					// anyMatch guards the findFirst().get() below, so a missing verba yields null
					// rather than a failure.
					if(new Stream<>(verbasContratuais).anyMatch(p -> p.getKey().equals(item.getNrItemPedido()))){
						verba = (Verba) new Stream<>(verbasContratuais)
							.filter(p -> p.getKey().equals(item.getNrItemPedido()))
							.findFirst()
							.get()
							.getValue();
					}
				}else{
					if(new Stream<>(verbasFinanceiras).anyMatch(p -> p.getKey().equals(item.getNrItemPedido()))){
						verba = (Verba) new Stream<>(verbasFinanceiras)
							.filter(p -> p.getKey().equals(item.getNrItemPedido()))
							.findFirst()
							.get()
							.getValue();
					}
				}
				
				
				DescontoFinanceiroAplicado desc = new DescontoFinanceiroAplicado();
				desc.setDsDesconto(dsDesconto);
				desc.setPrDesconto(descontoItem.getValue().getPrDesconto());
				desc.setVrDesconto(descontoItem.getValue().getVrDesconto());
				desc.setTipoItemPedidoDesconto(descontoItem.getValue().getTipoItemPedidoDesconto());
				desc.setVerba(verba);
				
				item.putDescontoFinanceiro(descontoItem.getValue());
				
				// The order's map is keyed by description, so all items sharing a description feed
				// one aggregate.
				DescontoFinanceiroAplicado descFinanceiro = pedido.getDescontoFinanceirosAplicadosPedido().get(dsDesconto);
				// First occurrence of a description creates the aggregate with a value computed
				// from the item's price, quantity and percentage.
				if(descFinanceiro == null){
					DescontoFinanceiroAplicado descAgr = new DescontoFinanceiroAplicado();
					descAgr.setDsDesconto(desc.getDsDesconto());
					descAgr.setPrDesconto(desc.getPrDesconto());
					// Value is price × quantity × percentage with the point moved two places left:
					// price 10.00, quantity 3 and percentage 5 give 150.00, then 1.50.
					descAgr.setVrDesconto(item.getVrItem()
							.multiply(item.getQtItem())
							.multiply(desc.getPrDesconto())
							.movePointLeft(2));
					descAgr.setVerba(desc.getVerba());
					
					pedido.getDescontoFinanceirosAplicadosPedido().put(descAgr.getDsDesconto(), descAgr);
				}else{
					// Later occurrences add the record's own value to the aggregate instead of
					// recomputing it from price and quantity.
					descFinanceiro.setVrDesconto(descFinanceiro.getVrDesconto().add(desc.getVrDesconto()));
					pedido.getDescontoFinanceirosAplicadosPedido().put(descFinanceiro.getDsDesconto(), descFinanceiro);
				}
				
			});	
		});
		
	}
	
	
	
	/**
	 * Sets the price range sequence code on each DTO item from a single bulk lookup by product
	 * code for the order's organisation and price table. Items whose product has no code in the
	 * result keep their current value, because Optional skips the setter on null.
	 */
	public void carregarCodSequenciasFaixasPreco(PedidoDTO pedido, List<ItemPedidoDTO> itens){
		Function<Integer, Integer> codSequenciasFaixaPreco = buscarCodSequenciasFaixasPreco(
			new Stream<>(itens)
			.map(ItemPedidoDTO::getProduto)
			.map(Produto::getCdProduto)
			.collect(Collectors.toList()),
			pedido.getOrgVenda(),
			pedido.getTabPreco()
		);
		
		new Stream<>(itens)
		.forEach(x -> {
			Optional
			.ofNullable(codSequenciasFaixaPreco.apply(x.getProduto().getCdProduto()))
			.ifPresent(x::setCdSequencialFaixaPreco);
		});
		
	}
	
	/**
	 * Wraps the DAO's product-code-to-sequence-code pairs as a lookup Function; used by both the
	 * DTO and the entity paths.
	 */
	private Function<Integer, Integer> buscarCodSequenciasFaixasPreco(
		List<Integer> cdProdutos, OrganizacaoVenda organizacaoVenda, TabelaPreco tabelaPreco
	){
		return PairBuilder.toInjectiveFunction(
			itutoDAO.buscarCodSequenciasFaixasPreco(
				cdProdutos,
				organizacaoVenda,
				tabelaPreco
			)
		);
	}
	
	/**
	 * Formula counterpart of the price sequence lookup; it depends only on the price table, not on
	 * the sales organisation.
	 */
	private Function<Integer, Integer> buscarCodSequenciasFaixasFormula(
		List<Integer> cdProdutos, TabelaPreco tabelaPreco
	){
		return Pair.toInjectiveFunction(
			itutoDAO.buscarCodSequenciasFaixasFormula(
				cdProdutos,
				tabelaPreco
			)
		);
	}
	
	
	/**
	 * Loads the price ranges for all sequence codes currently on the items in one query and
	 * assigns each item its list. It must run after carregarCodSequenciasFaixasPreco, since it
	 * reads the codes that step sets. An item whose code yields no list keeps its previous ranges.
	 */
	public void carregarFaixasPrecosItensPedidoDTO(List<ItemPedidoDTO> itens){
		Function<Integer, List<FaixaPrecoProduto>> faixaPreco = buscarFaixasPrecoPorCdSequenciais(
			new Stream<>(itens)
			.map(ItemPedidoDTO::getCdSequencialFaixaPreco)
			.collect(Collectors.toCollection(() -> new ArrayList<Integer>()))
		);
		
		new Stream<>(itens)
		.forEach(x -> {
			Optional
			.ofNullable(faixaPreco.apply(x.getCdSequencialFaixaPreco()))
			.ifPresent(x::setFaixaPrecoList);
		});
		
		
	}
	
	/**
	 * The DAO returns builders, so each is turned into a Pair before being grouped into a
	 * code-to-list Function.
	 */
	private Function<Integer, List<FaixaPrecoProduto>> buscarFaixasPrecoPorCdSequenciais(
		ArrayList<Integer> cdSequenciais
	){
		ArrayList<PairBuilder<Integer, FaixaPrecoProduto>> precos = itutoDAO.buscarFaixasPrecoPorCdSequenciais(
			cdSequenciais
		);
		
		return FunctionUtils.toFunction(
			new Stream<>(precos).map(PairBuilder::generatePair).collect(Collectors.toList()),
			Pair::getKey,
			Pair::getValue
		);
	}
	
	
	/**
	 * Same grouping as the price ranges, but the DAO already returns plain pairs.
	 */
	private Function<Integer, List<FaixaFormula>> buscarFaixasFormulaPorCdSequenciais(
		ArrayList<Integer> cdSequenciais
	){
		ArrayList<Pair<Integer, FaixaFormula>> precosFormula = itutoDAO.buscarFaixasFormulaPorCdSequenciais(
			cdSequenciais
		);
		
		
		return FunctionUtils.toFunction(
			precosFormula,
			Pair::getKey,
			Pair::getValue
		);
	}
	
	
	
	/**
	 * Groups (product code, key, maximum term) triples into one map per product and returns that
	 * map's get. A product code absent from the DAO result therefore yields null, not an empty
	 * map. For example, triples (7,"A",30),(7,"B",45) give 7 → {A:30, B:45}.
	 */
	public Function<Integer, Map<String, Integer>> resgatarPrazosMediosMaximosItutos(Set<Integer> cdProdutos){
		ArrayList<TripleDTO<Integer, String, Integer>> maximos = itutoDAO.resgatarPrazosMediosMaximosItutos(cdProdutos);
		
		return new Stream<>(maximos)
		.collect(
			Collectors.groupingBy(
				TripleDTO::getLeft,
				Collectors.toMap(TripleDTO::getMiddle, TripleDTO::getRight)
			)
		)::get;
	}
	
	public ArrayList<ItemPedido> buscarItensPedido(Long cdPedido){
		return itemPedidoDAO.buscarItensPedido(cdPedido);
	}

	public ArrayList<Pair<Long, CaracteristicaDTO>> buscarCaracteristicaProdutoPedido(Long cdPedido){
		return itemPedidoDAO.buscarCaracteristicaProdutoPedido(cdPedido);
	}

	/**
	 * Groups (item number, index, third, fourth) quartets by item number into lists of (index,
	 * CaracteristicaValor). The value is built from the fourth and third fields, in that argument
	 * order.
	 */
	public Map<Long, List<Pair<Integer, CaracteristicaValor>>> buscarCaracteristicaValor(Long cdPedido){
		ArrayList<QuartedDTO<Long, Integer, String, String>> buscarCaracteristicaValor = itemPedidoDAO.buscarCaracteristicaValor(cdPedido);
		
		Map<Long, List<Pair<Integer, CaracteristicaValor>>> map = new Stream<>(buscarCaracteristicaValor)
		.collect(
			Collectors.groupingBy(
				in -> in.first,
				Collectors.mapping(
					in -> Pair.getPair(
						in.second,
						CaracteristicaValor.retornaCaracteristicaValor(
							in.fourth,
							in.third
						)
					),
					Collectors.toList()
				)
			)
		);
		
		return map;
	}
	
	
	
	/**
	 * Loads an entity order's items, rebuilds their Itutos, attaches product characteristics and
	 * stores the list on the order. The same list object is also returned. Characteristics whose
	 * conjunto code appears in the map from ProdutoNgc get that entry attached as their value set.
	 * Codes absent from that map leave the characteristic untouched.
	 */
	public ArrayList<ItemPedido> carregaDetalhesItensPedido(Pedido pedido) {
		ArrayList<ItemPedido> itensPedido = buscarItensPedido(pedido.getCdPedidoPalm());
		
		ArrayList<Pair<Long, CaracteristicaDTO>> resultadoBusca = buscarCaracteristicaProdutoPedido(pedido.getCdPedidoPalm());
		Map<Long, ArrayList<CaracteristicaDTO>> temp = new HashMap<Long, ArrayList<CaracteristicaDTO>>();
		// Raw Map, which is why the value is cast to ArrayList when attached below.
		Map conjuntoValoresList = ProdutoNgc.getInstance().buscarConjuntoValores();
		
		// Runs before characteristics are attached because those are set on
		// itemPedido.getItuto().getProduto(), which only exists once this call has created the
		// Itutos.
		carregaItutosPreItemPadrao(pedido, itensPedido);

		resultadoBusca.forEach(p -> {
			ArrayList<CaracteristicaDTO> src = temp.computeIfAbsent(p.getKey(), o -> new ArrayList<CaracteristicaDTO>());
			CaracteristicaDTO res = p.getValue();
			src.add(res);
		});
		
		
		temp.values().forEach(i -> {
			i.forEach(j -> {
				if(conjuntoValoresList.get(j.getCdConjuntoValores()) != null){
					j.setConjuntoValores((ArrayList) conjuntoValoresList.get(j.getCdConjuntoValores()));
				}
			});
		});
		
		itensPedido.forEach(itemPedido -> {
			if(temp.containsKey(itemPedido.getNrItemPedido())){
				ArrayList<CaracteristicaDTO> caracteristicaDTOList = temp.get(itemPedido.getNrItemPedido());
				itemPedido.getItuto().getProduto().setCaracteristicaDTO(caracteristicaDTOList);
			}else{
				// Items without characteristics get an empty list, so the product's list is never
				// left unset here.
				itemPedido.getItuto().getProduto().setCaracteristicaDTO(new ArrayList<CaracteristicaDTO>());
			}
		});
		
		pedido.setItensPedido(itensPedido);

		return itensPedido;
	}
	
	
	
	public ArrayList<Pair<Long, BigDecimal>> buscarQtdsItensPedido(Long cdPedido){
		return itemPedidoDAO.buscarQtdsItensPedido(cdPedido); 
	}
	
	
	
	/**
	 * Rebuilds the Ituto of each stored item of an order, in a sequence where each step reads the
	 * previous one's result. First the product, organisation, price table, movement type, campaign
	 * and lot come from the item and order. Then the price and formula sequence codes follow, then
	 * the formula or price ranges, then the maximum terms, and finally stock.
	 */
	private void carregaItutosPreItemPadrao(Pedido pedido, ArrayList<ItemPedido> llItensPedido){
		Function<Long, Produto> produtos = Pair.toInjectiveFunction(
			ProdutoNgc.getInstance().buscarProdutosPorPedido(
				pedido.getOrgVenda(), 
				pedido.getTabPreco(), 
				pedido.getCliente().getCdLongCliente(), 
				pedido.getCdPedidoPalm(), 
				pedido.getDtEmissao()
			)
		);
		
		// Distinct movement types are resolved in one DAO call and then matched back to items by
		// key.
		Set<TipoPedido> setTipoMovimento = new Stream<>(llItensPedido).map(ItemPedido::getTipoMovimentoItemOuPedido).collect(Collectors.toSet());
		ArrayList<TipoPedido> tiposPedidos = tipoPedidoDAO.getTiposPedidoPorCodigos(
			new Stream<>(setTipoMovimento).map(TipoPedido::getKey).collect(Collectors.toList())
		);
		
		Map<String, TipoPedido> tiposPedidosMap = new Stream<>(tiposPedidos).collect(Collectors.toMap(TipoPedido::getKey, FunctionUtils::identity));
		
		new Stream<>(llItensPedido).forEach(itemPedido -> {
			Ituto ituto = new Ituto();
			// Each rebuilt Ituto gets single-element campaign and lot lists holding just the
			// item's own values.
			ArrayList<Campanha> campanhas = new ArrayList<>();
			ArrayList<Lote> lotes = new ArrayList<>();
			campanhas.add(itemPedido.getCampanha());
			lotes.add(itemPedido.getLote());
			
			ituto.setProduto(produtos.apply(itemPedido.getNrItemPedidoNu()));
			ituto.setOrganizacaoVenda(pedido.getOrgVenda());
			ituto.setTabPreco(pedido.getTabPreco());
			ituto.addTipoPedido(
				tiposPedidosMap.get(itemPedido.getTipoMovimentoItemOuPedido().getKey())
			);
			ituto.setCampanhas(campanhas);
			ituto.setLotes(lotes);
			
			itemPedido.setItuto(ituto);
			itemPedido.setPedido(pedido);
		});
		
		// A Set, so the sequence-code and term queries get each product code once however many
		// items share it.
		Set<Integer> cdProdutos = new Stream<>(llItensPedido)
		.map(ItemPedido::getProduto)
		.map(Produto::getCdProduto)
		.collect(Collectors.toSet());
		
		
		Function<Integer, Integer> codSequenciasFaixaPreco = buscarCodSequenciasFaixasPreco(
			new Stream<>(cdProdutos).collect(Collectors.toList()),
			pedido.getOrgVenda(),
			pedido.getTabPreco()
		);
		
		new Stream<>(llItensPedido)
		.forEach(x -> {
			Optional
			.ofNullable(codSequenciasFaixaPreco.apply(x.getProduto().getCdProduto()))
			.ifPresent(x.getItuto()::setCdSequencialFaixaPreco);
		});
		

		Function<Integer, Integer> codSequenciasFaixaFormula = buscarCodSequenciasFaixasFormula(
			new Stream<>(cdProdutos).collect(Collectors.toList()),
			pedido.getTabPreco()
		);
		
		
		new Stream<>(llItensPedido)
		.forEach(x -> {
			Optional
			.ofNullable(codSequenciasFaixaFormula.apply(x.getProduto().getCdProduto()))
			.ifPresent(x.getItuto()::setCdSequencialFaixaFormula);
		});
		
		
		
		Function<Integer, List<FaixaFormula>> faixaFormula = buscarFaixasFormulaPorCdSequenciais(
			new Stream<>(llItensPedido)
			.map(ItemPedido::getItuto)
			.map(Ituto::getCdSequencialFaixaFormula)
			.collect(Collectors.toCollection(() -> new ArrayList<Integer>()))
		);
		
		
		Function<Integer, List<FaixaPrecoProduto>> faixaPreco = buscarFaixasPrecoPorCdSequenciais(
			new Stream<>(llItensPedido)
			.map(ItemPedido::getItuto)
			.map(Ituto::getCdSequencialFaixaPreco)
			.collect(Collectors.toCollection(() -> new ArrayList<Integer>()))
		);
		

		// Variables are fetched once per sequence code
		IntFunction<Function<String, BigDecimal>> resgatarVariaveisCache = new IntFunction<Function<String, BigDecimal>>() {
			
			HashMap<Integer, Function<String, BigDecimal>> cache = new HashMap<>();
	
			@Override
			public Function<String, BigDecimal> apply(int t) {
				return cache.computeIfAbsent(t, itutoDAO::resgatarVariaveis);
			}
			
		};
		
		
		new Stream<>(llItensPedido).forEach(x -> {
			// A formula code takes precedence; price ranges are loaded only for items without one.
			if(x.getItuto().getCdSequencialFaixaFormula() != null){
				List<FaixaFormula> faixasFormula = faixaFormula.apply(x.getItuto().getCdSequencialFaixaFormula());
				x.getItuto().setFaixasFormulaList(faixasFormula);
				// Computes formula ranges using the variables cached per sequence code, so items
				// sharing a code cause one DAO call.
				x.getItuto().calculaFaixasFormula(resgatarVariaveisCache);
				x.getItuto().getCampanhas();
			}else{
				List<FaixaPrecoProduto> faixasPreco = faixaPreco.apply(x.getItuto().getCdSequencialFaixaPreco());
				x.getItuto().setFaixaPrecoList(faixasPreco);
			}
		});
		
		

		Function<Integer, Map<String, Integer>> prazosMedios = resgatarPrazosMediosMaximosItutos(cdProdutos);
		
		new Stream<>(llItensPedido)
		.map(ItemPedido::getItuto)
		.forEach(item -> item.setPrazoMedioCondPgtoMaxPorOrgVenda(prazosMedios.apply(item.getProduto().getCdProduto())));
		
		// Runs last, after the Itutos hold their products and organisation, and passes every
		// item's Ituto to the stock lookup in one call.
		EstoqueNgc.getInstance().buscarProdutoEstoquePorProdutos(
			new Stream<>(llItensPedido)
			.map(ItemPedido::getItuto)
			.collect(Collectors.toList()),
			pedido.getOrgVenda().getCdOrgVenda()
		);
	}


	public Function<Long, Produto> buscarProdutosPorPedido(OrganizacaoVenda organizacaoVenda, TabelaPreco tabPreco, Long cdClienteDistribuidor, Long cdPedidoPalm, Time dtEmissao) {
		return Pair.toInjectiveFunction(ProdutoNgc.getInstance().buscarProdutosPorPedido(organizacaoVenda, tabPreco, cdClienteDistribuidor, cdPedidoPalm, dtEmissao));
	}

	public Function<Long, Produto> buscarProdutosPorPedidoDTO(Long cdPedido, String cdOrgVenda, Integer cdTabPreco, Time dtEmissao, Origem origem) {
		return Pair.toInjectiveFunction(ProdutoNgc.getInstance().buscarProdutosPorPedidoDTO(cdPedido, cdOrgVenda, cdTabPreco, dtEmissao, origem));
	}

	/**
	 * Taxation depends on the order type, customer, delivery address and organisation, and is
	 * returned as a lookup by item number.
	 */
	public Function<Long, Tributacao> buscarTributacoesPorPedidoDTO(Long cdPedido, TipoPedido tipoPedido, int cdCliente, Endereco enderecoEntrega, OrganizacaoVenda organizacaoVenda, Origem origem){
		return Pair.toInjectiveFunction(
			ProdutoNgc.getInstance().buscarTributacoesPorPedidoDTO(
				cdPedido,  
				tipoPedido, 
				cdCliente, 
				enderecoEntrega, 
				organizacaoVenda, 
				origem
			)
		);
	}
	
	/**
	 * Groups the applicable discount builders of an order by item number into one Function,
	 * queried per item by carregarTodosDescontosItensPedidoDTO.
	 */
	public Function<Long, List<DescontoAplicadoBuilder>> buscarDescontosAplicaveisPorPedidoDTO(Long cdPedido){
		return FunctionUtils.toFunction(
			itemPedidoDAO.buscarDescontosAplicaveisPorPedido(cdPedido),
			PairBuilder::getKey,
			PairBuilder::getValue
		);
	}
	
	
	public boolean podeExecutarAcao(AcoesSistema acao){
		return PerfilNgc.getInstance().podeExecutarAcao(acao);
	}

	/**
	 * True only when the item is a bonus item, the bonus-at-cost setting is on, and the order's
	 * customer uses the cost price.
	 */
	private boolean isDesprezaIcmsPisCofins(ItemPedidoDTO item, PedidoDTO pedido){
		return item.isItemBonificacao()
			&& ConfiguracaoNgc.getInstance().usaBonificacaoValorCusto()
			&& pedido.getClienteDTO().isUtilizaPrCusto;
	}
	
	/**
	 * Turns each Ituto into order items, one per combination of its order types, currencies from
	 * the price ranges, lots and campaigns. An empty lot or campaign list contributes one
	 * combination with that field left null. For example, 2 types, 2 currencies, no lots and 1
	 * campaign give 4 candidates. A candidate whose key already has a weak match in the order is
	 * skipped, so calling this again does not duplicate items.
	 */
	private void carregaDetalhesItensPedido(Pedido pedido, List<Ituto> itutos) {
		// Read once and passed into PedidoNgc for every new item instead of being re-read per
		// item.
		boolean usaBonificacaoValorCusto = ConfiguracaoNgc.getInstance().usaBonificacaoValorCusto();
		
		new Stream<>(itutos)
		.map(ItemAnemico::new)
		.flatMap(itA -> new Stream<>(itA.ituto.getTiposPedido()).map(itB -> new ItemAnemico(itA, itB)))
		.flatMap(itA -> new Stream<>(itA.ituto.getMoedasDisponiveisFaixa()).map(itB -> new ItemAnemico(itA, itB)))
		.flatMap(itA -> {
			if(itA.ituto.getLotes().size() > 0){
				return new Stream<>(itA.ituto.getLotes()).map(itB -> new ItemAnemico(itA, itB));
			}
			// Keeps the candidate with a null lot rather than dropping it when there are no lots.
			return Stream.of(itA);
		})
		.flatMap(itA -> {
			
			if(itA.ituto.getCampanhas().size() > 0){
				return new Stream<>(itA.ituto.getCampanhas()).map(itB -> new ItemAnemico(itA, itB));
			}
			return Stream.of(itA);
		})
		.forEach(itA -> {
			// Match is tested against a key of type, product, reference, currency, lot and
			// campaign built by getItemKey.
			if(!pedido.hasItemWeakMatch(itA.getItemKey())){
				Ituto ituto = itA.ituto;
				ItemPedido itemPedido = new ItemPedido(); 
				itemPedido.setItuto(ituto);
				itemPedido.setCdReferencia(ituto.getProduto().getCdReferencia());
				itemPedido.setPedido(pedido);
				// Needs the order to be set first, on the line above.
				itemPedido.geraNrItemPedidoNu();
				itemPedido.setTipoMovimentoItem(itA.tipoPedido);
				itemPedido.setMoeda(itA.moeda);
				itemPedido.setLote(itA.lote);
				itemPedido.setCampanha(itA.campanha);
				// Called after the type, currency, lot and campaign are set, since the ItemPedido
				// is handed over with those fields filled.
				itemPedido.setDesprezaIcmsPisCofins(PedidoNgc.getInstance().isDesprezaIcmsPisCofins(itemPedido, usaBonificacaoValorCusto));

				pedido.addItem(itemPedido);
				// The quantity is set to zero only after the item has been added to the order.
				itemPedido.alteraQtItem(BigDecimal.ZERO);
			}
		});
		
		
		
	}
	
	/**
	 * Builds Itutos for the given products with the order's types, organisation and price table,
	 * then fills their pricing data.
	 */
	private ArrayList<Ituto> carregaItutosPadrao(Pedido pedido, List<Produto> produtos) {
		// Collecting to a Set removes duplicate products before Itutos are created.
		Set<Produto> setProduto = new Stream<>(produtos).collect(Collectors.toSet());
		ArrayList<Ituto> itutos = carregaInfoBasicasItuto(
			pedido.getCliente(), pedido.getOrgVenda(), pedido.getTabPreco(), pedido.getTipoPedido(), pedido.getTipoFrete(), setProduto
		);
		
		return carregaItutos(
			pedido.getCliente(), pedido.getOrgVenda(), pedido.getTabPreco(), itutos
		);
	}
	
	private ArrayList<Ituto> carregaItutosPedidoAuto(Pedido pedido, List<Produto> produtos) {
		Cliente cliente = pedido.getCliente();
		Set<Produto> setProduto = new Stream<>(produtos).collect(Collectors.toSet());
		ArrayList<Ituto> itutos = carregaInfoBasicasItuto(
			cliente, cliente.getOrgVendaPadrao(), cliente.getTabPrecoPadrao(), pedido.getTipoPedido(), pedido.getTipoFrete(), setProduto
		);
		
		return carregaItutos(
			cliente, cliente.getOrgVendaPadrao(), cliente.getTabPrecoPadrao(), itutos
		);
	}
	
	/**
	 * Campaign variant: Itutos cover only the campaign's regular and bonus products, then get the
	 * same pricing data as the other entry points.
	 */
	private ArrayList<Ituto> carregaItutosCampanha(Pedido pedido, Campanha campanha, List<Produto> produtos) {
		Set<Produto> setProduto = new Stream<>(produtos).collect(Collectors.toSet());
		ArrayList<Ituto> itutos = carregaInfoBasicasItutoCampanhas(
			pedido, campanha, setProduto
		);
		
		return carregaItutos(pedido.getCliente(), pedido.getOrgVenda(), pedido.getTabPreco(), itutos);
	}

	/**
	 * Fills the pricing data of freshly built Itutos: price and formula sequence codes, maximum
	 * terms and stock. It then loads formula or price ranges and lots. An Ituto with a formula
	 * code gets formula ranges and any lots for its product. One without a formula code gets price
	 * ranges. When it has campaigns, those ranges are cut to REAL currency and its lots are not
	 * loaded; otherwise it also gets its product's lots.
	 */
	private ArrayList<Ituto> carregaItutos(Cliente cliente, OrganizacaoVenda organizacaoVenda, TabelaPreco tabelaPreco, ArrayList<Ituto> itutos) {
		// Products are collected into a Set, so each DAO query below receives each product once.
		Set<Produto> setProduto = new Stream<>(itutos).map(Ituto::getProduto).collect(Collectors.toSet());
		
		Function<Integer, Integer> codSequenciasFaixaPreco = buscarCodSequenciasFaixasPreco(
			new Stream<>(setProduto).map(Produto::getCdProduto).collect(Collectors.toList()),
			organizacaoVenda,
			tabelaPreco
		);
		
		itutos.forEach(ituto -> {
			Optional
			.ofNullable(codSequenciasFaixaPreco.apply(ituto.getProduto().getCdProduto()))
			.ifPresent(ituto::setCdSequencialFaixaPreco);
		});
		
		Function<Integer, Integer> codSequenciasFaixaFormula = buscarCodSequenciasFaixasFormula(
			new Stream<>(setProduto).map(Produto::getCdProduto).collect(Collectors.toList()),
			tabelaPreco
		);
		
		itutos.forEach(ituto -> {
			Optional
			.ofNullable(codSequenciasFaixaFormula.apply(ituto.getProduto().getCdProduto()))
			.ifPresent(ituto::setCdSequencialFaixaFormula);
		});
		
		
		// Lots are fetched once for all products, scoped to the customer and organisation.
		Function<Integer, List<Lote>> lotesPorProdutos = buscarLotesPorProdutos(setProduto, cliente, organizacaoVenda);
		
		ArrayList<Integer> codSequenciaisFaixaPreco = new Stream<>(itutos).map(Ituto::getCdSequencialFaixaPreco).collect(Collectors.toCollection(() -> new ArrayList<Integer>()));
		ArrayList<Integer> codSequenciaisFaixaFormula = new Stream<>(itutos).map(Ituto::getCdSequencialFaixaFormula).collect(Collectors.toCollection(() -> new ArrayList<Integer>()));

		Function<Integer, List<FaixaPrecoProduto>> faixaPreco = buscarFaixasPrecoPorCdSequenciais(codSequenciaisFaixaPreco);
		Function<Integer, List<FaixaFormula>> faixaFormula = buscarFaixasFormulaPorCdSequenciais(codSequenciaisFaixaFormula);
		
		// Variables are fetched once per sequence code
		IntFunction<Function<String, BigDecimal>> resgatarVariaveisCache = new IntFunction<Function<String, BigDecimal>>() {
			
			HashMap<Integer, Function<String, BigDecimal>> cache = new HashMap<>();
	
			@Override
			public Function<String, BigDecimal> apply(int t) {
				return cache.computeIfAbsent(t, itutoDAO::resgatarVariaveis);
			}
			
		};


		Function<Integer, Map<String, Integer>> prazosMedios = resgatarPrazosMediosMaximosItutos(
			new Stream<>(setProduto)
			.map(Produto::getCdProduto)
			.collect(Collectors.toSet())
		);
		
		itutos.forEach(ituto -> {
			ituto.setPrazoMedioCondPgtoMaxPorOrgVenda(
				prazosMedios.apply(ituto.getProduto().getCdProduto())
			);
		});
		
		EstoqueNgc.getInstance().buscarProdutoEstoquePorProdutos(itutos, organizacaoVenda.getCdOrgVenda());
		
		
		itutos.forEach(
			ituto -> {
				if(ituto.getCdSequencialFaixaFormula() != null){
					ituto.setFaixasFormulaList(faixaFormula.apply(ituto.getCdSequencialFaixaFormula()));
					ituto.calculaFaixasFormula(resgatarVariaveisCache);
					ArrayList<Lote> lotes = new ArrayList<>(lotesPorProdutos.apply(ituto.getProduto().getCdProduto()));
					// Lots are replaced only when the product has some, leaving the Ituto's
					// existing list in place otherwise.
					if(Toolbox.isNotNullNorEmpty(lotes)){
						ituto.setLotes(lotes);
					}
				}else{
					List<FaixaPrecoProduto> precos = faixaPreco.apply(ituto.getCdSequencialFaixaPreco());
					if(!ituto.getCampanhas().isEmpty()){
						// Campaign items keep only REAL currency ranges, which also limits the
						// currencies expanded later by carregaDetalhesItensPedido.
						precos = new Stream<>(precos).filter(f -> Moeda.REAL.equals(f.getMoeda())).collect(Collectors.toList());
					}else{
						ArrayList<Lote> lotes = new ArrayList<>(lotesPorProdutos.apply(ituto.getProduto().getCdProduto()));
						if(Toolbox.isNotNullNorEmpty(lotes)){
							ituto.setLotes(lotes);
						}
					}
					ituto.setFaixaPrecoList(precos);
				}
			}
		);
		return itutos;
	}

	/**
	 * Creates one Ituto per product, sorted by product code, with the given organisation and price
	 * table. If the order type has no child types for this customer and freight type, each Ituto
	 * gets just that type. Otherwise each gets the children followed by the parent type. Only one
	 * list object is built for that case and passed to every Ituto's setter.
	 */
	private ArrayList<Ituto> carregaInfoBasicasItuto(Cliente cliente, OrganizacaoVenda organizacaoVenda, TabelaPreco tabelaPreco,
			TipoPedido tipoPedido, TipoFrete tipoFrete, Set<Produto> produtos) {

		ArrayList<Ituto> itutos = new Stream<>(produtos)
		.sorted(ComparatorBuilder.start(Produto::getCdProduto).build())
		.map(produto -> {
			Ituto ituto = new Ituto();
			ituto.setProduto(produto);
			ituto.setOrganizacaoVenda(organizacaoVenda);
			ituto.setTabPreco(tabelaPreco);
			return ituto;
		})
		.collect(Collectors.toCollection(() -> new ArrayList<>()));
		
		List<String> tiposPedido = new Stream<>(tipoPedidoDAO.buscarTiposPedidoFilhos(
				tipoPedido.getCodTipo(), cliente, tipoFrete)
		).collect(Collectors.toList());
		
		if(tiposPedido.isEmpty()){
			itutos.forEach(ituto -> ituto.addTipoPedido(tipoPedido));
		}else{
			ArrayList<TipoPedido> tiposPedidoDTOList = tipoPedidoDAO.getTiposPedidoPorCodigos(
					tiposPedido);
			
			// Appended after the children, so the parent type is the last entry.
			tiposPedidoDTOList.add(tipoPedido);
			
			itutos.forEach(ituto -> ituto.setTiposPedido(tiposPedidoDTOList));
		}

		return itutos;
	}
	
	/**
	 * Builds Itutos for a campaign order in two groups, each sorted by product code. First come
	 * the campaign's non-bonus products, typed with the order's type. Then come its bonus
	 * products, typed with the bonus item type. When no bonus type is found for the order's
	 * operation, bonus products get no Ituto at all. One shared single-campaign list is passed to
	 * every Ituto's setter.
	 */
	private ArrayList<Ituto> carregaInfoBasicasItutoCampanhas(
		Pedido pedido, Campanha campanha, Set<Produto> produtos
	) {
		ArrayList<Ituto> itutos = new ArrayList<>();
		ArrayList<Campanha> campanhas = new ArrayList<>();
		campanhas.add(campanha);
		
		new Stream<>(produtos)
		.filter(campanha::isItemCampanhaNaoBonificado)
		.sorted(ComparatorBuilder.start(Produto::getCdProduto).build())
		.forEach(produto -> {
			Ituto ituto = new Ituto();
			ituto.setProduto(produto);
			
			ituto.addTipoPedido(pedido.getTipoPedido());
			
			ituto.setOrganizacaoVenda(pedido.getOrgVenda());
			ituto.setTabPreco(pedido.getTabPreco());
			ituto.setCampanhas(campanhas);
			itutos.add(ituto);
		});
		
		
		TipoPedido tipoItemBonificacao = PedidoNgc.getInstance().buscarTipoItemBonificacaoPorCdTipoOperacao(pedido.getTipoPedido().getCodTipo());
		
		// Without a bonus type, the bonus group below is skipped entirely.
		if(tipoItemBonificacao != null){
		
			new Stream<>(produtos)
			.filter(campanha::isItemBonificacaoCampanha)
			.sorted(ComparatorBuilder.start(Produto::getCdProduto).build())
			.forEach(produto -> {
				Ituto ituto = new Ituto();
				ituto.setProduto(produto);
				
				ituto.addTipoPedido(tipoItemBonificacao);
				
				ituto.setOrganizacaoVenda(pedido.getOrgVenda());
				ituto.setTabPreco(pedido.getTabPreco());
				ituto.setCampanhas(campanhas);
				
				itutos.add(ituto);
			});
		}
		
		return itutos;
	}
	
	/**
	 * Lots per product code for the customer and organisation, with the DAO's builders turned into
	 * pairs before grouping.
	 */
	private Function<Integer, List<Lote>> buscarLotesPorProdutos(Set<Produto> produtos, Cliente cliente, OrganizacaoVenda organizacaoVenda){
		
		ArrayList<PairBuilder<Integer, Lote>> produtoLotes = itutoDAO.buscarProduto2Lotes(
			produtos,
			cliente,
			organizacaoVenda
		);
		
		return FunctionUtils.toFunction(
			new Stream<>(produtoLotes).map(PairBuilder::generatePair).collect(Collectors.toList()),
			Pair::getKey,
			Pair::getValue
		);
	}
	
	/**
	 * Mutable carrier of one candidate item while carregaDetalhesItensPedido expands an Ituto.
	 * Each copying constructor keeps the fields already chosen and sets one more, so stages never
	 * share state.
	 */
	private static class ItemAnemico{
		Ituto ituto;
		TipoPedido tipoPedido;
		Moeda moeda;
		Lote lote;
		Campanha campanha;
		
		ItemAnemico(){}
		
		ItemAnemico(Ituto ituto){
			this.ituto = ituto;
		}
		
		ItemAnemico(ItemAnemico item){
			this.ituto = item.ituto;
			this.tipoPedido = item.tipoPedido;
			this.moeda = item.moeda;
			this.lote = item.lote;
			this.campanha = item.campanha;
		}
		
		ItemAnemico(ItemAnemico item, TipoPedido tipoPedido){
			this(item);
			this.tipoPedido = tipoPedido;
		}
		
		ItemAnemico(ItemAnemico item, Moeda moeda){
			this(item);
			this.moeda = moeda;
		}
		
		ItemAnemico(ItemAnemico item, Lote lote){
			this(item);
			this.lote = lote;
		}

		ItemAnemico(ItemAnemico item, Campanha campanha){
			this(item);
			this.campanha = campanha;
		}
		
		/**
		 * Builds the key used to find existing items; each part falls back to null when its source
		 * is absent, and product, lot and campaign keys are turned into strings.
		 */
		ItemPedidoKey getItemKey(){
			return new ItemPedidoKey(
				Optional
				.ofNullable(tipoPedido)
				.map(TipoPedido::getKey)
				.orElse(null),
				
				Optional
				.ofNullable(ituto.getProduto())
				.map(Produto::getKey)
				.map(Object::toString)
				.orElse(null),
				
				Optional
				.ofNullable(ituto.getProduto())
				.map(Produto::getCdReferencia)
				.orElse(null),
				
				Optional
				.ofNullable(moeda)
				.map(Moeda::getKey)
				.orElse(null),
								
				Optional
				.ofNullable(lote)
				.map(Lote::getKey)
				.map(Object::toString)
				.orElse(null),
				
				Optional
				.ofNullable(campanha)
				.map(Campanha::getKey)
				.map(Object::toString)
				.orElse(null)
			);
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[produto] = ").append(ituto.getProduto().getCdProduto()).append(" - ").append(ituto.getProduto().getDsProduto().trim());
			sb.append("\n").append("[tipo] = ").append(tipoPedido.getCodTipo());
			sb.append("\n").append("[moeda] = ").append(moeda.getKey());
			if(lote != null){
				sb.append("\n").append("[lote] = ").append(lote.getCdLote()).append(" - ").append(lote.getDsLote());
			}
			if(campanha != null){
				sb.append("\n").append("[campanha] = ").append(campanha.getKey()).append(" - ").append(campanha.getDescricao());
			}
			
			return sb.toString();
		}
	}
	
}
