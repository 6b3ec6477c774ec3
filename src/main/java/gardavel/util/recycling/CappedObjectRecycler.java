package gardavel.util.recycling;

/**
 * A thread-safe class that instantiates, recycles, and returns objects with a maximum cap.
 * 
 * CappedObjectRecyclers also have a maximum number of Objects that they are able to keep alive for recylcling.
 * If this cap has been reached and an additional Object is recycled, then that Object will be dropped and available
 * for garbage collection.
 * 
 * New Objects are created by calling the CappedObjectRecycler's ObjectGenerator.
 * 
 * @see ObjectGenerator
 */
public class CappedObjectRecycler extends ObjectRecycler {
    protected final int cap;
    
    /** Constructor */
    public CappedObjectRecycler( final ObjectGenerator generator, final int cap ) {
        super(generator);
        this.cap = cap;
    } //end Constructor

    /**
     * Recycle an Object. If the maximum capacity of objects has alread been reached, then false is
     * returned and the object is to be discarded.
     */
    public boolean recycleObject( final Object object ) {
        synchronized(instances) {
            // The size check and the push happen under one lock on instances; with cap 10 and 10
            // objects held, the object is dropped and false returned. A cap of zero or less keeps
            // nothing.
            if(instances.size()<cap) return super.recycleObject(object);
            return false;
        } //end locked block
    } //end recycleObject()    
} //end class
//end CappedObjectRecycler
