/*
 * Keeps the last known connected state, read once at construction from the active network info.
 * Each broadcast reads the state again and calls the listener only on a change from not connected
 * to connected. Repeated broadcasts while connected, or the loss of the network, call nothing.
 */
package vn.tormerel.map.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network comes back after it was lost.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    interface ConnectivityListener {
        void onConnectivityRestored();
    }

    private final ConnectivityListener listener;
    private boolean connected;

    ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
        // Reading the state here means a first broadcast that arrives while already connected is
        // not taken as a restore.
        this.connected = isConnected();
    }

    boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager or a missing active network both count as not connected.
        return network != null && network.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean wasConnected = connected;
        connected = isConnected();
        if (connected && !wasConnected) {
            listener.onConnectivityRestored();
        }
    }
}
