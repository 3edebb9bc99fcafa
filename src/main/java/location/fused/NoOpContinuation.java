/*
 * A single shared continuation whose then ignores the finished task and returns null, discarding
 * its result or exception.
 */
package location.fused;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class NoOpContinuation implements Continuation {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private NoOpContinuation() {
    }

    @Override 
    public final Object then(Task task) {
        return null;
    }
}
