/*
 * Holds field names for the partner context and answers one membership query per field name, such
 * as NR_CPF or DS_EMAIL. The set starts empty, so every query is false until addMapCamposSocio
 * supplies names.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashSet;

public class CamposContextoSocio implements IsSerializable{
	
	HashSet<String> mapCamposSocio = new HashSet<>();

	public CamposContextoSocio() {
		
	}

	public boolean isSocioDtNascimentoObrigatorio(){
		return mapCamposSocio.contains("DT_NASCIMENTO");
	}
	public boolean isNascionalidadeObrigatorio(){
		return mapCamposSocio.contains("DS_NACIONALIDADE");
	}
	public boolean isSocioEstadoCivilObrigatorio(){
		return mapCamposSocio.contains("ID_ESTADO_CIVIL");
	}
	public boolean isSocioCpfObrigatorio(){
		return mapCamposSocio.contains("NR_CPF");
	}
	public boolean isSocioEmailObrigatorio(){
		return mapCamposSocio.contains("DS_EMAIL");
	}
	public boolean isSocioTelefoneObrigatorio(){
		return mapCamposSocio.contains("DS_TELEFONE");
	}
	public boolean isSocioCargoObrigatorio(){
		return mapCamposSocio.contains("DS_CARGO");
	}

	/**
	 * Merges rather than replaces, so names from earlier calls remain; a null argument throws
	 * NullPointerException from addAll.
	 */
	public void addMapCamposSocio(HashSet<String> mapCampos) {
		this.mapCamposSocio.addAll(mapCampos);
	}

}
