/*
 * Overlay view that shows a my-location button, moves a marker to each location fix and turns it
 * toward the device heading. Location fixes arrive from a shared tracker through the listener made
 * by createLocationListener. Compass readings reach bearingListener, which smooths them into short
 * rotation animations of the marker. A click flies the map camera to the last known fix at zoom 17
 * and keeps the current bearing and tilt. setMarker and setMapNative need to be called first: with
 * no marker, or a hidden one, the click does nothing, and the click reads the camera through
 * nativeMap.
 */
package vn.tormerel.map.core;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import cb.MarkerResources;
import gb.BearingListener;
import gb.CompassSensor;
import gb.LocationTracker;
import gb.LocationTrackerProvider;
import gb.LocationUpdateListener;
import gb.OrientationSensor;
import vn.tormerel.map.annotations.MFMarker;
import vn.tormerel.map.camera.MFCameraPosition;
import vn.tormerel.types.MFLocationCoordinate;

class MyLocationLayer extends FrameLayout implements LocationLayerApi {

  private LocationTracker locationTracker;
  private OrientationSensor orientationSensor;

  private ImageButton locationButton;

  private MFMarker marker;
  private MapNative nativeMap;

  private boolean locationEnabled;
  private boolean compassEnabled = true;

  /**
   * Minus one until the first accepted reading. After that it holds the end angle of the last
   * rotation started, kept within 0 to 360.
   */
  private float animatedBearing = -1;
  /**
   * Last reading that differed by at least one degree from the one before it.
   */
  private float rawBearing = 0;
  /**
   * Replaced for each rotation and checked so that only one rotation runs at a time.
   */
  private AnimatorSet rotationAnimator = new AnimatorSet();

