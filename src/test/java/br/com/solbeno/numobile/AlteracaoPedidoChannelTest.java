/*
 * Drives the gs-pedido channel through the ChannelTest helpers. Each test logs in, takes an order
 * key either from a new order of a client or by loading saved order 400, and sends header changes
 * with that key. It then reads the result back through getInfoPedido navs, getInfoCarrinhoPedido
 * or the change reply's informs and doubts lists. The order's state lives behind the channel under
 * that key, so within a test each assert depends on the calls made before it.
 */
package br.com.solbeno.numobile;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * gs-pedido jobs that change an order's header, on client 400 of
 * example/tenant-data/demo/40-alteracao.json: a new order of that client, or its saved order 400
 * (2 x 25,00 + 10 x 8,50 on condition 200, no discount) loaded for edition.
 */
public class AlteracaoPedidoChannelTest extends ChannelTest {

    @Before
    public void login() {
        // Runs before each test so that every channel call below is made as a logged-in user.
        entrar();
    }

    /**
     * Calls method on gs-pedido for the order chave; an error reply fails the test.
     */
    private Object pedido(String chave, String method, Object... nameValues) {
        // copyOf pads the array to its full length with nulls, and arraycopy then fills from index
        // 2. For example, "navs", list becomes "chavePedido", chave, "navs", list.
        Object[] args = Arrays.copyOf(new Object[] {"chavePedido", chave}, nameValues.length + 2);
        System.arraycopy(nameValues, 0, args, 2, nameValues.length);
        return ok("gs-pedido", method, args);
    }

    private Map<?, ?> mapa(String chave, String method, Object... nameValues) {
        return (Map<?, ?>) pedido(chave, method, nameValues);
    }

    private String pedidoSalvo() {
        // Loads the saved order by its cdPedidoPalm "400" and keeps only the chavePedido from the
        // reply. It uses call rather than ok.
        return (String) ((Map<?, ?>) call("gs-pedido", "carregarDadosPedido", "cdPedidoPalm", "400")).get("chavePedido");
    }

    private Map<?, ?> info(String chave, String... navs) {
        // The navs are dotted paths into the order, and the reply is keyed by the same path
        // strings. A path with no value is left out of the map, as the containsKey asserts rely
        // on.
        return mapa(chave, "getInfoPedido", "navs", Arrays.asList(navs));
    }

    private BigDecimal valorTotal(String chave) {
        // The total arrives as text. stripTrailingZeros is needed because BigDecimal.equals also
        // compares scale, so "132.30" must become 132.3 to equal new BigDecimal("132.3").
        return new BigDecimal((String) mapa(chave, "getInfoCarrinhoPedido").get("valorTotal")).stripTrailingZeros();
    }

    /**
     * The value of campo in each map of the reply lista.
     */
    private static List<Object> valores(Object lista, String campo) {
        // Keeps the reply's order, and an entry without the field yields null.
        return Arrays.asList(((List<?>) lista).stream().map(m -> ((Map<?, ?>) m).get(campo)).toArray());
    }

    private static List<Object> keys(Object keyLabels) {
        // Reduces key/label pairs to their keys.
        return valores(keyLabels, "key");
    }

