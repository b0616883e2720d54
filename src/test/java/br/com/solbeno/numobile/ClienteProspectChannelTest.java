/*
 * Drives the prospect-client channel against the example tenant after entrar has synced it and
 * logged in as the seller, so each test starts from the synced rows. Requests go either through
 * call's name-value pairs or, for saves, through send with a whole client map built by prospect.
 * Replies are compared with HashMap equality against {key,label} maps from kl and condition maps
 * from condicao, so key order never matters. A save reply carries explodes and doubts, and in
 * these tests one with either carries no cdAprCliente; cnpjExiste then shows whether the row
 * landed. Loading a prospect takes two calls: carregarDadosClienteProspect answers a
 * chaveClienteProspect that getInfoClienteProspect then reads through navs.
 */
package br.com.solbeno.numobile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * gs-cliente-prospect on the rows of example/tenant-data/demo/10-prospect.json, logged in as the
 * seller user of 00-base.json.
 */
public class ClienteProspectChannelTest extends ChannelTest {

    private static final String CH = "gs-cliente-prospect";

    @Before
    public void login() {
        // entrar syncs the tenant into a database file that ChannelTest deletes before each test,
        // then logs in user 1, who becomes the default seller of new prospects.
        entrar();
    }

    /**
     * A {key,label} pair as SerializationPool sends it (numbers as text).
     */
    private static Map<String, Object> kl(Object key, String label) {
        Map<String, Object> m = new HashMap<>();
        // String.valueOf lets kl(200, ...) and kl("200", ...) build equal maps. A reply entry
        // equals one of these only if it holds exactly these two entries.
        m.put("key", String.valueOf(key));
        m.put("label", label);
        return m;
    }

    private static Map<String, Object> condicao(String cdCondPgto, String dsCondPgto) {
        // Shape of one entry of buscarCondicoesPgto, with the code and the description both as
        // text.
        Map<String, Object> m = new HashMap<>();
        m.put("cdCondPgto", cdCondPgto);
        m.put("dsCondPgto", dsCondPgto);
        return m;
    }

    /**
     * The client fields as hidrataCliente reads them, for a new prospect; razaoSocial null leaves it out.
     */
    private static Map<String, Object> prospect(String razaoSocial, String cnpj, String estado) {
        // The state parameter decides the Suframa case: "AM" draws a doubt, "SP" saves directly.
        Map<String, Object> endereco = new HashMap<>();
        endereco.put("dsEndereco", "Rua das Flores");
        endereco.put("nmCidade", "Cidade");
        endereco.put("nmEstado", estado);
        Map<String, Object> c = new HashMap<>();
        // An empty cdAprCliente with edicao false marks a new prospect; the edit tests overwrite
        // both.
        c.put("cdAprCliente", "");
        c.put("edicao", false);
        c.put("efetivado", false);
        c.put("vinculado", false);
        // With razaoSocial null the key is left out entirely rather than set to null, and the save
        // refuses it for the missing name.
        if (razaoSocial != null) {
            c.put("razaoSocial", razaoSocial);
        }
        c.put("nrCnpjCpf", cnpj);
        c.put("vrLimite", "1000");
        c.put("enderecoPadrao", endereco);
        c.put("enderecoCobranca", new HashMap<>());
        // Codes 200 match rows that lookupsAnswerTheSyncedRows finds, so the save refers to
        // existing categories and channels.
        c.put("categoriaCliente", kl(200, "Ouro"));
        c.put("canaisVendas", Collections.singletonList(kl(200, "Varejo")));
        Map<String, Object> org = new HashMap<>();
        // The save takes the organization code as text and the payment group as a number. On load
        // they come back as organizacaoVenda and grupoMeioPagamento {key,label} maps.
        org.put("cd_org_venda", "200");
        org.put("cd_grupo_mpgto", 200);
        c.put("orgsVendaCliente", Collections.singletonList(org));
        // Partners are sent under snake_case keys (nm_socio, nr_cpf), while getInfoClienteProspect
        // answers them as socios with camelCase keys such as nmSocio.
        Map<String, Object> socio = new HashMap<>();
        socio.put("nm_socio", "Ana Souza");
        socio.put("nr_cpf", "52998224725");
        c.put("contatos", Collections.singletonList(socio));
        return c;
    }

