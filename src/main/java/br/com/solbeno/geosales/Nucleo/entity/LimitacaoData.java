/*
 * Parses a text of blocked weekdays, written as digits 1 to 7, plus an "f" that blocks holidays,
 * then answers whether a day is allowed. A null text blocks nothing.
 */
package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.enumeration.DiaSemana;
import br.com.solbeno.toolbox.IsSerializable;

import java.util.ArrayList;
import java.util.HashSet;

public class LimitacaoData implements IsSerializable {
	
	private boolean bloqueiaFeriado = false;

	private HashSet<DiaSemana> diasSemanaBloqueados = new HashSet<DiaSemana>();
	
	public LimitacaoData(final String diasSemanEFeriado) {
		if (diasSemanEFeriado == null) {
			return;
		}

		String lowerCaseStr = diasSemanEFeriado.toLowerCase();

		String[] arr = null;

		// An "f" or "F" anywhere in the text blocks holidays.
		bloqueiaFeriado = lowerCaseStr.contains("f");

		// Splits on runs of characters other than 1-7, so "f2;6" gives ["", "2", "6"], and the
		// loop skips the leading empty token. Adjacent digits stay together, so "27" is read as
		// the number 27.
		arr = lowerCaseStr.split("[^1-7]+");

		for (String s : arr) {
			if (!"".equals(s)) {
				diasSemanaBloqueados.add(DiaSemana.getDiaSemana(Integer.valueOf(s)));
			}
		}
	}

	public LimitacaoData() {
		this(null);
	}

	public ArrayList<DiaSemana> getDiasInvalidos() {
		return new ArrayList<DiaSemana>(diasSemanaBloqueados);
	}

	public boolean isDiaValido(DiaSemana dia) {
		return !diasSemanaBloqueados.contains(dia);
	}

	public boolean isDiaValido(boolean isFeriado) {
		// Returns false only for a holiday when holidays are blocked.
		return !isFeriado || !bloqueiaFeriado;
	}

	public boolean isDiaValido(DiaSemana dia, boolean isFeriado) {
		return isDiaValido(isFeriado) && isDiaValido(dia);
	}
	
	public boolean possuiRestricao() {
		return bloqueiaFeriado || diasSemanaBloqueados.size()>0;
	}

}
