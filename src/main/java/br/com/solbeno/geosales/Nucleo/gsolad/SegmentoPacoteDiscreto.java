/*
 * A single code returned as both start and end, so range comparisons treat it as a one-code
 * segment that is never an interval.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

public class SegmentoPacoteDiscreto extends SegmentoPacoteCodigo {
	private long codigo;
	
	SegmentoPacoteDiscreto() {}
	public SegmentoPacoteDiscreto(long codigo) {
		this.codigo = codigo;
	}	

	@Override
	public long getCodigo() { return codigo; }	
	@Override
	public long getCodigoFim() { return codigo; }
	@Override
	public boolean isIntervalo() { return false; }
	@Override
	public long qntCodigos() { return 1; }
}
