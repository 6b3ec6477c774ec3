/*
 * A snake whose body is a list of grid occupants headed by its first element. Each tick it moves
 * by taking its tail occupant to the cell beside the head in the driver's chosen direction. Eating
 * targets adds segments and can spawn a new snake.
 */
package gardavel.nibbles;

import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

public class Snake extends Entity implements Constants {

    protected final LinkedList body;
    protected final SnakeDriver driver;
    protected final int reproductionCycle;
    protected int targetCount;
    protected final SpaceOccupantDrawer drawer;

    Snake(
            Field field,
            SnakeDriver driver,
            SpaceOccupantDrawer sod,
            int reproductionCycle,
            int bodyLength,
            int x,
            int y
        ) {
        // Level 1 lets a snake take cells from level-0 targets but not from another snake,
        // including its own body.
        super(field, (byte) 1);
        body = new LinkedList();
        targetCount = 0;
        this.driver = driver;
        drawer = sod;
        this.reproductionCycle = reproductionCycle;
        // Every segment is placed on the same cell; the grid keeps the last one written.
        for (int i = 0; i < bodyLength; i++) {
            body.add(field.createOccupant(x, y, this));
        }
    }
    
    public SpaceOccupant getHead() {
        return (SpaceOccupant) body.getFirst();
    }
    
    /**
     * Rotates the tail to the front and claims the cell one step from the old head; for example, a
     * head at (5,5) moving by (1,0) sends the tail to (6,5). A refused claim returns false and the
     * snake is removed.
     */
    final boolean advance() {
        synchronized (this) {
            // the tail segment moves in front of the old head
            final Point d = DIRECTIONS[driver.where(this)];
            final SpaceOccupant oldHead = (SpaceOccupant) body.getFirst();
            final SpaceOccupant tail = (SpaceOccupant) body.removeLast();
            body.addFirst(tail);
            return field.claimSpace(oldHead.getX() + d.x, oldHead.getY() + d.y, tail);
        }
    }

    public SpaceOccupantDrawer getDrawer(final SpaceOccupant sp) {
        return drawer;
    }
    
    Iterator occupants() {
        return body.iterator();
    }
    
    /**
     * New segments stack on the tail's cell and spread out one per move, since each move takes the
     * last segment.
     */
    void grow(final int growth) {
        final SpaceOccupant tailEnd = (SpaceOccupant) body.getLast();
        final int x = tailEnd.getX(), y = tailEnd.getY();
        for (int i = 0; i < growth; i++) {
            body.add(field.createOccupant(x, y, this));
        }
        targetCount++;
        // Every reproductionCycle targets eaten, the count resets and a snake with the same driver
        // and drawer is added; with a cycle of 3, the third target spawns it.
        if (targetCount == reproductionCycle) {
            targetCount = 0;
            field.createSnake(driver, drawer, reproductionCycle);
        }
    }
    
    void gotEaten(final Entity eater) {}
    
}
