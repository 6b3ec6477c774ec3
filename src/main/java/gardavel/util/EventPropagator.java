package gardavel.util;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import gardavel.util.recycling.CollectionGenerator;
import gardavel.util.recycling.ObjectRecycler;

/** An EventHandler that advances events to a set of added EventHandlers, and a 'next' EventPropagator */
public class EventPropagator implements EventHandler {
    protected static final ObjectRecycler SET_RECYCLER = new ObjectRecycler(new CollectionGenerator(HashSet.class));
    protected Set eventHandlers;
    protected EventPropagator next;

    /** Send the event to all added EventHandlers, then the next EventPropagator */
    public void handleEvent(final EventObject event) {
        if(eventHandlers!=null) {
            for(Iterator eventHandlerIterator = eventHandlers.iterator(); eventHandlerIterator.hasNext(); )
                ((EventHandler)eventHandlerIterator.next()).handleEvent(event);
        }

        // Forwarded only after every local handler has run, so each chained propagator adds one
        // level of call depth.
        if(next!=null) next.handleEvent(event);
    } //end handleEvent()
  
    /** Add an EventHandler.  All events that this EventPropagator handles will be advanced to this EventHandler */
    public boolean addHandler( final EventHandler eventHandler ) {
        // The set is taken from the shared pool only when the first handler is added.
        if(eventHandlers==null) eventHandlers = (Set)SET_RECYCLER.getObject();
        return eventHandlers.add(eventHandler);
    } //end addHandler()

    /** Remove an EventHandler from this EventPropagator. */
    public boolean removeHandler( final EventHandler eventHandler ) {
        if(eventHandlers==null) return false;
        try {
            return eventHandlers.remove(eventHandler); 
        } finally {
            // Runs even if remove throws; an emptied set goes back to the pool and the field is
            // nulled, so handleEvent skips it and the next addHandler takes a new set.
            if(eventHandlers.isEmpty()) {
                SET_RECYCLER.recycleObject(eventHandlers);
                eventHandlers = null;
            }
        }
    } //end removeHandler()

    /**
     * Create a new EventPropagator and "daisy-chain" it to this EventPropagator.
     * 
     * When events reach this EventPropagator, they are advanced to each handler previously added via addHandler().
     * Then these events are advanced to the next(new) EventPropagator, where they will be advanced to handlers previously added
     * to the next EventPropagator.
     * 
     * Multiple calls to addNext() on the same EventPropagator will overwrite the previous 'next' EventPropagator
     * without warning.
     * 
     * @return The newly created EventPropagator
     */
    public EventPropagator addNext() {
        // Replaces any earlier next, detaching its whole chain.
        next = newPropagator();
        return next;
    } //end addNext()

    /**
     * Subclasses override this so that propagators created by addNext are of their own type.
     */
    protected EventPropagator newPropagator() {
        return new EventPropagator();
    } //end newPropagator()
} //end class
//end EventPropagator
