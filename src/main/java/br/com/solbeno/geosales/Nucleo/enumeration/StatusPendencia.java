/*
 * Names the states of a pending item, each keyed by a one-letter text code such as "P" for
 * PENDENTE.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.HasKey;

public enum StatusPendencia implements HasKey<String> {
    AUTORIZADA("S"),
    CANCELADA("C"),
    PENDENTE("P"),
    RESOLVIDA("R");

    private final String valor;

    StatusPendencia(String valor){
        this.valor = valor;
    }

    @Override
    public String getKey() {
        return valor;
    }
}
