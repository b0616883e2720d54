/*
 * Freight business rules for orders, built on two DAOs. It loads an order's freight and attaches
 * applications plus price and valuation bands grouped by freight class. It lists freight types for
 * one order or for many order types, fetching pending-order rules for all affected types in one
 * batch query. It also compiles the extra-information types an order can fill in: it loads the
 * allowed values for each known value set, then keeps only those types matching the order's
 * freight type.
 */
package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IFreteDAO;
import br.com.solbeno.geosales.Nucleo.dao.ITipoFreteDAO;
import br.com.solbeno.geosales.Nucleo.entity.ClasseFrete;
import br.com.solbeno.geosales.Nucleo.entity.CompilacaoTipoInfo;
import br.com.solbeno.geosales.Nucleo.entity.FaixaPrecoFrete;
import br.com.solbeno.geosales.Nucleo.entity.FaixaValorizacaoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Frete;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoInformacao;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.InformacoesExtrasConhecidas;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoDado;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.util.GenericInfo;
import br.com.solbeno.toolbox.math.FunctionUtils;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * @see IFreteDAO
 * @see ITipoFreteDAO
 */
@Component
public final class FreteNgc
{
	@Autowired
	private IFreteDAO		freteDao;
	@Autowired
	private ITipoFreteDAO	tipoFreteDao;
	
	
	private static FreteNgc instance;
	
	private FreteNgc()
	{
	}
	
	public static FreteNgc getInstance()
	{
		if (instance == null)
			instance = new FreteNgc();
		
		
		return instance;
	}
	
	
	/**
	 * Busca um Frete mais completo a partir de um Pedido
	 * 
	 * @param pedido Pedido com o qual será feito a pesquisa
	 * @return Frete completo, ou {@code null} se nenhum for encontrado
	 */
	public Frete buscarFreteCompletoPorPedido(Pedido pedido)
	{
		// A null result is returned as is, and no band or application queries run.
		final Frete frete = freteDao.buscarFretePorPedido(pedido);
		
		if (frete != null)
		{
			// Applications, price bands and valuation bands are loaded only for a freight that was
			// found.
			frete.setAplicacoes(freteDao.buscarAplicacaoFrete());
			
			frete.setMapfaixaPrecoFretes(getMapeamentoFaixaPrecoFrete(frete));
			
			frete.setMapfaixaValorizacaoFretes(getMapeamentoFaixaValorizacaoFrete(frete, pedido));
		}
		
		return frete;
	}
	
	
	private Map<ClasseFrete, List<FaixaPrecoFrete>> getMapeamentoFaixaPrecoFrete(Frete frete)
	{
		// peek sets each price band's back-reference to this freight before grouping, so every
		// list in the map holds bands pointing at the freight that owns them.
		return new Stream<>(freteDao.buscarFaixaPrecoFrete(frete)).peek(t ->
		
		t.setFrete(frete)).collect(Collectors.groupingBy(t -> t.getClasseFrete()));
		
	}
	
	private Map<ClasseFrete, List<FaixaValorizacaoFrete>> getMapeamentoFaixaValorizacaoFrete(Frete frete, Pedido pedido)
	{
		// Valuation bands are also filtered by the order and, unlike price bands, get no freight
		// back-reference.
		return new Stream<>(freteDao.buscarFaixaValorizacaoFrete(frete, pedido))

		.collect(Collectors.groupingBy(t -> t.getClasseFrete()));
	}


	public IFreteDAO getFreteDAO()
	{
		return freteDao;
	}

