/*
 * Holds the id of the selected marker and whether its window is pinned, with -1 meaning no
 * selection. setSelectedId selects without pinning, markPinned selects and pins, and
 * clearSelection resets both. As a result, isPinned is true only for the marker last passed to
 * markPinned. getInfoView builds the window view from the adapter, or falls back to a default text
 * view.
 */
package vn.tormerel.map.core;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import vn.tormerel.map.annotations.MFMarker;

/**
 * The marker whose info window is open, whether that window is on the map (pinned), and what
 * builds and answers the window: the info window adapter and the info window tap listener.
 */
class AnnotationSelection {

    /**
     * -1 stands for no selected marker.
     */
    private long selectedId = -1;
    private boolean pinned;
    private MapController.MarkerClickListener infoWindowListener;
    private MapController.InfoWindowAdapter infoWindowAdapter;

    long getSelectedId() {
        return selectedId;
    }

    void setSelectedId(long id) {
        selectedId = id;
        // A new selection always starts unpinned, even when the id is the same as before.
        pinned = false;
    }

    /**
     * The window of this marker is now shown on the map.
     */
    void markPinned(long id) {
        selectedId = id;
        pinned = true;
    }

    void clearSelection() {
        selectedId = -1;
        pinned = false;
    }

    boolean isPinned(long id) {
        return pinned && selectedId == id;
    }

    MapController.MarkerClickListener getInfoWindowListener() {
        return infoWindowListener;
    }

    void setInfoWindowListener(MapController.MarkerClickListener listener) {
        infoWindowListener = listener;
    }

    void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * The adapter's window, else the adapter's contents, else a default window with the marker's
     * title and snippet. Null when there is nothing to show: no adapter view and no title.
     */
    View getInfoView(MFMarker marker) {
        if (infoWindowAdapter != null) {
            // getInfoWindow is asked first and getInfoContents only when it gives null; the
            // default view is used only when both give null.
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                return window;
            }
        }
        // The default view needs a title; a snippet alone shows nothing.
        if (marker.getTitle() == null) {
            return null;
        }
        TextView window = new TextView(AppContext.get());
        // The snippet goes on a second line under the title, for example "Station\nOpen 24h".
        window.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
        window.setTextColor(Color.BLACK);
        window.setBackgroundColor(Color.WHITE);
        // 8 dp turned into pixels; with a density of 2.0 this is 16 px on every side.
        int padding = Math.round(8 * AppContext.getDensity());
        window.setPadding(padding, padding, padding, padding);
        return window;
    }
}
