package gardavel.util.recycling;

/**
 * An interface for creating new Objects.
 * 
 * ObjectGenerators are used by ObjectRecylcers to generate new Objects.
 * 
 * @see ObjectRecycler
 */
public interface ObjectGenerator {
    /**
     * Called when a new object needs to be instantiated.
     * 
     * Objects should be instantiated non-destructively.  Any initialization common to all objects created should be put into
     * this method.  If the behavior is to be dependent on the data passed in via <code>parameter</code>, then it should be put
     * into prepareObject().
     * 
     * @return Object A new object which is ready to be used.
     */
    public Object newObject();

    /**
     * Called before an existing object (newly instantiated or recycled) is prepared for use by the caller.
     * This method can be implemented to add the following functionality:
     *  -Prepare the object with respect to what it will be used by the caller for.
     *  -Determine whether this object is still "good" or not.  Return a value of "false" indicating this object is unsuitable for use.
     * 
     * @param object The object being offered for use.
     * @param parameter An optional parameter which may be used during preparation.
     * @return boolean True if the object is "good", and ready for use.  False if the object is unacceptable for use by the caller.
     */
    public boolean prepareObject(final Object object, final Object parameter)
    throws IllegalArgumentException;
} //end
//end ObjectGenerator
