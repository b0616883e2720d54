/*
 * Dispatches Flutter method-channel calls on the "gs-pedido" channel to one PedidoController and
 * sends each result back to the Dart side. Each call first runs NucleoBootstrap's doBootstrap and
 * then switches on the method name. Arguments that arrive as strings are converted to Integer,
 * Long or enum values. Each result goes to result.success either as returned or after
 * SerializationPool.serialize. A few cases change the Pedido returned by Globais.G.get for the
 * order key instead of going through the controller, and private helpers rebuild Verba and
 * MovimentoContaCorrente objects from the maps the channel delivers.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.geosales.Nucleo.entity.ContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.CorrentistaDTO;
import br.com.solbeno.geosales.Nucleo.entity.MovimentoContaCorrente;
import br.com.solbeno.geosales.Nucleo.entity.Pedido;
import br.com.solbeno.geosales.Nucleo.entity.TipoBlocPedidoSit;
import br.com.solbeno.geosales.Nucleo.entity.TipoFrete;
import br.com.solbeno.geosales.Nucleo.entity.Verba;
import br.com.solbeno.geosales.Nucleo.entity.VerbaContratual;
import br.com.solbeno.geosales.Nucleo.entity.VerbaFinanceira;
import br.com.solbeno.geosales.Nucleo.enumeration.ContaCorrenteTransacao;
import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.numobile.Globais;
import br.com.solbeno.numobile.controller.PedidoController;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;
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
 * Supplies the channel handler and the channel name through MethodChannelUtil; the name from
 * getMethodName and the handler from getMethodoCallHandler together define the channel.
 */
