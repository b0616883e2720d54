/*
 * Reads text one line at a time and must be closed after use.
 */
package br.com.solbeno.geosales.Nucleo.util;

import java.io.Closeable;
import java.io.IOException;

public interface LineReader extends Closeable {

    String readLine() throws IOException;

}
