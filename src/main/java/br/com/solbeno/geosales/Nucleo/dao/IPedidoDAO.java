/*
 * Declares the order persistence contract. It reads an order and its blocks, discounts,
 * commissions and balances, and writes the order and its parts through separate save methods. It
 * also offers helpers for delivery dates, currencies and weekdays. None of the save methods
 * returns a value. BigDecimal and Date are the project's interop types.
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

public interface IPedidoDAO {
    /**
     * Returns a boxed Long, and IPedidoMapDao's default returns null, so callers should not unbox
     * it blindly.
     */
    Long getNovoCdPedidoPalm();
    void atualizarSituacaoPedidoPaiFracionado(Pedido pedido, boolean atualizarBD);
    void atualizarPedidoDataEntrega(Pedido pedido);
    void upsertPedido(Pedido pedido, boolean excluirItens);
    void salvarItensPedido(Pedido pedido);
    ArrayList<ParametroDataEntrega> getDatasEntregaPedido(Pedido pedido);
    List<TipoMoeda> getTiposMoeda();
    DiaSemana getDiaSemana(Date data);

    void salvarInformacoesExtras(Pedido pedido);
    void salvarCaracteriscaValor(Pedido pedido);
    void salvarRentabilidadeFamiliasPedido(Pedido pedido);
    void salvarPendenciasPedido(Pedido pedido);

    void salvarTramitacao(Pedido pedido);
    void salvarMovimentosEstoques(Pedido pedido);

    void salvarDescontosEvo(Pedido pedido);
    void salvarDescontos(Pedido pedido);
    void salvarBloqueiosPedido(Pedido pedido);
    
    /**
     * Returns an untyped String-to-Object map, so readers cast each value themselves.
     */
    Map<String, Object> statusPedidoParaCopiar(long codigoPedido);
    /**
     * Some lookups take primitive long codes and others a boxed Long, so a null code can reach
     * only the boxed ones.
     */
    ArrayList<PedidoBloqueio> buscarBloqueiosPedido(long codigoPedido);
    void enviaEmailDesbloqueioPedido(Long codigoPedido, PedidoBloqueio bloqueio, String emailDestino);
    /**
     * Both balance queries take a single ItemPedido rather than the whole order.
     */
    BigDecimal buscarSaldoPedidoFracionado(ItemPedido itemPedido);
    BigDecimal buscarSaldoRemessaDesconsiderandoPedidoAtual(ItemPedido itemPedido);
    Pedido buscarDadosPedido(long codigoPedido);
    ArrayList<Pedido> buscarPedidosBloqueadosPorBloqueio(PedidoBloqueio bloqueio);
    boolean temSaldoFracao(Pedido pedido);
    
    public void salvarContaCorrenteUtilizada(Pedido pedido);

	ArrayList<Pair<Integer, SemaforoCondicaoPagamento>> buscaSemaforosCondicaoPagamento(Pedido pedido);

	ArrayList<DescontoPedidoAplicado> buscarDescontosPedidoEvo(Long codigoPedido);
	ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosPedido(Long codigoPedido);

	ArrayList<Comissao> getFaixasComissao(ItemPedido itemPedido);
	List<Pair<Long, BigDecimal>> getPrComissoes(List<ItemPedido> itens);
	ArrayList<Pair<Long, UnidadeBase>> resgataUltimasUnidadesBases(ArrayList<ItemPedido> itens);

	boolean validaVinculoGrupoMeioPagamento(long codigoPedido);
}
