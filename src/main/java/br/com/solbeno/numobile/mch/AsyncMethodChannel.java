/*
 * Bridges a Flutter method channel named gs-async in both directions. Incoming calls either hash a
 * password with a fresh random salt and delta, or check a typed password against a stored hash,
 * both through Encrypt. Outgoing calls signal the start, end and error of asynchronous work to the
 * Dart side. register must run first, because it is the only place that sets the channel these
 * outgoing calls use.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.encrypt.Encrypt;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AsyncMethodChannel implements MethodChannelUtil {
    private MethodChannel methodChannel;

    @Override
    public MethodChannel register(FlutterEngine flutterEngine) {
        methodChannel = MethodChannelUtil.super.register(flutterEngine);
        return methodChannel;
    }

    @Override
    public MethodChannel.MethodCallHandler getMethodoCallHandler() {
        return (call, result) -> {
            try {
                switch (call.method) {
                    case "cookerize": {
                        String senha = call.argument("senha");
                        String pepper = call.argument("pepper");
                        // Each call gets a new salt and a delta in the range 0 to 999, so hashing
                        // the same senha twice gives different crypt values, and both must be kept
                        // to check the password later.
                        String salt = UUID.randomUUID().toString();
                        int qtdeDelta = new Random().nextInt(1000);

                        String crypt = new Encrypt(salt, () -> pepper, qtdeDelta).encrypt(senha.toCharArray());
                        Map map = new HashMap();
                        map.put("crypt", crypt);
                        map.put("salt", salt);
                        // qtdeDelta goes back as a string, so 437 becomes "437", while
                        // passwordMatch reads it as an Integer; the caller converts it before
                        // sending it back.
                        map.put("qtdeDelta", "" + qtdeDelta);
                        result.success(map);
                        break;
                    }
                    case "passwordMatch": {
                        String salt = call.argument("salt");
                        String senhaDigitada = call.argument("senhaDigitada");
                        String senhaArmazenada = call.argument("senhaArmazenada");
                        String pepper = call.argument("pepper");
                        Integer qtdeDelta = call.argument("qtdeDelta");
                        boolean passwdMatch = Encrypt.passwdMatch(salt, () -> pepper, qtdeDelta, senhaArmazenada, senhaDigitada.toCharArray());
                        result.success(passwdMatch ? 1 : 0);
                        break;
                    }
                    default:
                        result.error("404", "não encontrou " + call.method, "");
                }
            } catch (NoSuchAlgorithmException ex) {
                result.error("1010", "No Such Algorithm", ex);
            }
        };
    }

    public void startAsync() {
        methodChannel.invokeMethod("start-async", "");
    }

    public void endAsync() {
        methodChannel.invokeMethod("end-async", "");
    }

    public void errorAsync() {
        methodChannel.invokeMethod("error-async", "");
    }

    @Override
    public String getMethodName() {
        return "gs-async";
    }
}
