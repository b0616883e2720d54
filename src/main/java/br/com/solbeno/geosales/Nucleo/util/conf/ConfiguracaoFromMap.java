/*
 * Lets a ConfiguracaoTradutor read its values from a GetConfMap, returned as its IGetConfString
 * source.
 */
package br.com.solbeno.geosales.Nucleo.util.conf;

public class ConfiguracaoFromMap extends ConfiguracaoTradutor {

    GetConfMap getConfMap;

    public ConfiguracaoFromMap(GetConfMap cfgMap) {
        getConfMap = cfgMap;
    }

    @Override
    public IGetConfString getIGetConfString() {
        return getConfMap;
    }
}
