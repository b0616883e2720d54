/*
 * Holds one price band: a quantity qtMinFaixa that getMin reports for Faixa, a sequence number, an
 * optional Moeda and three prices that start at zero. adicionaPreco and multiplicaPreco change the
 * prices named in a FaixaPrecoSlot array, then call normalizacaoFaixa. That step clamps negatives
 * to zero and restores vrPrecoMinimo <= vrPrecoSugerido <= vrPrecoMaximo, keeping the value of the
 * slot just edited.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.FaixaPrecoSlot;
import br.com.solbeno.geosales.Nucleo.enumeration.Moeda;
import br.com.solbeno.geosales.Nucleo.interop.types.BigDecimal;
import br.com.solbeno.geosales.Nucleo.util.Faixa;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.Toolbox;

@SuppressWarnings("serial")
public class FaixaPrecoProduto implements IsSerializable, Faixa {
	private BigDecimal qtMinFaixa; 
	private int cdSequencial;
	private Moeda moeda;
	/**
	 * Zero defaults give the arithmetic a non-null start on the no-arg constructor; the
	 * five-argument constructor overwrites them with whatever it receives, null included.
	 */
	private BigDecimal vrPrecoMinimo = BigDecimal.ZERO;
	private BigDecimal vrPrecoMaximo = BigDecimal.ZERO;
	private BigDecimal vrPrecoSugerido = BigDecimal.ZERO;

	
	public FaixaPrecoProduto() {
		
	}
	
	/**
	 * Converts each double through this package's BigDecimal.valueOf, then delegates to the
	 * BigDecimal constructor.
	 */
	public FaixaPrecoProduto(int cdSequencial, double min, double precoMin, double precoSug, double precoMax) {
		this(cdSequencial, BigDecimal.valueOf(min), BigDecimal.valueOf(precoMin), BigDecimal.valueOf(precoSug), BigDecimal.valueOf(precoMax));
	}
	
	public FaixaPrecoProduto(int cdSequencial, BigDecimal min, BigDecimal precoMin, BigDecimal precoSug, BigDecimal precoMax) {
		this();
		
		this.cdSequencial     = cdSequencial;
		this.qtMinFaixa       = min;
		this.vrPrecoMinimo    = precoMin;
		this.vrPrecoSugerido  = precoSug;
		this.vrPrecoMaximo    = precoMax;
	}
	
	public FaixaPrecoProduto(FaixaPrecoProduto broke) {
    	this(broke.cdSequencial, broke.qtMinFaixa, broke.vrPrecoMinimo, broke.vrPrecoSugerido, broke.vrPrecoMaximo);
    }
	
	/**
	 * While no Moeda has been set, Toolbox.elvis supplies Moeda.REAL as the fallback.
	 */
	public Moeda getMoeda() {
	    return Toolbox.elvis(moeda, Moeda.REAL);
	}
	
	public void setMoeda(Moeda moeda) {
	    this.moeda = moeda;
	}
	
	public BigDecimal getQtMinFaixa(){
		return qtMinFaixa;
	}
	
	public void setQtMinFaixa(BigDecimal qtMinFaixa){ 
		this.qtMinFaixa = qtMinFaixa;
	}
	public int getCdSequencial() {
		return cdSequencial;
	}
	
	public void setCdSequencial(int cdSequencial) {
		this.cdSequencial = cdSequencial;
	}
	
	public BigDecimal getVrPrecoMinimo(){
		return vrPrecoMinimo;
	}
	
	public void setVrPrecoMinimo(BigDecimal vrPrecoMinimo){ 
		this.vrPrecoMinimo = vrPrecoMinimo;
	}
	public BigDecimal getVrPrecoMaximo(){
		return vrPrecoMaximo;
	}
	
	public void setVrPrecoMaximo(BigDecimal vrPrecoMaximo){
		this.vrPrecoMaximo = vrPrecoMaximo;
	}
	public BigDecimal getVrPrecoSugerido(){
		return vrPrecoSugerido;
	}
	
	public void setVrPrecoSugerido(BigDecimal vrPrecoSugerido){
		this.vrPrecoSugerido = vrPrecoSugerido;
	}
	
	@Override
	public String toString() {
		return "FaixaPrecoProduto [qtMinFaixa=" + qtMinFaixa + ", cdSequencial=" + cdSequencial + ", vrPrecoMinimo=" + vrPrecoMinimo + ", vrPrecoMaximo=" + vrPrecoMaximo + ", vrPrecoSugerido=" + vrPrecoSugerido + "]";
	}
	
	public void adicionaPreco(BigDecimal vrPreco) {
		adicionaPreco(vrPreco, FaixaPrecoSlot.TODOS_SLOTS);
	}
	
	/**
	 * Adds vrPreco, which may be negative, to each listed price, scanning from the array's end; a
	 * slot listed twice is added twice. Example: vrPrecoMinimo 10, vrPreco -11, slots {MIN} gives
	 * -1, stored as 0.
	 */
	public void adicionaPreco(BigDecimal vrPreco, FaixaPrecoSlot[] slots) {
		for (int i = slots.length - 1; i >= 0; i--) {
			if( slots[i] == FaixaPrecoSlot.MIN 	&& ( ( vrPrecoMinimo 	=	vrPrecoMinimo.		add(vrPreco) ).compareTo(BigDecimal.ZERO) < 0 )		) vrPrecoMinimo		=	BigDecimal.ZERO;
			if( slots[i] == FaixaPrecoSlot.SUG 	&& ( ( vrPrecoSugerido 	=	vrPrecoSugerido.	add(vrPreco) ).compareTo(BigDecimal.ZERO) < 0 )		) vrPrecoSugerido	=	BigDecimal.ZERO;
			if( slots[i] == FaixaPrecoSlot.MAX 	&& ( ( vrPrecoMaximo 	=	vrPrecoMaximo.		add(vrPreco) ).compareTo(BigDecimal.ZERO) < 0 )		) vrPrecoMaximo		=	BigDecimal.ZERO;
		}
		
		normalizacaoFaixa(slots);
	}
	
	public void multiplicaPreco(BigDecimal vrPreco) {
		multiplicaPreco(vrPreco, FaixaPrecoSlot.TODOS_SLOTS);
	}
	
	/**
	 * No clamping happens here; normalizacaoFaixa zeroes negatives afterwards. Example: slots
	 * {SUG}, vrPrecoSugerido 12 times 1.5 is 18; with vrPrecoMaximo 15 and vrPrecoMinimo 10,
	 * normalization raises vrPrecoMaximo to 18.
	 */
	public void multiplicaPreco(BigDecimal vrPreco, FaixaPrecoSlot[] slots) {
		for (int i = slots.length - 1; i >= 0; i--) {
			if( slots[i] == FaixaPrecoSlot.MIN 	) vrPrecoMinimo 	=	vrPrecoMinimo.		multiply(vrPreco);
			if( slots[i] == FaixaPrecoSlot.SUG 	) vrPrecoSugerido 	=	vrPrecoSugerido.	multiply(vrPreco);
			if( slots[i] == FaixaPrecoSlot.MAX 	) vrPrecoMaximo 	=	vrPrecoMaximo.		multiply(vrPreco);
		}
		
		normalizacaoFaixa(slots);
	}
	
	
	private void normalizacaoFaixa(FaixaPrecoSlot[] slots) {
		// All three prices are clamped, whichever slots were passed.
		if (vrPrecoMaximo.compareTo(BigDecimal.ZERO) < 0) vrPrecoMaximo = BigDecimal.ZERO;
	    if (vrPrecoMinimo.compareTo(BigDecimal.ZERO) < 0) vrPrecoMinimo = BigDecimal.ZERO;
	    if (vrPrecoSugerido.compareTo(BigDecimal.ZERO) < 0) vrPrecoSugerido = BigDecimal.ZERO;
	    
	    // Only edited slots decide which side of a crossed pair is kept.
	    boolean referenceToMin = false;
	    boolean referenceToSug = false;
	    boolean referenceToMax = false;
	    
        for (int i = slots.length - 1; i >= 0; i--) {
            if (slots[i] == FaixaPrecoSlot.MIN)
                referenceToMin = true;

            if (slots[i] == FaixaPrecoSlot.SUG)
                referenceToSug = true;

            if (slots[i] == FaixaPrecoSlot.MAX)
                referenceToMax = true;
        }
	    
	    boolean menorSug = vrPrecoMaximo.compareTo(vrPrecoSugerido) < 0;
        boolean menorMin = vrPrecoMaximo.compareTo(vrPrecoMinimo) < 0;
        boolean sugMenorMin = vrPrecoSugerido.compareTo(vrPrecoMinimo) < 0;
	    
        // minimo acima do maximo e do sugerido: ajusta as tres faixas
        boolean ajustarTodasFaixas = false;
        // sugerido abaixo do minimo: iguala sugerido e minimo
        boolean ajustarSugEMin = false;
        // maximo abaixo do sugerido: iguala maximo e sugerido
        boolean ajustarMaxESug = false;
        
        // All false means the prices are already ordered.
        if(!menorSug && !menorMin && !sugMenorMin) { 
            return;
        }
        
        if (!menorSug && !menorMin && sugMenorMin) {
            // Only vrPrecoSugerido is below vrPrecoMinimo, vrPrecoMaximo still above both.
            ajustarSugEMin = true;
            
        } else if (menorSug && !menorMin && !sugMenorMin) {
            // Only vrPrecoMaximo fell below vrPrecoSugerido.
            ajustarMaxESug = true;
            
        } else if (!menorSug && menorMin && sugMenorMin) {
            // vrPrecoMinimo rose above both, with vrPrecoSugerido still not above vrPrecoMaximo.
            ajustarTodasFaixas = true;

        } else if (menorSug && menorMin && !sugMenorMin) {
            // vrPrecoMaximo fell below both while vrPrecoMinimo <= vrPrecoSugerido still holds;
            // handled as the max/sug case plus the vrPrecoMinimo correction.
            ajustarMaxESug = true;
            
        // demais combinacoes ficam como estao
        } else {
            // With consistent comparisons the only combination reaching here is vrPrecoMaximo <
            // vrPrecoSugerido < vrPrecoMinimo.
            return;
        }    

        // If MAX and SUG were both edited, the second assignment copies the first back, so both
        // end at the old vrPrecoMaximo.
        if(ajustarMaxESug && referenceToMax) vrPrecoSugerido = vrPrecoMaximo;
        if(ajustarMaxESug && referenceToSug) vrPrecoMaximo   = vrPrecoSugerido;
        // Example: minimum 10, suggested 12, maximum lowered to 8 with slots {MAX}: suggested and
        // minimum both become 8.
        if(ajustarMaxESug && referenceToMax && menorMin) vrPrecoMinimo = vrPrecoMaximo;
        
        // Example: suggested lowered to 8 with slots {SUG}, minimum 10, maximum 15: minimum
        // becomes 8.
        if(ajustarSugEMin && referenceToMin) vrPrecoSugerido = vrPrecoMinimo;
        if(ajustarSugEMin && referenceToSug) vrPrecoMinimo   = vrPrecoSugerido;
                
        // Example: minimum raised to 20 with slots {MIN}, suggested 8, maximum 15: all three
        // become 20.
        if(ajustarTodasFaixas && referenceToMin) vrPrecoMaximo = vrPrecoSugerido = vrPrecoMinimo;        
        
        // Without MIN edited, vrPrecoMinimo drops only when SUG and MAX were both edited.
        if(ajustarTodasFaixas && referenceToSug && referenceToMax) vrPrecoMinimo = vrPrecoSugerido;
	}

	@Override
	public BigDecimal getMin() {
		return getQtMinFaixa();
	}
}
