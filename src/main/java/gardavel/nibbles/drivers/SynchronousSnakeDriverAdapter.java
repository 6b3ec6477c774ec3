/*
 * Keeps a subclass informed of the field's grid before it picks a move. Each where call first
 * creates the grid mirror if needed and validates it. It then replays the grid changes after the
 * last one seen into updateCell. Next it lets timeCall queue turns, and finally it returns the
 * next queued direction from the base class.
 */
package gardavel.nibbles.drivers;

import gardavel.nibbles.Constants;
import gardavel.nibbles.Field;
import gardavel.nibbles.Snake;
import gardavel.nibbles.SpaceOccupant;

public abstract class SynchronousSnakeDriverAdapter
	extends SnakeDriverAdapter
	implements Constants
{
	protected Field.GridMirror gridMirror;
	protected Field.GridChange lastChange;

	protected SynchronousSnakeDriverAdapter() { }
	protected SynchronousSnakeDriverAdapter(Field.GridMirror gridMirror) {
		this();
		this.gridMirror = gridMirror;
	}
	
	protected abstract void updateCell(int x,int y);
	
	protected abstract void timeCall(Snake snake);

	/**
	 * Declared final so subclasses cannot reorder the replay-then-decide steps.
	 */
	public final int where(Snake snake) {
		if(gridMirror == null) {
			gridMirror = snake.field.new GridMirror();
		}
		gridMirror.validate();
		// Later calls resume from the change after lastChange, which advances as changes are
		// replayed.
		if(lastChange == null) {
			lastChange = snake.field.getAllChanges();
		}
		{
			Field.GridChange nextChange = lastChange.getNext();
			while(nextChange != null) {
				updateCell((lastChange = nextChange).x,nextChange.y);
				nextChange = nextChange.getNext();
			}
		}
		timeCall(snake);
		return super.where(snake);
	}
	
	/**
	 * Queues a move into the first empty neighbour, checking left, right, up and down in that
	 * order within the grid bounds. If all four are occupied, nothing is queued and the current
	 * direction is kept.
	 */
	protected void basicEvasiveAction(Snake snake) {
		SpaceOccupant head = snake.getHead();
		int x = head.getX(),y = head.getY();
		gridMirror.validate();
		if(x > 0 && gridMirror.grid[x - 1][y] == null) {
			enqueue(3);
		} else
		if(x < gridMirror.grid.length - 1 && gridMirror.grid[x + 1][y] == null) {
			enqueue(2);
		} else
		if(y > 0 && gridMirror.grid[x][y - 1] == null) {
			enqueue(1);
		} else
		if(y < gridMirror.grid[x].length - 1 && gridMirror.grid[x][y + 1] == null) {
			enqueue(0);
		}
	} 
}
