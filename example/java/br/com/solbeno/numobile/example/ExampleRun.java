package br.com.solbeno.numobile.example;

import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity under Robolectric and plays the channel calls of the JSON file named
 * by -Dcalls ([{"channel":..,"method":..,"arguments":{..}}]), printing each reply and each event
 * that native code invoked back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        List<Map<String, Object>> calls;
        try (Reader reader = new FileReader(System.getProperty("calls", "example/calls.json"))) {
            calls = (List<Map<String, Object>>) JSONValue.parseWithException(reader);
        }
        DartSide dart = new DartSide();
        for (Map<String, Object> c : calls) {
            Object reply = dart.call((String) c.get("channel"), (String) c.get("method"),
                    (Map<String, ?>) c.get("arguments"));
            System.out.println(c.get("channel") + " " + c.get("method") + " -> "
                    + (reply instanceof DartSide.Error ? reply : JSONValue.toJSONString(reply)));
            dart.messenger.invokedBack.forEach(e -> System.out.println("  invoked back: " + e));
            dart.messenger.invokedBack.clear();
        }
    }
}
