/*
 * Exercises the gs-pedido and gs-pedido-resumo channels through the inherited call and ok helpers,
 * with a session opened by entrar before each test. An open order lives on the server behind a
 * chavePedido string. novoPedido, carregarDadosPedido and criarCopiaPedido hand that string out,
 * and getInfoPedido, getInfoCarrinhoPedido and the item queries read the order back through it.
 * Saved orders are addressed by cdPedidoPalm instead, which cancelarPedido and buscarPedidoResumo
 * take directly. The helpers info, resumo, key and keys only shape requests and unpack the nested
 * reply maps, so the assertions can compare plain strings and lists.
 */
package br.com.solbeno.numobile;

import br.com.solbeno.numobile.example.DartSide;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * gs-pedido jobs on client 100 of example/tenant-data/demo/20-pedido.json: the header, a new
 * order, and saved order 100 (delivered by the sync) loaded, copied, cancelled and summarised.
 */
public class PedidoChannelTest extends ChannelTest {

    /**
     * Dotted paths asked of getInfoPedido. The reply is keyed by these same strings, and a path
     * whose value is unset is left out of the map: a new order has no cdPedidoPalm key and a copy
     * has no observacao key. That is why tests check absence with containsKey rather than
     * comparing with null.
     */
    private static final List<String> NAVS = Arrays.asList("cliente.cdCliente", "orgVenda.cdOrgVenda",
            "tipoPedido.codTipo", "canalVenda.codigo", "vendedor.cdVendedor", "tabPreco.cdTabPreco", "estoque.cdEstoque",
            "tipoFrete.idTipoFrete", "meioPagamento.cdMeioPgto", "condPgto.cdCondPgto", "cdPedidoPalm", "observacao",
            "cdPedidoCliente");

    @Before
    public void login() {
        // Runs before every test, so each request below goes through a session that is already
        // logged in.
        entrar();
    }

    private Map<?, ?> info(String chavePedido) {
        // Reads the NAVS fields of the order held under chavePedido. The answer maps each dotted
        // path to its value as text, for example "100" for cliente.cdCliente.
        return (Map<?, ?>) ok("gs-pedido", "getInfoPedido", "chavePedido", chavePedido, "navs", NAVS);
    }

    private Map<?, ?> resumo(String channel, String cdPedidoPalm) {
        // Defaults the origin to PEDIDO. Order 101 answers an empty map under this origin and only
        // shows under PEDIDO_RETORNO, as the last test checks.
        return resumo(channel, cdPedidoPalm, "PEDIDO");
    }

    private Map<?, ?> resumo(String channel, String cdPedidoPalm, String origem) {
        // Each navs list picks the fields of one section of the reply. The sections are
        // pedidoResumo, itensPedidoResumo, notasFiscaisResumo and itensNotaFiscalResumo. The list
        // entries wrap their fields under itemPedidoResumo, notaFiscalResumo and
        // itemNotaFiscalResumo. An unknown order number gives an empty map rather than an error.
        return (Map<?, ?>) call(channel, "buscarPedidoResumo", "cdPedidoPalm", cdPedidoPalm, "origem", origem,
                "navsPedidoResumo", Arrays.asList("pedidoDTO.cdPedido", "pedidoDTO.situacao", "pedidoDTO.vrPedido",
                        "pedidoDTO.clienteDTO.nome", "pedidoDTO.tramitacoes"),
                "navsItensResumo", Arrays.asList("itemPedidoDTO.produto.cdProduto", "itemPedidoDTO.qtItem", "itemPedidoDTO.vrItem"),
                "navsNotaFiscalResumo", Arrays.asList("cdNotaFiscal", "vrTotalNF"),
                "navsItensNotaFiscalResumo", Arrays.asList("itemPedidoDTO.produto.cdProduto", "itemPedidoDTO.vrItem",
                        "nrItem", "itemPedidoDTO.nrItemPedido"));
    }

    private static Object key(Object keyLabel) {
        // Header options arrive as maps carrying a key entry. This pulls the key out, so a choice
        // is compared by its code alone.
        return ((Map<?, ?>) keyLabel).get("key");
    }

    private static List<Object> keys(Object keyLabels) {
        // Turns an option list into its codes, in the order the server sent them. Arrays.asList
        // over the array gives a List that equals any other list with the same elements, so it
        // compares directly with singletonList or asList.
        return Arrays.asList(((List<?>) keyLabels).stream().map(PedidoChannelTest::key).toArray());
    }

