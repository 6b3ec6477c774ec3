package gardavel.util.recycling;

import java.util.Stack;

/**
 * A thread-safe class that instantiates, recycles, and returns objects.
 * 
 * ObjectRecyclers may be used to keep a cache of used Objects, and re-use these Objects to save
 * the overhead of instantiating a new Object every time one is needed.
 * 
 * New Objects are created by calling the ObjectRecycler's ObjectGenerator.
 * 
 * @see ObjectGenerator
 */
public class ObjectRecycler {
    protected final Stack instances = new Stack();
    protected final ObjectGenerator generator;
    
    /** Constructor */
    public ObjectRecycler( final ObjectGenerator generator ) {
        this.generator = generator;
    } //end Constructor

    /**
     * Instantiates a number of new objects which can then be recycled
     * @param instanceCount The number of new instances to create and recycle
     */
    public void instantiate( final int instanceCount ) {
        // Goes through recycleObject, so a capped subclass keeps only up to its cap.
        for(int i=0; i<instanceCount; i++) recycleObject(generator.newObject());
    } //end instantiate()

    /** Ask for a new or recycled Object. Every Object instantiated or recycled is first prepared by calling ObjectGenerator#prepareObject. */
    public final Object getObject()
    throws IllegalArgumentException {
        return getObject(null);
    } //end getObject()

    /** Ask for a new or recycled Object. Every Object instantiated or recycled is first prepared by calling ObjectGenerator#prepareObject. */
    public Object getObject( Object parameter )
    throws IllegalArgumentException {
        Object object;
        // The generator's calls run while holding this lock.
        synchronized(instances) {
            // Objects rejected by prepareObject are dropped and another is tried; if a freshly
            // generated object is never accepted, this never returns.
            do { object = instances.empty() ? generator.newObject() : instances.pop();
            } while(!generator.prepareObject(object, parameter));
        }
        return object;
    } //end getObject()

    /**
     * Recycle an Object. The Object is simply added into the list of instances, and should be completely reset by the caller.
     * Under normal circumstances, this method always returns true. 
     */
    public synchronized boolean recycleObject( final Object object ) {
        // Stack order: the most recently recycled object is handed out first.
        instances.push(object);
        return true;
    } //end recycleObject()

    /** Clear the instance cache */
    public void clearCache() {
        instances.clear();
    } //end clearCache()
} //end class
//end ObjectRecycler
