/*
 * Tests of the World Cup screen reached through MainActivity's special tile, covering its pages at
 * tabs 0 to 3: matches, scores, rounds and news. They also cover the round screen's standings,
 * token refresh, the tile's preference flag, and how the pages behave when backend fails or
 * answers late. openWorldCup goes through a real launch as a guest, unless signIn ran first. tab()
 * selects a tab, settles, and returns the view of the pager's current fragment. Expected picture
 * URLs are built from backend.port(), so they follow whichever port backend runs on.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonNull;
import com.pelbetia.arabic.predictor.Activities.DetailedNewsActivity;
import com.pelbetia.arabic.predictor.Activities.DetailedNewsVideoActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.NewRoundActivity;
import com.pelbetia.arabic.predictor.Activities.NewsActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.Activities.WorldCupActivity;
import com.pelbetia.arabic.predictor.Fragment.NewScoresPagination;
import com.pelbetia.arabic.predictor.Fragment.WorldcupMatchesFragment;
import com.pelbetia.arabic.predictor.Fragment.WorldcupNewsFragment;
import com.pelbetia.arabic.predictor.Fragment.WorldcupRoundFragment;
import com.pelbetia.arabic.predictor.Fragment.WorldcupScoreFragment;
import com.pelbetia.arabic.predictor.General.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WorldCupTest extends AppTestBase {

    /** From the app's start (a new user goes on without signing up) to the World Cup tile's screen. */
    private void openWorldCup() {
        launch();
        // A new user lands on SignUpActivity and continues as a guest. A user signed in beforehand
        // reaches MainActivity directly.
        if (app.top() instanceof SignUpActivity) app.click(R.id.ProccedSignUp);
        assertTrue(app.top() instanceof MainActivity);
        app.click(R.id.special_game);
        assertTrue(app.top() instanceof WorldCupActivity);
    }

    /** Selects tab i of these tabs and returns the view of the page the pager then shows. */
    private View tab(int tabs, int pager, int i, Class<? extends Fragment> page) {
        Activity a = app.top();
        ((TabLayout) a.findViewById(tabs)).getTabAt(i).select();
        // Settling first lets the selected page load before the current item and its view are
        // read.
        app.settle();
        ViewPager vp = a.findViewById(pager);
        // The fragment comes from the adapter at the pager's current item. Its class is checked,
        // so a tab leading to the wrong page fails here.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        assertTrue(f.getClass().getName(), page.isInstance(f));
        return f.getView();
    }

    private void assertPictures(ListView list, String... names) {
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++)
            assertEquals("http://127.0.0.1:" + backend.port() + "/img/" + names[i] + ".png", list.getAdapter().getItem(i));
        // Only the first row is checked for a loaded picture.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imgmatch)).getDrawable());
    }

    @Test
    public void matchesTabShowsTheWorldCupMatchPictures() {
        openWorldCup();
        View page = tab(R.id.worldcuptabs, R.id.worldcupviewpager, 0, WorldcupMatchesFragment.class);
        assertPictures(page.findViewById(R.id.WorldcupMatces_listview), "worldcup_matches_1", "worldcup_matches_2", "worldcup_matches_3");
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void scoresTabShowsTheWorldCupScorePictures() {
        openWorldCup();
        View page = tab(R.id.worldcuptabs, R.id.worldcupviewpager, 1, WorldcupScoreFragment.class);
        assertPictures(page.findViewById(R.id.listview), "worldcup_scores_1", "worldcup_scores_2");
    }

    @Test
    public void roundRowOpensTheRoundWithTheWorldCupStandingsAndTheUsersOwnRow() throws Exception {
        // Signing in first makes the standings include the user's own row (personalSection).
        signIn(PHONE);
        openWorldCup();
        ListView rounds = tab(R.id.worldcuptabs, R.id.worldcupviewpager, 2, WorldcupRoundFragment.class).findViewById(R.id.listview);
        assertEquals(2, rounds.getAdapter().getCount());
        // Row 1 is round 2 and open. Row 0 is closed, so only the open round is clicked.
        View row = rounds.getChildAt(1);
        assertEquals("2#", ((TextView) row.findViewById(R.id.worldcuproundNum)).getText().toString());
        assertEquals("مفتوحة", ((TextView) row.findViewById(R.id.worldcuproundInfo)).getText().toString());
        assertEquals("مغلقة", ((TextView) rounds.getChildAt(0).findViewById(R.id.worldcuproundInfo)).getText().toString());
        row.findViewById(R.id.RoundRow).performClick();
        app.settle();

        Activity round = app.top();
        assertTrue(round instanceof NewRoundActivity);
        // Opening the row sends its round id as a String extra together with roundType "WorldCup".
        assertEquals("32", round.getIntent().getStringExtra("RoundId"));
        assertEquals("WorldCup", round.getIntent().getStringExtra("roundType"));
        // The standings are on tab 2 of NewRoundActivity's own tabs.
        assertStandings(tab(R.id.tabs, R.id.viewpager, 2, NewScoresPagination.class));
        // Being signed in, the page uses the authorized standings endpoint, beginning at page 0.
        assertTrue(backend.requests().toString().contains("/api/WorldcupScoresPaginiationRetriving_Authorize/?page=0 -> 200"));
    }

    private void assertStandings(View page) {
        // The first row of the list holds the top of the standings. The personal section below
        // shows the signed-in user's name, order text and score.
        View first = ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Ziad Saleh", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("107", ((TextView) first.findViewById(R.id.score)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.personalSection).getVisibility());
        assertEquals("Ahmad Saleh", ((TextView) page.findViewById(R.id.Pname)).getText().toString());
        assertEquals(".3", ((TextView) page.findViewById(R.id.Porder)).getText().toString());
        assertEquals("90", ((TextView) page.findViewById(R.id.Pscore)).getText().toString());
    }

    @Test
    public void worldCupStandingsRefreshAnExpiredToken() throws Exception {
        signIn(PHONE);
        // Expiring the tokens makes the first standings request fail with 401.
        backend.expireTokens();
        open(NewRoundActivity.class, "RoundId", "31", "RoundNumber", "1", "roundType", "WorldCup");
        assertStandings(tab(R.id.tabs, R.id.viewpager, 2, NewScoresPagination.class));
        // The order in the pattern proves the app fetched a new token after the 401 and then
        // repeated the same page request successfully.
        assertTrue(backend.requests().toString().matches(
                ".*WorldcupScoresPaginiationRetriving_Authorize/\\?page=0 -> 401.*/Token -> 200.*WorldcupScoresPaginiationRetriving_Authorize/\\?page=0 -> 200.*"));
    }

    @Test
    public void newsTabOpensTheArticleAndTheVideo() {
        openWorldCup();
        RecyclerView news = tab(R.id.worldcuptabs, R.id.worldcupviewpager, 3, WorldcupNewsFragment.class).findViewById(R.id.listview);
        // The news list has 4 entries. Entry 0 is an article and entry 1 is a video.
        assertEquals(4, news.getAdapter().getItemCount());
        news.getChildAt(0).findViewById(R.id.row).performClick();
        app.settle();
        Activity article = app.top();
        assertTrue(article instanceof DetailedNewsActivity);
        assertEquals("Round 3 of the Champions League opens", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) article.findViewById(R.id.text)).getText().toString().startsWith("Predictions for round 3"));

        // After the article's back button, the same list view is still on screen, so its rows can
        // be clicked again.
        app.click(R.id.backBooton);
        assertTrue(app.top() instanceof WorldCupActivity);
        news.getChildAt(1).findViewById(R.id.row).performClick();
        app.settle();
        assertTrue(app.top() instanceof DetailedNewsVideoActivity);
        // For a video, the "text" extra carries the video's id, not article text.
        assertEquals("vd000000002", app.top().getIntent().getStringExtra("text"));
        assertEquals("Best goals of round 2", ((TextView) app.top().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tileFollowsTheAdvertisementsWorldCupFlag() {
        synchronized (backend) {
            // backend reports the World Cup as inactive while the stored preference still says
            // active.
            backend.data().getAsJsonObject("advertisement").addProperty("worldCupActive", false);
        }
        Preferences.getPreferencesEditor(app.app).putBoolean("WorldCupActive", true).commit();
        launch();
        app.click(R.id.ProccedSignUp);
        // Going through launch makes the app overwrite the preference with backend's false value,
        // so the tile then opens NewsActivity.
        assertEquals(false, Preferences.getPreferences(app.app).getBoolean("WorldCupActive", true));
        app.click(R.id.special_game);
        assertTrue(app.top() instanceof NewsActivity);
    }

    @Test
    public void tabsGiveUpWithTheirMessageWhenTheBackendIsDown() {
        backend.stop();
        open(WorldCupActivity.class);
        Activity a = app.top();
        ViewPager vp = a.findViewById(R.id.worldcupviewpager);
        // Each of the four pages hides its progress bar once its request fails.
        for (int i = 0; i < 4; i++) {
            View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
            assertEquals(View.GONE, ((ProgressBar) page.findViewById(R.id.progressBar)).getVisibility());
        }
        // One toast per page gives 4 in all. Three of the messages are checked by their text.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("حدث خطأ في عرض جدول المباريات  , يرجى المحاولة لاحقا"));
        assertTrue(ShadowToast.showedToast("حدث خطأ في عرض ترتيب الفرق, يرجى المحاولة لاحقا"));
        assertTrue(ShadowToast.showedToast("حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا"));
    }

    @Test
    public void tabsThatGiveUpAfterTheScreenClosedShowNoMessage() {
        // The backend answers only once the screen has closed.
        synchronized (backend) {
            // Setting these four entries to JSON null makes backend answer those requests with
            // 400.
            for (String k : new String[]{"worldCupMatches", "worldCupScores", "rounds", "news"}) backend.data().add(k, JsonNull.INSTANCE);
            // The activity is created, shown and destroyed while backend's lock is held, so its
            // pages' requests are answered only afterwards.
            Robolectric.buildActivity(WorldCupActivity.class).setup().pause().stop().destroy();
        }
        app.settle(4000);
        // Exactly 44 requests end in 400 within the 4000 ms of settling, and no toast appears,
        // because every failure arrives after the screen was destroyed.
        assertEquals(44, backend.requests().stream().filter(r -> r.endsWith("-> 400")).count());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
