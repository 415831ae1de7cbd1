package vector;

import collections.BaseList;

import java.util.ListIterator;
import java.util.Objects;

/**
 * Mutable vector behind PersistentList's updates: blocks of 32 in a trie under root, the last block
 * in tail. It copies a node before changing it, so the list it started from stays unchanged; only a
 * tail made here and not yet built into a list is written in place.
 */
public final class VectorBuilder extends BaseList {
    public Object[] root;
    public Object[] tail;
    public int rootShift;
    public int vectorSize;
    private boolean ownsTail;

    VectorBuilder(Object[] root, Object[] tail, int rootShift, int vectorSize) {
        super(0);
        this.root = root;
        this.tail = tail;
        this.rootShift = rootShift;
        this.vectorSize = vectorSize;
    }

    public int getVectorSize() {
        return this.vectorSize;
    }

    @Override
    public int size() {
        return this.vectorSize;
    }

    @Override
    public Object get(int index) {
        Objects.checkIndex(index, this.vectorSize);
        return (index >= ((this.vectorSize - 1) & -32) ? this.tail : block(this.root, this.rootShift, index))[index & 31];
    }

    @Override
    public Object set(int index, Object element) {
        Object old = get(index);
        if (index >= ((this.vectorSize - 1) & -32)) {
            writableTail()[index & 31] = element;
        } else {
            this.root = copyPut(this.root, this.rootShift, index, element, 0);
        }
        this.modCount++;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        Objects.checkIndex(index, this.vectorSize + 1);
        Object[] rest = cut(index);
        push(element);
        for (Object e : rest) {
            push(e);
        }
        this.modCount++;
    }

    public Object removeAtIndex(int index) {
        Objects.checkIndex(index, this.vectorSize);
        Object[] rest = cut(index + 1);
        Object old = pop();
        for (Object e : rest) {
            push(e);
        }
        this.modCount++;
        return old;
    }

    @Override
    public Object remove(int index) {
        return removeAtIndex(index);
    }

    @Override
    public ListIterator listIterator(int index) {
        Objects.checkIndex(index, this.vectorSize + 1);
        return new VectorListIterator(this, index);
    }

    public PersistentList build() {
        this.ownsTail = false;
        return new PersistentVector(this.root, this.tail, this.rootShift, this.vectorSize);
    }

    /**
     * The block of 32 that holds index in a trie whose root sits at the given shift.
     */
    static Object[] block(Object[] root, int rootShift, int index) {
        Object[] node = root;
        for (int shift = rootShift; shift > 0; shift -= 5) {
            node = (Object[]) node[(index >> shift) & 31];
        }
        return node;
    }

    /**
     * Copies the path to index from node down to the level at shift stop and puts value there,
     * making missing nodes.
     */
    private static Object[] copyPut(Object[] node, int shift, int index, Object value, int stop) {
        Object[] copy = node == null ? new Object[32] : node.clone();
        int slot = (index >> shift) & 31;
        copy[slot] = shift == stop ? value : copyPut((Object[]) copy[slot], shift - 5, index, value, stop);
        return copy;
    }

    private Object[] writableTail() {
        if (!this.ownsTail) {
            this.tail = this.tail.clone();
            this.ownsTail = true;
        }
        return this.tail;
    }

    /**
     * Removes the elements from index on and returns them in order.
     */
    private Object[] cut(int index) {
        Object[] rest = new Object[this.vectorSize - index];
        for (int i = rest.length - 1; i >= 0; i--) {
            rest[i] = pop();
        }
        return rest;
    }

    private void push(Object element) {
        int size = this.vectorSize;
        if (size >= 32 && (size & 31) == 0) {
            // The full tail becomes the trie's last block; a full trie first gets a new root above it.
            int trieSize = size - 32;
            if (this.root != null && trieSize == 32 << this.rootShift) {
                Object[] top = new Object[32];
                top[0] = this.root;
                this.root = top;
                this.rootShift += 5;
            }
            this.root = this.root == null ? this.tail : copyPut(this.root, this.rootShift, trieSize, this.tail, 5);
            this.tail = new Object[32];
            this.ownsTail = true;
        }
        writableTail()[size & 31] = element;
        this.vectorSize = size + 1;
    }

    private Object pop() {
        int size = this.vectorSize - 1;
        Object last = this.tail[size & 31];
        if (size >= 32 && (size & 31) == 0) {
            // The tail empties: the trie's last block becomes tail, and the root drops levels it no
            // longer needs.
            int trieSize = size - 32;
            this.tail = block(this.root, this.rootShift, trieSize);
            this.ownsTail = false;
            this.root = trieSize == 0 ? null : copyPut(this.root, this.rootShift, trieSize, null, 5);
            while (this.rootShift > 0 && trieSize <= 1 << this.rootShift) {
                this.root = (Object[]) this.root[0];
                this.rootShift -= 5;
            }
        } else {
            writableTail()[size & 31] = null;
        }
        this.vectorSize = size;
        return last;
    }
}
