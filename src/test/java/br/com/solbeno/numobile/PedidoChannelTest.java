package br.com.solbeno.numobile;

import br.com.solbeno.numobile.example.DartSide;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PedidoChannelTest extends ChannelTest {

    @Before
    public void entrar() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        selectAndSync();
        call("gs-tenant", "setUsuarioLogado", "codigoUsuario", 1, "codigoTUsuario", 1, "codigoPapel", 2);
        call("gs-tenant", "refreshInfoUsuarioLogado");
    }

    /**
     * Calls method on gs-pedido and answers its reply; an error reply fails the test with its
     * details.
     */
    protected Object pedido(String method, Object... nameValues) {
        Object reply = call("gs-pedido", method, nameValues);
        if (reply instanceof DartSide.Error) {
            throw new AssertionError(reply.toString());
        }
        return reply;
    }

    /**
     * Opens the header of client 100 with its defaults and yields a new order from it; answers its
     * chavePedido.
     */
    protected String novoPedido() {
        Map<?, ?> cab = (Map<?, ?>) pedido("buscarInformacoesCabecalhoPedidoPorCliente", "codigoCliente", "100");
        Map<?, ?> novo = (Map<?, ?>) pedido("yieldPedido", "chaveCabPedidoOperacao", cab.get("chaveCabPedidoOperacao"));
        return (String) novo.get("chavePedido");
    }

    @Test
    public void salvo() {
        Object car = call("gs-pedido", "carregarDadosPedido", "cdPedidoPalm", "100");
        System.out.println("CARREGA " + car);
        if (car instanceof Map) {
            String chave = (String) ((Map<?, ?>) car).get("chavePedido");
            System.out.println("INFO " + pedido("getInfoPedido", "chavePedido", chave, "navs", Arrays.asList(
                "cliente.cdCliente", "orgVenda.cdOrgVenda", "tipoPedido.codTipo", "canalVenda.codigo", "vendedor.cdVendedor",
                "tabPreco.cdTabPreco", "estoque.cdEstoque", "tipoFrete.idTipoFrete", "meioPagamento.cdMeioPgto", "condPgto.cdCondPgto",
                "cdPedidoPalm", "dtEmissaoStr", "qtItensPedido", "vrPedidoComDesconto", "observacao", "cdPedidoCliente")));
            System.out.println("CARR " + pedido("getInfoCarrinhoPedido", "chavePedido", chave));
            System.out.println("NRQ " + pedido("getNrItensComQtd", "chavePedido", chave));
        }
        System.out.println("COPIA " + call("gs-pedido", "criarCopiaPedido", "cdPedidoPalm", "100"));
        System.out.println("RESUMO " + call("gs-pedido-resumo", "buscarPedidoResumo", "cdPedidoPalm", "100", "origem", "PEDIDO",
                "navsPedidoResumo", Arrays.asList("pedidoDTO.cdPedido", "pedidoDTO.situacao"), "navsItensResumo", Arrays.asList("itemPedidoDTO.qtItem"),
                "navsNotaFiscalResumo", Arrays.asList("cdNotaFiscal"), "navsItensNotaFiscalResumo", Arrays.asList("cdProduto")));
        System.out.println("CANCEL " + call("gs-pedido", "cancelarPedido", "cdPedidoPalm", "100", "cdMotivo", 100, "observacao", "desistiu"));
        System.out.println("RESUMO2 " + call("gs-pedido", "buscarPedidoResumo", "cdPedidoPalm", "100", "origem", "PEDIDO",
                "navsPedidoResumo", Arrays.asList("pedidoDTO.cdPedido", "pedidoDTO.situacao"), "navsItensResumo", Arrays.asList("itemPedidoDTO.qtItem"),
                "navsNotaFiscalResumo", Arrays.asList("cdNotaFiscal"), "navsItensNotaFiscalResumo", Arrays.asList("cdProduto")));
    }

    @Test
    public void explora() {
        System.out.println("RESUMO " + call("gs-pedido-resumo", "buscarPedidoResumo", "cdPedidoPalm", "100", "origem", "PEDIDO",
                "navsPedidoResumo", Arrays.asList("pedidoDTO.cdPedido", "pedidoDTO.situacao", "pedidoDTO.tramitacoes", "pedidoDTO.vrPedido", "pedidoDTO.clienteDTO.nome"),
                "navsItensResumo", Arrays.asList("itemPedidoDTO.qtItem", "itemPedidoDTO.cdSequencialFaixaPreco", "itemPedidoDTO.faixaPrecoProdutoList", "itemPedidoDTO.moeda", "itemPedidoDTO.vrOriginal", "itemPedidoDTO.vrItem", "itemPedidoDTO.produto.cdProduto", "itemPedidoDTO.produto.dsProduto"),
                "navsNotaFiscalResumo", Arrays.asList("cdNotaFiscal", "vrTotalNF", "nmSerie"), "navsItensNotaFiscalResumo", Arrays.asList("itemPedidoDTO.produto.cdProduto", "itemPedidoDTO.qtItem", "itemPedidoDTO.vrItem")));
    }

    @Test
    public void cabecalho() {
        Object cab = call("gs-pedido", "buscarInformacoesCabecalhoPedidoPorCliente", "codigoCliente", "100");
        System.out.println("CAB " + cab);
    }

    @Test
    public void pedido() {
        String chave = novoPedido();
        System.out.println("CHAVE " + chave);
        System.out.println("INFO " + pedido("getInfoPedido", "chavePedido", chave, "navs", Arrays.asList(
                "cliente.cdCliente", "orgVenda.cdOrgVenda", "tipoPedido.codTipo", "canalVenda.codigo", "vendedor.cdVendedor",
                "tabPreco.cdTabPreco", "estoque.cdEstoque", "tipoFrete.idTipoFrete", "meioPagamento.cdMeioPgto", "condPgto.cdCondPgto",
                "cdPedidoPalm", "dtEmissaoStr", "qtItensPedido", "vrPedidoComDesconto", "tabPreco.meiosPagamento")));
        System.out.println("RES " + pedido("getInfoPedidoResumo", "chavePedido", chave, "navs", Arrays.asList("cdPedidoPalm")));
        System.out.println("CARR " + pedido("getInfoCarrinhoPedido", "chavePedido", chave));
        System.out.println("NR " + pedido("getNrItens", "chavePedido", chave));
        System.out.println("NRQ " + pedido("getNrItensComQtd", "chavePedido", chave));
        System.out.println("FILHOS " + pedido("buscarTiposPedidoFilhos", "chavePedido", chave));
    }
}
