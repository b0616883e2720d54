/*
 * Serves the order-item screens by turning items of a Pedido into maps of navigated properties,
 * discounts, stock and product data, and by applying edit commands to a single item. The three
 * list methods and the filtered search all go through getItemCompletoSerializado, which wraps
 * getItemDetalhesCompletosNucleo, which builds on getInfoItem and getInfo. The filtered search
 * stores its results as item numbers in the order's getItensEncontradosFiltro list, so pages pile
 * up there and the whole list is re-sorted and stock-filtered on every call. Edits enter through
 * handleItemPrometheus, which runs operaCommand on one item and, only when that reports a change,
 * passes the item number to PedidoNgc and returns its informs and explodes.
 */
package br.com.solbeno.numobile.controller;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.ConfiguracaoNgc;
import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.business.PerfilNgc;
import br.com.solbeno.geosales.Nucleo.business.ProdutoNgc;
import br.com.solbeno.geosales.Nucleo.entity.CaracteristicaValor;
import br.com.solbeno.geosales.Nucleo.entity.ClassificacaoClienteFinanceiro;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;
import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.enumeration.UnidadeBasePadrao;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.util.CalculadorDesconto;
import br.com.solbeno.numobile.dto.CaracteristicaProdutoDTO;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.numobile.nucleo.mngc.ItemPedidoMNgc;
import br.com.solbeno.numobile.nucleo.mngc.ProdutoMNgc;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import static br.com.solbeno.geosales.Nucleo.enumeration.Moeda.getMoedaFromSigla;
import static br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto.DESC_ADICIONAL;
import static br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto.DESC_CLASSIFICACAO_CLIENTE;
import static br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto.DESC_INCONDICIONAL;
import static br.com.solbeno.geosales.Nucleo.enumeration.TipoDesconto.DESC_PADRAO;
import static br.com.solbeno.geosales.Nucleo.enumeration.UnidadeBasePadrao.getUnidadeBase;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.greater;
import static br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils.isZero;
import static br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal.ZERO;
import static br.com.solbeno.nav.NavigationUtils.navigate;
import static br.com.solbeno.numobile.Globais.G;
import static br.com.solbeno.toolbox.Pair.getPair;
import static br.com.solbeno.toolbox.Toolbox.elvis;
import static br.com.solbeno.toolbox.Toolbox.getIfNotNull;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

/**
 * Has no fields; every method fetches the Pedido again from its context index, so all state it
 * reads or changes lives in that order and its items.
 */
public class ItemPedidoController {

	/**
	 * Serializes the list returned by getItensPedidoSemCampanha, one map per item, in that list's
	 * order.
	 */
	public ArrayList<Map<String, Object>> buscarItensPedidoSemCampanha(int ctxDraft, List<String> chaves) {
		return buscarItensPedido(ctxDraft, G.<Pedido>get(ctxDraft).getItensPedidoSemCampanha(), chaves);
	}

	public ArrayList<Map<String, Object>> buscarItensPedidoComQtd(int ctxDraft, List<String> chaves) {
		// Items whose quantity isZero are dropped before serializing, so only lines with a
		// non-zero quantity are returned.
		return buscarItensPedido(ctxDraft,
				G.<Pedido>get(ctxDraft).getItensPedido().stream()
						.filter(i -> !isZero(i.getQtItem()))
						.collect(toCollection(ArrayList<ItemPedido>::new)),
				chaves);
	}

	public ArrayList<Map<String, Object>> buscarItensCampanha(int ctxDraft, List<String> chaves) {
		return buscarItensPedido(ctxDraft, G.<Pedido>get(ctxDraft).getItensPedidoCampanha(), chaves);
	}

	/**
	 * Each item is fetched again by its number inside getItemCompletoSerializado, so the result
	 * keeps the input order; posicao is the same context index the public callers receive.
	 */
	private ArrayList<Map<String,Object>> buscarItensPedido(int posicao, List<ItemPedido> itens, List<String> chaves) {
		return itens.stream()
				.map(item -> {
					long nrItem = item.getNrItemPedidoNu();
					return getItemCompletoSerializado(posicao, nrItem, chaves);
				})
				.collect(toCollection(ArrayList<Map<String, Object>>::new));
	}

