package gardavel.nibbles;

/**
 * One grid-space of the field, held by an entity.
 */
public class SpaceOccupant {

    public final Entity entity;
    private int x, y;

    public SpaceOccupant(final Entity entity) {
        this.entity = entity;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Package-private, so only classes in this package can move an occupant on the grid.
     */
    void setLocation(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

}
