/*
 * Presents a backing list as a List and speeds up indexOf with a map from each element to its last
 * known index. Inserts and removals shift positions, so cached indexes can go stale; indexOf
 * checks a cached index against the backing list by identity and falls back to a linear search,
 * caching what it finds. When not lazy, get, set, add and remove also keep the map current as they
 * go.
 */
package gardavel.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashList extends AbstractList {
    protected final List source;
    protected final Map indexMap;
    /**
     * When false, the map is filled only by indexOf, and stale entries are caught by its identity
     * check.
     */
    protected final boolean notLazy;

    public HashList( List source, boolean lazy ) {
        this.source = source;
        indexMap = new HashMap(source.size());
        notLazy = !lazy;
    } //end Constructor

    public HashList( boolean lazy ) {
        this(new ArrayList(), lazy);
    } //end Constructor

    public HashList() {
        this(true);
    } //end Constructor

    public Object get( int index )
    throws IndexOutOfBoundsException {
        Object object = source.get(index);
        // Null elements are never cached; indexOf always finds them by linear search.
        if(notLazy && object!=null) updateIndexMap(object, index);
        return object;
    } //end get()

    public int size() {
        return source.size();
    } //end size()

    public Object set(int index, Object object)
    throws UnsupportedOperationException, ClassCastException, IllegalArgumentException, IndexOutOfBoundsException {
        Object oldObject = source.set(index, object);
        if(notLazy) updateIndexMap(object, index);
        return oldObject;
    } //end set()

    public void add(int index, Object object)
    throws UnsupportedOperationException, ClassCastException, IllegalArgumentException, IndexOutOfBoundsException {
        source.add(index, object);
        if(notLazy) updateIndexMap(object, index);
    } //end add()

    public Object remove(int index)
    throws UnsupportedOperationException, IndexOutOfBoundsException {
        Object object = source.remove(index);
        if(notLazy && object!=null) indexMap.remove(object);
        return object;
    } //end remove()

    public int indexOf(Object object) {
        Integer indexObject = (Integer)indexMap.get(object);
        int index;
        if(indexObject==null) {
            index = source.indexOf(object);
            if(index>=0) updateIndexMap(object, index);
        } else {
            index = indexObject.intValue();
            try {
                // Example: list [a,b] with a->0 cached, then add(0,c) lazily gives [c,a,b];
                // indexOf(a) sees c at 0, caches c->0, then searches and caches a->1.
                if(source.get(index)!=object) {
                    indexMap.put(source.get(index), indexObject);
                    index = -1;
                }
            } catch(IndexOutOfBoundsException ioobe) {
                index = -1;
            }
        }

        if(index<0) {
            index = source.indexOf(object);
            if(index<0) {
                // Not found anywhere, so any stale entry is dropped.
                if(indexObject!=null) indexMap.remove(object);
            } else {
                indexMap.put(object, new Integer(index));
            }
        }

        return index;
    } //end indexOf()

    private void updateIndexMap(Object object, int index) {
        if(object!=null) indexMap.put(object, new Integer(index));
    } //end updateIndexMap()
} //end class
//end HashList
