/*
 * Holds field names for the route context; addMapRota merges names in, and isRotaObrigatorio
 * reports whether CD_ROTA is among them.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashSet;

public class CamposContextoRota implements IsSerializable {

	HashSet<String> mapCamposRota = new HashSet<>();

	public CamposContextoRota() {
	}


	public boolean isRotaObrigatorio() {
		return mapCamposRota.contains("CD_ROTA");
	}

	public void addMapRota(HashSet<String> mapCampos) {
		this.mapCamposRota.addAll(mapCampos);
	}

}