	/**
	 * Reads searchItem, tpPesquisa, familiaProduto, estoque, tpPedido, moeda and scroll from
	 * filtros, updates the order's found-items list and returns one serialized map per number left
	 * in it.
	 */
	public ArrayList<Map<String, Object>> buscarFiltroItensPedido(int ctxDraft, int pgIndex, Map<String, Object> filtros, List<String> chaves) {
		Pedido drft = G.get(ctxDraft);
		String txt = getIfNotNull(filtros.get("searchItem"), String::valueOf);
		String ordenar = getIfNotNull(filtros.get("tpPesquisa"), String::valueOf);
		String cdfam = getIfNotNull(filtros.get("familiaProduto"), String::valueOf);
		String tpEstoque = getIfNotNull(filtros.get("estoque"), String::valueOf);
		// A missing family leaves itCdFamP null, which means no family restriction; a non-numeric
		// value makes parseInt throw NumberFormatException.
		Integer itCdFamP = getIfNotNull(cdfam, Integer::parseInt);
		String tpPedido = String.valueOf(filtros.get("tpPedido"));
		// The currency and movement type are compared against every candidate item, so a missing
		// key turns into the string "null" and will match nothing unless some item carries that
		// value.
		Moeda moeda = getMoedaFromSigla(String.valueOf(filtros.get("moeda")));
		Boolean moreOnScroll = (Boolean) filtros.get("scroll");

		// código de ordenação repassado à busca de produtos
		Integer ordenarInt = 1;
		// Only CRAZ, CRZA and OAZA pick a search code; MENV, MAIV, OAAZ and unknown codes keep 1
		// and depend on the local sort below.
		if (ordenar != null)
			switch (ordenar) {
			case "CRAZ":
				ordenarInt = 3;
				break;
			case "CRZA":
				ordenarInt = 4;
				break;
			case "OAZA":
				ordenarInt = 2;
				break;
			}

		if (!moreOnScroll) {

			// This branch searches by the typed text, and the family goes to the search as
			// itCdFamP.
			ArrayList<Produto> idprodutos = ProdutoNgc.getInstance().buscarProdutosPedido(txt, pgIndex, drft, itCdFamP, ordenarInt);

			// On the first page the accumulated numbers are cleared, here after the search has
			// run; higher pages append to what earlier calls found.
			if (pgIndex == 0) {
				drft.getItensEncontradosFiltro().clear();
			}

			// Keeps items with no campaign and the requested movement type and currency, skips
			// numbers already stored, and collects the rest before appending them.
			PedidoNgc.getInstance().yieldItensPadrao(drft, idprodutos)
					.stream()
					.filter(i -> i.getCampanha() == null && i.getTipoMovimentoItem().getKey().equals(tpPedido) && i.getMoeda().equals(moeda))
					.map(i -> i.getNrItemPedidoNu())
					.filter(i -> !drft.getItensEncontradosFiltro().contains(i))
					.collect(toCollection(ArrayList<Long>::new))
					.forEach(drft.getItensEncontradosFiltro()::add);

		} else {

			// In this branch the list is cleared before the search rather than after it.
			if (pgIndex == 0) {
				drft.getItensEncontradosFiltro().clear();
			}

			// Passes null instead of the text, so this branch ignores searchItem and filters the
			// family again locally in the predicate below.
			ArrayList<Produto> idprodutos = ProdutoNgc.getInstance().buscarProdutosPedido(null, pgIndex, drft, itCdFamP, ordenarInt);

			PedidoNgc.getInstance().yieldItensPadrao(drft, idprodutos)
					.stream()
					.filter(i -> i.getTipoMovimentoItem().getKey().equals(tpPedido)
							&& i.getMoeda().equals(moeda)
							&& (itCdFamP == null || itCdFamP.equals(i.getProduto().getCdFamilia()))
							&& i.getCampanha() == null
					)
					.map(i -> i.getNrItemPedidoNu())
					.filter(i -> !drft.getItensEncontradosFiltro().contains(i))
					.collect(toCollection(ArrayList<Long>::new))
					.forEach(drft.getItensEncontradosFiltro()::add);

		}

		// Sorts the whole accumulated list, not just the new page, by looking each number up
		// through getItemNrItem.
		if (ordenar != null) {
			final Function<Long, ItemPedido> f_itemPedido = drft::getItemNrItem;
			final Function<Long, Produto> f_itemPedidoProduto = f_itemPedido.andThen(ItemPedido::getProduto);

			switch (ordenar) {
			case "MENV":
				// MENV sorts by getVrItemImpostos ascending and MAIV by the same key reversed.
				drft.getItensEncontradosFiltro().sort(Comparator.comparing(f_itemPedido.andThen(ItemPedido::getVrItemImpostos)));
				break;
			case "MAIV":
				drft.getItensEncontradosFiltro().sort(Comparator.comparing(f_itemPedido.andThen(ItemPedido::getVrItemImpostos), Comparator.reverseOrder()));
				break;
			case "OAZA":
				// OAZA and OAAZ sort by product description, descending and ascending; CRZA and
				// CRAZ do the same with the reference code.
				drft.getItensEncontradosFiltro().sort(Comparator.comparing(f_itemPedidoProduto.andThen(Produto::getDsProduto), Comparator.reverseOrder()));
				break;
			case "OAAZ":
				drft.getItensEncontradosFiltro().sort(Comparator.comparing(f_itemPedidoProduto.andThen(Produto::getDsProduto)));
				break;
			case "CRZA":
				drft.getItensEncontradosFiltro().sort(Comparator.comparing(f_itemPedidoProduto.andThen(Produto::getCdReferencia), Comparator.reverseOrder()));
				break;
			case "CRAZ":
				drft.getItensEncontradosFiltro().sort(Comparator.comparing(f_itemPedidoProduto.andThen(Produto::getCdReferencia)));
				break;
			}
		}

		// "N": somente itens sem estoque disponível; "S": somente itens com estoque disponível
		if ((tpEstoque) != null) {
			final Function<Long, ItemPedido> f_itemPedido = drft::getItemNrItem;
			ArrayList<Long> idprodutosFinal = null;
			switch (tpEstoque) {
			case "N":
				// Example: an available quantity of 0 or -3 is kept under "N", while 0.5 is kept
				// only under "S"; the comparison goes through compareWithPrecision rather than
				// plain equals.
				idprodutosFinal = drft.getItensEncontradosFiltro().stream()
						.filter(i -> BigDecimalUtils.compareWithPrecision(f_itemPedido.apply(i).getPedido().getEstoque().getQtdEstoqueDisponivelItem(f_itemPedido.apply(i)), BigDecimal.ZERO) <= 0)
						.collect(toCollection(ArrayList<Long>::new));
				break;
			case "S":
				idprodutosFinal = drft.getItensEncontradosFiltro().stream()
						.filter(i -> BigDecimalUtils.compareWithPrecision(f_itemPedido.apply(i).getPedido().getEstoque().getQtdEstoqueDisponivelItem(f_itemPedido.apply(i)), BigDecimal.ZERO) > 0)
						.collect(toCollection(ArrayList<Long>::new));
				break;
			}
			// If the stock code is neither "N" nor "S", the list is kept as it was.
			if (idprodutosFinal != null) {
				// The list is replaced in place because it belongs to the order and is read again
				// on the next page.
				drft.getItensEncontradosFiltro().clear();
				drft.getItensEncontradosFiltro().addAll(idprodutosFinal);
			}
		}

		// Every number maps back to its item and then to a serialized map, so the response follows
		// the sorted and filtered order.
		return drft.getItensEncontradosFiltro().stream()
				.map(drft::getItemNrItem)
				.map(i -> {
					long nrItem = i.getNrItemPedidoNu();
					return getItemCompletoSerializado(ctxDraft, nrItem, chaves);
				})
				.collect(toCollection(ArrayList::new));
	}

