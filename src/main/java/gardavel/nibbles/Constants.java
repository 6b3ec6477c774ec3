package gardavel.nibbles;

import java.awt.Point;
import java.util.Properties;

/**
 * Values shared by the game's classes.
 */
public interface Constants {

    /**
     * The step a snake's head takes in each direction that a <tt>SnakeDriver</tt> returns:
     * 0 down, 1 up, 2 right, 3 left (y grows downward).
     */
    Point[] DIRECTIONS = {new Point(0, 1), new Point(0, -1), new Point(1, 0), new Point(-1, 0)};

    /**
     * The parameter types of the static <tt>load(String, Properties)</tt> method of every driver and drawer.
     */
    Class[] LOAD_PARAMETER_TYPES = {String.class, Properties.class};

}
