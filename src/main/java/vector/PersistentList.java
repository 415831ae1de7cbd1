/*
 * Base for a persistent list whose update operations return a list: append, insertAt, removeAt,
 * removeIf and withElement are left to subclasses. Bulk appends go through a mutable VectorBuilder
 * obtained from asBuilder. Membership tests rely on indexOf, both iterators start from
 * listIterator(int), and sub-lists wrap this list in a SubListView.
 */
package vector;

import collections.BaseList;
import markers.ReadOnlyMarker;
import sublists.SubListView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class PersistentList extends BaseList implements List, Collection, ReadOnlyMarker {
    public abstract PersistentList append(Object obj);

    public PersistentList appendAll(Collection collection) {
        // Adds every element of the collection to the builder in its iteration order, then returns
        // whatever the builder builds.
        VectorBuilder builder = asBuilder();
        builder.addAll(collection);
        return builder.build();
    }

    public abstract VectorBuilder asBuilder();

    @Override // java.util.List, java.util.Collection
    public final boolean contains(Object element) {
        // Depends on indexOf returning -1 for an absent element, so equality follows whatever
        // indexOf uses.
        return indexOf(element) != -1;
    }

    @Override // java.util.List, java.util.Collection
    public final boolean containsAll(Collection collection) {
        Iterable iterable = (Iterable) collection;
        // An empty collection is contained vacuously. Otherwise each element is checked with
        // contains, and the loop stops at the first miss.
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object obj : iterable) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    public abstract PersistentList insertAt(int index, Object obj);

    @Override // java.util.List, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        // Plain iteration and list iteration both start at index 0 of listIterator(int), which
        // subclasses supply.
        return listIterator(0);
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    public abstract PersistentList removeAt(int index);

    public abstract PersistentList removeIf(ElementPredicate predicate);

    @Override // java.util.List
    public final List subList(int fromIndex, int toIndex) {
        // Passes this list and both bounds to SubListView instead of building a new persistent
        // list.
        return new SubListView(this, fromIndex, toIndex);
    }

    public abstract PersistentList withElement(int index, Object obj);

    public PersistentList() {
        super(0);
    }
}
