/*
 * Marker subtype of Provider that adds no methods of its own.
 */
package di.scoped;

import di.Provider;

public interface SingleProvider<T> extends Provider<T> {
}
