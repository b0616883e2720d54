/*
 * Serves one process-wide logger. Subclasses supply generateLog, and the level methods add the
 * prefixes [INFO], [DEBUG], [ERROR] or [WARNING] to supplier-wrapped messages. getLogger installs
 * a logger that discards everything when none has been set. Debug output appears only after
 * enableDebug(true) is called on the current instance.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.toolbox.math.FunctionUtils;

import java.util.function.Supplier;

public abstract class SSLogger {

    /**
     * Shared by every caller through getLogger and setLogger.
     */
    private static SSLogger logger;
    private boolean doDebug;

    public abstract void generateLog(Supplier<String> s);

    public void generateLog(String s) {
        generateLog(() -> s);
    }

    public void i(String s) {
        i(FunctionUtils.getStringSupplier(s));
    }

    public void i(Supplier<String> s) {
        generateLog(FunctionUtils.concatStringSupplier("[INFO] ", s));
    }

    public void d(String s) {
        d(FunctionUtils.getStringSupplier(s));
    }

    public void d(Supplier<String> s) {
        // When debug is off, generateLog is not called and the message supplier is never run by
        // this code.
        if (doDebug) {
            generateLog(FunctionUtils.concatStringSupplier("[DEBUG] ", s));
        }
    }

    public void e(String s) {
        e(FunctionUtils.getStringSupplier(s));
    }

    public void e(Supplier<String> s) {
        generateLog(FunctionUtils.concatStringSupplier("[ERROR] ", s));
    }

    public void e(Throwable t) {
        // Only the message goes through the logger; the stack trace is printed to standard error
        // by printStackTrace.
        e(t.getMessage());
        t.printStackTrace();
    }

    public void w(String s) {
        w(FunctionUtils.getStringSupplier(s));
    }

    public void w(Supplier<String> s) {
        generateLog(FunctionUtils.concatStringSupplier("[WARNING] ", s));
    }

    public void enableDebug(boolean enable) {
        this.doDebug = enable;
    }

    public static SSLogger getLogger() {
        if (logger == null) {
            // Created lazily, so calls made before setLogger are silently dropped.
            logger = new EmptyLogger();
        }

        return logger;
    }

    public static void setLogger(SSLogger logger) {
        SSLogger.logger = logger;
    }

    public static void setEmptyLogger() {
        // Replaces any installed logger with one that drops every message.
        setLogger(new EmptyLogger());
    }

    private static class EmptyLogger extends SSLogger {

        @Override
        public void generateLog(Supplier<String> s) {
            // empty implementation
        }

    }

}
