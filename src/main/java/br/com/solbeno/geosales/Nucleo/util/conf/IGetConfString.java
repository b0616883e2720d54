/*
 * Reads a configuration string by Configuracao alone, or by Configuracao plus a key.
 */
package br.com.solbeno.geosales.Nucleo.util.conf;

import br.com.solbeno.geosales.Nucleo.enumeration.Configuracao;

public interface IGetConfString {
    String getValue(Configuracao cfg);
    String getValue(Configuracao cfg, String key);
}
