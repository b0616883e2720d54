/*
 * Common contract for the app's method channels. Implementors supply a channel name and,
 * optionally, a handler. register creates a MethodChannel under that name on the engine's binary
 * messenger, and extractCallArgs reads several string arguments at once.
 */
package br.com.solbeno.numobile.mch;

import br.com.solbeno.toolbox.Pair;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface MethodChannelUtil {

    /**
     * The channel is returned even when getMethodoCallHandler gives null; in that case this method
     * sets no handler on it.
     */
    default MethodChannel register(FlutterEngine engine) {
        MethodChannel methodChannel = new MethodChannel(
                engine.getDartExecutor().getBinaryMessenger(),
                getMethodName());
        MethodChannel.MethodCallHandler methodoCallHandler = getMethodoCallHandler();
        if (methodoCallHandler != null) {
            methodChannel.setMethodCallHandler(methodoCallHandler);
        }
        return methodChannel;
    }

    default MethodChannel.MethodCallHandler getMethodoCallHandler() {
        return null;
    }

    String getMethodName();

    /**
     * Builds a name-to-value map of the requested arguments. Absent or null arguments are dropped,
     * and a name listed twice keeps its first value. Each argument that is present must be a
     * String, or the cast fails.
     */
    default Map<String, String> extractCallArgs(MethodCall call, String... parametros) {
        return Stream.of(parametros)
                .map(s -> Pair.getPair(s, (String) call.argument(s)))
                .filter(e -> e.getValue() != null)
                .collect(Collectors.toMap(
                        k -> k.getKey(),
                        v -> v.getValue(),
                        (v1, v2) -> v1));
    }

}