	/**
	 * Applies one command to the item, then asks PedidoNgc to process the change and returns its
	 * informs and explodes.
	 */
	public Map<String, Object> handleItemPrometheus(int wsCtxDraft, long nrItem, Map<String, String> command) {
		Pedido drft = G.get(wsCtxDraft);
		boolean changed = operaCommand(drft.getItemNrItem(nrItem), command);
		// When nothing changed, an empty map is returned and PedidoNgc is not called at all.
		if (!changed) {
			Log.d("HANDLE-ITEM","comando "+command+" não resultou em mudanças "+nrItem);
			return new HashMap<>();
		}
		// Only this item number goes into the change set passed to PedidoNgc.
		HashSet<Long> changes = new HashSet<>();
		changes.add(nrItem);
		PrometheusDTO<Pedido> dto = PedidoNgc.getInstance().handleItemPrometheus(drft, changes);
		HashMap<String, Object> map = new HashMap<>();
		limonadaPrometheus(dto, map);
		return map;
	}

	/**
	 * Builds the item map from the requested navigation keys, then adds the four discounts,
	 * demand, the optional billed discount and the pending flag on top.
	 */
	public Map<String, Object> getInfoItem(int ctxDraft, long nrItem, List<String> chaves) {
		ItemPedido item = G.<Pedido>get(ctxDraft).getItemNrItem(nrItem);
		Pair<BigDecimal, BigDecimal> demanda = item.getItuto().getDemanda();
		Map<String, Object> info = getInfo(item, chaves);
		// Each missing discount is reported as ZERO, so the caller always gets all four keys.
		BigDecimal descPadrao = elvis(item.getMapeamentoDescontos().getDesconto(DESC_PADRAO), BigDecimal.ZERO);
		info.put("descontoPadrao", descPadrao);
		info.put("descontoAdicional", elvis(item.getMapeamentoDescontos().getDesconto(DESC_ADICIONAL), BigDecimal.ZERO));
		info.put("descontoClassificacaoCliente", elvis(
				item.getMapeamentoDescontos().getDesconto(DESC_CLASSIFICACAO_CLIENTE), BigDecimal.ZERO));
		info.put("descontoIncondicional", elvis(item.getMapeamentoDescontos().getDesconto(DESC_INCONDICIONAL), BigDecimal.ZERO));
		// Without a demand pair the key still appears, holding an empty string.
		if (demanda != null)
			info.put("sobDemanda", demanda);
		else
			info.put("sobDemanda", "");

		// descontoSobFaturado is added only when the profile allows editing it and the standard
		// discount is above zero; otherwise the key is absent.
		if (PerfilNgc.getInstance().podeExecutarAcao(AcoesSistema.EDITAR_CAMPO_DESC_SOB_FATURADO)) {
			BigDecimal desAparFat = BigDecimal.ZERO;
			if (BigDecimalUtils.compareZeroWithPrecision(descPadrao) > 0) {
				desAparFat = elvis(CalculadorDesconto.descontoAparenteFaturado(item), BigDecimal.ZERO);
				info.put("descontoSobFaturado", desAparFat);
			}
		}

		// Pending is true only when there are pendencies and the quantity is non-zero; an item
		// with pendencies and quantity 0 reports false.
		info.put("pendente", !item.getPendencias().isEmpty() && !BigDecimalUtils.isZero(item.getQtItem()));
		return info;
	}

