/*
 * A list iterator with two modes: one walks a range of an Object array, the other behaves as a
 * one-element list holding a stored value. Index bounds and hasNext/hasPrevious come from
 * IndexedListIterator. next and previous only move the index and pick the element, throwing
 * NoSuchElementException past either end.
 */
package vector;

import java.util.NoSuchElementException;

public final class ElementIterator extends IndexedListIterator {
    // 0: iterates over an Object[]; 1: yields the single stored value
    public final int kind;
    public final Object value;

    public ElementIterator(Object value, int index) {
        // The single-value form always has size 1, so index 0 sits before the value and index 1
        // after it.
        super(index, 1);
        this.kind = 1;
        this.value = value;
    }

    public ElementIterator(int index, int size, Object[] elements) {
        super(index, size);
        this.kind = 0;
        this.value = elements;
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 0: {
                if (this.hasNext()) {
                    // next reads at the current index and then advances, while previous decrements
                    // first. So next followed by previous returns the same element twice.
                    return ((Object[])this.value)[index++];
                }
                throw new NoSuchElementException();
            }
        }
        if (this.hasNext()) {
            // In single-value mode the index only tracks position; the same value is returned in
            // either direction.
            ++index;
            return this.value;
        }
        throw new NoSuchElementException();
    }

    @Override
    public Object previous() {
        switch (this.kind) {
            case 0: {
                if (this.hasPrevious()) {
                    return ((Object[])this.value)[--index];
                }
                throw new NoSuchElementException();
            }
        }
        if (this.hasPrevious()) {
            --index;
            return this.value;
        }
        throw new NoSuchElementException();
    }
}