    @Test
    public void pagamentoMudaMeioECondicaoEOValorDoPedido() throws IOException {
        // o grupo de meios 401 liga o cliente a outro vendedor, não ao vendedor 1 do pedido
        sincronizaTambem("99-outro-vendedor.json", "{\"meio_pagamento\":[{\"cd_meio_pgto\":\"401\",\"ds_meio_pgto\":\"Cartão\"}],"
                + "\"item_grupo_mpgto\":[{\"cd_grupo_mpgto\":401,\"cd_meio_pgto\":\"401\",\"cd_cond_pgto\":100}],"
                + "\"org_venda_cliente\":[{\"cd_cliente\":400,\"cd_org_venda\":\"100\",\"cd_vendedor\":2,\"cd_tab_preco\":100,\"cd_grupo_mpgto\":401}]}");
        // The saved order is on condition 200 with no discount, which the payment asserts start
        // from.
        String chave = pedidoSalvo();
        // Means 100 offers conditions 100 and 200, while means 101 offers only 100. Only condition
        // 100 applies a discount.
        assertEquals(Arrays.asList("100", "101"), keys(pedido(chave, "buscarMeiosPgtos")));
        assertEquals(Arrays.asList("100", "200"), valores(pedido(chave, "buscarCondsPgtos", "cdMeioPgto", "100"), "cdCondPgto"));
        assertEquals(Collections.singletonList("100"), valores(pedido(chave, "buscarCondsPgtos", "cdMeioPgto", "101"), "cdCondPgto"));
        assertEquals(true, mapa(chave, "usaDescontoCondPgto", "cdCondPgto", 100).get("usaDescontoCondPgto"));
        assertEquals(false, mapa(chave, "usaDescontoCondPgto", "cdCondPgto", 200).get("usaDescontoCondPgto"));

        // a condição 200 do pedido não é do meio 101
        assertEquals(Collections.singletonList("Condição de Pagamento não é mais alcançável pelo meio de pagamento selecionado"),
                mapa(chave, "alteracaoMeioPgto", "cdMeioPgto", "101", "tipo", "P").get("informs"));
        // Setting the secondary means (tipo S) returns an empty map, while the primary change
        // above still took effect despite its inform.
        assertEquals(Collections.emptyMap(), pedido(chave, "alteracaoMeioPgto", "cdMeioPgto", "100", "tipo", "S"));
        Map<?, ?> info = info(chave, "meioPagamento.cdMeioPgto", "meioPgtoSecundario.cdMeioPgto");
        assertEquals("101", info.get("meioPagamento.cdMeioPgto"));
        assertEquals("100", info.get("meioPgtoSecundario.cdMeioPgto"));

        // os 2% da condição 100 sobre 135,00
        assertEquals(Collections.emptyList(), mapa(chave, "alteracaoCondPgto", "cdCondPgto", 100, "tipo", "P", "fixarValor", false).get("informs"));
        // 2 x 25,00 + 10 x 8,50 = 135,00, and 2% off gives 132,30.
        assertEquals(new BigDecimal("132.3"), valorTotal(chave));
        // Puts back the default condition 200, and the total returns to 135.
        pedido(chave, "alteracaoCondPgto2Padrao", "tipo", "P", "fixarValor", false);
        assertEquals("200", info(chave, "condPgto.cdCondPgto").get("condPgto.cdCondPgto"));
        assertEquals(new BigDecimal("135"), valorTotal(chave));
        // fixando o valor, o desconto da condição não muda o total
        pedido(chave, "alteracaoCondPgto", "cdCondPgto", 100, "tipo", "P", "fixarValor", true);
        assertEquals("100", info(chave, "condPgto.cdCondPgto").get("condPgto.cdCondPgto"));
        // With fixarValor true the condition changes to 100, but the total stays at 135 instead of
        // dropping to 132,30.
        assertEquals(new BigDecimal("135"), valorTotal(chave));
    }

