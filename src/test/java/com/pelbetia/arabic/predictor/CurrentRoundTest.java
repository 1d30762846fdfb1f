/*
 * Drives the current-round screen under Robolectric against a stub backend. Each test opens
 * RoundActivity, either from the main screen's tile or directly through round(), picks one of its
 * four tabs with tab(), and reads the RecyclerView rows of the fragment behind that tab. The
 * helpers tab(), row(), predict() and search() each settle the app after acting, so the loads and
 * view updates they cause have finished before the next assertion. Results are checked on screen
 * and against the stub's shared JSON (backend.data()) and its request log (backend.requests());
 * the tests edit that JSON only while holding the backend's lock. The favourites table is emptied
 * before every test, so the star state of one test never reaches another.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelbetia.arabic.predictor.Activities.AnotherProfileActivity;
import com.pelbetia.arabic.predictor.Activities.AnotherUserPredictionActivity;
import com.pelbetia.arabic.predictor.Activities.MatchGoalsActivity;
import com.pelbetia.arabic.predictor.Activities.MatchLiveLinksActivity;
import com.pelbetia.arabic.predictor.Activities.MatchStatisticsActivity;
import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Activities.RoundActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import driver.AppDriver;
import stubs.backend.BackendServer;

/** The current round (RoundActivity from MainActivity's tiles) and the screens its tabs open. */
public class CurrentRoundTest extends AppTestBase {
    /**
     * The four toast texts the prediction tab shows, as the tests use them: ALL while an open
     * match lacks a valid score, STAR while no match has the star, ONE_STAR when a second star is
     * tapped, and SENT after a send the backend accepts.
     */
    static final String ALL = "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", STAR = "يجب وضع النجمة على إحدى المباريات قبل التمكن من تثبيت التوقع",
            ONE_STAR = "لا يمكن وضع النجمة إلا على مباراة واحدة", SENT = "تم تثبيت التوقع";

    /**
     * Runs before each test. It empties the favourites table so every test starts with no starred
     * players, which the favourites tests below rely on when they count list contents.
     */
    @Before
    public void noFavourites() {
        Database.getDatabase(app.app).execQuery("DELETE FROM user_in_favorit");
    }

    @Test
    public void matchesTakePredictionsAndTheStarAndShowThemAgain() throws Exception {
        // The main screen's Europa tile opens the round, unlike round(), which opens RoundActivity
        // directly.
        signIn(PHONE);
        launch();
        app.click(R.id.Europa);
        View t = tab(0);
        assertEquals("2", text(t, R.id.Num));
        assertEquals("2019-04-16 18:00", text(t, R.id.Date));
        // Giving row i the first score i lets each stored entry be traced to its row; for example,
        // row 4 gets "4"-"1".
        for (int i = 0; i < 5; i++) predict(row(t, i), "" + i, "1");
        // Only row 2 carries the star, so only its stored entry should have isBet true.
        row(t, 2).findViewById(R.id.star).performClick();
        app.click(R.id.button);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // The stub keeps predictions under "1" and then under match ids. Match 213 holds row 2's
        // "2"-"1" with the star, and 215 holds row 4's "4"-"1" without it.
        JsonObject kept = backend.data().getAsJsonObject("predictions").getAsJsonObject("1");
        assertEquals("{\"first_team_prediction\":\"2\",\"seconed_team_prediction\":\"1\",\"isBet\":true}", kept.get("213").toString());
        assertEquals("{\"first_team_prediction\":\"4\",\"seconed_team_prediction\":\"1\",\"isBet\":false}", kept.get("215").toString());

        // Leaving for the main screen and entering again rebuilds the rows, so the values read
        // below must come from what was kept, not from the edited boxes.
        app.top().onBackPressed();
        app.settle().click(R.id.Europa);
        View r = row(tab(0), 2);
        assertEquals("2", text(r, R.id.firstTeamPrdiction));
        assertEquals("1", text(r, R.id.secondTeamPrdiction));
        // b_star_ is the set star and b_star the unset one. Row 2 was starred and row 4 was not.
        assertEquals(R.drawable.b_star_, icon(r, R.id.star));
        assertEquals(R.drawable.b_star, icon(row(tab(0), 4), R.id.star));

        // A send that the network never carries gives up and can be made again.
        backend.stop();
        // With the stub stopped, the send fails with the error toast and the button stays enabled,
        // so the user can try again.
        app.click(R.id.button);
        assertEquals("لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", ShadowToast.getTextOfLatestToast());
        assertTrue(tab(0).findViewById(R.id.button).isEnabled());
    }

