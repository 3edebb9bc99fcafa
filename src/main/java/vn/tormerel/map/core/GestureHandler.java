/*
 * onTouchEvent tracks pointers itself for the two-finger gestures and then always passes the event
 * to the GestureDetector for the one-finger gestures; the touch is handled when either side
 * handles it. Two-finger start values are captured when the second finger lands, and the last
 * values are updated on each move. The mode is chosen once, by testing rotation, then scale, then
 * tilt. The tap, scroll, double-tap, scale, rotate and tilt listeners are called without null
 * checks, so all of them must be set before touches arrive; only touchListener may stay null.
 */
package vn.tormerel.map.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the map view's touches into map gestures. One finger: down, pan (scroll), single tap,
 * double tap and long press. Two fingers: the first clear change picks one gesture until a finger
 * lifts: turning them is a rotation, spreading or pinching them a zoom, and moving both up or
 * down together a tilt. All coordinates are in pixels.
 */
class GestureHandler implements MapLifecycle {

    interface ScaleListener {
        boolean onScaleBegin();

        /**
         * factor is the change of zoom level: +1 doubles the scale.
         */
        boolean onScale(float focusX, float focusY, float factor);

        boolean onScaleEnd();
    }

    interface DoubleTapListener {
        boolean onDoubleTap(float x, float y);

        boolean onDoubleTapEnd();
    }

    interface RotateListener {
        boolean onRotateStart();

        /**
         * degree is the turn since the last call, counter-clockwise on screen: added to the
         * bearing, it turns the map with the fingers.
         */
        boolean onRotate(float degree);

        void onRotateEnd();
    }

    interface TiltListener {
        /**
         * rate is the vertical move of the two fingers since the last call; down is positive.
         */
        boolean onTilt(float rate);
    }

    interface TapListener {
        boolean onSingleTap(float x, float y);

        boolean onLongPress(PointF point);
    }

    interface ScrollListener {
        boolean onDown();

        /**
         * The finger's move since the last call.
         */
        boolean onScroll(float tx, float ty);
    }

    interface TouchListener {
        void onTouchMove(float x, float y);
    }

    private enum Mode { NONE, SCALE, ROTATE, TILT }

    /**
     * The fingers' line must turn more than 10 degrees from where it started to pick rotation.
     */
    private static final float ROTATE_THRESHOLD_DEGREES = 10f;
    /**
     * The span must change by more than 10% of the start span; from 200 px, that means below 180
     * or above 220.
     */
    private static final float SCALE_THRESHOLD = 0.1f;

    private final GestureDetector detector;
    /**
     * The system touch slop in pixels, used as the tilt threshold for the vertical move of the
     * midpoint.
     */
    private final float touchSlop;
    private ScaleListener scaleListener;
    private DoubleTapListener doubleTapListener;
    private RotateListener rotateListener;
    private TiltListener tiltListener;
    private TapListener tapListener;
    private ScrollListener scrollListener;
    private TouchListener touchListener;

    /**
     * Stays NONE until a threshold is crossed; reset when a second finger lands and when a gesture
     * ends.
     */
    private Mode mode = Mode.NONE;
    /**
     * True from the second finger's landing until the next first-finger down, so scrolling stays
     * off after lifting back to one finger for the rest of that touch.
     */
    private boolean multiTouch;
    // Set by interruptGesture: the gesture in progress moves the camera no further.
    private boolean interrupted;
    /**
     * Captured when the second finger lands; the thresholds are measured against these.
     */
    private float startAngle, startSpan, startMidX, startMidY;
    /**
     * Values from the previous handled move, so each listener call gets only the change since
     * then.
     */
    private float lastAngle, lastSpan, lastMidY;

