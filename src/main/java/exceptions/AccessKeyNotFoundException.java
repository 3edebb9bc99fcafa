/*
 * An unchecked exception carrying a fixed message, so callers need not declare it.
 */
package exceptions;

/**
 * The map service reported that it does not know the access key.
 */
public class AccessKeyNotFoundException extends RuntimeException {
    public AccessKeyNotFoundException() {
        super("The access key was not found by the map service");
    }
}
