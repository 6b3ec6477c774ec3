/*
 * Runs one series of inserts and removals on a HashList built with no arguments and on one built
 * with false, and checks indexOf after each change.
 */
package gardavel.util;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class HashListTest {

    private static void assertIndexesAfterInsertsAndRemovals(List list) {
        list.add("a");
        list.add("b");
        assertEquals(1, list.indexOf("b"));
        // Inserting at 0 must shift "b" from index 1 to 2.
        list.add(0, "c");
        assertEquals(2, list.indexOf("b"));
        assertEquals(0, list.indexOf("c"));
        // Removing index 0 takes "c" out, so "b" returns to 1 and "c" gives -1.
        list.remove(0);
        assertEquals(1, list.indexOf("b"));
        assertEquals(-1, list.indexOf("c"));
        // Removal by value must also shift "b" down, to 0.
        list.remove("a");
        assertEquals(0, list.indexOf("b"));
        assertEquals(-1, list.indexOf("a"));
    }

    @Test
    public void indexOfStaysRightWhenLazy() {
        assertIndexesAfterInsertsAndRemovals(new HashList());
    }

    @Test
    public void indexOfStaysRightWhenNotLazy() {
        assertIndexesAfterInsertsAndRemovals(new HashList(false));
    }
}