    @Test
    public void aPlayedMatchShowsItsResultAndOpensGoalsLiveLinksAndStatistics() {
        // Not signed in: the round tab still lists matches and their results.
        round("Champion");
        View r = row(tab(0), 0);
        List<String> texts = AppDriver.texts(r);
        // The expected texts include the trailing space of "18:00 GMT ", since the list compares
        // whole view texts.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Ajax", "Porto", "1", "0", "18:00 GMT ", "2019-03-19")));
        // buttons[i] pairs with screens[i]: goals, live links and statistics, in that order.
        int[] buttons = {R.id.bot_goals_links_active, R.id.bot_live_links_active, R.id.bot_report_active};
        Class<?>[] screens = {MatchGoalsActivity.class, MatchLiveLinksActivity.class, MatchStatisticsActivity.class};
        for (int i = 0; i < 3; i++) {
            r.findViewById(buttons[i]).performClick();
            app.settle();
            assertEquals(screens[i], app.top().getClass());
            // Each screen receives row 0's match id, "121", as the match_id extra.
            assertEquals("121", app.top().getIntent().getStringExtra("match_id"));
            assertTrue(AppDriver.texts(app.top().getWindow().getDecorView()).contains("Ajax"));
            // Finishing and settling brings the round back on top, so r is again the visible row
            // for the next button.
            app.top().finish();
            app.settle();
        }
        // Row 3 is a match with no result yet; it hides the goals and report buttons.
        View open = row(tab(0), 3);
        assertEquals(View.GONE, open.findViewById(R.id.bot_goals_links_active).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.bot_report_active).getVisibility());
    }

    @Test
    public void aPredictionNeedsBothScoresOfEveryOpenMatchAndOneStar() throws Exception {
        signIn(PHONE);
        round("Eourpa");
        View t = tab(0);
        // Nothing has been predicted yet, so the first refusal is ALL.
        app.click(R.id.button);
        assertEquals(ALL, ShadowToast.getTextOfLatestToast());
        // Every row gets "1"-"2" except row 4, whose second score is left empty.
        for (int i = 0; i < 5; i++) predict(row(t, i), "1", i == 4 ? "" : "2");
        app.click(R.id.button);
        assertEquals(ALL, ShadowToast.getTextOfLatestToast());
        // "-" does not count as a score, so ALL is shown again.
        predict(row(t, 4), "-", "2");
        app.click(R.id.button);
        assertEquals(ALL, ShadowToast.getTextOfLatestToast());
        // "0" is accepted. With every score now filled, the next refusal is about the star.
        predict(row(t, 4), "0", "2");
        app.click(R.id.button);
        assertEquals(STAR, ShadowToast.getTextOfLatestToast());
        row(t, 0).findViewById(R.id.star).performClick();
        row(t, 1).findViewById(R.id.star).performClick();
        // Starring row 1 while row 0 holds the star is refused with ONE_STAR, and row 1's icon
        // stays unset.
        assertEquals(ONE_STAR, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.b_star, icon(row(t, 1), R.id.star));
        // None of the refusals so far reached the backend. They are all decided on the device.
        assertFalse(backend.requests().toString().contains("NewPostPredicate"));
        // Row 0's star is cleared before row 1 is starred, so exactly one star remains for the
        // send.
        row(t, 0).findViewById(R.id.star).performClick();
        row(t, 1).findViewById(R.id.star).performClick();
        app.click(R.id.button);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // Row 1 now carries the star, so its match, 212, is stored with "1"-"2" and isBet true.
        assertEquals("{\"first_team_prediction\":\"1\",\"seconed_team_prediction\":\"2\",\"isBet\":true}",
                backend.data().getAsJsonObject("predictions").getAsJsonObject("1").get("212").toString());
    }

    @Test
    public void onlyAnUnblockedAccountSendsAndAnEndedRoundHasNoButton() throws Exception {
        // Signed out: the send is refused with a toast and the sign-up screen opens.
        round("Eourpa");
        app.click(R.id.button);
        assertEquals("يجب الإشتراك قبل تثبيت النتيجة", ShadowToast.getTextOfLatestToast());
        assertEquals(SignUpActivity.class, app.top().getClass());

        signIn("0790000003");
        // The "blocked" preference alone makes the send be refused. The log check below shows no
        // prediction request was made.
        Preferences.getPreferencesEditor(app.app).putBoolean("blocked", true).commit();
        round("Eourpa");
        app.click(R.id.button);
        assertEquals(" لا يمكنك التوقع هذا الحساب محظور حاليا", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().toString().contains("NewPostPredicate"));

        // Lock the stub while editing its JSON, because the stub reads the same data while serving
        // the app.
        synchronized (backend) {
            // The fifth entry of "rounds" is the round shown for "Eourpa". Marking it ended
            // changes what the reopened screen shows.
            backend.data().getAsJsonArray("rounds").get(4).getAsJsonObject().addProperty("isEnded", true);
        }
        round("Eourpa");
        View t = tab(0);
        // An ended round hides the send button but still shows its number.
        assertEquals(View.GONE, t.findViewById(R.id.button).getVisibility());
        assertEquals("2", text(t, R.id.Num));
        // In an ended round each row shows its prediction as a label instead of an editable box.
        assertEquals(View.GONE, row(t, 0).findViewById(R.id.firstTeamPrdiction).getVisibility());
        assertEquals(View.VISIBLE, row(t, 0).findViewById(R.id.firstTeamPrdictionlabel).getVisibility());
    }

    @Test
    public void roundStandingsShowOwnRowSearchAndAPlayersPredictions() throws Exception {
        signIn(PHONE);
        round("Champion");
        View t = tab(1);
        // line() joins place, name and score with spaces; the place text carries a leading dot, as
        // in ".1".
        assertEquals(".1 Ahmad Khalil 47", line(row(t, 0)));
        // personalSection shows the signed-in user's own place, score and name even when that row
        // is far down the list.
        assertEquals(".34 Ahmad Saleh 18", text(t, R.id.Porder) + " " + text(t, R.id.Pname) + " " + text(t, R.id.Pscore));
        // Tapping one's own row opens one's own profile, not another player's predictions.
        t.findViewById(R.id.personalSection).performClick();
        assertEquals(ProfileActivity.class, app.settle().top().getClass());
        app.top().finish();
        app.settle();

        // search() sends the query through the keyboard's search action.
        search(t, "bilal");
        // Each log entry is the path with its query, then " -> " and the status code. Matching the
        // whole entry checks both the call and its success; the round tab's search carries
        // currentRound=true.
        assertTrue(backend.requests().toString().contains("SearchInRoundScoresRetriving/?text=bilal&roundType=Champion&currentRound=true -> 200"));
        assertEquals(".2 Bilal Khalil 47", line(row(t, 0)));
        // The search result replaces the page with its 3 matching rows.
        assertEquals(3, ((RecyclerView) t.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        row(t, 0).findViewById(R.id.row).performClick();
        app.settle();
        assertEquals(AnotherUserPredictionActivity.class, app.top().getClass());
        // The tapped player's user id and this round's id, "13", are passed to the predictions
        // screen.
        assertEquals("22", app.top().getIntent().getStringExtra("userId"));
        assertEquals("13", app.top().getIntent().getStringExtra("roundId"));
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        // That screen lists the player's 6 predictions for the round.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void overallStandingsShowOwnRowSearchAndAPlayersProfile() throws Exception {
        signIn(PHONE);
        round("Champion");
        View t = tab(2);
        assertEquals(".1 Rana Mansour 133", line(row(t, 0)));
        assertEquals(".35 Ahmad Saleh 54", text(t, R.id.Porder) + " " + text(t, R.id.Pname) + " " + text(t, R.id.Pscore));
        search(t, "aya");
        // The overall search carries no currentRound parameter, unlike the round tab's search.
        assertTrue(backend.requests().toString().contains("SearchInTotalScoresRetriving/?text=aya&roundType=Champion -> 200"));
        assertEquals(".2 Aya Nasser 109", line(row(t, 0)));
        ((EditText) t.findViewById(R.id.search)).setText("");
        assertEquals(".1 Rana Mansour 133", line(row(t, 0)));
        // Searches again so row 0 is the found player, whose profile the tap should open.
        search(t, "aya");
        row(t, 0).findViewById(R.id.row).performClick();
        app.settle();
        assertEquals(AnotherProfileActivity.class, app.top().getClass());
        List<String> texts = AppDriver.texts(app.top().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Aya Nasser"));
    }

    @Test
    public void standingsPageOnScrollingAndShowTheLastRowAfterAnAdSlot() throws Exception {
        // Signed out, so the first page alone fills the list and the own-row section stays hidden.
        round("Champion");
        View t = tab(1);
        RecyclerView list = t.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, t.findViewById(R.id.personalSection).getVisibility());
        // A page that the network never brings is asked for again on the next scroll.
        int port = backend.port();
        backend.stop();
        // Scrolling far past the end reaches the bottom and asks for the next page; with the stub
        // down, nothing is added.
        list.scrollBy(0, 100000);
        app.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        backend = BackendServer.start(port, null);
        // Scrolling up and then down again passes the end anew, which asks again for the page that
        // failed.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        app.settle();
        // The list grows from 20 to 42, and the next scroll takes it to 62.
        assertEquals(42, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        app.settle();
        assertEquals(62, list.getAdapter().getItemCount());
        // The last row, at adapter position 61, shows place 59. Three of the 62 rows therefore
        // carry no place of their own.
        assertEquals(".59 Dana Mansour 0", line(row(t, 61)));
        assertTrue(backend.requests().toString().contains("CurrentChampionScoresPaginationRetriving/?page=2 -> 200"));
    }

    @Test
    public void aStarKeepsAPlayerInAFavouritesListShownByTheArrows() throws Exception {
        round("Champion");
        View round = tab(1);
        row(round, 0).findViewById(R.id.fav).performClick();
        // Item 0 puts the player into favourites list 1. The sync request names the user and the
        // round kind.
        pick(0);
        assertTrue(backend.requests().toString().contains("SyncSingleFav/?user_id=34&roundType=Champion&currentRound=true -> 200"));
        assertEquals(R.drawable.b_star_, icon(row(round, 0), R.id.fav));
        View t = tab(2);
        row(t, 0).findViewById(R.id.fav).performClick();
        // Item 1 puts the overall tab's first player into list 2.
        pick(1);
        assertEquals(R.drawable.b_star_, icon(row(t, 0), R.id.fav));
        // The right arrow steps from all players to list 1, and fav_text then names that list.
        t.findViewById(R.id.fav_right_but).performClick();
        assertEquals("المفضلة 1", text(t, R.id.fav_text));
        // List 1 holds the player starred on the round tab, shown here with their overall place
        // and score.
        assertEquals(".12 Ahmad Khalil 88", line(row(t, 0)));
        t.findViewById(R.id.fav_right_but).performClick();
        // One more step shows list 2, with the overall tab's own first row.
        assertEquals(".1 Rana Mansour 133", line(row(t, 0)));
        // Two steps left return from list 2 to all players and the 20-row first page.
        t.findViewById(R.id.fav_left_but).performClick();
        t.findViewById(R.id.fav_left_but).performClick();
        assertEquals("الكل", text(t, R.id.fav_text));
        assertEquals(20, ((RecyclerView) t.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Row 1 opens that player's profile, whose own star adds them to a list as well.
        row(t, 1).findViewById(R.id.row).performClick();
        app.settle();
        app.top().findViewById(R.id.fav).performClick();
        // Item 2 means list 3. The log shows the sync for user 24, the player behind overall row
        // 1.
        pick(2);
        assertEquals(R.drawable.b_star_, icon(app.top().getWindow().getDecorView(), R.id.fav));
        assertTrue(backend.requests().toString().contains("SyncSingleFav/?user_id=24&roundType=Champion&currentRound=true -> 200"));
        app.top().finish();
        app.settle();
        // Three steps right reach list 3, which holds the player starred from the profile.
        t.findViewById(R.id.fav_right_but).performClick();
        t.findViewById(R.id.fav_right_but).performClick();
        t.findViewById(R.id.fav_right_but).performClick();
        assertEquals(".2 Aya Nasser 109", line(row(t, 0)));
    }

    @Test
    public void aFavouritesListIsOrderedAndItsStarRemovesOrAddsThere() {
        round("Champion");
        View total = tab(2);
        // Overall rows 5, 0 and 2 are starred in that order, all into list 1.
        for (int i : new int[]{5, 0, 2}) {
            row(total, i).findViewById(R.id.fav).performClick();
            pick(0);
        }
        total.findViewById(R.id.fav_right_but).performClick();
        // The list is ordered by place, not by starring order: rows 0, 2 and 5 give .1, .3 and .6.
        assertEquals("[.1, .3, .6]", orders(total));
        View round = tab(1);
        round.findViewById(R.id.fav_right_but).performClick();
        // The round tab shows the same three players with their round places, again ascending.
        assertEquals("[.2, .6, .10]", orders(round));

        // Inside a favourites list the star removes the player at once, with no dialog.
        row(round, 1).findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.b_star, icon(row(round, 1), R.id.fav));
        // Stepping away and back reloads list 1, which now has two players.
        round.findViewById(R.id.fav_left_but).performClick();
        round.findViewById(R.id.fav_right_but).performClick();
        assertEquals("[.2, .10]", orders(round));
        total.findViewById(R.id.fav_left_but).performClick();
        // The removed player was overall row 5 (.6 above), while row 2 keeps its star.
        assertEquals(R.drawable.b_star, icon(row(total, 5), R.id.fav));
        assertEquals(R.drawable.b_star_, icon(row(total, 2), R.id.fav));
        total.findViewById(R.id.fav_right_but).performClick();
        // Inside list 1, row 0 is unstarred and then starred again with no dialog. It returns to
        // the same list, so after a reload only .6 is missing.
        row(total, 0).findViewById(R.id.fav).performClick();
        app.settle();
        assertEquals(R.drawable.b_star, icon(row(total, 0), R.id.fav));
        row(total, 0).findViewById(R.id.fav).performClick();
        app.settle();
        total.findViewById(R.id.fav_left_but).performClick();
        total.findViewById(R.id.fav_right_but).performClick();
        assertEquals("[.1, .3]", orders(total));
    }

    @Test
    public void statisticsShowACalculatedRoundAndItsBestPredictors() {
        round("Champion");
        View t = tab(3);
        // The values are joined with single spaces, so the views' own trailing spaces also show:
        // "34 % " plus the separator plus "66 % " gives "34 %  66 % ".
        assertEquals("59 4 39 34 %  66 % ", text(t, R.id.number_of_predictors) + " " + text(t, R.id.number_of_super_prediction) + " "
                + text(t, R.id.number_of_true_prediction) + " " + text(t, R.id.true_prediction_ratio) + " " + text(t, R.id.false_prediction_ratio));
        assertEquals("Ajax 1-0 Porto 39 توقع ", text(t, R.id.most_true_predicton_match_first_team_name) + " " + text(t, R.id.most_true_predicton_match_first_team_score)
                + "-" + text(t, R.id.most_true_predicton_match_seconed_team_score) + " " + text(t, R.id.most_true_predicton_match_seconed_team_name)
                + " " + text(t, R.id.most_true_predicton_match_number));
        assertEquals("Tottenham 19 مراهنة  5 توقع ", text(t, R.id.most_bited_true_predicton_match_first_team_name) + " "
                + text(t, R.id.most_bited_true_predicton_match_number) + " " + text(t, R.id.most_false_predicton_match_number));
        LinearLayout best = t.findViewById(R.id.SuperPredictorDiv);
        // Three best predictors are listed. The first one's row_predictor opens that player's
        // predictions.
        assertEquals(3, best.getChildCount());
        assertEquals("Ahmad Khalil 47", text(best.getChildAt(0), R.id.name) + " " + text(best.getChildAt(0), R.id.point));
        best.getChildAt(0).findViewById(R.id.row_predictor).performClick();
        app.settle();
        assertEquals(AnotherUserPredictionActivity.class, app.top().getClass());
        assertEquals("34", app.top().getIntent().getStringExtra("userId"));

        // For the "Eourpa" round the tab shows lebel and hides the scroll view instead of figures.
        round("Eourpa");
        t = tab(3);
        assertEquals(View.VISIBLE, t.findViewById(R.id.lebel).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.scroll).getVisibility());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndEachCallMadeAgain() throws Exception {
        signIn(PHONE);
        // Tokens are expired before the round loads, so the first authorized calls meet a 401.
        backend.expireTokens();
        round("Champion");
        View t = tab(0);
        // Rows 3 to 5 are the round's open matches. The send below succeeds with only these
        // predicted, while a send needs every open match.
        predict(row(t, 3), "1", "1");
        predict(row(t, 4), "2", "2");
        predict(row(t, 5), "3", "3");
        // Expiring again makes the prediction send itself meet a 401.
        backend.expireTokens();
        app.click(R.id.button);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        String calls = backend.requests().toString();
        // For each call, the regex requires a 401, then a /Token call answered 200, then the same
        // call answered 200, in that order. Each "?" is escaped because it is a regex
        // metacharacter.
        for (String call : new String[]{"ChampionRoundRetrivingWithToken/", "CurrentChampionScoresRetrivingPagination_Authorized/?page=0",
                "ChampionScoresPaginiationRetriving_Authorize/?page=0", "NewPostPredicate/"})
            assertTrue(calls, calls.contains(call + " -> 401") && calls.matches(".*" + call.replace("?", "\\?") + " -> 401.*/Token -> 200.*" + call.replace("?", "\\?") + " -> 200.*"));
        // The own-row name on both standings tabs shows that the retried authorized standings
        // calls returned the user's data.
        assertEquals("Ahmad Saleh", text(tab(1), R.id.Pname));
        assertEquals("Ahmad Saleh", text(tab(2), R.id.Pname));
    }

    private void round(String type) {
        // Opens the round directly with currentRound true. Type strings are used as they stand,
        // such as "Eourpa".
        open(RoundActivity.class, "roundType", type, "currentRound", true);
    }

    /**
     * Selects tab i and settles, then finds its fragment by the tag FragmentPagerAdapter gives its
     * pages: "android:switcher:" plus the pager id plus ":" plus the position.
     */
    private View tab(int i) {
        ((TabLayout) app.top().findViewById(R.id.tabs)).getTabAt(i).select();
        app.settle(300);
        return ((AppCompatActivity) app.top()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    private View row(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // RecyclerView binds view holders only for rows on screen, so the row is scrolled into
        // view first; otherwise findViewHolderForAdapterPosition finds nothing.
        list.scrollToPosition(position);
        app.settle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void predict(View row, String first, String second) {
        ((EditText) row.findViewById(R.id.firstTeamPrdiction)).setText(first);
        ((EditText) row.findViewById(R.id.secondTeamPrdiction)).setText(second);
        // Settling lets the app react to both edits before the caller acts further.
        app.settle(300);
    }

    private void search(View tab, String text) {
        EditText box = tab.findViewById(R.id.search);
        box.setText(text);
        // The query is sent by the keyboard's search action, not by the text change itself.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** Chooses list item + 1 in the favourites dialog and lets the sync finish. */
    private void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        app.settle();
    }

    /**
     * Reads every row's place through row(), which scrolls each row into view, so lists longer
     * than the screen are read whole.
     */
    private String orders(View tab) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(tab, i), R.id.order));
        return out.toString();
    }

    private static String line(View row) {
        return text(row, R.id.order) + " " + text(row, R.id.name) + " " + text(row, R.id.score);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was built from, read through Robolectric's
     * shadow, so it can be compared with R.drawable ids.
     */
    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
