package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.entity.produto.Produto;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.HashSet;
import java.util.Set;

/*
 *
 * Corresponde a familias de produtos que admitem um relacionamento recursivo "pai", correspondente a um nivel superior de subfamilia de familia
 */

public class FamiliaProduto implements IsSerializable,HasKey<Integer>,HasLabel {

	/**
	 * Equality and hashing use only cdFamilia, so parent links, name and flags play no part when
	 * these objects sit in the HashSets below.
	 */
	private boolean esconder;
	private HashSet<FamiliaProduto> familiasAncestraisArray;
	private BigDecimal nrFatorIrt;
	private boolean hidratada=false;
	

	/**
	 * Corresponde a um agrupamento de familia ("arvore de familias")
	 */
	private HashSet<FamiliaProduto> familiasFilhas = new HashSet<FamiliaProduto>();


	private Integer cdFamilia;
	private Integer cdFamiliaPai;
	private String nmFamilia;

	private FamiliaProduto familiaPai;

	public FamiliaProduto() {

	}

	/**
	 * Copia a familia informada (inclusive pai e filhas), trocando apenas o nome
	 * 
	 * @param produto
	 * @param nmFamilia
	 */
	public FamiliaProduto(FamiliaProduto produto, String nmFamilia) {

		// Only code, parent code, name, parent and children are copied; esconder, nrFatorIrt and
		// hidratada keep their defaults, and the ancestor cache is rebuilt on first use.
		this.cdFamilia = produto.cdFamilia;
		this.cdFamiliaPai = produto.cdFamiliaPai;
		this.nmFamilia = nmFamilia;
		this.familiaPai = produto.familiaPai;
		// This assigns the same set object, so a child added through the copy also appears under
		// the source family.
		this.familiasFilhas = produto.familiasFilhas;
	}

	public FamiliaProduto(Integer cdFamilia, String nmFamilia) {

		this.cdFamilia = cdFamilia;
		this.nmFamilia = nmFamilia;
	}

	public FamiliaProduto(Integer cdFamilia, String nmFamilia,Integer cdFamiliaPai) {

		this.cdFamilia = cdFamilia;
		this.nmFamilia = nmFamilia;
		this.cdFamiliaPai=cdFamiliaPai;
	}

	public FamiliaProduto(Integer cdFamilia) {

		this(cdFamilia, null);
	}
	
	public FamiliaProduto(Tripleta tripletaFamiliaProduto) {
		
		// codigo must parse as an integer, or Integer.valueOf throws NumberFormatException.
		this(Integer.valueOf(tripletaFamiliaProduto.codigo),tripletaFamiliaProduto.descricao);
	}

	public FamiliaProduto getFamiliaPai() {

		return familiaPai;
	}

	public void setFamiliaPai(FamiliaProduto familiaPai) {

		// A null argument keeps the current parent. The previous parent's familiasFilhas is left
		// as it was.
		if (familiaPai != null) {

			this.familiaPai = familiaPai;

			this.familiaPai.familiasFilhas.add(this);
		}

		// Only this family's cached ancestors are reset; descendants keep any set they have
		// already built.
		this.familiasAncestraisArray = null;
	}

	/**
	 * Counts parent steps from this family up to the argument: 0 for itself, 2 for a grandparent,
	 * -1 when the argument is not an ancestor.
	 */
	public int distancia(FamiliaProduto familiaProduto) {

		if (this.equals(familiaProduto)) return 0;

		if (familiaPai == null) return -1;

		int nivel = this.familiaPai.distancia(familiaProduto);

		if (nivel == -1) return -1;

		return nivel + 1;
	}

	public HashSet<FamiliaProduto> getFamiliasFilhas() {

		return familiasFilhas;
	}

	/**
	 * Se aplica aa familia de produto equivalente/superior, ou seja, familia esta contida/relacionada com as familias ancestrais (incluindo a si mesma)
	 * desta familia
	 * 
	 * @param familiaProduto
	 */

	public boolean possuiFamilia(FamiliaProduto familiaProduto) {
		// True when this family is the argument or one of its ancestors. A null argument gives
		// false.
		if (familiaProduto!=null)
		return familiaProduto.getFamiliasAncestrais().contains(this);
		return false;

	}

	/**
	 * Se aplica ao produto, se a familia do produto esta ou esta contida em familia ancestral da referida
	 * 
	 * @param produto
	 */
	public boolean possuiProduto(Produto produto) {

		// produto must not be null; a product with no family gives false.
		return possuiFamilia(produto.getFamilia());
	}

	public HashSet<FamiliaProduto> getFamiliasAncestrais() {

		// Built once and cached until setFamiliaPai runs again.
		if (familiasAncestraisArray == null) {

			familiasAncestraisArray = new HashSet<FamiliaProduto>();

			FamiliaProduto familia;
			familia = this;
			FamiliaProduto familiaPaiAtual;

			// sobe pelos pais; para tambem se a familia for pai de si mesma
			for (boolean isTemFamiliaPai = true; (isTemFamiliaPai) && familia != null; isTemFamiliaPai = familia != familiaPaiAtual, familia = familiaPaiAtual) {

				// The add comes before the parent is read, so the set always holds this family
				// itself.
				familiasAncestraisArray.add(familia);
				familiaPaiAtual = familia.familiaPai;
			}
		}

		return familiasAncestraisArray;
	}

	public Integer getCdFamilia() {

		return cdFamilia;
	}

	public void setCdFamilia(Integer cdFamilia) {

		this.cdFamilia = cdFamilia;
	}

	public String getNmFamilia() {

		return nmFamilia;
	}

	public void setNmFamilia(String nmFamilia) {

		this.nmFamilia = nmFamilia;
	}

	public Integer getCdFamiliaPai() {

		return cdFamiliaPai;
	}

	public void setFamiliasFilhas(Set<FamiliaProduto> familiasFilhas) {
		
		this.familiasFilhas = CollectionUtils.getHashSet(familiasFilhas);
	}

	public void setEsconder(boolean esconder) {
		this.esconder = esconder;
	}

	public boolean isEsconder() {
		return esconder;
	}

	public BigDecimal getNrFatorIrt() {
		return nrFatorIrt;
	}

	public void setNrFatorIrt(BigDecimal nrFatorIrt) {
		this.nrFatorIrt = nrFatorIrt;
	}
	


	public boolean isHidratada() {
		return hidratada;
	}

	public void setHidratada(boolean hidratada) {
		this.hidratada = hidratada;
	}

	@Override
	public int hashCode() {

		// A null code hashes to 0, and two families with null codes are equal.
		return cdFamilia != null ? cdFamilia.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) return false;

		if (obj == this) return true;

		if (!(obj instanceof FamiliaProduto)) return false;

		FamiliaProduto outro = (FamiliaProduto) obj;

		if (cdFamilia == null) {

			if (outro.cdFamilia != null) return false;
		}
		else if (!cdFamilia.equals(outro.cdFamilia)) return false;

		return true;
	}


	public String toString() {

		return getLabel();
	}

	public String getLabel() {

		return nmFamilia;
	}

	public Integer getKey() {

		return cdFamilia;
	}	
}
