/*
 * A three-argument function type that Kotlin code can also treat as a kotlin.Function.
 */
package functions;

public interface TriFunction<P1, P2, P3, R> extends kotlin.Function<R> {
	R apply(P1 p1, P2 p2, P3 p3);
}
