package vector;

import java.util.NoSuchElementException;

/**
 * Walks the first size elements of a trie of the given height: path[0] is the root and
 * path[height - 1] the block of 32 that holds index.
 */
public final class TrieNodeIterator extends IndexedListIterator {
    public Object[] path;
    public int height;
    // True when index equals size; path then holds the block of size - 1.
    public boolean isInRightEdge;

    public TrieNodeIterator(Object[] root, int index, int size, int height) {
        super(index, size);
        this.height = height;
        this.path = new Object[height];
        this.path[0] = root;
        this.isInRightEdge = index == size;
        fillPath(this.isInRightEdge ? index - 1 : index, 1);
    }

    /**
     * Fills path from level start down to the block that holds index.
     */
    public void fillPath(int index, int start) {
        for (int level = start; level < this.height; level++) {
            this.path[level] = ((Object[]) this.path[level - 1])[(index >> (5 * (this.height - level))) & 31];
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element = ((Object[]) this.path[this.height - 1])[this.index & 31];
        if (++this.index == this.size) {
            this.isInRightEdge = true;
        } else if ((this.index & 31) == 0) {
            fillPath(this.index, 1);
        }
        return element;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        if (this.isInRightEdge) {
            this.isInRightEdge = false;
        } else if ((this.index & 31) == 0) {
            fillPath(this.index - 1, 1);
        }
        return ((Object[]) this.path[this.height - 1])[--this.index & 31];
    }
}
