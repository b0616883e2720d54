/*
 * Drives new orders of clients 500 and 501 through item steps, verbas, date changes and
 * handleSalvarPedidoPrometheus. Each test then checks both the channel replies and the rows
 * written to the tenant database. A save answers explodes for failures, doubts for questions to
 * confirm, and cdPedidoPalm only when the order was written. efetivar 1 writes an effected order
 * (id_efetivado S), and 0 a plain one (N). Several tests first sync an extra JSON file with
 * sincronizaTambem, switching a configuracao key or adding rows, before the order is opened.
 */
package br.com.solbeno.numobile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Budgets, profitability, validation and saving of new orders of the clients of
 * example/tenant-data/demo/50-salvar.json: 500 (tipo "500", a VENDA that moves stock, minimum
 * order 100,00, verbas 500 and 501) and 501 (blocked by its situation). Items 1 and 2 are Arroz
 * 25,00 and Feijão 8,50.
 */
public class SalvarPedidoChannelTest extends ChannelTest {

    /**
     * One verba map is shared by the add and remove calls, so the removal names exactly the verba
     * that was added. Tests only read it.
     */
    private static final Map<String, Object> VERBA_FEIRA = verba(true, "500", "5", "E");

    @Before
    public void login() {
        entrar();
    }

    /**
     * Builds the verba map the channel takes. Every verba built here gets the description Verba
     * Feira and a maximum discount of 10. Code, percentage and application go as text, while
     * isFinanceira is a boolean.
     */
    private static Map<String, Object> verba(boolean financeira, String codigo, String porcentagem, String idAplicacao) {
        Map<String, Object> verba = new HashMap<>();
        verba.put("isFinanceira", financeira);
        verba.put("codigo", codigo);
        verba.put("descricao", "Verba Feira");
        verba.put("porcentagem", porcentagem);
        verba.put("idAplicacao", idAplicacao);
        verba.put("prMaxDesconto", "10");
        return verba;
    }

    /**
     * Steps the item's quantity up by qt through the item cycle.
     */
    private void quantidade(String chave, int nrItem, int qt) {
        // The command is a step whose argument is sent as text, and nrItemPedido is also sent as a
        // string.
        Map<String, Object> command = new HashMap<>();
        command.put("type", "step");
        command.put("arg", "" + qt);
        Map<?, ?> reply = (Map<?, ?>) call("gs-item-pedido", "handleItemPrometheus", "chavePedido", chave,
                "nrItemPedido", "" + nrItem, "command", command, "navs", Collections.emptyList());
        // A step that raises any explode fails the test here, so callers can rely on the quantity
        // having been taken.
        assertEquals(Collections.emptyList(), reply.get("explodes"));
    }

    /**
     * Order of client 500 with 2 Arroz and 10 Feijão: 135,00.
     */
    private String pedidoDe135() {
        // 2 x 25,00 + 10 x 8,50 = 50,00 + 85,00 = 135,00, which is above the 100,00 minimum of
        // client 500.
        String chave = novoPedido("500");
        quantidade(chave, 1, 2);
        quantidade(chave, 2, 10);
        return chave;
    }

    private Map<?, ?> salvar(String chave, int efetivar) {
        // Answers the whole save reply map. efetivar is passed as the integer 0 or 1.
        return (Map<?, ?>) ok("gs-pedido", "handleSalvarPedidoPrometheus", "chavePedido", chave, "efetivar", efetivar);
    }

    private List<?> verbas(String chave) {
        // Lists the verbas on the open order as maps with codigo, descricao, isFinanceira and
        // valor. The boolean also comes back as text, "true".
        return (List<?>) ok("gs-pedido", "buscarVerbasNoPedido", "chavePedido", chave);
    }

