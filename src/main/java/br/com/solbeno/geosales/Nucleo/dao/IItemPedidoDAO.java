/*
 * Declares order-item queries. Most take a Long order code, and many return ArrayLists of pairs
 * that put a Long key beside a characteristic, discount, contract allowance or financial
 * allowance. Results come back as flat lists rather than maps, so a caller that wants lookup by
 * key has to group them itself. BigDecimal here is the project's interop type, not
 * java.math.BigDecimal.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.DescontoAplicadoBuilder;
import br.com.solbeno.geosales.Nucleo.entity.DescontoFinanceiroAplicado;
import br.com.solbeno.geosales.Nucleo.entity.ItemPedido;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoItemPedidoDesconto;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.entity.dto.CaracteristicaDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoFracionadoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.ItemPedidoResumoDTO;
import br.com.solbeno.geosales.Nucleo.entity.dto.QuartedDTO;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.PreItemCommand;
import br.com.solbeno.toolbox.Pair;
import br.com.solbeno.toolbox.PairBuilder;

import java.util.ArrayList;

public interface IItemPedidoDAO {
    ArrayList<Pair<Long, CaracteristicaDTO>> buscarCaracteristicaProdutoPedido(Long codigoPedido);
    ArrayList<QuartedDTO<Long, Integer, String, String>> buscarCaracteristicaValor(Long codigoPedido);
    ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontosAplicaveisPorPedido(Long codigoPedido);
    /**
     * Returns the same PairBuilder shape as buscarDescontosAplicaveisPorPedido, so one consumer
     * can handle both lists.
     */
    ArrayList<PairBuilder<Long, DescontoAplicadoBuilder>> buscarDescontoAplicadoPadraoAdicional(Long codigoPedido);
    ArrayList<Pair<Long, DescontoFinanceiroAplicado>> buscarDescontosFinanceirosPorPedido(Long codigoPedido);
    ArrayList<ItemPedido> buscarItensPedido(Long codigoPedido);
	/**
	 * The only query keyed by a String chave instead of an order code, and it yields
	 * PreItemCommand objects rather than ItemPedido.
	 */
	ArrayList<PreItemCommand> buscarItensPedidoAuto(String chave);
    /**
     * Adds the sales-organization code and an Origem to the order code, whereas buscarItensPedido
     * takes the code alone.
     */
    ArrayList<ItemPedidoResumoDTO> buscarItensPedidoDTO(Long codigoPedido, String cdOrganizacaoVenda, Origem origem);
    ArrayList<Pair<Long, BigDecimal>> buscarQtdsItensPedido(Long codigoPedido);
    ArrayList<TipoItemPedidoDesconto> buscarTiposDescontoPedido(String codigoOrganizacaoVenda);
    ArrayList<PairBuilder<Long, VerbaContratual>> buscarVerbaContratualPorPedido(Long codigoPedido);
    ArrayList<PairBuilder<Long, VerbaFinanceira>> buscarVerbaFinanceiraPorPedido(Long codigoPedido);
    ArrayList<ItemPedidoFracionadoDTO> carregaDetalhesItensPedidoFrancionadoSimples(Long codigoPedidoFracionado);
    /**
     * Takes the whole Pedido, whereas the Simples variant above takes only a Long fracionado order
     * code.
     */
    ArrayList<ItemPedidoFracionadoDTO> carregaDetalhesItensPedidoFrancionado(Pedido pedido);
}
