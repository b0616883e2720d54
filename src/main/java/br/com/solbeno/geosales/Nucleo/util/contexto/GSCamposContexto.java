/*
 * Contract for objects that fill their field-name state from lists of CampoContexto keyed by
 * Contexto.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.geosales.Nucleo.entity.CampoContexto;
import br.com.solbeno.geosales.Nucleo.enumeration.Contexto;

import java.util.ArrayList;
import java.util.HashMap;

public interface GSCamposContexto {
	
	void montaCamposPorContexto(HashMap<Contexto, ArrayList<CampoContexto>> map);

}
