/*
 * Lightweight product reference carrying the code, name, observation and reference, plus optional
 * family, warehouse, covenant and reference-description text. Instances are built through a chain
 * of constructors that all end in the five-argument one. They compare equal when their codes match
 * or, failing that, when their references match. For that reason hashCode is constant.
 * geraStrObservacao builds a display line from the reference and observation and caches it on
 * first use. getLabel and toString provide the other display texts.
 */
package br.com.solbeno.geosales.Nucleo.entity.produto;

import br.com.solbeno.geosales.Nucleo.entity.FamiliaProduto;
import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

/**
 * <b>Produto</b> reduzido.
 */
public class Produtoide implements IsSerializable, HasLabel, HasKey<Integer> {
	private String dsArmazem;
	private String dsConvenio;
	private String dsReferencia;
	private FamiliaProduto familia;
	private Integer cdProduto;
	private String nmProduto;
	private String obsProduto;
	private String refProduto;
	/**
	 * Cache for geraStrObservacao. It stays null until the first call, after which that method
	 * returns this value.
	 */
	private String strObservacao;

	public Produtoide() {
	}

	public Produtoide(int cdProduto) {
		// Wraps the int code, leaving name, observation and reference null. Produtoide(int,
		// String) below does the same but also keeps the name.
		this(Integer.valueOf(cdProduto), null, null, null);
	}

	public Produtoide(String refProduto) {
		// Builds a reference-only instance with a null code, which equals can match only through
		// refProduto.
		this(null, null, null, refProduto);
	}

	public Produtoide(Tripleta tripleta) {
		// The code comes from tripleta.codigo through Integer.valueOf, and the name from
		// tripleta.descricao.
		this(Integer.valueOf(tripleta.codigo), tripleta.descricao);
	}

	public Produtoide(int cdProduto, String nmProduto) {
		this(Integer.valueOf(cdProduto), nmProduto, null, null);
	}

	public Produtoide(Integer cdProduto, String nmProduto, String obsProduto,
			String refProduto) {
		// Delegates with a null family.
		this(cdProduto, nmProduto, obsProduto, refProduto, null);
	}

	public Produtoide(Integer cdProduto, String nmProduto, String obsProduto,
			String refProduto, FamiliaProduto familia) {
		this.cdProduto = cdProduto;
		this.nmProduto = nmProduto;
		this.obsProduto = obsProduto;
		this.refProduto = refProduto;
		this.familia = familia;
	}

	/**
	 * @return the cdProduto
	 */
	public Integer getCdProduto() {
		return cdProduto;
	}

	/**
	 * @return the nmProduto
	 */
	public String getNmProduto() {
		return nmProduto;
	}

	/**
	 * @return the obsProduto
	 */
	public String getObsProduto() {
		return obsProduto;
	}

	public String getRefProduto() {
		return refProduto;
	}

	public String getDsReferencia() {
		return dsReferencia;
	}

	public void setDsReferencia(String dsReferencia) {
		this.dsReferencia = dsReferencia;
	}

	public String getDsArmazem() {
		return dsArmazem;
	}

	public void setDsArmazem(String dsArmazem) {
		this.dsArmazem = dsArmazem;
	}

	public String getDsConvenio() {
		return dsConvenio;
	}

	public void setDsConvenio(String dsConvenio) {
		this.dsConvenio = dsConvenio;
	}

	public FamiliaProduto getFamilia() {
		return familia;
	}

	public void setFamilia(FamiliaProduto familia) {
		this.familia = familia;
	}

	public String geraStrObservacao() {
		if (strObservacao == null) {
			StringBuffer sb = new StringBuffer();
			// A part is used only when it is neither null nor empty.
			boolean flRef = (!"".equals(refProduto) && null != refProduto);
			boolean flObs = (!"".equals(obsProduto) && null != obsProduto);
			if (flRef) {
				sb.append("Ref ").append(refProduto);
			}
			// The " / " separator appears only when both parts are present. For example, reference
			// "X1" and observation "frágil" give "Ref X1 / Obs frágil", while reference alone
			// gives "Ref X1".
			if (flRef && flObs) {
				sb.append(" / ");
			}
			if (flObs) {
				sb.append("Obs ").append(obsProduto);
			}
			// The result is cached even when it is empty. Because a non-null value is never
			// rebuilt, and this class offers no setters for refProduto or obsProduto, the cached
			// text keeps matching the constructor values.
			strObservacao = sb.toString();
		}
		return strObservacao;
	}

	// Iguais pelo código do produto ou, se diferente, pela referência
	public boolean equals(Object object) {

		boolean retorno = false;

		if (object == null)
			return false;
		if (object == this) {
			return true;
		}
		if (!(object instanceof Produtoide)) {
			return false;
		}
		Produtoide produto = (Produtoide) object;
		// The == test covers both codes being null and both pointing to the same Integer object.
		// equals covers distinct Integer objects with the same value. For example, codes 5 and 5
		// match here whatever the references are.
		if (this.cdProduto == produto.cdProduto
				|| (this.cdProduto != null && this.cdProduto
						.equals(produto.cdProduto))) {
			retorno = true;
		} else if (this.refProduto != null
				|| produto.refProduto != null) {
			// At least one reference is non-null here, so == is true only when both fields hold
			// the same String object.
			if (this.refProduto == produto.refProduto) {
				retorno = true;
			} else {
				// When this reference is null and the other is not, the result stays false.
				// Otherwise String.equals decides; for example, codes 5 and 6 with reference "A"
				// on both sides are equal.
				if (this.refProduto != null) {
					retorno = this.refProduto.equals(produto.refProduto);
				}
			}
		}
		return retorno;

	}

	@Override
	public int hashCode() {
		// Constant, since equals may match instances by reference even when their codes differ.
		return 0;
	}

	@Override
	public Integer getKey() {
		return this.cdProduto;
	}

	@Override
	public String getLabel() {
		// The reference part is added only when it is non-null. For example, name "Parafuso" with
		// reference "P10" gives "Parafuso - P10", and name "Parafuso" alone gives "Parafuso".
		return nmProduto + (refProduto != null ? " - " + refProduto : "");
	}

	@Override
	public String toString() {
		// Builds one piece for the code and one for the reference, each ending in ";", and joins
		// them with no separator. For example, code 5 and reference "A" give "cdProduto
		// 5;refProduto A;".
		return Toolbox.getIfNotNull(cdProduto, cd -> "cdProduto " + cd + ";", "")
				+ Toolbox.getIfNotNull(refProduto, ref -> "refProduto " + ref + ";", "");
	}
}
