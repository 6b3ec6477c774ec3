/*
 * Holds an ordered list of points that can be built up, spliced together and emptied. Point and
 * Path objects are taken from and returned to recyclers instead of being allocated each time. The
 * list is wrapped as synchronized, and each mutation also locks it, so compound steps such as
 * find-then-insert happen as one step. roQueue gives callers a read-only view of the same list.
 */
package gardavel.nibbles.drivers;

import java.awt.Point;
import java.util.Collections;
import java.util.List;

import gardavel.util.HashList;
import gardavel.util.recycling.ClassInstanceGenerator;
import gardavel.util.recycling.ObjectGenerator;
import gardavel.util.recycling.ObjectRecycler;

public class Path {
    
    public static final ObjectRecycler PATH_RECYCLER = new ObjectRecycler(
        new ObjectGenerator() {
            
            public Object newObject() {
                return new Path();
            }
            
            // Readies a recycled Path by emptying it, which also returns its points to the point
            // recycler. A non-Path object is reported unusable by returning false.
            public boolean prepareObject(Object o,Object hint) throws IllegalArgumentException {
				try {
					((Path)o).clear();
					return true;
				}
				catch(ClassCastException e) {
					return false;
				}
            }
            
        }
    );

	protected static final ObjectRecycler POINT_RECYCLER =
		new ObjectRecycler(new ClassInstanceGenerator(Point.class));

	protected final List queue = Collections.synchronizedList(new HashList());
	
	public final List roQueue = Collections.unmodifiableList(queue);

	protected Path() { }
	
	public void addKeyPoint(int x,int y) {
		synchronized(queue) {
			// The Point may be recycled, so both coordinates are overwritten before it is stored.
			Point point = ((Point)POINT_RECYCLER.getObject(null));
			point.x = x;
			point.y = y;
			queue.add(point);
		}
	}

	/**
	 * Inserts all of path's points just before the first point equal to the given one. Point
	 * equality compares coordinates. Returns false when no such point exists.
	 */
	public boolean insertPathBeforePoint(Path path,Point point) {
		synchronized(queue) {
			synchronized(path.queue) {
				int index = this.queue.indexOf(point);
				return (index >= 0) && this.queue.addAll(index,path.queue);
			}
		}
	}

	public boolean appendPath(Path path) {
		synchronized(queue) {
			synchronized(path.queue) {
				return this.queue.addAll(path.queue);
			}
		}
	}

	public void clear() {
        synchronized(queue) {
            // Counts down from the starting size and removes from the front each time, handing
            // every point back to the recycler.
            for(int count=queue.size();count > 0;--count) {
                POINT_RECYCLER.recycleObject(queue.remove(0));
            }
        }
	}
}
