/*
 * Robolectric tests of the profile screens against a fake backend: showing the user, editing name,
 * email, phone and password, uploading a chosen picture and repeating requests after an expired
 * token. Each test signs in, opens ProfileActivity or MainActivity, types into fields of the top
 * activity and checks toasts, the request log and stored data. choosePicture stands in for the
 * device's picture picker: it answers the chooser intent with a real PNG, which assertPictureShown
 * then finds in the backend data and on screen.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetia.arabic.predictor.Activities.EditProfileActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.PrivateContestActivity;
import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import driver.AppDriver;

/**
 * Native graphics lets bitmaps be really drawn, compressed and decoded, so the shown picture's
 * pixel colour can be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {
    /**
     * One toast text reports every successful save.
     */
    private static final String SAVED = "تم الحفظ بنجاح";

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) app.top().findViewById(id)).setText(value);
    }

    private String calls() {
        return backend.requests().toString();
    }

    @Test
    public void profileFromMainsMenusShowsTheUserAndItsLinks() throws Exception {
        signIn(PHONE);
        launch().click(R.id.menue_profile);
        assertTrue(app.top() instanceof ProfileActivity);
        assertEquals("Ahmad Saleh", text(R.id.userName));
        assertEquals(PHONE, text(R.id.userPhone));
        assertEquals("user1@example.com", text(R.id.email));
        assertEquals("54", text(R.id.champScore));
        assertEquals("44", text(R.id.eurbaٍScore));
        assertEquals("90", text(R.id.WorldCupScore));
        // The profile picture is fetched from the backend's image path and shown as a
        // BitmapDrawable.
        assertTrue(calls(), calls().contains("GET /img/user_1.png -> 200"));
        assertTrue(((ImageView) app.top().findViewById(R.id.profileImage)).getDrawable() instanceof BitmapDrawable);

        app.click(R.id.private_context);
        assertTrue(app.top() instanceof PrivateContestActivity);
        app.top().finish();
        // settle lets the finished contest screen go before the share control is clicked.
        app.settle().click(R.id.menue_share);
        // app.outside keeps intents that leave the app, so the last one is the share chooser.
        Intent chooser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.app.getString(R.string.shareappbody), send.getStringExtra(Intent.EXTRA_TEXT));

        app.click(R.id.back);
        assertTrue(app.top() instanceof MainActivity);
        // The main screen's menu item myAccount opens the profile too.
        shadowOf(app.top()).clickMenuItem(R.id.myAccount);
        app.settle();
        assertTrue(app.top() instanceof ProfileActivity);
    }

    @Test
    public void editedNameEmailAndPhoneShowOnTheProfile() throws Exception {
        signIn("0790000002");
        open(ProfileActivity.class);
        // A user without an email sees this hint in the email field.
        assertEquals("يرجى إدخال ايميلك لتتمكن من استعادة كلمة السر لاحقا", text(R.id.email));
        app.click(R.id.edit);
        assertTrue(app.top() instanceof EditProfileActivity);
        assertEquals("Lina Haddad", text(R.id.nameEdit));
        assertEquals("0790000002", text(R.id.phoneEdit));
        assertEquals("", text(R.id.emailEdit));

        // "lina@example" is refused before any request, so no EditEmail call is logged.
        type(R.id.emailEdit, "lina@example");
        app.click(R.id.emailSave);
        assertFalse(calls(), calls().contains("EditEmail"));
        type(R.id.nameEdit, "Lina H");
        app.click(R.id.nameSave);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        type(R.id.emailEdit, "lina@example.com");
        app.click(R.id.emailSave);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        type(R.id.phoneEdit, "0790000001");
        // 0790000001 belongs to another user, and the backend's message is shown as the toast.
        app.click(R.id.phoneSave);
        assertEquals("This phone number is already registered.", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneEdit, "0791234567");
        app.click(R.id.phoneSave);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());

        app.click(R.id.backBooton);
        assertTrue(app.top() instanceof ProfileActivity);
        assertEquals("Lina H", text(R.id.userName));
        assertEquals("lina@example.com", text(R.id.email));
        assertEquals("0791234567", text(R.id.userPhone));
        // The new phone is the stored log-in name a new token is asked with.
        backend.expireTokens();
        app.top().finish();
        open(ProfileActivity.class);
        // Getting a new token after the phone change proves the stored log-in name is the new
        // phone.
        assertTrue(calls(), calls().matches(".*ProfileRetriving/ -> 401.*/Token -> 200.*ProfileRetriving/ -> 200.*"));
        assertEquals("Lina H", text(R.id.userName));
    }

    @Test
    public void passwordChangeIsRefusedOnMismatchOrWrongOldAndThenLogsIn() throws Exception {
        signIn(PHONE);
        open(ProfileActivity.class).click(R.id.edit);
        // New password and confirmation differ, so the app refuses without any EditPassword call.
        type(R.id.password, PASSWORD);
        type(R.id.passwordEdit, "newpass1");
        type(R.id.text2, "newpass2");
        app.click(R.id.passwordSave);
        assertEquals("كلمة المرور الجديدة وتأكيدها غير متطابقين", ShadowToast.getTextOfLatestToast());
        assertFalse(calls(), calls().contains("EditPassword"));
        // The confirmation now matches and the old password is wrong, so the backend refuses.
        type(R.id.password, "wrong1");
        type(R.id.text2, "newpass1");
        app.click(R.id.passwordSave);
        assertEquals("Incorrect password.", ShadowToast.getTextOfLatestToast());
        type(R.id.password, PASSWORD);
        app.click(R.id.passwordSave);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        // A successful change also stores the new password in preferences.
        assertEquals("newpass1", Preferences.getPreferences(app.app).getString("password", ""));

        open(SignUpActivity.class).click(R.id.login);
        type(R.id.phone, PHONE);
        type(R.id.password, PASSWORD);
        app.click(R.id.signUp);
        // After the change the old password no longer logs in and the new one does.
        assertEquals("رقم الهاتف أو كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "newpass1");
        app.click(R.id.signUp);
        assertTrue(app.top() instanceof MainActivity);
    }

    /** Taps the picture's edit control and answers the chooser with a red picture, as a device would. */
    private void choosePicture() {
        app.click(R.id.editImage);
        Intent chooser = app.outside.get(app.outside.size() - 1);
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // A 300 by 300 picture filled with red, so its centre pixel can be checked after upload
        // and download.
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG keeps the exact colour, whatever the quality value.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content URI is registered so the app's content resolver reads these bytes when it
        // opens it.
        shadowOf(app.app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        ActivityController<? extends Activity> profile = app.stack.get(app.stack.size() - 1);
        // The profile is paused and stopped before the result arrives and restarted after, in the
        // order a device runs around another app.
        profile.pause().stop();
        shadowOf(profile.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        profile.restart().resume();
        app.settle();
    }

    private void assertPictureShown() {
        assertEquals("تم تثبيت الصورة", ShadowToast.getTextOfLatestToast());
        // The backend data is read while holding its lock.
        synchronized (backend) {
            String picture = backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("picture").getAsString();
            // The upload stores a new path under /img/upload_1_ for the first user.
            assertTrue(picture, picture.contains("/img/upload_1_"));
        }
        open(ProfileActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) app.top().findViewById(R.id.profileImage)).getDrawable()).getBitmap();
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The centre pixel must stay mostly red, which leaves room for scaling and decoding.
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }

    @Test
    public void chosenPictureIsUploadedAndShown() throws Exception {
        signIn(PHONE);
        open(ProfileActivity.class);
        choosePicture();
        assertTrue(calls(), calls().contains("POST /api/UploadImage/ -> 200"));
        assertPictureShown();
    }

    @Test
    public void uploadWithAnExpiredTokenRefreshesItOnce() throws Exception {
        signIn(PHONE);
        open(ProfileActivity.class);
        backend.expireTokens();
        choosePicture();
        String calls = calls();
        assertTrue(calls, calls.matches(".*UploadImage/ -> 401.*/Token -> 200.*UploadImage/ -> 200.*"));
        // split with -1 keeps empty trailing parts, so parts minus one counts every 401 of the
        // upload; exactly one is allowed.
        assertEquals(calls, 1, calls.split("UploadImage/ -> 401", -1).length - 1);
        assertPictureShown();
    }

    @Test
    public void expiredTokenOnLoadingTheProfileRefreshesAndRepeats() throws Exception {
        signIn(PHONE);
        backend.expireTokens();
        open(ProfileActivity.class);
        assertTrue(calls(), calls().matches(".*ProfileRetriving/ -> 401.*/Token -> 200.*ProfileRetriving/ -> 200.*"));
        assertEquals("Ahmad Saleh", text(R.id.userName));
        // The edit control is shown once the repeated request has loaded the profile.
        assertTrue(app.top().findViewById(R.id.edit).isShown());
    }
}
