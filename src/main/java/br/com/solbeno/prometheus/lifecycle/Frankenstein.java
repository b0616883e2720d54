/*
 * Turns a step's output, whether one message or a list of one kind, into a result and copies it
 * into a PrometheusDTO. Each factory returns the shared EMPTY for null input. Otherwise it keeps
 * the given list and uses empty lists for the other two kinds. mergeInto appends the three lists
 * to the DTO.
 */
package br.com.solbeno.prometheus.lifecycle;

import br.com.solbeno.prometheus.entity.Doubt;
import br.com.solbeno.prometheus.entity.Explode;
import br.com.solbeno.prometheus.entity.Inform;
import br.com.solbeno.prometheus.entity.PrometheusDTO;

import java.util.Collections;
import java.util.List;

/**
 * The result of one step: explodes, doubts and informs stitched together. A null result from a
 * step means it had nothing to say and gives the empty Frankenstein.
 */
public class Frankenstein {

	/**
	 * This one instance answers every null input. Its lists are all empty, so merging it adds
	 * nothing to the DTO.
	 */
	private static final Frankenstein EMPTY = new Frankenstein(Collections.emptyList(), Collections.emptyList(), Collections.emptyList());

	private final List<Explode> explodes;
	private final List<Doubt> doubts;
	private final List<Inform> informs;

	/**
	 * Only the factories call this, and each fills at most one kind. The caller's list is stored
	 * by reference, so later changes to that list show up in this result.
	 */
	private Frankenstein(List<Explode> explodes, List<Doubt> doubts, List<Inform> informs) {
		this.explodes = explodes;
		this.doubts = doubts;
		this.informs = informs;
	}

	public static Frankenstein getEmpty() {
		return EMPTY;
	}

	public static Frankenstein fromExplode(Explode explode) {
		return explode == null ? EMPTY : fromExplodes(Collections.singletonList(explode));
	}

	public static Frankenstein fromExplodes(List<Explode> explodes) {
		return explodes == null ? EMPTY : new Frankenstein(explodes, Collections.emptyList(), Collections.emptyList());
	}

	public static Frankenstein fromDoubt(Doubt doubt) {
		return doubt == null ? EMPTY : fromDoubts(Collections.singletonList(doubt));
	}

	public static Frankenstein fromDoubts(List<Doubt> doubts) {
		return doubts == null ? EMPTY : new Frankenstein(Collections.emptyList(), doubts, Collections.emptyList());
	}

	public static Frankenstein fromInform(Inform inform) {
		return inform == null ? EMPTY : fromInforms(Collections.singletonList(inform));
	}

	public static Frankenstein fromInforms(List<Inform> informs) {
		return informs == null ? EMPTY : new Frankenstein(Collections.emptyList(), Collections.emptyList(), informs);
	}

	/**
	 * The DTO appends copies of the entries with addAll. Merging the same result twice adds every
	 * message twice.
	 */
	public <T> void mergeInto(PrometheusDTO<T> dto) {
		dto.addExplodes(explodes);
		dto.addDoubts(doubts);
		dto.addInforms(informs);
	}

}
