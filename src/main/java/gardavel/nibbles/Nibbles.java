/*
 * Builds a game from the classpath file nibbles.properties and starts it. The field size comes
 * from field.width and field.height; snakes and targets are listed by comma-separated names, and
 * each name's drivers and drawers are created reflectively through a static load method of a class
 * named in the properties. A Frame then shows a Plotter sized to the field, and a Timer on its own
 * thread drives the field's ticks.
 */
package gardavel.nibbles;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import gardavel.util.recycling.ArrayGenerator;
import gardavel.util.recycling.ObjectRecycler;

public final class Nibbles implements Constants {

    /**
     * Reusable two-element argument arrays for the reflective load calls.
     */
    private final static ObjectRecycler LOAD_PARAMETER_ARRAY_RECYCLER =
        new ObjectRecycler(new ArrayGenerator(Object.class, 2));

    /**
     * Loads the field, its snakes and targets from nibbles.properties, shows it and starts the timer.
     */
    public static void main(final String[] a) {
        final Properties p = new Properties();
        try {
            // A failed read is only reported; loading continues with whatever properties were
            // read.
            final InputStream stream = ClassLoader.getSystemResource("gardavel/nibbles/nibbles.properties").openStream();
            p.load(stream);
            stream.close();
        } catch (IOException ioe) {
            System.err.println("Bad properties file.");
        }
        final Field field = loadField("field", p);
        for (final String snakeName: (List<String>) loadListProperty(
                "snakes",
                p,
                ',',
                new LinkedList<String>()
            )) {
            loadSnake(snakeName, p, field);
        }
        for (final String targetName: (List<String>) loadListProperty(
                "targets",
                p,
                ',',
                new LinkedList<String>()
            )) {
            loadTarget(targetName, p, field);
        }
        final Frame frame = new Frame("Nibbles");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setLayout(new BorderLayout());
        // Creating the plotter registers it with the field, so each tick repaints it.
        final Field.Plotter plotter = new Field.Plotter(field);
        final int
            cellSize = Integer.parseInt(p.getProperty("cell"));
        // Pixel size is cells times the cell property; for example, a 40 by 30 field with cell 10
        // gives 400 by 300.
        plotter.setSize(field.getWidth() * cellSize, field.getHeight() * cellSize);
        frame.add(plotter, BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
        // delay is the tick period in milliseconds and maxNThreads caps the Timer's task threads.
        final Timer timer = new Timer(Integer.parseInt(p.getProperty("delay")), field, Integer.parseInt(p.getProperty("maxNThreads")));
        new Thread(timer).start();
    }

    /**
     * Splits a property on delim into trimmed parts appended to list; "a, b,c" gives a, b, c, and
     * a missing property leaves list as given.
     */
    private static List loadListProperty(String prop, final Properties p, final int delim, final List list) {
        final String
            val = p.getProperty(prop);
        if (val == null) {
            return list;
        }
        final int
            valLen = val.length();
        int
            previous = -1,
            i = val.indexOf(delim);
        for (; i >= 0; ) {
            list.add(val.substring(previous + 1, i).trim());
            previous = i;
            // Stops looking once the delimiter is the last character, so "a," yields "a" and then
            // an empty final part.
            i = (previous + 1 < valLen) ? val.indexOf(delim, previous + 1) : -1;
        }
        // The text after the last delimiter, or the whole value when there is none, is always
        // added.
        list.add(val.substring(previous + 1).trim());
        return list;
    }

    /* Creates an object through the static 'load' method of the class named by the '<descName>.class' property. */
    private static Object loadImplementation(final String descName, final Properties p) {
        // Element 0 holds the description name and element 1 the properties, which together form
        // the arguments to load.
        final Object[] a = (Object[]) LOAD_PARAMETER_ARRAY_RECYCLER.getObject();
        try {
            // Finds the public static load method of the class named by the descName.class
            // property.
            final Method method = Class.forName(p.getProperty(descName + ".class")).getMethod(
                "load",
                LOAD_PARAMETER_TYPES
            );
            a[0] = descName;
            a[1] = p;
            return method.invoke(null, a);
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            return null;
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            return null;
        } catch (SecurityException se) {
            se.printStackTrace();
            return null;
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            return null;
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            return null;
        } catch (InvocationTargetException ite) {
            ite.getTargetException().printStackTrace();
            return null;
        } finally {
            // The array goes back to the recycler whether loading succeeded or failed.
            LOAD_PARAMETER_ARRAY_RECYCLER.recycleObject(a);
        }
    }

    private static Field loadField(final String name, final Properties p) {
        return new Field(
            Integer.parseInt(p.getProperty(name + ".width")),
            Integer.parseInt(p.getProperty(name + ".height"))
        );
    }

    private static void loadSnake(final String nm, final Properties p, final Field field) {
        // Two-step lookup: the snake's driver property names a description, and that description's
        // .class property names the class.
        final SnakeDriver snakeDriver = (SnakeDriver) loadImplementation(p.getProperty(nm + ".driver"), p);
        final SpaceOccupantDrawer sod = (SpaceOccupantDrawer) loadImplementation(p.getProperty(nm + ".drawer"), p);
        // A missing or unparsable cycle leaves -1, which the eaten-target count, climbing from 0,
        // does not meet, so the snake does not reproduce.
        int rep = -1;
        try {
            rep = Integer.parseInt(p.getProperty(nm + ".reproduction_cycle"));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        field.createSnake(snakeDriver, sod, rep);
    }

    private static void loadTarget(final String nm, final Properties p, final Field field) {
        field.addTarget(
            Integer.parseInt(p.getProperty(nm + ".value")),
            (SpaceOccupantDrawer) loadImplementation(p.getProperty(nm + ".drawer"), p)
        );
    }

}
