package br.com.solbeno.toolbox.collection;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Read-only view of a set: changes through it throw UnsupportedOperationException, while changes
 * made to the wrapped set show through.
 */
public class ImmutableSet<T> extends AbstractSet<T> {

	private final Set<T> in;

	public ImmutableSet(Set<T> in) {
		this.in = Collections.unmodifiableSet(in);
	}

	@Override
	public Iterator<T> iterator() {
		return in.iterator();
	}

	@Override
	public int size() {
		return in.size();
	}

	@Override
	public boolean contains(Object o) {
		return in.contains(o);
	}

}
