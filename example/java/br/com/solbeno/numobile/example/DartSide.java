package br.com.solbeno.numobile.example;

import android.os.Looper;

import br.com.solbeno.numobile.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Dart side of the channels: starts MainActivity under Robolectric, sends a call to a
 * named channel and idles the main looper until its reply comes.
 */
public class DartSide {

    private static final long TIMEOUT_MS = 120_000;

    public final MainActivity activity;
    public final BinaryMessenger messenger;

    public DartSide() {
        // Installing the app makes its data folder, where DroidDataSource opens the databases.
        new File("/data/data/br.com.solbeno.numobile").mkdirs();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Sends the call and answers its reply: the value of a success, or an {@link Error}.
     */
    public Object call(String channel, String method, Map<String, ?> arguments) {
        List<Object> reply = new ArrayList<>();
        messenger.send(channel, new MethodCall(method, dartValue(arguments)), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.add(new Error(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void notImplemented() {
                reply.add(new Error("notImplemented", channel + " " + method, null));
            }
        });
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (reply.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no reply to " + channel + " " + method);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return reply.get(0);
    }

    /**
     * Numbers arrive as Dart's codec sends them: whole numbers that fit as Integer, else Long.
     */
    @SuppressWarnings("unchecked")
    static Object dartValue(Object value) {
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> map.put(k, dartValue(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<Object>) value).forEach(v -> list.add(dartValue(v)));
            return list;
        }
        return value;
    }

    /**
     * A reply of result.error or notImplemented.
     */
    public static class Error {
        public final String code;
        public final String message;
        public final Object details;

        Error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }

        @Override
        public String toString() {
            return "error " + code + ": " + message + (details == null ? "" : " (" + details + ")");
        }
    }
}