	/**
	 * Wraps the serialized details under the single key itemPedido, which the list methods return
	 * per item.
	 */
	public Map<String, Object> getItemCompletoSerializado(int ctxDraft, long nrItem, List<String> chaves) {
		Map<String, Object> mapa = new HashMap<>();
		Map<String, Object> itemDetalhes = getItemDetalhesCompletosNucleo(ctxDraft, nrItem, chaves);
		Object itemSerializado = SerializationPool.serialize(itemDetalhes);
		// The details travel already serialized, as a nested map.
		mapa.put("itemPedido", itemSerializado);
		return mapa;
	}

	/**
	 * Later puts overwrite any keys of the same name that came from getInfoItem.
	 */
	public Map<String, Object> getItemDetalhesCompletosNucleo(int ctxDraft, long nrItem, List<String> chavesInfo) {
		Pedido drft = G.get(ctxDraft);
		ItemPedido item = drft.getItemNrItem(nrItem);
		Map<String, Object> mapa = new HashMap<>();
		mapa.putAll(getInfoItem(ctxDraft, nrItem, chavesInfo));
		mapa.put("qtdEstoqueDisponivel", item.getPedido().getEstoque().getQtdEstoqueDisponivelItem(item));
		mapa.put("estoqueAtende", item.getEstoqueAtende());
		// The maximum classification discount is computed only when the order has classifications
		// and the item either uses classification or already has a non-zero classification
		// discount.
		if(drft.getClassificacoesClienteFinanceiro() != null &&
				(item.utilizaClassificacaoCliente() ||
				!BigDecimalUtils.equalsZeroWithPrecision(item.getDesconto(DESC_CLASSIFICACAO_CLIENTE)))){
			final FamiliaProduto familiaItem = item.getProduto().getFamilia();
			// If any classification has a family, only those matching the item's family directly
			// or through possuiFamilia count, and the smallest percentualMax wins; otherwise the
			// smallest of all is taken. Example: family A at 10 and B at 5 with an A item gives
			// 10; with no families on either it gives 5. No match gives null.
			BigDecimal percentualMember = drft.getClassificacoesClienteFinanceiro()
					.stream().anyMatch(clfFinanc -> clfFinanc.getFamiliaProduto() != null) ?
					drft.getClassificacoesClienteFinanceiro().stream()
							.filter(clfFinanc -> clfFinanc.getFamiliaProduto() != null && (clfFinanc.getFamiliaProduto().equals(familiaItem) ||
									(familiaItem != null && familiaItem.getFamiliasAncestrais() != null &&
											clfFinanc.getFamiliaProduto().possuiFamilia(familiaItem))))
							.map(ClassificacaoClienteFinanceiro::getPercentualMax)
							.min(BigDecimal::compareTo).orElse(null) :
					drft.getClassificacoesClienteFinanceiro().stream()
							.map(ClassificacaoClienteFinanceiro::getPercentualMax)
							.min(BigDecimal::compareTo).orElse(null);
			mapa.put("prMaximoDesClassCliente", percentualMember);
		}
		// Labels come from the configured base unit, the same for every item.
		UnidadeBasePadrao unidadePadrao = getUnidadeBase(ConfiguracaoNgc.getInstance().unidadeBaseTotalizadorPadrao());
		mapa.put("unidadeBasePadraoLabel",unidadePadrao.getDescricaoUnidadeBase());
		mapa.put("unidadeBasePadraoDescricao",unidadePadrao.getDescUnidadeBase());
		mapa.put("pesoItem",item.getPsTotal());
		mapa.put("psProdutoKgLiquido",item.getPsLiquidoTotal());
		ArrayList<CaracteristicaDTO> caracteristicaDTO = item.getProduto().getCaracteristicaDTO();
		// Icon names are deduplicated and the key is omitted when the product has no
		// characteristics.
		if(!caracteristicaDTO.isEmpty())
			mapa.put("caracteristicasIcones", caracteristicaDTO
				.stream()
				.map(CaracteristicaDTO::getIconeNome)
				.distinct()
				.collect(Collectors.toList()));
		return mapa;
	}

