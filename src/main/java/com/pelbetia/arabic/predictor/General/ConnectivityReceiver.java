/*
 * Turns each connectivity broadcast into a call on one static listener with the current state.
 * isConnected asks the system ConnectivityManager, which it reaches through the stored
 * MyApplication instance.
 */
package com.pelbetia.arabic.predictor.General;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbetia.arabic.predictor.Model.MyApplication;

/**
 * Receives connectivity changes and tells the one listener that MyApplication holds.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static and single: each MyApplication.setConnectivityListener call replaces the previous
     * listener.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is dropped.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    /**
     * Needs MyApplication.onCreate to have run first, since the system service is fetched from
     * that stored instance.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