    @Test
    public void freteETransportadorasDoPedido() {
        // A new order of client 400 starts on freight type 100.
        String chave = novoPedido("400");
        assertEquals(Arrays.asList("100", "101"), keys(pedido(chave, "buscarTiposFretePedido")));
        assertEquals("100", mapa(chave, "buscarTipoFretePedido").get("idTipoFrete"));
        // Tipo P lists the primary carriers and tipo A the auxiliary ones.
        assertEquals(Arrays.asList("400", "401"), keys(pedido(chave, "buscarTransportadorasPorPedido", "tipoTransportadora", "P")));
        assertEquals(Collections.singletonList("402"), keys(pedido(chave, "buscarTransportadorasPorPedido", "tipoTransportadora", "A")));
        // a transportadora prioritária do cliente (a primeira pelo nome) e a auxiliar vêm no pedido novo
        assertEquals("400", info(chave, "transportadora.codigo").get("transportadora.codigo"));
        assertEquals("402", info(chave, "transportadoraAuxiliar.codigo").get("transportadoraAuxiliar.codigo"));

        pedido(chave, "alteracaoTransportadora", "codTransp", 401, "typeTransportadora", "P");
        assertEquals("401", info(chave, "transportadora.codigo").get("transportadora.codigo"));
        // nenhuma transportadora está vinculada ao FOB
        assertEquals(Collections.singletonList("Transportadora não vinculada ao tipo de frete selecionado"),
                mapa(chave, "alteracaoTipoFrete", "idTipoFrete", "101").get("informs"));
        // After the switch to type 101 the carrier is removed from the order, and no primary
        // carrier is offered any more.
        assertFalse(info(chave, "transportadora.codigo").containsKey("transportadora.codigo"));
        assertEquals(Collections.emptyList(), pedido(chave, "buscarTransportadorasPorPedido", "tipoTransportadora", "P"));
        // A null freight type is accepted, and the reply then holds the key with a null value.
        pedido(chave, "alteracaoTipoFrete", "idTipoFrete", null);
        assertEquals(Collections.singletonMap("idTipoFrete", null), pedido(chave, "buscarTipoFretePedido"));

        // o cliente 100 não tem transp_cliente e ID_EXIBIR_TRANSPORTADORAS não está configurado: vêm as demais
        assertEquals(Arrays.asList("400", "401"), keys(pedido(novoPedido("100"), "buscarTransportadorasPorPedido", "tipoTransportadora", "P")));
    }

    @Test
    public void enderecosERotaDoPedido() {
        String chave = novoPedido("400");
        // Tipo E lists delivery addresses and tipo C billing addresses; client 400 has one of
        // each.
        List<?> entrega = (List<?>) pedido(chave, "buscarEnderecosEntregaCliente", "tipoEndereco", "E");
        assertEquals(1, entrega.size());
        assertEquals("400", ((Map<?, ?>) entrega.get(0)).get("cdEndereco"));
        assertEquals("Rua da Confeitaria", ((Map<?, ?>) entrega.get(0)).get("dsEndereco"));
        assertEquals("401", ((Map<?, ?>) ((List<?>) pedido(chave, "buscarEnderecosEntregaCliente", "tipoEndereco", "C")).get(0)).get("cdEndereco"));

        pedido(chave, "alteracaoEndereco", "cdEndereco", "400", "tipoEndereco", "E");
        pedido(chave, "alteracaoEndereco", "cdEndereco", "401", "tipoEndereco", "C");
        pedido(chave, "alteracaoCdRota", "cdRota", "200");
        Map<?, ?> info = info(chave, "enderecoEntrega.dsEndereco", "enderecoCobranca.dsEndereco", "cdRota");
        assertEquals("Rua da Confeitaria", info.get("enderecoEntrega.dsEndereco"));
        assertEquals("Rua do Escritório", info.get("enderecoCobranca.dsEndereco"));
        assertEquals("200", info.get("cdRota"));
        // The text "null", not a Java null, clears the route, after which cdRota is missing from
        // the info.
        pedido(chave, "alteracaoCdRota", "cdRota", "null");
        assertFalse(info(chave, "cdRota").containsKey("cdRota"));
    }