    @Test
    public void cabecalhoTrazAsOpcoesDoClienteComSeusPadroesEMudaPelosCodigos() {
        // Asking for the header of client 100 yields the option lists, the preselected choices,
        // and a chaveCabPedidoOperacao. The handler call below needs that key to change this same
        // header.
        Map<?, ?> reply = (Map<?, ?>) ok("gs-pedido", "buscarInformacoesCabecalhoPedidoPorCliente", "codigoCliente", "100");
        Map<?, ?> cab = (Map<?, ?>) reply.get("cabPedidoOperacao");
        assertEquals("100", ((Map<?, ?>) cab.get("clienteSelecionado")).get("cdCliente"));
        assertEquals(Collections.singletonList("100"), keys(cab.get("organizacoesVendas")));
        assertEquals(Arrays.asList("100", "101"), keys(cab.get("tiposOperacoes")));
        assertEquals(Collections.singletonList("200"), keys(cab.get("canaisVendas")));
        assertEquals(Collections.singletonList("1"), keys(cab.get("vendedores")));
        assertEquals(Collections.singletonList("100"), keys(cab.get("tabsPreco")));
        assertEquals(Collections.singletonList("100"), keys(cab.get("estoques")));
        assertEquals(Collections.singletonList("100"), keys(cab.get("contasCorrentes")));
        assertEquals("100", key(cab.get("orgVendaSelecionada")));
        assertEquals("100", key(cab.get("tpOperacaoSelecionada")));
        assertEquals("200", key(cab.get("canalVendaSelecionada")));
        assertEquals("1", key(cab.get("vendedorSelecionado")));
        assertEquals("100", key(cab.get("tabPrecoSelecionada")));
        assertEquals("100", key(cab.get("estoqueSelecionado")));

        // Codes are sent as strings for some fields and as integers for others, and both are
        // accepted. Tipo 101 is among the offered tiposOperacoes, so it is taken. Tabela 999 is
        // not among tabsPreco, whose only code is 100, so the reply drops tabPrecoSelecionada
        // instead of keeping the earlier 100.
        Map<?, ?> mudado = (Map<?, ?>) ((Map<?, ?>) ok("gs-pedido", "handlerCabecalhoPedido",
                "chaveCabPedidoOperacao", reply.get("chaveCabPedidoOperacao"), "codigoOrgVenda", "100",
                "codigoTipoPedido", "101", "codigoCanalVenda", 200, "codigoVendedor", 1,
                "codigoTabPreco", 999, "codigoEstoque", 100)).get("cabPedidoOperacao");
        assertEquals("101", key(mudado.get("tpOperacaoSelecionada")));
        assertEquals("1", key(mudado.get("vendedorSelecionado")));
        assertFalse(mudado.containsKey("tabPrecoSelecionada"));
        assertEquals("100", key(mudado.get("estoqueSelecionado")));
    }

    @Test
    public void clienteDesconhecidoDaErro() {
        // call is used instead of ok because the reply here is a DartSide.Error, not a map. An
        // unknown client code gives an error whose code field reads error rather than an empty
        // header.
        Object reply = call("gs-pedido", "buscarInformacoesCabecalhoPedidoPorCliente", "codigoCliente", "999");
        assertEquals("error", ((DartSide.Error) reply).code);
    }

    @Test
    public void novoPedidoComOCabecalhoEOQueEleContem() {
        // The new order takes every header default of client 100 seen in the first test, plus
        // frete, meio de pagamento and condição. It has no cdPedidoPalm until it is saved.
        String chave = novoPedido("100");
        Map<?, ?> info = info(chave);
        assertEquals("100", info.get("cliente.cdCliente"));
        assertEquals("100", info.get("orgVenda.cdOrgVenda"));
        assertEquals("100", info.get("tipoPedido.codTipo"));
        assertEquals("200", info.get("canalVenda.codigo"));
        assertEquals("1", info.get("vendedor.cdVendedor"));
        assertEquals("100", info.get("tabPreco.cdTabPreco"));
        assertEquals("100", info.get("estoque.cdEstoque"));
        assertEquals("100", info.get("tipoFrete.idTipoFrete"));
        assertEquals("100", info.get("meioPagamento.cdMeioPgto"));
        assertEquals("200", info.get("condPgto.cdCondPgto"));
        assertFalse(info.containsKey("cdPedidoPalm"));

        // The summary answers the navs asked for plus totals such as vrIpiTotal, which is the text
        // "0" while there are no items. The cart reports qtdTotal as a number, 0 here.
        Map<?, ?> resumo = (Map<?, ?>) ok("gs-pedido", "getInfoPedidoResumo", "chavePedido", chave, "navs", Arrays.asList("cliente.cdCliente"));
        assertEquals("100", resumo.get("cliente.cdCliente"));
        assertEquals("0", resumo.get("vrIpiTotal"));
        Map<?, ?> carrinho = (Map<?, ?>) ok("gs-pedido", "getInfoCarrinhoPedido", "chavePedido", chave);
        assertEquals(0, carrinho.get("qtdTotal"));
        // produtos 100 e 101, cada um nos tipos de item "100" e "101"
        assertEquals(4, ((List<?>) ((Map<?, ?>) ok("gs-pedido", "getNrItens", "chavePedido", chave)).get("nr_itens")).size());
        // getNrItens lists every item slot of the order, while getNrItensComQtd lists only the
        // slots holding a quantity. A fresh order therefore gives four slots and an empty list.
        assertEquals(Collections.emptyList(), ((Map<?, ?>) ok("gs-pedido", "getNrItensComQtd", "chavePedido", chave)).get("nr_itens"));
        // "102" é filho de "100", mas só para pessoa física
        assertEquals(Arrays.asList("101", "100"),
                ((Map<?, ?>) ok("gs-pedido", "buscarTiposPedidoFilhos", "chavePedido", chave)).get("codigosTiposItem"));
    }

