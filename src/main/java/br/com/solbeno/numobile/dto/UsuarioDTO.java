/*
 * Holds a user code, a second user code and the user's Papel. All three are set once by the
 * constructor, and there are no setters.
 */
package br.com.solbeno.numobile.dto;

import br.com.solbeno.geosales.Nucleo.enumeration.Papel;

public class UsuarioDTO {
    private int codigoUsuario;
    private int codigoTUsuario;
    private Papel papel;

    public UsuarioDTO(int codigoUsuario, int codigoTUsuario, int papel) {
        this.codigoUsuario = codigoUsuario;
        this.codigoTUsuario = codigoTUsuario;
        // The role arrives as an int and is converted once by Papel.get; what comes back for an
        // unknown number depends on Papel.
        this.papel = Papel.get(papel);
    }

    public int getCodigoUsuario() {
        return codigoUsuario;
    }

    public int getCodigoTUsuario() {
        return codigoTUsuario;
    }

    public Papel getPapel() {
        return papel;
    }
}
