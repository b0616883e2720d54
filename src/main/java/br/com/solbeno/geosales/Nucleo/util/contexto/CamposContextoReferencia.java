/*
 * Holds field names for the reference context and reports, one fixed name per method, whether each
 * is present. Names arrive only through addMapCamposReferencia, which merges into the existing
 * set, so every query returns false until something is added. Each method's answer depends only on
 * the string it tests, not on its own name.
 */
package br.com.solbeno.geosales.Nucleo.util.contexto;

import br.com.solbeno.toolbox.IsSerializable;

import java.util.HashSet;

public class CamposContextoReferencia implements IsSerializable {

	/**
	 * Package-private, so classes in this package can read or change it directly as well as
	 * through addMapCamposReferencia.
	 */
	HashSet<String> mapCamposReferencia = new HashSet<>();

	public CamposContextoReferencia() {
	}

	public boolean isReferenciaCpfObrigatorio() {
		return mapCamposReferencia.contains("NR_CNPJ");
	}

	public boolean isReferenciaDtNascimentoObrigatorio() {
		return mapCamposReferencia.contains("DT_NASCIMENTO");
	}

	public boolean isReferenciaEmailObrigatorio() {
		return mapCamposReferencia.contains("DS_EMAIL");
	}

	public boolean isReferenciaCargoObrigatorio() {
		return mapCamposReferencia.contains("DS_FUNCAO");
	}

	public boolean isReferenciaEnderecoObrigatorio() {
		return mapCamposReferencia.contains("DS_ENDERECO");
	}

	public boolean isReferenciaBairroObrigatorio() {
		return mapCamposReferencia.contains("DS_BAIRRO");
	}

	public boolean isReferenciaCidadeObrigatorio() {
		return mapCamposReferencia.contains("DS_CIDADE");
	}

	public boolean isReferenciaEstadoObrigatorio() {
		return mapCamposReferencia.contains("DS_ESTADO");
	}

	public boolean isReferenciaTelefoneObrigatorio() {
		return mapCamposReferencia.contains("NR_TELEFONE");
	}

	/**
	 * Adds to what is already held rather than replacing it; duplicates collapse in the HashSet,
	 * and a null argument throws NullPointerException from addAll.
	 */
	public void addMapCamposReferencia(HashSet<String> mapCampos) {
		this.mapCamposReferencia.addAll(mapCampos);
	}

}
