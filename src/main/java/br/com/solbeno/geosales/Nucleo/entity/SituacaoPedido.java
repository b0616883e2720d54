/*
 * Holds an order status: an integer code, a description and approval flags, given to selection
 * lists as key and label. Equality and hash use only the code. The filter methods compare the code
 * with codes from SituacaoPedidoPadrao to decide whether the status belongs in a portfolio filter
 * or in the order screen filter. devoParticiparFiltroCarteira chooses among the three portfolio
 * rules by a flag value.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoPedidoPadrao;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;

public class SituacaoPedido implements IsSerializable, HasKey<Integer>, HasLabel {
	private int cdStPedido;
	private String dsStPedido;
	private String idAprovacao;
	private String idLiberadoAprovacao;
	private boolean estornaCancelamento;

	public SituacaoPedido() {
	}

	/**
	 * The cancellation flag arrives as text and becomes true only for "S", in any letter case;
	 * null, "N" or any other value gives false.
	 */
	public SituacaoPedido(int cdStPedido, String dsStPedido,
			String idAprovacao, String idLiberadoAprovacao, String flagEstornaCancelamento) {
		this.cdStPedido = cdStPedido;
		this.dsStPedido = dsStPedido;
		this.idAprovacao = idAprovacao;
		this.idLiberadoAprovacao = idLiberadoAprovacao;
		this.estornaCancelamento = "S".equalsIgnoreCase(flagEstornaCancelamento);
	}

	/**
	 * This short form sets both approval fields to empty strings rather than null and leaves
	 * cancellation reversal off.
	 */
	public SituacaoPedido(int cdStPedido, String dsStPedido) {
		this.cdStPedido = cdStPedido;
		this.dsStPedido = dsStPedido;
		this.idAprovacao = "";
		this.idLiberadoAprovacao = "";
		this.estornaCancelamento = false;
	}

	public String getDsStPedido() {
		return dsStPedido;
	}

	public void setDsStPedido(String dsStPedido) {
		this.dsStPedido = dsStPedido;
	}

	public int getCdStPedido() {
		return cdStPedido;
	}

	public void setCdStPedido(int cdStPedido) {
		this.cdStPedido = cdStPedido;
	}

	public String getIdAprovacao() {
		return idAprovacao;
	}

	public void setIdAprovacao(String idAprovacao) {
		this.idAprovacao = idAprovacao;
	}

	public String getIdLiberadoAprovacao() {
		return idLiberadoAprovacao;
	}

	public void setIdLiberadoAprovacao(String idLiberadoAprovacao) {
		this.idLiberadoAprovacao = idLiberadoAprovacao;
	}
	
	public boolean isEstornaCancelamento() {
		return this.estornaCancelamento;
	}

	public void setEstornaCancelamento(boolean estornaCancelamento) {
		this.estornaCancelamento = estornaCancelamento;
	}
	
	@Override
	public String getLabel() {
		return dsStPedido;
	}

	@Override
	public Integer getKey() {
		return cdStPedido;
	}

	/**
	 * The code itself is the hash, consistent with equals, which compares only the code. Two
	 * statuses with the same code but different description or flags are therefore equal and hash
	 * alike.
	 */
	public int hashCode() {
		return this.cdStPedido;
	}

	public boolean equals(Object obj) {
		boolean result = false;		
		if (obj == null) {
			return false;
		}		
		if (obj == this) {
			return true;
		}		
		if (!(obj instanceof SituacaoPedido)) {
			return false;
		}		
		SituacaoPedido other = (SituacaoPedido)obj;
		
		if (this.cdStPedido == other.cdStPedido) {
			result = true;
		}		
		return result;
	}

	public String toString() {
		return dsStPedido;
	}

    /**
     * True for every code except EFETIVADO and SALVO.
     */
    public boolean devoParticiparFiltroCarteiraParaEfetivados() {
        return this.cdStPedido != SituacaoPedidoPadrao.EFETIVADO.getCodigo() && this.cdStPedido != SituacaoPedidoPadrao.SALVO.getCodigo();
    }

    /**
     * Unlike the other two portfolio rules, this one is an allow-list: only PENDENTE, RETORNADO,
     * LIBERADO and CANCELADO pass.
     */
    public boolean devoParticiparFiltroCarteiraParaNaoEfetivados() {
        return this.cdStPedido == SituacaoPedidoPadrao.PENDENTE.getCodigo() || this.cdStPedido == SituacaoPedidoPadrao.RETORNADO.getCodigo() || this.cdStPedido == SituacaoPedidoPadrao.LIBERADO.getCodigo() || this.cdStPedido == SituacaoPedidoPadrao.CANCELADO.getCodigo();
    }

    public boolean devoParticiparFiltroCarteiraParaGeral() {
        return this.cdStPedido != SituacaoPedidoPadrao.EFETIVADO.getCodigo();
    }

    /**
     * "N" selects the allow-list, "S" selects the rule that excludes EFETIVADO and SALVO, and any
     * other string selects the rule that excludes only EFETIVADO. A null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public boolean devoParticiparFiltroCarteira(String idEfetivado) {
        switch (idEfetivado) {
            case "N":
                return devoParticiparFiltroCarteiraParaNaoEfetivados();
            case "S":
                return devoParticiparFiltroCarteiraParaEfetivados();
            default:
                return devoParticiparFiltroCarteiraParaGeral();
        }
    }

    /**
     * Any positive code passes. A code of zero or below passes only when it equals the
     * TOTALMENTE_FRACIONADO or PARCIALMENTE_FRACIONADO code.
     */
    public boolean devoParticiparFiltroTelaPedidos() {
        return this.cdStPedido > 0 ||
                this.cdStPedido == SituacaoPedidoPadrao.TOTALMENTE_FRACIONADO.getCodigo() ||
                this.cdStPedido == SituacaoPedidoPadrao.PARCIALMENTE_FRACIONADO.getCodigo();
    }
}
