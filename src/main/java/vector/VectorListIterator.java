/*
 * A list iterator over a VectorBuilder that can also change it; the builder keeps elements in a
 * trie of 32-slot leaves plus a tail array. Reads step a TrieNodeIterator for the trie part and
 * index the builder's tail directly beyond it. Each operation first compares the builder's
 * modification count with the recorded one and throws ConcurrentModificationException on a
 * mismatch. add, remove and set go through the builder, then re-record the count, and add and
 * remove also re-record the size. Afterwards resetTrieIterator repositions the trie iterator.
 */
package vector;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class VectorListIterator extends IndexedListIterator {
    public final VectorBuilder vector;
    /**
     * The builder's modification count as of this iterator's last own change. Any mismatch means
     * the builder was changed some other way.
     */
    public int expectedModCount;
    /**
     * Index of the element last returned by next or previous. It is -1 at the start and after add
     * or remove, and in that state set and remove throw IllegalStateException.
     */
    public int lastReturned = -1;
    /**
     * Null when the builder has no root, meaning every element lives in the tail.
     */
    public TrieNodeIterator trieIterator;

    public VectorListIterator(VectorBuilder vector, int index) {
        super(index, vector.vectorSize);
        this.vector = vector;
        this.expectedModCount = vector.getModCount();
        this.resetTrieIterator();
    }

    public final void checkForComodification() {
        if (this.expectedModCount != this.vector.getModCount()) {
            throw new ConcurrentModificationException();
        }
    }

    @Override // java.util.ListIterator
    public void add(Object element) {
        this.checkForComodification();
        this.vector.add(this.index, element);
        // After inserting at the cursor, the cursor moves past the new element, as the
        // ListIterator contract requires. The size and count are re-read from the builder.
        this.index++;
        this.size = this.vector.getVectorSize();
        this.expectedModCount = this.vector.getModCount();
        // Clearing lastReturned makes a remove or set right after add throw IllegalStateException.
        this.lastReturned = -1;
        this.resetTrieIterator();
    }

    public final void resetTrieIterator() {
        Object[] root = this.vector.root;
        if (root == null) {
            this.trieIterator = null;
            return;
        }
        // Same tail start as in TailedTrieIterator. A vector size of 33 gives 32 & -32 = 32, so
        // the trie holds elements 0..31.
        int tailHead = (this.vector.vectorSize - 1) & -32;
        int trieIndex = this.index > tailHead ? tailHead : this.index;
        // Each trie level consumes 5 bits of the index, so rootShift 0 gives height 1 and
        // rootShift 5 gives height 2.
        int height = (this.vector.rootShift / 5) + 1;
        TrieNodeIterator trieNodeIterator = this.trieIterator;
        if (trieNodeIterator == null) {
            this.trieIterator = new TrieNodeIterator(root, trieIndex, tailHead, height);
            return;
        }
        // An existing trie iterator is reused by rewriting its fields. Its path array is
        // reallocated only when the trie has grown taller than the array.
        trieNodeIterator.index = trieIndex;
        trieNodeIterator.size = tailHead;
        trieNodeIterator.height = height;
        if (trieNodeIterator.path.length < height) {
            trieNodeIterator.path = new Object[height];
        }
        trieNodeIterator.path[0] = root;
        // When the cursor is at the tail start, the path is filled for index tailHead - 1, the
        // last element the trie holds, and isInRightEdge is set. Otherwise the path is filled for
        // trieIndex itself.
        int inRightEdge = trieIndex == tailHead ? 1 : 0;
        trieNodeIterator.isInRightEdge = inRightEdge != 0;
        trieNodeIterator.fillPath(trieIndex - inRightEdge, 1);
    }

    @Override // java.util.ListIterator
    public Object next() {
        this.checkForComodification();
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.lastReturned = this.index;
        TrieNodeIterator trie = this.trieIterator;
        if (trie == null) {
            Object[] tail = this.vector.tail;
            int current = this.index;
            this.index = current + 1;
            // With no trie every element is in the tail, so the list index is the tail index.
            return tail[current];
        } else if (trie.hasNext()) {
            this.index++;
            return trie.next();
        } else {
            // Past the trie, the list index minus the trie's size is the tail offset. Index 34
            // with trie size 32 reads tail[2].
            return this.vector.tail[this.index++ - trie.size];
        }
    }

    @Override // java.util.ListIterator
    public Object previous() {
        this.checkForComodification();
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        this.lastReturned = this.index - 1;
        TrieNodeIterator trie = this.trieIterator;
        if (trie == null) {
            Object[] tail = this.vector.tail;
            int current = this.index - 1;
            this.index = current;
            return tail[current];
        } else if (this.index > trie.size) {
            Object[] tail2 = this.vector.tail;
            int tailIndex = this.index - 1;
            this.index = tailIndex;
            return tail2[tailIndex - trie.size];
        } else {
            int trieIndex = this.index - 1;
            this.index = trieIndex;
            return trie.previous();
        }
    }

    @Override // java.util.ListIterator
    public void remove() {
        this.checkForComodification();
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        }
        this.vector.removeAtIndex(this.lastReturned);
        int removed = this.lastReturned;
        // If the removed element was before the cursor (returned by next), the cursor drops to its
        // index: after next returns 4, the cursor goes from 5 to 4. After previous, lastReturned
        // equals the cursor, which stays put.
        if (removed < this.index) {
            this.index = removed;
        }
        this.size = this.vector.getVectorSize();
        this.expectedModCount = this.vector.getModCount();
        this.lastReturned = -1;
        // Removing can reshape the trie, so the trie iterator is repositioned at the new cursor.
        this.resetTrieIterator();
    }

    @Override // java.util.ListIterator
    public void set(Object element) {
        this.checkForComodification();
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        }
        // lastReturned is kept, so set may be called again. The recorded count is refreshed from
        // the builder, so later calls do not treat this change as an outside one.
        this.vector.set(this.lastReturned, element);
        this.expectedModCount = this.vector.getModCount();
        this.resetTrieIterator();
    }
}
