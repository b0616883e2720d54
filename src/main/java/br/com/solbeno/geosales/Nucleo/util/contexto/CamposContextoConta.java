/*
 * Collects the field names of the account context, added through addMapConta and queried for a
 * single marker name.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashSet;

public class CamposContextoConta implements IsSerializable {
    
	HashSet<String> mapCamposConta = new HashSet<String>();


    /**
     * False until a set containing CAMPOS_CONTA has been added.
     */
    public boolean isContaObrigatorio() {
        return mapCamposConta
                .contains("CAMPOS_CONTA");
    }

    public void addMapConta(HashSet<String> mapConta) {
        mapCamposConta.addAll(mapConta);
    }
}
