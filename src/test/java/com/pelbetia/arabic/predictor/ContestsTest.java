/*
 * Drives the contests screens through AppDriver against the backend. It covers the list reached
 * from MainActivity's tile and from the profile, the detail screen's labels for open and stopped
 * contests, sending a prediction and the ways it is refused, and repeating a call after a token
 * refresh. Helpers read views of the top activity, click a list row's button and count the
 * backend's logged requests. Each click is followed by settle so the next screen has loaded before
 * the test asserts.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.DetailedContestActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.PrivateContestActivity;
import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContestsTest extends AppTestBase {
    /**
     * These are toast texts: DONE follows a confirmed prediction, and LATER follows a prediction
     * the backend kept refusing until the retries ran out.
     */
    private static final String DONE = "تم تثبيت التوقع", LATER = "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ";

    /**
     * The view is cast to TextView, so the id must belong to a text view on the top activity.
     */
    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private boolean shown(int id) {
        return app.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Launches the app and opens the contests from MainActivity's tile (a new user skips signing up). */
    private void contests() {
        launch();
        // The click happens only when SignUpActivity is on top, so the same helper works for a
        // signed-in user who reaches MainActivity directly.
        if (app.top() instanceof SignUpActivity) app.click(R.id.ProccedSignUp);
        app.click(R.id.imageView3);
    }

    /** Clicks the button of the contests list's row at this position. */
    private void row(int position) {
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so the
        // position must be a row on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.button).performClick();
        app.settle();
    }

    private void openContest(int position) {
        contests();
        row(position);
    }

    private void apply(String first, String second) {
        ((EditText) app.top().findViewById(R.id.firstTeamPrdiction)).setText(first);
        ((EditText) app.top().findViewById(R.id.secondTeamPrdiction)).setText(second);
        app.click(R.id.button2);
    }

    /**
     * Counts the log lines that contain the text, so "ApplyForContest" counts every attempt
     * whatever its query or status.
     */
    private long count(String call) {
        return backend.requests().stream().filter(r -> r.contains(call)).count();
    }

    @Test
    public void contestsListFromTheTileAndTheProfile() throws Exception {
        signIn(PHONE);
        contests();
        assertTrue(app.top() instanceof PrivateContestActivity);
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            for (int id : new int[]{R.id.name, R.id.Subscribers, R.id.Award})
                rows.append(((TextView) row.findViewById(id)).getText()).append('|');
            assertNotNull(((ImageView) row.findViewById(R.id.logo)).getDrawable());
        }
        // Three rows of name, Subscribers and Award, each field followed by |, in the order of the
        // backend's seeded data.
        assertEquals("Friends cup|14|50 JD|Office league|31|100 JD|Weekend challenge|8|A shirt|", rows.toString());
        // The empty-list label stays hidden while any contest exists.
        assertFalse(shown(R.id.privateContestLabel));
        row(1);
        assertTrue(app.top() instanceof DetailedContestActivity);
        // Row position 1 opens the contest whose id is "2", read as a string extra.
        assertEquals("2", app.top().getIntent().getStringExtra("contest_id"));
        assertEquals("Liverpool", text(R.id.firstTeamName));

        // The profile's link opens the same list; with no contests the label shows instead.
        synchronized (backend) {
            // Removes from the highest index down; removing index 0 first would shift the others,
            // and index 2 would be gone after two removals.
            backend.data().getAsJsonArray("contests").remove(2);
            backend.data().getAsJsonArray("contests").remove(1);
            backend.data().getAsJsonArray("contests").remove(0);
        }
        // Finishing the detail returns to the list, and finishing the list returns to
        // MainActivity, whose profile link then loads the now empty list.
        app.top().finish();
        app.settle();
        assertTrue(app.top() instanceof PrivateContestActivity);
        app.top().finish();
        app.settle();
        assertTrue(app.top() instanceof MainActivity);
        app.click(R.id.menue_profile);
        assertTrue(app.top() instanceof ProfileActivity);
        app.click(R.id.private_context);
        assertTrue(app.top() instanceof PrivateContestActivity);
        assertTrue(shown(R.id.privateContestLabel));
        assertFalse(shown(R.id.recycler_view));
    }

    @Test
    public void detailShowsMatchOwnPredictionResultAndStoppedLabels() throws Exception {
        signIn(PHONE);
        openContest(1);
        assertEquals("Liverpool", text(R.id.firstTeamName));
        assertEquals("Man City", text(R.id.secondTeamName));
        assertEquals("2019-03-26", text(R.id.matchDate));
        assertEquals("18:00", text(R.id.matchTime));
        assertNotNull(((ImageView) app.top().findViewById(R.id.firstTeamLogo)).getDrawable());
        assertNotNull(((ImageView) app.top().findViewById(R.id.secondTeamLogo)).getDrawable());
        // An open contest with an earlier prediction shows it in the editable boxes, while the
        // labels and the result stay hidden.
        assertEquals("1", text(R.id.firstTeamPrdiction));
        assertEquals("1", text(R.id.secondTeamPrdiction));
        assertTrue(shown(R.id.firstTeamPrdiction));
        assertFalse(shown(R.id.firstTeamPrdictionlabel));
        assertFalse(shown(R.id.Score1));

        // Stopped and played: the user's prediction in labels, no boxes, the result shown.
        app.top().finish();
        app.settle();
        row(2);
        assertEquals("Juventus", text(R.id.firstTeamName));
        assertTrue(shown(R.id.firstTeamPrdictionlabel) && shown(R.id.secondTeamPrdictionlabel));
        assertFalse(shown(R.id.firstTeamPrdiction) || shown(R.id.secondTeamPrdiction));
        assertEquals("2", text(R.id.firstTeamPrdictionlabel));
        assertEquals("0", text(R.id.secondTeamPrdictionlabel));
        assertTrue(shown(R.id.Score1) && shown(R.id.Score2) && shown(R.id.ScoreText));
        assertEquals("2", text(R.id.Score1));
        assertEquals("1", text(R.id.Score2));
    }

    @Test
    public void applySendsBothScoresAndReopeningShowsThem() throws Exception {
        signIn(PHONE);
        openContest(0);
        // The contest at row 0 starts without a prediction, so its first box is empty.
        assertEquals("", text(R.id.firstTeamPrdiction));
        apply("3", "1");
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        // Pins the exact request: both scores travel as query parameters of a POST, together with
        // the contest id 1.
        assertTrue(backend.requests().toString(), backend.requests().contains(
                "POST /api/ApplyForContest/?id=1&firstTeamPrediction=3&secondTeamPrediction=1 -> 200"));
        app.top().finish();
        app.settle();
        // Reopening loads the contest again, so the boxes show the scores the backend stored.
        row(0);
        assertEquals("3", text(R.id.firstTeamPrdiction));
        assertEquals("1", text(R.id.secondTeamPrdiction));
    }

    @Test
    public void applyRefusals() throws Exception {
        // A user without an account sees the contest without a prediction and is sent to sign up.
        openContest(1);
        assertTrue(app.top() instanceof DetailedContestActivity);
        assertEquals("", text(R.id.firstTeamPrdiction));
        apply("2", "2");
        assertEquals("يجب الإشتراك قبل تثبيت النتيجة", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof SignUpActivity);

        // The blocked account logs in through SignUpActivity, which stores the flag.
        app.click(R.id.login);
        ((EditText) app.top().findViewById(R.id.phone)).setText("0790000003");
        ((EditText) app.top().findViewById(R.id.password)).setText(PASSWORD);
        // Logging in with phone 0790000003 leads to MainActivity, from where the tile and row 0
        // open a contest again.
        app.click(R.id.signUp);
        assertTrue(app.top() instanceof MainActivity);
        app.click(R.id.imageView3);
        row(0);
        apply("2", "2");
        assertEquals(" لا يمكنك التوقع هذا الحساب محظور حاليا", ShadowToast.getTextOfLatestToast());
        // Both refusals happen inside the app: not one ApplyForContest request reached the
        // backend.
        assertEquals(0, count("ApplyForContest"));
    }

    @Test
    public void applyRefusedForEmptyScoreNoConnectionAndAClosedContest() throws Exception {
        signIn(PHONE);
        openContest(0);
        // An empty second score is refused before anything is sent.
        apply("2", "");
        assertEquals("يرجى إدخال النتيجة قبل تأكيد التوقع", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored after no connection is simulated by
        // setting it to null.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        apply("2", "2");
        assertEquals(" لا يوجد اتصال بالانترنت", ShadowToast.getTextOfLatestToast());
        // Neither refusal so far sent a request, so every count below comes from the next apply.
        assertEquals(0, count("ApplyForContest"));

        // The backend refuses (contest stopped meanwhile): retried, then refused, never confirmed.
        shadowOf(cm).setActiveNetworkInfo(net);
        synchronized (backend) {
            // Marks contest 0 as stopped while holding the backend's lock, using the backend's own
            // field name stoped.
            backend.data().getAsJsonArray("contests").get(0).getAsJsonObject().addProperty("stoped", true);
        }
        apply("2", "2");
        assertEquals(LATER, ShadowToast.getTextOfLatestToast());
        // All 11 requests come from that one apply, since the count was 0 before it, so the
        // retries end after 11 attempts in all.
        assertEquals(11, count("ApplyForContest"));
        assertFalse(ShadowToast.showedToast(DONE));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() throws Exception {
        signIn(PHONE);
        contests();
        // Tokens expire after the list has loaded, so the detail fetch for row 1 is the first call
        // to be refused.
        backend.expireTokens();
        row(1);
        assertEquals("1", text(R.id.firstTeamPrdiction));
        String calls = backend.requests().toString();
        // The order is pinned: the authorized contest call is refused, a new token is issued, then
        // the same call with id=2 is accepted.
        assertTrue(calls, calls.matches(".*ContestRetriving_Authorized/\\?id=2 -> 401.*/Token -> 200.*ContestRetriving_Authorized/\\?id=2 -> 200.*"));
        // The refused call is repeated rather than replaced by a call to the unauthorized
        // endpoint.
        assertFalse(calls, calls.contains("/api/ContestRetriving/"));

        backend.expireTokens();
        apply("0", "4");
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        calls = backend.requests().toString();
        // The first attempt's query is left open with \S*; the repeated call must carry contest 2
        // and the scores 0 and 4.
        assertTrue(calls, calls.matches(".*ApplyForContest/\\S* -> 401.*/Token -> 200.*ApplyForContest/\\?id=2&firstTeamPrediction=0&secondTeamPrediction=4 -> 200.*"));
    }
}
