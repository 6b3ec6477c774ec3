package gardavel.util.recycling;

import java.lang.reflect.Array;

/**
 * An ObjectGenerator for arrays of one component type and length.
 * 
 * @see ObjectGenerator
 */
public class ArrayGenerator implements ObjectGenerator {
    protected final Class componentType;
    protected final int length;

    /** Constructor */
    public ArrayGenerator( final Class componentType, final int length ) {
        this.componentType = componentType;
        this.length = length;
    } //end Constructor

    public Object newObject() {
        return Array.newInstance(componentType, length);
    } //end newObject()

    /** An object is fit for use if it is an array of the component type and length. */
    public boolean prepareObject( final Object object, final Object parameter ) {
        // The component type is compared by identity, so arrays of a subtype are refused. A
        // non-array object has a null component type and fails before Array.getLength is reached.
        return object!=null && object.getClass().getComponentType()==componentType && Array.getLength(object)==length;
    } //end prepareObject()
} //end class
//end ArrayGenerator
