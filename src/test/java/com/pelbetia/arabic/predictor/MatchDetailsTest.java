/*
 * Checks the match detail screens (goals, live links, statistics and reports) under Robolectric
 * against a stub backend. The screens are reached from a round's match buttons, from push-style
 * launch extras, and by opening them directly with a match_id. Intents the app sends out of the
 * app gather in app.outside, and lastOutside() reads the newest one. checkVideoAndLink() is shared
 * by the goals and live-links tests and expects row 0 to hold a video and row 1 a link. The last
 * test walks the side menu and share entries on each of the four screens, signed out and then
 * signed in.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.JsonNull;
import com.pelbetia.arabic.predictor.Activities.AnotherUserPredictionActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.MatchGoalsActivity;
import com.pelbetia.arabic.predictor.Activities.MatchLiveLinksActivity;
import com.pelbetia.arabic.predictor.Activities.MatchReportsActivity;
import com.pelbetia.arabic.predictor.Activities.MatchStatisticsActivity;
import com.pelbetia.arabic.predictor.Activities.NewRoundActivity;
import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import driver.AppDriver;

public class MatchDetailsTest extends AppTestBase {
    private List<String> texts() {
        return AppDriver.texts(app.top().getWindow().getDecorView());
    }

    private View row(int position) {
        // Does not scroll, so only rows already bound on screen can be read; the lists here are
        // short.
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent lastOutside() {
        // The newest intent the app sent outside itself, for example to a browser or YouTube.
        return app.outside.get(app.outside.size() - 1);
    }

    /** Checks a video row (thumbnail loaded, play opens the player) and a link row (underlined, opens the browser). */
    private void checkVideoAndLink(String videoId, String shownLink, String openedLink) {
        View video = row(0);
        YouTubeThumbnailView thumb = video.findViewById(R.id.youtube_thumbnail);
        assertEquals(videoId, thumb.videoId);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.relativeLayout_over_youtube_thumbnail).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.link).getVisibility());
        video.findViewById(R.id.btnYoutube_player).performClick();
        app.settle();
        // Play opens a watch URL built from the row's video id.
        assertEquals("https://www.youtube.com/watch?v=" + videoId, lastOutside().getDataString());

        TextView link = row(1).findViewById(R.id.link);
        // A link row hides the card that holds the thumbnail.
        assertEquals(View.GONE, row(1).findViewById(R.id.card).getVisibility());
        assertEquals(shownLink, link.getText().toString());
        // The link text carries exactly one underline span.
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), UnderlineSpan.class).length);
        link.performClick();
        app.settle();
        assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
        assertEquals(openedLink, lastOutside().getDataString());
    }

    @Test
    public void goalsFromAMatchRowShowTheVideoAndTheLink() {
        // Extras of type "round" open the round screen, NewRoundActivity, and its first row's
        // goals button leads to match 101.
        launch("type", "round", "id", "11", "roundNumber", "1", "roundType", "Champion");
        app.click(R.id.bot_goals_links_active);
        assertTrue(app.top() instanceof MatchGoalsActivity);
        assertEquals("101", app.top().getIntent().getStringExtra("match_id"));
        assertTrue(texts().containsAll(List.of("Porto", "Paris SG")));
        checkVideoAndLink("gl000000101", "www.example.com/goals/101", "http://www.example.com/goals/101");
        // Opened inside the app, back returns to the round.
        app.top().onBackPressed();
        app.settle();
        assertTrue(app.top() instanceof NewRoundActivity);

        // A match whose goals come without a list shows its teams and no rows.
        synchronized (backend) {
            // With the goals entry for 101 set to null, the screen still shows both teams but
            // lists no rows.
            backend.data().getAsJsonObject("goals").add("101", JsonNull.INSTANCE);
        }
        app.click(R.id.bot_goals_links_active);
        assertTrue(texts().containsAll(List.of("Porto", "Paris SG")));
        assertEquals(0, ((RecyclerView) app.top().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void liveLinksFromAMatchRowShowTheVideoAndTheLink() {
        launch("type", "round", "id", "13", "roundNumber", "3", "roundType", "Champion");
        app.click(R.id.bot_live_links_active);
        assertTrue(app.top() instanceof MatchLiveLinksActivity);
        assertEquals("121", app.top().getIntent().getStringExtra("match_id"));
        assertTrue(texts().containsAll(List.of("Ajax", "Porto")));
        checkVideoAndLink("lv000000121", "http://live.example.com/121", "http://live.example.com/121");
    }

    @Test
    public void matchStatisticsShowTheCountsAndTheBestPredictors() {
        launch("type", "round", "id", "13", "roundNumber", "3", "roundType", "Champion");
        app.click(R.id.bot_report_active);
        Activity s = app.top();
        assertTrue(s instanceof MatchStatisticsActivity);
        assertEquals("121", s.getIntent().getStringExtra("match_id"));
        // ids[i] pairs with want[i]: teams, score, date and time, then the prediction counts.
        int[] ids = {R.id.firstTeamName, R.id.firstTeamScore, R.id.secondTeamScore, R.id.secondTeamName, R.id.matchDate,
                R.id.matchTime, R.id.number_of_predictors, R.id.number_of_biters, R.id.number_of_eight_points_predictions,
                R.id.number_of_six_points_predictions, R.id.number_of_three_points_predictions, R.id.number_of_one_points_predictions};
        String[] want = {"Ajax", "1", "0", "Porto", "2019-03-19", "18:00", "59", "9", "3", "7", "14", "19"};
        for (int i = 0; i < ids.length; i++) assertEquals(want[i], ((TextView) s.findViewById(ids[i])).getText().toString());
        assertNotNull(((ImageView) s.findViewById(R.id.firstTeamLogo)).getDrawable());
        assertNotNull(((ImageView) s.findViewById(R.id.secondTeamLogo)).getDrawable());
        ViewGroup best = s.findViewById(R.id.SuperPredictorDiv);
        assertEquals(3, best.getChildCount());
        View first = best.getChildAt(0);
        assertEquals("Ahmad Khalil", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("47", ((TextView) first.findViewById(R.id.point)).getText().toString());
        // Here the best predictor's whole row is the click target, and it passes the match's round
        // id, "13", along with the user id.
        first.performClick();
        app.settle();
        assertTrue(app.top() instanceof AnotherUserPredictionActivity);
        assertEquals("34", app.top().getIntent().getStringExtra("userId"));
        assertEquals("13", app.top().getIntent().getStringExtra("roundId"));
    }

    @Test
    public void statisticsOfAnUnplayedMatchAreAskedElevenTimesThenAToast() {
        // Match 124 has no statistics, so the stub answers each request with 400.
        open(MatchStatisticsActivity.class, "match_id", "124");
        // Counts log entries for exactly this call with status 400: eleven tries in all before the
        // error toast, after which the progress bar is hidden.
        long asked = backend.requests().stream().filter(r -> r.contains("MatchStatisticsRetriving/?id=124 -> 400")).count();
        assertEquals(11, asked);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("حدث خطأ في عرض"));
        assertEquals(View.GONE, app.top().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void matchReportsShowTextAndPicture() {
        open(MatchReportsActivity.class, "match_id", "121");
        assertEquals("Ajax 1-0 Porto: match report.", ((TextView) row(0).findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) row(0).findViewById(R.id.img)).getDrawable());
        assertEquals("Reactions after Ajax against Porto.", ((TextView) row(1).findViewById(R.id.text)).getText().toString());
        // The second report has no picture, so its ImageView stays empty.
        assertNull(((ImageView) row(1).findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void fromANotificationBackGoesToMainActivity() {
        // A push-style launch opens the goals screen on its own. With no screen below it, its back
        // button goes to MainActivity.
        launch("type", "goals", "id", "121");
        assertTrue(app.top() instanceof MatchGoalsActivity);
        assertTrue(texts().containsAll(List.of("Ajax", "Porto", "www.example.com/goals/121")));
        app.click(R.id.backBooton);
        assertTrue(app.top() instanceof MainActivity);

        launch("type", "LiveLinks", "id", "124");
        assertTrue(app.top() instanceof MatchLiveLinksActivity);
        assertTrue(texts().containsAll(List.of("Atletico Madrid", "Man City", "http://live.example.com/124")));
        app.click(R.id.backBooton);
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void shareAndSideMenuEntriesOnEveryScreen() throws Exception {
        Class<?>[] screens = {MatchGoalsActivity.class, MatchLiveLinksActivity.class, MatchStatisticsActivity.class, MatchReportsActivity.class};
        int[] entries = {R.id.menue_about, R.id.menue_contact, R.id.menue_prize, R.id.menue_calculation, R.id.menue_profile};
        Class<?>[] targets = {AboutActivity.class, ContactUSActivity.class, PrizeActivity.class, CalculatePointActivity.class, SignUpActivity.class};
        // Each screen starts signed out, so the profile entry shows the sign-up label and leads to
        // SignUpActivity.
        for (Class<?> screen : screens) {
            open(screen, "match_id", "121");
            Activity top = app.top();
            assertEquals("إنشاء حساب", ((TextView) top.findViewById(R.id.menue_profile_text)).getText().toString());
            for (int i = 0; i < entries.length; i++) {
                top.findViewById(entries[i]).performClick();
                // getNextStartedActivity takes intents off the queue in order, so each check reads
                // the intent the click just started.
                assertEquals(screen + " " + i, targets[i].getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
            }
            top.findViewById(R.id.menue_share).performClick();
            // Share starts a chooser that wraps an ACTION_SEND intent carrying the shareappbody
            // text.
            Intent chooser = shadowOf(app.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(top.getString(R.string.shareappbody), send.getStringExtra(Intent.EXTRA_TEXT));
            // A registered user's profile entry opens the profile.
            signIn(PHONE);
            // The same screen checks the sign-in state at click time, so after signIn its profile
            // entry opens ProfileActivity.
            top.findViewById(R.id.menue_profile).performClick();
            assertEquals(ProfileActivity.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
            // The flag is reset so the next screen starts signed out again.
            Preferences.getPreferencesEditor(app.app).putBoolean("isRegistred", false).commit();
        }
    }
}
