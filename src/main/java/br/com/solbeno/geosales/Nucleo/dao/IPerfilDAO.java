/*
 * Declares profile checks: a list of PerfilRestricao entries and a yes-or-no test for one
 * AcoesSistema action.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.PerfilRestricao;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;

import java.util.ArrayList;

public interface IPerfilDAO {
    ArrayList<PerfilRestricao> buscarRestricoesDePerfil();
    boolean podeExecutarAcao(AcoesSistema acao);
}