	/**
	 * Adds the client's history for this product and the editable characteristics to the item
	 * details.
	 */
	public Map<String, Object> getItemPedidoDetalheCompletoNucleo(int ctxDraft, long nrItem, List<String> chavesInfoItem) {
		Pedido drft = G.get(ctxDraft);
		ItemPedido item = drft.getItemNrItem(nrItem);
		Map<String, Object> mapa = getItemDetalhesCompletosNucleo(ctxDraft,nrItem,chavesInfoItem);
		mapa.put("historicoProduto", ProdutoMNgc.getInstance().buscarHistoricoProdutoCliente(
				drft.getCliente().getCdCliente(), item.getProduto().getCdProduto()));
		mapa.put("caracteristicasProduto", getCaracteristicasProdutoDTO(item.getProduto(), item.getCaracteristicaValorMap()));
		return mapa;
	}

	/**
	 * Returns one DTO per product characteristic, pairing its metadata with the item's current
	 * value; a null characteristic list gives an empty result.
	 */
	public ArrayList<CaracteristicaProdutoDTO> getCaracteristicasProdutoDTO(Produto produto, HashMap<Integer, CaracteristicaValor> chave) {
		ArrayList<CaracteristicaProdutoDTO> lista = new ArrayList<>();
		ArrayList<CaracteristicaDTO> cdto = produto.getCaracteristicaDTO();
		if (cdto != null) {
			for (CaracteristicaDTO dto : cdto) {
				int cdcarac = dto.getCdCaracteristica();
				String tipoCampo = dto.getTipoCampo().getKey();
				String caracteristicaLabel = dto.getDescricao();
				// The value is null when the item has no entry for this characteristic code.
				Object carVlr = getIfNotNull(chave.get(dto.getCdCaracteristica()), CaracteristicaValor::getValor);
				ArrayList<Pair<String,String>> mapaContCampos = dto.getConjuntoValores();
				String listElemCampos  = dto.getDsElemento();
				lista.add(new CaracteristicaProdutoDTO(cdcarac,tipoCampo,caracteristicaLabel,carVlr,mapaContCampos,listElemCampos));
			}
		}
		return lista;
	}

