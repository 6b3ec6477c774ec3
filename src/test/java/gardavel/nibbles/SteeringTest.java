/*
 * Checks that snakes follow their drivers. KeyboardSnakeDriver must turn on key presses delivered
 * to the field's Plotter and must read its keys from Properties. SimpleTargetSnakeDriver must
 * steer a snake onto a target. DRAWER is shared with FieldTest.
 */
package gardavel.nibbles;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import org.junit.Test;

import gardavel.nibbles.drawers.ColorSpaceOccupantDrawer;
import gardavel.nibbles.drivers.KeyboardSnakeDriver;
import gardavel.nibbles.drivers.SimpleTargetSnakeDriver;

public class SteeringTest {

    static final SpaceOccupantDrawer DRAWER = new ColorSpaceOccupantDrawer(Color.GREEN);

    /**
     * Builds a KEY_PRESSED event with the plotter as source and calls every registered KeyListener
     * directly, so no window or keyboard focus is needed.
     */
    private static void press(final Field field, final int key) {
        final Field.Plotter plotter = field.getInput();
        final KeyEvent event = new KeyEvent(plotter, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        for (final KeyListener listener : plotter.getKeyListeners()) {
            listener.keyPressed(event);
        }
    }

    @Test
    public void keyPressedOnThePlotterTurnsTheSnake() {
        final Field field = new Field(5, 5);
        // The plotter is built only for its effect on the field; press reaches it again through
        // field.getInput().
        new Field.Plotter(field);
        final Snake snake = field.createSnake(new KeyboardSnakeDriver(), DRAWER, 0);
        final int x = snake.getHead().getX();
        field.timeCall(null);
        // With no key pressed yet, one tick must leave the head at y 1.
        assertEquals(1, snake.getHead().getY());
        // In the 5-wide field, x below 2 turns right and anything else turns left, so the next
        // step stays inside the field.
        press(field, x < 2 ? KeyEvent.VK_RIGHT : KeyEvent.VK_LEFT);
        field.timeCall(null);
        // After the turn the head keeps y 1 and moves one column sideways.
        assertEquals(1, snake.getHead().getY());
        assertEquals(x < 2 ? x + 1 : x - 1, snake.getHead().getX());
    }

    @Test
    public void keysAreReadFromTheSettings() {
        final Properties p = new Properties();
        // "$S" is expected to mean VK_S and "87" VK_W. The empty "k.right" and the unset "k.left"
        // are expected to fall back to VK_RIGHT and VK_LEFT.
        p.setProperty("k.down", "$S");
        p.setProperty("k.up", "87");
        p.setProperty("k.right", "");
        final Field field = new Field(5, 5);
        new Field.Plotter(field);
        final KeyboardSnakeDriver driver = KeyboardSnakeDriver.load("k", p);
        final Snake snake = field.createSnake(driver, DRAWER, 0);
        final int[] keys = {KeyEvent.VK_S, KeyEvent.VK_W, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT};
        // Goes through directions 3 down to 0; before each press where is called once, and after
        // the press where must answer that direction.
        for (int direction = 3; direction >= 0; direction--) {
            driver.where(snake);
            press(field, keys[direction]);
            assertEquals(direction, driver.where(snake));
        }
    }

    @Test
    public void computerSnakeReachesTheTarget() {
        final Field field = new Field(6, 6);
        final Snake snake = field.createSnake(new SimpleTargetSnakeDriver(), DRAWER, 0);
        field.addTarget(2, DRAWER);
        // Capped at 12 ticks; a target of value 2 brings the body from 1 to 3.
        for (int tick = 0; tick < 12 && snake.body.size() == 1; tick++) {
            field.timeCall(null);
        }
        assertEquals(3, snake.body.size());
    }

}
