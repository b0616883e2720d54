package br.com.solbeno.toolbox.collection;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Read-only view of a collection: changes through it throw UnsupportedOperationException, while
 * changes made to the wrapped collection show through.
 */
public class ImmutableCollection<T> extends AbstractCollection<T> {

	private final Collection<T> in;

	public ImmutableCollection(Collection<T> in) {
		this.in = Collections.unmodifiableCollection(in);
	}

	@Override
	public Iterator<T> iterator() {
		return in.iterator();
	}

	@Override
	public int size() {
		return in.size();
	}

}