	public void setFreteDAO(IFreteDAO freteDao)
	{
		this.freteDao = freteDao;
	}
	
	
	public void setTipoFreteDAO(ITipoFreteDAO tipoFreteDao)
	{
		this.tipoFreteDao = tipoFreteDao;
	}
	
	
	/**
	 * Busca todos os tipos de frete possíveis para um determinado pedido e os devolve.
	 * 
	 * @param pedido Pedido a ser usado como filtro
	 * @return ArrayList<TipoFrete> Tipos de frete associados a este pedido
	 */
	public ArrayList<TipoFrete> buscarTiposFretePedido(Pedido pedido)
	{
		ArrayList<TipoFrete> tiposFrete = tipoFreteDao.buscarTiposFretePedido(pedido);
		
		// Only ids of types with pending rules are collected, in a set, so a duplicated id is
		// queried once.
		Set<String> idTiposFrete = new Stream<>(tiposFrete).filter(tf -> tf.tipoFretePossuiPendencia()).map(tf -> tf.getIdTipoFrete()).collect(Collectors.toSet());
		
		// With no such ids, the pending-rules query is skipped and no type is touched.
		if (!idTiposFrete.isEmpty())
		{
			// FunctionUtils.toFunction turns the batch result's key/value pairs into a lookup from
			// freight type id to its pending rules.
			Function<String, List<TipoPedidoPendente>> mapPendencias = FunctionUtils.toFunction(tipoFreteDao.buscarPendenciasPorTiposFrete(idTiposFrete), p -> p.getKey(), p -> p.getValue());
			
			// Every listed type, including those without pending rules, receives the lookup result
			// for its id.
			new Stream<>(tiposFrete).forEach(tp -> tp.setPendencias(mapPendencias.apply(tp.getIdTipoFrete())));
		}
		
		
		return tiposFrete;
	}
	
	
	public ArrayList<TipoInformacao> listarTiposInfo()
	{
		return freteDao.listarTiposInfo();
	}
	
	public ArrayList<CompilacaoTipoInfo> resgatarTodosTipoInfo(Pedido pedido)
	{

		// The info types are loaded even when the header is incomplete; in that case the compiled
		// list stays empty and the filter returns an empty list.
		ArrayList<TipoInformacao> tps = listarTiposInfo();
		ArrayList<CompilacaoTipoInfo> compTiposInfo = new ArrayList<>();
		
		// realiza a busca apenas se o cabeçalho estiver completo
		if (pedido.getCabecalhoPedidoMinimo().isCompleto())
		{
			// Começo a percorrer a lista de tipo de informação
			for (TipoInformacao tipoInfo : tps)
			{
				// A null set means the info type has no predefined values, so it is kept with no
				// value universe.
				InformacoesExtrasConhecidas conhecidas = InformacoesExtrasConhecidas.getConjuntoUniversoFromTipoInformacao(tipoInfo);
				TipoDado tipoDado = TipoDado.getTipoDado(tipoInfo, conhecidas);

				CompilacaoTipoInfo compTipoInfo = new CompilacaoTipoInfo();
				
				// A type tied to a known set is dropped when that set yields no values, for
				// example a client-specific set for a client with none registered.
				if (conhecidas != null)
				{
					// No caso de haver um conjunto de informações, eu procuro esse conjunto
					ArrayList<GenericInfo> gInfos = listarGenericInfo(pedido, conhecidas);
					
					// Se o conjunto estiver vazio, o tipo de informação é ignorado
					if (gInfos.isEmpty())
						continue;
					
					compTipoInfo.setConjuntoUniverso(gInfos);
				}
				
				compTipoInfo.setTipoInformacao(tipoInfo);
				compTipoInfo.setTipoDado(tipoDado);
				
				compTiposInfo.add(compTipoInfo);
				

			}
		}
		
		// Freight-type filtering runs after compilation, so value lists are fetched even for types
		// it then discards.
		return filtrarPorTipoFreteTipoInfo(compTiposInfo, pedido);
	}

	private ArrayList<CompilacaoTipoInfo> filtrarPorTipoFreteTipoInfo(ArrayList<CompilacaoTipoInfo> listaDeInfos, Pedido pedido)
	{
		Stream<CompilacaoTipoInfo> stream = new Stream<>(listaDeInfos);
		
		
		// realiza filtro
		stream = stream.filter(ci ->
		{
			// An info type with no freight type applies to every order; otherwise it must equal
			// the order's freight type code, ignoring case, so "CIF" matches "cif".
			String tpFreteTipoInfo = ci.getTipoInfo().getTipoFrete();
			
			boolean condicao = (tpFreteTipoInfo == null);
			
			if (!condicao)
				condicao = pedido.getTipoFrete().getTpTipoFrete().equalsIgnoreCase(tpFreteTipoInfo);
			
			return condicao;
			
		});
		
		
		return stream.collect(Collectors.toCollection(() -> new ArrayList<>()));
	}
	
