/*
 * Exercises gs-campanha on new orders of client 100 after logging in. Each test first runs the
 * order's campaign search, then pages or filters with the returned keys, steps a campaign's
 * quantity, or changes payment and saves through gs-pedido. The helpers unwrap the nested reply
 * maps down to each campaign's own map, and codigos lists the codes in reply order. Cart totals
 * and save messages show how campaign quantities and payment rules reach the order.
 */
package br.com.solbeno.numobile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * gs-campanha jobs on a new order of client 100 (example/tenant-data/demo/20-pedido.json) with the
 * campaigns of example/tenant-data/demo/60-campanha.json: 600 (closed, products 100 x2 and 101 x3,
 * Boleto/À vista, minimum order 50) and 601 (open, client group 200) are offered; 602 (another
 * client) and 603 (expired) are not.
 */
public class CampanhaChannelTest extends ChannelTest {

    @Before
    public void login() {
        // Runs before each test so the channel calls are made as a logged-in user.
        entrar();
    }

    private Map<?, ?> filtroPedido(String chave, String search, String tpCampanha) {
        // Always asks for the first page (offset 0). A null search means no text filter, and
        // tpCampanha selects the campaign type, with "0" meaning all.
        return (Map<?, ?>) ok("gs-campanha", "buscarFiltroCampanhasPedido", "chavePedido", chave, "offset", 0,
                "search", search, "tpCampanha", tpCampanha);
    }

    private Map<?, ?> passo(String chave, int codigoCampanha, String arg) {
        // A step command adds arg, given as text, to the campaign's current quantity. The helper
        // returns the updated campanhaCompleto, which holds qtdCampanha and the validity flags.
        Map<String, Object> command = new HashMap<>();
        command.put("type", "step");
        command.put("arg", arg);
        return (Map<?, ?>) ((Map<?, ?>) ok("gs-campanha", "handleQtdCampanha", "chavePedido", chave,
                "codigoCampanha", codigoCampanha, "command", command)).get("campanhaCompleto");
    }

