/*
 * Iterates a vector stored as a trie of 32-element leaves plus a tail array. Indices below the
 * tail's start are served by a TrieNodeIterator over the root, and later ones come straight from
 * the tail. The outer index counts list positions, and the trie iterator's size marks where the
 * tail begins.
 */
package vector;

import java.util.NoSuchElementException;

public final class TailedTrieIterator extends IndexedListIterator {
    public final Object[] tail;
    public final TrieNodeIterator trie;

    public TailedTrieIterator(Object[] rootNode, Object[] tail, int index, int size, int height) {
        super(index, size);
        this.tail = tail;
        // The tail starts at size - 1 rounded down to a multiple of 32. Size 70 gives 69 & -32 =
        // 64, so elements 0..63 are in the trie and 64..69 in the tail. Size 64 gives 32, leaving
        // a full 32-element tail.
        int tailHead = (size - 1) & -32;
        // The trie index is capped at the tail start, so an iterator that starts inside the tail
        // begins with the trie exhausted.
        this.trie = new TrieNodeIterator(rootNode, index > tailHead ? tailHead : index, tailHead, height);
    }

    @Override // java.util.ListIterator
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        if (this.trie.hasNext()) {
            this.index++;
            return this.trie.next();
        }
        // Once the trie is exhausted, the list index minus the trie's size is the tail offset.
        // Index 66 with trie size 64 reads tail[2].
        return this.tail[this.index++ - this.trie.size];
    }

    @Override // java.util.ListIterator
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        } else if (this.index > this.trie.size) {
            int tailIndex = this.index - 1;
            this.index = tailIndex;
            return this.tail[tailIndex - this.trie.size];
        } else {
            int trieIndex = this.index - 1;
            this.index = trieIndex;
            return this.trie.previous();
        }
    }
}
