/*
 * Carries a current-account holder for display and selection: it extends UsuarioContaCorrente, can
 * be built by copying code, account type and holder name from one, and exposes the holder name as
 * its label. Its key prefers the inherited user code and falls back to the copied codigo. Equality
 * and hashing use only codigo and tipoConta, so two instances built from the same account compare
 * equal even if their inherited fields differ.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;

public class CorrentistaDTO extends UsuarioContaCorrente {

	private String urlFoto;

	private Integer codigo;

	private TipoConta tipoConta;

	private String nomeCorrentista;

	public CorrentistaDTO() {
	}

	/**
	 * Copies three values into this DTO's own fields; the inherited state of this instance is not
	 * filled from the argument.
	 */
	public CorrentistaDTO(UsuarioContaCorrente usuarioContaCorrente) {
		this.codigo = usuarioContaCorrente.getCdUsuario();

		this.tipoConta = usuarioContaCorrente.getTipoConta();
		this.nomeCorrentista = usuarioContaCorrente.getNomeCorrentista();
	}

	/**
	 * The key comes from the inherited getCdUsuario, falling back to the codigo field set by the
	 * copying constructor when the inherited code is null.
	 */
	@Override
	public Integer getKey() {
		return getCdUsuario() != null ? getCdUsuario() : codigo;
	}

	public TipoConta getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(TipoConta tipoConta) {
		this.tipoConta = tipoConta;
	}

	public String getNomeCorrentista() {
		return nomeCorrentista;
	}

	public void setNomeCorrentista(String nomeCorrentista) {
		this.nomeCorrentista = nomeCorrentista;
	}

	public String getUrlFoto() {
		return urlFoto;
	}

	public void setUrlFoto(String urlFoto) {
		this.urlFoto = urlFoto;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@Override
	public String getLabel() {
		return this.getNomeCorrentista();
	}

	@Override
	public boolean equals(Object object) {
		boolean eh = false;

		if (object == null) {
			return false;
		}

		if (object == this) {
			return true;
		}

		if (!(object instanceof CorrentistaDTO)) {
			return false;
		}

		CorrentistaDTO ucc = (CorrentistaDTO) object;

		// Two null codigo values count as equal; otherwise codigo is compared with equals, and
		// tipoConta is compared the same way only when the codes match.
		eh = (this.codigo == ucc.codigo) ||
				(this.codigo != null && this.codigo.equals(ucc.codigo));
		if (eh) {
			eh = (this.tipoConta == ucc.tipoConta) ||
					(this.tipoConta != null && this.tipoConta.equals(ucc.tipoConta));
		}
		return eh;
	}

	@Override
	public int hashCode() {
		// Hashes codigo alone, which agrees with equals because equal instances always share
		// codigo.
		return codigo == null ? 0 : codigo.hashCode();
	}
}
