/*
 * Links a customer to a route at a sequence number, with equality and hashing built from the route
 * together with nrSeqAtendimento.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.toolbox.IsSerializable;

public class ClienteRota implements IsSerializable {

	public Rota rota;
	public int nrSeqAtendimento;
	
	public ClienteRota() { }
	
	public ClienteRota(Rota rota,int nrSeqAtendimento) {
		this.rota = rota;
		this.nrSeqAtendimento = nrSeqAtendimento;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public int getNrSeqAtendimento() {
		return nrSeqAtendimento;
	}

	public void setNrSeqAtendimento(int nrSeqAtendimento) {
		this.nrSeqAtendimento = nrSeqAtendimento;
	}
	
	@Override
	public int hashCode() {
		// Product of the route's hash and the sequence number, e.g. 5 * 3 = 15. Any instance with
		// nrSeqAtendimento 0 hashes to 0, which is still consistent with equals. rota must be
		// non-null here.
		return rota.hashCode() * nrSeqAtendimento;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(obj == this)
			return true;
		if(!(obj instanceof ClienteRota))
			return false;
		
		ClienteRota dto = (ClienteRota)obj;
		// Needs this.rota non-null; matches only when both the number and the route are equal.
		if(dto.nrSeqAtendimento == this.nrSeqAtendimento
				&& this.rota.equals(dto.rota))
			return true;
		return false;
	}
	
}
