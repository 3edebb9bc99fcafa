package location.fused;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google Play services' direct executor: runs each command at once on the calling
 * thread.
 */
enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
