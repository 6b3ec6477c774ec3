package gardavel.util.recycling;

import java.util.Collection;

/**
 * A ClassInstanceGenerator for Collections, which are handed out empty.
 * 
 * @see ObjectGenerator
 */
public class CollectionGenerator extends ClassInstanceGenerator {

    /** Constructor */
    public CollectionGenerator( final Class collectionClass ) {
        super(collectionClass);
    } //end Constructor

    /** Empties the Collection before it is used. */
    public boolean prepareObject( final Object object, final Object parameter ) {
        // Clears only after the type check, so an object of another class is refused and left
        // untouched.
        if(!super.prepareObject(object, parameter)) return false;
        ((Collection)object).clear();
        return true;
    } //end prepareObject()
} //end class
//end CollectionGenerator
