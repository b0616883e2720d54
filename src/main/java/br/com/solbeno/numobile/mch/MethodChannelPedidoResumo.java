/*
 * Serves one Flutter method-channel request, "buscarPedidoResumo". It reads the order id, the
 * origin and four lists of navigation names from the call arguments, then asks PedidoController
 * for the summary. The result goes back through SerializationPool as maps, lists and strings. The
 * nucleus bootstrap runs before every call, and any other method name gets an error reply.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.geosales.Nucleo.enumeration.Origem;
import br.com.solbeno.numobile.controller.PedidoController;
import br.com.solbeno.numobile.nav.SerializationPool;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class MethodChannelPedidoResumo implements MethodChannelUtil {

    PedidoController pedidoController = new PedidoController();

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        return (MethodCall call, MethodChannel.Result result) -> {
            // Runs on every incoming call, whatever the method, before any argument is read.
            NucleoBootstrap.getInstance().doBootstrap();

            switch (call.method) {
                case "buscarPedidoResumo": {
                    // The id arrives as a decimal string, so "123" becomes 123L; a missing or
                    // non-numeric value throws NumberFormatException here, before result is
                    // answered.
                    long id = Long.valueOf((String) call.argument("cdPedidoPalm"));
                    // The origin must match an Origem constant name exactly; an unknown name
                    // throws IllegalArgumentException.
                    Origem origem = Origem.valueOf((String) call.argument("origem"));
                    List<String> navsPedidoResumo = (List<String>) call.argument("navsPedidoResumo");
                    List<String> navsItensResumo = (List<String>) call.argument("navsItensResumo");
                    List<String> navsNotaFiscalResumo = (List<String>) call.argument("navsNotaFiscalResumo");
                    List<String> navsItensNotaFiscalResumo = (List<String>) call.argument("navsItensNotaFiscalResumo");
                    Object pedido = pedidoController.buscarPedidoResumo(
                            id, origem, navsPedidoResumo, navsItensResumo,
                            navsNotaFiscalResumo, navsItensNotaFiscalResumo);
                    // A null pedido would throw here, because the pool calls getClass on the value
                    // it is given.
                    Object serialized = SerializationPool.serialize(pedido);
                    result.success(serialized);
                    break;
                }
                default:
                    // An unknown method name gets code "404" and a message that includes the
                    // method name.
                    result.error("404", "n\u00e3o encontrou " + call.method, "");
            }
        };
    }

    @Override
    public String getMethodName() {
        return "gs-pedido-resumo";
    }
}
