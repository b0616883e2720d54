/*
 * Static string helpers: blank checks, a null-safe hash, containment with optional accent
 * stripping, printable-ASCII checking and taking the text after a delimiter's last occurrence.
 */
package br.com.solbeno.geosales.Nucleo.util;

import br.com.solbeno.toolbox.Toolbox;

public final class StringUtils {

    private StringUtils() {}

    /**
     * Whitespace-only strings count as empty because the length is measured after trim.
     */
    public static boolean nonemptyString(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String emptyStringAsNull(String str) {
        return nonemptyString(str) ? str : null;
    }
    
    public static int hashCodeOrZero(String str) {
        return (int) Toolbox.getIfNotNull(str, String::hashCode, 0);
    }

    /**
     * Only strContida passes through semAcento; str is matched unchanged.
     */
    public static boolean contemIgnoreAccent(String str, String strContida) {
        String str1SemAcento = StringFormatter.semAcento(strContida);
        return str1SemAcento.contains(str);
    }
    
    public static boolean contemConsideringAccent(String str, String strContida) {
        return strContida.contains(str);
    }
    
    public static boolean validaAscii(String str){
            return str.chars().noneMatch(StringUtils::invalidoPrintableAscii);
    }
    
    /**
     * E.g. "a.b.c" with "." gives "c" and "a.b." gives ""; a null or blank src comes back as is.
     */
    public static String substringAfterLast(String src, String delimitador) {

        if (!nonemptyString(src))
            return src;

        if (!nonemptyString(delimitador))
            return "";

        int lastIndex = src.lastIndexOf(delimitador);

        if (lastIndex == -1 || lastIndex == (src.length() - delimitador.length()))
            return "";

        return src.substring(lastIndex + delimitador.length());

    }
    
    /**
     * Only code units 32 to 127 count as valid.
     */
    private static boolean invalidoPrintableAscii(int i){
            return (i < 128) ? (i < 32) : true;
    }

}
