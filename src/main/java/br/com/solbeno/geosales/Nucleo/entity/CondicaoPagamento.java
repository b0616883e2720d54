/*
 * Payment condition entity whose key, equals and hashCode all use cdCondPgto, and whose label and
 * toString use the description. Installment days and percentages arrive as delimited strings, and
 * their setters also parse them into Integer and BigDecimal arrays, so both forms stay in step
 * when set that way. A list of SemaforoCondicaoPagamento rules judges an order, and julgaPedido
 * reduces their verdicts to one SituacaoSemaforo.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.entity.dto.Tripleta;
import br.com.solbeno.geosales.Nucleo.enumeration.SituacaoSemaforo;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.toolbox.HasKey;
import br.com.solbeno.toolbox.HasLabel;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class CondicaoPagamento implements IsSerializable, HasKey<Integer>, HasLabel {

	public CondicaoPagamento() {
		
	}
	
	public CondicaoPagamento(Integer cdCondPgto) {
		super();
		this.cdCondPgto = cdCondPgto;
	}

	public CondicaoPagamento(Integer cdCondPgto, String dsCondPgto) {
		super();
		this.cdCondPgto = cdCondPgto;
		this.dsCondPgto = dsCondPgto;
	}
	
	/**
	 * Only the triple's codigo is used, passed to Integer.valueOf; the description and the other
	 * fields stay unset.
	 */
	public CondicaoPagamento(Tripleta tripleta) {
		this(Integer.valueOf(tripleta.codigo));
	}
	
	private Integer cdCondPgto;
	private String dsCondPgto;
	private Integer qtDiasTotal;
	private Integer qtPrazoMedio; //Média em dias
	private BigDecimal prDesconto;
	private BigDecimal prJuros;
	
	/**
	 * Filled by setDsDiasParcelas and setDsPrParcelas; setting these arrays directly does not
	 * change dsDiasParcelas or dsPrParcelas.
	 */
	private Integer[] diasParcelas;
	private BigDecimal[] prParcelas;
	
	private Integer nrPreco;
	private String idAltera;
	/**
	 * Starts as an empty list, so julgaPedido on a condition with no rules returns IDEAL.
	 */
	private ArrayList<SemaforoCondicaoPagamento> semaforosCondicaoPagamento = new ArrayList<SemaforoCondicaoPagamento>();
	
	private String dsDiasParcelas;
	private String dsPrParcelas;

	public Integer getCdCondPgto() {
		return cdCondPgto;
	}
	public void setCdCondPgto(Integer cdCondPgto) {
		this.cdCondPgto = cdCondPgto;
	}
	public String getDsCondPgto() {
		return dsCondPgto;
	}
	public void setDsCondPgto(String dsCondPgto) {
		this.dsCondPgto = dsCondPgto;
	}
	public Integer getQtDiasTotal() {
		return qtDiasTotal;
	}
	public void setQtDiasTotal(Integer qtDiasTotal) {
		this.qtDiasTotal = qtDiasTotal;
	}
	
	public BigDecimal getPrDesconto() {
		return prDesconto;
	}
	public void setPrDesconto(BigDecimal prDesconto) {
		this.prDesconto = prDesconto;
	}
	public Integer[] getDiasParcelas() {
		return diasParcelas;
	}
	public void setDiasParcelas(Integer[] diasParcelas) {
		this.diasParcelas = diasParcelas;
	}
	public BigDecimal[] getPrParcelas() {
		return prParcelas;
	}
	public void setPrParcelas(BigDecimal[] prParcelas) {
		this.prParcelas = prParcelas;
	}
	public Integer getNrPreco() {
		return nrPreco;
	}
	public void setNrPreco(Integer nrPreco) {
		this.nrPreco = nrPreco;
	}
	public String getIdAltera() {
		return idAltera;
	}
	public void setIdAltera(String idAltera) {
		this.idAltera = idAltera;
	}
	public String getDsDiasParcelas() {
		return dsDiasParcelas;
	}
	public void setDsDiasParcelas(String dsDiasParcelas) {
		this.dsDiasParcelas = dsDiasParcelas;
		if (dsDiasParcelas != null) {
            // Separa os dias por qualquer sequencia de caracteres nao numericos
            String[] textArray = dsDiasParcelas.split("[^0-9]+");
            // The array length follows the token count, and String.split drops trailing empty
            // tokens. "30/60/90" gives [30, 60, 90], and "30/60/" gives [30, 60].
            Integer[] array = new Integer[textArray.length];
            int i = 0;
            for (String value : textArray) {
                // A leading separator produces an empty first token, which is stored as null, so
                // "/30/60" gives [null, 30, 60] and "" gives [null]. A digit run beyond int range
                // makes Integer.valueOf throw NumberFormatException.
                array[i++] = !value.equals("") ? Integer.valueOf(value) : null;
            }
            setDiasParcelas(array);
        }
	}
	public String getDsPrParcelas() {
		return dsPrParcelas;
	}
	public void setDsPrParcelas(String dsPrParcelas) {
		this.dsPrParcelas = dsPrParcelas;
		if (dsPrParcelas != null) {
			// The split keeps digits and dots together, so "33.3;33.3;33.4" gives three tokens,
			// one for each installment percentage.
			String[] dsPrParcelasSplit = dsPrParcelas.split("[^0-9.]+");
			BigDecimal[] arrayDsPrParcelas = new BigDecimal[dsPrParcelasSplit.length];
			
			int i = 0;
			for (String value : dsPrParcelasSplit) {
				// As with the days, an empty leading token is stored as null instead of being
				// parsed.
				arrayDsPrParcelas[i++] = !value.equals("")
						? new BigDecimal(value)
						: null;
			}
			setPrParcelas(arrayDsPrParcelas);
		}
	}
	@Override
	public String getLabel() {
		return getDsCondPgto();
	}
	@Override
	public Integer getKey() {
		return cdCondPgto;
	}

	public Integer getQtPrazoMedio() {
		return qtPrazoMedio;
	}

	public void setQtPrazoMedio(Integer qtPrazoMedio) {
		this.qtPrazoMedio = qtPrazoMedio;
	}

	public BigDecimal getPrJuros() {
		return prJuros;
	}

	public void setPrJuros(BigDecimal prJuros) {
		this.prJuros = prJuros;
	}
	

	@Override
	public String toString() {
		return this.getDsCondPgto();
		
	}
	
	public ArrayList<SemaforoCondicaoPagamento> getSemaforosCondicaoPagamento() {
		return semaforosCondicaoPagamento;
	}
	
	public void setSemaforosCondicaoPagamento(
			List<SemaforoCondicaoPagamento> semaforos) {
		// Copies into a new ArrayList, so later changes to the caller's list are not seen here. A
		// null argument makes the ArrayList copy constructor throw NullPointerException.
		this.semaforosCondicaoPagamento = new ArrayList<>(semaforos);
	}
	
	@Override
	public int hashCode() {
		// Uses the code itself as the hash, which stays consistent with equals comparing only
		// cdCondPgto.
		return cdCondPgto != null
		       ? cdCondPgto.intValue()
		       : 0;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		
		if (obj == this)
			return true;
		
		if (!(obj instanceof CondicaoPagamento))
			return false;
		
		CondicaoPagamento obj2 = (CondicaoPagamento)obj;
		if (this.cdCondPgto == null)
			return obj2.cdCondPgto == null;
		return this.cdCondPgto.equals(obj2.cdCondPgto);
	}
	
	/**
	 * Maps each rule to its verdict for the order and keeps the minimum under
	 * SituacaoSemaforo.compara; with no rules the result is IDEAL.
	 */
	public SituacaoSemaforo julgaPedido (Pedido pedido) {
		return new Stream<SemaforoCondicaoPagamento>(getSemaforosCondicaoPagamento())
			.map((s) -> s.julgaPedido(pedido))
			.min(SituacaoSemaforo::compara)
			.orElse(SituacaoSemaforo.IDEAL);
	}

	
}
