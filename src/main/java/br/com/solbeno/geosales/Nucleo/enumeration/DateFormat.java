/*
 * Declares the constants YMD, DMY and MDY, with no fields or methods.
 */
package br.com.solbeno.geosales.Nucleo.enumeration;

import br.com.solbeno.toolbox.IsSerializable;

public enum DateFormat implements IsSerializable {
	YMD, DMY, MDY;
}