    private Object send(String method, Map<String, Object> args) {
        // The map goes as the whole argument map, not built from pairs as call does, because the
        // save methods read the client fields at the top level.
        return dart.call(CH, method, args);
    }

    private boolean cnpjExiste(String cnpj) {
        // verificaCnpjCpf answers "true" or "false" as text; parseBoolean turns anything else,
        // null included, into false.
        return Boolean.parseBoolean((String) call(CH, "verificaCnpjCpf", "cnpjCpf", cnpj));
    }

    @Test
    public void lookupsAnswerTheSyncedRows() {
        assertTrue(((List<?>) call(CH, "buscarSetoresVendas")).contains(kl(200, "Setor Norte")));
        assertTrue(((List<?>) call(CH, "buscarCanaisVendas")).contains(kl(200, "Varejo")));
        assertTrue(((List<?>) call(CH, "buscarTransportadoras")).contains(kl(200, "Transportes Rio Negro")));
        // Organizations, like routes, carry a text key and a label prefixed with their code.
        assertTrue(((List<?>) call(CH, "buscarOrganizacoesVenda")).contains(kl("200", "200 - Org Manaus")));
        assertTrue(((List<?>) call(CH, "buscarGruposClientes")).contains(kl(200, "Mercados")));
        assertTrue(((List<?>) call(CH, "buscarTipoClientes")).contains(kl(200, "Pessoa juridica")));
        assertTrue(((List<?>) call(CH, "buscarSegmentacoes")).contains(kl(200, "Alimentos")));
        List<?> categorias = (List<?>) call(CH, "buscarCategoriasCliente");
        assertTrue(categorias.containsAll(Arrays.asList(kl(200, "Ouro"), kl(201, "Prata"))));
        // Inactive routes and regions are left out.
        List<?> rotas = (List<?>) call(CH, "buscarRotas");
        assertTrue(rotas.contains(kl(200, "200 - Rota Centro")));
        assertFalse(rotas.contains(kl(201, "201 - Rota desativada")));
        List<?> regioes = (List<?>) call(CH, "buscarRegioes");
        assertTrue(regioes.contains(kl(200, "Norte")));
        assertFalse(regioes.contains(kl(201, "Extinta")));
        // Only conditions in a payment group are offered.
        List<?> condicoes = (List<?>) call(CH, "buscarCondicoesPgto");
        assertTrue(condicoes.contains(condicao("200", "30 dias")));
        assertFalse(condicoes.contains(condicao("201", "Sem grupo")));

        // buscarTipoCategoria wraps its list in a map under categoriasSegmentos. For type 200 it
        // holds only Prata, although Ouro is also a synced category.
        assertEquals(Collections.singletonList(kl(201, "Prata")),
                ((Map<?, ?>) call(CH, "buscarTipoCategoria", "cdTipoCliente", 200)).get("categoriasSegmentos"));
        assertEquals(Collections.singletonList(kl(200, "Supermercado")),
                ((Map<?, ?>) call(CH, "buscarTipoSegmento", "cdSegmentacao", 200)).get("tiposSegmentos"));
        assertEquals(Collections.singletonList(kl(200, "Boleto")),
                ((Map<?, ?>) call(CH, "buscarGrupoMeioPagamentoPorOrgVenda", "cdOrgVenda", "200")).get("gruposMeiosPgtos"));
    }

