/*
 * An immutable indexed list stored as a 32-way trie plus a tail block. Reads index directly into
 * these arrays. Each change copies the four fields into a VectorBuilder, applies one operation and
 * builds the resulting list.
 */
package vector;

import java.util.ListIterator;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * The PersistentList that VectorBuilder builds: blocks of 32 in a trie under root, the last block in
 * tail. Each update goes through a builder and returns a new list.
 */
public final class PersistentVector extends PersistentList {
    /**
     * Shared empty list: no root, an empty 32-slot tail and size 0; removeIf starts its builder
     * from it.
     */
    private static final PersistentVector EMPTY = new PersistentVector(null, new Object[32], 0, 0);
    final Object[] root;
    final Object[] tail;
    final int rootShift;
    final int size;

    PersistentVector(Object[] root, Object[] tail, int rootShift, int size) {
        this.root = root;
        this.tail = tail;
        this.rootShift = rootShift;
        this.size = size;
    }

    public static PersistentList empty() {
        return EMPTY;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, this.size);
        // (size - 1) & -32 is the first index of the last block, which lives in tail. Size 70
        // gives 64, so 64 to 69 read from tail and 0 to 63 from the trie. index & 31 picks the
        // slot.
        return (index >= ((this.size - 1) & -32) ? this.tail : VectorBuilder.block(this.root, this.rootShift, index))[index & 31];
    }

    @Override
    public ListIterator listIterator(int index) {
        // The index may equal size, the position after the last element, so the bound is size + 1.
        Objects.checkIndex(index, this.size + 1);
        if (this.size == 1) {
            return new ElementIterator(this.tail[0], index);
        }
        if (this.root == null) {
            return new ElementIterator(index, this.size, this.tail);
        }
        // Each trie level takes 5 index bits, so rootShift / 5 + 1 is the number of levels; a
        // shift of 5 gives 2.
        return new TailedTrieIterator(this.root, this.tail, index, this.size, this.rootShift / 5 + 1);
    }

    @Override
    public VectorBuilder asBuilder() {
        return new VectorBuilder(this.root, this.tail, this.rootShift, this.size);
    }

    @Override
    public PersistentList append(Object obj) {
        return update(builder -> builder.add(obj));
    }

    @Override
    public PersistentList insertAt(int index, Object obj) {
        return update(builder -> builder.add(index, obj));
    }

    @Override
    public PersistentList removeAt(int index) {
        return update(builder -> builder.removeAtIndex(index));
    }

    @Override
    public PersistentList withElement(int index, Object obj) {
        return update(builder -> builder.set(index, obj));
    }

    /**
     * The common path for every single change: a builder over this list's fields, one mutation,
     * then build.
     */
    private PersistentList update(Consumer<VectorBuilder> change) {
        VectorBuilder builder = asBuilder();
        change.accept(builder);
        return builder.build();
    }

    @Override
    public PersistentList removeIf(ElementPredicate predicate) {
        VectorBuilder kept = EMPTY.asBuilder();
        for (Object element : this) {
            if (!predicate.test(element)) {
                kept.add(element);
            }
        }
        // When the predicate matched nothing, the builder holds all the elements again, so this
        // same instance is returned instead of a rebuilt list.
        return kept.size() == this.size ? this : kept.build();
    }
}
