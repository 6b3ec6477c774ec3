package gardavel.nibbles;

import java.util.Iterator;

public abstract class Entity {

    /**
     * A cell held by another entity can only be taken by an occupant of strictly higher level, so
     * equal levels block each other.
     */
    public final byte level;
    public final Field field;

    
    /**
     * @return <tt>false</tt> iff this <tt>Entity</tt> has been permanently eaten/deleted.
     */
    abstract boolean advance();
    
    /**
     * @return the occupants through which this entity covers field space.
     */
    abstract Iterator occupants(); 
    
    abstract SpaceOccupantDrawer getDrawer(SpaceOccupant sp);

    abstract void gotEaten(Entity eater);

    public Entity(Field field, byte level) {
        this.field = field;
        this.level = level;
    }

}