    @Test
    public void requiredFieldsOfClienteAprovacao() {
        List<?> campos = (List<?>) call(CH, "buscarCamposContextoObrigatorios");
        // Two from campo_contexto, the seller because the enum makes it mandatory; e-mail is not.
        assertTrue(campos.containsAll(Arrays.asList("CNPJ_CPF_CLIENTE", "RAZAO_SOCIAL_CLIENTE", "VENDEDOR_CADASTRO_CLIENTE")));
        assertFalse(campos.contains("DS_EMAIL_CLIENTE"));
    }

    @Test
    public void newProspectGetsTheDefaultSellerAndItsContextFields() {
        // The code "null" as text asks for a new prospect. Each nav names a context flag, answered
        // as "true" or "false" text.
        Map<?, ?> dados = (Map<?, ?>) call(CH, "carregarDadosClienteProspect", "codigo", "null",
                "navs", Arrays.asList("nmClienteObrigatorio", "nrCnpjCpfObrigatorio", "emailObrigatorio"));
        assertEquals("", dados.get("cdAprCliente"));
        assertEquals("false", dados.get("edicao"));
        Map<String, Object> campos = new HashMap<>();
        campos.put("nmClienteObrigatorio", "true");
        campos.put("nrCnpjCpfObrigatorio", "true");
        campos.put("emailObrigatorio", "false");
        assertEquals(campos, dados.get("camposContextoClienteAprovacao"));

        // The key comes from the carregar reply, so these two calls must run in this order.
        Map<?, ?> info = (Map<?, ?>) call(CH, "getInfoClienteProspect", "chaveClienteProspect", dados.get("chaveClienteProspect"),
                "navs", Arrays.asList("vendedorDTO.codigo", "vendedorDTO.nome", "nmCliente"));
        assertEquals("1", info.get("vendedorDTO.codigo"));
        assertEquals("Vendedor Demo", info.get("vendedorDTO.nome"));
        // nmCliente, unset on a new prospect, comes back as an absent key rather than an empty
        // value.
        assertFalse(info.containsKey("nmCliente"));
    }

    @Test
    public void cnpjCpfOfASyncedProspectIsTaken() {
        // 11444777000161 belongs to a prospect in the synced rows. 11222333000181 is free, which
        // lets the save tests use it.
        assertTrue(cnpjExiste("11444777000161"));
        assertFalse(cnpjExiste("11222333000181"));
    }

    @Test
    public void validProspectIsSavedToTheApprovalTablesAndSent() throws IOException {
        Map<?, ?> resposta = (Map<?, ?>) send("handleSalvarClientePrometheus", prospect("Mercado Rio Negro Ltda", "11222333000181", "SP"));
        assertEquals(Collections.emptyList(), resposta.get("explodes"));
        assertEquals(Collections.emptyList(), resposta.get("doubts"));
        // The first code drawn from __codigos_usados.
        assertEquals("-1", resposta.get("cdAprCliente"));
        assertTrue(cnpjExiste("11222333000181"));

        // sendData uploads the pending rows. What the server received is read back from every file
        // in the tenant's received folder, so only presence is checked, not order or file.
        assertEquals(Boolean.TRUE, call("gs-tenant", "sendData", "token", "token"));
        StringBuilder enviado = new StringBuilder();
        // listFiles answers null if the folder was never created, which fails the test with a
        // NullPointerException.
        for (File f : new File(dataDir, TENANT + "/received").listFiles()) {
            enviado.append(FileUtils.readFileToString(f, StandardCharsets.UTF_8));
        }
        for (String tabela : new String[] {"cliente_aprovacao", "cliente_aprovacao_canal_venda",
                "cliente_organizacao_aprovacao", "cliente_socio_aprovacao"}) {
            // "table":[{ requires that table to be sent with at least one row.
            assertTrue(tabela, enviado.toString().contains("\"" + tabela + "\":[{"));
        }
        assertTrue(enviado.toString().contains("\"nr_cnpj_cpf\":\"11222333000181\""));
    }

