package br.com.solbeno.geosales.Nucleo.business;

import br.com.solbeno.geosales.Nucleo.dao.IPerfilDAO;
import br.com.solbeno.geosales.Nucleo.entity.PerfilRestricao;
import br.com.solbeno.geosales.Nucleo.enumeration.AcoesSistema;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Regras de negocios referentes ao perfil e suas restricoes
 */
@Component
public class PerfilNgc {
	private static PerfilNgc instance = null;
	
	@Autowired
	private IPerfilDAO perfilDAO;

	private PerfilNgc() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static PerfilNgc getInstance() {
		if (instance == null) {
			instance = new PerfilNgc();
		}
		return instance;
	}

	public IPerfilDAO getPerfilDAO() {
		return perfilDAO;
	}

	/**
	 * This allows a different DAO to be set in place of the injected one.
	 */
	public void setPerfilDAO(IPerfilDAO perfilDAO) {
		this.perfilDAO = perfilDAO;
	}
	
	/**
	 * Informa se uma ação pode ser executada pelo perfil
	 * @param acao
	 * @return Um boolean informando se a ação pode ser executada
	 */
	public boolean podeExecutarAcao(AcoesSistema acao) {
		// Which profile is checked is decided by the DAO, not by this class.
		return perfilDAO.podeExecutarAcao(acao);
	}

	public ArrayList<PerfilRestricao> buscarRestricoesDePerfil() {
		return perfilDAO.buscarRestricoesDePerfil();
	}
}
