package br.com.solbeno.prometheus.entity;

/**
 * A notice for the user. It never stops the cycle.
 */
public class Inform {

	private final String message;

	public Inform(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
