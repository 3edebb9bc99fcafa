/*
 * GestureHandler implements it by stopping the current gesture until the next finger down.
 */
package vn.tormerel.map.core;

/**
 * Called before the camera is moved from code, so that no touch gesture in progress moves it
 * further.
 */
interface MapLifecycle {
    void interruptGesture();
}
