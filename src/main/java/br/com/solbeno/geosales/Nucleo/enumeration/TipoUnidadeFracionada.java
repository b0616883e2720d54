/*
 * Fractioning rules for a unit, each with a one-letter mnemonic. One map turns mnemonics into
 * constants, and a switch does the reverse. getTipoUnidadeFracionadaDs gives the Portuguese
 * description.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.geosales.Nucleo.util.ChaveAutoConsciente;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashMap;

public enum TipoUnidadeFracionada implements HasKey<String>, IsSerializable {
    NAO_FRACIONAR("N"), FRACIONAMENTO_CONDICIONADO("C"), FRACIONAMENTO_LIVRE("L");

    public final String dsFracionado;
    /**
     * Keyed by the constants' letters N, C and L. The static block after it then adds "S" as a
     * further alias for FRACIONAMENTO_CONDICIONADO, and it must come after this initializer
     * because static initializers run in textual order.
     */
    private static HashMap<String, TipoUnidadeFracionada> transformacao = ChaveAutoConsciente.getMapeamentoChaves(TipoUnidadeFracionada::getKey, values());
    static {transformacao.put("S", FRACIONAMENTO_CONDICIONADO);}
    TipoUnidadeFracionada(String dsFracionado) {
        this.dsFracionado = dsFracionado;
    }

    /**
     * Accepts four mnemonics, "N", "C", "L" and "S". No default is passed to the lookup.
     */
    public static TipoUnidadeFracionada getTipoUnidadeFracionadaFromMnemonico(String mnemonico) {
        return ChaveAutoConsciente.fromMapTipoSelecionado(mnemonico, transformacao);
    }

    /**
     * Gives back only "N", "C" or "L", so a value read as "S" comes back out as "C". A null
     * argument throws a NullPointerException at the switch.
     */
    public static String getMnemonicoFromTipoUnidadeFracionada(TipoUnidadeFracionada tipo) {
        switch (tipo) {
            case NAO_FRACIONAR:
                return "N";
            case FRACIONAMENTO_CONDICIONADO:
                return "C";
            case FRACIONAMENTO_LIVRE:
                return "L";
            default:
                return null;
        }
    }

    /**
     * NAO_FRACIONAR falls to the default text "Não permite".
     */
    public String getTipoUnidadeFracionadaDs() {
        switch (this) {
            case FRACIONAMENTO_CONDICIONADO:
                return "Fracionamento condicionado";
            case FRACIONAMENTO_LIVRE:
                return "Fracionamento livre";
            default:
                return "Não permite";
        }
    }

    @Override
    public String getKey() {
        return dsFracionado;
    }
}
