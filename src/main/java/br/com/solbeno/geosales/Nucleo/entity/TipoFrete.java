/*
 * Describes one freight type: its identifier, code, description, discount percentage, linked order
 * types, several yes/no settings and an automatic-pending setting. Identity rests on idTipoFrete
 * alone, since equals, hashCode and getKey all use it. toString and getLabel both return
 * dsTipoFrete. The automatic-pending setting is kept both as an enum value and as a cached
 * mnemonic string, and its setters keep the two in step.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPedidoPendente;
import br.com.solbeno.geosales.Nucleo.enumeration.TipoPendenciaAutomatica;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("serial")
public class TipoFrete implements IsSerializable, HasKey<String>, HasLabel {

	private String idTipoFrete;

	private String tpTipoFrete;

	private String dsTipoFrete;

	private String percentualDescontoStr;

	private BigDecimal percentualDesconto;

	private ArrayList<TipoPedido> tiposPedido;

	/**
	 * Starts false, so a new instance is not the default until setDefaultVal(true) is called.
	 */
	private boolean defaultVal = false;

	private boolean idFreteManual;

	private TipoPendenciaAutomatica tipoPendenciaAutomatica;

	/**
	 * Cache of the mnemonic for tipoPendenciaAutomatica; null means it has not been worked out
	 * yet, and the enum setter resets it.
	 */
	private String tipoPendenciaAutomaticaStr;

	private boolean idConsideraTaraFrete;

	private boolean enderecoEntregaObrigatorio;

	/**
	 * Starts as an empty set, but setPendencias(null) makes it null, so readers of getPendencias
	 * must allow for both.
	 */
	private HashSet<TipoPedidoPendente> pendencias = new HashSet<TipoPedidoPendente>();

	/**
	 * Wrapper type, so besides true and false it can be null when never set.
	 */
	private Boolean transportadoraObrigatoria;

	private boolean utilizaTransportadoraAuxiliar;

	public TipoFrete() {
	}

	public TipoFrete(String idTipoFrete) {
		super();
		this.idTipoFrete = idTipoFrete;
	}

	/**
	 * Only the triple's codigo is kept, as the identifier.
	 */
	public TipoFrete(Tripleta value) {
		this(value.codigo);
	}

	public String getIdTipoFrete() {
		return idTipoFrete;
	}

	public void setIdTipoFrete(String idTipoFrete) {
		this.idTipoFrete = idTipoFrete;
	}

	public String getDsTipoFrete() {
		return dsTipoFrete;
	}

	public void setDsTipoFrete(String dsTipoFrete) {
		this.dsTipoFrete = dsTipoFrete;
	}

	public String getTpTipoFrete() {
		return tpTipoFrete;
	}

	public void setTpTipoFrete(String tpTipoFrete) {
		this.tpTipoFrete = tpTipoFrete;
	}

	/**
	 * Returns the stored list itself, so any change the caller makes shows up in this object.
	 */
	public ArrayList<TipoPedido> getTiposPedido() {
		return tiposPedido;
	}

	public void setTiposPedido(ArrayList<TipoPedido> tiposPedido) {
		this.tiposPedido = tiposPedido;
	}

	public void setDefaultVal(boolean defaultVal) {
		this.defaultVal = defaultVal;
	}

	public boolean isDefaultVal() {
		return defaultVal;
	}

	public BigDecimal getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public boolean isIdFreteManual() {
		return idFreteManual;
	}

	public void setIdFreteManual(boolean idFreteManual) {
		this.idFreteManual = idFreteManual;
	}

	@Override
	public String toString() {
		return dsTipoFrete;
	}

	public TipoPendenciaAutomatica getTipoPendenciaAutomatica() {
		return tipoPendenciaAutomatica;
	}

	public void setTipoPendenciaAutomatica(TipoPendenciaAutomatica tipoPendenciaAutomatica) {
		this.tipoPendenciaAutomatica = tipoPendenciaAutomatica;
		// Clears the cached mnemonic so the next getTipoPendenciaAutomaticaStr call derives it
		// from the new value instead of returning a stale one.
		this.tipoPendenciaAutomaticaStr = null;
	}

	/**
	 * The mnemonic is worked out on the first call and cached until tipoPendenciaAutomatica
	 * is set again.
	 */
	public String getTipoPendenciaAutomaticaStr() {
		// If the lookup gives null, the cache stays empty and the lookup runs again on every call.
		if (tipoPendenciaAutomaticaStr == null) {
			tipoPendenciaAutomaticaStr = TipoPendenciaAutomatica.getMnemonicoFromTipoPendenciaAutomatica(tipoPendenciaAutomatica);
		}
		return tipoPendenciaAutomaticaStr;
	}

	public void setTipoPendenciaAutomaticaStr(String mnemonico) {
		// Goes through the enum setter rather than storing the string, so the cache is cleared and
		// later rebuilt from the enum; what comes back is whatever the enum maps back to.
		setTipoPendenciaAutomatica(TipoPendenciaAutomatica.getTipoPendenciaAutomaticaFromMnemonico(mnemonico));
	}

	public boolean tipoFretePossuiPendencia() {
		// Calling equals on the constant lets a null type simply yield false.
		return TipoPendenciaAutomatica.PEDIDO.equals(getTipoPendenciaAutomatica());
	}

	public void setPendencias(List<TipoPedidoPendente> pendencias) {
		if (pendencias == null) {
			this.pendencias = null;
		} else {
			// Copies into a new set, so later changes to the caller's list don't reach this object
			// and duplicates collapse; a list [A, A, B] gives a set of two.
			this.pendencias = new HashSet<TipoPedidoPendente>(pendencias);
		}
	}

	public HashSet<TipoPedidoPendente> getPendencias() {
		return pendencias;
	}

	public boolean isIdConsideraTaraFrete() {
		return idConsideraTaraFrete;
	}

	public void setIdConsideraTaraFrete(boolean idConsideraTaraFrete) {
		this.idConsideraTaraFrete = idConsideraTaraFrete;
	}

	public Boolean getTransportadoraObrigatoria() {
		return transportadoraObrigatoria;
	}

	public void setTransportadoraObrigatoria(Boolean transportadoraObrigatoria) {
		this.transportadoraObrigatoria = transportadoraObrigatoria;
	}

	public boolean isEnderecoEntregaObrigatorio() {
		return enderecoEntregaObrigatorio;
	}

	public void setEnderecoEntregaObrigatorio(boolean enderecoEntregaObrigatorio) {
		this.enderecoEntregaObrigatorio = enderecoEntregaObrigatorio;
	}

	public boolean isUtilizaTransportadoraAuxiliar() {
		return utilizaTransportadoraAuxiliar;
	}

	public void setUtilizaTransportadoraAuxiliar(boolean utilizaTransportadoraAuxiliar) {
		this.utilizaTransportadoraAuxiliar = utilizaTransportadoraAuxiliar;
	}

	@Override
	public int hashCode() {
		// Reads idTipoFrete directly, so it must be set before the object is hashed or compared;
		// two freight types with the same id hash and compare alike whatever their other fields
		// hold.
		return idTipoFrete.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof TipoFrete)) {
			return false;
		}
		TipoFrete it = (TipoFrete) o;
		// Only identifiers are compared; this side's id must be non-null, while a null id on the
		// other side gives false.
		return this.idTipoFrete.equals(it.idTipoFrete);
	}

	@Override
	public String getLabel() {
		// Same text as toString, so a label and the string form look alike.
		return dsTipoFrete;
	}

	@Override
	public String getKey() {
		return idTipoFrete;
	}
}