    @Test
    public void datasDoPedidoNosDiasDeEntregaDoCliente() {
        // Uses the saved order, whose items belong to family 100.
        String chave = pedidoSalvo();
        // os itens são da família 100, entregue às segundas e quartas
        assertEquals(new HashSet<>(Arrays.asList("Segunda", "Quarta")),
                new HashSet<>(Arrays.asList(((String) mapa(chave, "buscarClienteDataEntregaDiasValidos").get("diasValidos")).split(", "))));
        // 09/01/2030 é uma quarta
        Map<?, ?> reply = mapa(chave, "alteraDataPedido", "dataPedido", "2030-01-09", "tipoData", "E", "navs", Arrays.asList("dtEntrega"));
        assertEquals(Collections.emptyList(), reply.get("doubts"));
        // An accepted date has no doubts and is echoed under its nav name in yyyy/MM/dd form.
        assertEquals(Collections.singletonMap("dtEntrega", "2030/01/09"), reply.get("informacoesDatas"));
        pedido(chave, "alteracaoAcrescimoDias", "acrescimoDias", "5");
        // The extra days are sent and read back as text.
        assertEquals("5", info(chave, "acrescimoDias").get("acrescimoDias"));
    }

    @Test
    public void dataForaDosDiasDoClienteNaoMudaOPedido() {
        String chave = novoPedido("400");
        // 10/01/2030 é uma quinta
        Map<?, ?> reply = mapa(chave, "alteraDataPedido", "dataPedido", "2030-01-10", "tipoData", "E", "navs", Arrays.asList("dtEntrega"));
        // The doubt text must match exactly, including the double space and the trailing space. An
        // empty informacoesDatas shows that the date was not applied.
        assertEquals(Collections.singletonList("Data de entrega escolhida é diferente da cadastrada para o cliente, necessário inserir "
                + "observação no pedido! Dia(s) de entrega definido(s) para o cliente:  SEGUNDA, QUARTA "), reply.get("doubts"));
        assertEquals(Collections.emptyMap(), reply.get("informacoesDatas"));
    }

    @Test
    public void descontoDoPeriodoLogisticoDoFaturamento() {
        String chave = novoPedido("400");
        // Tipo F sets the billing date. On this date the reply announces a logistic-period
        // discount of at most 5%.
        Map<?, ?> reply = mapa(chave, "alteraDataPedido", "dataPedido", "2030-01-07", "tipoData", "F", "navs", Arrays.asList("dtFaturamento"));
        assertEquals(Collections.singletonList("Existe um desconto por período logístico disponível de até 5.00%"), reply.get("informs"));
        assertEquals(Collections.singletonMap("dtFaturamento", "2030/01/07"), reply.get("informacoesDatas"));
        // Applying 3% under tipoValor DPL is within the 5% limit, so there is no inform, and the
        // value is stored on the order.
        assertEquals(Collections.emptyList(), mapa(chave, "alteracaoDescontoPedido", "descontoAplicado", "3", "tipoValor", "DPL").get("informs"));
        assertEquals("3", info(chave, "descontoPeriodoLogistico").get("descontoPeriodoLogistico"));
    }

    @Test
    public void descontoAcimaDoPeriodoLogisticoTemAviso() {
        String chave = novoPedido("400");
        // An empty navs list asks for no dates back; only the billing date on 2030-01-07 is needed
        // here.
        pedido(chave, "alteraDataPedido", "dataPedido", "2030-01-07", "tipoData", "F", "navs", Collections.emptyList());
        assertEquals(Collections.singletonList("Período logístico tem desconto máximo menor do que o informado no pedido"),
                mapa(chave, "alteracaoDescontoPedido", "descontoAplicado", "8", "tipoValor", "DPL").get("informs"));
    }

    @Test
    public void observacoesMotivoECodigoDoCliente() {
        String chave = novoPedido("400");
        // Each tipoObs fills its own field: P goes to observacao, NF to observacaoNotaFiscal and F
        // to observacaoFrete.
        pedido(chave, "alteracaoObservacao", "observacao", "Entregar pelos fundos", "tipoObs", "P");
        pedido(chave, "alteracaoObservacao", "observacao", "Nota com CNPJ da matriz", "tipoObs", "NF");
        pedido(chave, "alteracaoObservacao", "observacao", "Carga frágil", "tipoObs", "F");
        pedido(chave, "alteracaoMotivoPedido", "codMotivoPedido", 100, "dsMotivoPedido", "Cliente desistiu da compra");
        pedido(chave, "alteracaoCodPedidoCliente", "codPedidoCliente", "OC-400");
        Map<?, ?> info = info(chave, "observacao", "observacaoNotaFiscal", "observacaoFrete", "motivoPedido.cdMotivoPedido", "cdPedidoCliente");
        assertEquals("Entregar pelos fundos", info.get("observacao"));
        assertEquals("Nota com CNPJ da matriz", info.get("observacaoNotaFiscal"));
        assertEquals("Carga frágil", info.get("observacaoFrete"));
        // The reason code is sent as a number and read back as text.
        assertEquals("100", info.get("motivoPedido.cdMotivoPedido"));
        assertEquals("OC-400", info.get("cdPedidoCliente"));
    }

