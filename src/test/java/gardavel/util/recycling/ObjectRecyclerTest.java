/*
 * Checks ObjectRecycler with each of the three generators. A recycled object must come back
 * already prepared. The capped recycler must refuse objects past its cap. An array of the wrong
 * length must not be handed out.
 */
package gardavel.util.recycling;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ObjectRecyclerTest {

    @Test
    public void recycledObjectIsHandedOutAgainPrepared() {
        ObjectRecycler recycler = new ObjectRecycler(new CollectionGenerator(HashSet.class));
        Set set = (Set)recycler.getObject();
        set.add("left over");
        // The set still holds "left over" when recycled, but the next getObject returns it emptied
        // by CollectionGenerator; once it is taken, a further call builds a new set.
        assertTrue(recycler.recycleObject(set));
        assertSame(set, recycler.getObject());
        assertTrue(set.isEmpty());
        assertNotSame(set, recycler.getObject());
    }

    @Test
    public void cappedRecyclerDropsWhatPassesItsCap() {
        // With a cap of 1, the first recycle is accepted and the second returns false.
        ObjectRecycler recycler = new CappedObjectRecycler(new ClassInstanceGenerator(Point.class), 1);
        Point kept = new Point(), dropped = new Point();
        assertTrue(recycler.recycleObject(kept));
        assertFalse(recycler.recycleObject(dropped));
        assertSame(kept, recycler.getObject());
        // The dropped point never comes back, so this call yields some other Point.
        assertNotSame(dropped, recycler.getObject());
    }

    @Test
    public void arrayOfAnotherLengthIsNotHandedOut() {
        ObjectRecycler recycler = new ObjectRecycler(new ArrayGenerator(Object.class, 2));
        // A length-3 array fails ArrayGenerator's length check of 2, so getObject must still
        // return an array of length 2.
        recycler.recycleObject(new Object[3]);
        assertEquals(2, ((Object[])recycler.getObject()).length);
    }
}
