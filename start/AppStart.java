import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbetia.arabic.predictor.Activities.AddActivity;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/**
 * The start: runs the backend stand-in and launches the app as the launcher does (AddActivity,
 * MAIN / LAUNCHER), runs the main looper until the screen settles, prints the texts on screen and
 * writes a PNG of it. Not one of the tests: run it by name (see README).
 * Properties: backend.port, backend.data, start.extras (k=v,k=v string extras), start.prefs
 * (k=v,... stored in the app's preferences first; true/false as booleans), start.png (the PNG's
 * path), start.settle (ms of quiet on the virtual clock that count as settled).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toasts;

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 8080), System.getProperty("backend.data"));
        if (System.getProperty("predictor.baseUrl") == null)
            System.setProperty("predictor.baseUrl", "http://127.0.0.1:" + backend.port() + "/");

        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(app);
        for (String[] kv : pairs("start.prefs")) {
            if (kv[1].equals("true") || kv[1].equals("false")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else editor.putString(kv[0], kv[1]);
        }
        editor.commit();
        // A device always has an ANDROID_ID (MainActivity hashes it); Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2a9e3b7d4c60");

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, AddActivity.class);
        for (String[] kv : pairs("start.extras")) intent.putExtra(kv[0], kv[1]);
        open(intent);
        settle(Long.getLong("start.settle", 5000));

        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("== screen: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("-- dialog:");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        for (String t : texts) System.out.println(t);

        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png);
        backend.stop();
    }

    /** Opens started activities and runs the main looper until nothing changes for quietMs. */
    private void settle(long quietMs) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = "";
        long quiet = 0;
        for (int round = 0; round < 1200 && quiet < quietMs; round++) {
            looper.idle();
            follow();
            String now = snapshot();
            quiet = now.equals(last) ? quiet + 50 : 0;
            last = now;
            Thread.sleep(25);
            looper.idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<?> cls = null;
            try {
                if (next.getComponent() != null) cls = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException ignored) {
            }
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                System.out.println("== started (not an app screen): " + next);
                continue;
            }
            open(next);
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        while (top.get().isFinishing() && stack.size() > 1) {
            top.pause().stop().destroy();
            stack.remove(stack.size() - 1);
            top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) top.restart().resume();
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        System.out.println("== open: " + intent.getComponent().getClassName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
            if (prev.get().isFinishing()) {
                prev.pause().stop().destroy();
                stack.remove(stack.size() - 1);
            } else {
                prev.pause().stop();
            }
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String snapshot() {
        Activity top = stack.get(stack.size() - 1).get();
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        return top.getClass().getName() + texts;
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) out.add(text.toString());
            else if (tv.getHint() != null) out.add("[" + tv.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static List<String[]> pairs(String property) {
        List<String[]> out = new ArrayList<>();
        String value = System.getProperty(property, "");
        for (String pair : value.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.add(new String[] {pair.substring(0, eq).trim(), pair.substring(eq + 1)});
        }
        return out;
    }
}
