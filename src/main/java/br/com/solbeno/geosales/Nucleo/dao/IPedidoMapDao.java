/*
 * Narrows the order contract to reading by parameter map. Implementers only have to supply the two
 * methods that take a String-to-Object map, because every other inherited method gets a default
 * here. Those defaults do nothing for void methods, return null for object results and return
 * false for boolean ones. Code that uses this type through IPedidoDAO therefore gets empty answers
 * instead of errors and must check for null.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.Comissao;
import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.DescontoPedidoAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.ParametroDataEntrega;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.SemaforoCondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.TipoMoeda;
import br.com.solbeno.geosales.Nucleo.entity.UnidadeBase;
import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.geosales.Nucleo.enumeration.PedidoBloqueio;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPedidoMapDao extends IPedidoDAO {
	/**
	 * Overloads buscarDadosPedido; a call with a long code binds to the default below, which
	 * returns null, not to this map version.
	 */
	Pedido buscarDadosPedido(Map<String, Object> parametros);
	/**
	 * Needs a Pedido besides the map, and the map version of buscarDadosPedido can supply one.
	 */
	ArrayList<ItemPedido> buscarItensPedido(Pedido pedido, Map<String, Object> parametros);

	/**
	 * Each void default, starting here, has an empty body: the call returns at once, writes
	 * nothing and signals no error.
	 */
	@Override
	default void upsertPedido(Pedido pedido, boolean excluirItens) {
	}

	@Override
	default void salvarItensPedido(Pedido pedido) {
	}

	@Override
	default void salvarInformacoesExtras(Pedido pedido) {
	}

	@Override
	default void salvarCaracteriscaValor(Pedido pedido) {
	}

	@Override
	default void salvarRentabilidadeFamiliasPedido(Pedido pedido) {
	}

	@Override
	default void salvarPendenciasPedido(Pedido pedido) {
	}

	@Override
	default void salvarTramitacao(Pedido pedido) {
	}

	@Override
	default void salvarMovimentosEstoques(Pedido pedido) {
	}

	@Override
	default void salvarDescontosEvo(Pedido pedido) {
	}

	@Override
	default void salvarDescontos(Pedido pedido) {
	}

	@Override
	default void salvarBloqueiosPedido(Pedido pedido) {
	}

	/**
	 * Returns null, not an empty map, so callers must check before reading keys.
	 */
	@Override
	default Map<String, Object> statusPedidoParaCopiar(long codigoPedido) {
		return null;
	}

	@Override
	default ArrayList<PedidoBloqueio> buscarBloqueiosPedido(long codigoPedido) {
		return null;
	}

	@Override
	default void enviaEmailDesbloqueioPedido(Long codigoPedido, PedidoBloqueio bloqueio,
			String emailDestino) {
	}

	@Override
	default BigDecimal buscarSaldoPedidoFracionado(ItemPedido itemPedido) {
		return null;
	}

	@Override
	default BigDecimal buscarSaldoRemessaDesconsiderandoPedidoAtual(ItemPedido itemPedido) {
		return null;
	}

	/**
	 * A long-keyed lookup gets null here; real data comes only through the map overload.
	 */
	@Override
	default Pedido buscarDadosPedido(long codigoPedido) {
		return null;
	}

	@Override
	default void atualizarSituacaoPedidoPaiFracionado(Pedido pedido, boolean atualizarBD) {
	}

	@Override
	default void atualizarPedidoDataEntrega(Pedido pedido) {
	}

	/**
	 * Null here means no new code, and unboxing it to long would throw NullPointerException.
	 */
	@Override
	default Long getNovoCdPedidoPalm() {
		return null;
	}

	@Override
	default ArrayList<ParametroDataEntrega> getDatasEntregaPedido(Pedido pedido) {
		return null;
	}

	@Override
	default List<TipoMoeda> getTiposMoeda() {
		return null;
	}

	@Override
	default DiaSemana getDiaSemana(Date data) {
		return null;
	}

	/**
	 * Returns false, the same answer a real check gives when there is no fraction balance.
	 */
	@Override
	default boolean temSaldoFracao(Pedido pedido) {
		return false;
	}

	@Override
	default void salvarContaCorrenteUtilizada(Pedido pedido) {
	}

	@Override
	default ArrayList<Pedido> buscarPedidosBloqueadosPorBloqueio(PedidoBloqueio bloqueio) {
		return null;
	}

	@Override
	default ArrayList<DescontoPedidoAplicado> buscarDescontosPedidoEvo(Long codigoPedido) {
		return null;
	}

	@Override
	default ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosPedido(Long codigoPedido) {
		return null;
	}

	@Override
	default ArrayList<Comissao> getFaixasComissao(ItemPedido itemPedido) {
		return null;
	}

	@Override
	default List<Pair<Long, BigDecimal>> getPrComissoes(List<ItemPedido> itensPedido) {
		return null;
	}

	@Override
	default ArrayList<Pair<Long, UnidadeBase>> resgataUltimasUnidadesBases(ArrayList<ItemPedido> itensPedido) {
		return null;
	}

	/**
	 * Also false, so every order code gets the same negative answer.
	 */
	@Override
	default boolean validaVinculoGrupoMeioPagamento(long codigoPedido) {
		return false;
	}

	@Override
	default ArrayList<Pair<Integer, SemaforoCondicaoPagamento>> buscaSemaforosCondicaoPagamento(Pedido pedido) {
		return null;
	}

}
