/*
 * Bundles a TipoInformacao with a TipoDado and an optional finite set of GenericInfo values, and
 * exposes the question text, description and id of the wrapped TipoInformacao through
 * Toolbox.getIfNotNull. The value set is kept inside the nested ConjuntoWrapper. Identity depends
 * only on the id of the wrapped TipoInformacao, so the data type and the value set play no part in
 * equals or hashCode.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.etc.TipoDado;
import br.com.solbeno.geosales.Nucleo.util.GenericInfo;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;
import br.com.solbeno.toolbox.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CompilacaoTipoInfo implements IsSerializable {

	/**
	 * Holder for the finite value list: the no-arg constructor starts with an empty list, and the
	 * other constructor keeps the list it is given.
	 */
	protected static class ConjuntoWrapper implements IsSerializable {
		ArrayList<GenericInfo> conjuntoFinito;
		
		ConjuntoWrapper() {
			conjuntoFinito = new ArrayList<>();
		}
		
		ConjuntoWrapper(ArrayList<GenericInfo> conjuntoFinito) {
			this.conjuntoFinito = conjuntoFinito;
		}
		
		public ArrayList<GenericInfo> getConjuntoFinito() {
			return conjuntoFinito;
		}
	}
	
	private TipoInformacao tipoInfo;
	private ConjuntoWrapper conjuntoUniverso;
	private TipoDado tipoDado;
	// Conjunto universo pode ser null.

	public void setTipoInformacao(TipoInformacao tipoInfo) {
		this.tipoInfo = tipoInfo;
	}
	
	/**
	 * The list goes through CollectionUtils.getArrayList and is wrapped in a new ConjuntoWrapper,
	 * so each call replaces the whole previous set.
	 */
	public void setConjuntoUniverso(List<GenericInfo> conjuntoFinito) {
		conjuntoUniverso = new ConjuntoWrapper(CollectionUtils.getArrayList(conjuntoFinito));
	}
	
	public String getLabel() {
		return Toolbox.getIfNotNull(tipoInfo, TipoInformacao::getPerguntaInfo);
	}
	
	public String getDescricaoTipo() {
		return Toolbox.getIfNotNull(tipoInfo, TipoInformacao::getDsTipoInf);
	}
	
	public Integer getIdTipoInf() {
		return Toolbox.getIfNotNull(tipoInfo, TipoInformacao::getIdTipoInf);
	}
	
	public List<GenericInfo> getConjuntoUniverso() {
		return conjuntoUniverso.getConjuntoFinito();
	}
	
	public TipoDado getTipoDado() {
		return tipoDado;
	}
	
	public void setTipoDado(TipoDado tipoDado) {
		this.tipoDado = tipoDado;
	}
	
	public TipoInformacao getTipoInfo() {
		return tipoInfo;
	}
	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		
		if (object == this)
			return true;
		
		if (!(object instanceof CompilacaoTipoInfo))
			return false;
		
		CompilacaoTipoInfo compilacaoTipoInfo = (CompilacaoTipoInfo)object;
		// A null id equals only a null id; otherwise Integer.equals decides. For example, two
		// instances whose ids are both 7 are equal even when their TipoDado or value sets differ.
		if (this.getIdTipoInf() == null) {
			if (compilacaoTipoInfo.getIdTipoInf() != null)
				return false;
		}
		else {
			if (!this.getIdTipoInf().equals(compilacaoTipoInfo.getIdTipoInf()))
				return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing only the id, with 0 when the id is null.
		Integer idTipoInf = this.getIdTipoInf();
		return idTipoInf == null ? 0 : idTipoInf.hashCode();
	}
}
