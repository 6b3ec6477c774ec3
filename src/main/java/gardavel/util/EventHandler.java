package gardavel.util;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Base interface for EventHandlers
 */
public interface EventHandler extends EventListener {
    /** Handles events which have occured */
    void handleEvent( EventObject event );
} //end EventHandler
