/*
 * Returns, for each requested Contexto, the list of CampoContexto entries the implementation
 * treats as mandatory fields.
 */
package br.com.solbeno.geosales.Nucleo.dao;

import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ICampoContextoDAO {
	public HashMap<Contexto, ArrayList<CampoContexto>> buscarNomeCamposObrigatoriosPor(List<Contexto> contextos);
}
