package gardavel.nibbles;

/**
 * An object that steers the Snake, one surface-cell at a time.
 */
public interface SnakeDriver {

    /**
     * For information on the return value of this method, see the Constants interface.
     * 
     * @see gardavel.nibbles.Constants#DIRECTIONS
     * @return the direction the Snake should go.
     */
    int where(Snake snake);

}
