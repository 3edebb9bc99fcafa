/*
 * A single-method factory interface: each call to get yields a T.
 */
package di;

/**
 * Supplies instances of T; {@link di.scoped.ScopedProvider} caches the first one.
 */
public interface Provider<T> {
    T get();
}
