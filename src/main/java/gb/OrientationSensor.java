/*
 * A bearing source that can take a listener and later release it.
 */
package gb;

public interface OrientationSensor {
    void registerListener(BearingListener listener);

    void unregisterListener(BearingListener listener);
}
