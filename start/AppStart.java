import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelbetia.arabic.predictor.Activities.AddActivity;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import driver.AppDriver;
import stubs.backend.BackendServer;

/**
 * The start: runs the backend stand-in and launches the app as the launcher does (AddActivity,
 * MAIN / LAUNCHER), runs the main looper until the screen settles, prints the texts on screen and
 * writes a PNG of it. Not one of the tests: run it by name (see README).
 * Properties: backend.port, backend.data, start.extras (k=v,k=v string extras), start.prefs
 * (k=v,... stored in the app's preferences first; true/false as booleans), start.clicks (view id
 * names, shown texts such as a tab title, or tabsId:N for tab N, clicked in turn, each followed
 * by settling), start.png (the PNG's path), start.settle (ms of quiet on the virtual clock that
 * count as settled).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 8080), System.getProperty("backend.data"));
        if (System.getProperty("predictor.baseUrl") == null)
            System.setProperty("predictor.baseUrl", "http://127.0.0.1:" + backend.port() + "/");

        AppDriver driver = new AppDriver();
        driver.verbose = true;
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(driver.app);
        for (String[] kv : pairs("start.prefs")) {
            if (kv[1].equals("true") || kv[1].equals("false")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else editor.putString(kv[0], kv[1]);
        }
        editor.commit();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(driver.app, AddActivity.class);
        for (String[] kv : pairs("start.extras")) intent.putExtra(kv[0], kv[1]);
        long settleMs = Long.getLong("start.settle", 5000);
        driver.open(intent).settle(settleMs);
        for (String name : System.getProperty("start.clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            System.out.println("== click: " + name);
            String[] tab = name.split(":");
            int id = driver.app.getResources().getIdentifier(tab[0], "id", driver.app.getPackageName());
            if (id != 0 && tab.length == 2) ((TabLayout) driver.top().findViewById(id)).getTabAt(Integer.parseInt(tab[1])).select();
            else if (id != 0) driver.top().findViewById(id).performClick();
            else clickText(driver.top().getWindow().getDecorView(), name);
            driver.settle(settleMs);
        }

        Activity top = driver.top();
        System.out.println("== screen: " + top.getClass().getName());
        List<String> texts = AppDriver.texts(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("-- dialog:");
            texts.addAll(AppDriver.texts(dialog.getWindow().getDecorView()));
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

    /** Clicks the first clickable view holding (or around) a shown text equal to name, e.g. a tab. */
    private static boolean clickText(View view, String name) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                if (v.isClickable()) return v.performClick();
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), name)) return true;
        return false;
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
