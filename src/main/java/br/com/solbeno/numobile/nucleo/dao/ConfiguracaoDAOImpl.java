/*
 * Reads configuration values by handing each lookup to the string configuration reader held by the
 * global configuration translator in Globais.G, and logs each request at verbose level.
 */
package br.com.solbeno.numobile.nucleo.dao;

import android.util.Log;

import br.com.solbeno.geosales.Nucleo.dao.IConfiguracaoDAO;
import br.com.solbeno.geosales.Nucleo.enumeration.Configuracao;
import br.com.solbeno.numobile.Globais;

import java.util.HashMap;

public class ConfiguracaoDAOImpl implements IConfiguracaoDAO {

    @Override
    public String getValue(Configuracao confKey) {

        // GERAR LOG NO ANDROID STUDIO
        Log.v("preparando a consulta ","CONFIGURACAO > getValue " + confKey);

        String vlConfig = Globais.G.getConfigTradutor().getIGetConfString().getValue(confKey) ;

        return vlConfig;
    }

    @Override
    public String getValue(Configuracao confKey, String vlDefault) {

        // GERAR LOG NO ANDROID STUDIO
        Log.v("preparando a consulta ","CONFIGURACAO > getValue " + confKey);

        // The default is passed straight to the reader, which decides when it replaces the stored
        // value; this method adds nothing but the log line.
        String vlConfig = Globais.G.getConfigTradutor().getIGetConfString().getValue(confKey, vlDefault) ;

        return vlConfig;
    }

    @Override
    public HashMap<String, HashMap<String, String>> buscarConfiguracoes() {
        return null;
    }

}
