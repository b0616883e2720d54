/*
 * Lazily created singleton that returns profile restrictions by delegating to an injected
 * IPerfilMDAO. setPerfilMDAO must supply that DAO before buscarRestricoesDePerfil is called,
 * because the field starts null.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.entity.PerfilRestricao;
import br.com.solbeno.numobile.nucleo.mdao.IPerfilMDAO;

import java.util.ArrayList;

public class UsuarioMNgc {

    public static UsuarioMNgc usuarioMNgc;
    private IPerfilMDAO perfilMDAO;

    private UsuarioMNgc() {
    }

    public static UsuarioMNgc getInstance() {
        if (usuarioMNgc == null) {
            usuarioMNgc = new UsuarioMNgc();
        }
        return usuarioMNgc;
    }

    public void setPerfilMDAO(IPerfilMDAO perfilMDAO) {
        this.perfilMDAO = perfilMDAO;
    }

    public ArrayList<PerfilRestricao> buscarRestricoesDePerfil() {
        return this.perfilMDAO.buscarRestricoesDePerfil();
    }

}
