/*
 * Tests the project's Date and Time types. It covers dates read and written in YMD, DMY and MDY
 * order with several separators, month lengths and leap years, and moves by days and months across
 * month and year ends. It also checks ordering, day differences, weekday numbers, times with
 * milliseconds and compact numeric forms, and that successive new Time() values strictly increase.
 */
package br.com.solbeno.geosales.Nucleo.interop.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.base.DateTimeAbstract;
import org.junit.Test;

public class DateTimeTest {

	// compared as text: the inner representation counts every month as 31 days, so equals
	// would take an out-of-range day (Feb -1) for the date it overflows to (Jan 30)
	private static String avancada(String ymd, int dias) {
		Date d = new Date(ymd);
		d.advance(dias);
		return d.toString("-", DateFormat.YMD);
	}

	/**
	 * Mirror of avancada moving back, compared as text for the same reason.
	 */
	private static String recuada(String ymd, int dias) {
		Date d = new Date(ymd);
		d.regress(dias);
		return d.toString("-", DateFormat.YMD);
	}

	@Test
	public void dataLidaEEscritaNosTresFormatos() {
		// Default text is YMD joined by /; input takes - or /, and a trailing time part still
		// yields an equal date.
		Date d = new Date("2024-02-05");
		assertEquals("2024/02/05", d.toString());
		assertEquals("05-02-2024", d.toString("-", DateFormat.DMY));
		assertEquals("02.05.2024", d.toString(".", DateFormat.MDY));
		assertEquals(d, new Date("05/02/2024", DateFormat.DMY));
		assertEquals(d, new Date("02/05/2024", DateFormat.MDY));
		assertEquals(d, new Date("2024-02-05 13:45:00"));
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void dataComMenosDeTresCamposFalha() {
		new Date("2024-02");
	}

	@Test
	public void diasDoMesEAnosBissextos() {
		// Leap years are those divisible by 4, except centuries not divisible by 400: 2024 and
		// 2000 give 29, while 1900 and 2023 give 28.
		assertEquals(29, DateTimeAbstract.calculateMaxMonthDays(2, 2024));
		assertEquals(29, DateTimeAbstract.calculateMaxMonthDays(2, 2000));
		assertEquals(28, DateTimeAbstract.calculateMaxMonthDays(2, 1900));
		assertEquals(28, DateTimeAbstract.calculateMaxMonthDays(2, 2023));
		int[] esperado = {31, 0, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		for (int mes = 1; mes <= 12; mes++)
			if (mes != 2) assertEquals("mês " + mes, esperado[mes - 1], DateTimeAbstract.calculateMaxMonthDays(mes, 2023));
	}

	@Test
	public void avancaERecuaAtravessandoMesesEAnos() {
		assertEquals("2024-03-01", avancada("2024-02-28", 2));
		assertEquals("2023-03-01", avancada("2023-02-28", 1));
		assertEquals("2025-01-04", avancada("2024-12-30", 5));
		// Jan 30 + 40 takes 1 day to reach Jan 31, 29 more through Feb 29 and 10 more to Mar 10.
		// Going back, 2024-01-05 - 40 reaches Dec 31 after 5 days, Nov 30 after 36, and lands on
		// Nov 26.
		assertEquals("2024-03-10", avancada("2024-01-30", 40));
		assertEquals("2024-02-29", recuada("2024-03-01", 1));
		assertEquals("2024-02-27", recuada("2024-03-03", 5));
		assertEquals("2024-02-29", recuada("2024-03-10", 10));
		assertEquals("2023-12-31", recuada("2024-01-01", 1));
		assertEquals("2024-03-05", recuada("2024-03-07", 2));
		assertEquals("2024-01-30", recuada("2024-03-10", 40));
		assertEquals("2024-01-31", recuada("2024-03-10", 39));
		assertEquals("2023-11-26", recuada("2024-01-05", 40));
		Date d = new Date("2024-11-15");
		// advanceMonth moves to the 1st of the next month and rolls the year; it also takes
		// negative counts, and 12 moves a whole year.
		d.advanceMonth();
		assertEquals("2024/12/01", d.toString());
		d.advanceMonth();
		assertEquals("2025/01/01", d.toString());
		d.advanceMonth(-1);
		assertEquals("2024/12/01", d.toString());
		d.advanceMonth(12);
		assertEquals("2025/12/01", d.toString());
	}

	@Test
	public void ordemDiferencaEmDiasEDiaDaSemana() {
		Date a = new Date("2024-02-27"), b = new Date("2024-03-02");
		assertTrue(a.isBefore(b));
		assertTrue(b.isAfter(a));
		assertTrue(new Date("2023-12-31").isBefore(new Date("2024-01-01")));
		// deltaDias is signed, second minus first: Feb 27 to Mar 2 of 2024 is 4 days through the
		// leap day, and 2024 spans 366. 10:00 to 09:00 the next day counts as 1, so only calendar
		// days count.
		assertEquals(4, DateTimeAbstract.deltaDias(a, b));
		assertEquals(-4, DateTimeAbstract.deltaDias(b, a));
		assertEquals(4, b.subtract(a));
		assertEquals(366, DateTimeAbstract.deltaDias(new Date("2024-01-01"), new Date("2025-01-01")));
		assertEquals(1, DateTimeAbstract.deltaDias(new Time("2024-02-27 10:00:00"), new Time("2024-02-28 09:00:00")));
		// 0 = domingo ... 6 = sábado
		assertEquals(0, DateTimeAbstract.diaSemana(new Date("2024-01-07")));
		assertEquals(6, DateTimeAbstract.diaSemana(new Date("2024-03-02")));
		assertEquals(2, DateTimeAbstract.diaSemana(new Date("2000-02-29")));
		assertEquals(3, DateTimeAbstract.diaSemana(new Date("2025-12-31")));
		assertEquals(1, DateTimeAbstract.diaSemana(new Date("1900-01-01")));
	}

	@Test
	public void horaLidaEmTodasAsFormas() {
		// The fraction is read as milliseconds from its first three digits, padded on the right:
		// .5 gives 500, .05 gives 50 and .1234 gives 123. Compact forms give the date in the
		// stated order and then hhmmssmmm, with missing fields read as 0.
		Time t = new Time("2099-12-18 04:05:10.5");
		assertEquals(500, t.getMili());
		assertEquals("2099-12-18 04:05:10.500", t.toString("-", DateFormat.YMD, true));
		assertEquals("18/12/2099 04:05:10", t.toString("/", DateFormat.DMY));
		assertEquals("12/18/2099 04:05", t.toStringSemMin("/", DateFormat.MDY));
		assertEquals("18/12", t.toStringSemYear("/", DateFormat.DMY));
		assertEquals(50, new Time("2099-12-18 04:05:10.05").getMili());
		assertEquals(123, new Time("2099-12-18 04:05:10.1234").getMili());
		assertEquals(20991218040010123L, new Time("20991218040010123").getTimeLong());
		assertEquals(20991218040010123L, new Time("18122099040010123", DateFormat.DMY).getTimeLong());
		assertEquals(20991218040500000L, new Time("18/12/2099 04:05", DateFormat.DMY).getTimeLong());
		assertEquals(20991218040000000L, new Time("2099-12-18 04").getTimeLong());
		assertEquals(20991218L, t.getTimeLongNotHour());
		assertEquals(20991218040510L, t.getTimeLongNotMili());
		assertTrue(t.equalsDateTimeNotHour(new Time("2099-12-18")));
		assertFalse(t.equalsDateTimeNotMili(new Time("2099-12-18 04:05:11")));
		// A Date and a Time with the same date and no time are equal whichever way they are built.
		assertEquals(new Date("2099-12-18"), new Time("2099-12-18"));
		assertEquals(new Time("2099-12-18"), new Time(new Date("2099-12-18")));
		assertEquals(new Date("2099-12-18"), new Date(t));
		Time u = new Time("2099-12-18 04:05:10.5");
		u.setMili(501);
		assertTrue(u.isAfter(t));
		u.setHour(3);
		assertTrue(u.isBefore(t));
	}

	@Test
	public void agoraEhEstritamenteCrescente() {
		Time anterior = new Time();
		// Each of 2000 back-to-back times must be strictly after the one before it.
		for (int i = 0; i < 2000; i++) {
			Time atual = new Time();
			assertTrue(anterior + " / " + atual, atual.isAfter(anterior));
			anterior = atual;
		}
	}
}
