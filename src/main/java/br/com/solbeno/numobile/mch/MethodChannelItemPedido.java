/*
 * Serves order-item calls on the gs-item-pedido channel. Most cases parse the order key and item
 * number from strings and call ItemPedidoController. Single-item results are passed through
 * SerializationPool.serialize, and list results are wrapped in a map under a fixed key.
 * NucleoBootstrap's doBootstrap runs before every dispatch. handleItemPrometheus also uses
 * PedidoController to merge the order's cart information into its reply. Where navs is read, it is
 * forwarded to the controller unchanged.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.numobile.controller.ItemPedidoController;
import br.com.solbeno.numobile.controller.PedidoController;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodChannelItemPedido implements MethodChannelUtil {
    /**
     * Both controllers are created once per channel object and reused by every call.
     */
    ItemPedidoController controller = new ItemPedidoController();
    PedidoController pedidoController = new PedidoController();

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        return (call, result) -> {
            NucleoBootstrap.getInstance().doBootstrap();

            switch (call.method) {
                case "getItemDetalhesCompletosNucleo": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    // nrItemPedido is parsed as a long, so "3" becomes 3L, while chavePedido stays
                    // an int. A null or non-numeric string throws NumberFormatException, which is
                    // not caught.
                    long nrItemPedido = Long.valueOf((String) call.argument("nrItemPedido"));
                    // navs is null when the argument is absent; it is passed on as read.
                    List<String> navs = call.argument("navs");

                    Map itemPedido = controller.getItemDetalhesCompletosNucleo(chavePedido, nrItemPedido, navs);

                    result.success(SerializationPool.serialize(itemPedido));
                    break;
                }
                case "getItemPedidoDetalheCompletoNucleo": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    long nrItemPedido = Long.valueOf((String) call.argument("nrItemPedido"));
                    List<String> navs = call.argument("navs");

                    Map itemPedido = controller.getItemPedidoDetalheCompletoNucleo(chavePedido, nrItemPedido, navs);

                    result.success(SerializationPool.serialize(itemPedido));
                    break;
                }
                case "handleItemPrometheus": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    long nrItemPedido = Long.valueOf((String) call.argument("nrItemPedido"));
                    Map command = (Map) call.argument("command");
                    List<String> navs = call.argument("navs");

                    // The command runs first, so the item and cart reads below see its effects.
                    Map ret = controller.handleItemPrometheus(chavePedido, nrItemPedido, command);

                    Map itemPedido = controller.getInfoItem(chavePedido, nrItemPedido, navs);
                    Map<String, Object> infoCarrinhoPedido = pedidoController.getInfoCarrinhoPedido(chavePedido);
                    // The merge order sets precedence on shared keys: cart fields overwrite item
                    // fields, and the command's result overwrites both. A key present in all three
                    // ends up with the value from ret.
                    itemPedido.putAll(infoCarrinhoPedido);
                    itemPedido.putAll(ret);

                    result.success(SerializationPool.serialize(itemPedido));
                    break;
                }
                case "handleItemPrometheusNovo": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    long nrItemPedido = Long.valueOf((String) call.argument("nrItemPedido"));
                    Map command = (Map) call.argument("command");

                    // Replies with only the command's result, without the item and cart data that
                    // handleItemPrometheus merges in.
                    Map itemPedido = controller.handleItemPrometheus(chavePedido, nrItemPedido, command);

                    result.success(SerializationPool.serialize(itemPedido));
                    break;
                }
                case "buscarItensPedidoSemCampanha": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    List<String> navs = call.argument("navs");

                    List<Map<String, Object>> itensPedidoSemCampanha = controller.buscarItensPedidoSemCampanha(chavePedido, navs);

                    // List results go back unserialized, inside a new map under the key
                    // itensPedido.
                    Map map = new HashMap<String, Object>();
                    map.put("itensPedido", itensPedidoSemCampanha);
                    result.success(map);
                    break;
                }
                case "buscarItensCampanha": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    List<String> navs = call.argument("navs");

                    List<Map<String, Object>> itensPedido = controller.buscarItensCampanha(chavePedido, navs);

                    Map map = new HashMap<String, Object>();
                    map.put("itensPedido", itensPedido);
                    result.success(map);
                    break;
                }
                case "buscarItensPedidoComQtd": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    List<String> navs = call.argument("navs");

                    List<Map<String, Object>> itensPedidoComQtd = controller.buscarItensPedidoComQtd(chavePedido, navs);

                    Map retorno = new HashMap();
                    // This case uses the key itensPedidoComQtd instead of itensPedido.
                    retorno.put("itensPedidoComQtd", itensPedidoComQtd);

                    result.success(retorno);
                    break;
                }
                case "getInfoItem": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    long nrItemPedido = Long.valueOf((String) call.argument("nrItemPedido"));
                    List<String> navs = call.argument("navs");

                    Map itemPedido = controller.getInfoItem(chavePedido, nrItemPedido, navs);

                    result.success(SerializationPool.serialize(itemPedido));
                    break;
                }
                case "buscarFiltroItensPedido": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    // offset arrives as an Integer rather than a string like chavePedido, and is
                    // passed on as read, including null.
                    Integer offset = call.argument("offset");

                    // Seven filter values are copied by name. An absent argument is stored as a
                    // null value rather than left out, so the map always has all seven keys.
                    Map<String, Object> filtros = new HashMap<>();
                    filtros.put("searchItem", call.argument("searchItem"));
                    filtros.put("tpPedido", call.argument("tpPedido"));
                    filtros.put("moeda", call.argument("moeda"));
                    filtros.put("familiaProduto", call.argument("familiaProduto"));
                    filtros.put("tpPesquisa", call.argument("tpPesquisa"));
                    filtros.put("estoque", call.argument("estoque"));
                    filtros.put("scroll", call.argument("scroll"));

                    List<String> navs = call.argument("navs");

                    List<Map<String, Object>> filtroItensPedido = controller.buscarFiltroItensPedido(chavePedido, offset, filtros, navs);

                    Map ret = new HashMap();
                    ret.put("itensPedido", filtroItensPedido);
                    result.success(ret);
                    break;
                }
                case "validaDescPadrao": {
                    // The only case without an order key: the discount code is parsed from a
                    // string, and the boolean answer is serialized like the single-item replies.
                    int cdDesconto = Integer.valueOf((String) call.argument("cdDesconto"));

                    boolean descontoValido = controller.validaDescPadrao(cdDesconto);

                    result.success(SerializationPool.serialize(descontoValido));
                    break;
                }
                default:
                    result.error("404", "não encontrou " + call.method, "");
            }
        };
    }

    @Override
    public String getMethodName() {
        return "gs-item-pedido";
    }
}
