/*
 * Routes tenant, session and sync calls from the gs-tenant channel to a DBController.
 * NucleoBootstrap's doBootstrap runs before each dispatch. Most cases reply themselves, with null
 * for calls that only change state. sendData and fullsync instead hand the Flutter result to the
 * controller, which owns the reply. Arguments are read as typed values, without string parsing.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.numobile.controller.DBController;
import br.com.solbeno.numobile.nucleo.NucleoBootstrap;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

public class MethodChannelDB implements MethodChannelUtil{
    DBController controller = new DBController();

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        return (call, result) -> {
            // Runs on every incoming call before the method name is checked, so even a call that
            // ends in the 404 reply triggers it.
            NucleoBootstrap.getInstance().doBootstrap();

            switch (call.method) {
                case "selectTenant": {
                    String tenant = call.argument("tenant");
                    String empresa = call.argument("empresa");
                    // Read from the key version_migration and passed as the migration argument of
                    // selectTenant.
                    String migration = call.argument("version_migration");
                    Map<String, String> ret = controller.selectTenant(tenant, empresa, migration);
                    result.success(ret);
                    break;
                }
                case "refreshInfoUsuarioLogado": {
                    controller.refreshInfoUsuarioLogado();
                    // success(null) only acknowledges completion; the Dart side gets no data back.
                    result.success(null);
                    break;
                }
                case "setUsuarioLogado": {
                    // These Integer arguments are read as they arrive, so each is null when the
                    // caller leaves it out.
                    Integer codigoUsuario = call.argument("codigoUsuario");
                    Integer codigoTUsuario = call.argument("codigoTUsuario");
                    Integer codigoPapel = call.argument("codigoPapel");
                    controller.setUsuarioLogado(codigoUsuario, codigoTUsuario, codigoPapel);
                    result.success(null);
                    break;
                }
                case "buscaEstrelas": {
                    List<Map<String, String>> estrelas = call.argument("estrelas");
                    List<Map<String, String>> contagem = controller.buscaEstrelas(estrelas);
                    result.success(contagem);
                    break;
                }
                case "sendData": {
                    String token = (String) call.argument("token");
                    // No reply here: the controller receives result and answers itself, possibly
                    // later. A second reply from this handler would answer the same call twice,
                    // which Flutter rejects.
                    controller.sendData(token, result);
                    break;
                }
                case "fullsync": {
                    String token = (String) call.argument("token");
                    controller.fullsync(token, result);
                    break;
                }
                case "getLastDtSyncRecebimento": {
                    String dtLastSync = controller.getLastDtSyncRecebimento();
                    result.success(dtLastSync);
                    break;
                }
                case "cadastrarUrlTj": {
                    String url = (String) call.argument("url");
                    controller.cadastrarUrlTj(url);
                    result.success(null);
                    break;
                }
                case "skip4debug": {
                    boolean skiped = controller.skip4debug();
                    result.success(skiped);
                    break;
                }
                default:
                    result.error("404", "não encontrou " + call.method, "");
            }
        };
    }

    @Override
    public String getMethodName() {
        return "gs-tenant";
    }
}
