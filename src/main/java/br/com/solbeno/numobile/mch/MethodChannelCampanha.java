/*
 * Answers campaign calls on the gs-campanha channel by turning Flutter arguments into the ints and
 * maps that CampanhaController takes, then replying with the controller's map. Order and campaign
 * keys arrive as strings and are parsed with Integer.valueOf, so a missing or non-numeric
 * chavePedido throws before the controller runs. offset, search and tpCampanha are forwarded
 * untouched. Unknown method names get a 404 error reply with empty details.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.numobile.controller.CampanhaController;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class MethodChannelCampanha implements MethodChannelUtil {
    /**
     * One controller per channel object, shared by every call this handler receives.
     */
    CampanhaController controller  = new CampanhaController();

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        return  (call, result) -> {
            switch (call.method) {
                case "buscarFiltroCampanhasPedido": {
                    // Parsed before any map is built, so "15" gives 15; a null or non-numeric
                    // string throws NumberFormatException, which is not caught here.
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));

                    Map<String, Object> pedido = new HashMap<String, Object>();
                    pedido.put("chavePedido", chavePedido);
                    pedido.put("offset", call.argument("offset"));

                    Map<String, Object> filtros = new HashMap<String, Object>();
                    filtros.put("search", call.argument("search"));
                    filtros.put("tpCampanha", call.argument("tpCampanha"));

                    Map ret = controller.buscarFiltroCampanhasPedido(pedido, filtros);
                    result.success(ret);
                    break;
                }
                case "getCampanhas": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));

                    // Both campaign keys are optional in this case: null or an empty string leaves
                    // them null, while "12" becomes 12, and null is what the controller then
                    // receives.
                    Integer chaveCampanhas = null;
                    String chaveCampanhasTemp = (String) call.argument("chaveCampanhas");
                    if (chaveCampanhasTemp != null && !chaveCampanhasTemp.equals("")) {
                        chaveCampanhas = Integer.valueOf(chaveCampanhasTemp);
                    }

                    Integer chaveCampanhasOffset = null;
                    String chaveCampanhasOffsetTemp = (String) call.argument("chaveCampanhasOffset");
                    if (chaveCampanhasOffsetTemp != null && !chaveCampanhasOffsetTemp.equals("")) {
                        chaveCampanhasOffset = Integer.valueOf(chaveCampanhasOffsetTemp);
                    }

                    Map<String, Object> itemPedido = new HashMap<String, Object>();
                    itemPedido.put("chavePedido", chavePedido);

                    Map ret = controller.getCampanhas(chaveCampanhas, chaveCampanhasOffset, itemPedido);
                    result.success(ret);
                    break;
                }
                case "buscarFiltroCampanha": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    // Unlike getCampanhas, all three keys are required here; an empty or absent
                    // string throws NumberFormatException.
                    int chaveCampanhas = Integer.valueOf((String) call.argument("chaveCampanhas"));
                    int chaveCampanhasOffset = Integer.valueOf((String) call.argument("chaveCampanhasOffset"));

                    Map<String, Object> pedido = new HashMap<String, Object>();
                    pedido.put("chavePedido", chavePedido);
                    // The chaveCampanhas argument is stored under the key chaveCampanhasPedido,
                    // not under its argument name.
                    pedido.put("chaveCampanhasPedido", chaveCampanhas);
                    pedido.put("chaveCampanhasOffset", chaveCampanhasOffset);
                    pedido.put("offset", call.argument("offset"));

                    Map<String, Object> filtros = new HashMap<String, Object>();
                    filtros.put("search", call.argument("search"));
                    filtros.put("tpCampanha", call.argument("tpCampanha"));

                    Map ret = controller.buscarFiltroCampanha(pedido, filtros);
                    result.success(ret);
                    break;
                }
                case "handleQtdCampanha": {
                    int chavePedido = Integer.valueOf((String) call.argument("chavePedido"));
                    // Cast, not parsed: codigoCampanha must arrive as a number, while chavePedido
                    // arrives as a string.
                    int codigoCampanha = (Integer) call.argument("codigoCampanha");
                    Map command = (Map) call.argument("command");

                    controller.handleQtdCampanha(chavePedido, codigoCampanha, command);

                    // Read after the update, so the reply carries the campaign as it stands once
                    // the command has been applied.
                    Map campanha = controller.getCampanhaCompletoSerializado(chavePedido, codigoCampanha);

                    result.success(campanha);
                    break;
                }
                default:
                    result.error("404", "não encontrou " + call.method, "");
            }
        };
    }

    @Override
    public String getMethodName() {
        return "gs-campanha";
    }
}
