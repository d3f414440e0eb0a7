/*
 * Immutable list holding exactly one element, given at construction. Its size is always 1, lookups
 * compare against that element with equals, and each range view is either the empty list or this
 * list itself.
 */
package app.loader;

import java.util.Iterator;
import java.util.List;

final class SingletonImmutableList<E> extends ImmutableList<E> {
    private transient E element;

    @Override
    public final Iterator<E> iterator() {
        return Iterators.singletonIterator(this.element);
    }

    @Override
    public final List<E> subList(int fromIndex, int toIndex) {
        Util.ParcelReader.checkPositionIndexes(fromIndex, toIndex, 1);
        // checkPositionIndexes is given a size of 1, so the bounds are 0 <= from <= to <= 1:
        // ranges (0,0) and (1,1) give EMPTY, and (0,1) gives this list.
        return fromIndex == toIndex ? ImmutableList.EMPTY : this;
    }

    SingletonImmutableList(E object) {
        this.element = Util.ParcelReader.checkNotNull(object);
    }

    @Override
    public final E get(int index) {
        Util.ParcelReader.checkElementIndex(index, 1);
        return this.element;
    }

    @Override
    public final int indexOf(Object object) {
        // Returns 0 on a match and -1 otherwise; with a single element the first and last index
        // coincide, which lastIndexOf relies on.
        return this.element.equals(object) ? 0 : -1;
    }

    @Override
    public final UnmodifiableIterator<E> unmodifiableIterator() {
        return Iterators.singletonIterator(this.element);
    }

    @Override
    public final int lastIndexOf(Object object) {
        return this.indexOf(object);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final ImmutableList<E> subImmutableList(int fromIndex, int toIndex) {
        Util.ParcelReader.checkPositionIndexes(fromIndex, toIndex, 1);
        return fromIndex == toIndex ? ImmutableList.EMPTY : this;
    }

    @Override
    public final ImmutableList<E> asImmutableList() {
        return this;
    }

    @Override
    public final boolean contains(Object object) {
        return this.element.equals(object);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof List) {
            List<?> list = (List<?>) object;
            // Equal to any List of size 1 whose element equals this one, whatever that list's
            // implementation.
            return list.size() == 1 && this.element.equals(list.get(0));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches List.hashCode for one element, 31 * 1 + element.hashCode(); for example, an
        // element hashing to 5 gives 36.
        return 31 + this.element.hashCode();
    }

    @Override
    public final String toString() {
        String string = this.element.toString();
        return new StringBuilder(string.length() + 2).append('[').append(string).append(']').toString();
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    final boolean isPartialView() {
        return false;
    }

    @Override
    final int copyIntoArray(Object[] os, int n) {
        // Writes the element at index n and returns n + 1, the next free index; the caller must
        // leave room at os[n].
        os[n] = this.element;
        return n + 1;
    }
}
