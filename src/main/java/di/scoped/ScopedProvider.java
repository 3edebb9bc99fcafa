package di.scoped;

import di.Provider;

/**
 * A {@link Provider} decorator that retrieves its value from the downstream provider once and
 * caches it.
 */
public final class ScopedProvider<T>
        implements Provider<T> {

    private static final Object sentinel = new Object();
    /*
     * The downstream provider; released once the value has been retrieved.
     */
    private volatile Provider<T> provider;

    /*
     * Holds {@code sentinel} until the value has been retrieved, the cached value afterwards.
     */
    private volatile Object value = sentinel;

    private ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P provider) {
        Checks.notNull(provider);
        // Wrapping an existing ScopedProvider again would add a second cache layer, so it is
        // returned as is.
        return provider instanceof ScopedProvider ? provider : new ScopedProvider<T>(provider);
    }

    // throws if called recursively
    public static Object resolve(Object currentInstance, Object newInstance) {
        // A sentinel means this is the first resolution; another value means the downstream get
        // re-entered this provider and set it already.
        if (currentInstance != sentinel && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = value;
        // Double-checked locking; both fields are volatile so the unsynchronized read sees a fully
        // set value.
        if (result == sentinel) {
            synchronized (this) {
                result = value;
                if (result == sentinel) {
                    result = provider.get();
                    value = resolve(value, result);
                    // Dropping the reference lets the downstream provider and what it holds be
                    // collected.
                    provider = null; // We won't need the downstream provider any longer
                }
            }
        }
        return (T) result;
    }
}