    private static Map<?, ?> campanha(Object campanhaCompleto) {
        // Each list entry wraps the campaign twice: entry.campanhaCompleto.campanha.
        return (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) campanhaCompleto).get("campanhaCompleto")).get("campanha");
    }

    private static List<Object> codigos(Map<?, ?> reply) {
        return Arrays.asList(((List<?>) reply.get("campanhas")).stream().map(c -> campanha(c).get("cdCampanha")).toArray());
    }

    @Test
    public void campanhasAbertasAoPedidoComAplicacaoEImagem() {
        String chave = novoPedido("100");
        Map<?, ?> reply = filtroPedido(chave, null, "0");
        assertEquals(Arrays.asList("600", "601"), codigos(reply));
        // The first entry is campaign 600; its application fixes means 100 and condition 100.
        Map<?, ?> completo = (Map<?, ?>) ((Map<?, ?>) ((List<?>) reply.get("campanhas")).get(0)).get("campanhaCompleto");
        Map<?, ?> combo = (Map<?, ?>) completo.get("campanha");
        assertEquals("Combo Arroz e Feijão", combo.get("descricao"));
        assertEquals("2", combo.get("tipo"));
        Map<?, ?> aplicacao = (Map<?, ?>) combo.get("aplicacaoCampanha");
        assertEquals("100", ((Map<?, ?>) aplicacao.get("meioPagamento")).get("key"));
        assertEquals("100", ((Map<?, ?>) aplicacao.get("condicaoPagamento")).get("cdCondPgto"));
        assertEquals("https://img.example/combo-600.png", ((Map<?, ?>) combo.get("imagem")).get("url"));
        // o pedido novo está vazio (mínimo 50) e em 30 dias (a campanha pede Boleto à vista)
        assertEquals("false", completo.get("valorMinimoPedidoValido"));
        assertEquals("false", completo.get("condPgtoEMeioPedidoValidos"));

        // The text search keeps only 601. Type "2", the combo's tipo, keeps only 600.
        assertEquals(Arrays.asList("601"), codigos(filtroPedido(chave, "semana", "0")));
        assertEquals(Arrays.asList("600"), codigos(filtroPedido(chave, null, "2")));
    }

    @Test
    public void campanhasDoPedidoComChavesDePaginacaoEFiltro() {
        String chave = novoPedido("100");
        // The search runs before the paging calls here, as in the other tests, and the first
        // getCampanhas passes empty keys.
        filtroPedido(chave, null, "0");
        Map<?, ?> pagina = (Map<?, ?>) ok("gs-campanha", "getCampanhas", "chavePedido", chave, "chaveCampanhas", "",
                "chaveCampanhasOffset", "");
        assertEquals(Arrays.asList("600", "601"), codigos(pagina));
        // The reply hands back a list key and an offset key; passing them to the next call returns
        // the same two campaigns.
        Object chaveCampanhas = pagina.get("chaveCampanhasPedido");
        Object chaveOffset = pagina.get("chaveCampanhasOffset");
        assertTrue(chaveCampanhas instanceof String);
        assertEquals(Arrays.asList("600", "601"), codigos((Map<?, ?>) ok("gs-campanha", "getCampanhas", "chavePedido", chave,
                "chaveCampanhas", chaveCampanhas, "chaveCampanhasOffset", chaveOffset)));

        // Filtering against those keys returns matches even with offset 5, past both campaigns:
        // type "1" gives 601, and the text "combo" gives 600.
        assertEquals(Arrays.asList("601"), codigos((Map<?, ?>) ok("gs-campanha", "buscarFiltroCampanha", "chavePedido", chave,
                "chaveCampanhas", chaveCampanhas, "chaveCampanhasOffset", chaveOffset, "offset", 5, "search", null, "tpCampanha", "1")));
        assertEquals(Arrays.asList("600"), codigos((Map<?, ?>) ok("gs-campanha", "buscarFiltroCampanha", "chavePedido", chave,
                "chaveCampanhas", chaveCampanhas, "chaveCampanhasOffset", chaveOffset, "offset", 5, "search", "combo", "tpCampanha", "0")));
    }

    @Test
    public void quantidadeDaCampanhaVaiAosItensDoPedido() {
        String chave = novoPedido("100");
        filtroPedido(chave, null, "0");
        // Steps accumulate, so the first "1" gives 1 and the second gives 2.
        assertValor("1", passo(chave, 600, "1").get("qtdCampanha"));
        Map<?, ?> completo = passo(chave, 600, "1");
        assertValor("2", completo.get("qtdCampanha"));
        // 2 x 2 arroz a 25,00 e 2 x 3 feijão a 8,50
        Map<?, ?> carrinho = (Map<?, ?>) ok("gs-pedido", "getInfoCarrinhoPedido", "chavePedido", chave);
        // qtdTotal is 2 as an integer, one per product line. The value is 2 x (2 x 25,00 + 3 x
        // 8,50) = 2 x 75,50 = 151,00.
        assertEquals(2, carrinho.get("qtdTotal"));
        assertValor("151", carrinho.get("valorTotal"));
        // 151 clears the minimum of 50, but the order is still on the 30-day condition, so payment
        // stays invalid.
        assertEquals("true", completo.get("valorMinimoPedidoValido"));
        assertEquals("false", completo.get("condPgtoEMeioPedidoValidos"));
    }

    @Test
    public void quantidadeRecusadaPelaCampanhaNaoMudaOsItens() {
        String chave = novoPedido("100");
        filtroPedido(chave, null, "0");
        passo(chave, 600, "2");
        // a campanha tomada 2 vezes (4 arroz, 6 feijão) - 3 ficaria negativa: o passo é recusado
        // e os itens ficam como estavam
        assertValor("2", passo(chave, 600, "-3").get("qtdCampanha"));
        assertValor("151", ((Map<?, ?>) ok("gs-pedido", "getInfoCarrinhoPedido", "chavePedido", chave)).get("valorTotal"));
    }

    @Test
    public void meioDePagamentoDiferenteDoDaCampanhaRecusaOPedido() {
        String chave = novoPedido("100");
        filtroPedido(chave, null, "0");
        // Dinheiro à vista: a condição é a da campanha 600 (Boleto à vista), o meio não
        ok("gs-pedido", "alteracaoMeioPgto", "chavePedido", chave, "cdMeioPgto", "101", "tipo", "P");
        ok("gs-pedido", "alteracaoCondPgto", "chavePedido", chave, "cdCondPgto", 100, "tipo", "P", "fixarValor", false);
        passo(chave, 600, "1");
        // efetivar 1 asks for a real save. The campaign's payment message comes back, and the
        // missing cdPedidoPalm shows that no order number was assigned.
        Map<?, ?> salvo = (Map<?, ?>) ok("gs-pedido", "handleSalvarPedidoPrometheus", "chavePedido", chave, "efetivar", 1);
        assertEquals(Arrays.asList("Meio e condição de pagamento da campanha Combo Arroz e Feijão não são iguais aos do pedido"),
                mensagens(salvo));
        assertFalse(salvo.containsKey("cdPedidoPalm"));
    }
}
