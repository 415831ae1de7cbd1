/*
 * Shows a fixed slice of a backing list by shifting indices: get(i) reads list.get(fromIndex + i).
 */
package sublists;

import collections.BaseList;

import java.util.List;
import java.util.Objects;

/**
 * Read-only view of list between fromIndex (inclusive) and toIndex (exclusive).
 */
public final class SubListView extends BaseList {
    public final List list;
    public final int fromIndex;
    public final int size;

    public SubListView(List list, int fromIndex, int toIndex) {
        super(0);
        // Rejects fromIndex below 0, toIndex above list.size() or fromIndex above toIndex; (2, 5)
        // on a list of 6 gives size 3.
        Objects.checkFromToIndex(fromIndex, toIndex, list.size());
        this.list = list;
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        // Checks against the slice's size, not the list's, so reads cannot reach past toIndex.
        return this.list.get(this.fromIndex + Objects.checkIndex(index, this.size));
    }

    @Override
    public int size() {
        return this.size;
    }
}
