/*
 * Describes one product characteristic: numeric code, field kind, label, icon package and name, an
 * optional value-set code, a default value and an element description, plus an optional list of
 * String pairs. The four constructors chain toward the int eight-argument one, which is the only
 * place fields are assigned. The String variants first parse the code, and the seven-argument
 * variants pass a null default. The no-argument constructor leaves every field at null or zero.
 */
package br.com.solbeno.geosales.Nucleo.entity.dto;

import br.com.solbeno.geosales.Nucleo.enumeration.CaracteristicasDeProduto;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Pair;

import java.util.ArrayList;

public class CaracteristicaDTO implements IsSerializable {
	private int cdCaracteristica;
	private CaracteristicasDeProduto tipoCampo;
	private String descricao;
	private String iconePacote;
	private String iconeNome;
	/**
	 * Boxed Integer, so absence is represented as null.
	 */
	private Integer cdConjuntoValores;
	/**
	 * No setter exists, so this is fixed by the constructor, and it stays null under the
	 * no-argument and seven-argument constructors.
	 */
	private String valorDefault;
	private String dsElemento;
	/**
	 * No constructor assigns this list. It stays null until setConjuntoValores is called, so
	 * callers must check it for null before iterating.
	 */
	private ArrayList<Pair<String, String>> conjuntoValores;

	public CaracteristicaDTO() {
	}

	public CaracteristicaDTO(String cdCaracteristica, CaracteristicasDeProduto tipoCampo, String descricao, String iconePacote, String iconeNome, Integer cdConjuntoValores, String valorDefault,
			String dsElemento) {
		// Integer.parseInt does not trim its input. "42" becomes 42 and "007" becomes 7, but "
		// 42", "" or null throw NumberFormatException before any field is set.
		this(Integer.parseInt(cdCaracteristica), tipoCampo, descricao, iconePacote, iconeNome, cdConjuntoValores, valorDefault, dsElemento);
	}

	public CaracteristicaDTO(int cdCaracteristica, CaracteristicasDeProduto tipoCampo, String descricao, String iconePacote, String iconeNome, Integer cdConjuntoValores, String valorDefault,
			String dsElemento) {
		// Every other constructor funnels here, so a new field added to the class needs assigning
		// only in this one.
		super();
		this.cdCaracteristica = cdCaracteristica;
		this.tipoCampo = tipoCampo;
		this.descricao = descricao;
		this.iconePacote = iconePacote;
		this.iconeNome = iconeNome;
		this.cdConjuntoValores = cdConjuntoValores;
		this.valorDefault = valorDefault;
		this.dsElemento = dsElemento;
	}

	public CaracteristicaDTO(String cdCaracteristica, CaracteristicasDeProduto tipoCampo, String descricao, String iconePacote, String iconeNome, Integer cdConjuntoValores, String dsElemento) {
		// Chains to the String eight-argument constructor, which parses the code and then reaches
		// the int version, leaving valorDefault null.
		this(cdCaracteristica, tipoCampo, descricao, iconePacote, iconeNome, cdConjuntoValores, null, dsElemento);
	}

	public CaracteristicaDTO(int cdCaracteristica, CaracteristicasDeProduto tipoCampo, String descricao, String iconePacote, String iconeNome, Integer cdConjuntoValores, String dsElemento) {
		// Same as above but skips parsing, since the code is already an int.
		this(cdCaracteristica, tipoCampo, descricao, iconePacote, iconeNome, cdConjuntoValores, null, dsElemento);
	}

	public int getCdCaracteristica() {
		return cdCaracteristica;
	}

	public void setCdCaracteristica(int cdCaracteristica) {
		this.cdCaracteristica = cdCaracteristica;
	}

	public Integer getCdConjuntoValores() {
		return cdConjuntoValores;
	}

	public void setCdConjuntoValores(Integer cdConjuntoValores) {
		this.cdConjuntoValores = cdConjuntoValores;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public CaracteristicasDeProduto getTipoCampo() {
		return tipoCampo;
	}

	public void setTipoCampo(CaracteristicasDeProduto tipoCampo) {
		this.tipoCampo = tipoCampo;
	}

	public void setIconePacote(String iconePacote) {
		this.iconePacote = iconePacote;
	}

	public String getIconePacote() {
		return iconePacote;
	}

	public void setIconeNome(String iconeNome) {
		this.iconeNome = iconeNome;
	}

	public String getIconeNome() {
		return iconeNome;
	}

	public String getValorDefault() {
		return valorDefault;
	}

	public String getDsElemento() {
		return dsElemento;
	}

	public void setDsElemento(String dsElemento) {
		this.dsElemento = dsElemento;
	}

	public ArrayList<Pair<String, String>> getConjuntoValores() {
		return conjuntoValores;
	}

	public void setConjuntoValores(ArrayList<Pair<String, String>> conjuntoValores) {
		this.conjuntoValores = conjuntoValores;
	}

}
