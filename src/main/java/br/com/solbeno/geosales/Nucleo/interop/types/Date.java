/*
 * Holds a day as year, month and day fields, built from a Time, the current clock, a copy or a
 * digit string read in a chosen field order; setValues(int,int,int) stores them and refreshes the
 * inner long, and toString writes them back.
 */
package br.com.solbeno.geosales.Nucleo.interop.types;

import br.com.solbeno.geosales.Nucleo.enumeration.DateFormat;
import br.com.solbeno.geosales.Nucleo.interop.types.base.DateTimeAbstract;
import br.com.solbeno.toolbox.IsSerializable;

public class Date extends DateTimeAbstract<Date> implements IsSerializable {
	
	public Date(Time date) {
		this.setValues(date.getYear(), date.getMonth(), date.getDay());
	}

	public Date(String date) {
		this(date, DateFormat.YMD);
	}//constructor
	
	public Date() {
		super();
		java.util.Date d = new java.util.Date();
		// java.util.Date counts years from 1900 and months from zero, hence the offsets.
		setValues(d.getYear() + 1900, d.getMonth() + 1, d.getDate());
	}//constructor
	
	public Date(String date, DateFormat dateFormat) {
		super();
		this.setValues(date, dateFormat);
	}//constructor
	
	public Date(Date date) {
		super(date);
	}//constructor
	
	@Override
	public Date copy() {
		return new Date(this);
	}//method
	
	protected void setValues(String date, DateFormat dateFormat) {
		int iA = 0, iM = 1, iD = 2;
		if (dateFormat != null) {
			switch (dateFormat) {
				case DMY: iD = 0; iA = 2; break;
				case MDY: iM = 0; iA = 2; iD = 1; break;
			}//swith
		}//if
		// Any non-digit acts as a separator; doubled separators leave an empty fragment, and
		// parseInt then throws.
		String[] frag = date.split("[^0-9]");
		setValues(Integer.parseInt(frag[iA]), Integer.parseInt(frag[iM]), Integer.parseInt(frag[iD]));
	}//method
	
	protected void setValues(int year, int month, int day) {
		this.year  = year;
		this.month = month;
		this.day   = day;
		// Must follow the field writes so the inner long matches them; no range check is made.
		recalculateInnerLongRepresentation();
	}//method
	
	@Override
	public String toString(String separator, DateFormat df) {
		String D = (this.day < 10 ? "0" : "") + day;
		String M = (this.month < 10 ? "0" : "") + month;
		String res;
		switch (df) {
			case DMY: res = D + separator + M + separator + year; break;
			case MDY: res = M + separator + D + separator + year; break;
			default:
				res = year + separator + M + separator + D;
		}//switch
		return res;
	}//method
	
}//class
