/*
 * Drives Field one tick at a time through timeCall and checks the grid and entity set it exposes.
 * Each test builds a small field, adds snakes whose lambda drivers return a fixed direction index
 * from Constants.DIRECTIONS, and sometimes adds targets. The tests borrow one drawer from
 * SteeringTest and count filled cells with a helper.
 */
package gardavel.nibbles;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

import gardavel.nibbles.drivers.SimpleTargetSnakeDriver;

public class FieldTest {

    private static final SpaceOccupantDrawer DRAWER = SteeringTest.DRAWER;

    /**
     * Walks field.grid, indexed [x][y], over the full width and height and counts the non-null
     * cells, so 0 means no occupant is left anywhere.
     */
    private static int occupiedCells(final Field field) {
        int count = 0;
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                if (field.grid[x][y] != null) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void snakeEatingATargetGrowsByItsValueAndTheTargetMoves() {
        final Field field = new Field(1, 4);
        // The driver always answers 0, which in DIRECTIONS is the step (0,1), so the snake keeps
        // moving down the single column.
        final Snake snake = field.createSnake(s -> 0, DRAWER, 0);
        field.addTarget(3, DRAWER);
        final Target target = (Target) field.entities.stream().filter(e -> e instanceof Target).findFirst().get();
        // At most three ticks, stopping as soon as the body grows, so a missed target shows up as
        // a failed size check and not as a long run.
        for (int tick = 0; tick < 3 && snake.body.size() == 1; tick++) {
            field.timeCall(null);
        }
        // A starting length of 1 plus the target's value of 3 gives 4.
        assertEquals(4, snake.body.size());
        final SpaceOccupant head = snake.getHead();
        // The eaten target must be back on the field in a cell other than the head's, and in one
        // column only y can differ.
        assertNotEquals(head.getY(), target.occupant.getY());
        assertSame(target.occupant, field.grid[0][target.occupant.getY()]);
        assertSame(head, field.grid[0][head.getY()]);
    }

    @Test
    public void snakeReproducesInTheTopRowWhileTheFieldTicks() {
        final Field field = new Field(8, 8);
        final Set snakes = new HashSet();
        snakes.add(field.createSnake(new SimpleTargetSnakeDriver(), DRAWER, 1));
        for (int i = 0; i < 3; i++) {
            field.addTarget(1, DRAWER);
        }
        // Capped at 200 ticks, and it stops once three distinct snakes have been seen.
        for (int tick = 0; tick < 200 && snakes.size() < 3; tick++) {
            field.timeCall(null);
            for (final Iterator it = new HashSet(field.entities).iterator(); it.hasNext();) {
                final Entity entity = (Entity) it.next();
                // Set.add returns true only for a snake not seen before, and each such snake must
                // have its head in row 0.
                if (entity instanceof Snake && snakes.add(entity)) {
                    assertEquals(0, ((Snake) entity).getHead().getY());
                }
            }
        }
        assertTrue(snakes.size() >= 3);
    }

    @Test
    public void snakeRunningIntoTheWallIsRemovedAndItsCellsCleared() {
        final Field field = new Field(3, 3);
        // Driver answer 1 is the step (0,-1), upward; the asserts require the snake to be gone
        // after one tick, with no cell left filled.
        field.createSnake(s -> 1, DRAWER, 0);
        field.timeCall(null);
        assertTrue(field.entities.isEmpty());
        assertEquals(0, occupiedCells(field));
    }

    @Test
    public void snakeRunningIntoAnotherSnakeIsRemoved() {
        final Field field = new Field(2, 2);
        // A snake in column 0 steers right (2) and any other steers left (3), so in a 2-wide field
        // each heads for the other column; after one tick only one entity and one cell remain.
        final SnakeDriver towardsTheOther = s -> s.getHead().getX() == 0 ? 2 : 3;
        field.createSnake(towardsTheOther, DRAWER, 0);
        field.createSnake(towardsTheOther, DRAWER, 0);
        field.timeCall(null);
        assertEquals(1, field.entities.size());
        assertEquals(1, occupiedCells(field));
    }

    @Test(timeout = 5000)
    public void timerStopsOnceTheFieldIsEmpty() {
        // The 5000 ms timeout fails the test unless run returns by itself for a field with nothing
        // on it.
        new Timer(10, new Field(2, 2), 1).run();
    }

}
