package driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app under Robolectric as a device would: opens each screen that the app starts, closes
 * finished ones, and runs the main looper (with real network calls in between) until the screen
 * settles. Used by the start command and the tests.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> outside = new ArrayList<>();
    private int toasts;
    public boolean verbose;
    /** The push token that the device's push service gave the app on its first start. */
    public final String pushToken = UUID.randomUUID().toString();

    public AppDriver() {
        // A device always has an ANDROID_ID (MainActivity hashes it); Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2a9e3b7d4c60");
        // A device has a browser for web links (the app checks resolveActivity first).
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // A device's push service hands the app's messaging service a token on the first start.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (ResolveInfo service : app.getPackageManager().queryIntentServices(push, 0)) {
            try {
                Class<? extends Service> cls = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
                Robolectric.buildService(cls, new Intent(push).setClassName(app, cls.getName()).putExtra("token", pushToken))
                        .create().startCommand(0, 1).destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the screen has not changed for quietMs of the app's clock. */
    public AppDriver settle(long quietMs) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = "";
        long quiet = 0;
        for (int round = 0; round < 1200 && quiet < quietMs; round++) {
            looper.idle();
            follow();
            if (!stack.isEmpty()) computeScroll(top().getWindow().getDecorView());
            String now = snapshot();
            quiet = now.equals(last) ? quiet + 50 : 0;
            last = now;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            looper.idleFor(50, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    public AppDriver settle() {
        return settle(1500);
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
                if (verbose) System.out.println("== started (not an app screen): " + next);
                outside.add(next);
                continue;
            }
            open(next);
        }
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        while (top.get().isFinishing() && stack.size() > 1) {
            top.pause().stop().destroy();
            stack.remove(stack.size() - 1);
            top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) top.restart().resume();
        }
        if (verbose && ShadowToast.shownToastCount() > toasts) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    @SuppressWarnings("unchecked")
    public AppDriver open(Intent intent) {
        if (verbose) System.out.println("== open: " + intent.getComponent().getClassName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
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
        return this;
    }

    /** Clicks the view with this id on the top screen, then settles. */
    public AppDriver click(int id) {
        top().findViewById(id).performClick();
        return settle();
    }

    /** Moves scrolls on as a frame's draw would (a tab selected in a ViewPager scrolls there only then). */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
    }

    private String snapshot() {
        return stack.isEmpty() ? "" : top().getClass().getName() + texts(top().getWindow().getDecorView());
    }

    /** The texts (or hints in brackets) of every TextView shown in this view's tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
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
}
