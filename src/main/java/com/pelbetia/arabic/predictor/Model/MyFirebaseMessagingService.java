/*
 * Stores each new Firebase messaging token under "regId". For a registered user, it also asks
 * TokenOperation to reset the token.
 */
package com.pelbetia.arabic.predictor.Model;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pelbetia.arabic.predictor.General.Preferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // TokenOperation can read the new token right away.
        Preferences.getPreferencesEditor(getApplicationContext()).putString("regId", token).apply();
        // Until the "isRegistred" flag is true, only the local copy changes.
        if (Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false)) {
            TokenOperation.getInstance(getApplicationContext()).resetFirebaseToken();
        }
    }
}
