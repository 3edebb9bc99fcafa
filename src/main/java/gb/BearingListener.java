/*
 * Receives heading changes and sensor accuracy changes, for example from CompassSensor.
 */
package gb;

public interface BearingListener {
    /**
     * bearing: degrees clockwise from north, in [0, 360).
     */
    void onBearingChanged(float bearing);

    void onAccuracyChanged(int accuracy);
}