    @Test
    public void pendenciaETramitacaoNoPedido() {
        String chave = novoPedido("400");
        // Block type 5 shows up in the order as the text "[DESCONTO_PEDIDO]".
        assertEquals(Collections.emptyMap(), pedido(chave, "adicionarPendencia", "cdTipoBloc", 5));
        assertEquals("[DESCONTO_PEDIDO]", info(chave, "pendencias").get("pendencias"));
        pedido(chave, "adicionarTramitacao", "justificativa", "cliente pediu urgência");
        Map<?, ?> tramitacao = (Map<?, ?>) ((List<?>) info(chave, "tramitacoesNovas").get("tramitacoesNovas")).get(0);
        // The reply spells the key dsObservavao, and the new entry's tramitacao key is "-1".
        assertEquals("cliente pediu urgência", tramitacao.get("dsObservavao"));
        assertEquals("-1", ((Map<?, ?>) tramitacao.get("tramitacao")).get("key"));
    }

    @Test
    public void contaCorrenteDoClienteNoPedido() {
        String chave = novoPedido("400");
        // Client 400 has one current account with a 1000.0 credit limit, and it is not yet the
        // order's account.
        List<?> contas = (List<?>) pedido(chave, "getInfoContasCorrentes");
        assertEquals(1, contas.size());
        Map<?, ?> conta = (Map<?, ?>) contas.get(0);
        assertEquals("400", conta.get("cdUsuario"));
        assertEquals("C", conta.get("tipoConta"));
        assertEquals("Confeitaria Bom Gosto Ltda", conta.get("nomeCorrentista"));
        assertEquals("1000.0", conta.get("vrLimiteCredito"));
        assertEquals("0", conta.get("contaAtualPedido"));

        // Selecting correntista 400 of type C makes it the order's account, so contaAtualPedido
        // turns to "1" below.
        assertEquals(Collections.emptyMap(), pedido(chave, "onChangeCorrentista", "codigoCorrentista", 400, "tipoConta", "C"));
        // Movements use snake_case keys. The amount is text, and the timestamp is in yyyy-MM-dd
        // HH:mm:ss form.
        Map<String, Object> movimento = new HashMap<>();
        movimento.put("tipo_movimento", "TRANSACAO_DEBITO_MANUAL");
        movimento.put("vr_movimento", "40.5");
        movimento.put("is_valor_estornado", false);
        movimento.put("data_hora_movimento", "2030-01-07 10:00:00");
        // The balance and the movements are stored together and come back in the next
        // getInfoContasCorrentes reply.
        assertEquals(Collections.emptyMap(), pedido(chave, "registrarMovimentacoesESaldoContaCorrente", "vrSaldo", "250.5",
                "movimentos", Collections.singletonList(movimento)));
        conta = (Map<?, ?>) ((List<?>) pedido(chave, "getInfoContasCorrentes")).get(0);
        assertEquals("1", conta.get("contaAtualPedido"));
        assertEquals("250.5", conta.get("saldo"));
        Map<?, ?> registrado = (Map<?, ?>) ((List<?>) conta.get("movimentos")).get(0);
        assertEquals("40.5", registrado.get("vr_movimento"));
        assertEquals("TRANSACAO_DEBITO_MANUAL", registrado.get("tipo_movimento"));
    }
}
