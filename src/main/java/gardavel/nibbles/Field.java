/*
 * Holds the playing grid of SpaceOccupants for snakes and targets, and runs the game on each timer
 * tick. Every write to the grid appends a GridChange node to a growing linked log whose tail is
 * lastChange. Plotters and GridMirrors each keep their own cursor into that log and replay only
 * the nodes after it, reading each cell's current occupant. Under the entities lock, timeCall
 * advances each entity, and moves go through claimSpace, where a higher-level occupant takes a
 * lower one's cell. Entities that fail to advance are dropped and their cells cleared, then every
 * plotter repaints.
 */
package gardavel.nibbles;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents the field in which the snake(s) is constantly slithering around.
 * It contains any scattered 'targets' and the snake(s) themselves.
 */
public class Field implements Timer.Listener {


    /**
     * Canvas that draws the field from an offscreen image, repainting only the cells named in the
     * change log since its cursor.
     */
    public static class Plotter extends Canvas {

        /**
         * Offscreen copy of the drawn field; null until the first update, and reset by setSize so
         * it is rebuilt at the new size.
         */
        protected Image bgImage;
        /**
         * Cached pixel size of one cell; -1 means it must be recomputed.
         */
        private int cellWidth, cellHeight;
        /**
         * Cursor into the field's change log; every node after it is still to be painted.
         */
        private GridChange lastChange;
        private final Field outerField;

        /**
         * Registers itself with the field and becomes the field's input canvas; starting at the
         * current tail means only later changes are replayed incrementally.
         */
        public Plotter(Field field) {
            outerField = field;
            cellWidth = -1;
            cellHeight = -1;
            lastChange = outerField.getLastChange();
            field.plotters.add(this);
            field.input = this;
        }

        /**
         * Brings the offscreen image up to date, then asks AWT to copy it to the screen via
         * update; before the image exists, only the repaint happens.
         */
        void replot() {
            if (bgImage != null) {
                paintIncremental(bgImage.getGraphics());
            }
            repaint();
        }

        /**
         * Walks the log from the node after the cursor to the tail, so each change is drawn at
         * most once per plotter.
         */
        protected synchronized void paintIncremental(final Graphics g) {
            int cellWidth = getCellWidth();
            int cellHeight = getCellHeight();
            for (GridChange gc = lastChange.getNext(); gc != null; gc = gc.getNext()) {
                int x = xToCoord(gc.x);
                int y = yToCoord(gc.y);
                // The cell is blanked first so a vacated cell, whose occupant is now null, ends up
                // showing background only.
                g.setColor(getBackground());
                g.fillRect(x, y, cellWidth, cellHeight);
                final SpaceOccupant sp = gc.getSpaceOccupant();
                if (sp != null) {
                    sp.entity.getDrawer(sp).paint(g, x, y, cellWidth, cellHeight, this);
                }
                // Advancing the cursor per node means a later call resumes right after the last
                // node drawn.
                lastChange = gc;
            }
        }

        /**
         * Builds and fully paints the offscreen image on first use, then only copies it to the
         * screen.
         */
        public void update(final Graphics g) {
            if (bgImage == null) {
                bgImage = createImage(getWidth(), getHeight());
                paint(bgImage.getGraphics());
            }
            g.drawImage(bgImage, 0, 0, this);
        }

        /**
         * Full repaint of every occupied cell; empty cells are left untouched.
         */
        public void paint(final Graphics g) {
            for (int x = outerField.range.x; x < outerField.range.width; x++) {
                for (int y = outerField.range.y; y < outerField.range.height; y++) {
                    final SpaceOccupant sp = outerField.grid[x][y];
                    if (sp != null) {
                        sp.entity.getDrawer(sp).paint(g, xToCoord(x), yToCoord(y), getCellWidth(), getCellHeight(), this);
                    }
                }
            }
        }

        /**
         * Clearing the caches and the image forces cell sizes and the full paint to be redone for
         * the new dimensions.
         */
        public void setSize(final Dimension dim) {
            cellWidth = -1;
            cellHeight = -1;
            bgImage = null;
            super.setSize(dim);
        }

        /**
         * One cell spans the pixel offset of column 1; for example, 400 px over 40 columns gives
         * 10.
         */
        protected int getCellWidth() {
            if (cellWidth < 0) {
                cellWidth = xToCoord(1);
            }
            return cellWidth;
        }

        protected int getCellHeight() {
            if (cellHeight < 0) {
                cellHeight = yToCoord(1);
            }
            return cellHeight;
        }

