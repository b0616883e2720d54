/*
 * Classifies an action as module, menu or system level under codes 1 to 3. A code resolves back to
 * its constant through a map built once from all constants.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoAcao implements HasKey<Integer>, IsSerializable {

    MODULO(1),
    MENU(2),
    SISTEMA(3);

    private static HashMap<Integer, TipoAcao> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoAcao::getKey, values());

    private final int codigo;

    TipoAcao(int codigo){
        this.codigo = codigo;
    }

    /**
     * Looks up without a default argument; for example, 2 gives MENU.
     */
    public static TipoAcao get(int codigo) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(codigo, transformacao);
    }

    @Override
    public Integer getKey() {
        return codigo;
    }
}
