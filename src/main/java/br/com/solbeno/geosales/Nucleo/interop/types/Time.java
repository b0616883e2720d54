/*
 * Time holds a calendar date plus hour, minute, second and millisecond in fields inherited from
 * DateTimeAbstract. Each setter and each setValues ends by calling
 * recalculateInnerLongRepresentation, so compareTo and equals see the new values. A Time can be
 * built from the current clock, parsed from a string, copied, or taken from a Date at midnight.
 * The formatting methods zero-pad the parts and order the date by DateFormat. The getTimeLong
 * variants pack the fields as decimal digits, so two values can be compared at a coarser
 * precision.
 */
package br.com.solbeno.geosales.Nucleo.interop.types;

import br.com.solbeno.geosales.Nucleo.entity.HoraMinuto;
import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.base.DateTimeAbstract;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Data com hora, minuto, segundo e milissegundo, baseada em {@link DateTimeAbstract}.
 */
public class Time extends DateTimeAbstract<Time> implements IsSerializable {
	/**
	 * Last instant given out by the no-argument constructor, shared by all instances and read and
	 * written only while holding lock.
	 */
	private static long lastTime = new java.util.Date().getTime();
	private static Object lock = new Object();

	public Time(String date) {
		this(date, DateFormat.YMD);
	}

	public Time(String date, DateFormat format) {
		super();

		setValues(date, format);
	}

	public Time() {
		super();

		java.util.Date time = new java.util.Date();
		long t = time.getTime();

		// garante instantes estritamente crescentes entre chamadas
		synchronized(lock) {
			// If two calls read the same clock value, the second is pushed one millisecond past
			// lastTime. For example, with lastTime 1000 and t 1000, t becomes 1001, so later
			// instances always compare as after earlier ones.
			if (t <= lastTime) {
				t = lastTime + 1;
			}

			lastTime = t;
		}

		time.setTime(t);

		String mil = String.valueOf(time.getTime());

		// The java.util.Date getters count years from 1900 and months from 0, hence the +1900 and
		// +1. Milliseconds are the last three digits of the epoch value, so 1700000000123 gives
		// 123.
		setValues(time.getYear() + 1900, time.getMonth() + 1, time.getDate(), time.getHours(), time.getMinutes(), time.getSeconds(), Integer.parseInt(mil.substring(mil.length() - 3)));
	}

	public Time(Time time) {
		super(time);
	}

	public Time(Date date) {
		super();

		// Only year, month and day are copied; the time fields are set to midnight.
		setValues(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0, 0);
	}

	public Time copy() {
		return new Time(this);
	}

