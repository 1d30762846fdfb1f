/*
 * Tests the app's non-screen parts against the backend: refreshing an expired token before the
 * push token is sent again, passing a new push token from the messaging service on to the backend,
 * and keeping a favourite in the local database.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.MyFirebaseMessagingService;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.TokenOperation;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BelowScreensTest extends AppTestBase {
    @Test
    public void expiredTokenIsRefreshedAndTheFirebaseTokenResent() throws Exception {
        signIn(PHONE);
        String old = Preferences.getPreferences(app.app).getString("token", "");
        // Makes the backend answer 401 to the token just stored, so the next authorized call has
        // to refresh it.
        backend.expireTokens();
        TokenOperation.getInstance(app.app).resetFirebaseToken();
        app.settle();
        String calls = backend.requests().toString();
        // The pattern fixes the order: a refused registration, then a new token, then the same
        // registration accepted.
        assertTrue(calls, calls.matches(".*RegisterFirebaseToken.* -> 401.*/Token -> 200.*RegisterFirebaseToken.* -> 200.*"));
        assertNotEquals(old, Preferences.getPreferences(app.app).getString("token", ""));
    }

    @Test
    public void newPushTokenOfARegisteredUserReachesTheBackend() throws Exception {
        signIn(PHONE);
        Intent push = new Intent(app.app, MyFirebaseMessagingService.class).putExtra("token", "new-push-token");
        // Creates the service and sends it one start command carrying the token extra, with
        // startId 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        app.settle();
        assertEquals("new-push-token", Preferences.getPreferences(app.app).getString("regId", ""));
        // Reads the backend's data while holding the backend's monitor, as ContestsTest does when
        // it edits that data.
        synchronized (backend) {
            assertTrue(backend.data().toString(), backend.data().getAsJsonObject("firebaseTokens").toString().contains(":\"new-push-token\""));
        }
    }

    @Test
    public void databaseKeepsAFavourite() {
        Database.initDatabase(app.app);
        Database db = Database.getDatabase(app.app);
        db.insert_fav("ABC-7", 2);
        // The query asks for 'abc-7' although 'ABC-7' was inserted, so the row is found only if
        // the id is stored in lower case or compared without case.
        Cursor c = db.select("SELECT FavNumber FROM user_in_favorit WHERE userId = 'abc-7'");
        assertTrue(c.moveToFirst());
        assertEquals("2", c.getString(0));
        c.close();
    }
}
