package functions;

/**
 * Function taking three arguments and producing a result of type R.
 */
public interface TriFunction<P1, P2, P3, R> extends kotlin.Function<R> {
	R apply(P1 paramP1, P2 paramP2, P3 paramP3);
}
