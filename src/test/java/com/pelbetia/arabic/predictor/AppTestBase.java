/*
 * Base class for the Robolectric tests. It points the app's Retrofit base URL at one free local
 * port for the whole JVM, starts a backend server on that port before each test and stops it
 * afterwards. signIn fetches a token from that backend and stores it in the app's preferences.
 * launch and open build intents from key/value extras and let AppDriver settle.
 */
package com.pelbetia.arabic.predictor;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelbetia.arabic.predictor.Activities.AddActivity;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import driver.AppDriver;
import stubs.backend.BackendServer;

/** Each test gets a fresh backend stand-in (seeded from the default data file) on one port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "0790000001", PASSWORD = "pass1234";
    /**
     * Declared above the static block because static initializers run in textual order, so PORT is
     * set before the block reads it.
     */
    private static final int PORT = freePort();

    static {
        // This must run before RetrofitClient is initialized, because BASE_URL reads the property
        // only once, so every test in the JVM shares this port.
        System.setProperty("predictor.baseUrl", "http://127.0.0.1:" + PORT + "/");
    }

    protected BackendServer backend;
    protected AppDriver app;

    @Before
    public void startBackend() throws IOException {
        // A fresh backend starts for each test on the same port, since BASE_URL cannot change
        // afterwards; stopBackend frees the port for the next start.
        backend = BackendServer.start(PORT, null);
        app = new AppDriver();
        // Clears the static topics collection so that subscriptions made by an earlier test in the
        // same JVM don't carry into this one.
        FirebaseMessaging.topics.clear();
        // Sounds play through Robolectric's MediaPlayer, which must know the data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores a signed-in user as SignUpActivity does, with a token from the backend. */
    protected void signIn(String phone) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/Token").openConnection();
        // Turning on output makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + phone + "&grant_type=password&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            body = s.useDelimiter("\\A").next();
        }
        // Keeps only the access_token value: a body {"access_token":"abc","token_type":"bearer"}
        // gives abc; when nothing matches, the whole body is kept as it is.
        String token = body.replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(app.app);
        // commit() writes synchronously, so the values are stored before the test goes on to
        // launch a screen.
        editor.putString("token", token).putBoolean("isRegistred", true).putString("phone", phone)
                .putString("password", PASSWORD).commit();
    }

    /** Launches the app as the launcher does and settles, past the advertisement's 3 s. */
    protected AppDriver launch(String... extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app.app, AddActivity.class);
        // Extras are read as key/value pairs, and an unpaired last key is skipped, so
        // ("a","1","b") puts only a=1.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return app.open(intent).settle(4000);
    }

    /** Opens a screen with this intent, as its caller in the app does, and settles. */
    protected AppDriver open(Class<?> screen, Object... extras) {
        Intent intent = new Intent(app.app, screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Booleans stay booleans and anything else becomes a string, so an Integer 2 arrives
            // as "2" and must be read with getStringExtra.
            if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], String.valueOf(v));
        }
        return app.open(intent).settle();
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            // Wrapped in an unchecked exception because PORT's static initializer cannot throw a
            // checked one.
            throw new IllegalStateException(e);
        }
    }
}
