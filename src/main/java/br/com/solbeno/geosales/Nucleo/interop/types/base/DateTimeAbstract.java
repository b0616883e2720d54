package br.com.solbeno.geosales.Nucleo.interop.types.base;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Superclasse para os tipos de data da interoperabilidade.
 * Esta superclasse cuida apenas dos métodos comuns entre as subclasses.
 */
public abstract class DateTimeAbstract<DT extends DateTimeAbstract<DT>> implements IsSerializable, Comparable<DT> {
	/**
	 * Retorna o número máximo de dias de um determinado mês levando em conta os anos bissextos.
	 */
	public static int calculateMaxMonthDays(int month, int year) {
		if (month == 2) {
			// Gregorian rule: 2000 and 2024 give 29, while 1900 gives 28.
			return (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0) ? 29 : 28);
		}
		
	    // Odd months up to July and even months from August have 31 days. July and August both
	    // give 31, and September gives 30.
	    return ( ( month < 8 ) == ( month % 2 == 1 ) ) ? 31 : 30;
	}

	protected int year;
	protected int month;
	protected int day;

	protected int hour;
	protected int minute;
	protected int second;

	protected int mili;
	
	/**
	 * Possui uma representação numérica da data para facilitar a comparação. Não é usado para
	 * fins de exibição, restando à subclasse implementar esta funcionalidade.
	 */
	protected long innerLongRepresentation;

	public void advance(int qtDias) {
		int d = day + qtDias;
		
		// The month length is re-read after each roll. Jan 30 + 5 gives 35, minus 31 leaves 4,
		// which is Feb 4.
		for(int max = calculateMaxMonthDays(month, year); d > max; max = calculateMaxMonthDays(month, year)) {
			d -= max;
			
			advanceMonth();
		}
		
		day = d;
		
		recalculateInnerLongRepresentation();
	}
	
	public void regress(int qtDias) {
		int d = day - qtDias;
		
		while(d <= 0) {
			advanceMonth(-1);
			
			int max = calculateMaxMonthDays(month, year);
			int max_d = max - qtDias;
			
			if (max_d < max) {
				max_d = max;
			}
			
			if(d == 0) {
				d = max_d;
			}
			else {
				d += max;
			}
		}
		
		day = d;
		
		recalculateInnerLongRepresentation();
	}	
	
	public void advanceMonth(int qtMeses) {
		// The day is always reset to 1.
		day = 1;
		
		// month 12 + 1 gives month 1 of the next year. month 11 + 1 gives 0, which becomes 12 of
		// the same year. month 1 - 1 gives 12 of the previous year.
		int meses = (month + qtMeses) % 12;
		int anos  = (month + qtMeses) / 12;
		
		if (meses == 0) {
			meses = 12;
			
			anos--;
		}
		
		year += anos;
		month = meses;
		
		recalculateInnerLongRepresentation();
	}
	
	public void advanceMonth() {
		advanceMonth(1);
	}
	
	protected DateTimeAbstract() {
		
	}
	
	public DateTimeAbstract( DT dateTime ) {
		year  = dateTime.year;
		month = dateTime.month;
		day   = dateTime.day;

		hour   = dateTime.hour;
		minute = dateTime.minute;
		second = dateTime.second;

		mili = dateTime.mili;
		
		innerLongRepresentation = dateTime.innerLongRepresentation;
	}
	
	/**
	 * Inicializa a propriedade {@link #innerLongRepresentation}.<br /><br />
	 * Uma sub-classe deve chamá-lo sempre que alterar os campos da data,
	 * para que a comparação considere os novos valores.
	 */
	protected void recalculateInnerLongRepresentation() {
		// This is a mixed-radix count that treats every month as 31 days. It is not real epoch
		// time, but it orders dates chronologically while the fields stay in range. 1970-01-01
		// 00:00:00.000 gives 0.
		innerLongRepresentation = ((((((year - 1970) * 12L + month - 1L) * 31L + day - 1L) * 24L + hour) * 60L + minute) * 60L + second) * 1000L;
		innerLongRepresentation += mili;
	}
	
	public boolean isBefore(DT date) {
		return this.compareTo(date) < 0;
	}
	
	public boolean isAfter(DT date) {
		return this.compareTo(date) > 0;
	}

	public boolean equals(Object obj) {
		if(obj == null) { 
			return false;
		//Passou as verificações de null...
		} else if(this == obj) {
			return true;
		//Passou as verificações de null e igualdade de referência...
		} else if(!(obj instanceof DateTimeAbstract<?>)) {
			return false;
		}

		//Passou as verificações de null, igualdade de referência e a do instanceof...
		DateTimeAbstract<?> that = (DateTimeAbstract<?>) obj;

		// Only the numeric representation is compared, so instances of different subclasses with
		// equal fields are equal. hashCode uses the same value.
		return this.innerLongRepresentation == that.innerLongRepresentation;
	}

	public int hashCode() {
		return Long.valueOf(innerLongRepresentation).hashCode();
	}

	public int getYear() {
		return year;
	}
	
	public int getMonth() {
		return month;
	}
	
	public int getDay() {
		return day;
	}
	public String toString() {
		return this.toString("/", DateFormat.YMD);
	}

	public abstract String toString(String separator, DateFormat format);

	/**
	 * Realiza a comparação de uma data contra outra.
	 */
	public int compareTo(DT date) {
		// Only the sign of the difference is returned.
		long distance = innerLongRepresentation - date.innerLongRepresentation;

		if(distance < 0) {
			return -1;
		} else if(distance > 0) {
			return +1;
		}

		return 0;
	}

	public abstract DT copy();

	public int subtract(DT rhs) {
		// Gives the days from rhs to this, which is positive when this is later.
		return deltaDias(rhs, (DT) this);
	}

	public static <DT extends DateTimeAbstract<DT>> int deltaDias(DT dataInicial, DT dataFinal) {
		int compare = dataInicial.compareTo(dataFinal);

		if(compare == 0) {
			return 0;
		} else if(compare > 0) {
			return -deltaDias(dataFinal, dataInicial);
		} else {
			int total = 0;

			DT temp = dataInicial.copy();

			// The loop steps one day at a time and keeps the time of day, so a partial day counts
			// as a whole one. From 10:00 to 09:00 the next day, the result is 1.
			while(temp.isBefore(dataFinal)) {
				total++;
				temp.advance(1);
			}

			return total;
		}
	}
	
	/**
	 * Calcula o dia da semana a partir de uma contagem de dias do calendário gregoriano,
	 * tratando janeiro e fevereiro como os meses 13 e 14 do ano anterior.
	 */
	public static <DT extends DateTimeAbstract<DT>> int diaSemana(DT data) {
		int day = data.getDay();
		int month = data.getMonth();
		int year = data.getYear();

        int   ajusteAno;
        int   anoAjustado;
        int   seculo;

        // 1 para janeiro e fevereiro, 0 para os demais meses
        ajusteAno   = (12 - month) / 10;
        anoAjustado = year - ajusteAno;
        seculo      = anoAjustado / 100;

        return (2 - seculo + seculo / 4 + (int) (anoAjustado * 365.25) + ((int) ((month + ajusteAno * 12 + 1) * 30.6001) + day) + 5 - 1) % 7;
	}
}