        /**
         * Multiplying before dividing keeps rounding from adding up: with 410 px over 40 columns,
         * column 39 maps to 39*410/40 = 399.
         */
        protected int xToCoord(int fieldX) {
            return fieldX * getWidth() / outerField.getWidth();
        }

        protected int yToCoord(int fieldY) {
            return fieldY * getHeight() / outerField.getHeight();
        }

    }

    /**
     * One node of the change log: a cell that was written, linked to the next change.
     */
    public final class GridChange {
        public final int x, y;
        private GridChange next;
        public GridChange(int x, int y) {
            this.x = x;
            this.y = y;
        }
        GridChange(int x, int y, GridChange next) {
            this(x, y);
            this.next = next;
        }
        public GridChange getNext() {
            return next;
        }
        /**
         * Appends a node only when this one is the tail; otherwise it returns the existing next
         * node unchanged.
         */
        GridChange setNext(int x, int y) {
            if (next == null) {
                next = new GridChange(x, y);
            }
            return next;
        }
        /**
         * Reads the cell's current occupant rather than the one at the time of the change, so
         * replaying old nodes shows the latest state.
         */
        SpaceOccupant getSpaceOccupant() {
            return Field.this.grid[x][y];
        }
    }

    /**
     * Separate copy of the grid kept in step with the field through the change log.
     */
    public final class GridMirror {

        public final SpaceOccupant[][] grid;
        private GridChange lastChange;

        public GridMirror() {
            grid = new SpaceOccupant[getWidth()][getHeight()];
            // Starts from a chain with one node per cell that ends at the current tail, so the
            // first validate copies the grid and later ones pick up new changes.
            lastChange = Field.this.getAllChanges();
        }

        void gridChange(int x, int y, SpaceOccupant sp) {
            grid[x][y] = sp;
        }

        /**
         * Copies each cell named after the cursor from the live grid, then moves the cursor past
         * it.
         */
        public synchronized void validate() {
            for (GridChange gc = lastChange.getNext(); gc != null; gc = gc.getNext()) {
                gridChange(gc.x, gc.y, gc.getSpaceOccupant());
                lastChange = gc;
            }
        }

    }

    /**
     * Tail of the change log; addChange moves it forward.
     */
    private GridChange lastChange;
    protected final SpaceOccupant[][] grid;
    protected final List plotters;
    private Plotter input;
    protected final Rectangle range;
    /**
     * This is the range where snakes start out.
     */
    protected final Rectangle snakeDeploymentRange;

    /**
     * The live entities, and those to drop at the end of the current tick; entities also serves as
     * the lock for most of the game state.
     */
    protected final Set entities, toRemove;

    public Field(int width, int height) {
        // Sentinel head of the log; its own cell is never replayed, because readers start at
        // getNext().
        lastChange = new GridChange(0, 0);
        plotters = new ArrayList(1);
        grid = new SpaceOccupant[width][height];
        entities = Collections.synchronizedSet(new HashSet());
        toRemove = Collections.synchronizedSet(new HashSet());
        range = new Rectangle(0, 0, width, height);
        // The top row, one cell high, across the full width.
        snakeDeploymentRange = new Rectangle(0, 0, width, 1);
    }
 
    public GridChange getLastChange() {
        return lastChange;
    }

    /**
     * Each new node points at the previous one, so the node returned heads a chain through all
     * cells that ends at the current tail.
     */
    public GridChange getAllChanges() {
        GridChange tmp = lastChange;
        for (int x = range.x; x < range.width; x++) {
            for (int y = range.y; y < range.height; y++) {
                tmp = new GridChange(x, y, tmp);
            }
        }
        return tmp;
    }

    public int getWidth() {
        return range.width;
    }

    public int getHeight() {
        return range.height;
    }
    
    public Plotter getInput() {
        return input;
    }

    // Advances every entity, clears the cells of those that are gone, and then replots; stops the timer once the
    // field is empty.
    public void timeCall(final Timer timer) {
        synchronized (entities) {
            if (this.entities.isEmpty()) {
                timer.stop();
            } else {
                // Iterates over a copy because advancing can add entities, for example when a
                // snake reproduces.
                for (Iterator it = new ArrayList(entities).iterator(); it.hasNext();) {
                    final Entity entity = (Entity) it.next();
                    // A false result, as when a snake's move is refused, removes the entity at the
                    // end of this tick.
                    if (!entity.advance()) {
                        markForRemoval(entity);
                        for (final Iterator occupantsIt = entity.occupants(); occupantsIt.hasNext();) {
                            final SpaceOccupant occupant = (SpaceOccupant) occupantsIt.next();
                            final int x = occupant.getX(), y = occupant.getY();
                            // Only cells that still hold this occupant are cleared, so a cell
                            // another occupant has taken keeps it.
                            if (grid[x][y] == occupant) {
                                grid[x][y] = null;
                                addChange(x, y);
                            }
                        }
                    }
                }
                // Removal waits until after the loop; positionTarget and add can unmark an entity
                // in the meantime.
                entities.removeAll(toRemove);
                toRemove.clear();
                for (int i = 0, s = plotters.size(); i < s; i++) {
                    ((Plotter) plotters.get(i)).replot();
                }
            }
        }
    }

