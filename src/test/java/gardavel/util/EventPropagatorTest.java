/*
 * Checks that an EventPropagator passes an event to its own handlers before the propagator made by
 * addNext. It also checks that a removed handler stops hearing events while the chained one still
 * does.
 */
package gardavel.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

public class EventPropagatorTest {

    @Test
    public void eventReachesHandlersThenTheNext() {
        final List heard = new ArrayList();
        EventPropagator propagator = new EventPropagator();
        EventHandler first = event -> heard.add("first");
        propagator.addHandler(first);
        // addNext returns the chained propagator, which gets a handler of its own.
        propagator.addNext().addHandler(event -> heard.add("next"));
        propagator.handleEvent(new EventObject(this));
        assertEquals(List.of("first", "next"), heard);

        heard.clear();
        // removeHandler returns true for a handler that was registered.
        assertTrue(propagator.removeHandler(first));
        propagator.handleEvent(new EventObject(this));
        assertEquals(List.of("next"), heard);
    }
}
