/*
 * Checks that ScopedProvider.of wraps a Provider so its value is computed once and shared across
 * threads, and that wrapping an already scoped provider returns that same provider. It also checks
 * that a null provider is refused and how a provider that calls itself during its own computation
 * is handled.
 */
package di.scoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import di.Provider;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;

public class ScopedProviderTest {

  @Test
  public void computesTheValueOnceAcrossCallsAndThreads() throws Exception {
    AtomicInteger calls = new AtomicInteger();
    Provider<Object> scoped = ScopedProvider.of(() -> {
      calls.incrementAndGet();
      // The 50 ms pause keeps the first computation running while the other threads call get, so
      // the single counted call shows they all received the same value.
      LockSupport.parkNanos(50_000_000L);
      return new Object();
    });
    ExecutorService pool = Executors.newFixedThreadPool(4);
    try {
      Callable<Object> get = scoped::get;
      Future<?>[] results = {pool.submit(get), pool.submit(get), pool.submit(get), pool.submit(get)};
      for (Future<?> result : results) {
        assertSame(scoped.get(), result.get());
      }
    } finally {
      pool.shutdown();
    }
    assertEquals(1, calls.get());
    assertSame(scoped, ScopedProvider.of(scoped));
  }

  @Test
  public void recursionIsDetectedUnlessItAgrees() {
    assertThrows(NullPointerException.class, () -> ScopedProvider.of(null));

    Provider<?>[] self = new Provider<?>[1];
    int[] depth = {0};
    // The first call sees depth 0 and calls get again; the inner call returns "inner" and the
    // outer returns "outer inner", and because the two results disagree get throws
    // IllegalStateException.
    self[0] = ScopedProvider.of(() -> depth[0]++ == 0 ? "outer " + self[0].get() : "inner");
    assertThrows(IllegalStateException.class, self[0]::get);

    String same = "same";
    depth[0] = 0;
    // Here the reentrant call returns the same instance the outer call returns, so the result is
    // accepted.
    self[0] = ScopedProvider.of(() -> depth[0]++ == 0 ? self[0].get() : same);
    assertSame(same, self[0].get());
  }
}
