/*
 * An unchecked exception whose fixed message names the manifest meta-data entry that holds the
 * key.
 */
package exceptions;

/**
 * The manifest holds no usable access key (meta-data "vn.tormerel.map.ACCESS_KEY").
 */
public class InvalidAccessKeyException extends RuntimeException {
    public InvalidAccessKeyException() {
        super("Missing or empty access key: add <meta-data android:name=\"vn.tormerel.map.ACCESS_KEY\"> to the manifest");
    }
}
