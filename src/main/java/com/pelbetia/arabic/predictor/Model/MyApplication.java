/*
 * Application subclass that keeps itself in a static field. Code without a Context, such as
 * ConnectivityReceiver.isConnected, can then reach system services.
 */
package com.pelbetia.arabic.predictor.Model;

import android.app.Application;

import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;

public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks, because the receiver skips
     * a null listener.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