    @Test
    public void carregaPedidoSalvoParaEdicao() {
        // Loading a saved order opens it under a new chavePedido, and every later read of that
        // order must use this key.
        Map<?, ?> carregado = (Map<?, ?>) ok("gs-pedido", "carregarDadosPedido", "cdPedidoPalm", "100");
        assertEquals("100", carregado.get("cdPedidoPalm"));
        String chave = (String) carregado.get("chavePedido");
        Map<?, ?> info = info(chave);
        assertEquals("100", info.get("cdPedidoPalm"));
        assertEquals("Entregar pela manhã", info.get("observacao"));
        assertEquals("OC-7781", info.get("cdPedidoCliente"));
        assertEquals("100", info.get("condPgto.cdCondPgto"));
        Map<?, ?> carrinho = (Map<?, ?>) ok("gs-pedido", "getInfoCarrinhoPedido", "chavePedido", chave);
        // qtdTotal counts item lines, not units: 2 Arroz and 10 Feijão are two lines, so 2. The
        // value is 2 x 25,00 + 10 x 8,50 = 50,00 + 85,00 = 135,00, and 135,00 x 0,98 = 132,30.
        assertEquals(2, carrinho.get("qtdTotal"));
        // 2 x 25,00 + 10 x 8,50 com os 2% da condição 100
        assertValor("132.3", carrinho.get("valorTotal"));
    }

    @Test
    public void copiaPedidoSalvoNumNovo() {
        // A copy is a new, unsaved order, so its cdPedidoPalm comes back as the text "null". The
        // client and both item lines of order 100 are copied, while its observacao and
        // cdPedidoCliente are not.
        Map<?, ?> copia = (Map<?, ?>) ok("gs-pedido", "criarCopiaPedido", "cdPedidoPalm", "100");
        assertEquals("null", copia.get("cdPedidoPalm"));
        Map<?, ?> info = info((String) copia.get("chavePedido"));
        assertEquals("100", info.get("cliente.cdCliente"));
        assertFalse(info.containsKey("observacao"));
        assertFalse(info.containsKey("cdPedidoCliente"));
        assertEquals(2, ((Map<?, ?>) ok("gs-pedido", "getInfoCarrinhoPedido", "chavePedido", copia.get("chavePedido"))).get("qtdTotal"));
    }

    @Test
    public void cancelaPedidoComTramitacao() {
        // cancelarPedido answers an empty map on success. The effect is checked through the
        // summary: the situation turns to CANCELADO, and the first tramitação carries the cancel
        // note under dsObservavao.
        assertEquals(Collections.emptyMap(), ok("gs-pedido", "cancelarPedido", "cdPedidoPalm", "100", "cdMotivo", 100, "observacao", "cliente desistiu"));
        Map<?, ?> pedidoResumo = (Map<?, ?>) resumo("gs-pedido-resumo", "100").get("pedidoResumo");
        assertEquals("CANCELADO", pedidoResumo.get("pedidoDTO.situacao"));
        Map<?, ?> tramitacao = (Map<?, ?>) ((List<?>) pedidoResumo.get("pedidoDTO.tramitacoes")).get(0);
        assertEquals("cliente desistiu", tramitacao.get("dsObservavao"));
        assertEquals("-3", key(tramitacao.get("tramitacao")));
    }