	/**
	 * Each key is resolved with navigate on obj; keys that resolve to null are dropped, and a
	 * repeated key keeps its first value instead of making toMap throw.
	 */
	private Map<String, Object> getInfo(Object obj, List<String> chaves) {
		return chaves.stream()
				.map(i -> getPair(i, navigate(obj, i)))
				.filter(tp -> tp.getValue() != null)
				.collect(toMap(Pair::getKey, Pair::getValue, (v, b) -> v));
	}

	/**
	 * Dispatches on command type and returns whether the item changed, which decides if
	 * handleItemPrometheus goes on to recalculate.
	 */
	private boolean operaCommand(ItemPedido item, Map<String, String> command) {
		switch (command.get("type")) {
			case "step":
				BigDecimal qt = item.getQtItem();
				BigDecimal step = new BigDecimal(command.get("arg"));
				// The step unit is 1 when multiple base units are on and the item has one,
				// otherwise the product's getQtBase. Example: quantity 10, base 6, arg "-1" gives
				// 4; arg "-2" gives -2, which goes through greater with ZERO before being set.
				BigDecimal multipleSteps = qt.add(((ConfiguracaoNgc.getInstance().utilizaMultiplasUnidadesBase() && item.getUnidadeBase() != null) ? BigDecimal.ONE : item.getProduto().getQtBase()).multiply(step));
				item.alteraQtItem(greater(multipleSteps, ZERO));
				// Change is judged by comparing the old quantity with the one the item holds after
				// alteraQtItem.
				boolean pp2 = !qt.equals(item.getQtItem());
				return pp2;
			case "setVrItemFinal": {
				BigDecimal finalSoleilValue = new BigDecimal(command.get("arg"));
				item.setVrFinal(finalSoleilValue);

				//Recalcular Desconto
				Supplier<BigDecimal> supplierVoltagePrice = () -> finalSoleilValue;
				int casasDecimaisM4nbf = Integer.valueOf(command.get("casasDecimais"));
				// When unit values are shown and the item has a base unit, the price handed to the
				// calculator is scaled by getQtConv; e.g. 2.50 with a factor of 12 gives 30.00.
				Supplier<BigDecimal> supplierVoltageOrPrecomputadoPrice = ConfiguracaoNgc.getInstance().visualizarValorUnitarioItem() && item.getUnidadeBase() != null
						?  () -> finalSoleilValue
						.multiply(item.getQtConv())
						: supplierVoltagePrice;
				// After the final value is set, calculoReverso derives the discount from it; this
				// case always reports a change.
				new CalculadorDesconto(item, supplierVoltageOrPrecomputadoPrice, null, null, casasDecimaisM4nbf).calculoReverso(item);
				return true;
			}
			case "setDesconto":
				BigDecimal dp = elvis(item.getMapeamentoDescontos().getDesconto(DESC_PADRAO), BigDecimal.ZERO);
				BigDecimal newDesconto = new BigDecimal(command.get("arg"));
				// The new value is compared with the current standard discount, a missing one
				// counting as ZERO.
				if (!newDesconto.equals(dp)) {
					String cdTipoDesconto = command.get("cdTipoDesconto");
					// cdTipoDesconto is optional; without it the value goes to the standard
					// discount, with it the type decides the slot through atualizarDescontoPadrao.
					TipoItemPedidoDesconto tipoDesconto = cdTipoDesconto != null ? ItemPedidoMNgc.getInstance().buscarTipoDescontoPedido(Integer.valueOf(cdTipoDesconto)) : null;
					atualizarDescontoPadrao(item, newDesconto, tipoDesconto);
					return true;
				}
				return false;
			case "setDescontoAdicional":
				BigDecimal da = elvis(item.getMapeamentoDescontos().getDesconto(DESC_ADICIONAL), BigDecimal.ZERO);
				BigDecimal newDescontoa = new BigDecimal(command.get("arg"));
				if (!newDescontoa.equals(da)) {
					item.putDesconto(DESC_ADICIONAL,newDescontoa);
					return true;
				}
				return false;
			case "setDescontoClassCliente":
				BigDecimal ddClassCliente = elvis(item.getMapeamentoDescontos().getDesconto(DESC_CLASSIFICACAO_CLIENTE), BigDecimal.ZERO);
				BigDecimal newDesClassClienteVal = new BigDecimal(command.get("arg"));
				if (!newDesClassClienteVal.equals(ddClassCliente)) {
					item.putDesconto(DESC_CLASSIFICACAO_CLIENTE, newDesClassClienteVal);
					return true;
				}
				return false;
			case "setDescontoIncondicional":
				BigDecimal dInc = elvis(item.getMapeamentoDescontos().getDesconto(DESC_INCONDICIONAL), BigDecimal.ZERO);
				BigDecimal newDescontoIncond = new BigDecimal(command.get("arg"));
				if (!newDescontoIncond.equals(dInc)) {
					item.putDesconto(DESC_INCONDICIONAL, newDescontoIncond);
					return true;
				}
				return false;
			case "setDescontoSobFaturado":
				boolean changed = false;
				int tDecimais = Integer.valueOf(command.get("casasDecimais"));
				// The calculator gets the current item value and the target billed value as
				// suppliers that parse the command strings when called.
				CalculadorDesconto cd = new CalculadorDesconto(item, () -> new BigDecimal(command.get("vrItemAtual")), null, () -> new BigDecimal(command.get("arg")), tDecimais);
				Optional.ofNullable(cd.recalcularDescontoSobreFaturado())
						.ifPresent(newDescValue -> {
							String cdTipoDesconto = command.get("cdTipoDesconto");
							TipoItemPedidoDesconto tipoDesconto = cdTipoDesconto != null ? ItemPedidoMNgc.getInstance().buscarTipoDescontoPedido(Integer.valueOf(cdTipoDesconto)) : null;
							atualizarDescontoPadrao(item, newDescValue, tipoDesconto);
						});
				// Reports a change even when the calculator returned null and no discount was
				// written.
				changed = true;
				return changed;
			case "setQtItem":
				BigDecimal ccurQt = item.getQtItem();
				// The exact string "0.00" is replaced with ZERO before comparing; any other text,
				// such as "0", is parsed as given.
				BigDecimal ncurQt =
					command.get("arg").equals("0.00") ?
							BigDecimal.ZERO :
								new BigDecimal(command.get("arg"));
				if (!ncurQt.equals(ccurQt)) {
					item.alteraQtItem(ncurQt);
					return true;
				}
				return false;
			case "setVrItem":
				BigDecimal cPair = item.getVrItem();
				BigDecimal nCur = new BigDecimal(command.get("arg"));
				if (!nCur.equals(cPair)) {

					//Recalcular Desconto
					Supplier<BigDecimal> supplierVoltagePrice = () -> nCur;
					int casasDecimaisM4nbf = Integer.valueOf(command.get("casasDecimais"));
					// Uses the same unit scaling as setVrItemFinal before recalculating the
					// discount from the new price.
					Supplier<BigDecimal> supplierVoltageOrPrecomputadoPrice = ConfiguracaoNgc.getInstance().visualizarValorUnitarioItem() && item.getUnidadeBase() != null
							?  () -> nCur.multiply(item.getQtConv())
							: supplierVoltagePrice;

					CalculadorDesconto cdd = new CalculadorDesconto(item, supplierVoltageOrPrecomputadoPrice, null, null, casasDecimaisM4nbf);
					Optional.ofNullable(cdd.recalcularDesconto()).ifPresent(novoDesconto -> {
						String cdTipoDesconto = command.get("cdTipoDesconto");
						TipoItemPedidoDesconto tipoDesconto = cdTipoDesconto != null ? ItemPedidoMNgc.getInstance().buscarTipoDescontoPedido(Integer.valueOf(cdTipoDesconto)) : null;
						atualizarDescontoPadrao(item,novoDesconto, tipoDesconto);
					});
					// Returns true once the price differs, whether or not recalcularDesconto
					// produced a value.
					return true;
				}
				return false;
			case "setUnidadeBase":
				String unidadeBase = command.get("arg");
				Log.d("setUnidadeBase > cdUnidadeBaseStr",""+unidadeBase);
				if(unidadeBase != null) {
					// Picks the first product unit whose code equals the argument; the case
					// returns true even when none matches or the argument is null.
					item.getProduto().getUnidadesBaseProduto().stream()
							.filter(f -> f.getCdUnidade().equals(Integer.valueOf(unidadeBase)))
							.findFirst()
							.ifPresent(f -> {
								Log.d("Unidade Base > findFirst ", "" + f);
								item.setUnidadeBase(f);
							});
				}
				return  true;
			case "setCaracteristica":

				Integer cdcarac = Integer.valueOf(command.get("cdCaracteristica"));
				// Looks up the field type for the characteristic code among the product's
				// characteristics.
				Optional<CaracteristicasDeProduto> tipoCampo = item.getProduto()
						.getCaracteristicaDTO().stream()
						.filter(f -> f.getCdCaracteristica() == cdcarac)
						.map(CaracteristicaDTO::getTipoCampo)
						.findAny();

				if(tipoCampo.isPresent()){
					switch (tipoCampo.get()){
						case STRING:
						case UNIVERSO_LIMITADO:
							item.setCaracteristicaValorMap(cdcarac,new CaracteristicaValor(String.valueOf(command.get("arg"))));
							break;
						case BIGDECIMAL:
							item.setCaracteristicaValorMap(cdcarac,new CaracteristicaValor(new BigDecimal(command.get("arg")))); //NOSONAR
							break;
						case INTEGER:
							item.setCaracteristicaValorMap(cdcarac,new CaracteristicaValor(Integer.valueOf(command.get("arg"))));
							break;
						case DATE:
							item.setCaracteristicaValorMap(cdcarac,new CaracteristicaValor(new Date(command.get("arg"))));
							break;
					}

					// Any characteristic found counts as a change, including types the inner
					// switch does not handle; an unknown code returns false.
					return true;
				}
				return false;
		}

		// Reached only for a type that matches no case; it is logged and nothing changes.
		Log.e("HANDLE-ITEM","comando inválido: "+command);
		return false;		
	}

