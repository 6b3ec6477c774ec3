/*
 * A single-cell, level-0 entity that is placed on a random free cell and never expires. When a
 * snake eats it, the snake grows by its value and the target moves to a new random cell.
 */
package gardavel.nibbles;

import java.util.Iterator;

/**
 * A target.  There can be multiple targets per field.
 */
public class Target extends Entity implements Constants {

    protected final SpaceOccupant occupant;
    protected final SpaceOccupantDrawer drawer;
    protected final int value;
    protected final Iterator iterator;
    
    Target(final Field field, final int value, final SpaceOccupantDrawer drawer) {
        super(field, (byte) 0);
        // hasNext is always false, so code looping on hasNext sees no occupants, while next()
        // returns the single occupant.
        iterator = new Iterator() {
            public boolean hasNext() {
                return false;
            }
            public Object next() {
                return Target.this.occupant;
            }
            public void remove() throws UnsupportedOperationException {
                throw new UnsupportedOperationException();
            }
        };
        this.value = value;
        this.drawer = drawer;
        // The occupant must exist before positionTarget, which fetches it through
        // occupants().next().
        occupant = new SpaceOccupant(this);
        field.positionTarget(this);
    }

    /**
     * Targets never remove themselves.
     */
    boolean advance() {
        return true;
    }

    SpaceOccupantDrawer getDrawer(final SpaceOccupant sp) {
        return drawer;
    }

    Iterator occupants() {
        return iterator;
    }
    
    void gotEaten(final Entity eater) {
        // Growing the snake may spawn a snake; a non-snake eater skips both steps, so the target
        // stays marked and is dropped at the end of the tick.
        try {
            ((Snake) eater).grow(value);
            field.positionTarget(this);
        } catch (ClassCastException cce) {}
    }

}