  public MyLocationLayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  /**
   * On Android 6.0 and later, a missing fine-location grant sends a request with code 19 and
   * returns false, so the caller gives up this time and has to be called again once permission is
   * granted. Earlier releases grant at install and get true. The request casts the context to
   * Activity, so the layer must sit in an Activity.
   */
  private boolean checkLocationPermission() {
    boolean permissionGranted = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        permissionGranted = false;
      }
      if (!permissionGranted) {
        ActivityCompat.requestPermissions((Activity) getContext(),
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 19);
      }
    }

    return permissionGranted;
  }

  private void hideMarker() {
    if (marker != null && marker.isVisible()) {
      marker.setVisible(false);
    }
  }

  private void initViews() {
    Context context = getContext();

    locationButton = new ImageButton(context);
    locationButton.setBackgroundResource(MarkerResources.locationButtonBackground);
    FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    // Pins the button to the bottom-right corner, 30 pixels in from both edges.
    params.setMargins(0, 0, 30, 30);
    locationButton.setLayoutParams(params);


    locationTracker = LocationTrackerProvider.getInstance(context);
    // Set here so that fixes move the marker even before location is enabled through the API.
    locationTracker.setLocationListener(createLocationListener());

    WindowManager wndManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (wndManager != null && sensorManager != null) {
      orientationSensor = new CompassSensor(wndManager, sensorManager);
    }
    // Compass readings are registered from the start, since compassEnabled defaults to true.
    orientationSensor.registerListener(bearingListener);

    locationButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        moveToCurrentLocation();
      }
    });
    addView(locationButton);
  }

  private void moveToCurrentLocation() {
    // The button only acts while the location marker is shown.
    if (marker == null || !marker.isVisible()) {
      return;
    }

    if (checkLocationPermission()) {
      // The busy flag stops a second click from starting an overlapping request. It is cleared
      // below whether or not a fix was found.
      if (locationTracker.isBusy()) {
        return;
      }
      locationTracker.setBusy(true);

      if (!locationTracker.isStarted()) {
        locationTracker.startUpdates();
      }
      // May be null right after updates were started; then the camera stays where it is and no
      // request is completed.
      Location location = locationTracker.getLastLocation();

      if (location != null) {
        if (marker != null && !marker.isVisible()) {
          marker.setVisible(true);
        }

        MFCameraPosition currentCameraPosition = nativeMap.getCameraPosition();
        MFLocationCoordinate currentLocation = new MFLocationCoordinate(location.getLatitude(),
            location.getLongitude());
        //Keep current map bearing, tilt, just update new location and set zoom
        MFCameraPosition nextCameraPosition = new MFCameraPosition.Builder()
            .setTarget(currentLocation)
            .setBearing(currentCameraPosition.getBearing())
            .setTilt(currentCameraPosition.getTilt())
            .setZoom(17)
            .build();

        nativeMap.notifyProgress(2);
        nativeMap.flyTo(nextCameraPosition);
        locationTracker.completeRequest();
      }
      locationTracker.setBusy(false);
    }
  }

  private void showMarker() {
    if (marker != null && !marker.isVisible()) {
      marker.setVisible(true);
    }
  }

  private void startLocationUpdates() {
    // Restores the marker listener if it was cleared, then attaches this view's context before
    // starting updates.
    if (locationTracker.getLocationListener() == null) {
      locationTracker.setLocationListener(createLocationListener());
    }
    locationTracker.attachContext(getContext());
    locationTracker.startUpdates();
  }

  //LocationLayerApi methods
  @Override
  public void setMyLocationButtonEnabled(boolean isEnabled) {
    // Either setter makes the whole layer visible, since the button and the marker both live
    // inside it.
    if (getVisibility() != VISIBLE) {
      setVisibility(VISIBLE);
    }

    locationButton.setVisibility(isEnabled ? VISIBLE : GONE);
  }

  @Override
  public void setMyLocationEnabled(boolean enabled) {
    // Stored before the permission check, so resumeLocationTracking still starts updates later
    // even when this call had to request permission first.
    locationEnabled = enabled;
    if (getVisibility() != VISIBLE) {
      setVisibility(VISIBLE);
    }

    if (locationEnabled) {
      if (checkLocationPermission()) {
        attachLocationContext();
        // The compass follows only if it was not turned off through setCompassEnabled.
        if (compassEnabled) {
          orientationSensor.registerListener(bearingListener);
        }
        startLocationUpdates();
        showMarker();
      }
    } else {
      stopLocationTracking();
      hideMarker();
    }
  }
  //End LocationLayerApi implementation

  public MFMarker getMarker() {
    return marker;
  }

  LocationUpdateListener createLocationListener() {
    return new LocationUpdateListener() {
      @Override
      public void onLocationChanged(Location location) {
        if (marker != null) {
          marker.setPosition(
              new MFLocationCoordinate(location.getLatitude(), location.getLongitude()));
        }
      }
    };
  }

  void attachLocationContext() {
    locationTracker.attachContext(getContext());
  }

  //LocationLayerApi methods
  @Override
  public boolean isMyLocationButtonEnabled() {
    return locationButton.getVisibility() == VISIBLE;
  }

  /**
   * The compass turns the location marker to the device's heading while it is enabled.
   */
  @Override
  public void setCompassEnabled(boolean enabled) {
    // Remembered so that setMyLocationEnabled re-registers the compass only when it is wanted.
    compassEnabled = enabled;
    if (enabled) {
      orientationSensor.registerListener(bearingListener);
    } else {
      orientationSensor.unregisterListener(bearingListener);
    }
  }

  @Override
  public boolean isCompassEnabled() {
    return compassEnabled;
  }
  //End LocationLayerApi implementation

  public void setMapNative(MapNative nativeMap) {
    this.nativeMap = nativeMap;
  }

  public void setMarker(MFMarker marker) {
    this.marker = marker;
  }

  void resumeLocationTracking() {
    // Undoes stopLocationTracking, but only while location is enabled.
    if (locationEnabled) {
      orientationSensor.registerListener(bearingListener);
      startLocationUpdates();
    }
  }

  public void stopLocationTracking() {
    locationTracker.stopUpdates();
    orientationSensor.unregisterListener(bearingListener);
  }

  private BearingListener bearingListener = new BearingListener() {
    @Override
    public void onBearingChanged(float bearing) {
      // Detect minimum difference of bearing
      if (Math.abs(bearing - rawBearing) < 1) {
        // Example: after 90, a reading of 90.6 is dropped and 91 is taken. The check compares raw
        // values, so 359.5 after 0.2 counts as a large change.
        return;
      }

      rawBearing = bearing;
      // Initiate animated bearing position
      if (animatedBearing < 0) {
        // The first reading starts from itself, so the first rotation has zero length.
        animatedBearing = rawBearing;
      }

      // Skip rotate animation with current still is rotate animation running
      if (rotationAnimator.isRunning()) {
        // Readings during a rotation only update rawBearing; the first reading after the rotation
        // ends catches up.
        return;
      }

      // Detect short arc between two angle
      float deltaBearing = bearing - animatedBearing;
      float moveDirection = 1;
      if (Math.abs(deltaBearing) > 180) {
        // When the direct gap passes 180 degrees, turning the other way round is shorter. Example:
        // from 350 to 10 the delta is -340, so the direction becomes 1, the gap 20 and the target
        // 370. From 10 to 350 the delta is 340, the direction -1 and the target -10.
        moveDirection = -deltaBearing / Math.abs(deltaBearing);
        deltaBearing = 360 - Math.abs(deltaBearing);
      }

      // Calculate animated value by continuous value increase
      float animatedValue = animatedBearing + (deltaBearing * moveDirection);

      // Initiate rotation animation with moving between old and new value
      rotationAnimator = new AnimatorSet();
      ValueAnimator rotationAnim = ValueAnimator
          .ofFloat(animatedBearing, animatedValue);
      rotationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float rotatedValue = (float) animation.getAnimatedValue();
          // Frames that come after the map is destroyed or the marker is removed are dropped and
          // touch neither.
          if (nativeMap != null && !nativeMap.isDestroyed() &&
              marker != null) {
            marker.setRotation(rotatedValue);
          }
        }
      });
      rotationAnimator.setInterpolator(new LinearInterpolator());
      // Each rotation lasts 500 ms at constant speed, whatever its size.
      rotationAnimator.setDuration(500);
      rotationAnimator.play(rotationAnim);
      rotationAnimator.start();

      // We have a incremental bearing side from start to current bearing
      // We'll short arc on next rotate. It kept by check with "% 360"
      animatedBearing = (animatedValue + 360) % 360;
    }

    @Override
    public void onAccuracyChanged(int accuracy) {

    }
  };
}
