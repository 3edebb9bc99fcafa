/*
 * Copies a finished Task's outcome into source: a success sets its Location result and a failure
 * sets its exception, and then always returns null.
 */
package location.fused;

import android.location.Location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class LastLocationContinuation implements Continuation {
    public final TaskCompletionSource source;

    public LastLocationContinuation(TaskCompletionSource source) {
        this.source = source;
    }

    @Override 
    public final Object then(Task task) {
        // trySet calls leave an already completed source unchanged instead of throwing.
        if (task.isSuccessful()) {
            this.source.trySetResult((Location) task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // A canceled task has no exception, so it throws NullPointerException here.
        Objects.requireNonNull(exception);
        this.source.trySetException(exception);
        return null;
    }
}
