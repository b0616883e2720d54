/*
 * Holds one record's values as plain mutable state: a code, references to a Cliente, a
 * CondicaoPagamento and a MeioPagamento, several dates, several amounts, a day count, a
 * StatusTitulo and a free-text note. Every method is a getter or setter that reads or replaces one
 * field and never checks its argument. Equality is the inherited identity comparison, because
 * neither equals nor hashCode is overridden.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.StatusTitulo;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.toolbox.IsSerializable;

public class Titulo implements IsSerializable {
	private String cdTitulo;
	private Cliente cliente;
	private CondicaoPagamento condPgto;
	private Date dtCancelamento;
	private Date dtLancamento;
	private Date dtPagamento;
	private Date dtVencimento;
	/**
	 * Its accessors are named getVencimentoReal and setVencimentoReal, without the dt prefix the
	 * other date fields keep. Any code that maps properties by accessor name therefore sees this
	 * one as vencimentoReal.
	 */
	private Date dtVencimentoReal;
	/**
	 * The amounts use the project's interop BigDecimal type, not java.math.BigDecimal, and each is
	 * null until set.
	 */
	private BigDecimal juros;
	private BigDecimal jurosMes;
	private MeioPagamento meioPagamento;
	private BigDecimal multa;
	private String observacao;
	/**
	 * This is the only primitive field, so it reads as 0 on a new instance while every other field
	 * reads as null.
	 */
	private int qtDiasTotal;
	private StatusTitulo status;
	/**
	 * Nothing here derives tituloCorrigido or tituloPago from vrTitulo, juros, jurosMes or multa.
	 * Each is stored exactly as the caller supplies it, so keeping them consistent is up to
	 * whoever fills the object.
	 */
	private BigDecimal tituloCorrigido;
	private BigDecimal tituloPago;
	private BigDecimal vrTitulo;
	
	public String getCdTitulo() {
		return cdTitulo;
	}
	public void setCdTitulo(String cdTitulo) {
		this.cdTitulo = cdTitulo;
	}
	public Cliente getCliente() {
		return cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	public Date getDtLancamento() {
		return dtLancamento;
	}
	public void setDtLancamento(Date dtLancamento) {
		this.dtLancamento = dtLancamento;
	}
	public BigDecimal getVrTitulo() {
		return vrTitulo;
	}
	public void setVrTitulo(BigDecimal vrTitulo) {
		this.vrTitulo = vrTitulo;
	}
	public Date getDtVencimento() {
		return dtVencimento;
	}
	public void setDtVencimento(Date dtVencimento) {
		this.dtVencimento = dtVencimento;
	}
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}
	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
    public StatusTitulo getStatus() {
        return status;
    }
    public void setStatus(StatusTitulo status) {
        this.status = status;
    }
    public CondicaoPagamento getCondPgto() {
        return condPgto;
    }
    public void setCondPgto(CondicaoPagamento condPgto) {
        this.condPgto = condPgto;
    }
    public int getQtDiasTotal() {
        return qtDiasTotal;
    }
    public void setQtDiasTotal(int qtDiasTotal) {
        this.qtDiasTotal = qtDiasTotal;
    }
    public Date getVencimentoReal() {
        return dtVencimentoReal;
    }
    public void setVencimentoReal(Date dtVencimentoReal) {
        this.dtVencimentoReal = dtVencimentoReal;
    }
    public Date getDtPagamento() {
        return dtPagamento;
    }
    public void setDtPagamento(Date dtPagamento) {
        this.dtPagamento = dtPagamento;
    }
    public Date getDtCancelamento() {
        return dtCancelamento;
    }
    public void setDtCancelamento(Date dtCancelamento) {
        this.dtCancelamento = dtCancelamento;
    }

    public BigDecimal getMulta() {
		return multa;
	}
	public void setMulta(BigDecimal multa) {
		this.multa = multa;
	}
	public BigDecimal getTituloPago() {
		return tituloPago;
	}
	public void setTituloPago(BigDecimal tituloPago) {
		this.tituloPago = tituloPago;
	}
	
	public BigDecimal getJuros() {
        return juros;
    }
    public void setJuros(BigDecimal juros) {
        this.juros = juros;
    }
    public BigDecimal getJurosMes() {
		return jurosMes;
	}
	public void setJurosMes(BigDecimal jurosMes) {
		this.jurosMes = jurosMes;
	}
	
	public BigDecimal getTituloCorrigido() {
		return tituloCorrigido;
	}
	public void setTituloCorrigido(BigDecimal tituloCorrigido) {
		this.tituloCorrigido = tituloCorrigido;
	}
	
	
}
