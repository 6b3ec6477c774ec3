/*
 * Builds Paths from recycled instances and checks inserting, appending and clearing of key points,
 * including reuse of the Point objects.
 */
package gardavel.nibbles.drivers;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.List;

import org.junit.Test;

public class PathTest {

	/**
	 * Each pair of ints becomes one key point, in order; an odd count throws
	 * ArrayIndexOutOfBoundsException at coordinates[i + 1].
	 */
	private static Path path(int... coordinates) {
		Path path = (Path)Path.PATH_RECYCLER.getObject();
		for(int i = 0;i < coordinates.length;i += 2) {
			path.addKeyPoint(coordinates[i],coordinates[i + 1]);
		}
		return path;
	}

	@Test
	public void pathsAreInsertedAppendedAndCleared() {
		Path path = path(0,0,5,5);
		assertTrue(path.insertPathBeforePoint(path(1,1,2,2),new Point(5,5)));
		// (9,9) is not on the path, so the insert returns false, and the final list shows (3,3)
		// was left out.
		assertFalse(path.insertPathBeforePoint(path(3,3),new Point(9,9)));
		assertTrue(path.appendPath(path(6,6)));
		assertEquals(
			List.of(new Point(0,0),new Point(1,1),new Point(2,2),new Point(5,5),new Point(6,6)),
			path.roQueue
		);

		Point last = (Point)path.roQueue.get(4);
		path.clear();
		assertTrue(path.roQueue.isEmpty());
		// The Point object held before clear must come back as the first key point of the next
		// path built.
		assertSame(last,path(7,7).roQueue.get(0));
	}
}
