// Stand-in for the Flutter engine's BinaryMessenger (not served). It plays the Dart side: send
// delivers a call to the handler of a named channel, and what native code invokes back is kept in
// invokedBack, in order. As in the engine, a handler's RuntimeException becomes an "error" reply.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<String> invokedBack = new ArrayList<>();

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), Log.getStackTraceString(e));
            }
        }
    }
}
