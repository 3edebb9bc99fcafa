/*
 * Exposes DirectExecutor.INSTANCE to callers as a plain Executor.
 */
package location.fused;

import java.util.concurrent.Executor;

public final class DirectExecutorProvider {
    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }
}
