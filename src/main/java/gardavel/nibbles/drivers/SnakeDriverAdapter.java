/*
 * Supplies a snake's direction from a queue of requested turns. Subclasses enqueue direction
 * codes, and each where call takes at most one. With nothing queued it repeats the last direction
 * returned.
 */
package gardavel.nibbles.drivers;

import gardavel.nibbles.Snake;
import gardavel.nibbles.SnakeDriver;

public class SnakeDriverAdapter implements SnakeDriver {

	/**
	 * Starts at 0 and persists between calls, so an empty queue repeats the last turn taken.
	 */
	private int direction;
	
	// ring buffer of pending directions, doubled when full
	private int[] directionQueue = new int[1];
	private int start=0;
	/**
	 * Number of queued entries, counted from start.
	 */
	private int offset=0;

	/*
		@see gardavel.nibbles.SnakeDriver#where(Snake)
	*/
	public int where(Snake dummy) {
	    synchronized(directionQueue) {
	        if(offset > 0) {
	            direction = directionQueue[start];
	            if(++start == directionQueue.length) {
	                start = 0;
	            }
	            --offset;
	        }
	        return direction;
	    }
	}

	protected void enqueue(int dir) {
	    synchronized(directionQueue) {
	        if(offset == directionQueue.length) {
	            // Unrolls the ring in order. For example, with length 2, start 1, a at index 1 and
	            // b at index 0, the copies give [a,b,_,_] with start 0.
	            int[] newArray = new int[directionQueue.length << 1];
	            System.arraycopy(directionQueue,start,newArray,0,directionQueue.length - start);
	            System.arraycopy(directionQueue,0,newArray,directionQueue.length - start,start);
	            directionQueue = newArray;
	            start = 0;
	        }
	        // Writes after the last entry, wrapping. For example, start 1, offset 1 and length 2
	        // write at index 0.
	        directionQueue[(start + offset) % directionQueue.length] = dir;
	        ++offset;
	    }
	}

	/**
	 * Drops pending turns but keeps the current direction.
	 */
	protected void clear() {
	    synchronized(directionQueue) {
	        offset = 0;
	    }
	}
	
}
