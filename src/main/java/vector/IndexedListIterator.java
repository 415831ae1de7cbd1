package vector;

import java.util.ListIterator;

/**
 * ListIterator over positions 0 until size with index as its cursor; it cannot change the list unless a
 * subclass says so.
 */
public abstract class IndexedListIterator implements ListIterator {
    public int index;
    public int size;

    public IndexedListIterator(int index, int size) {
        this.index = index;
        this.size = size;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public int nextIndex() {
        return this.index;
    }

    @Override
    public int previousIndex() {
        return this.index - 1;
    }

    @Override
    public void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
