package collections;

import java.util.AbstractList;

/**
 * size() and remove(int) are final and route to computeSize and computeElement, so subclasses
 * implement those two.
 */
public abstract class AbstractIndexedList<E> extends AbstractList<E> {
    protected AbstractIndexedList()  {
        super();
    }
    /** Returns the size of this list. */
    public abstract int computeSize()  ;
    
    /** Removes the element at the given [index] and returns it. */
    public abstract E computeElement(int index)  ;
    public final E remove(int index)  {
        return computeElement(index);
    }
    public final int size()  {
        return computeSize();
    }
}
