package br.com.solbeno.prometheus.entity;

/**
 * A question for the user. Any Doubt in a PrometheusDTO holds back modifiers and persisters until
 * the user answers it and the object comes back through ValidationCycle.modifyAndPersist.
 */
public class Doubt {

	private final String message;

	public Doubt(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
