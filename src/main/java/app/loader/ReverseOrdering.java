/*
 * Ordering that reverses a wrapped ordering by swapping the arguments it passes to it.
 */
package app.loader;

import java.io.Serializable;

final class ReverseOrdering<T> extends Ordering<T> implements Serializable {
	private Ordering<? super T> ordering;

	ReverseOrdering(Ordering<? super T> ordering) {
		this.ordering = Util.ParcelReader.checkNotNull(ordering);
	}

	@Override
	public final int compare(T left, T right) {
		// For example, with natural integer order wrapped, compare(1, 2) returns the natural
		// compare(2, 1), a positive value.
		return this.ordering.compare(right, left);
	}

	@Override
	public final <S extends T> Ordering<S> reverse() {
		// Reversing again returns the wrapped ordering itself rather than a double wrapper.
		return (Ordering<S>) this.ordering;
	}

	@Override
	public final int hashCode() {
		// Negates the wrapped hash; equals compares only the wrapped orderings, so equal instances
		// hash alike.
		return -this.ordering.hashCode();
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (object instanceof ReverseOrdering) {
			ReverseOrdering<?> that = (ReverseOrdering<?>) object;
			return this.ordering.equals(that.ordering);
		}
		return false;
	}

	@Override
	public final String toString() {
		String string = String.valueOf(this.ordering);
		return new StringBuilder(string.length() + 10).append(string).append(".reverse()").toString();
	}
}
