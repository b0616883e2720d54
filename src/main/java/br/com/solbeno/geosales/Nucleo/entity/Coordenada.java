package br.com.solbeno.geosales.Nucleo.entity;

import br.com.solbeno.geosales.Nucleo.interop.types.Date;
import br.com.solbeno.geosales.Nucleo.interop.types.Time;
import br.com.solbeno.toolbox.IsSerializable;

/**
 * Estrutura de representação de uma coordenada e sua temporalidade.
 */
public class Coordenada implements IsSerializable {

	public Coordenada() {}

	private double latitude;
	private double longitude;
	private Time data;
	private String coordenada;
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Time getData() {
		return data;
	}
	
	public void setData(Time data) {
		this.data = data;
	}
	
	public String getCoordenada() {
		return coordenada;
	}

	public void setCoordenada(String coordenada) {
		this.coordenada = coordenada;
	}
	
	/**
	 * Parses the coordenada text, not the latitude field: "-23.5,-46.6" gives -23.5 here and -46.6
	 * in getLongitudeFromCoord. A null text throws NullPointerException, and text without a comma
	 * makes the longitude lookup throw ArrayIndexOutOfBoundsException.
	 */
	public double getLatitudeFromCoord() {
		return Double.valueOf(coordenada.split(",")[0]);
	}
	
	public double getLongitudeFromCoord() {
		return Double.valueOf(coordenada.split(",")[1]);
	}
	
	/**
	 * Obtem a data do momento da coleta da coordenada desconsiderando horas, minutos e segundos.
	 * 
	 * @return data sem hora.
	 */
	public Date getDataNoHour() {
		return new Date(data);
	}
}
