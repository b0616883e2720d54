package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IFamiliaProdutoDAO;
import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.HidratacaoFamilia;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.RentabilidadeFamilia;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * @see IFamiliaProdutoDAO
 */
@Component
public class FamiliaProdutoNgc
{
	@Autowired
	private IFamiliaProdutoDAO	familiaDao;
	
	
	private static FamiliaProdutoNgc instance;
	
	private FamiliaProdutoNgc()
	{
	}
	
	/**
	 * Lazy singleton built through the private constructor, so Spring does not inject into it: its
	 * familiaDao stays null until setFamiliaDAO is called.
	 */
	public static FamiliaProdutoNgc getInstance()
	{
		if (instance == null)
			instance = new FamiliaProdutoNgc();
		
		
		return instance;
	}
	
	
	public IFamiliaProdutoDAO getFamiliaDAO()
	{
		return familiaDao;
	}
	
	public void setFamiliaDAO(IFamiliaProdutoDAO familiaDao)
	{
		this.familiaDao = familiaDao;
	}
	
	
	/**
	 * Every call goes to the DAO. Batch methods call it once and reuse the returned map for all
	 * lookups.
	 */
	private HidratacaoFamilia getFamiliasHidratadas()
	{
		return familiaDao.getFamiliasProduto();
	}
	
	public List<FamiliaProduto> getFamilias()
	{
		return getFamiliasHidratadas().getLista();
	}
	
	public FamiliaProduto getFamilia(Integer cdFamilia)
	{
		return getFamiliasHidratadas().getMapa().get(cdFamilia);
	}
	
	public List<FamiliaProduto> getFamilias(List<Integer> codigos)
	{
		final List<FamiliaProduto> lista = new ArrayList<>();
		
		// Order and size follow codigos. An unknown code adds a null element.
		hidratarFamilias(new Stream<>(codigos), id -> id, (id, fam) -> lista.add(fam));
		
		return lista;
	}
	
	public <T> void hidratarFamilias(Stream<T> stream, Function<T, Integer> getIdFamilia, BiConsumer<T, FamiliaProduto> setFamilia)
	{
		final HashMap<Integer, FamiliaProduto> mapa = getFamiliasHidratadas().getMapa();
		
		// An id with no entry in the map is passed to setFamilia as null.
		stream.forEach(t -> setFamilia.accept(t, mapa.get(getIdFamilia.apply(t))));
	}
	
	public List<RentabilidadeFamilia> getRentabilidade(Collection<FamiliaProduto> familias, Pedido pedido)
	{
		return familiaDao.getRentabilidade(familias, pedido);
	}
	
	
	/**
	 * Hidrata família de produto do pedido.
	 * 
	 * @param pedido {@code Pedido} a ter a família hidratada
	 * @return {@code Pedido} com as famílias hidratadas
	 */
	public Pedido hidratarFamiliasPedido(Pedido pedido)
	{
		final ArrayList<Produto> produtoSemFamilia = new ArrayList<Produto>();
		
		// Verifica quais produtos não possuem família hidratada
		
		for (ItemPedido item : pedido.getItensPedido())
		{
			// Products without a family are skipped. Families already hydrated are kept as they
			// are.
			if (item.getProduto().getFamilia() != null && !item.getProduto().getFamilia().isHidratada())
				produtoSemFamilia.add(item.getProduto());
		}
		
		// Se necessário, hidratar família
		
		if (produtoSemFamilia.size() > 0)
		{
			// The DAO is queried only when at least one product still needs hydrating.
			final HidratacaoFamilia familiasHidratadas = getFamiliasHidratadas();
			
			for (Produto produto : produtoSemFamilia)
			{
				// The product's family object is replaced. If the code is absent from the map, the
				// family becomes null.
				produto.setFamilia(familiasHidratadas.getMapa().get(produto.getFamilia().getCdFamilia()));
			}
		}
		
		return pedido;
	}
	
	/**
	 * <p>
	 * Hidrata coleção,armazenada em objetos <b>T</b>, de famílias de produto, armazenada em objetos <b>FamiliaProduto</b>.
	 * </p>
	 * 
	 * @param <T> Tipo dos objetos dentro da coleção {@code collection}.
	 * @param collection Coleção a ser processada.
	 * @param getFamiliaProduto Função que recebe um objeto de <b>T</b> e devolve o objeto <b>FamiliaProduto</b>.
	 * @param setFamiliaProduto Função que recebe um objeto de <b>T</b> e define o objeto <b>FamiliaProduto</b>.
	 */
	public <T> void hidratarColecaoFamilias(List<T> collection, Function<T, FamiliaProduto> getFamiliaProduto, BiConsumer<T, FamiliaProduto> setFamiliaProduto)
	{
		List<T> colecaoSemFamilia = new ArrayList<>();
		
		// Verifica quais objetos não possuem família hidratada
		
		for (T t : collection)
		{
			// The getter must return a non-null family for every element, or this throws.
			if (!getFamiliaProduto.apply(t).isHidratada())
				colecaoSemFamilia.add(t);
		}
		
		// Se necessário, hidratar família
		
		if (colecaoSemFamilia.size() > 0)
		{
			HidratacaoFamilia familiasHidratadas = getFamiliasHidratadas();
			int idFamilia;
			
			for (T t : colecaoSemFamilia)
			{
				idFamilia = getFamiliaProduto.apply(t).getCdFamilia();
				setFamiliaProduto.accept(t, familiasHidratadas.getMapa().get(idFamilia));
			}
		}
	}
}
