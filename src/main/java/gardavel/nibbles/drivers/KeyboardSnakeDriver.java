/*
 * Turns arrow keys, or keys named in properties, into direction codes for a snake: 0 down, 1 up, 2
 * right, 3 left. The first time it is asked for a direction, it registers itself as a key listener
 * on the field's input component. Each key press queues a code, and the base class hands out one
 * code per where call.
 */
package gardavel.nibbles.drivers;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import gardavel.nibbles.Constants;
import gardavel.nibbles.Snake;

public class KeyboardSnakeDriver
	extends SnakeDriverAdapter
	implements KeyListener,Constants
{

	protected final int downKey,upKey,rightKey,leftKey;

	protected Component input;
    
	public KeyboardSnakeDriver(int downKey,int upKey,int rightKey,int leftKey) {

		this.downKey	=	downKey;
		this.upKey		=	upKey;
		this.rightKey	=	rightKey;
		this.leftKey	=	leftKey;
		
	}

	public KeyboardSnakeDriver() {
		
		this(KeyEvent.VK_DOWN,KeyEvent.VK_UP,KeyEvent.VK_RIGHT,KeyEvent.VK_LEFT);		
		
	}
	
	// "$c" gives the character code of c, anything else is a numeric key code
	private static int getKeyCode(String prop) {
		// For example, "$W" yields 'W' (87), the same as KeyEvent.VK_W. "38" yields 38, which is
		// KeyEvent.VK_UP.
		return (
			(
				prop.charAt(0) == '$'
				? prop.charAt(1)
				: Integer.parseInt(prop)
			)
		);
	}
	public static KeyboardSnakeDriver load(String prefix,Properties props) {
		String downProp		=	props.getProperty(prefix + ".down");
		String upProp			=	props.getProperty(prefix + ".up");
		String rightProp	=	props.getProperty(prefix + ".right");
		String leftProp		=	props.getProperty(prefix + ".left");
		// Each direction falls back to its arrow key when its property is missing or empty. A
		// prefix with no keys set therefore gives the same driver as the no-argument constructor.
		return new KeyboardSnakeDriver(
			(
				(
					(
						downProp != null && downProp.length() != 0
					)
					? KeyboardSnakeDriver.getKeyCode(downProp)
					: KeyEvent.VK_DOWN
				)
			),
			(
				(
					(
						upProp != null && upProp.length() != 0
					)
					? KeyboardSnakeDriver.getKeyCode(upProp)
					: KeyEvent.VK_UP
				)
			),
			(
				(
					(
						rightProp != null && rightProp.length() != 0
					)
					? KeyboardSnakeDriver.getKeyCode(rightProp)
					: KeyEvent.VK_RIGHT
				)
			),
			(
				(
					(
						leftProp != null && leftProp.length() != 0
					)
					? KeyboardSnakeDriver.getKeyCode(leftProp)
					: KeyEvent.VK_LEFT
				)
			)
		);
	}
	
	public int where(Snake snake) {
		// Attaches lazily because the field is reached only through the snake. Once input is set
		// the listener is never added again.
		if(input == null) {
			input = snake.field.getInput();
			input.addKeyListener(this);
		}
		return super.where(snake);
	}
	
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();

        // Keys matching none of the four are ignored. If two directions share a key, the earlier
        // test here wins.
        if(key == downKey) {
			enqueue(0);
		} else
		if(key == upKey) {
			enqueue(1);
		} else
		if(key == rightKey) {
			enqueue(2);
		} else
		if(key == leftKey) {
			enqueue(3);	
		}
	}
	public void keyReleased(KeyEvent e) {
	}

}