    @Test
    public void cancelarPedidoInexistenteNaoMudaOsOutros() {
        // Cancelling an unknown number also answers an empty map rather than an error. Order 100
        // keeps its synced EXPORTADO situation.
        assertEquals(Collections.emptyMap(), ok("gs-pedido", "cancelarPedido", "cdPedidoPalm", "999", "cdMotivo", 100, "observacao", "nada"));
        assertEquals(Collections.emptyMap(), resumo("gs-pedido-resumo", "999"));
        assertEquals("EXPORTADO", ((Map<?, ?>) resumo("gs-pedido-resumo", "100").get("pedidoResumo")).get("pedidoDTO.situacao"));
    }

    @Test
    public void resumoDoPedidoComItensENotas() throws IOException {
        // a nota 100 da série 2, de outro pedido, não entra no resumo do pedido 100
        sincronizaTambem("99-nota-serie-2.json", "{\"nota_fiscal\":[{\"cd_nota_fiscal\":100,\"nm_serie\":\"2\",\"cd_org_venda\":\"100\"}],"
                + "\"item_nota_fiscal\":[{\"cd_nota_fiscal\":100,\"nm_serie\":\"2\",\"cd_org_venda\":\"100\",\"nr_item\":1,\"cd_produto\":100,\"qt_item\":1}],"
                + "\"pedido_nota_fiscal\":[{\"cd_pedido_palm\":102,\"cd_nota_fiscal\":100,\"nm_serie\":\"2\",\"cd_org_venda\":\"100\"}]}");
        // Both channel names answer the same summary for the same order, and the next line checks
        // this by comparing the whole replies.
        Map<?, ?> resumo = resumo("gs-pedido-resumo", "100");
        assertEquals(resumo, resumo("gs-pedido", "100"));
        Map<?, ?> pedidoResumo = (Map<?, ?>) resumo.get("pedidoResumo");
        assertEquals("ERP-100", pedidoResumo.get("pedidoDTO.cdPedido"));
        assertEquals("EXPORTADO", pedidoResumo.get("pedidoDTO.situacao"));
        assertEquals("Mercado Central Ltda", pedidoResumo.get("pedidoDTO.clienteDTO.nome"));
        // vrPedido is text with two decimals. It is the same 135,00 less 2% that the cart shows as
        // 132.3 after loading.
        assertEquals("132.30", pedidoResumo.get("pedidoDTO.vrPedido"));
        List<?> itens = (List<?>) resumo.get("itensPedidoResumo");
        assertEquals(2, itens.size());
        // Items come back in order, so index 1 holds the second line, product 101.
        Map<?, ?> item = (Map<?, ?>) ((Map<?, ?>) itens.get(1)).get("itemPedidoResumo");
        assertEquals("101", item.get("itemPedidoDTO.produto.cdProduto"));
        assertEquals("0.17", ((Map<?, ?>) itens.get(1)).get("valorDiferencaPrecoTabela"));
        Map<?, ?> nota = (Map<?, ?>) ((Map<?, ?>) ((List<?>) resumo.get("notasFiscaisResumo")).get(0)).get("notaFiscalResumo");
        assertEquals("100", nota.get("cdNotaFiscal"));
        List<?> itensNota = (List<?>) resumo.get("itensNotaFiscalResumo");
        // The count is exactly two. The série 2 item synced above would make three if notes were
        // joined to the order by number alone.
        assertEquals(2, itensNota.size());
        // o item 2 da nota é o item 1 do pedido (produto 100)
        Map<?, ?> itemNota = (Map<?, ?>) itensNota.stream().map(m -> ((Map<?, ?>) m).get("itemNotaFiscalResumo"))
                .filter(m -> "100".equals(((Map<?, ?>) m).get("itemPedidoDTO.produto.cdProduto"))).findFirst().get();
        // The note and the order number their items independently, so the entry is found by
        // product and both numbers are checked.
        assertEquals("2", itemNota.get("nrItem"));
        assertEquals("1", itemNota.get("itemPedidoDTO.nrItemPedido"));

        // o pedido 101 veio do ERP (pedido_retorno)
        assertEquals(Collections.emptyMap(), resumo("gs-pedido", "101"));
        // Origin PEDIDO_RETORNO finds the order. Its reply has no notasFiscaisResumo key at all,
        // rather than an empty list.
        Map<?, ?> erp = resumo("gs-pedido-resumo", "101", "PEDIDO_RETORNO");
        assertEquals("RETORNADO", ((Map<?, ?>) erp.get("pedidoResumo")).get("pedidoDTO.situacao"));
        assertEquals(1, ((List<?>) erp.get("itensPedidoResumo")).size());
        assertFalse(erp.containsKey("notasFiscaisResumo"));
    }
}
