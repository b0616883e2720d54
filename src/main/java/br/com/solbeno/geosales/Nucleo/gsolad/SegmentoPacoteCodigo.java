/*
 * Models a segment of codes, either one code or an inclusive range. Its static helpers parse code
 * text into segments, group sorted codes into runs, merge overlapping segments, and write segments
 * back as comma-separated text. retalhacao hands subtraction to Battousai.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.math.ComparatorBuilder;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SegmentoPacoteCodigo implements IsSerializable {	
	public static SegmentoPacoteCodigo create(String requisicao) {
		// busca o separador a partir do indice 1 para aceitar codigo inicial negativo
		int pos = requisicao.indexOf('-', 1);
		return pos==-1 ? 
				new SegmentoPacoteDiscreto(Long.parseLong(requisicao)) :
				new SegmentoPacoteContinuo(Long.parseLong(requisicao.substring(0, pos)), Long.parseLong(requisicao.substring(pos+1)));
	}

	public static List<SegmentoPacoteCodigo> recortar(String sedicao) {
		// Any run of characters other than digits and '-' separates segments, so "1-5, 8;10"
		// yields 1-5, 8 and 10. A leading separator leaves an empty first piece, which is filtered
		// out.
		return Stream.of(sedicao.split("[^-0-9]+"))
				.filter(c -> !c.isEmpty())
				.map(SegmentoPacoteCodigo::create)
				.collect(Collectors.toList());
	}
	
	public static List<SegmentoPacoteCodigo> retalhacao(PacoteCodigos baseAcode, List<Long> toCut) {
		return retalhacao(baseAcode, Collections.emptyList(), toCut);
	}	
				
	public abstract long getCodigo();
	public abstract long getCodigoFim(); 
	public abstract boolean isIntervalo();	
	public abstract long qntCodigos();	
	
	public static List<SegmentoPacoteCodigo> retalhacao(PacoteCodigos baseAcode, List<PacoteCodigos> perigoAcolisao, List<Long> toCut) {
		return new Battousai(baseAcode, perigoAcolisao, toCut).segmentosRetalhados();						
	}
	
	/**
	 * Assumes ascending input: a code that is not the previous one plus one closes the current
	 * run. Example: 3,4,5,9 gives 3-5 and 9, and a repeated code starts a new run.
	 */
	public static List<SegmentoPacoteCodigo> juntaSegmentos(List<Long> codigosCortados) {
		List<SegmentoPacoteCodigo> resposta = new ArrayList<>();
		// Without this return, the final flush would add a segment at code 0.
		if(codigosCortados.isEmpty())
			return resposta;
		else {
			Iterator<Long> iterator = codigosCortados.iterator();

			long i = 0;
			long inicioCodigo = 0;
			long antCodigo = 0;
			for(boolean goon = true; goon;) {
				while(iterator.hasNext()) {
					Long codigo = iterator.next();
					if(i++==0) {
						inicioCodigo = codigo;
						antCodigo = codigo;
					}
					else if(codigo != antCodigo+1) {
						resposta.add(geraSegmento(inicioCodigo, antCodigo));
						inicioCodigo = codigo;
						antCodigo = codigo;						
					}
					else 
						antCodigo = codigo;						
				}
				
				// Flushes the last run, which the inner loop never closes.
				resposta.add(geraSegmento(inicioCodigo, antCodigo));				
				goon = false;				
			}						
		}
		
		return resposta;
	}
	
	/**
	 * One endpoint of a segment. At equal values starts sort before ends, so segments touching at
	 * one code, like 1-3 and 3-5, merge, and a single code opens before it closes.
	 */
	private static class Extremos implements Comparable<Extremos>  {
		private final long v;
		private final boolean comeco;
		
		private Extremos(long v, boolean comeco) {
			this.v = v;
			this.comeco = comeco;
		}

		@Override
		public int compareTo(Extremos outro) {
			long comp = this.v - outro.v;
			
			if(comp<0)
				return -1;
			else if(comp>0)
				return 1;
			else if(this.comeco==outro.comeco)
				return 0;
			else 
				return this.comeco ? -1 : 1;			
		}				
	}
	
	public static List<SegmentoPacoteCodigo> mergePacotesIntersecao(List<SegmentoPacoteCodigo> restos) {
		ArrayList<Extremos> extremos = new ArrayList<>(restos.size()* 2);
		
		for(SegmentoPacoteCodigo segmento : restos) {
			extremos.add(new Extremos(segmento.getCodigo(), true));
			extremos.add(new Extremos(segmento.getCodigoFim(), false));			
		}
		
		Collections.sort(extremos);
		// Counts open segments: a merged segment starts when the count leaves zero and ends when
		// it returns there. Example: 1-3, 2-6 and 8 give 1-6 and 8, while 1-3 and 4-5 stay apart
		// because they do not overlap.
		int aberto = 0;
		long valor = 0;
		ArrayList<SegmentoPacoteCodigo> respostas = new ArrayList<>();
		for(Extremos extremo : extremos) {			
			if(extremo.comeco) {
				if(aberto++==0)
					valor = extremo.v;
			}
			else if(--aberto==0)
				respostas.add(geraSegmento(valor, extremo.v));			
		}
		
		return respostas;
	}
	
	public static SegmentoPacoteCodigo geraSegmento(long codigo, long codigoFim) {
		return codigo == codigoFim ? 
				new SegmentoPacoteDiscreto(codigo) : 
				new SegmentoPacoteContinuo(codigo, codigoFim);
	}
	
	public static String geraStringSegmentos(List<SegmentoPacoteCodigo> segmentos) {
		// Sorts the caller's list in place.
		Collections.sort(segmentos, ComparatorBuilder.generateComparatorAccessor(SegmentoPacoteCodigo::getCodigo));
		return new Stream<>(segmentos).map(SegmentoPacoteCodigo::representacaoSegmento).collect(Collectors.joining(","));		
	}
	
	public String representacaoSegmento() {
		return getCodigo()+((isIntervalo() ? "-"+getCodigoFim() : ""));
	}
	
	public int tamanhoSegmento() {
		// Counts both ends, so 10-12 gives 3, narrowed to int.
		return isIntervalo() ? (int)(1 + (getCodigoFim()-getCodigo())) : 1;
	}
	
	@Override
	public String toString() {
		return representacaoSegmento();		
	}
}
