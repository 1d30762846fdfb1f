/*
 * Robolectric tests that start the app from its launcher entry, AddActivity, and go through the
 * advertisement, sign-up, log-in, password restore, and MainActivity's tiles, side menu and
 * options menu. They check which screen ends up on top, toast texts, stored preferences and the
 * requests that backend records. The helpers change backend's data while holding its lock. They
 * also run the main looper in 10 ms steps until an activity start is queued, and wrap clicks that
 * open a screen and come back. Order matters: adActive(false) runs before launch to skip the
 * advertisement's wait, and signIn(PHONE) runs before launch so the app starts as a registered
 * user.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelbetia.arabic.predictor.Activities.AddActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.NewsActivity;
import com.pelbetia.arabic.predictor.Activities.PrivateContestActivity;
import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Activities.RestorePasswordActivity;
import com.pelbetia.arabic.predictor.Activities.RoundActivity;
import com.pelbetia.arabic.predictor.Activities.RoundsActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.Activities.WorldCupActivity;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The start: the advertisement, sign-up, log-in, forgot password, the main screen and its menus. */
public class StartTest extends AppTestBase {
    /**
     * The text begins with a space, and assertEquals compares it exactly with the toast, so the
     * space is part of what must match.
     */
    private static final String NO_CONNECTION = " لا يوجد اتصال بالانترنت";

    /**
     * Every access to backend.data() in these tests holds backend's monitor, and this one does
     * too.
     */
    private void adActive(boolean active) {
        synchronized (backend) {
            backend.data().getAsJsonObject("advertisement").addProperty("addIsActive", active);
        }
    }