    /**
     * Moves sp to (x, y) if the cell is empty or held by a lower-level entity, and returns whether
     * it moved.
     */
    protected boolean claimSpace(int x, int y, SpaceOccupant sp) {
        try {
            if ((grid[x][y] == null) || (grid[x][y].entity.level < sp.entity.level)) {
                if (grid[x][y] != null) {
                    // The loser is marked before gotEaten, so a target that re-places itself there
                    // can unmark itself and survive the tick.
                    markForRemoval(grid[x][y].entity);
                    grid[x][y].entity.gotEaten(sp.entity);
                }
                // 'sp' has just moved
                grid[sp.getX()][sp.getY()] = null;
                // The cell sp leaves is cleared and logged before the new cell is written.
                addChange(sp.getX(), sp.getY());
                grid[x][y] = sp;
                sp.setLocation(x, y);
                addChange(x, y);
                return true;
            } else {
                return false;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Appends the cell to the log and makes the new node the tail.
     */
    private void addChange(int x, int y) {
        synchronized (lastChange) {
            lastChange = lastChange.setNext(x, y);
        }
    }

    // places a new SpaceOccupant of the given entity on a square, overwriting whatever occupied it.
    SpaceOccupant createOccupant(int x, int y, final Entity entity) {
        // Writes without any level check, so an existing occupant is replaced without being eaten.
        grid[x][y] = new SpaceOccupant(entity);
        grid[x][y].setLocation(x, y);
        addChange(x, y);
        return grid[x][y];
    }

    protected Point findPosition(final Entity entity) {
        return findPosition(entity, range);
    }

    /**
     * Picks random cells in the range until one is empty; the range needs at least one free cell
     * for the loop to end.
     */
    protected Point findPosition(final Entity entity, final Rectangle deploymentRange) {
        synchronized (entities) {
            int x, y;
            do {
                // Math.random() is below 1, so with width 40 the offset is 0 to 39.
                x = deploymentRange.x + (int) (Math.random() * deploymentRange.width);
                y = deploymentRange.y + (int) (Math.random() * deploymentRange.height);
            } while (grid[x][y] != null);
            return new Point(x, y);
        }
    }
    
    private Snake createSnake(
            SnakeDriver driver,
            SpaceOccupantDrawer drawer,
            int reproductionCycle,
            int length,
            int x,
            int y
        ) {
        synchronized (entities) { // (is hopefully a redundant re-syncing of the 'entities' collection)
            final Snake snake = new Snake(this, driver, drawer, reproductionCycle, length, x, y);
            add(snake);
            return snake;
        }
    }

    /**
     * Creates a snake carrying the given driver, giving it a drawer, reproducing every reproductionCycle targets eaten,
     * and putting its head somewhere in the snake depolyment range.
     * To be used from outside this class.
     */
    Snake createSnake(SnakeDriver driver, SpaceOccupantDrawer drawer, int reproductionCycle) {
        synchronized (entities) {
            // New snakes start with length 1 on a free cell of the top row.
            final Point position = findPosition(null, snakeDeploymentRange);
            return createSnake(driver, drawer, reproductionCycle, 1, position.x, position.y);
        }
    }

    void positionTarget(Target target) {
        synchronized (entities) {
            final Point position = findPosition(target);
            claimSpace(position.x, position.y, (SpaceOccupant) target.occupants().next());
            // Undoes the mark set when this target was eaten, so it stays in play at its new
            // position.
            unmarkForRemoval(target);
        }
    }

    private void markForRemoval(Entity entity) {
        synchronized (entities) {
            toRemove.add(entity);
        }
    }

    private void unmarkForRemoval(Entity entity) {
        synchronized (entities) {
            toRemove.remove(entity);
        }
    }

    private void add(Entity entity) {
        synchronized (entities) {
            // Unmarking first keeps an entity added during a tick from being dropped at its end.
            unmarkForRemoval(entity);
            entities.add(entity);
        }
    }

    void addTarget(int value, SpaceOccupantDrawer drawer) {
        add(new Target(this, value, drawer));
    }
    
}