	public HoraMinuto getHoraMinuto() {
		return new HoraMinuto(hour, minute);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getMili() {
		return mili;
	}


	/**
	 * The setters do not check ranges; they only store the value and refresh the comparison key.
	 */
	public void setHour(int h) {
		hour = h;

		recalculateInnerLongRepresentation();
	}

	public void setMinute(int m) {
		minute = m;

		recalculateInnerLongRepresentation();
	}

	public void setSecond(int s) {
		second = s;

		recalculateInnerLongRepresentation();
	}

	public void setMili(int m) {
		mili = m;

		recalculateInnerLongRepresentation();
	}

	/**
	 * DMY and MDY get their own order and any other format gives year first. Milliseconds are left
	 * out, so 2099-12-18 04:00:10 with "-" and DMY gives "18-12-2099 04:00:10".
	 */
	public String toString(String separator, DateFormat format) {
		String res = "";

		String dia = (day<10?"0":"") + day;
		String mes = (month<10?"0":"") + month;
		String ano = year + "";

		switch(format) {
			case DMY:
				res = dia + separator + mes + separator + ano;

				break;

			case MDY:
				res = mes + separator + dia + separator + ano;

				break;

			default:
				res = ano + separator + mes + separator + dia;
		}

		String hora = (hour<10?"0":"") + hour;
		String min =  (minute<10?"0":"") + minute;
		String sec =  (second<10?"0":"") + second;

		res += " " + hora + ":" + min + ":" + sec;

		return res;
	}

	/**
	 * Same layout as toString, but stops at hours and minutes.
	 */
	public String toStringSemMin(String separator, DateFormat format) {
		String res = "";

		String dia = (day<10?"0":"") + day;
		String mes = (month<10?"0":"") + month;
		String ano = year + "";

		switch(format) {
			case DMY:
				res = dia + separator + mes + separator + ano;

				break;

			case MDY:
				res = mes + separator + dia + separator + ano;

				break;

			default:
				res = ano + separator + mes + separator + dia;
		}

		String hora = (hour<10?"0":"") + hour;
		String min =  (minute<10?"0":"") + minute;

		res += " " + hora + ":" + min;

		return res;
	}

	/**
	 * Any format other than DMY, YMD included, puts the month before the day.
	 */
	public String toStringSemYear(String separator, DateFormat format) {
		String res = "";

		String dia = (day<10?"0":"") + day;
		String mes = (month<10?"0":"") + month;

		switch(format) {
			case DMY:
				res = dia + separator + mes;

				break;

			case MDY:
				res = mes + separator + dia;

				break;

			default:
				res = mes + separator + dia;
		}

		return res;
	}

	public String toString(String separator, DateFormat format, boolean withMili) {
		String res = toString(separator, format);

		// The milliseconds are zero-padded to three digits, so 5 ms gives ".005".
		res += withMili?("." + (mili<10?"00":(mili<100?"0":"")) + mili):"";

		return res;
	}

	/**
	 * Controla as entradas para casos de existir um tempo presente na string.
	 */
	protected void setValues(String date, DateFormat format) {
		//separar em blocos de números
		String[] tokens = date.split("[^0-9]");

		//valores padrão
		int y = 0, m = 0, d = 0;
		int h = 0, min = 0, s = 0, mil = 0;
		int posA = 4, posM = 0, posD = 2;

		// The number of digit runs chooses the layout. A single run is read at fixed offsets and
		// needs at least 17 digits. Counts 7 down to 3 fall through on purpose, so each case reads
		// its own part and then every shorter one. Any other count leaves all fields at zero.
		switch (tokens.length) {
			case 1: //20991218040010000 --> 2099 12 18 04 00 10 000
				switch(format) {
					case DMY: posD = 0; posM = 2; posA = 4; break;
					case MDY: posD = 2; posM = 0; posA = 4; break;
					default: posD = 6; posM = 4; posA = 0; break;
				}

				y =   Integer.parseInt(date.substring(posA,  posA+4));
				m =   Integer.parseInt(date.substring(posM,  posM+2));
				d =   Integer.parseInt(date.substring(posD,  posD+2));

				h =   Integer.parseInt(date.substring(8,  10));
				min = Integer.parseInt(date.substring(10, 12));
				s =   Integer.parseInt(date.substring(12, 14));

				mil = Integer.parseInt(date.substring(14, 17));

				break;

			case 7: //2099-12-18 04:00:10.000
				// The fraction is cut to three digits and scaled as a decimal fraction: ".5" gives
				// 500, ".05" gives 50 and ".1234" gives 123.
				if(tokens[ 6 ].length( ) > 3) {
					tokens[ 6 ] = tokens[ 6 ].substring(0, 3);
				}
					
				mil = tokens[ 6 ].length( ) > 0 ? Integer.parseInt(tokens[ 6 ]) : 0;
				
				switch(tokens[ 6 ].length( )) {
					case 1: mil = mil * 100; break;
					case 2: mil = mil *  10; break;
				}
				
			case 6: //2099-12-18 04:00:10
				s =   Integer.parseInt(tokens[ 5 ]);
				
			case 5: //2099-12-18 04:00
				min = Integer.parseInt(tokens[ 4 ]);
				
			case 4: //2099-12-18 04
				h   = Integer.parseInt(tokens[ 3 ]);
				
			case 3: //2099-12-18
				switch(format) {
					case DMY: posD = 0; posM = 1; posA = 2; break;
					case MDY: posD = 1; posM = 0; posA = 2; break;
					default: posD = 2; posM = 1; posA = 0; break;
				}
				
				y =   Integer.parseInt(tokens[ posA ]);
				m =   Integer.parseInt(tokens[ posM ]);
				d =   Integer.parseInt(tokens[ posD ]);
			}

		setValues(y, m, d, h, min, s, mil);
	}

	/**
	 * All seven fields are assigned before one recalculation, so the key never mixes old and new
	 * values.
	 */
	protected void setValues(int y, int m, int d, int h, int min, int s, int mil) {
		year = y;
		month = m;
		day = d;
		hour = h;
		minute = min;
		second = s;
		mili = mil;

		recalculateInnerLongRepresentation();
	}

	public long getTimeLong() {
		// 2099-12-18 04:00:10.000 packs to 20991218040010000, the same layout the single-run
		// string case of setValues parses.
		return (((((year * 100L + month) * 100L + day) * 100L + hour) * 100L + minute) * 100L + second) * 1000L + mili;
	}

	public long getTimeLongNotMili() {
		return (((((year * 100L + month) * 100L + day) * 100L + hour) * 100L + minute) * 100L + second);
	}

	/**
	 * Keeps only the date, so 2099-12-18 at any hour gives 20991218; equalsDateTimeNotHour
	 * compares through this.
	 */
	public long getTimeLongNotHour() {
		return (year * 100L + month) * 100L + day;
	}

	public boolean equalsDateTimeNotHour(Time time) {
		return this.getTimeLongNotHour() == time.getTimeLongNotHour();
	}

	public boolean equalsDateTimeNotMili(Time time) {
		return this.getTimeLongNotMili() == time.getTimeLongNotMili();
	}
}