    /** Launches AddActivity and runs the app's clock in small steps until it starts the next screen; returns the ms it took. */
    private long launchUntilNextScreen() {
        // Uses the same MAIN/LAUNCHER intent the home screen sends, so AddActivity behaves as it
        // does on a real start.
        app.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app.app, AddActivity.class));
        // Each step advances the looper clock by 10 ms, and there are at most 800 steps, so the
        // measured time is capped near 8000 ms.
        long start = SystemClock.uptimeMillis();
        // peekNextStartedActivity leaves the queued intent in place, so settle can still act on it
        // afterwards.
        for (int i = 0; i < 800 && shadowOf(app.app).peekNextStartedActivity() == null; i++) step();
        long took = SystemClock.uptimeMillis() - start;
        // Lets the queued start complete, so the callers' checks on app.top() see the next screen.
        app.settle();
        return took;
    }

    /**
     * Each call advances the paused main looper by 10 ms and runs what is due. It then sleeps 10
     * ms of real time, so work that is not driven by the looper clock can also progress between
     * steps.
     */
    private static void step() {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Rethrown as an unchecked exception, so step() and its callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the key exactly as the app writes it. It is false when the key was never stored.
     */
    private boolean registered() {
        return Preferences.getPreferences(app.app).getBoolean("isRegistred", false);
    }

    /**
     * Returns "" for an absent key, so isEmpty() below means the value was never stored.
     */
    private String prefs(String key) {
        return Preferences.getPreferences(app.app).getString(key, "");
    }

    /** A new user's start: SignUpActivity (the advertisement switched off to save its 3 s). */
    private SignUpActivity newUser() {
        // Must run before launch(), or the advertisement screen would hold the start for its 3 s.
        adActive(false);
        launch();
        return (SignUpActivity) app.top();
    }

    private void type(int id, String text) {
        ((EditText) app.top().findViewById(id)).setText(text);
    }

    /**
     * Both conditions together show that the click was refused: the expected toast is the latest
     * one, and no new screen replaced this one.
     */
    private void assertToastAndStays(Class<?> screen, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(screen, app.top().getClass());
    }

    private MainActivity registeredMain() throws Exception {
        // Stores an account first, so launch() goes to MainActivity instead of SignUpActivity.
        signIn(PHONE);
        adActive(false);
        launch();
        return (MainActivity) app.top();
    }

    /** Clicks a view of MainActivity and checks the screen it opens, then goes back to MainActivity. */
    private void opens(int id, Class<?> screen) {
        // Remembers the exact instance, so the last check proves MainActivity was resumed rather
        // than recreated.
        Activity main = app.top();
        app.click(id);
        Activity opened = app.top();
        assertEquals(screen, opened.getClass());
        // Finishing the opened screen and then settling brings the previous activity back to the
        // top.
        opened.finish();
        app.settle();
        assertEquals(main, app.top());
    }

    /** Taps a tile of MainActivity and returns the screen's intent that it starts (those screens are other issues' jobs). */
    private Intent starts(int id, Class<?> screen) {
        // Uses performClick instead of app.click, and then consumes the queued intent with
        // getNextStartedActivity. The target screen is never created, and each call sees only its
        // own intent.
        app.top().findViewById(id).performClick();
        Intent intent = shadowOf(app.app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertChooserShared() {
        // Takes the newest intent out of app.outside, so each call checks the latest share and the
        // list does not grow.
        Intent chooser = app.outside.remove(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.app.getString(R.string.shareappbody), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newUserSeesTheActiveAdvertisementForThreeSecondsThenSignUp() {
        app.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app.app, AddActivity.class));
        Activity add = app.top();
        Drawable splash = ((ImageView) add.findViewById(R.id.imageView)).getDrawable();
        // The progress bar stays visible until the image request finishes. Stepping stops as soon
        // as it hides, or after 800 steps.
        for (int i = 0; i < 800 && add.findViewById(R.id.progressBar2).getVisibility() == View.VISIBLE; i++) step();
        assertNotEquals(splash, ((ImageView) add.findViewById(R.id.imageView)).getDrawable());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /img/advertisment.png -> 200"));
        // 2900 ms is just under the 3 s display time, so no next screen may be queued yet.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app.app).peekNextStartedActivity());
        app.settle();
        assertEquals(SignUpActivity.class, app.top().getClass());
        // A new user is subscribed to "allUser" only. The "registered" topic is added after
        // sign-up or log-in.
        assertTrue(FirebaseMessaging.topics.contains("allUser"));
        assertFalse(FirebaseMessaging.topics.contains("registered"));
    }

    @Test
    public void inactiveAdvertisementOrNoBackendGoesStraightToSignUp() {
        adActive(false);
        // Coming in under 3000 ms shows that the 3 s advertisement wait was skipped.
        assertTrue(launchUntilNextScreen() < 3000);
        assertEquals(SignUpActivity.class, app.top().getClass());
        assertFalse(backend.requests().toString().contains("/img/"));
        // The default of true means that reading false proves the app stored the inactive flag.
        assertFalse(Preferences.getPreferences(app.app).getBoolean("isAdvertismentActive", true));

        // With backend down, the second launch must still fall through to sign-up within 3 s.
        backend.stop();
        assertTrue(launchUntilNextScreen() < 3000);
        assertEquals(SignUpActivity.class, app.top().getClass());
    }

    @Test
    public void registeredUserLaunchesIntoMainWithTheFade() throws Exception {
        signIn(PHONE);
        app.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app.app, AddActivity.class));
        for (int i = 0; i < 800 && shadowOf(app.app).peekNextStartedActivity() == null; i++) step();
        // Opens the queued intent itself, so the extras AddActivity set (fromAdd) reach
        // MainActivity.
        MainActivity main = (MainActivity) app.open(shadowOf(app.app).getNextStartedActivity()).top();
        assertTrue(main.getIntent().getBooleanExtra("fromAdd", false));
        // The fade has run by the time the screen is up; the tiles that share one Animation keep it.
        Animation fade = main.findViewById(R.id.past_Europa_text).getAnimation();
        assertTrue(fade instanceof AlphaAnimation && fade.hasStarted());
        // Opening MainActivity without the fromAdd extra gives tiles with no animation, so the
        // fade belongs only to the path that comes from the advertisement.
        assertNull(open(MainActivity.class).top().findViewById(R.id.past_Europa_text).getAnimation());
        assertTrue(FirebaseMessaging.topics.contains("registered"));
        // The request carries app.pushToken, which proves the device token was sent for the
        // signed-in user.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("RegisterFirebaseToken/?token=" + app.pushToken));
    }

    @Test
    public void signUpStoresTheAccountAndOpensMain() {
        newUser();
        type(R.id.name, "Sami Nour");
        type(R.id.phone, "0791234567");
        type(R.id.password, "secret12");
        app.click(R.id.signUp);
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(registered());
        assertEquals("0791234567", prefs("phone"));
        assertEquals("secret12", prefs("password"));
        assertFalse(prefs("token").isEmpty());
        assertTrue(FirebaseMessaging.topics.contains("registered"));
        String calls = backend.requests().toString();
        // The pattern requires this order: register, then obtain a token, then register the push
        // token.
        assertTrue(calls, calls.matches(".*POST /api/Register/ -> 200.*POST /Token -> 200.*RegisterFirebaseToken.* -> 200.*"));
        synchronized (backend) {
            // The stored record shows the fields the form sent. The empty e-mail field is saved as
            // the fixed address in this string.
            assertTrue(backend.data().getAsJsonArray("users").toString().contains(
                    "\"phone\":\"0791234567\",\"password\":\"secret12\",\"name\":\"Sami Nour\",\"email\":\"temp@hotmail.com\""));
        }
    }

    @Test
    public void signUpRefusesEmptyOrMalformedFieldsAndATakenPhone() {
        newUser();
        // The checks run in this order: name, phone, e-mail, password. Each click reports only the
        // first one that fails.
        app.click(R.id.signUp);
        assertToastAndStays(SignUpActivity.class, "يرجى إدخال الاسم");
        type(R.id.name, "Sami Nour");
        // "07-9" is rejected as a phone number, "sami@" as an e-mail, and the 5-character password
        // falls below the 6-character minimum.
        type(R.id.phone, "07-9");
        app.click(R.id.signUp);
        assertToastAndStays(SignUpActivity.class, "رقم الهاتف غير صحيح");
        type(R.id.phone, "0791234567");
        type(R.id.email, "sami@");
        app.click(R.id.signUp);
        assertToastAndStays(SignUpActivity.class, "البريد الإلكتروني غير صحيح");
        // An empty e-mail passes, because the next toast is about the password.
        type(R.id.email, "");
        type(R.id.password, "12345");
        app.click(R.id.signUp);
        assertToastAndStays(SignUpActivity.class, "يجب أن تتكون كلمة المرور من 6 أحرف على الأقل");
        // No Register call is made while any local check fails.
        assertFalse(backend.requests().toString().contains("Register"));

        // PHONE belongs to an existing account, so the server refuses it and its message is shown
        // as is.
        type(R.id.phone, PHONE);
        type(R.id.password, "secret12");
        app.click(R.id.signUp);
        assertToastAndStays(SignUpActivity.class, "This phone number is already registered.");
        assertFalse(registered());
    }

    @Test
    public void logInRefusesAWrongPasswordThenOpensMain() {
        newUser();
        // The log-in mode hides the name field and reuses the signUp button to submit.
        app.click(R.id.login);
        assertEquals(View.GONE, app.top().findViewById(R.id.userNameLayout).getVisibility());
        type(R.id.phone, PHONE);
        type(R.id.password, "wrong-pass");
        app.click(R.id.signUp);
        assertToastAndStays(SignUpActivity.class, "رقم الهاتف أو كلمة المرور غير صحيحة");
        assertFalse(registered());

        type(R.id.password, PASSWORD);
        app.click(R.id.signUp);
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(registered());
        assertEquals(PHONE, prefs("phone"));
        // Logging in must not call the Register endpoint.
        assertFalse(backend.requests().toString().contains("Register/"));
    }

    @Test
    public void continueWithoutAnAccountOpensMainForAGuest() {
        newUser();
        app.click(R.id.ProccedSignUp);
        MainActivity main = (MainActivity) app.top();
        assertFalse(registered());
        assertEquals("إنشاء حساب", ((TextView) main.findViewById(R.id.menue_profile_text)).getText().toString());
        // A bare MenuBuilder lets onCreateOptionsMenu be called directly, and the items it adds
        // can then be checked.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        // A guest's menu leaves out the account item but keeps the others.
        assertNull(menu.findItem(R.id.myAccount));
        assertNotNull(menu.findItem(R.id.AboutApp));
        opens(R.id.menue_profile, SignUpActivity.class);
    }

    @Test
    public void forgotPasswordRefusesMalformedAndUnknownEmailsAndRestoresAKnownOne() {
        newUser();
        app.click(R.id.forgitPassword);
        RestorePasswordActivity restore = (RestorePasswordActivity) app.top();
        type(R.id.email, "user1@example");
        app.click(R.id.restore);
        assertToastAndStays(RestorePasswordActivity.class, "البريد الإلكتروني غير صحيح");
        assertFalse(backend.requests().toString().contains("RestorPassword"));

        type(R.id.email, "nobody@example.com");
        app.click(R.id.restore);
        String calls = backend.requests().toString();
        // The @ in the e-mail is URL-encoded as %40, and backend answers 400 for an unknown
        // address.
        assertTrue(calls, calls.matches(".*RestorPassword/\\?email=nobody%40example.com -> 400.*"));
        assertToastAndStays(RestorePasswordActivity.class, "No account has this e-mail address.");
        // After a failure the form stays, the done view stays hidden, and the progress bar is
        // hidden again.
        assertEquals(View.VISIBLE, restore.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, restore.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, restore.findViewById(R.id.progressBar2).getVisibility());

        type(R.id.email, "user1@example.com");
        app.click(R.id.restore);
        assertEquals(View.GONE, restore.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, restore.findViewById(R.id.done).getVisibility());
    }

    @Test
    public void mainTilesOpenTheirScreens() throws Exception {
        registeredMain();
        // A tile's picture and its label both start RoundActivity. The first two belong to the
        // Champions League and the last two to the Europa League.
        for (int id : new int[] {R.id.Champions, R.id.textView4, R.id.Europa, R.id.textView5}) {
            Intent round = starts(id, RoundActivity.class);
            // These are the exact roundType strings the app puts in the extra.
            assertEquals(id == R.id.Champions || id == R.id.textView4 ? "Champion" : "Eourpa", round.getStringExtra("roundType"));
            assertTrue(round.getBooleanExtra("currentRound", false));
        }
        for (int id : new int[] {R.id.past_Champions, R.id.past_Champions_text, R.id.past_Europa, R.id.past_Europa_text})
            assertEquals(id == R.id.past_Champions || id == R.id.past_Champions_text ? "Champion" : "Eourpa",
                    starts(id, RoundsActivity.class).getStringExtra("roundsType"));
        starts(R.id.imageView3, PrivateContestActivity.class);
        starts(R.id.special_game, WorldCupActivity.class);

        // MainActivity is opened again so that it reads the changed preference. With
        // WorldCupActive false, the special tile starts NewsActivity instead.
        Preferences.getPreferencesEditor(app.app).putBoolean("WorldCupActive", false).commit();
        open(MainActivity.class);
        starts(R.id.special_game, NewsActivity.class);
    }

    @Test
    public void sideMenuOpensItsScreensWhoseBackButtonsReturnToMain() throws Exception {
        MainActivity main = registeredMain();
        assertNotNull(main.getSupportActionBar());
        opens(R.id.menue_profile, ProfileActivity.class);
        Class<?>[] screens = {AboutActivity.class, CalculatePointActivity.class, ContactUSActivity.class, PrizeActivity.class};
        int[] entries = {R.id.menue_about, R.id.menue_calculation, R.id.menue_contact, R.id.menue_prize};
        for (int i = 0; i < screens.length; i++) {
            app.click(entries[i]);
            Activity screen = app.top();
            assertEquals(screens[i], screen.getClass());
            assertNull(((AppCompatActivity) screen).getSupportActionBar());
            // The screen's own back button must finish and destroy it, returning to MainActivity.
            app.click(R.id.backBooton);
            assertTrue(screen.isDestroyed());
            assertEquals(MainActivity.class, app.top().getClass());
        }
        app.click(R.id.menue_share);
        assertChooserShared();
    }

    @Test
    public void optionsMenuOfARegisteredUserOpensItsScreens() throws Exception {
        MainActivity main = registeredMain();
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        int[] items = {R.id.myAccount, R.id.calculatePoints, R.id.prizes, R.id.contactus, R.id.AboutApp};
        Class<?>[] screens = {ProfileActivity.class, CalculatePointActivity.class, PrizeActivity.class, ContactUSActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // onOptionsItemSelected returns true for each item it handles.
            assertTrue(main.onOptionsItemSelected(menu.findItem(items[i])));
            app.settle();
            assertEquals(screens[i], app.top().getClass());
            app.top().finish();
            app.settle();
        }
        // The share item opens no screen of the app, only a chooser, which assertChooserShared
        // reads from app.outside.
        main.onOptionsItemSelected(menu.findItem(R.id.shareApp));
        app.settle();
        assertChooserShared();
    }

    @Test
    public void backTwiceLeavesMain() throws Exception {
        MainActivity main = registeredMain();
        // The first back press only shows the toast. The second, sent without advancing the clock,
        // finishes MainActivity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("إضغط مرة ثانية للخروج من التطبيق", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void lostConnectionToastsAndTilesStayShut() throws Exception {
        registeredMain();
        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The CONNECTIVITY_ACTION broadcast then makes
        // the app show exactly one toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        int shown = ShadowToast.shownToastCount();
        app.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertToastAndStays(MainActivity.class, NO_CONNECTION);
        // While offline, tapping a tile shows the same toast again and does not leave
        // MainActivity.
        app.click(R.id.Champions);
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertToastAndStays(MainActivity.class, NO_CONNECTION);
    }
}
