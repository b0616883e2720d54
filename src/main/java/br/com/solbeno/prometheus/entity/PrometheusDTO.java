package br.com.solbeno.prometheus.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the cycled object together with the explodes, doubts and informs its cycle produced.
 */
public class PrometheusDTO<T> {

	private T obj;
	private final List<Inform> informs = new ArrayList<>();
	private final List<Explode> explodes = new ArrayList<>();
	private final List<Doubt> doubts = new ArrayList<>();

	public PrometheusDTO() {
	}

	public PrometheusDTO(T obj) {
		this.obj = obj;
	}

	public T getObj() {
		return obj;
	}

	public void setObject(T obj) {
		this.obj = obj;
	}

	public List<Inform> getInforms() {
		return informs;
	}

	public List<Explode> getExplodes() {
		return explodes;
	}

	public List<Doubt> getDoubts() {
		return doubts;
	}

	public void addExplode(Explode explode) {
		explodes.add(explode);
	}

	public void addInforms(List<Inform> informs) {
		this.informs.addAll(informs);
	}

	public void addExplodes(List<Explode> explodes) {
		this.explodes.addAll(explodes);
	}

	public void addDoubts(List<Doubt> doubts) {
		this.doubts.addAll(doubts);
	}

	/**
	 * True when nothing blocks: no explode and no unanswered doubt. Informs do not count.
	 */
	public boolean allOk() {
		return explodes.isEmpty() && doubts.isEmpty();
	}

	/**
	 * Adds the other DTO's messages to this one, which keeps its own object, and returns this.
	 */
	public PrometheusDTO<T> merge(PrometheusDTO<T> other) {
		informs.addAll(other.informs);
		explodes.addAll(other.explodes);
		doubts.addAll(other.doubts);
		return this;
	}

}
