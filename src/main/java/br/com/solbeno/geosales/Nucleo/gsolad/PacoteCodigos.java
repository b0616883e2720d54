/*
 * Serializable record of a package of codes for a resource, holding the codes as text such as
 * "1-5,8" plus their count and reservation data. pacoteSobreSegmentos writes the text and count
 * from a segment list; novoPacoteRetalhado first subtracts codes through Battousai, and
 * dividePacoteCodigos splits through Shishio. segmentaCodigos parses the text lazily and caches
 * the result, which getMin and getMax reuse.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;
import br.com.solbeno.toolbox.stream.Stream;

import java.util.Collections;
import java.util.List;

public class PacoteCodigos implements IsSerializable {
	private Integer id;
	private String recurso;	
	private String codigos;
	private int nCodigos;	
	private boolean valido;
	private Time dtCriacao;
	
	private Time dtReserva;
	private Time dtValidadeReserva;
	private Integer idDeviceReserva;
	private Integer cdUsuarioReserva;
	
	/**
	 * Parsed form of codigos, filled by the first segmentaCodigos call and marked transient.
	 */
	private transient List<SegmentoPacoteCodigo> segmentos;
			
	public PacoteCodigos() {}
	
	/**
	 * Only codigos and nCodigos are set. Example: segments 15 and 10-12 give "10-12,15" and a
	 * count of 4. The given list is sorted in place.
	 */
	public static  PacoteCodigos pacoteSobreSegmentos(List<SegmentoPacoteCodigo> segmentos) {
		PacoteCodigos pc = new PacoteCodigos(); 
		pc.setCodigos(SegmentoPacoteCodigo.geraStringSegmentos(segmentos));
				
		int totalCodigos = 0;
		for(SegmentoPacoteCodigo segmento : segmentos)
			totalCodigos+=segmento.tamanhoSegmento();
		pc.setnCodigos(totalCodigos);
		
		return pc;
	}
	
	
	public static PacoteCodigos novoPacoteRetalhado(PacoteCodigos baseAcode, List<Long> toCut) {
		return novoPacoteRetalhado(baseAcode, Collections.emptyList(), toCut);
	}
	
	/**
	 * The result copies only the base's recurso; id, validity, dates and reservation fields stay
	 * unset.
	 */
	public static PacoteCodigos novoPacoteRetalhado(PacoteCodigos baseAcode, List<PacoteCodigos> perigoAcolisao, List<Long> toCut) {
		PacoteCodigos pacote = pacoteSobreSegmentos(
				SegmentoPacoteCodigo.retalhacao(
						baseAcode, perigoAcolisao, toCut));
		
		pacote.setRecurso(baseAcode.getRecurso());
		
		return pacote;
	}
	
	/**
	 * Each resulting package covers codes within one window of divisorQnt consecutive values.
	 */
	public static List<PacoteCodigos> dividePacoteCodigos(PacoteCodigos pacote, int divisorQnt) {
		return new Shishio(pacote, divisorQnt).segmentosRetalhados();
	}
	
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	
	public String getRecurso() { return recurso; }
	public void setRecurso(String recurso) { this.recurso = recurso; }

	public String getCodigos() { return codigos; }
	public void setCodigos(String codigos) { this.codigos = codigos; }
	
	public int getnCodigos() { return nCodigos; }
	public void setnCodigos(int nCodigos) { this.nCodigos = nCodigos; }
	
	public boolean isValido() {	return valido; }
	public void setValido(boolean valido) {this.valido = valido;	}
	
	public Time getDtCriacao() { return dtCriacao; }
	public void setDtCriacao(Time dtCriacao) { this.dtCriacao = dtCriacao; }
	
	
	public Time getDtReserva() { return dtReserva; }
	public void setDtReserva(Time dtReserva) { this.dtReserva = dtReserva; }

	public Time getDtValidadeReserva() { return dtValidadeReserva; }
	public void setDtValidadeReserva(Time dtValidadeReserva) { this.dtValidadeReserva = dtValidadeReserva; }

	public Integer getIdDeviceReserva() { return idDeviceReserva; }
	public void setIdDeviceReserva(Integer idDeviceReserva) { this.idDeviceReserva = idDeviceReserva; }

	public Integer getCdUsuarioReserva() { return cdUsuarioReserva; }
	public void setCdUsuarioReserva(Integer cdUsuarioReserva) { this.cdUsuarioReserva = cdUsuarioReserva; }

	/**
	 * Returns -1 when the package has no segments.
	 */
	public long getMin() {	return new Stream<>(segmentaCodigos()).mapToLong(SegmentoPacoteCodigo::getCodigo).min().orElse(-1); }	
	public long getMax() {	return new Stream<>(segmentaCodigos()).mapToLong(SegmentoPacoteCodigo::getCodigoFim).max().orElse(-1); }

	/**
	 * The cache is never reset, so codigos must be set before the first call. Battousai and
	 * Shishio sort the returned list in place.
	 */
	public List<SegmentoPacoteCodigo> segmentaCodigos() {
		if(segmentos==null)
			segmentos = SegmentoPacoteCodigo.recortar(getCodigos());
		return segmentos;		
	}	
}
