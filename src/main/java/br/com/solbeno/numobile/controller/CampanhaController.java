/*
 * Serves campaign lists and per-campaign details for an order held in the Globais.G registry,
 * answering with maps of serialized values. Callers pass registry keys inside an offset map, and
 * getCampanhas must run first: it registers the sorted campaign list and a first page of five,
 * whose keys buscarFiltroCampanha later reads and extends. Before answering, the listing paths
 * send an AlteracaoPedidoCommand through PedidoNgc for campaigns they bring up that still have no
 * items in the order. Per-campaign entries come from two builders that add quantity and validity
 * data only for closed campaigns with items. handleQtdCampanha moves item quantities by whole
 * campaign units.
 */
package br.com.solbeno.numobile.controller;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.PedidoNgc;
import br.com.solbeno.geosales.Nucleo.entity.Campanha;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.interop.BigDecimalUtils;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.AlteracaoPedidoCommand;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.Toolbox;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CampanhaController {
    ItemPedidoController itemController = new ItemPedidoController();

    /**
     * Returns the current page of the order's campaigns plus the registry keys that later calls
     * (buscarFiltroCampanha) need to page further.
     */
    public Map<String, Object> getCampanhas(Integer chaveCampanhasPedido, Integer chaveCampanhasOffset, Map<String, Object> offset) {
        int chavePedido = (int) offset.get("chavePedido");
        Pedido pedido = (Pedido)Globais.G.get(chavePedido);
        List<Campanha> campanhasOrdenadas = new ArrayList<>();
        List<Campanha> campanhas = new ArrayList<>();
        
        // A null list key marks the first call: the sorted list and its first page are built and
        // registered here, and items-less campaigns on that page are sent to PedidoNgc.
        if (chaveCampanhasPedido == null) { 
            final Predicate<Campanha> filtro = (Campanha cmp) -> pedido.getItensPedidoCampanha(cmp).isEmpty();
            // campanhas válidas primeiro
            campanhasOrdenadas = pedido.getCampanhas().stream()
            	    .sorted(Comparator.comparing(Campanha::isValida, Boolean::compare).reversed())
            	    .collect(Collectors.toList());
            // Takes the first five of the sorted list, so invalid campaigns appear only once the
            // valid ones run out.
            campanhas = buscarCampanhasOffSet(campanhasOrdenadas, 0);
            handleMudancaCampanhaPedidoPrometheus(campanhas, pedido, filtro);
            // Both lists are registered separately; the page list is later grown in place by
            // buscarFiltroCampanha, which is why its key is returned too.
            chaveCampanhasPedido = Globais.G.register(campanhasOrdenadas);
            chaveCampanhasOffset = Globais.G.register(campanhas);
        } else {
            // On later calls only the page list is reread, so chaveCampanhasOffset must hold a key
            // registered by an earlier call.
            campanhas = (List<Campanha>) Globais.G.get(chaveCampanhasOffset);
        }    
        Map<String, Object> json = new HashMap<>();
        json.put("campanhas", campanhas.stream()
            .map(campanha -> getCampanhaCompletoSerializado(chavePedido, campanha.getCdCampanha()))
            .collect(Collectors.toCollection(() -> new ArrayList<>())));
        // Keys go back as strings, while buscarFiltroCampanha reads them from its offset map as
        // ints.
        json.put("chaveCampanhasPedido", chaveCampanhasPedido+"");
        json.put("chaveCampanhasOffset", chaveCampanhasOffset+"");

        return json;
    }

    /**
     * Pages through the search results from PedidoNgc, adds unseen campaigns to the order, and
     * answers with the filter list accumulated so far.
     */
    public Map<String, Object> buscarFiltroCampanhasPedido(Map<String, Object> offset, Map<String, Object> filtro) {
        int chavePedido = (int) offset.get("chavePedido");
        int deslocamento = (int) offset.get("offset");

        Pedido pedido = (Pedido)Globais.G.get(chavePedido);

        String mensagem = Toolbox.getIfNotNull(filtro.get("search"), value -> String.valueOf(value));
        String tipo = Toolbox.getIfNotNull(filtro.get("tpCampanha"), value -> String.valueOf(value));

        // A type of "0" lets every campaign through; any other value must equal the campaign type
        // exactly.
        Predicate<? super Campanha> tipoCampanhaPredicate = cmp -> !"0".equals(tipo) ? 
                cmp.getTipo().equals(tipo) : true;
        
        // Page size 5 matches buscarCampanhasOffSet, and the offset is passed straight to the
        // paged query.
        List<Campanha> campanhasFiltradas = PedidoNgc.getInstance().buscarCampanhasPedidoPaginacao(mensagem, deslocamento, 5, pedido, true);

        if(deslocamento == 0){//Limpar lista de campanhas filtradas quando a QUERY for nova
            pedido.getCampanhasFiltro().clear();
        }
        
        // Keeps only campaigns not already in the order, so repeated pages never add the same
        // campaign twice (as judged by contains).
        ArrayList<Campanha> campanhas = campanhasFiltradas.stream()
                .filter(tipoCampanhaPredicate)
                .filter(campanha-> !pedido.getCampanhas().contains(campanha))
                .collect(Collectors.toCollection(()-> new ArrayList<>()));

        pedido.getCampanhas().addAll(campanhas);

		// Items whose campaign has no description are pointed at the order's instance with the
		// same code, now that the page may have added it.
		pedido.getItensPedidoCampanha().stream()
				.filter(it -> it.getCampanha().getDescricao() == null)
				.filter(it-> pedido.getCampanha(it.getCampanha().getCdCampanha()) != null)
				.forEach(it -> it.setCampanha(pedido.getCampanha(it.getCampanha().getCdCampanha())));

		// Only campaigns just added and still without items are sent as change commands; campaigns
		// already in the order are not.
		if(campanhas.stream().anyMatch(cp-> pedido.getItensPedidoCampanha(cp).isEmpty())) {
            campanhas.stream().filter(cp-> pedido.getItensPedidoCampanha(cp).isEmpty()).forEach((cp) -> {
				PedidoNgc.getInstance().handleMudancaPedidoPrometheus(
					Pair.getPair(pedido, new AlteracaoPedidoCommand(cp))
				);		
			});
		}

        // The filter list builds up across pages and is cleared only on offset 0. It takes the
        // order's instances of every campaign of the chosen type in this page of results,
        // including ones already in the order.
        pedido.getCampanhasFiltro().addAll(pedido.getCampanhas().stream()
                .filter(campanhaPedido -> campanhasFiltradas.contains(campanhaPedido))
                .filter(tipoCampanhaPredicate)
                .collect(Collectors.toCollection(()-> new ArrayList<>())));
        
        // Entries are built from the order's own campaign instances via
        // getCampanhaCompletoSerialized, not looked up again by code.
        Map<String, Object> json = new HashMap<>();
        json.put("campanhas", pedido.getCampanhasFiltro().stream()
            .map(campanha -> {
                Map<String, Object> fs = new HashMap<>();
                fs.put("campanhaCompleto", SerializationPool.serialize(getCampanhaCompletoSerialized(campanha, pedido)));
                return fs;
            })
            .collect(Collectors.toCollection(() -> new ArrayList<>())));
            
        return json;
    }
    
    /**
     * Loads the next page of the registered sorted list into the page list, then filters by type
     * and search text and returns matching campaigns in sorted order.
     */
    public Map<String, Object> buscarFiltroCampanha(Map<String, Object> offset, Map<String, Object> filtro) {
        int chavePedido = (int) offset.get("chavePedido");
        int chaveCampanhasPedido = (int) offset.get("chaveCampanhasPedido");
        int chaveCampanhasOffset = (int) offset.get("chaveCampanhasOffset");
        int deslocamento = (int) offset.get("offset");
        String mensagem = Toolbox.getIfNotNull(filtro.get("search"), value -> String.valueOf(value));
        String tipo = Toolbox.getIfNotNull(filtro.get("tpCampanha"), value -> String.valueOf(value));
        Pedido pedido = (Pedido)Globais.G.get(chavePedido);
        List<Campanha> campanhasPedido = (List<Campanha>)Globais.G.get(chaveCampanhasPedido);
    
        List<Campanha> campanhasOffset = (List<Campanha>)Globais.G.get(chaveCampanhasOffset);
        List<Campanha> campanhas = campanhasOffset;

        // Appends to the registered list itself, so pages accumulate across calls; an offset past
        // the end adds nothing.
        campanhasOffset.addAll(buscarCampanhasOffSet(campanhasPedido, deslocamento));
        
        Set<Integer> codigoFiltrados = new HashSet<>();
        boolean temMensagem = mensagem != null && !"".equals(mensagem);
            
        // Filtering is done by campaign code, so every step below narrows or fills this one set.
        Predicate<? super Campanha> cdCmpPredicate = cmp -> codigoFiltrados.contains(cmp.getCdCampanha());

        // The type filter looks only at campaigns loaded so far, e.g. loaded {1:A, 2:B, 3:A} with
        // type A gives {1, 3}.
        if (!"0".equals(tipo)) {
            codigoFiltrados.addAll(campanhas.stream()
                .filter(campanha -> campanha.getTipo().equals(tipo)).map(campanha -> campanha.getCdCampanha())
                .collect(Collectors.toSet()));
        }

        if(temMensagem) {
            Predicate<? super Campanha> mensagemPredicate = cmp -> cmp.getDescricao().toUpperCase().contains(mensagem.toUpperCase());
            // If the type matched nothing (or "0" was chosen), the search text runs over the whole
            // sorted list, not just the loaded pages.
            if(codigoFiltrados.isEmpty()) {
                codigoFiltrados.addAll(campanhasPedido.stream().filter(mensagemPredicate).map(campanha -> campanha.getCdCampanha()).collect(Collectors.toSet()));
            }else {
                // Otherwise the result is the intersection: with {1, 3} from type and only
                // campaign 3 matching the text, the set becomes {3}.
                Set<Integer> filtradosTipoMensagem = campanhasPedido.stream()
                    .filter(cdCmpPredicate).filter(mensagemPredicate)
                    .map(campanha -> campanha.getCdCampanha())
                    .collect(Collectors.toSet());
    
                codigoFiltrados.clear();
                codigoFiltrados.addAll(filtradosTipoMensagem);                
            }           
        }        
       
        // With no text and no type match, every loaded campaign is shown, so an unmatched type
        // falls back to the full loaded list.
        if (codigoFiltrados.isEmpty() && !temMensagem) {
            codigoFiltrados.addAll(campanhas.stream().map(campanha -> campanha.getCdCampanha()).collect(Collectors.toSet()));
        }
        
        // Any shown campaign still without items gets a change command before the answer is built.
        if(campanhasPedido.stream().filter(cdCmpPredicate).anyMatch(cp -> pedido.getItensPedidoCampanha(cp).isEmpty())){
            campanhasPedido.stream().filter(cdCmpPredicate).filter(cp -> pedido.getItensPedidoCampanha(cp).isEmpty()).forEach((cp)->{
                PedidoNgc.getInstance().handleMudancaPedidoPrometheus(Pair.getPair(pedido, new AlteracaoPedidoCommand(cp)));
            });
        }

        Map<String, Object> json = new HashMap<>();
        // Streams the full sorted list, so order follows validity and matches from unloaded pages
        // can appear when text was given.
        json.put("campanhas",campanhasPedido.stream()
            .filter(cdCmpPredicate)
            .map(campanha -> getCampanhaCompletoSerializado(chavePedido, campanha.getCdCampanha()))
            .collect(Collectors.toCollection(() -> new ArrayList<>())));
                    
        return json;
    }

    /**
     * Applies a quantity command from the json map; only type "step" is handled and other types
     * change nothing.
     */
    public void handleQtdCampanha(int chavePedido, int cdCampanha, Map<String, String> json) {
        Pedido pedido = (Pedido) Globais.G.get(chavePedido);
        Campanha campanha = pedido.getCampanha(cdCampanha);

        String type = json.get("type");

        switch (type) {
            case "step":
                //Fixar QT Item previa em ZERO quando a campanha não tiver itens
                List<ItemPedido> itensPedidoCampanha = pedido.getItensPedidoCampanha(campanha);
                // The first item's quantity divided by its unit size gives the campaign count,
                // e.g. 24 with unit 12 gives 2; with no items it is zero.
                BigDecimal _qtItem = itensPedidoCampanha.isEmpty() ? BigDecimal.ZERO : itensPedidoCampanha.get(0).getQtItem()
                        .divide(qtItemCampanha(campanha, itensPedidoCampanha.get(0)), 6, BigDecimal.ROUND_HALF_EVEN);
                // The step size comes from the "arg" text and may be negative to decrease.
                final BigDecimal delta = new BigDecimal( json.get("arg"));

                // The check uses the first item's quantity in campaign units plus delta. With no
                // items the base is zero, so only a zero or positive delta gets through, and the
                // loop then has nothing to change.
                if (BigDecimalUtils.isPositiveOrZero(_qtItem.add(delta))) {
                    itensPedidoCampanha.stream().forEach(itPed -> {
                        BigDecimal qtItemCmp = qtItemCampanha(campanha, itPed);
						
                        // Each item keeps its own unit: with unit 12, quantity 24 and delta -1,
                        // the new quantity is (2 - 1) * 12 = 12.
                        itPed.alteraQtItem(
                            itPed.getQtItem()
                                    .divide(qtItemCmp, 6, BigDecimal.ROUND_HALF_EVEN)
                                    .add(delta).multiply(qtItemCmp)
                        );                                 
                    });
                } else {
                    Log.d("HANDLE-CAMPANHA", "comando " + json + " não resultou em mudanças na campanha " + campanha);
                }
                break;
        }
    }
    
    /**
     * The quantity of one campaign unit of the item: bonus items count by the bonus quantity,
     * others by the regular quantity. An item with no campaign item counts as ONE, so its
     * quantity moves by a step directly.
     */
    private static BigDecimal qtItemCampanha(Campanha campanha, ItemPedido itPed) {
        return Optional.ofNullable(campanha.getItemCampanha(itPed))
                .map((cmp) -> cmp.isBonificacao() ? cmp.getQtItemBonificacao() : cmp.getQtItem())
                .orElse(BigDecimal.ONE);
    }

    /**
     * Wraps the details from getCampanhaCompletoNucleo under "campanhaCompleto", the shape both
     * listing paths send per campaign.
     */
    public Map<String,Object> getCampanhaCompletoSerializado(int chavePedido, int cdCampanha) {
        Map<String,Object> resultado = new HashMap<>();
        resultado.put("campanhaCompleto", SerializationPool.serialize(getCampanhaCompletoNucleo(chavePedido, cdCampanha)));
        return resultado;
    }
    
    /**
     * Looks the campaign up by code in the order; open campaigns and campaigns without items get
     * only the serialized campaign.
     */
    private Map<String,Object> getCampanhaCompletoNucleo(int chavePedido, int cdCampanha) {
        Pedido pedido = (Pedido) Globais.G.get(chavePedido);
        Campanha campanha = pedido.getCampanha(cdCampanha);
        Map<String,Object> resultado = new HashMap<>();
        resultado.put("campanha",  SerializationPool.serialize(campanha));

        // The count is read from the first item only, and a zero first quantity omits
        // "qtdCampanha" while the three checks are still added.
        if (!campanha.isAberta() && !pedido.getItensPedidoCampanha(campanha).isEmpty()) {
            Optional<ItemPedido> primeiroItem = Optional.ofNullable(pedido.getItensPedidoCampanha(campanha).get(0));
            
            if(primeiroItem.isPresent() && !BigDecimalUtils.equalsZeroWithPrecision(primeiroItem.get().getQtItem())) {
                BigDecimal qtItemCmp = qtItemCampanha(campanha, primeiroItem.get());
                        resultado.put("qtdCampanha", primeiroItem.get().getQtItem().divide(qtItemCmp, 6, BigDecimal.ROUND_HALF_EVEN));
            }
            
            resultado.put("valorMinimoPedidoValido",  campanha.julgaValorMinimoPedido(pedido));
            resultado.put("valorMinimoCampanhaValida",  campanha.julgaValorMinimoCampanha(pedido));
            resultado.put("condPgtoEMeioPedidoValidos",  campanha.julgaCondPgtoEMeioPedido(pedido));           
        }
        return resultado;
    }
    
    /**
     * Same result as getCampanhaCompletoNucleo but works on a campaign instance already in hand
     * instead of a registry key and code.
     */
    private Map<String,Object> getCampanhaCompletoSerialized(Campanha campanha, Pedido pedido) {
        Map<String,Object> resultado = new HashMap<>();
        resultado.put("campanha",  SerializationPool.serialize(campanha));
        if (!campanha.isAberta() && !pedido.getItensPedidoCampanha(campanha).isEmpty()) {
            Optional<ItemPedido> primeiroItem = Optional.ofNullable(pedido.getItensPedidoCampanha(campanha).get(0));
            
            if(primeiroItem.isPresent() && !BigDecimalUtils.equalsZeroWithPrecision(primeiroItem.get().getQtItem())) {
                BigDecimal qtItemCmp = qtItemCampanha(campanha, primeiroItem.get());
                        resultado.put("qtdCampanha", primeiroItem.get().getQtItem().divide(qtItemCmp, 6, BigDecimal.ROUND_HALF_EVEN));
            }
            
            resultado.put("valorMinimoPedidoValido",  campanha.julgaValorMinimoPedido(pedido));
            resultado.put("valorMinimoCampanhaValida",  campanha.julgaValorMinimoCampanha(pedido));
            resultado.put("condPgtoEMeioPedidoValidos",  campanha.julgaCondPgtoEMeioPedido(pedido));
        }
        return resultado;
    }

    /**
     * Returns at most five campaigns starting at offSet, in list order; an offset at or past the
     * end gives an empty list.
     */
    private List<Campanha> buscarCampanhasOffSet(List<Campanha> campanhas, int offSet) {
        return campanhas.stream()
                .skip(offSet)
                .limit(5)
                .collect(Collectors.toList());
    }

    /**
     * Sends one change command per campaign passing filtro, each paired with the same order, in
     * page order.
     */
    private void handleMudancaCampanhaPedidoPrometheus(List<Campanha> campanhas, Pedido pedido, Predicate<Campanha> filtro){
        campanhas.stream().filter(filtro).forEach((cp) -> {
            PedidoNgc.getInstance().handleMudancaPedidoPrometheus(
                Pair.getPair(pedido, new AlteracaoPedidoCommand(cp))
            );		
        });
    }
}
