/*
 * Splits a package into smaller ones by walking its segments, sorted by start, against a moving
 * boundary proximoValorCorte that starts at the smallest code plus step minus one. Codes up to the
 * boundary collect in segmentosBuff, and a range crossing the boundary is split there. Reaching or
 * passing the boundary emits the buffer as a package and raises the boundary by step. restos emits
 * whatever is left.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

import br.com.solbeno.toolbox.math.ComparatorBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Divide um pacote de códigos em pacotes menores, cortando os segmentos a cada
 * faixa de {@code step} valores a partir do menor código.
 */
class Shishio {
	private SegmentoPacoteCodigo usavelSobAnalise;
	private List<SegmentoPacoteCodigo> segmentosBuff = new ArrayList<>();
	private List<PacoteCodigos> pacotes = new ArrayList<>();
	
	private boolean goon = true;
	
	private Iterator<SegmentoPacoteCodigo> iteradorUsavel;
	private int step;
	private long proximoValorCorte;
	String recurso;
			
	Shishio(PacoteCodigos baseAcode, int step) {
		recurso = baseAcode.getRecurso();
		List<SegmentoPacoteCodigo> sedicao = baseAcode.segmentaCodigos();
		Collections.sort(sedicao, ComparatorBuilder.generateComparatorAccessor(
				SegmentoPacoteCodigo::getCodigo));
		
		this.iteradorUsavel = sedicao.iterator();
		this.step = step;
		// With an empty package getMin gives -1, but the first pulaUsavel finds nothing and an
		// empty list is returned.
		this.proximoValorCorte = baseAcode.getMin()+step-1;
	}
	
	List<PacoteCodigos> segmentosRetalhados() {
		pulaUsavel();

		while(goon) {
			long codigoIni = usavelSobAnalise.getCodigo();
			
			if(!usavelSobAnalise.isIntervalo()) {
				if(codigoIni<proximoValorCorte) 
					discretoAntesCorte();
				else if(codigoIni==proximoValorCorte) 
					discretoSobreCorte();
				else 
					discretoDepoisCorte();					
			}
			else {  								
				// The segment lies past the boundary, so continuoDepoisCorte restarts the window
				// at its start instead of emitting empty windows.
				if(codigoIni>proximoValorCorte)				
					continuoDepoisCorte();
				else {
					long codigoFim = usavelSobAnalise.getCodigoFim();
					
					if(codigoFim<proximoValorCorte) 
						continuoAntesCorte();					
					else if(codigoIni==proximoValorCorte) 
						continuoComecaCorte();					
					else if(codigoFim==proximoValorCorte)   
						continuoTerminaCorte();					
					else 
						continuoMeioCorte();	
				}
			}
		}		
				
		restos();
		return pacotes;				
	}
	
	private void discretoAntesCorte() {
		segmentosBuff.add(usavelSobAnalise);
		pulaUsavel();
	}

	private void discretoSobreCorte() {
		segmentosBuff.add(usavelSobAnalise);
		pulaAmbos();
	}

	private void discretoDepoisCorte() {
		continuoDepoisCorte();
	}

	private void continuoDepoisCorte() {
		// The buffer is emitted and step is added to this value. Example: step 4 and a segment
		// starting at 20 give the window 20..23.
		proximoValorCorte = usavelSobAnalise.getCodigo()-1;
		pulaCortados();
	}

	private void continuoAntesCorte() {
		segmentosBuff.add(usavelSobAnalise);
		pulaUsavel();
	}

	private void continuoComecaCorte() {
		continuoMeioCorte();
	}

	private void continuoTerminaCorte() {
		segmentosBuff.add(usavelSobAnalise);
		pulaAmbos();
	}

	private void continuoMeioCorte() {
		// Example: codes 1-10, step 4: boundary 4 splits off 1-4 and leaves 5-10 current with
		// boundary 8. Then 5-8 splits off, and restos emits 9-10.
		segmentosBuff.add(SegmentoPacoteCodigo.geraSegmento(usavelSobAnalise.getCodigo(), proximoValorCorte));
		usavelSobAnalise = SegmentoPacoteCodigo.geraSegmento(proximoValorCorte+1, usavelSobAnalise.getCodigoFim());
		pulaCortados();
	}
		
	private void pulaCortados() {
		geraPacote();
		proximoValorCorte+=step;
	}	
	
	private void pulaUsavel() {
		if(iteradorUsavel.hasNext())
			usavelSobAnalise = iteradorUsavel.next();
		else {
			// Null tells restos that no segment is pending.
			usavelSobAnalise = null;
			goon = false;
		}			
	}
	
	private void pulaAmbos() {
		pulaUsavel();
		pulaCortados();
	}

	private void restos() {
		if(usavelSobAnalise!=null)
			segmentosBuff.add(usavelSobAnalise);
		geraPacote();
	}
	
	private void geraPacote() {		
		if(!segmentosBuff.isEmpty()) {
			// Text and count are computed from the buffer before it is cleared, so reusing the
			// buffer leaves the emitted package intact.
			PacoteCodigos pacote = PacoteCodigos.pacoteSobreSegmentos(segmentosBuff);
			pacote.setRecurso(recurso);
			segmentosBuff.clear(); 
			pacotes.add(pacote);
		}
	}	
}