    @Test
    public void savedProspectLoadsBackAsAnEdit() {
        Map<?, ?> resposta = (Map<?, ?>) send("handleSalvarClientePrometheus", prospect("Mercado Rio Negro Ltda", "11222333000181", "SP"));
        String codigo = String.valueOf(resposta.get("cdAprCliente"));

        // With a saved code, carregar answers the same cdAprCliente and edicao "true".
        Map<?, ?> dados = (Map<?, ?>) call(CH, "carregarDadosClienteProspect", "codigo", codigo, "navs", new ArrayList<>());
        assertEquals(codigo, dados.get("cdAprCliente"));
        assertEquals("true", dados.get("edicao"));
        Map<?, ?> info = (Map<?, ?>) call(CH, "getInfoClienteProspect", "chaveClienteProspect", dados.get("chaveClienteProspect"),
                "navs", Arrays.asList("nmCliente", "enderecoPadrao.nmEstado", "categoriaCliente", "canaisVendas",
                        "orgsVendaCliente", "socios"));
        assertEquals("Mercado Rio Negro Ltda", info.get("nmCliente"));
        assertEquals("SP", info.get("enderecoPadrao.nmEstado"));
        assertEquals(kl(200, "Ouro"), info.get("categoriaCliente"));
        assertEquals(Collections.singletonList(kl(200, "Varejo")), info.get("canaisVendas"));
        Map<String, Object> org = new HashMap<>();
        org.put("organizacaoVenda", kl("200", "200 - Org Manaus"));
        org.put("grupoMeioPagamento", kl(200, "Boleto"));
        assertEquals(Collections.singletonList(org), info.get("orgsVendaCliente"));
        assertEquals("Ana Souza", ((Map<?, ?>) ((List<?>) info.get("socios")).get(0)).get("nmSocio"));

        // Saved again with the channel list cleared: the stored channel goes too.
        Map<String, Object> edicao = prospect("Mercado Rio Negro Ltda", "11222333000181", "SP");
        edicao.put("cdAprCliente", codigo);
        edicao.put("edicao", true);
        edicao.put("canaisVendas", new ArrayList<>());
        assertEquals(Collections.emptyList(), ((Map<?, ?>) send("handleSalvarClientePrometheus", edicao)).get("explodes"));
        dados = (Map<?, ?>) call(CH, "carregarDadosClienteProspect", "codigo", codigo, "navs", new ArrayList<>());
        assertEquals(Collections.emptyList(), ((Map<?, ?>) call(CH, "getInfoClienteProspect",
                "chaveClienteProspect", dados.get("chaveClienteProspect"), "navs", Arrays.asList("canaisVendas"))).get("canaisVendas"));
    }

    /**
     * Loads a prospect by code and answers its birth date, partners, default carrier and segment
     * category.
     */
    private Map<?, ?> carregar(String codigo) {
        Map<?, ?> dados = (Map<?, ?>) call(CH, "carregarDadosClienteProspect", "codigo", codigo, "navs", new ArrayList<>());
        return (Map<?, ?>) call(CH, "getInfoClienteProspect", "chaveClienteProspect", dados.get("chaveClienteProspect"),
                "navs", Arrays.asList("dataNascimento", "socios", "transportadoraPadrao", "categoriaSegmentoCliente"));
    }

