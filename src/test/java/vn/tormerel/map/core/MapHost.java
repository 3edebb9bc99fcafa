/*
 * Hosts an MFMapView inside a Robolectric activity for the tests. It exposes the MapController the
 * view hands over through attach(), the renderer record found by native pointer, and helpers that
 * drain the main looper and send touches. start() runs the activity through setup and then idles
 * once, so the map and its controllers exist when it returns. Later posted work runs only when a
 * test calls idle or idleUntil.
 */
package vn.tormerel.map.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import vn.tormerel.map.R;

/** The host app of the tests: an activity whose layout is one MFMapView with a map id. */
public class MapHost extends Activity implements ExternalController {
  MFMapView view;
  public MapController map;
  /**
   * Counts calls to the ready listener that attach installs.
   */
  int readyCalls;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    view = new MFMapView(this, Robolectric.buildAttributeSet().addAttribute(R.attr.mapId, "test-map").build());
    view.setExternalController(this);
    // On a first start savedInstanceState is null, and the state is restored before the view is
    // set as content.
    view.restoreState(savedInstanceState);
    setContentView(view);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    view.saveState(outState);
  }

  @Override
  public void attach(MapController mapController) {
    map = mapController;
    // This runs when the view hands over its controller, which is what fills the map field.
    map.setReadyListener(() -> readyCalls++);
  }

  /** Starts the host; the map is ready (controllers built) when this returns. */
  public static MapHost start() {
    ActivityController<MapHost> controller = Robolectric.buildActivity(MapHost.class).setup();
    idle();
    return controller.get();
  }

  public ShadowMapNative renderer() {
    // Finds the renderer's record through the native pointer of the view's map, so it must be
    // called after start().
    return ShadowMapNative.of(view.nativeMap.getNativePointer());
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds (for work on other threads). */
  static void idleUntil(BooleanSupplier condition) {
    // The deadline is 10 seconds of wall time. Each turn idles and then sleeps 5 ms so work on
    // other threads can finish.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out");
      }
      idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** A finger down at (x, y) pixels, moved through the further points, then lifted. */
  public void touch(float x, float y, float... moves) {
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // moves holds x,y pairs, so its length must be even.
    for (int i = 0; i < moves.length; i += 2) {
      // Gives each move a later event time than the previous event, all sharing the one down time.
      SystemClock.sleep(10);
      x = moves[i];
      y = moves[i + 1];
      view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
    }
    // The finger lifts at the last moved point, or at the starting point when there were no moves.
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
  }

  /** A single tap at (x, y), confirmed once the double-tap wait is over. */
  public void tap(float x, float y) {
    touch(x, y);
    // Advancing looper time by 400 ms lets the pending single-tap confirmation fire, since no
    // second tap follows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    idle();
  }
}
