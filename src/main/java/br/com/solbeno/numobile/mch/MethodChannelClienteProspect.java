/*
 * Serves the Flutter MethodChannel "gs-cliente-prospect", which loads, looks up options for, and
 * saves prospect clients (Cliente). The handler switches on the method name. Loading registers a
 * Cliente and its context fields in Globais.G and returns the integer keys as strings, so a later
 * "getInfoClienteProspect" call can read navigation paths from the registered object. Lookup
 * methods serialize business-layer lists with SerializationPool. Save and validate calls build a
 * new Cliente from the call's argument maps through hidrataCliente and its per-entity hidrata
 * helpers, so they never read the registered instance. An unknown method name is answered with
 * error code "404".
 */
package br.com.solbeno.numobile.mch;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.business.CampoContextoNgc;
import br.com.solbeno.geosales.Nucleo.business.ClienteNgc;
import br.com.solbeno.geosales.Nucleo.entity.Arquivo;
import br.com.solbeno.geosales.Nucleo.entity.CanalVenda;
import br.com.solbeno.geosales.Nucleo.entity.CategoriaCliente;
import br.com.solbeno.geosales.Nucleo.entity.Cliente;
import br.com.solbeno.geosales.Nucleo.entity.ClienteRota;
import br.com.solbeno.geosales.Nucleo.entity.CondicaoPagamento;
import br.com.solbeno.geosales.Nucleo.entity.Conta;
import br.com.solbeno.geosales.Nucleo.entity.Endereco;
import br.com.solbeno.geosales.Nucleo.entity.GrupoCliente;
import br.com.solbeno.geosales.Nucleo.entity.GrupoMeioPagamento;
import br.com.solbeno.geosales.Nucleo.entity.OrgVendaCliente;
import br.com.solbeno.geosales.Nucleo.entity.OrganizacaoVenda;
import br.com.solbeno.geosales.Nucleo.entity.Referencia;
import br.com.solbeno.geosales.Nucleo.entity.Regiao;
import br.com.solbeno.geosales.Nucleo.entity.Rota;
import br.com.solbeno.geosales.Nucleo.entity.Segmentacao;
import br.com.solbeno.geosales.Nucleo.entity.SetorVenda;
import br.com.solbeno.geosales.Nucleo.entity.Socio;
import br.com.solbeno.geosales.Nucleo.entity.TipoCliente;
import br.com.solbeno.geosales.Nucleo.entity.Transportadora;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.enumeration.Papel;
import br.com.solbeno.geosales.Nucleo.enumeration.etc.EstadoCivil;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.util.contexto.CamposContextoClienteAprovacao;
import br.com.solbeno.nav.NavigationUtils;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.numobile.nucleo.mngc.ClienteProspectMNgc;
import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;
import br.com.solbeno.toolbox.Pair;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Implements MethodChannelUtil through two overrides: one supplies the call handler and one
 * supplies the channel name the Dart side must use.
 */