    @Test
    public void syncedProspectBringsItsDatesCarrierAndSegmentCategoryAndAnEditKeepsThem() {
        // Prospect 200 comes from the synced rows. Dates are answered as year/month/day text with
        // slashes.
        Map<?, ?> info = carregar("200");
        assertEquals("1975/03/09", info.get("dataNascimento"));
        assertEquals("1980/07/21", ((Map<?, ?>) ((List<?>) info.get("socios")).get(0)).get("dataNascimento"));
        assertEquals(kl(200, "Transportes Rio Negro"), info.get("transportadoraPadrao"));
        assertEquals(kl(201, "Prata"), info.get("categoriaSegmentoCliente"));

        // The form sends back what it was given.
        Map<String, Object> edicao = prospect("Padaria Aurora Ltda", "11444777000161", "SP");
        edicao.put("cdAprCliente", "200");
        edicao.put("edicao", true);
        edicao.put("dataNascimento", info.get("dataNascimento"));
        edicao.put("transportadoraPadrao", info.get("transportadoraPadrao"));
        Map<String, Object> socio = new HashMap<>();
        socio.put("nm_socio", "Carlos Lima");
        socio.put("nr_cpf", "39053344705");
        // The partner date is sent in the same slash form it was read in.
        socio.put("dt_nascimento", "1980/07/21");
        edicao.put("contatos", Collections.singletonList(socio));
        assertEquals(Collections.emptyList(), ((Map<?, ?>) send("handleSalvarClientePrometheus", edicao)).get("explodes"));
        // After the edit, the birth date and carrier are kept, and the partner list holds one
        // entry, with the date sent.
        Map<?, ?> salvo = carregar("200");
        assertEquals("1975/03/09", salvo.get("dataNascimento"));
        assertEquals(Collections.singletonList("1980/07/21"),
                Arrays.asList(((List<?>) salvo.get("socios")).stream().map(m -> ((Map<?, ?>) m).get("dataNascimento")).toArray()));
        assertEquals(kl(200, "Transportes Rio Negro"), salvo.get("transportadoraPadrao"));
    }

    @Test
    public void missingRequiredFieldOrInvalidCnpjIsRefusedAndNothingSaved() {
        Map<?, ?> semRazao = (Map<?, ?>) send("handleSalvarClientePrometheus", prospect(null, "11222333000181", "SP"));
        // The refusal names NM_CLIENTE. No code is answered, so nothing was saved.
        assertEquals("Campo NM_CLIENTE obrigatório não preenchido",
                ((Map<?, ?>) ((List<?>) semRazao.get("explodes")).get(0)).get("message"));
        assertFalse(semRazao.containsKey("cdAprCliente"));

        // The same number with other final digits is refused as invalid.
        Map<?, ?> cnpjInvalido = (Map<?, ?>) send("handleSalvarClientePrometheus", prospect("Mercado Rio Negro Ltda", "11222333000100", "SP"));
        assertEquals("CNPJ/CPF inválido", ((Map<?, ?>) ((List<?>) cnpjInvalido.get("explodes")).get(0)).get("message"));
        assertFalse(cnpjInvalido.containsKey("cdAprCliente"));

        // Neither refused save left a row, so both numbers are still free.
        assertFalse(cnpjExiste("11222333000181"));
        assertFalse(cnpjExiste("11222333000100"));
    }

    @Test
    public void suframaDoubtThenAcceptedSaves() {
        // Amazonas is a Suframa state, and no Suframa number is given.
        Map<String, Object> cliente = prospect("Mercado Rio Negro Ltda", "11222333000181", "AM");
        Map<?, ?> resposta = (Map<?, ?>) send("handleSalvarClientePrometheus", cliente);
        // The doubt is only a question: explodes are empty, yet no code is given and the CNPJ
        // stays free.
        assertEquals(Collections.singletonList("O campo de suframa está vazio, deseja salvar o cadastro do prospect?"), resposta.get("doubts"));
        assertEquals(Collections.emptyList(), resposta.get("explodes"));
        assertFalse(resposta.containsKey("cdAprCliente"));
        assertFalse(cnpjExiste("11222333000181"));

        // Resending the same map to jahValidouProspectPrometheus confirms the doubt. It answers
        // null and saves.
        assertEquals(null, send("jahValidouProspectPrometheus", cliente));
        assertTrue(cnpjExiste("11222333000181"));
        // The confirmed save drew code -1, as the first drawn code does in the valid-save test,
        // and loads back as an edit.
        Map<?, ?> dados = (Map<?, ?>) call(CH, "carregarDadosClienteProspect", "codigo", "-1", "navs", new ArrayList<>());
        assertEquals("true", dados.get("edicao"));
    }
}
