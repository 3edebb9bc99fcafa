/*
 * Static argument checks that throw on null and otherwise return the argument unchanged.
 */
package di.scoped;

import java.util.Objects;

/**
 * Argument checks for the scoped providers.
 */
public final class Checks {
    /** Returns reference, or throws NullPointerException when it is null. */
    public static <T> T notNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
