/*
 * Names four kinds of discount moment, with no data or behaviour attached.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum MomentoDesconto implements IsSerializable {
	
	RELATIVOS_AUTOMATICOS,
	ABSOLUTOS_AUTOMATICOS,
	POSSIBILIDADE,
	MANUAIS
	
}
