package gardavel.util.recycling;

/**
 * An ObjectGenerator that instantiates a class through its no-argument constructor.
 * 
 * @see ObjectGenerator
 */
public class ClassInstanceGenerator implements ObjectGenerator {
    protected final Class instanceClass;

    /** Constructor */
    public ClassInstanceGenerator( final Class instanceClass ) {
        this.instanceClass = instanceClass;
    } //end Constructor

    public Object newObject() {
        try {
            // The class needs an accessible no-argument constructor. Any failure, including an
            // exception thrown by that constructor, is rethrown as IllegalArgumentException.
            return instanceClass.getDeclaredConstructor().newInstance();
        } catch(Exception e) {
            throw new IllegalArgumentException(e);
        }
    } //end newObject()

    /** An object is fit for use if it is an instance of the class. */
    public boolean prepareObject( final Object object, final Object parameter ) {
        // Accepts subclasses, and gives false for null.
        return instanceClass.isInstance(object);
    } //end prepareObject()
} //end class
//end ClassInstanceGenerator
