package collections;

import java.util.AbstractList;

/**
 * AbstractList that starts its change count at the given value and lets iterators read it.
 */
public abstract class BaseList extends AbstractList {
    protected BaseList(int modCount) {
        this.modCount = modCount;
    }

    public int getModCount() {
        return this.modCount;
    }
}