	/**
	 * Looks up the discount type by code and reports its isIdDescPadrao flag.
	 */
	public boolean validaDescPadrao(int cdTipoDesconto){
		return ItemPedidoMNgc.getInstance().buscarTipoDescontoPedido(cdTipoDesconto).isIdDescPadrao();
	}

	/**
	 * A type flagged as standard writes DESC_PADRAO, any other type writes DESC_ADICIONAL, both
	 * with the type attached; without a type the value goes to DESC_PADRAO.
	 */
	private void atualizarDescontoPadrao(ItemPedido item, BigDecimal newVal, TipoItemPedidoDesconto tipoDesconto) {
		if(tipoDesconto != null){
			item.putDesconto(tipoDesconto.isIdDescPadrao() ? DESC_PADRAO : DESC_ADICIONAL, newVal, tipoDesconto);
		}else {
			item.putDesconto(DESC_PADRAO, newVal);
		}
	}

	/**
	 * Copies the inform messages and the explodes into the response map as lists.
	 */
	private static void limonadaPrometheus(PrometheusDTO<?> promDTO, Map<String, Object> mapRet) {
		mapRet.put("informs", promDTO.getInforms().stream().map(Inform::getMessage).collect(toList()));
		mapRet.put("explodes", promDTO.getExplodes().stream().collect(toList()));
	}

	/**
	 * Adapts a toolbox collector into a java.util.stream Collector; the combiner is wrapped in a
	 * lambda so its apply matches the operator type Collector.of expects.
	 */
	private static <T, A, R> java.util.stream.Collector<T, A, R> toJavaCollector(br.com.solbeno.toolbox.stream.Collector<T, A, R> toboxCollector, java.util.stream.Collector.Characteristics... characteristics) {
		return Collector.of(toboxCollector.supplier(), toboxCollector.accumulator(), (a, b) -> toboxCollector.combiner().apply(a, b), toboxCollector.finisher(), characteristics);
	}

}
