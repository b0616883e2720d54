package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.TipoPedido;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Order type lookups. Order types and operation types are identified by String codes, while price
 * tables use Integer codes. Pendencies here come back as PairBuilder entries, not Pair as in
 * ITipoFreteDAO.
 */
public interface ITipoPedidoDAO {

		/** Busca as tabelas de preco associadas aos tipos de operacao informados.
		 *
		 * @param cdTipoOperacao
		 */
		public ArrayList<Pair<String, Integer>> buscarCdTipoOperacao2TabelasPreco(Set<String> cdTipoOperacao);

	/**
	 * Returns the order types available to the given customer.
	 */
	public ArrayList<TipoPedido> buscarTiposPedidoPorCliente(Cliente cliente);

	/**
	 * Busca os tipos de pedido filhos do tipo de pedido informado, de acordo com o
	 * cliente e o tipo de frete.
	 *
	 * @param cdTipoPedido
	 * @param cliente
	 * @param tipoFrete
	 */
	public ArrayList<String> buscarTiposPedidoFilhos(String cdTipoPedido, Cliente cliente, TipoFrete tipoFrete);

	/** Busca as pendencias associadas aos tipos de pedido informados
	 * @param cdsTipoPedido
	 */
	public ArrayList<PairBuilder<String, TipoPedidoPendente>> buscarPendenciasPorTiposPedido(List<String> cdsTipoPedido);

	/** Busca o TipoPedido de item bonificacao pelo tipo de operacao
	 * @param cdTipoOperacao
	 */
	public TipoPedido buscarTipoItemBonificacaoPorCdTipoOperacao(String cdTipoOperacao);

	/**
	 * Loads order types for a list of codes. obterTipoPedido covers the single-code case.
	 */
	public ArrayList<TipoPedido> getTiposPedidoPorCodigos(List<String> cds);

	/** Busca o tipo de pedido pelo seu codigo.
	 *
	 * @param cdTipoPedido
	 */
	public TipoPedido obterTipoPedido(String cdTipoPedido);
}
