/*
 * Covers the news list, its text and video detail screens, push-style launches for news and
 * special links, and the retry and error path. newsList() turns the stub's World Cup flag off,
 * then goes through the main screen's ad and tile into NewsActivity. Push tests pass their content
 * in the launch extras named "id", "roundNumber" and "roundType", whose meaning depends on "type".
 * After a push, back leads to MainActivity alone on the stack.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.JsonNull;
import com.pelbetia.arabic.predictor.Activities.DetailedNewsActivity;
import com.pelbetia.arabic.predictor.Activities.DetailedNewsVideoActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.NewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import driver.AppDriver;

public class NewsTest extends AppTestBase {
    /** A new user waits out the ad, goes on without signing up and taps the news tile (no World Cup). */
    private RecyclerView newsList() {
        synchronized (backend) {
            // With worldCupActive false, the special_game tile opens NewsActivity.
            backend.data().getAsJsonObject("advertisement").addProperty("worldCupActive", false);
        }
        launch().click(R.id.ProccedSignUp).click(R.id.special_game);
        assertEquals(NewsActivity.class, app.top().getClass());
        return app.top().findViewById(R.id.recycler_view);
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private void clickRow(RecyclerView list, int i) {
        // getChildAt counts attached child views, not adapter positions. The two agree here
        // because the list is still at its top.
        list.getChildAt(i).findViewById(R.id.row).performClick();
        app.settle();
    }

    private String lastOutside() {
        return app.outside.get(app.outside.size() - 1).getDataString();
    }

    @Test
    public void newsListShowsItemsAndATextItemOpensItsDetail() {
        RecyclerView list = newsList();
        // The stub has four news items; the first is a text item with a picture, the second a
        // video.
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Round 3 of the Champions League opens", "2019-03-18", "Best goals of round 2", "2019-03-15")));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable());

        clickRow(list, 0);
        assertEquals(DetailedNewsActivity.class, app.top().getClass());
        assertEquals("Round 3 of the Champions League opens", text(R.id.title));
        assertTrue(text(R.id.text).startsWith("Predictions for round 3 are open"));
        assertNotNull(((ImageView) app.top().findViewById(R.id.img)).getDrawable());
        app.click(R.id.backBooton);
        assertEquals(NewsActivity.class, app.top().getClass());
    }

    @Test
    public void videoItemShowsItsTitleAndPlaysThroughYouTube() {
        clickRow(newsList(), 1);
        assertEquals(DetailedNewsVideoActivity.class, app.top().getClass());
        assertEquals("Best goals of round 2", text(R.id.title));
        assertEquals("vd000000002", ((YouTubeThumbnailView) app.top().findViewById(R.id.youtube_thumbnail)).videoId);
        app.click(R.id.btnYoutube_player);
        assertEquals("https://www.youtube.com/watch?v=vd000000002", lastOutside());
        app.click(R.id.backBooton);
        assertEquals(NewsActivity.class, app.top().getClass());
    }

    @Test
    public void newsTextPushOpensTheItemAndBackGoesToMain() {
        // For "newsText" the extras carry the title in "id", the text in "roundNumber" and the
        // image address, on the stub's port, in "roundType".
        launch("type", "newsText", "id", "Push title", "roundNumber", "Push text", "roundType", "127.0.0.1:" + backend.port() + "/img/news_1.png");
        assertEquals(DetailedNewsActivity.class, app.top().getClass());
        assertEquals("Push title", text(R.id.title));
        assertEquals("Push text", text(R.id.text));
        assertNotNull(((ImageView) app.top().findViewById(R.id.img)).getDrawable());
        // A push opens its item without the main screen's ad request.
        assertFalse(backend.requests().toString().contains("AdvertismentRetriving"));
        app.click(R.id.backBooton);
        assertEquals(MainActivity.class, app.top().getClass());
        // Back leaves MainActivity as the only activity on the stack.
        assertEquals(1, app.stack.size());
    }

    @Test
    public void newsVedioPushPlaysTheVideoAndBackGoesToMain() {
        // For "newsVedio", "id" holds a short video link, "roundNumber" an embed snippet and
        // "roundType" the title. Play opens the same video id either way.
        launch("type", "newsVedio", "id", "https://youtu.be/vd000000004",
                "roundNumber", "<iframe src=\"https://www.youtube.com/embed/vd000000004\"></iframe>", "roundType", "Push video");
        assertEquals(DetailedNewsVideoActivity.class, app.top().getClass());
        assertEquals("Push video", text(R.id.title));
        app.click(R.id.btnYoutube_player);
        assertEquals("https://www.youtube.com/watch?v=vd000000004", lastOutside());
        app.top().onBackPressed();
        app.settle();
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(1, app.stack.size());
    }

    @Test
    public void specialPushOpensItsLink() {
        launch("type", "special", "link", "www.example.com/offer");
        Intent view = app.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/offer", view.getDataString());
        assertFalse(backend.requests().toString().contains("AdvertismentRetriving"));
        assertTrue(app.top().isFinishing());
    }

    @Test
    public void newsErrorsAreRetriedThenReported() {
        synchronized (backend) {
            // A null news entry makes the stub answer each news request with 400.
            backend.data().add("news", JsonNull.INSTANCE);
        }
        open(NewsActivity.class);
        String calls = backend.requests().toString();
        // split with limit -1 keeps trailing empty pieces, so occurrences equal pieces minus one
        // even when the log ends with the call; for example, "aXbX" split on "X" gives 3 pieces
        // and 2 occurrences. Eleven failed requests are expected.
        assertEquals(calls, 11, calls.split("NewsRetriving/ -> 400", -1).length - 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u0639\u0631\u0636 \u0627\u0644\u0623\u062e\u0628\u0627\u0631"));
        assertEquals(View.GONE, app.top().findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((RecyclerView) app.top().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        Activity first = app.top();
        // With the stub stopped, a second open leaves the first activity on top and shows a
        // different toast from the first one.
        backend.stop();
        open(NewsActivity.class);
        assertEquals(first, app.top());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\u0645\u0639\u0627\u0648\u062f\u0629"));
    }
}
