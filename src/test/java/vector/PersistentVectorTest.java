/*
 * Checks PersistentVector against ArrayList models: every result is compared both by equality and
 * by a backward walk from a list iterator at the end. One test builds lists of several sizes and
 * chains updates, showing earlier lists stay unchanged. Another edits through the builder's list
 * iterator while walking it and checks its misuse errors. The last covers subList bounds and
 * containment.
 */
package vector;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PersistentVectorTest {
    private static List range(int from, int to) {
        List list = new ArrayList();
        for (int i = from; i < to; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Also walks backward from the end so reverse iteration is checked, not only equals.
     */
    private static void assertBothWays(List expected, List actual) {
        assertEquals(expected, actual);
        ListIterator it = actual.listIterator(actual.size());
        for (int i = expected.size() - 1; i >= 0; i--) {
            assertEquals(expected.get(i), it.previous());
        }
        assertFalse(it.hasPrevious());
    }

    @Test
    public void buildsUpdatesAndIteratesLeavingOldListsUnchanged() {
        // The lists hold 1, 32, 33 and 1,101 elements, each built from the one before.
        PersistentList one = PersistentVector.empty().append("a");
        PersistentList small = one.appendAll(range(0, 31));
        PersistentList trie = small.append(31);
        PersistentList big = trie.appendAll(range(32, 1100));
        // Dropping the leading "a" must leave 0 to 30, the numbers appended.
        assertBothWays(range(0, 31), small.removeAt(0));
        assertBothWays(range(0, 32), trie.removeAt(0));
        assertBothWays(range(0, 1100), big.removeAt(0));
        // Later appends left the one-element list unchanged.
        assertBothWays(Collections.singletonList("a"), one);
        assertEquals(32, small.size());

        List model = new ArrayList(big);
        PersistentList changed = big.withElement(5, "x").insertAt(40, "i").removeAt(1000)
                .removeIf((ElementPredicate) e -> e instanceof Integer && (Integer) e % 2 == 0);
        model.set(5, "x");
        model.add(40, "i");
        // Each model step mirrors one vector operation in the same order, so indices shift
        // identically.
        model.remove(1000);
        model.removeIf(e -> e instanceof Integer && (Integer) e % 2 == 0);
        assertBothWays(model, changed);
        assertEquals(model.indexOf("i"), changed.indexOf("i"));
    }

    @Test
    public void builderIteratorAddsRemovesAndSetsWhileIterating() {
        PersistentList list = PersistentVector.empty().appendAll(range(0, 1060));
        VectorBuilder builder = list.asBuilder();
        List model = new ArrayList(list);
        ListIterator it = builder.listIterator();
        ListIterator expected = model.listIterator();
        while (expected.hasNext()) {
            Object element = expected.next();
            assertEquals(element, it.next());
            int value = (Integer) element;
            // Multiples of 3 are removed, the next value is negated in place and the third gets a
            // string inserted after it.
            if (value % 3 == 0) {
                it.remove();
                expected.remove();
            } else if (value % 3 == 1) {
                it.set(-value);
                expected.set(-value);
            } else {
                it.add("after " + value);
                expected.add("after " + value);
            }
        }
        assertEquals(model, builder);
        // Walking back from the end checks the iterator's position survived the mixed edits.
        while (expected.hasPrevious()) {
            assertEquals(expected.previous(), it.previous());
        }
        assertBothWays(model, builder.build());
        // Edits through the builder must not reach the list it came from.
        assertBothWays(range(0, 1060), list);

        it.add("first");
        // After add, remove and set are illegal until next or previous is called.
        assertThrows(IllegalStateException.class, it::remove);
        assertThrows(IllegalStateException.class, () -> it.set("x"));
        builder.add("outside");
        // A change made outside the iterator must make its next call fail.
        assertThrows(ConcurrentModificationException.class, it::next);
    }

    @Test
    public void subListAndContainsAll() {
        PersistentList list = PersistentVector.empty().appendAll(range(0, 40));
        List sub = list.subList(30, 40);
        assertEquals(range(30, 40), sub);
        // The sublist has 10 elements, so index 10 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(10));
        // 41 is past the list's 40 elements.
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(30, 41));
        assertTrue(list.containsAll(Collections.emptyList()));
        assertTrue(list.containsAll(range(35, 40)));
        // 40 is missing, so the pair fails even though 5 is present.
        assertFalse(list.containsAll(Arrays.asList(5, 40)));
        assertFalse(list.contains(null));
    }
}
