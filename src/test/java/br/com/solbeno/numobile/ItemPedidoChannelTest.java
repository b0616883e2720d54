/*
 * Drives the item-order channel on orders opened by novoPedido after entrar, reading items through
 * the NAVS field paths. comando sends one handleItemPrometheus command to an item number, with
 * every argument as text, and answers the item and order totals with explodes and informs. busca
 * runs the product search and answers the product codes in result order. Some tests change the
 * tenant rows first, by editing the copied JSON files and calling entrar again or by
 * sincronizaTambem, so the settings apply before the order opens. Money and quantities arrive as
 * text and are compared with assertValor, ignoring scale.
 */
package br.com.solbeno.numobile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * gs-item-pedido jobs on new orders of client 300 (example/tenant-data/demo/30-item.json: tabela
 * 300 with Arroz 24,00, Feijão 9,00 and Sabão 12,00 of family 300 without stock; tipo "300" checks
 * stock) and of client 100 (its product history comes from saved order 100).
 */
public class ItemPedidoChannelTest extends ChannelTest {

    /**
     * Dotted paths into the item. Replies answer them under these same keys, alongside fields not
     * listed here such as descontoPadrao.
     */
    private static final List<String> NAVS = Arrays.asList("produto.cdProduto", "produto.dsProduto", "qtItem", "vrItem",
            "vrItemOrig", "faixaPrecoUsada.vrPrecoMinimo", "faixaPrecoUsada.vrPrecoMaximo", "tipoMovimentoItem.codTipo");

    @Before
    public void login() {
        entrar();
    }

