/*
 * Lazily created singleton whose only state is an IFreteDAO supplied through setFreteDAO; it has
 * no other methods.
 */
package br.com.solbeno.numobile.nucleo.mngc;

import br.com.solbeno.geosales.Nucleo.dao.IFreteDAO;

public class FreteMNgc {

    private IFreteDAO freteDAO;
	public static FreteMNgc freteMNgc = null;
	
	private FreteMNgc(){}
	
	public static FreteMNgc getInstance() {
		if (freteMNgc == null) {
			freteMNgc = new FreteMNgc();
		}
		return freteMNgc;
	}
	
	public void setFreteDAO(IFreteDAO freteDAO){
        this.freteDAO = freteDAO;
    }

}
