/*
 * Starts the whole game through Nibbles.main and requires that nothing is written to System.err.
 * It then finds the frame titled "Nibbles" and checks that its first component is a Field.Plotter.
 * The plotter's width and height must equal field.width and field.height from the shipped
 * nibbles.properties, times its cell value.
 */
package gardavel.nibbles;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

public class NibblesTest {

    @Test
    public void startShowsTheFieldFromTheShippedSettings() throws Exception {
        final Properties p = new Properties();
        try (InputStream stream = ClassLoader.getSystemResourceAsStream("gardavel/nibbles/nibbles.properties")) {
            p.load(stream);
        }
        final int cell = Integer.parseInt(p.getProperty("cell"));
        // The real stream is kept and restored in finally, so later tests get it back even if main
        // throws.
        final PrintStream err = System.err;
        final ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true));
        try {
            Nibbles.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());

        Frame frame = null;
        // If several frames share the title, the last one found is checked.
        for (final Frame f : Frame.getFrames()) {
            if ("Nibbles".equals(f.getTitle())) {
                frame = f;
            }
        }
        assertNotNull(frame);
        try {
            assertTrue(frame.isShowing());
            final Field.Plotter plotter = (Field.Plotter) frame.getComponent(0);
            assertEquals(Integer.parseInt(p.getProperty("field.width")) * cell, plotter.getWidth());
            assertEquals(Integer.parseInt(p.getProperty("field.height")) * cell, plotter.getHeight());
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            frame.dispose();
        }
    }

}
