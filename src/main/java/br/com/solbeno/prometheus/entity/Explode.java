package br.com.solbeno.prometheus.entity;

/**
 * A validation failure. Any Explode in a PrometheusDTO keeps the cycle from modifying and
 * persisting. explodeType, when given, tells the UI which field or rule failed (for example a
 * CamposContextoEnum name or an ExplodeType type).
 */
public class Explode {

	private final String message;
	private final String explodeType;

	public Explode(String message) {
		this(message, null);
	}

	public Explode(String message, String explodeType) {
		this.message = message;
		this.explodeType = explodeType;
	}

	public String getMessage() {
		return message;
	}

	public String getExplodeType() {
		return explodeType;
	}

}