    /**
     * Answers the rows of the query on the tenant database, each as a list of its columns.
     */
    private List<List<Object>> linhas(String sql) throws SQLException {
        List<List<Object>> linhas = new ArrayList<>();
        // Each call opens its own connection. The try-with-resources closes the connection,
        // statement and result set even when the query throws.
        try (Connection conn = Globais.tm.getConnection(Globais.G.getDshf());
             PreparedStatement st = conn.prepareStatement(sql);
             ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                List<Object> linha = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Every column is read with getString, so numbers come back as text such as
                    // "135". A query with no match gives an empty list.
                    linha.add(rs.getString(i));
                }
                linhas.add(linha);
            }
        }
        return linhas;
    }

    private static List<Object> linha(Object... colunas) {
        // Builds an expected row to compare against an element of linhas.
        return Arrays.asList(colunas);
    }

    @Test
    public void verbasAplicadasAoPedidoEItensERetiradas() {
        String chave = pedidoDe135();
        ok("gs-pedido", "adicionarVerbasPedidoEItens", "chavePedido", chave, "verba", VERBA_FEIRA);
        Map<?, ?> feira = (Map<?, ?>) verbas(chave).get(0);
        assertEquals("500", feira.get("codigo"));
        assertEquals("Verba Feira", feira.get("descricao"));
        assertEquals("true", feira.get("isFinanceira"));
        // 5% de 2 x 25,00 + 10 x 8,50
        assertValor("6.75", feira.get("valor"));

        // The contratual verba takes 3% of the same 135,00, which is 4,05. It is listed under the
        // server's own description VERBA_CONTRATUAL, not the Verba Feira text the helper sends.
        ok("gs-pedido", "adicionarVerbaContratualPedido", "chavePedido", chave, "verbas", Collections.singletonList(verba(false, "501", "3", "L")));
        assertEquals(2, verbas(chave).size());
        // Removing the feira verba leaves only the contratual one, now at index 0.
        ok("gs-pedido", "removerVerbasPedidoEItens", "chavePedido", chave, "verba", VERBA_FEIRA);
        Map<?, ?> contratual = (Map<?, ?>) verbas(chave).get(0);
        assertEquals(1, verbas(chave).size());
        assertEquals("VERBA_CONTRATUAL", contratual.get("descricao"));
        assertValor("4.05", contratual.get("valor"));

        // a verba financeira volta de item_pedido_desconto_financeiro com o pedido salvo
        ok("gs-pedido", "adicionarVerbasPedidoEItens", "chavePedido", chave, "verba", VERBA_FEIRA);
        // efetivar 0 saves without effecting the order. Reloading by the returned number opens a
        // new chave, and its verbas are read back from the saved rows.
        Object cdPedidoPalm = salvar(chave, 0).get("cdPedidoPalm");
        Map<?, ?> carregado = (Map<?, ?>) ok("gs-pedido", "carregarDadosPedido", "cdPedidoPalm", "" + cdPedidoPalm);
        Map<?, ?> salva = (Map<?, ?>) verbas((String) carregado.get("chavePedido")).get(0);
        assertEquals("Verba Feira", salva.get("descricao"));
        assertValor("6.75", salva.get("valor"));
    }

    @Test
    public void pedidoEditadoComVerbaContratualRegravaAVerbaFinanceira() throws Exception {
        // com verba por família a edição liga aos itens também a verba contratual
        sincronizaTambem("99-verba.json", "{\"configuracao\":[{\"ds_chave\":\"ID_UTILIZA_VERBA\",\"ds_valor\":\"S\"},"
                + "{\"ds_chave\":\"ID_UTILIZA_VERBA_FAMILIA\",\"ds_valor\":\"S\"}]}");
        String chave = pedidoDe135();
        ok("gs-pedido", "adicionarVerbasPedidoEItens", "chavePedido", chave, "verba", VERBA_FEIRA);
        ok("gs-pedido", "adicionarVerbaContratualPedido", "chavePedido", chave, "verbas", Collections.singletonList(verba(false, "501", "3", "L")));
        Object cdPedidoPalm = salvar(chave, 0).get("cdPedidoPalm");
        Map<?, ?> carregado = (Map<?, ?>) ok("gs-pedido", "carregarDadosPedido", "cdPedidoPalm", "" + cdPedidoPalm);
        // Saving the reloaded order again keeps the same cdPedidoPalm, so the edit rewrites the
        // existing order instead of creating another.
        assertEquals(cdPedidoPalm, salvar((String) carregado.get("chavePedido"), 0).get("cdPedidoPalm"));

        // a Verba Feira dos itens volta gravada com a sua verba 500, não com a contratual 501
        assertEquals(Arrays.asList(linha("1", "500"), linha("2", "500")),
                linhas("SELECT nr_item_pedido, cd_verba FROM item_pedido_desconto_financeiro"
                        + " WHERE cd_pedido_palm = " + cdPedidoPalm + " AND ds_desconto = 'Verba Feira' ORDER BY nr_item_pedido"));
    }

    @Test
    public void salvaPedidoEfetivadoELeDeVolta() throws Exception {
        String chave = pedidoDe135();
        // Profitability is judged on the open order before it is saved.
        assertEquals("BOM", ((Map<?, ?>) ok("gs-pedido", "julgamentoRentabilidade", "chavePedido", chave)).get("julgamentoRentabilidade"));

        // Saving with efetivar 1 succeeds with no explodes and no doubts, and the new order gets
        // code -1.
        Map<?, ?> salvo = salvar(chave, 1);
        assertEquals(Collections.emptyList(), salvo.get("explodes"));
        assertEquals(Collections.emptyList(), salvo.get("doubts"));
        // pedidos novos tomam códigos negativos
        assertEquals("-1", salvo.get("cdPedidoPalm"));
        // The row is effected and authorised, has dt_efetivacao set, and carries the full 135 as
        // vr_pedido.
        assertEquals(Collections.singletonList(linha("500", "135", "S", "S")),
                linhas("SELECT cd_cliente, vr_pedido, id_efetivado, id_autorizado FROM pedido WHERE cd_pedido_palm = -1 AND dt_efetivacao IS NOT NULL"));
        assertEquals(Arrays.asList(linha("1", "100", "2"), linha("2", "101", "10")),
                linhas("SELECT nr_item_pedido, cd_produto, qt_item FROM item_pedido WHERE cd_pedido_palm = -1 ORDER BY nr_item_pedido"));
        // o tipo "500" movimenta o estoque 100 da organização
        assertEquals(Arrays.asList(linha("100", "100", "2"), linha("100", "101", "10")),
                linhas("SELECT cd_estoque, cd_produto, qt_movimentado FROM movimento_estoque WHERE cd_pedido_palm = -1 ORDER BY nr_item_pedido"));

        // Loading -1 back shows the same two lines and the 135 total, in both the cart and the
        // summary.
        Map<?, ?> carregado = (Map<?, ?>) ok("gs-pedido", "carregarDadosPedido", "cdPedidoPalm", "-1");
        Map<?, ?> carrinho = (Map<?, ?>) ok("gs-pedido", "getInfoCarrinhoPedido", "chavePedido", carregado.get("chavePedido"));
        assertEquals(2, carrinho.get("qtdTotal"));
        assertValor("135", carrinho.get("valorTotal"));
        // Empty navs lists are passed for the nota sections, since a freshly saved order has no
        // notes to read.
        Map<?, ?> resumo = (Map<?, ?>) ok("gs-pedido", "buscarPedidoResumo", "cdPedidoPalm", "-1", "origem", "PEDIDO",
                "navsPedidoResumo", Arrays.asList("pedidoDTO.vrPedido", "pedidoDTO.clienteDTO.nome"),
                "navsItensResumo", Arrays.asList("itemPedidoDTO.produto.cdProduto", "itemPedidoDTO.qtItem"),
                "navsNotaFiscalResumo", Collections.emptyList(), "navsItensNotaFiscalResumo", Collections.emptyList());
        Map<?, ?> pedidoResumo = (Map<?, ?>) resumo.get("pedidoResumo");
        assertEquals("Mercearia da Maria", pedidoResumo.get("pedidoDTO.clienteDTO.nome"));
        assertValor("135", pedidoResumo.get("pedidoDTO.vrPedido"));
        assertEquals(2, ((List<?>) resumo.get("itensPedidoResumo")).size());
    }

    @Test
    public void sendDataPostaOPedidoSalvo() throws Exception {
        assertEquals("-1", salvar(pedidoDe135(), 0).get("cdPedidoPalm"));

        // sendData answers true. The posted body is then found under dataDir at
        // TENANT/received/1.json and read back as UTF-8 text.
        assertEquals(true, call("gs-tenant", "sendData", "token", "token"));
        String posted = new String(Files.readAllBytes(new File(dataDir, TENANT + "/received/1.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(posted, posted.startsWith("{\"pedido\":[{") && posted.contains("\"cd_pedido_palm\":\"-1\",\"cd_cliente\":\"500\""));
        // The order saved with efetivar 0 goes out as id_efetivado N. qt_item is posted as decimal
        // text, "10.0" for 10 units.
        assertTrue(posted, posted.contains("\"id_efetivado\":\"N\""));
        assertTrue(posted, posted.contains("\"item_pedido\":[{") && posted.contains("\"cd_referencia\":\"FJN1\",\"qt_item\":\"10.0\""));
    }

    @Test
    public void clienteSoComDiasDeEntregaDeOutraFamilia() throws Exception {
        // o cliente 500 só tem dias de entrega da família 300, que nenhum item do pedido tem
        sincronizaTambem("99-entrega.json",
                "{\"cliente_data_entrega\":[{\"cd_cliente\":500,\"cd_familia\":300,\"dias_semana\":\"2\",\"ordem\":1}]}");
        String chave = pedidoDe135();
        // No delivery day is valid when the only family with days has no item in the order. Even
        // so, the save below goes through.
        assertEquals("", ((Map<?, ?>) ok("gs-pedido", "buscarClienteDataEntregaDiasValidos", "chavePedido", chave)).get("diasValidos"));
        // tipoData E sets the delivery date of the open order.
        ok("gs-pedido", "alteraDataPedido", "chavePedido", chave, "dataPedido", "2030-01-10", "tipoData", "E", "navs", Collections.emptyList());
        assertEquals("-1", salvar(chave, 1).get("cdPedidoPalm"));
    }

    @Test
    public void entregaNumFeriadoRecusaOPedido() throws Exception {
        // ID_LIMITACAO_DATA_ENTREGA "F" recusa entrega em feriado; 10/01/2030 é feriado no RS
        sincronizaTambem("99-feriado.json",
                "{\"configuracao\":[{\"ds_chave\":\"ID_LIMITACAO_DATA_ENTREGA\",\"ds_valor\":\"F\"}],"
                        + "\"feriado\":[{\"dt_feriado\":\"2030-01-10\",\"ds_feriado\":\"Feriado estadual\",\"id_repete\":\"N\",\"cd_uf\":\"RS\"}]}");
        String chave = pedidoDe135();
        ok("gs-pedido", "alteraDataPedido", "chavePedido", chave, "dataPedido", "2030-01-10", "tipoData", "E", "navs", Collections.emptyList());
        // The refused save answers the holiday message, which the test reads through mensagens.
        Map<?, ?> recusado = salvar(chave, 1);
        assertEquals(Collections.singletonList("A data de entrega é inválida!\nOs seguintes dias são inválidos:\n\tFERIADOS\n"),
                mensagens(recusado));
        // A refused save has no cdPedidoPalm. The later successful save still gets -1, so the
        // refusal took no number.
        assertFalse(recusado.containsKey("cdPedidoPalm"));

        ok("gs-pedido", "alteraDataPedido", "chavePedido", chave, "dataPedido", "2030-01-11", "tipoData", "E", "navs", Collections.emptyList());
        assertEquals("-1", salvar(chave, 1).get("cdPedidoPalm"));
    }

    @Test
    public void salvarRecusadoPelasValidacoesNaoGravaNada() throws Exception {
        String chave = novoPedido("500");
        // With no quantity on any item, the save fails on the required item, and the message is
        // read from the first explode.
        Map<?, ?> semItens = salvar(chave, 1);
        assertEquals("Item Pedido é obrigatório.", ((Map<?, ?>) ((List<?>) semItens.get("explodes")).get(0)).get("message"));

        quantidade(chave, 1, 2);
        // 2 x 25,00 = 50,00, which is below the 100,00 minimum.
        Map<?, ?> abaixoDoMinimo = salvar(chave, 1);
        assertEquals(Collections.singletonList("O valor do pedido não pode ser menor do que o valor mínimo: 100.00"),
                mensagens(abaixoDoMinimo));
        assertFalse(abaixoDoMinimo.containsKey("cdPedidoPalm"));
        // Neither the order nor any item was written.
        assertEquals(Collections.emptyList(), linhas("SELECT cd_pedido_palm FROM pedido WHERE cd_cliente = 500"));
        assertEquals(Collections.emptyList(), linhas("SELECT cd_pedido_palm FROM item_pedido WHERE cd_pedido_palm < 0"));

        // o pedido recusado continua aberto na mesma chave
        quantidade(chave, 1, 2);
        // A second step of 2 makes 4 x 25,00 = 100,00. That equals the minimum and is accepted.
        assertEquals("-1", salvar(chave, 1).get("cdPedidoPalm"));
    }

    @Test
    public void duvidaRespondidaGravaOPedidoPendente() throws Exception {
        // pedido de cliente bloqueado fica pendente
        sincronizaTambem("99-bloqueio.json",
                "{\"configuracao\":[{\"ds_chave\":\"ID_PEDIDO_CLIENTE_BLOCK_PENDENTE\",\"ds_valor\":\"S\"}]}");
        String chave = novoPedido("501");
        quantidade(chave, 1, 2);

        // The first save stops at a doubt instead of writing the order.
        Map<?, ?> duvida = salvar(chave, 1);
        assertEquals(Collections.singletonList("Pedido ficará pendente, pois o cliente está bloqueado."), duvida.get("doubts"));
        // Nothing is written while the doubt is unanswered.
        assertEquals(Collections.emptyList(), linhas("SELECT cd_pedido_palm FROM pedido WHERE cd_cliente = 501"));

        // jahValidouPedidoPrometheus confirms on the same chave and writes the order as effected
        // but not authorised.
        assertEquals(Collections.emptyMap(), ok("gs-pedido", "jahValidouPedidoPrometheus", "chavePedido", chave));
        assertEquals(Collections.singletonList(linha("-1", "N", "S")),
                linhas("SELECT cd_pedido_palm, id_autorizado, id_efetivado FROM pedido WHERE cd_cliente = 501"));
        // TipoPedidoPendente.CLIENTE_BLOQUEADO
        assertEquals(Collections.singletonList(linha("2", "P")),
                linhas("SELECT cd_tipo_bloc, id_status FROM tipo_bloc_pedido_rel WHERE cd_pedido_palm = -1"));
        // The single item line of 2 Arroz is written together with the order.
        assertEquals(1, linhas("SELECT 1 FROM item_pedido WHERE cd_pedido_palm = -1").size());
    }

    @Test
    public void pedidoJustificadoAbaixoDaQuantidadeMinimaFicaPendente() throws Exception {
        // mínimo de 20 unidades, com pedido abaixo do mínimo pendente; os 135,00 passam do valor mínimo
        sincronizaTambem("99-quantidade-minima.json",
                "{\"configuracao\":[{\"ds_chave\":\"VR_PEDIDO_MENOR_MIN_OBS\",\"ds_valor\":\"S\"}],"
                        + "\"valor_minimo\":[{\"cd_val_minimo\":500,\"cd_cliente\":500,\"vr_minimo\":100,\"qnt_minima\":20}]}");
        // 2 + 10 = 12 units falls below the quantity minimum of 20, while 135,00 clears vr_minimo
        // 100. With a justificativa added first through adicionarTramitacao, the save succeeds and
        // the order is recorded as pending.
        String chave = pedidoDe135();
        ok("gs-pedido", "adicionarTramitacao", "chavePedido", chave, "justificativa", "cliente pequeno");
        assertEquals("-1", salvar(chave, 1).get("cdPedidoPalm"));
        // TipoPedidoPendente.ABAIXO_MINIMO
        assertEquals(Collections.singletonList(linha("7", "P")),
                linhas("SELECT cd_tipo_bloc, id_status FROM tipo_bloc_pedido_rel WHERE cd_pedido_palm = -1"));
    }
}