	public ArrayList<GenericInfo> listarGenericInfo(Pedido pedido, InformacoesExtrasConhecidas conjunto)
	{
		// conjunto must be non-null, since switching on a null enum throws NullPointerException.
		// Client-specific sets are queried with the order's client code. Any other set yields an
		// empty list, which resgatarTodosTipoInfo treats as a type to skip.
		switch (conjunto)
		{
			case MOTORISTA:
				return freteDao.buscarMotorista();
			case CLIENTE_MOTORISTA:
				return freteDao.buscarMotoristasCliente(pedido.getCliente().getCdCliente());
			case VEICULO:
				return freteDao.buscarVeiculos();
			case VEICULO_CLIENTE:
				return freteDao.buscarVeiculosCliente(pedido.getCliente().getCdCliente());
			case OBRA:
				return freteDao.buscarObras();
			case CLIENTE_OBRA:
				return freteDao.buscarObrasCliente(pedido.getCliente().getCdCliente());
			default:
				return new ArrayList<>();
		}
	}

	public TipoFrete buscarTipoFreteCompleto(String idTipoFrete)
	{
		TipoFrete frete = tipoFreteDao.buscarTipoFreteIdTipoFrete(idTipoFrete);
		
		if (frete.tipoFretePossuiPendencia())
		{
			// The single id is wrapped in a set so the same batch pending-rules query serves one
			// type.
			Set<String> set = new HashSet<>();
			set.add(frete.getIdTipoFrete());
			
			frete.setPendencias(FunctionUtils.toFunction(tipoFreteDao.buscarPendenciasPorTiposFrete(set), p -> p.getKey(), p -> p.getValue()).apply(frete.getIdTipoFrete()));
		}
		
		
		return frete;
	}

	/**
	 * Returns nothing: each given order type is updated in place with its freight types and their
	 * pending rules.
	 */
	public void buscarTiposFretePorTiposPedido(ArrayList<TipoPedido> tiposPedido)
	{
		// One query covers the codes of all order types, and the result pairs become a lookup by
		// order type code.
		Function<String, List<TipoFrete>> func = FunctionUtils.toFunction(tipoFreteDao.buscarTiposFretePorTiposPedido(new Stream<>(tiposPedido).map(tp -> tp.getCodTipo()).collect(Collectors.toList())), p -> p.getKey(),
				p -> p.getValue());
		
		// Each order type gets its own ArrayList copy of its freight types.
		new Stream<>(tiposPedido).forEach(tp -> tp.setTiposFrete(new ArrayList<>(func.apply(tp.getCodTipo()))));
		
		// Freight types from all order types are flattened, so an id shared by several order types
		// enters the set once.
		Set<String> idTiposFrete = new Stream<>(tiposPedido).flatMap(t -> new Stream<>(t.getTiposFrete())).filter(tf -> tf.tipoFretePossuiPendencia()).map(tf -> tf.getIdTipoFrete()).collect(Collectors.toSet());
		
		if (!idTiposFrete.isEmpty())
		{
			Function<String, List<TipoPedidoPendente>> mapPendencias = FunctionUtils.toFunction(tipoFreteDao.buscarPendenciasPorTiposFrete(idTiposFrete), p -> p.getKey(), p -> p.getValue());
			

			// Pending rules are set on every freight type object in every order type, including
			// types without pending rules.
			new Stream<>(tiposPedido).flatMap(t -> new Stream<>(t.getTiposFrete())).forEach(tf -> tf.setPendencias(mapPendencias.apply(tf.getIdTipoFrete())));
		}
	}
}