public class MethodChannelClienteProspect implements MethodChannelUtil {

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        // The lambda keeps no state of its own; anything that must outlive one call is kept in the
        // Globais.G registry, keyed by the integer that register returns.
        return (methodCall, result) -> {
            switch (methodCall.method) {
                case "carregarDadosClienteProspect":
                    // The code arrives as text. Both a null value and the literal "null" mean a
                    // new prospect, so "null" → codCliente stays null → empty Cliente, while "123"
                    // → 123L → the existing record. Non-numeric text makes Long.valueOf throw
                    // NumberFormatException.
                    String codigo = methodCall.argument("codigo");
                    Long codCliente = null;
                    if (codigo != null && !"null".equals(codigo)) {
                        codCliente = Long.valueOf(codigo);
                    }
                    List<String> navs = methodCall.argument("navs");
                    String chaveCliente;

                    Log.d("inicio carregarDadosClienteProspect NEW > codigo > ", "" + codCliente);
                    // Must run before the seller check below, because that check writes into the
                    // object returned here.
                    Cliente clienteAprovacao = getClienteAprovacao(codCliente);
                    CamposContextoClienteAprovacao camposContextoClienteAprovacao = ClienteNgc.getInstance().getCamposContextoClienteProspect();
                    Papel papelUsuario = Globais.G.getUsuarioDTO().getPapel();
                    // This is true only for the VENDEDOR role, since an enum value cannot equal
                    // both constants. GESTOR and every other role keep whatever seller the loaded
                    // or new Cliente already has.
                    if (!Papel.GESTOR.equals(papelUsuario) && Papel.VENDEDOR.equals(papelUsuario)) {
                        clienteAprovacao.setVendedorDTO(ClienteProspectMNgc.getInstance().buscarVendedorPadrao());
                    }
                    // The key is stringified because Dart sends it back as "chaveClienteProspect",
                    // which getInfoClienteProspect parses with Integer.valueOf.
                    chaveCliente = "" + Globais.G.register(clienteAprovacao);

                    // This map goes back to Dart unserialized, and every value in it is a string.
                    // For example, a new prospect gives cdAprCliente "" and edicao "false", while
                    // a loaded one gives its code and "true".
                    Map map = new HashMap<>();
                    map.put("chaveClienteProspect", chaveCliente);
                    map.put("chaveCamposContextoCliente", "" + Globais.G.register(camposContextoClienteAprovacao));
                    map.put("cdAprCliente", "" + (clienteAprovacao.getCdAprCliente() != null ? clienteAprovacao.getCdAprCliente() : ""));
                    // Only the requested navigation paths are resolved against the context fields,
                    // and paths that resolve to null are dropped by getInfo.
                    map.put("camposContextoClienteAprovacao", SerializationPool.serialize(getInfo(camposContextoClienteAprovacao, navs)));
                    map.put("edicao", "" + clienteAprovacao.isEdicao());

                    Log.d("fim carregarDadosClienteProspect NEW > cdAprCliente > ", "" + clienteAprovacao.getCdAprCliente());
                    result.success(map);
                    break;

                case "getInfoClienteProspect":
                    String chaveClienteProspect = methodCall.argument("chaveClienteProspect");

                    List<String> info = methodCall.argument("navs");
                    // The key must name an object registered earlier by
                    // carregarDadosClienteProspect. A non-numeric key throws
                    // NumberFormatException, and a registered object that is not a Cliente makes
                    // the cast fail.
                    Map info2 = getInfo((Cliente) Globais.G.get(Integer.valueOf(chaveClienteProspect)), info);
                    result.success(SerializationPool.serialize(info2));
                    break;
                case "verificaCnpjCpf":
                    String nrCnpjCpf = methodCall.argument("cnpjCpf");
                    // Only the document number is supplied; the other two parameters of
                    // verificaCnpjCpf are passed as null.
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().verificaCnpjCpf(nrCnpjCpf, null, null)));
                    break;
                case "buscarSetoresVendas":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodosSetoresVenda()));
                    break;
                case "buscarCanaisVendas":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasCanaisVendas()));
                    break;
                case "buscarTransportadoras":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasTransportadoras()));
                    break;
                case "buscarOrganizacoesVenda":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasOrganizacoesVenda()));
                    break;
                case "buscarGruposClientes":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodosGruposClientes()));
                    break;
                case "buscarTipoClientes":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodosTipoClientes()));
                    break;
                case "buscarTipoCategoria":
                    // The inner list is serialized to a string and placed under
                    // "categoriasSegmentos", and then the wrapping map is serialized again. The
                    // Dart side therefore has to decode two layers.
                    Integer cdTipoCliente = methodCall.argument("cdTipoCliente");
                    Map categoriasSegmentos = new HashMap<>();
                    categoriasSegmentos.put("categoriasSegmentos", SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarCategoriasClientePorTipoCliente(cdTipoCliente)));
                    result.success(SerializationPool.serialize(categoriasSegmentos));
                    break;
                case "buscarTipoSegmento":
                    // Same two-layer shape as buscarTipoCategoria, but the result is keyed
                    // "tiposSegmentos" and looked up by segmentation code.
                    Integer cdSegmentacao = methodCall.argument("cdSegmentacao");
                    Map tiposSegmentos = new HashMap<>();
                    tiposSegmentos.put("tiposSegmentos", SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTipoClientesPorSegmentacao(cdSegmentacao)));
                    result.success(SerializationPool.serialize(tiposSegmentos));
                    break;
                case "buscarCondicoesPgto":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasCondicoesPgto()));
                    break;
                case "buscarSegmentacoes":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasSegmentacoes()));
                    break;
                case "buscarGrupoMeioPagamentoPorOrgVenda":
                    // Unlike the other lookup arguments, the sales organization code is read as a
                    // String, matching how OrganizacaoVenda stores it in
                    // hidrataItemOrgVendaCliente.
                    String codOrgVenda = methodCall.argument("cdOrgVenda");
                    Map gruposMeiosPgtos = new HashMap<>();
                    gruposMeiosPgtos.put("gruposMeiosPgtos", SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarGrupoMeioPagamentoPorOrgVenda(codOrgVenda)));
                    result.success(SerializationPool.serialize(gruposMeiosPgtos));
                    break;
                case "buscarCategoriasCliente":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasCategoriasCliente()));
                    break;
                case "buscarRotas":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasRotas()));
                    break;
                case "buscarRegioes":
                    result.success(SerializationPool.serialize(ClienteProspectMNgc.getInstance().buscarTodasRegiao()));
                    break;
                case "buscarCamposContextoObrigatorios":
                    // Only the enum constant names travel to Dart, for example a field constant
                    // becomes its name() string, and they keep the order the business layer
                    // returns.
                    List<String> camposContextoObrigatorios = new ArrayList<>();
                    CampoContextoNgc.getInstance()
                            .obtemCamposContextoObrigatorios(Contexto.CLIENTE_APROVACAO)
                            .forEach(campo -> camposContextoObrigatorios.add(campo.name()));
                    result.success(SerializationPool.serialize(camposContextoObrigatorios));
                    break;
                case "handleSalvarClientePrometheus":
                    // The Cliente saved here comes entirely from the call arguments; nothing is
                    // read from the object registered during loading.
                    Cliente clienteNovo = hidrataCliente(methodCall);
                    PrometheusDTO<Cliente> prometheusDTO = ClienteNgc.getInstance().handleSalvarClientePrometheus(clienteNovo);
                    Map<String, Object> dtoMap = new HashMap<>();
                    // The message lists are copied into dtoMap before the optional code is added,
                    // so the reply always carries informs, explodes and doubts.
                    limonadaPrometheus(prometheusDTO, dtoMap);
                    // The code is added only when the saved object has one, so the reply has no
                    // cdAprCliente key when it is null.
                    if (prometheusDTO.getObj().getCdAprCliente() != null) {
                        dtoMap.put("cdAprCliente", prometheusDTO.getObj().getCdAprCliente());
                    }
                    result.success(SerializationPool.serialize(dtoMap));
                    break;
                case "jahValidouProspectPrometheus":
                    Cliente clienteJahValidouPrometheus = hidrataCliente(methodCall);
                    // The call is answered with null. Any messages this validation attaches to the
                    // DTO are not sent back to Dart.
                    ClienteNgc.getInstance().jahValidouProspectPrometheus(new PrometheusDTO<>(clienteJahValidouPrometheus));
                    result.success(null);
                    break;
                default:
                    // The method name is put into the message so the Dart side can see which call
                    // had no matching case.
                    result.error("404", "não encontrou " + methodCall.method, "");
            }
        };
    }

    /**
     * Flattens the DTO's three message collections into plain lists for serialization. Informs and
     * doubts are reduced to their message texts, while explodes are copied element by element.
     * Each getter must return a non-null collection, or stream() throws.
     */
    private static void limonadaPrometheus(PrometheusDTO<?> prometheusDTO, Map<String, Object> dtoMap) {
        dtoMap.put("informs", prometheusDTO.getInforms()
                .stream()
                .map(Inform::getMessage)
                .collect(Collectors.toList()));
        dtoMap.put("explodes", prometheusDTO.getExplodes()
                .stream()
                .collect(Collectors.toList()));
        dtoMap.put("doubts", prometheusDTO.getDoubts()
                .stream()
                .map(Doubt::getMessage)
                .collect(Collectors.toList()));
    }

    /**
     * Resolves each navigation path against the object and keeps only non-null results, keyed by
     * the path. For navs ["a","b","a"], where "b" resolves to null, the result is {a=value}, and
     * the duplicate "a" keeps its first value through the merge function. A null navs list throws
     * NullPointerException.
     */
    private Map<String, Object> getInfo(Object object, List<String> navs) {
        return navs.stream()
                .map(nav -> Pair.getPair(nav, NavigationUtils.navigate(object, nav)))
                .filter(pair -> pair.getValue() != null)
                .collect(Collectors.toMap(Pair::getKey, Pair::getValue, (v1, v2) -> v1));
    }

    /**
     * A null code yields a new, empty Cliente whose edicao flag is left at its default. Otherwise
     * the stored prospect is loaded and flagged as being edited, and that flag is what the
     * "edicao" reply field reports.
     */
    private Cliente getClienteAprovacao(Long cdAprCliente) {
        if (cdAprCliente == null) {
            return new Cliente();
        }

        Cliente cliente = ClienteNgc.getInstance().buscarClienteProspect(cdAprCliente);
        cliente.setEdicao(true);

        return cliente;
    }

    @Override
    public String getMethodName() {
        // Must match the channel name used on the Dart side, or calls never reach this handler.
        return "gs-cliente-prospect";
    }

    /**
     * Builds a new Cliente from the call's arguments. Scalar values are copied directly, option
     * fields come from small maps, and repeated items come from lists of maps. Each nested
     * conversion goes through a dedicated hidrata helper.
     */
    private Cliente hidrataCliente(MethodCall methodCall) {
        Cliente cliente = new Cliente();

        // Same role rule as in carregarDadosClienteProspect: only a VENDEDOR gets the default
        // seller before the other fields are filled.
        Papel papelUsuario = Globais.G.getUsuarioDTO().getPapel();
        if (!Papel.GESTOR.equals(papelUsuario) && Papel.VENDEDOR.equals(papelUsuario)) {
            cliente.setVendedorDTO(ClienteProspectMNgc.getInstance().buscarVendedorPadrao());
        }

        String cdAprClienteStr = methodCall.argument("cdAprCliente");
        // The argument must be present: a null value throws NullPointerException from isEmpty. An
        // empty string leaves the code unset, which marks a prospect that has not been saved yet,
        // and "77" becomes 77L.
        if(!cdAprClienteStr.isEmpty()) {
            cliente.setCdAprCliente(Long.valueOf(cdAprClienteStr));
        }
        // Boolean flags are cast straight from the call arguments, so Dart must send real booleans
        // rather than strings.
        cliente.setEdicao((Boolean) methodCall.argument("edicao"));
        cliente.setEfetivado((Boolean) methodCall.argument("efetivado"));
        cliente.setNrRg(methodCall.argument("rg"));
        cliente.setNmCliente(methodCall.argument("razaoSocial"));
        cliente.setNmFantasia(methodCall.argument("nomeFantasia"));
        cliente.setNrCnpjCpf(methodCall.argument("nrCnpjCpf"));
        cliente.setNrFoneFinanceiro(methodCall.argument("nrTelFinanceiro"));
        cliente.setDsContato(methodCall.argument("nomeContato"));
        cliente.setNrFoneContato(methodCall.argument("nrTelContato"));
        cliente.setDsEmail(methodCall.argument("email"));
        cliente.setDsEmailXmlNota(methodCall.argument("emailXmlNota"));
        cliente.setDsEmailFinanceiro(methodCall.argument("emailFinanceiro"));
        cliente.setNrFax(methodCall.argument("nrFax"));
        cliente.setNrSuframa(methodCall.argument("nrSuframa"));
        cliente.setNrInscricaoEstadual(methodCall.argument("nrInscricaoEstadual"));
        cliente.setNrInscricaoMunicipal(methodCall.argument("nrInscricaoMunicipal"));
        cliente.setNrCgf(methodCall.argument("nrCgf"));
        cliente.setSiteCliente(methodCall.argument("siteCliente"));
        cliente.setObjetivoSocial(methodCall.argument("objetivoSocial"));
        cliente.setCapitalSocial(methodCall.argument("capitalSocial"));
        cliente.setRamoNegocio(methodCall.argument("ramoNegocio"));
        cliente.setNaturezaJuridica(methodCall.argument("naturezaJuridica"));
        cliente.setDsObservacao(methodCall.argument("dsObservacao"));
        // The limit must arrive as a String, which is passed to the interop BigDecimal
        // constructor, not to java.math.BigDecimal.
        cliente.setVrLimite(new BigDecimal((String) methodCall.argument("vrLimite")));
        cliente.setVinculado((Boolean) methodCall.argument("vinculado"));
        // Optional.of(methodCall) is never empty. The map step becomes empty when the argument is
        // absent, so the birth date is set only when supplied and is parsed as YMD.
        Optional.of(methodCall)
                .map(methodCallArg -> (String) methodCallArg.argument("dataNascimento"))
                .map(dataNascimentoStr -> new Date(dataNascimentoStr, DateFormat.YMD))
                .ifPresent(cliente::setDataNascimento);

        // Both address maps are required: hidrataEndereco calls get on them, so a missing map
        // throws NullPointerException.
        HashMap enderecoPadraoMap = methodCall.argument("enderecoPadrao");
        HashMap enderecoCobrancaMap = methodCall.argument("enderecoCobranca");
        cliente.setEnderecoPadrao(hidrataEndereco(enderecoPadraoMap));
        cliente.setEnderecoCobranca(hidrataEndereco(enderecoCobrancaMap));

        // Option maps carry "key" and "label". The key passes through String.valueOf before
        // Integer.valueOf, so both 5 and "5" become 5. An absent option leaves the Cliente field
        // untouched.
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("categoriaCliente"))
                .map(this::hidrataCategoriaCliente)
                .ifPresent(cliente::setCategoriaCliente);
        // The segment category reuses the category converter, because it has the same key/label
        // shape.
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("categoriaSegmentoCliente"))
                .map(this::hidrataCategoriaCliente)
                .ifPresent(cliente::setCategoriaSegmentoCliente);
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("grupoCliente"))
                .map(this::hidrataGrupoCliente)
                .ifPresent(cliente::setGrupoCliente);

        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("tipoCliente"))
                .map(this::hidrataTipoCliente)
                .ifPresent(cliente::setTipoCliente);

        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("setorVenda"))
                .map(this::hidrataSetorVenda)
                .ifPresent(cliente::setSetorVenda);

        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("regiao"))
                .map(this::hidrataRegiao)
                .ifPresent(cliente::setRegiao);

        // The payment condition map uses "cdCondPgto" and "dsCondPgto" rather than key/label, so
        // it needs its own converter.
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("condPgtoPadrao"))
                .map(this::hidrataCondicaoPagamento)
                .ifPresent(cliente::setCondPgtoPadrao);
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("segmentacao"))
                .map(this::hidrataSegmentacao)
                .ifPresent(cliente::setSegmentacao);
        // The segment type reuses the TipoCliente converter and is stored in a separate field from
        // tipoCliente.
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("tipoSegmentoCliente"))
                .map(this::hidrataTipoCliente)
                .ifPresent(cliente::setTipoSegmentoCliente);
        Optional.of(methodCall)
                .map(methodCallArg -> (HashMap) methodCallArg.argument("transportadoraPadrao"))
                .map(this::hidrataTransportadora)
                .ifPresent(cliente::setTransportadoraPadrao);

        // getSafeLista turns a missing list into an empty one, so every list setter below receives
        // a list and never null.
        List<CanalVenda> canalVendas = this.getSafeLista(methodCall, "canaisVendas")
                .stream()
                .map(this::hidrataItemCanalVenda)
                .collect(Collectors.toList());
        cliente.setCanaisVendas(canalVendas);

        List<OrgVendaCliente> orgsVendaCliente = this.getSafeLista(methodCall, "orgsVendaCliente")
                .stream()
                .map(this::hidrataItemOrgVendaCliente)
                .collect(Collectors.toList());
        cliente.setOrgsVendaCliente(orgsVendaCliente);

        List<Conta> contas = this.getSafeLista(methodCall, "contas")
                .stream()
                .map(this::hidrataItemConta)
                .collect(Collectors.toList());
        cliente.setContas(contas);

        // Items sent under "contatos" become the client's socios.
        List<Socio> socios = this.getSafeLista(methodCall, "contatos")
                .stream()
                .map(this::hidrataItemSocio)
                .collect(Collectors.toList());
        cliente.setSocios(socios);

        List<Referencia> referencias = this.getSafeLista(methodCall, "referencias")
                .stream()
                .map(this::hidrataItemReferencia)
                .collect(Collectors.toList());
        cliente.setReferencias(referencias);

        List<ClienteRota> clienteRotas = this.getSafeLista(methodCall, "clienteRotas")
                .stream()
                .map(this::hidrataItemClienteRota)
                .collect(Collectors.toList());
        cliente.setRotas(clienteRotas);

        List<Arquivo> arquivos = this.getSafeLista(methodCall, "arquivos")
                .stream()
                .map(this::hidrataItemArquivo)
                .collect(Collectors.toList());
        cliente.setArquivos(arquivos);

        return cliente;
    }

    /**
     * The raw list is returned unchecked. Elements that are not maps fail only later, when the
     * stream's map step casts them.
     */
    private List<HashMap> getSafeLista(MethodCall methodCall, String key) {
        List listResult = methodCall.argument(key);
        return listResult != null ? listResult : Collections.emptyList();
    }

    /**
     * Uses the null-safe reader so absent address parts stay null instead of turning into the text
     * "null".
     */
    private Endereco hidrataEndereco(HashMap enderecoMap) {
        Endereco endereco = new Endereco();
        endereco.setDsEndereco(getNullSafeStringFromMap(enderecoMap, "dsEndereco"));
        endereco.setNmBairro(getNullSafeStringFromMap(enderecoMap, "nmBairro"));
        endereco.setNmCidade(getNullSafeStringFromMap(enderecoMap, "nmCidade"));
        endereco.setNmEstado(getNullSafeStringFromMap(enderecoMap, "nmEstado"));
        endereco.setNrCep(getNullSafeStringFromMap(enderecoMap, "nrCep"));
        endereco.setNrEndereco(getNullSafeStringFromMap(enderecoMap, "nrEndereco"));
        endereco.setNrEnderecoCompl(getNullSafeStringFromMap(enderecoMap, "nrEnderecoCompl"));
        endereco.setNrTelefone(getNullSafeStringFromMap(enderecoMap, "nrTelefone"));
        return endereco;
    }

    /**
     * A missing "key" makes Integer.valueOf("null") throw NumberFormatException. A missing "label"
     * becomes the text "null", because String.valueOf is applied directly.
     */
    private CategoriaCliente hidrataCategoriaCliente(HashMap categoriaClienteMap) {
        CategoriaCliente categoriaCliente = new CategoriaCliente();
        categoriaCliente.setCdCategoria(Integer.valueOf(String.valueOf(categoriaClienteMap.get("key"))));
        categoriaCliente.setDsCategoria(String.valueOf(categoriaClienteMap.get("label")));
        return categoriaCliente;
    }

    private GrupoCliente hidrataGrupoCliente(HashMap grupoClienteMap) {
        GrupoCliente grupoCliente = new GrupoCliente();
        grupoCliente.setCdGrupoCliente(Integer.valueOf(String.valueOf(grupoClienteMap.get("key"))));
        grupoCliente.setNmGrupoCliente(String.valueOf(grupoClienteMap.get("label")));
        return grupoCliente;
    }

    private TipoCliente hidrataTipoCliente(HashMap tipoClienteMap) {
        TipoCliente tipoCliente = new TipoCliente();
        tipoCliente.setCdTipoCliente(Integer.valueOf(String.valueOf(tipoClienteMap.get("key"))));
        tipoCliente.setDsTipoCliente(String.valueOf(tipoClienteMap.get("label")));
        return tipoCliente;
    }

    private SetorVenda hidrataSetorVenda(HashMap setorVendaMap) {
        SetorVenda setorVenda = new SetorVenda();
        setorVenda.setCdSetor(Integer.valueOf(String.valueOf(setorVendaMap.get("key"))));
        setorVenda.setDsSetor(String.valueOf(setorVendaMap.get("label")));
        return setorVenda;
    }

    private Regiao hidrataRegiao(HashMap regiaoMap) {
        Regiao regiao = new Regiao();
        regiao.setCdRegiao(Integer.valueOf(String.valueOf(regiaoMap.get("key"))));
        regiao.setDsRegiao(String.valueOf(regiaoMap.get("label")));
        return regiao;
    }

    /**
     * Passes the code and the label to the constructor in that order.
     */
    private Transportadora hidrataTransportadora(HashMap transportadoraMap) {
        return new Transportadora(Integer.valueOf(String.valueOf(transportadoraMap.get("key"))),
                String.valueOf(transportadoraMap.get("label")));
    }

    private CondicaoPagamento hidrataCondicaoPagamento(HashMap condicaoPagamentoMap) {
        CondicaoPagamento condicaoPagamento = new CondicaoPagamento();
        condicaoPagamento.setCdCondPgto(Integer.valueOf(String.valueOf(condicaoPagamentoMap.get("cdCondPgto"))));
        condicaoPagamento.setDsCondPgto(String.valueOf(condicaoPagamentoMap.get("dsCondPgto")));
        return condicaoPagamento;
    }

    private Segmentacao hidrataSegmentacao(HashMap segmentacaoMap) {
        Segmentacao segmentacao = new Segmentacao();
        segmentacao.setCodSegmentacao(Integer.valueOf(String.valueOf(segmentacaoMap.get("key"))));
        segmentacao.setDsSegmentacao(String.valueOf(segmentacaoMap.get("label")));
        return segmentacao;
    }

    private CanalVenda hidrataItemCanalVenda(HashMap canalVendaItemMap) {
        CanalVenda canalVenda = new CanalVenda();
        canalVenda.setCodigo(Integer.valueOf(String.valueOf(canalVendaItemMap.get("key"))));
        canalVenda.setDescricao(String.valueOf(canalVendaItemMap.get("label")));
        return canalVenda;
    }

    /**
     * Only the codes are set on the organization and the payment group; the item map uses
     * snake_case keys.
     */
    private OrgVendaCliente hidrataItemOrgVendaCliente(HashMap orgVendaClienteItemMap) {
        OrgVendaCliente orgVendaCliente = new OrgVendaCliente();
        OrganizacaoVenda organizacaoVenda = new OrganizacaoVenda();
        organizacaoVenda.setCdOrgVenda(String.valueOf(orgVendaClienteItemMap.get("cd_org_venda")));
        GrupoMeioPagamento grupoMeioPagamento = new GrupoMeioPagamento();
        // Uses parseInt, so a missing or non-numeric group code throws NumberFormatException, just
        // as Integer.valueOf does elsewhere.
        grupoMeioPagamento.setCdGrupoMpgto(Integer.parseInt(String.valueOf(orgVendaClienteItemMap.get("cd_grupo_mpgto"))));
        orgVendaCliente.setOrganizacaoVenda(organizacaoVenda);
        orgVendaCliente.setGrupoMeioPagamento(grupoMeioPagamento);
        return orgVendaCliente;
    }

    /**
     * All three values go through String.valueOf, so a missing key is stored as the text "null"
     * rather than null.
     */
    private Conta hidrataItemConta(HashMap canalContaMap) {
        Conta conta = new Conta();
        conta.setNmBanco(String.valueOf(canalContaMap.get("nm_banco")));
        conta.setConta(String.valueOf(canalContaMap.get("ds_conta")));
        conta.setAgencia(String.valueOf(canalContaMap.get("ds_agencia")));
        return conta;
    }

    /**
     * Only the CPF and the email are null-safe here. Name, nationality, phone and role become
     * "null" text when absent.
     */
    private Socio hidrataItemSocio(HashMap socioMap) {
        Socio socio = new Socio();
        socio.setNmSocio(String.valueOf(socioMap.get("nm_socio")));
        socio.setNrCpf(getNullSafeStringFromMap(socioMap, "nr_cpf"));
        // The date is parsed only when the key is present. A present value is stringified first
        // and then parsed as YMD.
        Optional.of(socioMap)
                .map(map -> map.get("dt_nascimento"))
                .map(String::valueOf)
                .map(dataNascimentoStr -> new Date(dataNascimentoStr, DateFormat.YMD))
                .ifPresent(socio::setDataNascimento);
        socio.setNacionalidade(String.valueOf(socioMap.get("ds_nacionalidade")));
        // The marital status is looked up from the stringified key, so an absent value is looked
        // up as "null".
        socio.setEstadoCivil(EstadoCivil.getEstadoCivilFromKey(String.valueOf(socioMap.get("id_estado_civil"))));
        socio.setEmail(getNullSafeStringFromMap(socioMap, "ds_email"));
        socio.setTelefone(String.valueOf(socioMap.get("ds_telefone")));
        socio.setCargo(String.valueOf(socioMap.get("ds_cargo")));
        return socio;
    }

    /**
     * Only the CNPJ and the email are null-safe. The other text fields store "null" when absent,
     * and the birth date follows the same optional parse as hidrataItemSocio.
     */
    private Referencia hidrataItemReferencia(HashMap referenciaMap) {
        Referencia referencia = new Referencia();
        referencia.setNrCnpj(getNullSafeStringFromMap(referenciaMap, "nr_cnpj"));
        referencia.setDsEndereco(String.valueOf(referenciaMap.get("ds_endereco")));
        referencia.setNmBairro(String.valueOf(referenciaMap.get("nm_bairro")));
        referencia.setNmCidade(String.valueOf(referenciaMap.get("nm_cidade")));
        referencia.setNmEstado(String.valueOf(referenciaMap.get("nm_estado")));
        referencia.setNrTelefone(String.valueOf(referenciaMap.get("nr_telefone")));
        referencia.setEmail(getNullSafeStringFromMap(referenciaMap, "ds_email"));
        referencia.setNmReferencia(String.valueOf(referenciaMap.get("nm_referencia")));
        referencia.setFuncao(String.valueOf(referenciaMap.get("ds_funcao")));
        Optional.of(referenciaMap)
                .map(map -> map.get("dt_nascimento"))
                .map(String::valueOf)
                .map(dataNascimentoStr -> new Date(dataNascimentoStr, DateFormat.YMD))
                .ifPresent(referencia::setDataNascimento);
        return referencia;
    }

    /**
     * Both the visit sequence and the route code are required integers; a missing one throws
     * NumberFormatException.
     */
    private ClienteRota hidrataItemClienteRota(HashMap clienteRotaMap) {
        ClienteRota clienteRota = new ClienteRota();
        Rota rota = new Rota();
        clienteRota.setNrSeqAtendimento(Integer.valueOf(String.valueOf(clienteRotaMap.get("nr_seq_atend"))));
        rota.setCdRota(Integer.valueOf(String.valueOf(clienteRotaMap.get("cd_rota"))));
        clienteRota.setRota(rota);
        return clienteRota;
    }

    /**
     * Both fields go through the null-safe reader, so an attachment without a name or URL keeps
     * null.
     */
    private Arquivo hidrataItemArquivo(HashMap arquivoMap) {
        Arquivo arquivo = new Arquivo();
        arquivo.setNome(getNullSafeStringFromMap(arquivoMap, "nome_arquivo"));
        arquivo.setUrl(getNullSafeStringFromMap(arquivoMap, "url_arquivo"));
        return arquivo;
    }

    /**
     * Returns null when the key is absent or mapped to null, and String.valueOf otherwise, for
     * example 42 → "42". The map itself must not be null.
     */
    private String getNullSafeStringFromMap(HashMap map, String key) {
        Object keyString = map.get(key);
        return keyString != null ? String.valueOf(keyString) : null;
    }
}
