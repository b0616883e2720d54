/*
 * Subtracts forbidden codes from a package by walking its segments, sorted by start, in step with
 * a sorted list of forbidden segments. The forbidden list is built from the codes to cut and, when
 * given, from every segment of the colliding packages. Each step compares the two current segments
 * by kind and position, keeps the usable part lying before the forbidden one, carries trimmed
 * pieces on as the current usable segment, and advances whichever side was passed. restos then
 * keeps the untouched remainder when the forbidden side ran out first.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

import br.com.solbeno.toolbox.math.ComparatorBuilder;
import br.com.solbeno.toolbox.stream.Collectors;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Remove de um pacote de códigos os códigos a cortar e os que colidem com outros pacotes,
 * percorrendo em paralelo os segmentos usáveis e os segmentos cortados, ambos ordenados.
 */
class Battousai {
	private SegmentoPacoteCodigo cortadoSobAnalise;
	/**
	 * After a partial collision this holds a trimmed piece built by geraSegmento, not the base
	 * segment itself.
	 */
	private SegmentoPacoteCodigo usavelSobAnalise;
	private List<SegmentoPacoteCodigo> segmentosUsaveis  = new ArrayList<SegmentoPacoteCodigo>();
	
	/**
	 * Loop flag, cleared by whichever advance finds its iterator exhausted.
	 */
	private boolean goon = true;
	/**
	 * Set only when the forbidden side runs out, meaning the current usable segment and every one
	 * left in iteradorUsavel survive unchanged.
	 */
	private boolean avaliaRestosOriginal = false; 
			
	private Iterator<SegmentoPacoteCodigo> iteradorUsavel;
	private Iterator<SegmentoPacoteCodigo> iteradorCortados;
	
	Battousai(PacoteCodigos baseAcode, List<PacoteCodigos> perigoAcolisao, List<Long> toCut) {
		List<SegmentoPacoteCodigo> sedicao = baseAcode.segmentaCodigos();
		// Sorts in place the list cached by the base package, so the base's own segmentaCodigos
		// order changes too.
		Collections.sort(sedicao, ComparatorBuilder.generateComparatorAccessor(
				SegmentoPacoteCodigo::getCodigo));
		
		// Consecutive codes are grouped into runs only when toCut is in ascending order.
		List<SegmentoPacoteCodigo> cutCodigos = SegmentoPacoteCodigo.juntaSegmentos(toCut);
		iteradorUsavel = sedicao.iterator();
		if(perigoAcolisao.isEmpty())
			iteradorCortados = cutCodigos.iterator();
		else { 
			Stream<SegmentoPacoteCodigo> restrictoes = 
				Stream.concat(
					new Stream<>(perigoAcolisao).flatMap(
						perigo -> new Stream<>(perigo.segmentaCodigos())
					),
				new Stream<>(cutCodigos));
			
			// Merged into disjoint segments sorted by start, because colliding packages may
			// overlap each other and the cuts.
			iteradorCortados = SegmentoPacoteCodigo.mergePacotesIntersecao(restrictoes.collect(Collectors.toList()))
				.iterator();
		}			
	}

	/**
	 * Consumes both iterators, so each instance serves one call. The first pulaAmbos loads both
	 * current segments; with an empty base it stops at once and an empty list is returned.
	 */
	List<SegmentoPacoteCodigo> segmentosRetalhados() {
		pulaAmbos();

		while(goon) {
			if(!usavelSobAnalise.isIntervalo()) {
				if(!cortadoSobAnalise.isIntervalo())
					discreto_discreto();
				else
					discreto_continuo();
			}
			else if(!cortadoSobAnalise.isIntervalo())
				continuo_discreto();
			else
				continuo_continuo();			
		}		
				
		restos();
		return segmentosUsaveis;				
	}

	/*
	 * Ambos os segmentos são numeros unicos
	 */
	private void discreto_discreto() {
		// Equal codes: the usable code is dropped and both sides advance.
		if(usavelSobAnalise.getCodigo() == cortadoSobAnalise.getCodigo()) 
			//colide
			pulaAmbos();
		else if(usavelSobAnalise.getCodigo() < cortadoSobAnalise.getCodigo()) {
			//usavel antes de cortado
			segmentosUsaveis.add(usavelSobAnalise);
			pulaUsavel();
		}
		else {
			//cortado 'antes' do usavel
			pulaCortados();
		}
	}

	/*
	 * usavel é numero unico,  cortado é intervalo
	 */	
	private void discreto_continuo() {
		// The usable code is kept only if it lies before the cut range; inside the range it is
		// dropped while the range stays current for later codes.
		if(usavelSobAnalise.getCodigo() < cortadoSobAnalise.getCodigo()) {
			//usavel antes do cortado
			segmentosUsaveis.add(usavelSobAnalise);
			pulaUsavel();
		}
		else if(usavelSobAnalise.getCodigo() > cortadoSobAnalise.getCodigoFim()) {
			//cortado 'antes' do usavel
			pulaCortados();
		}
		else 
			//colide com alguma parte
			pulaUsavel();		
	}
	
