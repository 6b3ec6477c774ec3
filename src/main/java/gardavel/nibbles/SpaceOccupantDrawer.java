package gardavel.nibbles;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/**
 * An object that knows how to paint any space (a grid-space) that is occupied by an Entity.
 * e.g. 'snake segment', 'body' etc).
 *
 * @see gardavel.nibbles.Entity#getDrawer(SpaceOccupant)
 */
public interface SpaceOccupantDrawer {

    /**
     * Paints the <tt>Graphics</tt> context given to paint itself.
     */
    void paint(final Graphics g, final int x, final int y, final int width, final int height, final ImageObserver io);
    
}
