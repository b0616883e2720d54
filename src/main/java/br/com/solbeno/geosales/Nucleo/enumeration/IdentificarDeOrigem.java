/*
 * Two origin identifiers, mobile and portal, each carrying a fixed integer that is readable
 * through the public value field or through getValue.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum IdentificarDeOrigem implements IsSerializable
{
	IDENTIFICADOR_ORIGEM_MOBILE(77)
	,IDENTIFICADOR_ORIGEM_PORTAL(80)
	;
	
	public final int value;
	
	private IdentificarDeOrigem(final int value)
		{this.value=value;}
	
	public int getValue() {
		return this.value;
	}
}
