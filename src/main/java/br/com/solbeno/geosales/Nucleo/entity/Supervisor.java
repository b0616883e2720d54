/*
 * A supervisor account holder, extending UsuarioContaCorrente, identified by a nullable integer
 * code that serves as key and drives equality and hash. It links to a parent supervisor, reports
 * the SUPERVISOR account type, and uses its name both as label and as the account-holder name.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoConta;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.Objects;

public class Supervisor extends UsuarioContaCorrente implements IsSerializable, HasKey<Integer>, HasLabel {
	private Integer cdSupervisor;
	private String dsTelefone;
	private String nmSupervisor;
	/**
	 * Parent in the supervisor hierarchy. It takes no part in equality or hash, so comparisons
	 * never walk up the chain.
	 */
	private Supervisor supervisorPai;
	
	
	public Integer getCdSupervisor() {
		return cdSupervisor;
	}

	public void setCdSupervisor(Integer cdSupervisor) {
		this.cdSupervisor = cdSupervisor;
	}

	public Supervisor getSupervisorPai() {
		return supervisorPai;
	}

	public void setSupervisorPai(Supervisor supervisorPai) {
		this.supervisorPai = supervisorPai;
	}

	public String getDsTelefone() {
		return dsTelefone;
	}

	public void setDsTelefone(String dsTelefone) {
		this.dsTelefone = dsTelefone;
	}

	public String getNmSupervisor() {
		return nmSupervisor;
	}

	public void setNmSupervisor(String nmSupervisor) {
		this.nmSupervisor = nmSupervisor;
	}

	@Override
	public String getLabel() {
		return nmSupervisor;
	}

	@Override
	public Integer getKey() {
		return cdSupervisor;
	}
	
	/**
	 * A null code hashes to 0, matching equals for supervisors without a code.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(this.cdSupervisor);
	}
	
	/**
	 * Two supervisors are equal when their codes are equal, including when both codes are null.
	 * Name, phone and parent are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;		
		if (obj == null) {
			return false;
		}		
		if (obj == this) {
			return true;
		}		
		if (!(obj instanceof Supervisor)) {
			return false;
		}		
		Supervisor other = (Supervisor)obj;
		
		if (Objects.equals(this.cdSupervisor, other.cdSupervisor)) {
			result = true;
		}		
		return result;
	}

	public TipoConta getTipoConta() {
		return TipoConta.SUPERVISOR;
	}

	public String getNomeCorrentista() {
		return nmSupervisor;
	}

	/**
	 * String concatenation prints a null code or name as "null", so an instance with no fields set
	 * shows "null - null".
	 */
	@Override
	public String toString() {
		return this.cdSupervisor + " - " + this.nmSupervisor;
	}
}
