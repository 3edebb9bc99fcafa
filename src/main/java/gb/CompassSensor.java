/*
 * Turns rotation-vector sensor events into a compass bearing for one BearingListener at a time.
 * registerListener stores the listener and subscribes this object to the sensor, and
 * unregisterListener unsubscribes it and clears the listener. Each event is converted to a
 * rotation matrix and remapped to the current display rotation. The matrix then gives an azimuth,
 * which is normalized to degrees in [0, 360) before it is passed on.
 */
package gb;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The device's heading from the platform's rotation-vector sensor, corrected for the screen's
 * rotation, so that 0 is north at the top of the screen.
 */
public class CompassSensor implements OrientationSensor, SensorEventListener {

    private final WindowManager windowManager;
    private final SensorManager sensorManager;
    private final Sensor rotationSensor;
    private BearingListener listener;

    public CompassSensor(WindowManager windowManager, SensorManager sensorManager) {
        this.windowManager = windowManager;
        this.sensorManager = sensorManager;
        // Null on devices without the sensor; registerListener then stores the listener but no
        // bearing events ever arrive.
        this.rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void registerListener(BearingListener listener) {
        this.listener = listener;
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void unregisterListener(BearingListener listener) {
        // The argument is ignored: this object is unsubscribed from every sensor, and the stored
        // listener is cleared.
        sensorManager.unregisterListener(this);
        this.listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops events that are still delivered after unregisterListener has cleared the listener.
        if (listener == null) {
            return;
        }
        float[] rotation = new float[9];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        float[] screen = new float[9];
        // Remaps the device axes so that the azimuth is measured from the top edge of the screen
        // as it is currently shown.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, screen);
                break;
            case Surface.ROTATION_180:
                SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, screen);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, screen);
                break;
            default:
                // For ROTATION_0 the device axes already match the screen, so the matrix is used
                // as it is.
                screen = rotation;
                break;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(screen, orientation);
        // orientation[0] is the azimuth in radians in [-π, π]; -90 degrees becomes (-90 + 360) %
        // 360 = 270, and 90 stays 90.
        float azimuth = (float) Math.toDegrees(orientation[0]);
        listener.onBearingChanged((azimuth + 360) % 360);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (listener != null) {
            listener.onAccuracyChanged(accuracy);
        }
    }
}
