/*
 * Steers a snake toward the last seen grid cell holding a level-0 occupant, moving one axis at a
 * time. Grid changes replayed by the base class update the target. Each tick it queues one step
 * toward the target, trying x before y, and falls back to evasive moves when those steps are
 * blocked.
 */
package gardavel.nibbles.drivers;

import java.awt.Point;
import java.util.Properties;

import gardavel.nibbles.Snake;
import gardavel.nibbles.SpaceOccupant;

public class SimpleTargetSnakeDriver
	extends SynchronousSnakeDriverAdapter
{
	/**
	 * Stays at (-1,-1) until a level-0 cell is reported.
	 */
	protected final Point target = new Point(-1,-1);
	
	public static SimpleTargetSnakeDriver load(String prefix,Properties props) {
		return new SimpleTargetSnakeDriver();
	}
	protected void updateCell(int x,int y) {
		gridMirror.validate();
		// Emptied cells are skipped, so the target stays put until another level-0 cell appears.
		if(gridMirror.grid[x][y] == null) return;
		synchronized(target) {
			switch(gridMirror.grid[x][y].entity.level) {
				case 0: {
					target.x = x;
					target.y = y;
					break;
				}
			}
		}
	}
	protected void timeCall(Snake snake) {
		synchronized(target) {
			SpaceOccupant head = snake.getHead();
			int x = head.getX(),y = head.getY();
			gridMirror.validate();
			// Already on the target, so nothing is queued and the base class repeats the previous
			// direction.
			if(x == target.x && y == target.y) return;
			// A neighbour counts as open when it is empty or holds a level-0 occupant. For
			// example, with head (3,5) and target (7,2), right (2) is tried first. If (4,5) is
			// blocked, left fails its x test and down fails its y test. Up (1) is then tried at
			// (3,4).
			if(
				x < target.x
				&&
				(
					(
						gridMirror.grid[x + 1][y] == null
					)
					||
					(
						gridMirror.grid[x + 1][y].entity.level == 0
					)
				)
			) {
				enqueue(2);
			} else
			if(
				x > target.x
				&&
				(
					(
						gridMirror.grid[x - 1][y] == null
					)
					||
					(
						gridMirror.grid[x - 1][y].entity.level == 0
					)
				)
			) {
				enqueue(3);
			} else
			if(
				y < target.y
				&&
				(
					(
						gridMirror.grid[x][y + 1] == null
					)
					||
					(
						gridMirror.grid[x][y + 1].entity.level == 0
					)
				)
			) {
				enqueue(0);
			} else
			if(
				y > target.y
				&&
				(
					(
						gridMirror.grid[x][y - 1] == null
					)
					||
					(
						gridMirror.grid[x][y - 1].entity.level == 0
					)
				)
			) {
				enqueue(1);
			} else {
				basicEvasiveAction(snake);
			}
		}
	}
}
