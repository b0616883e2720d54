/*
 * Inclusive range of codes from codigoIni to codigoFim; qntCodigos counts both ends, so 10-12
 * gives 3, and the no-argument constructor leaves both at zero.
 */
package br.com.solbeno.geosales.Nucleo.gsolad;

public class SegmentoPacoteContinuo extends SegmentoPacoteCodigo {
	private long codigoIni;
	private long codigoFim;
	
	SegmentoPacoteContinuo() {}
	public SegmentoPacoteContinuo(long codigoIni, long codigoFim) {
		this.codigoIni = codigoIni;
		this.codigoFim = codigoFim;
	}

	@Override
	public long getCodigo() { return codigoIni; }
	@Override
	public long getCodigoFim() { return codigoFim; }
	@Override
	public long qntCodigos() { return codigoFim-codigoIni+1;  }

	@Override
	public boolean isIntervalo() { return true; }	
}
