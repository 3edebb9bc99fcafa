/*
 * Lazily produces iterator elements: hasNext asks the subclass's computeNext for a value only when
 * none is pending, and computeNext reports back through setNext or setDone. The private state
 * field links these calls, and next hands out the pending value and resets state so the following
 * hasNext computes again.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIterator<T> implements Iterator<T> {
    
    /** Computes the next element. */
    protected  abstract void computeNext()  ;
    
    /** Sets exhausted state. */
    protected  final void setDone()  {
        this.state = ComputationState.Done;
    }
    
    /** Sets next element. */
    protected  final void setNext(T value)  {
        this.nextValue = value;
        this.state = ComputationState.Ready;
    }
    
    /**
     * Sets Failed before the call, so a computeNext that neither sets a value nor finishes leaves
     * Failed behind; hasNext then returns false, and its next call throws.
     */
    private boolean tryComputeNext()  {
        this.state = ComputationState.Failed;
        computeNext();
        return this.state == ComputationState.Ready;
    }
    
    private T nextValue;
    private ComputationState state = ComputationState.NotReady;
    
    public boolean hasNext()  {
        boolean result;
        if((this.state != ComputationState.Failed)==false){
            throw new IllegalArgumentException("Failed requirement.");
        }
        switch ((this.state)) {
            case Done : {
                result = false;
                break;
            }
            case Ready : {
                result = true;
                break;
            }
            default : {
                result = tryComputeNext();
            }
        }
        return result;
    }
    
    public T next()  {
        T answer = null;
        if(  !hasNext()){
            throw new java.util.NoSuchElementException();
        }
        answer = this.nextValue;
        this.state = ComputationState.NotReady;
        return answer;
    }
    
    public void remove()  {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
