/*
 * Standard load (carga) statuses, each identified by a negative string code from "-1" to "-8" and
 * exposed through getKey. Unlike its siblings, this enum has no map or lookup method.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

public enum TramitacaoCargaStatusPadrao implements HasKey<String>, IsSerializable {
    CARGA_CRIADA("-1"),
    CARGA_ALTERADA("-2"),
    CARGA_CANCELADA("-3"),
    CARGA_APROVADA("-4"),
    CARGA_EXCLUIDA("-5"),
    CARGA_PENDENTE("-6"),
    CARGA_FECHADA("-7"),
    CARGA_FINALIZADA("-8");

    private final String valor;

    /**
     * Would give an empty code, but every constant passes its own code to the other constructor.
     */
    TramitacaoCargaStatusPadrao(){
        this("");
    }

    TramitacaoCargaStatusPadrao(String valor) {
        this.valor = valor ;
    }

    @Override
    public String getKey() {
        return valor;
    }
}