    GestureHandler(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return scrollListener.onDown();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll is consumed without moving the map while two fingers were used or
                // after an interrupt.
                if (multiTouch || interrupted) {
                    return true;
                }
                // The detector gives the previous position minus the current one, so it is
                // negated; a finger moving 10 px right gives distanceX -10 and tx +10.
                return scrollListener.onScroll(-distanceX, -distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return tapListener.onSingleTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener.onDoubleTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Called for the down, moves and up of the second tap; only the up ends the double
                // tap.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    return doubleTapListener.onDoubleTapEnd();
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tapListener.onLongPress(new PointF(e.getX(), e.getY()));
            }
        });
    }

    void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    void setRotateListener(RotateListener listener) {
        rotateListener = listener;
    }

    void setTiltListener(TiltListener listener) {
        tiltListener = listener;
    }

    void setTapListener(TapListener listener) {
        tapListener = listener;
    }

    void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Building taps reach the map view through its tap query (TapQueryTask), not through the
     * gestures, so there is nothing to keep here.
     */
    void setBuildingClickListener(BuildingClickListener listener) {
    }

    @Override
    public void interruptGesture() {
        // The flag stays set until the next ACTION_DOWN, and endTwoFingerGesture still sends the
        // end call of a rotation or scale in progress.
        interrupted = true;
        endTwoFingerGesture();
    }

    boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                interrupted = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a gesture; a third does not restart it, and moves
                // always use fingers 0 and 1.
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    startTwoFingerGesture(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) {
                    touchListener.onTouchMove(event.getX(), event.getY());
                }
                if (multiTouch && event.getPointerCount() >= 2) {
                    handled = moveTwoFingers(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger that is lifting.
                if (event.getPointerCount() == 2) {
                    // One finger remains; if a second lands again, startTwoFingerGesture picks the
                    // gesture afresh.
                    endTwoFingerGesture();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also ends the gesture, so listeners get their end call even when the
                // touch is taken away.
                endTwoFingerGesture();
                break;
            default:
                break;
        }
        // The detector sees every event, even those the two-finger code handled.
        return detector.onTouchEvent(event) || handled;
    }

    private void startTwoFingerGesture(MotionEvent event) {
        // Resetting the mode lets each new pair of fingers pick its gesture again.
        mode = Mode.NONE;
        startAngle = lastAngle = angle(event);
        startSpan = lastSpan = span(event);
        startMidX = (event.getX(0) + event.getX(1)) / 2;
        startMidY = lastMidY = midY(event);
    }

    private boolean moveTwoFingers(MotionEvent event) {
        // After an interrupt, moves are consumed but reach no listener.
        if (interrupted) {
            return true;
        }
        float angle = angle(event);
        float span = span(event);
        float midY = midY(event);
        if (mode == Mode.NONE) {
            // Rotation is tested first, so a move that both turns past 10 degrees and changes the
            // span becomes a rotation.
            if (Math.abs(turn(angle - startAngle)) > ROTATE_THRESHOLD_DEGREES) {
                mode = Mode.ROTATE;
                rotateListener.onRotateStart();
            } else if (startSpan > 0 && Math.abs(span / startSpan - 1) > SCALE_THRESHOLD) {
                mode = Mode.SCALE;
                scaleListener.onScaleBegin();
            } else if (Math.abs(midY - startMidY) > touchSlop) {
                mode = Mode.TILT;
            } else {
                // Below every threshold the last values are not updated, so they still equal the
                // start values; the first call after a mode is picked gets the whole change since
                // the fingers landed.
                return false;
            }
        }
        switch (mode) {
            case ROTATE:
                // Screen y grows downward, so the atan2 angle grows clockwise on screen; last
                // minus current flips this, so going from 30 to 40 degrees gives -10.
                rotateListener.onRotate(turn(lastAngle - angle));
                break;
            case SCALE:
                float focusX = (event.getX(0) + event.getX(1)) / 2;
                // The factor is log2 of the span ratio: a span going from 100 to 200 gives +1, and
                // from 200 to 100 gives -1.
                scaleListener.onScale(focusX, midY, (float) (Math.log(span / lastSpan) / Math.log(2)));
                break;
            case TILT:
                // Positive when both fingers move down.
                tiltListener.onTilt(midY - lastMidY);
                break;
            default:
                break;
        }
        // Updated after every handled move, so the next call gets only the new change.
        lastAngle = angle;
        lastSpan = span;
        lastMidY = midY;
        return true;
    }

    /**
     * The point between the two fingers when they came down, in pixels.
     */
    Point getFocusPoint() {
        // The coordinates are truncated to int pixels.
        return new Point((int) startMidX, (int) startMidY);
    }

    private void endTwoFingerGesture() {
        // Only rotation and scale have end calls.
        if (mode == Mode.ROTATE) {
            rotateListener.onRotateEnd();
        } else if (mode == Mode.SCALE) {
            scaleListener.onScaleEnd();
        }
        mode = Mode.NONE;
    }

    private static float angle(MotionEvent event) {
        // The angle, in degrees, of the line from finger 0 to finger 1, in (-180, 180].
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    /**
     * An angle difference brought into (-180, 180].
     */
    private static float turn(float degrees) {
        // Needed because atan2 jumps at ±180: a turn from 179 to -179 reads -358 and becomes 2;
        // likewise 350 becomes -10.
        while (degrees > 180) {
            degrees -= 360;
        }
        while (degrees <= -180) {
            degrees += 360;
        }
        return degrees;
    }
}
