/*
 * Exposes a question's type, with no constructor or setter here that assigns it.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.TipoPergunta;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * A survey question and its type.
 */
public class Pergunta implements IsSerializable {

	private TipoPergunta tipo;

	public TipoPergunta getTipo() {
		return tipo;
	}
}