public class MethodChannelPedido implements MethodChannelUtil{
    /**
     * Created once per MethodChannelPedido, so every call handled by this instance goes to the
     * same controller and sees any state it keeps between calls.
     */
    PedidoController controller = new PedidoController();

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        // No case catches exceptions, so a bad argument makes the lambda throw before result is
        // answered. For example, Integer.valueOf on a missing or non-numeric "chavePedido" throws
        // this way.
        return (call, result) -> {
            // Runs before the switch on every call, unknown method names included, so each case
            // executes after doBootstrap has returned.
            NucleoBootstrap.getInstance().doBootstrap();

            switch (call.method){
                // chavePedido comes as a string and is parsed to Integer, while efetivar must
                // already arrive as an integer because it is read as Integer.
                case "handleSalvarPedidoPrometheus" :
                    result.success(
                            SerializationPool.serialize(
                                    controller.handleSalvarPedidoPrometheus( Integer.valueOf(call.<String>argument("chavePedido")), call.<Integer>argument("efetivar"))
                            )
                    );
                    break;
                // The copy result goes back without serialization. cdPedidoPalm is sent as a
                // decimal string, so "1234" becomes 1234L.
                case "criarCopiaPedido" :
                    result.success(
                            controller.criarCopiaPedido(Long.valueOf(call.<String>argument("cdPedidoPalm")))
                    );
                    break;

                // Origem.valueOf needs the exact enum constant name and throws
                // IllegalArgumentException otherwise. The four navigation lists are passed as
                // received and are null when the Dart side omits them.
                case "buscarPedidoResumo":
                    result.success(
                            SerializationPool.serialize(
                                    controller.buscarPedidoResumo(
                                            Long.valueOf(call.<String>argument("cdPedidoPalm")),
                                            Origem.valueOf(call.<String>argument("origem")),
                                            call.<List<String>>argument("navsPedidoResumo"),
                                            call.<List<String>>argument("navsItensResumo"),
                                            call.<List<String>>argument("navsNotaFiscalResumo"),
                                            call.<List<String>>argument("navsItensNotaFiscalResumo"))
                            )
                    );
                    break;
                    
                // The operation key is passed as the raw string, unlike most cases, which parse
                // their key to a number.
                case "yieldPedido" :
                    result.success(
                            controller.yieldPedido(call.<String>argument("chaveCabPedidoOperacao"))
                    );
                    break;
                
                case "jahValidouPedidoPrometheus" :
                    result.success(
                            SerializationPool.serialize(
                                    controller.jahValidouPedidoPrometheus(Integer.valueOf(call.<String>argument("chavePedido")))
                            )
                    );
                    break;

                // Declared without a brace block, so cdPedidoPalm stays in scope for the rest of
                // the switch and no later case can declare a local with that name.
                case "carregarDadosPedido":
                    Long cdPedidoPalm = Long.valueOf(call.<String>argument("cdPedidoPalm"));
                    result.success(
                            controller.carregarDadosPedido(cdPedidoPalm)
                    );
                    break;

                // hidrataVerbaComPct reads the tipo pedido from this Pedido, so the key must
                // resolve to a Pedido before the verba map can be converted.
                case "adicionarVerbasPedidoEItens" :{
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    Integer chavePedido = Integer.valueOf(call.<String>argument("chavePedido"));
                    // The "verba" argument is the Dart map as a raw HashMap. Its keys, such as
                    // isFinanceira, codigo and porcentagem, are read by hidrataVerbaComPct.
                    HashMap _verba = call.argument("verba");
                    Pair<Verba, BigDecimal> vvPair = hidrataVerbaComPct( pedido, _verba);
                    result.success(
                            SerializationPool.serialize(
                                    controller.adicionarVerbasPedidoEItens(chavePedido, vvPair)
                            )
                    );
                    break;
                }

                // Builds the (verba, porcentagem) pair exactly as the add case does, so add and
                // remove hand the controller objects made by the same rules.
                case "removerVerbasPedidoEItens" :{
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    Integer chavePedido = Integer.valueOf(call.<String>argument("chavePedido"));
                    HashMap _verba = call.argument("verba");
                    Pair<Verba, BigDecimal> vvPair = hidrataVerbaComPct( pedido, _verba);
                    result.success(
                            SerializationPool.serialize(
                                    controller.removerVerbasPedidoEItens(chavePedido, vvPair)
                            )
                    );
                    break;
                }

                // Returns the verbas the controller finds for the order, serialized for the Dart
                // side.
                case "buscarVerbasNoPedido" :
                    result.success(
                            SerializationPool.serialize(
                                    controller.buscarVerbasNoPedido(Integer.valueOf(call.<String>argument("chavePedido"))))
                    );
                    break;

                // The controller's result is sent as returned, without serialization.
                case "julgamentoRentabilidade" :{
                    result.success(
                            controller.julgamentoRentabilidade( Integer.valueOf(call.<String>argument("chavePedido"))
                            )
                    );
                    break;
                }

                // Each entry of the "verbas" list is converted into its own pair against the same
                // Pedido. When the argument is absent, getSafeLista yields an empty list, so the
                // controller receives an empty list and not null.
                case "adicionarVerbaContratualPedido" : {
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    Integer chavePedido = Integer.valueOf(call.<String>argument("chavePedido"));
                    List<Pair<Verba, BigDecimal>> verbas;
                    verbas =  getSafeLista(call, "verbas")
                            .stream()
                            .map(
                                    _v ->
                                            hidrataVerbaComPct(pedido, _v))
                            .collect(Collectors.toList());

                    result.success(
                            SerializationPool.serialize(
                                    controller.adicionarVerbaContratualPedido(chavePedido, verbas)
                            )
                    );
                    break;
                }
                // The justificativa text is passed unchanged, and the controller's return value is
                // sent as is.
                case "adicionarTramitacao":
                    result.success(
                            controller.adicionarTramitacao( Integer.valueOf(call.<String>argument("chavePedido")),
                                    call.<String>argument("justificativa"))
                    );
                    break;

                // The operation key and the organization and order-type codes are strings, while
                // canal, vendedor, tabela de preço and estoque must arrive as integers because
                // they are read as Integer.
                case "handlerCabecalhoPedido": {
                    result.success(
                            SerializationPool.serialize(
                                    controller.handlerCabecalhoPedido( call.<String>argument("chaveCabPedidoOperacao"),
                                            call.<String>argument("codigoOrgVenda"),
                                            call.<String>argument("codigoTipoPedido"),
                                            call.<Integer>argument("codigoCanalVenda"),
                                            call.<Integer>argument("codigoVendedor"),
                                            call.<Integer>argument("codigoTabPreco"),
                                            call.<Integer>argument("codigoEstoque")))
                    );
                    break;
                }

                // The client code stays a string here and is not parsed to a number.
                case "buscarInformacoesCabecalhoPedidoPorCliente":
                    result.success(
                            SerializationPool.serialize(
                                    controller.buscarInformacoesCabecalhoPedidoPorCliente( call.<String>argument("codigoCliente"))
                            )
                    );
                    break;

                // cancelarPedido's outcome is not forwarded. An empty map is sent as the
                // acknowledgement once the call returns without throwing.
                case "cancelarPedido" :
                    controller.cancelarPedido(
                            Long.valueOf(call.<String>argument("cdPedidoPalm")),
                            call.<Integer>argument("cdMotivo"),
                            call.<String>argument("observacao")
                    );
                    result.success(
                            new HashMap<>()
                    );
                    break;

                // The count is wrapped in a map under the key "nr_itens", so Dart reads it from
                // that key and not as a bare value.
                case "getNrItens": {
                    Map<String, Object> nrItens = new HashMap<>();
                    nrItens.put("nr_itens", controller.getNrItens( Integer.valueOf(call.<String>argument("chavePedido"))));
                    result.success(nrItens);
                    break;
                }
                // Uses the same "nr_itens" key as getNrItens, so the Dart side tells the two
                // counts apart only by the method it called.
                case "getNrItensComQtd": {
                    Map<String, Object> nrItens = new HashMap<>();
                    nrItens.put("nr_itens", controller.getNrItensComQtd( Integer.valueOf(call.<String>argument("chavePedido"))));
                    result.success(nrItens);
                    break;
                }
                // The "navs" list is forwarded as received; a missing list arrives as null.
                case "getInfoPedido" :
                    result.success(
                            SerializationPool.serialize(
                                    controller.getInfoPedido(
                                            Integer.valueOf(call.<String>argument("chavePedido")),
                                            call.<List<String>>argument("navs")
                                    )
                            )
                    );
                    break;

                // Merges the summary into the map from getInfoPedido with putAll, so a summary key
                // that also exists in the first map replaces its value. This needs the map from
                // getInfoPedido to accept puts.
                case "getInfoPedidoResumo" : {
                    Map<String, Object> infoPedido = controller.getInfoPedido( Integer.valueOf(call.<String>argument("chavePedido")), call.<List<String>>argument("navs"));
                    infoPedido.putAll(controller.getInfoPedidoResumo( Integer.valueOf(call.<String>argument("chavePedido"))));
                    result.success(
                            SerializationPool.serialize(infoPedido)
                    );
                    break;
                }

                // Sent without serialization, so the controller's value must already be something
                // the channel codec can encode.
                case "getInfoCarrinhoPedido" :
                    result.success(controller.getInfoCarrinhoPedido(
                            Integer.valueOf(call.<String>argument("chavePedido")))
                    );
                    break;

                // Looks up the accounts for the order key and serializes them.
                case "getInfoContasCorrentes" :
                    result.success(
                            SerializationPool.serialize(
                                    controller.getInfoContasCorrentes(
                                            Integer.valueOf(call.<String>argument("chavePedido")))
                                    ));
                    break;

                // Serializes the valid delivery days the controller returns for the order.
                case "buscarClienteDataEntregaDiasValidos" :
                    result.success(SerializationPool.serialize(
                            controller.buscarClienteDataEntregaDiasValidos(Integer.valueOf(call.<String>argument("chavePedido")))));
                    break;
                // cdCondPgto must arrive as an integer and fixarValor as a boolean; tipo is passed
                // as a string.
                case "alteracaoCondPgto" :
                    result.success(SerializationPool.serialize(
                            controller.alteracaoCondPgto(Integer.valueOf(call.<String>argument("chavePedido")), call.<Integer>argument("cdCondPgto"), call.<String>argument("tipo"), call.<Boolean>argument("fixarValor"))));
                    break;

                // Same arguments as alteracaoCondPgto except the payment condition code.
                case "alteracaoCondPgto2Padrao" :
                    result.success( SerializationPool.serialize(
                            controller.alteracaoCondPgto2Padrao(Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("tipo"), call.<Boolean>argument("fixarValor"))));
                    break;
                
                // Both the discount and its kind arrive as strings and are handed to the
                // controller unparsed; the reply is not serialized.
                case "alteracaoDescontoPedido" :
                    result.success(controller.alteracaoDescontoPedido(Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("descontoAplicado"), call.<String>argument("tipoValor")));
                    break;
                // The payment method code stays a string, unlike cdCondPgto, which is read as
                // Integer.
                case "alteracaoMeioPgto" :
                    result.success(SerializationPool.serialize(controller.alteracaoMeioPgto(Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("cdMeioPgto"), call.<String>argument("tipo"))));
                    break;

                // Changes the Pedido directly. The integer cdTipoBloc is mapped through
                // getTipoPedidoPendenteFromMnemonico and the pendency is set to true. This case
                // only ever sets true.
                case "adicionarPendencia" : {
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    pedido.setPendencia(
                            TipoPedidoPendente.getTipoPedidoPendenteFromMnemonico( call.<Integer>argument("cdTipoBloc")),
                            true
                    );
                    result.success(new HashMap<>());
                    break;
                }

                // cdCondPgto is read as Integer, and the controller's answer is returned without
                // serialization.
                case "usaDescontoCondPgto" :
                    result.success(controller.usaDescontoCondPgto( Integer.valueOf(call.<String>argument("chavePedido")), call.<Integer>argument("cdCondPgto")));
                    break;

                // Observation text and its type are both forwarded as strings.
                case "alteracaoObservacao" :
                    result.success(
                            controller.alteracaoObservacao(
                                    Integer.valueOf(call.<String>argument("chavePedido")),
                                    call.<String>argument("observacao"),
                                    call.<String>argument("tipoObs")
                            )
                    );
                    break;

                // The date is passed as a string together with its type and the "navs" list, so
                // any parsing is left to the controller.
                case "alteraDataPedido" :
                    result.success(
                            SerializationPool.serialize(
                                    controller.alteraDataPedido(
                                            Integer.valueOf(call.<String>argument("chavePedido")),
                                            call.<String>argument("dataPedido"),
                                            call.<String>argument("tipoData"),
                                            call.<List<String>>argument("navs")))
                    );
                    break;

                // The motive code is an integer and its description a string.
                case "alteracaoMotivoPedido" :
                    result.success(controller.alteracaoMotivoPedido( Integer.valueOf(call.<String>argument("chavePedido")), call.<Integer>argument("codMotivoPedido"), call.<String>argument("dsMotivoPedido")));
                    break;
                // Days of increase arrive as a string and are not parsed here.
                case "alteracaoAcrescimoDias" :
                    result.success(controller.alteracaoAcrescimoDias( Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("acrescimoDias")));
                    break;
                // The client's order code is forwarded as a string.
                case "alteracaoCodPedidoCliente" :
                    result.success(controller.alteracaoCodPedidoCliente( Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("codPedidoCliente")));
                    break;
                // The freight type id is a string, and the controller's result is serialized.
                case "alteracaoTipoFrete" :
                    result.success(SerializationPool.serialize(controller.alteracaoTipoFrete( Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("idTipoFrete"))));
                    break;
                // The literal text "null" clears the route by passing a Java null. Any other value
                // is parsed, so "15" becomes 15. The argument must be present, because equals is
                // called on it, and cdRota stays in scope for the rest of the switch.
                case "alteracaoCdRota" :
                    String cdRota = call.<String>argument("cdRota");
                    if(cdRota.equals("null"))
                        result.success(controller.alteracaoCdRota( Integer.valueOf(call.<String>argument("chavePedido")), null));
                    else
                        result.success(controller.alteracaoCdRota( Integer.valueOf(call.<String>argument("chavePedido")), Integer.valueOf(cdRota)));
                    break;
                // Address code and address type are passed as strings.
                case "alteracaoEndereco" :
                    result.success(controller.alteracaoEndereco( Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("cdEndereco"), call.<String>argument("tipoEndereco")));
                    break;
                // codTransp must be an integer, and the carrier type is a string.
                case "alteracaoTransportadora" :
                    result.success(controller.alteracaoTransportadora( Integer.valueOf(call.<String>argument("chavePedido")), call.<Integer>argument("codTransp"), call.<String>argument("typeTransportadora")));
                    break;

                // Braces limit this chavePedido to this case, so the next case can declare its
                // own.
                case "buscarMeiosPgtos": {
                    Integer chavePedido = Integer.valueOf(call.<String>argument("chavePedido"));
                    result.success(
                            SerializationPool.serialize(
                                    controller.buscarMeiosPgtos(chavePedido)
                            )
                    );
                    break;
                }
                // The payment conditions are filtered by the cdMeioPgto string passed alongside
                // the order key.
                case "buscarCondsPgtos": {
                    Integer chavePedido = Integer.valueOf(call.<String>argument("chavePedido"));
                    result.success(
                            SerializationPool.serialize(
                                    controller.buscarCondsPgtos(chavePedido ,call.<String>argument("cdMeioPgto"))
                            )
                    );
                    break;
                }
                // Selects the available accounts whose correntista code equals codigoCorrentista
                // and whose tipo conta equals the TipoConta for the tipoConta sigla.
                // setContaCorrente runs once per match, so with two matches the second one stays
                // set, and with none the Pedido keeps its current account.
                case "onChangeCorrentista" :{
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    pedido.getContasCorrentesDisponiveis()
                            .stream()
                            .filter(
                                    _cc -> _cc
                                            .getCorrentista()
                                            .getCodigo()
                                            .equals(call.<Integer>argument("codigoCorrentista"))
                                            && _cc.getCorrentista()
                                            .getTipoConta()
                                            .equals(TipoConta.getTipoContaFromSigla(call.<String>argument("tipoConta")))
                            )
                            .forEach(pedido::setContaCorrente);
                    result.success(new HashMap<>());
                    break;
                }
                // Returns the serialized freight types available for the order.
                case "buscarTiposFretePedido":
                    result.success(
                            SerializationPool.serialize(
                                    controller.buscarTiposFretePedido(Integer.valueOf(call.<String>argument("chavePedido")))
                            )
                    );
                    break;

                // The reply always contains the key "idTipoFrete", with null as its value when the
                // Pedido has no TipoFrete.
                case "buscarTipoFretePedido":{
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    Map<String,String> res = new HashMap<>();
                    res.put("idTipoFrete", Optional.ofNullable(pedido.getTipoFrete())
                            .map(TipoFrete::getIdTipoFrete)
                            .orElse(null));
                    result.success(res);
                    break;
                }
                // Carriers are filtered by the order key and the tipoTransportadora string.
                case "buscarTransportadorasPorPedido" :
                    result.success(SerializationPool.serialize(controller.buscarTransportadorasPorPedido( Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("tipoTransportadora"))));
                    break;
                // Delivery addresses are filtered by the order key and the tipoEndereco string.
                case "buscarEnderecosEntregaCliente" :
                    result.success(SerializationPool.serialize(controller.buscarEnderecosEntregaCliente( Integer.valueOf(call.<String>argument("chavePedido")), call.<String>argument("tipoEndereco"))));
                    break;
                // The child order types go back without serialization.
                case "buscarTiposPedidoFilhos" :
                    result.success(controller.buscarTiposPedidoFilhos( Integer.valueOf(call.<String>argument("chavePedido"))));
                    break;


                // vrSaldo comes as a decimal string and defaults to BigDecimal.ZERO when absent.
                // When the Pedido has no ContaCorrente, nothing changes but success is still
                // returned.
                case "registrarMovimentacoesESaldoContaCorrente": {
                    Pedido pedido = Globais.G.get(Integer.valueOf(call.<String>argument("chavePedido")));
                    BigDecimal vrSaldo = Optional.ofNullable(call.<String>argument("vrSaldo"))
                            .map(BigDecimal::new)
                            .orElse(BigDecimal.ZERO);
                    Optional.ofNullable(pedido.getContaCorrente())
                            .ifPresent(
                                    cc ->{
                                        cc.setSaldoDB( vrSaldo);
                                        // Replaces the whole movement list with the converted
                                        // entries. A missing "movimentos" argument therefore gives
                                        // an empty list, and the earlier movements are dropped.
                                        cc.setMovimentos(
                                                (ArrayList<MovimentoContaCorrente>) getSafeLista(call,"movimentos")
                                                        .stream()
                                                        .map( this::hidrataMovimento)
                                                        .collect(Collectors.toList())
                                        );
                                    }
                            );

                    result.success(new HashMap<>());
                    break;
                }
                // Unknown method names are answered with error code "404" and a message naming the
                // method; no controller call is made.
                default:
                    result.error("404", "não encontrou " + call.method,"");
                    break;
            }

        };
    }
    /**
     * Builds a VerbaFinanceira or a VerbaContratual from the map, depending on isFinanceira, and
     * pairs it with the parsed porcentagem. isFinanceira must be present, because the Boolean cast
     * is unboxed in the if. codigo and porcentagem must be numeric strings, so "12.5" becomes a
     * BigDecimal of 12.5.
     */
    private Pair<Verba, BigDecimal> hidrataVerbaComPct(Pedido pedido, HashMap verba) {
        Pair<Verba, BigDecimal> vvPair;
        Verba v;
        if ((Boolean) verba.get("isFinanceira")) {
            v = new VerbaFinanceira();
            Integer codigo = Integer.valueOf((String) verba.get("codigo"));
            String descricao = (String) verba.get("descricao");
            BigDecimal porcentagem = new BigDecimal((String) verba.get("porcentagem"));
            String idAplicacao = (String) verba.get("idAplicacao");
            // cdTipoBloc is optional; when present it must be an Integer and is wrapped in a
            // TipoBlocPedidoSit, otherwise the verba gets null.
            TipoBlocPedidoSit tbps = Optional.ofNullable(verba.get("cdTipoBloc")).map(_p -> new TipoBlocPedidoSit((Integer) _p)).orElse(null);
            // The setter runs only when prMaxDesconto is present, so an absent value leaves the
            // VerbaFinanceira's own default untouched.
            Optional.ofNullable(verba.get("prMaxDesconto"))
                    .map(_p -> new BigDecimal((String) _p))
                    .ifPresent(((VerbaFinanceira)v)::setVlMaximoDesconto);
            v.setCodigo(codigo);
            ((VerbaFinanceira)v).setDsDesconto(descricao);
            v.setIdAplicacao(idAplicacao);
            v.setTipoPedido(pedido.getTipoPedido());
            ((VerbaFinanceira)v).setTipoBlocPedidoSit(tbps);
            // The same porcentagem goes into the pair, so callers read it from the pair's second
            // value.
            vvPair = Pair.getPair(v, porcentagem);
        } else {
            // In the contratual branch, the client comes from the Pedido and porcentagem is stored
            // on the verba as prDesconto as well as in the pair. idAplicacao is stored as the tipo
            // de cálculo.
            v = new VerbaContratual();
            Integer codigo = Integer.valueOf((String) verba.get("codigo"));
            BigDecimal porcentagem = new BigDecimal((String) verba.get("porcentagem"));
            String idAplicacao = (String) verba.get("idAplicacao");
            v.setCodigo(codigo);
            ((VerbaContratual)v).setCliente(pedido.getCliente());
            ((VerbaContratual)v).setPrDesconto(porcentagem);
            ((VerbaContratual)v).setIdTipoCalculo(idAplicacao);
            v.setTipoPedido(pedido.getTipoPedido());
            vvPair = Pair.getPair(v, porcentagem);
        }
        return vvPair;
    }
    /**
     * Reads the "contaCorrente" map of the call and converts two movement lists. Those lists come
     * from the call's top-level "movimentos" and "movimentosArtificiais" keys, not from inside the
     * contaCorrente map, and they are what the returned ContaCorrente receives.
     */
    private ContaCorrente hidrataContaCorrente( MethodCall call){
        HashMap cc = (HashMap) call.argument("contaCorrente");
        ContaCorrente cc2 = new ContaCorrente();
        CorrentistaDTO correntista = new CorrentistaDTO();
        String id = (String) cc.get("id_conta");
        String acumulaLimite = (String) cc.get("acumulaLimite");
        Boolean precisaRetornar = (Boolean) cc.get("id_conta");
        String bonificacao = (String) cc.get("bonificacao");
        String movimento_fora_da_faixa = (String) cc.get("movimentaForaFaixa");
        // String.valueOf accepts the saldo either as a number or as a string, so 12.5 and "12.5"
        // both give 12.5. When the key is absent the value is ZERO.
        BigDecimal vrSaldo = Optional.ofNullable(cc.get("vrSaldo")).map(_s->new BigDecimal(String.valueOf(_s))).orElse(BigDecimal.ZERO);
        BigDecimal saldoArtificial = (BigDecimal) cc.get("saldoArtificial");
        String dtHoraUltimaAtualizacaoSaldo = (String) cc.get("dtHoraUltimaAtualizacaoSaldo");
        String codigoContaCorrentista = (String) cc.get("codigoContaCorrentista");
        String tipoContaCorrentista = (String) cc.get("tipoContaCorrentista");
        String nomeCorrentista = (String) cc.get("nomeCorrentista");
        List<MovimentoContaCorrente> movimentos, movimentosArtificiais;
        // getSafeLista turns a missing list into an empty one, so an absent key yields an empty
        // movement list and not null.
        movimentos  =   getSafeLista(call, "movimentos")
                            .stream()
                            .map(this::hidrataMovimento)
                            .collect( Collectors.toList());

        movimentosArtificiais = getSafeLista(call, "movimentosArtificiais")
                .stream()
                .map(this::hidrataMovimento)
                .collect( Collectors.toList());
        cc2.setMovimentos((ArrayList<MovimentoContaCorrente>) movimentos);
        cc2.setMovimentosArtificiais((ArrayList<MovimentoContaCorrente>) movimentosArtificiais);
        return cc2;
    }

    /**
     * Converts one snake_case movement map into a MovimentoContaCorrente. tipo_movimento must be
     * the exact name of a ContaCorrenteTransacao constant, and vr_movimento must be a numeric
     * string, or the conversion throws.
     */
    private MovimentoContaCorrente hidrataMovimento( HashMap mvm){
        MovimentoContaCorrente mmcc = new MovimentoContaCorrente();
        String idContaOrigem, idContaDestino, correntistaOrigem, correntistaDestino, tipoMovimento, dataHoraMovimento;
        Boolean isValorEstornado;
        Integer cdProduto;
        Long nrItemPedido, cdPedido;
        BigDecimal vrMovimento;


        idContaOrigem = (String) mvm.get("id_conta_origem");
        idContaDestino = (String) mvm.get("id_conta_destino");
        correntistaOrigem = (String) mvm.get("correntista_origem");
        correntistaDestino = (String)mvm.get("correntista_destino");
        tipoMovimento = (String) mvm.get("tipo_movimento");
        isValorEstornado = (Boolean) mvm.get("is_valor_estornado");
        // Accepts cd_produto as a number or a string by going through toString, so 42 and "42"
        // both give 42; absent gives null.
        cdProduto = Optional.ofNullable(mvm.get("cd_produto")).map(Object::toString).map(Integer::valueOf).orElse(null);
        vrMovimento = new BigDecimal((String) mvm.get("vr_movimento"));
        // nr_item_pedido and cd_pedido, when present, must be strings, because they are cast to
        // String before Long.valueOf; absent gives null.
        nrItemPedido = Optional.ofNullable(mvm.get("nr_item_pedido")).map(_i -> Long.valueOf((String) _i)).orElse(null);
        cdPedido = Optional.ofNullable(mvm.get("cd_pedido")).map(_cp -> Long.valueOf((String) _cp)).orElse(null);
        dataHoraMovimento = (String) mvm.get("data_hora_movimento");

        mmcc.setContaOrigemId( idContaOrigem );
        mmcc.setContaDestinoId( idContaDestino );
        mmcc.setNomeCorrentistaOrigem( correntistaOrigem );
        mmcc.setNomeCorrentistaDestino( correntistaDestino );
        mmcc.setTransacao( ContaCorrenteTransacao.valueOf( tipoMovimento ));
        mmcc.setValorMovimento(vrMovimento);
        mmcc.setValorEstornado( isValorEstornado );
        // The timestamp string is handed to the Time constructor unchanged; this method does not
        // check it.
        mmcc.setDataMovimento(new Time(dataHoraMovimento ));
        mmcc.setCdProduto( cdProduto );
        mmcc.setCdPedido( cdPedido );
        mmcc.setNrItem( nrItemPedido );
        return mmcc;
    }

    /**
     * Returns the list stored under chave, or Collections.emptyList when the key is absent, so
     * callers can stream it without a null check. The empty list cannot be modified, and the
     * element type is taken as HashMap without checking.
     */
    private List<HashMap> getSafeLista(MethodCall call ,String chave){
        List<HashMap> lista;
        lista = call.argument(chave);
        return lista == null ? Collections.emptyList() : lista;
    }

    @Override
    public String getMethodName() {
        // The Dart side must open its MethodChannel with this exact name for its calls to reach
        // this handler.
        return "gs-pedido";
    }
}