	/*
	 * usavel é intervalo,  cortado é numero unico
	 */	
	private void continuo_discreto() {		
		if(cortadoSobAnalise.getCodigo() < usavelSobAnalise.getCodigo()) {
			//cortado 'antes' do usavel
			pulaCortados();
		}
		else if(cortadoSobAnalise.getCodigo() > usavelSobAnalise.getCodigoFim()) {
			//usavel antes do cortado
			segmentosUsaveis.add(usavelSobAnalise);
			pulaUsavel();			
		}
		else if(cortadoSobAnalise.getCodigo() == usavelSobAnalise.getCodigo()) {
			//colide com o começo
			usavelSobAnalise = SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo()+1, usavelSobAnalise.getCodigoFim());
			pulaCortados();
				
		}
		else if(cortadoSobAnalise.getCodigo() == usavelSobAnalise.getCodigoFim()) {
			//colide com o final
			segmentosUsaveis.add((usavelSobAnalise = SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo(), usavelSobAnalise.getCodigoFim()-1)));				
			pulaAmbos();
		}
		else {
			//colide com o meio
			segmentosUsaveis.add(SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo(), cortadoSobAnalise.getCodigo()-1));
			// Example: usable 10-15 and cut 12 keep 10-11 and continue with 13-15.
			usavelSobAnalise = SegmentoPacoteCodigo.geraSegmento(cortadoSobAnalise.getCodigo()+1, usavelSobAnalise.getCodigoFim());
			pulaCortados();
			
		}				
	}
	
	private void continuo_continuo() {
		//fio cortado 'antes' do cartao
		if(cortadoSobAnalise.getCodigoFim() < usavelSobAnalise.getCodigo())
			pulaCortados();
		else	//cartao '< antes' do fio 
			if(usavelSobAnalise.getCodigoFim() < cortadoSobAnalise.getCodigo()) {
			segmentosUsaveis.add(usavelSobAnalise);
			pulaUsavel();
		}
		else if(usavelSobAnalise.getCodigoFim() == cortadoSobAnalise.getCodigoFim()) {
			//terminam juntos
			if(usavelSobAnalise.getCodigo() < cortadoSobAnalise.getCodigo())
				segmentosUsaveis.add(SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo(), cortadoSobAnalise.getCodigo()-1));
			pulaAmbos();				
		}
		else if(usavelSobAnalise.getCodigoFim() < cortadoSobAnalise.getCodigoFim()) {
			//sobrepoe o fim do fio
			if(usavelSobAnalise.getCodigo() < cortadoSobAnalise.getCodigo())
				segmentosUsaveis.add(SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo(), cortadoSobAnalise.getCodigo()-1));
			// The cut range reaches past this usable range, so it stays current for the next
			// usable segment.
			pulaUsavel();				
		}
		else {
			//sobrepoe o meio ou inicio do fio
			if(usavelSobAnalise.getCodigo() < cortadoSobAnalise.getCodigo())
				segmentosUsaveis.add(SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo(), cortadoSobAnalise.getCodigo()-1));
			// Example: usable 10-20 and cut 13-15 keep 10-12 and carry 16-20 on to the next cut.
			usavelSobAnalise = SegmentoPacoteCodigo.geraSegmento(cortadoSobAnalise.getCodigoFim()+1, usavelSobAnalise.getCodigoFim());
			pulaCortados();
		}				
	}
		
	/**
	 * Running out here leaves the current usable segment, possibly trimmed, not yet kept, so the
	 * flag hands it and later ones to restos.
	 */
	private void pulaCortados() {
		if(iteradorCortados.hasNext())
			cortadoSobAnalise = iteradorCortados.next();
		else {
			goon = false;
			avaliaRestosOriginal = true;
		}			
	}	
	
	private void pulaUsavel() {
		if(iteradorUsavel.hasNext())
			usavelSobAnalise = iteradorUsavel.next();
		else
			goon = false;
	}
	
	/**
	 * If the usables run out nothing is pending; if only the forbidden side runs out, the next
	 * usable is loaded first so restos keeps it.
	 */
	private void pulaAmbos() {
		if(!iteradorUsavel.hasNext())
			goon = false;
		else if(!iteradorCortados.hasNext()) {
			usavelSobAnalise = iteradorUsavel.next();
			goon = false;			
			avaliaRestosOriginal = true;
		}
		else {
			usavelSobAnalise = iteradorUsavel.next();
			cortadoSobAnalise = iteradorCortados.next();
		}				
	}

	/**
	 * Adds the pending usable segment and every remaining base segment unchanged, but only when
	 * the forbidden side ran out first.
	 */
	private void restos() {
		if(avaliaRestosOriginal && !iteradorCortados.hasNext()) {
			segmentosUsaveis.add(usavelSobAnalise);
			while(iteradorUsavel.hasNext())
				segmentosUsaveis.add(iteradorUsavel.next());
		}
	}
}