    private Map<?, ?> comando(String chave, String nrItem, String... command) {
        Map<String, String> map = new HashMap<>();
        // Command words must come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < command.length; i += 2) {
            map.put(command[i], command[i + 1]);
        }
        return (Map<?, ?>) ok("gs-item-pedido", "handleItemPrometheus", "chavePedido", chave, "nrItemPedido", nrItem, "command", map, "navs", NAVS);
    }

    /**
     * Searches the order's products of item type "300" in BRL; answers their codes in the order
     * given.
     */
    private List<Object> busca(String chave, boolean scroll, Object... filtros) {
        // Asks for the first page (offset 0). The filters are appended after the fixed pairs, and
        // call puts them into a map in that order, so a filter with a fixed name would replace it.
        Object[] args = {"chavePedido", chave, "offset", 0, "tpPedido", "300", "moeda", "BRL", "scroll", scroll, "navs", NAVS};
        Object[] nameValues = Arrays.copyOf(args, args.length + filtros.length);
        System.arraycopy(filtros, 0, nameValues, args.length, filtros.length);
        List<?> itens = (List<?>) ((Map<?, ?>) ok("gs-item-pedido", "buscarFiltroItensPedido", nameValues)).get("itensPedido");
        // Each result wraps its item under itemPedido, from which the code is read through the
        // produto.cdProduto nav.
        return Arrays.asList(itens.stream().map(i -> ((Map<?, ?>) ((Map<?, ?>) i).get("itemPedido")).get("produto.cdProduto")).toArray());
    }

    @Test
    public void buscaProdutosDoPedidoPorTextoFamiliaEstoqueEOrdem() {
        String chave = novoPedido("300");
        assertEquals(Collections.singletonList("100"), busca(chave, false, "searchItem", "arroz"));
        assertEquals(Collections.singletonList("300"), busca(chave, false, "familiaProduto", "300"));
        // With no filter all three products come back, in the order that tpPesquisa OAZA gives.
        assertEquals(Arrays.asList("300", "101", "100"), busca(chave, false, "tpPesquisa", "OAZA"));
        // com estoque, do mais caro ao mais barato
        assertEquals(Arrays.asList("100", "101"), busca(chave, true, "estoque", "S", "tpPesquisa", "MAIV"));
        // Without stock only product 300 qualifies.
        assertEquals(Collections.singletonList("300"), busca(chave, true, "estoque", "N"));
    }

    @Test
    public void buscaPorEstoqueSemItemQueAtendaVemVazia() {
        String chave = novoPedido("300");
        // o único produto da família 300 não tem estoque
        assertEquals(Collections.emptyList(), busca(chave, true, "familiaProduto", "300", "estoque", "S"));
    }

    @Test
    public void detalhesDoItemComPrecoEstoqueEHistorico() {
        String chave = novoPedido("100");
        // item 2: Arroz 5kg na tabela 100, tipo "100"
        Map<?, ?> info = (Map<?, ?>) ok("gs-item-pedido", "getInfoItem", "chavePedido", chave, "nrItemPedido", "2", "navs", NAVS);
        assertEquals("Arroz 5kg", info.get("produto.dsProduto"));
        assertEquals("100", info.get("tipoMovimentoItem.codTipo"));
        // The price 25 lies inside the band of 20 to 30 used for the item.
        assertValor("25", info.get("vrItem"));
        assertValor("20", info.get("faixaPrecoUsada.vrPrecoMinimo"));
        assertValor("30", info.get("faixaPrecoUsada.vrPrecoMaximo"));
        assertValor("0", info.get("descontoPadrao"));
        assertEquals("false", info.get("pendente"));

        Map<?, ?> detalhes = (Map<?, ?>) ok("gs-item-pedido", "getItemDetalhesCompletosNucleo", "chavePedido", chave, "nrItemPedido", "2", "navs", NAVS);
        // The detail reply holds every entry of getInfoItem plus stock fields. Here estoqueAtende
        // is empty text, unlike the "SIM" answered once a quantity is set.
        assertTrue(detalhes.entrySet().containsAll(info.entrySet()));
        assertValor("500", detalhes.get("qtdEstoqueDisponivel"));
        assertEquals("", detalhes.get("estoqueAtende"));

        Map<?, ?> completo = (Map<?, ?>) ok("gs-item-pedido", "getItemPedidoDetalheCompletoNucleo", "chavePedido", chave, "nrItemPedido", "2", "navs", NAVS);
        Map<?, ?> historico = (Map<?, ?>) completo.get("historicoProduto");
        // The last purchase comes from saved order 100 of client 100, with its date as
        // day-month-year text with dashes.
        assertEquals("20-11-2026", historico.get("dtUltimaCompraFormatada"));
        assertValor("2", historico.get("qtUltimaCompra"));
        assertValor("24.5", historico.get("vrUltimaCompra"));
        assertEquals(Collections.emptyList(), completo.get("caracteristicasProduto"));
    }

    @Test
    public void cicloDoItemMudaQuantidadePrecoEDesconto() {
        String chave = novoPedido("300");
        // setQtItem é o comando que dá quantidade a um item
        Map<?, ?> qtd = comando(chave, "1", "type", "setQtItem", "arg", "3");
        assertValor("3", qtd.get("qtItem"));
        // qtdTotal counts items with a quantity, here only item 1, not units. The total is 3 × 24
        // = 72.
        assertEquals("1", qtd.get("qtdTotal"));
        assertValor("72", qtd.get("valorTotal"));
        assertEquals(Collections.emptyList(), qtd.get("explodes"));
        assertEquals(Collections.emptyList(), qtd.get("informs"));
        Map<?, ?> detalhes = (Map<?, ?>) ok("gs-item-pedido", "getItemDetalhesCompletosNucleo", "chavePedido", chave, "nrItemPedido", "1", "navs", NAVS);
        // Stock drops from 500 to 497 by the 3 units set, and "SIM" says the stock covers them.
        assertValor("497", detalhes.get("qtdEstoqueDisponivel"));
        assertEquals("SIM", detalhes.get("estoqueAtende"));

        // This variant takes no navs and answers only the two message lists. The command map is a
        // mutable HashMap copy of Map.of.
        Map<?, ?> preco = (Map<?, ?>) ok("gs-item-pedido", "handleItemPrometheusNovo", "chavePedido", chave, "nrItemPedido", "1",
                "command", new HashMap<>(Map.of("type", "setVrItem", "arg", "22", "casasDecimais", "2")));
        assertEquals(Map.of("explodes", Collections.emptyList(), "informs", Collections.emptyList()), preco);

        // A 5% discount on the table price of 24 gives 24 × 0.95 = 22.8, replacing the 22 set by
        // hand just before.
        Map<?, ?> desconto = comando(chave, "1", "type", "setDesconto", "arg", "5", "cdTipoDesconto", "300");
        assertValor("5", desconto.get("descontoPadrao"));
        assertValor("22.8", desconto.get("vrItem"));
        // step with arg 1 adds one unit, 3 to 4, so the total becomes 4 × 22.8 = 91.2.
        Map<?, ?> passo = comando(chave, "1", "type", "step", "arg", "1");
        assertValor("4", passo.get("qtItem"));
        assertValor("91.2", passo.get("valorTotal"));
    }

    @Test
    public void itensDoPedidoPorGrupo() {
        String chave = novoPedido("300");
        comando(chave, "2", "type", "setQtItem", "arg", "10");
        List<?> semCampanha = (List<?>) ((Map<?, ?>) ok("gs-item-pedido", "buscarItensPedidoSemCampanha", "chavePedido", chave, "navs", NAVS)).get("itensPedido");
        // All three order items are outside any campaign, whether or not they have a quantity.
        assertEquals(3, semCampanha.size());
        assertEquals(Collections.emptyList(), ((Map<?, ?>) ok("gs-item-pedido", "buscarItensCampanha", "chavePedido", chave, "navs", NAVS)).get("itensPedido"));
        List<?> comQtd = (List<?>) ((Map<?, ?>) ok("gs-item-pedido", "buscarItensPedidoComQtd", "chavePedido", chave, "navs", NAVS)).get("itensPedidoComQtd");
        assertEquals(1, comQtd.size());
        Map<?, ?> feijao = (Map<?, ?>) ((Map<?, ?>) comQtd.get(0)).get("itemPedido");
        assertEquals("101", feijao.get("produto.cdProduto"));
        assertValor("10", feijao.get("qtItem"));
        // 290 left after 10 units means Feijão holds 300 in stock.
        assertValor("290", feijao.get("qtdEstoqueDisponivel"));
    }

    @Test
    public void descontoPadraoValido() {
        // The answer is text, "true" only for the discount code found valid in the synced rows.
        assertEquals("true", ok("gs-item-pedido", "validaDescPadrao", "cdDesconto", "300"));
        assertEquals("false", ok("gs-item-pedido", "validaDescPadrao", "cdDesconto", "301"));
    }

    @Test
    public void quantidadeAlemDoEstoqueEhRecusada() {
        String chave = novoPedido("300");
        // 301 is one unit over the 300 that Feijão holds.
        Map<?, ?> reply = comando(chave, "2", "type", "setQtItem", "arg", "301");
        assertEquals(Collections.singletonList(Map.of("message",
                "A quantidade vendida do produto Feijão 1kg - FJN1 não deve ultrapassar a quantidade em estoque.")), reply.get("explodes"));
    }

    @Test
    public void precoAbaixoDoMinimoEhRecusado() {
        String chave = novoPedido("300");
        // The quantity is set first so the price change acts on a sold item. A price of 15, under
        // the minimum of 20, gives two explodes in this order.
        comando(chave, "1", "type", "setQtItem", "arg", "2");
        Map<?, ?> reply = comando(chave, "1", "type", "setVrItem", "arg", "15", "casasDecimais", "2");
        assertEquals(Arrays.asList(Map.of("message", "Item Arroz 5kg ficou fora da faixa de preço."),
                Map.of("message", "Item Arroz 5kg vendido abaixo do valor limite mínimo.")), reply.get("explodes"));
    }

    @Test
    public void itemMudaComRentabilidadeLigada() throws IOException {
        File base = new File(dataDir, TENANT + "/00-base.json");
        // The replacements must match the JSON's exact spacing; otherwise the text stays as it was
        // and the settings remain off. entrar below syncs again so the edits apply.
        FileUtils.writeStringToFile(base, FileUtils.readFileToString(base, StandardCharsets.UTF_8)
                .replace("\"ID_RENTABILIDADE\", \"ds_valor\": \"N\"", "\"ID_RENTABILIDADE\", \"ds_valor\": \"S\"")
                .replace("\"ID_JULGA_RENTABILIDADE\", \"ds_valor\": \"F\"", "\"ID_JULGA_RENTABILIDADE\", \"ds_valor\": \"P\""), StandardCharsets.UTF_8);
        // e um produto do pedido sem família
        File item = new File(dataDir, TENANT + "/30-item.json");
        FileUtils.writeStringToFile(item, FileUtils.readFileToString(item, StandardCharsets.UTF_8)
                .replace("\"cd_referencia\": \"SAB1\", \"cd_familia\": 300,", "\"cd_referencia\": \"SAB1\","), StandardCharsets.UTF_8);
        entrar();
        String chave = novoPedido("300");
        assertValor("3", comando(chave, "1", "type", "setQtItem", "arg", "3").get("qtItem"));
    }

    @Test
    public void cotaDoSegundoProdutoDoPedidoEhVerificada() throws IOException {
        // A quota of 5 units of product 101 for client 300 over a wide date range. Item 1 (Arroz,
        // product 100) is not limited, while 10 units of item 2 exceed the quota; only the message
        // start is checked.
        sincronizaTambem("99-cota.json", "{\"configuracao\":[{\"ds_chave\":\"ID_UTILIZA_COTA_PRODUTO\",\"ds_valor\":\"S\"}],"
                + "\"cota_produto\":[{\"cd_produto\":101,\"cd_cliente\":300,\"dt_ini\":\"2000-01-01\",\"dt_fim\":\"2999-12-31\",\"qt_cota\":5}]}");
        String chave = novoPedido("300");
        assertEquals(Collections.emptyList(), comando(chave, "1", "type", "setQtItem", "arg", "2").get("explodes"));
        List<Object> mensagens = mensagens(comando(chave, "2", "type", "setQtItem", "arg", "10"));
        assertEquals(1, mensagens.size());
        String message = (String) mensagens.get(0);
        assertTrue(message, message.startsWith("Você não pode exceder sua cota do produto 101;"));
    }

    @Test
    public void itemMudaComClassificacaoFinanceiraSemFamilia() throws IOException {
        // The file is written and entrar is called instead of sincronizaTambem, with the same
        // effect, since entrar syncs and refreshes the user too.
        FileUtils.writeStringToFile(new File(dataDir, TENANT + "/35-classificacao.json"), "{\"desconto_cliente_classificacao_financeira\": ["
                + "{\"cd_desconto_cliente_classificacao_financeira\": 300, \"cd_cliente\": 300, \"pr_max_desc\": 5, \"fixo\": 0, \"ativo\": 1}]}", StandardCharsets.UTF_8);
        entrar();
        String chave = novoPedido("300");
        assertValor("3", comando(chave, "1", "type", "setQtItem", "arg", "3").get("qtItem"));
    }

    @Test
    public void icmsDeClienteNaoContribuinteIncluiIpiNaBase() throws IOException {
        // cliente 300 no grupo tributário NC, não contribuinte; Arroz com IPI 10% e ICMS 18% no tipo "300"
        sincronizaTambem("99-tributacao.json", "{\"configuracao\": ["
                + "{\"ds_chave\": \"ID_CALCULA_ICMS\", \"ds_valor\": \"S\"}, {\"ds_chave\": \"ID_CALCULA_IPI\", \"ds_valor\": \"S\"}],"
                + "\"tipo_movimento_pedido\": [{\"cd_tipo\": \"300\", \"id_tipo_pedido\": \"VD\", \"ds_tipo\": \"Venda balcão\", \"id_movimento\": \"F\","
                + " \"id_atualiza_estoque\": \"S\", \"id_exige_estoque\": \"S\", \"id_calcula_impostos\": \"S\", \"id_aplica_ipi\": \"1\"}],"
                + "\"grupo_tributacao_cliente\": [{\"cd_grupo\": \"NC\", \"id_contribuinte\": \"N\"}],"
                + "\"tributacao_cliente\": [{\"cd_grupo\": \"NC\", \"cd_cliente\": 300}],"
                + "\"tributacao_produto\": [{\"cd_grupo\": \"ARZ\", \"cd_produto\": 100}],"
                + "\"tributacao\": [{\"cd_org_venda\": \"100\", \"cd_tipo_pedido\": \"300\", \"uf\": \"**\", \"cd_grupo_cliente\": \"NC\", \"cd_grupo_produto\": \"ARZ\","
                + " \"pr_red_base_ipi\": 100, \"pr_aliq_ipi\": 10, \"pr_red_base_icms\": 100, \"pr_aliq_icms\": 18, \"icms_simplificado\": \"N\"}]}");
        String chave = novoPedido("300");
        comando(chave, "1", "type", "setQtItem", "arg", "2");
        Map<?, ?> info = (Map<?, ?>) ok("gs-item-pedido", "getInfoItem", "chavePedido", chave, "nrItemPedido", "1", "navs", Arrays.asList("vrIPITotal", "vrICMSTotal"));
        // 2 × 24 = 48 with the full IPI base of 100%, so 10% gives 4.8.
        assertValor("4.8", info.get("vrIPITotal"));
        // não contribuinte: ICMS sobre 48 + IPI 4,8
        assertValor("9.504", info.get("vrICMSTotal"));
    }
}
