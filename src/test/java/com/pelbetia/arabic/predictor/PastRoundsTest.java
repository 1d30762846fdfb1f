/*
 * Robolectric tests that drive the past-rounds list and the round screen against a fake backend,
 * then check what the screens show, what the backend logged in backend.requests() and what it
 * stored in backend.data() or the local database. Each test signs in or stays a new user, opens
 * RoundsActivity or NewRoundActivity with intent extras, switches ViewPager tabs and reads views
 * out of the tab fragments. The helpers at the bottom chain: tab finds the fragment of a class in
 * the top activity, in finds a view inside it, and recycler and row reach list items only after
 * scrolling and settling. Order of requests is checked with regexes over the request log's string.
 */
package com.pelbetia.arabic.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbetia.arabic.predictor.Activities.AnotherProfileActivity;
import com.pelbetia.arabic.predictor.Activities.AnotherUserPredictionActivity;
import com.pelbetia.arabic.predictor.Activities.MainActivity;
import com.pelbetia.arabic.predictor.Activities.NewRoundActivity;
import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Activities.RoundsActivity;
import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.Fragment.NewRoundMatches;
import com.pelbetia.arabic.predictor.Fragment.NewRoundScoresPagination;
import com.pelbetia.arabic.predictor.Fragment.NewRoundStatistics;
import com.pelbetia.arabic.predictor.Fragment.NewScoresPagination;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import driver.AppDriver;

/** Past rounds: RoundsActivity and one round by its id in NewRoundActivity. */
public class PastRoundsTest extends AppTestBase {

    @Test
    public void pastTilesListTheTypesRoundsAndARowOpensItsRound() {
        // Set in the backend data before launch(), so the app finds it already in place when it
        // starts.
        backend.data().getAsJsonObject("advertisement").addProperty("addIsActive", false);
        launch();
        // Leaves the first screen through ProccedSignUp without signing in, which is why the round
        // below is later read without a token.
        app.click(R.id.ProccedSignUp);
        app.click(R.id.past_Europa);
        List<String> texts = screen();
        // The failure message prints every text on screen: the Europa heading, and rows 1 (closed)
        // and 2 (open).
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("جولات الدوريات الأوربية", "1#", "مغلقة", "2#", "مفتوحة")));
        // Only two Europa rounds are listed, so no row numbered 3 appears.
        assertFalse(texts.contains("3#"));
        app.click(R.id.backBooton);
        app.click(R.id.past_Champions);
        texts = screen();
        // The Champions list shows each round's time next to its number, here rounds 1 and 3.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("جولات دوري الأبطال", "1#", "2019-03-07 18:00", "3#", "2019-03-21 18:00")));

        // With several rows on screen, app.click reaches one RoundRow; the extras checked below
        // show it is round 1, whose id is 11.
        app.click(R.id.RoundRow);
        Activity round = app.top();
        assertTrue(round instanceof NewRoundActivity);
        assertEquals("11", round.getIntent().getStringExtra("RoundId"));
        assertEquals("Champion", round.getIntent().getStringExtra("roundType"));
        assertEquals("الجولة 1", text(round.findViewById(R.id.barText)));
        // A new user reads the round without a token and has no own row.
        assertTrue(backend.requests().toString().contains("RoundMatchesByIdRetriving/?round_id=11 -> 200"));
        // With no own row to show, the personal section of the round standings tab stays hidden.
        assertEquals(View.GONE, in(NewRoundScoresPagination.class, R.id.personalSection).getVisibility());

        app.click(R.id.backBooton);
        // Back returns to the list, not to the main screen.
        assertTrue(app.top() instanceof RoundsActivity);

        // Without extras there is no type to list: the screen closes.
        assertTrue(app.open(new Intent(app.app, RoundsActivity.class)).top().isFinishing());
    }

    @Test
    public void roundsListGivesUpAndClosesWhenTheBackendIsDown() {
        // Stopping the backend before the screen opens makes its first request fail, which gives
        // the toast and closes the screen.
        backend.stop();
        Activity rounds = open(RoundsActivity.class, "roundsType", "Champion").top();
        assertEquals("حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا", ShadowToast.getTextOfLatestToast());
        assertTrue(rounds.isFinishing());
    }

    @Test
    public void openRoundTakesPredictionsAndShowsThemOnReopening() throws Exception {
        signIn(PHONE);
        // Round 22 of type "Eourpa" (spelled as the backend keys it) is still open, so it takes
        // predictions.
        openRound("22", "2", "Eourpa");
        RecyclerView matches = recycler(NewRoundMatches.class);
        assertEquals(5, matches.getAdapter().getItemCount());
        // predict types first scores 0 to 4 and second score 1, so row 4 holds 4:1; the stored
        // values show that row is match 215.
        predict(matches, "1");
        // The star on row 1 marks match 212 as the bet, which the stored isBet confirms.
        row(matches, 1).findViewById(R.id.star).performClick();
        app.click(R.id.button);
        assertEquals("تم تثبيت التوقع", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().toString().contains("NewPostPredicate/ -> 200"));
        // The backend keeps the sent predictions under key "1", one object per match id.
        JsonObject stored = backend.data().getAsJsonObject("predictions").getAsJsonObject("1");
        assertEquals("4", stored.getAsJsonObject("215").get("first_team_prediction").getAsString());
        assertTrue(stored.getAsJsonObject("212").get("isBet").getAsBoolean());

        // Finishing and reopening the round shows that the typed values come back from the
        // backend, not from the old screen.
        app.top().finish();
        openRound("22", "2", "Eourpa");
        View row = row(recycler(NewRoundMatches.class), 4);
        assertEquals("4", text(row.findViewById(R.id.firstTeamPrdiction)));
        assertEquals("1", text(row.findViewById(R.id.secondTeamPrdiction)));

        // A send answered after the screen has closed is kept all the same.
        predict(recycler(NewRoundMatches.class), "3");
        // The click and the teardown of the top screen both run while this thread holds the
        // backend's lock; app.settle() afterwards lets the send finish.
        synchronized (backend) {
            app.top().findViewById(R.id.button).performClick();
            // Removes the top controller from the driver's stack and runs it through pause, stop
            // and destroy, as leaving the screen would.
            app.stack.remove(app.stack.size() - 1).pause().stop().destroy();
        }
        app.settle();
        // The second send used second score 3, so match 215 now stores 3.
        assertEquals("3", backend.data().getAsJsonObject("predictions").getAsJsonObject("1").getAsJsonObject("215").get("seconed_team_prediction").getAsString());
    }

    @Test
    public void roundRefusesIncompletePredictionsBlockedUsersAndNewUsers() throws Exception {
        signIn(PHONE);
        openRound("22", "2", "Eourpa");
        // Nothing typed yet, so the first check refuses: every match needs a prediction.
        app.click(R.id.button);
        assertEquals("يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", ShadowToast.getTextOfLatestToast());
        predict(recycler(NewRoundMatches.class), "1");
        // All scores are now filled but no star is set, so the second check refuses.
        app.click(R.id.button);
        assertEquals("يجب وضع النجمة على إحدى المباريات قبل التمكن من تثبيت التوقع", ShadowToast.getTextOfLatestToast());

        // The blocked flag is read from preferences at the click, so setting it here takes effect
        // without reopening the screen.
        Preferences.getPreferencesEditor(app.app).putBoolean("blocked", true).commit();
        app.click(R.id.button);
        assertEquals(" لا يمكنك التوقع هذا الحساب محظور حاليا", ShadowToast.getTextOfLatestToast());
        // None of the three refused clicks reached the backend.
        assertFalse(backend.requests().toString().contains("NewPostPredicate"));

        // Clearing isRegistred turns the user into a new user, whom the send button sends to
        // sign-up.
        Preferences.getPreferencesEditor(app.app).putBoolean("blocked", false).putBoolean("isRegistred", false).commit();
        app.click(R.id.button);
        assertTrue(app.top() instanceof SignUpActivity);

        // An ended round shows its number but takes no predictions.
        openRound("11", "1");
        assertEquals(View.GONE, app.top().findViewById(R.id.button).getVisibility());
        assertEquals("1", text(in(NewRoundMatches.class, R.id.Num)));
    }

    @Test
    public void roundStandingsPageSearchAndOpenAPlayersPredictions() throws Exception {
        signIn(PHONE);
        openRound("11", "1");
        // Tab 1 holds the round standings (NewRoundScoresPagination).
        showTab(1);
        RecyclerView list = recycler(NewRoundScoresPagination.class);
        assertEquals("Rana Mansour", text(row(list, 0).findViewById(R.id.name)));
        // Porder and Pname show the signed-in user's own place and name above the list.
        assertEquals(".17", text(in(NewRoundScoresPagination.class, R.id.Porder)));
        assertEquals("Ahmad Saleh", text(in(NewRoundScoresPagination.class, R.id.Pname)));
        int first = list.getAdapter().getItemCount();
        // Scrolling far past the end asks for the next page, page 1, with the round id.
        list.scrollBy(0, 100000);
        app.settle();
        assertTrue(backend.requests().toString().contains("RoundScoresPagination_AuthorizedRetriving/?page=1&round_id=11 -> 200"));
        assertTrue(first < list.getAdapter().getItemCount());

        // The search sends the text and the round id; its results replace the list, eight rows
        // here.
        search(NewRoundScoresPagination.class, "khalil");
        assertTrue(backend.requests().toString().contains("NewSearchInRoundScoresRetriving/?text=khalil&round_id=11 -> 200"));
        list = recycler(NewRoundScoresPagination.class);
        assertEquals(8, list.getAdapter().getItemCount());

        // A row opens that player's predictions for this round, passing roundId 11.
        row(list, 0).findViewById(R.id.row).performClick();
        app.settle();
        assertTrue(app.top() instanceof AnotherUserPredictionActivity);
        assertEquals("11", app.top().getIntent().getStringExtra("roundId"));
        assertTrue(backend.requests().toString().contains("UserPredictionInRoundRetriving/?userId="));
        app.click(R.id.backBooton);

        // The own-row section opens the user's own profile instead.
        in(NewRoundScoresPagination.class, R.id.personalSection).performClick();
        app.settle();
        assertTrue(app.top() instanceof ProfileActivity);
    }

    @Test
    public void roundStandingsFavouritesAreFetchedForThatRoundAndListed() throws Exception {
        signIn(PHONE);
        // Emptying the favourites table lets fav() return null for every player before the test
        // adds one.
        Database.getDatabase(app.app).execQuery("DELETE FROM user_in_favorit");
        openRound("11", "1");
        showTab(1);
        RecyclerView list = recycler(NewRoundScoresPagination.class);
        // The fav control opens a dialog of favourite lists; choose(1) picks its second entry.
        row(list, 1).findViewById(R.id.fav).performClick();
        choose(1);
        assertTrue(backend.requests().toString().contains("NewSyncSingleFav/?user_id=30&roundId=11 -> 200"));
        // FavNumber is the picked entry plus one (index 1 gives 2); 2 and 39 are the player's
        // round order and round score.
        assertEquals("2|2|39", fav("30"));

        // One step right from "All" lands on favourite list 1, which is empty; one step left
        // returns to "All".
        arrow(NewRoundScoresPagination.class, R.id.fav_right_but);
        assertEquals(0, recycler(NewRoundScoresPagination.class).getAdapter().getItemCount());
        arrow(NewRoundScoresPagination.class, R.id.fav_left_but);
        assertEquals("الكل", text(in(NewRoundScoresPagination.class, R.id.fav_text)));
        list = recycler(NewRoundScoresPagination.class);
        // In "All", the favourite's row (row 1) shows b_star_ and the others show b_star.
        assertEquals(R.drawable.b_star_, star(row(list, 1)));
        assertEquals(R.drawable.b_star, star(row(list, 0)));
        // Two steps right from "All" reach favourite list 2, which holds the one player just
        // added.
        arrow(NewRoundScoresPagination.class, R.id.fav_right_but);
        arrow(NewRoundScoresPagination.class, R.id.fav_right_but);
        assertEquals("المفضلة 2", text(in(NewRoundScoresPagination.class, R.id.fav_text)));
        list = recycler(NewRoundScoresPagination.class);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        // The listed favourite keeps its round order, shown as ".2".
        assertEquals(".2", text(row.findViewById(R.id.order)));
        // Tapping fav on a player already in a list removes it without a dialog, so fav() then
        // returns null.
        row.findViewById(R.id.fav).performClick();
        assertEquals(null, fav("30"));
    }

    @Test
    public void overallStandingsOfTheRoundsTypeSearchAndFavouritesFromTheProfile() throws Exception {
        signIn(PHONE);
        Database.getDatabase(app.app).execQuery("DELETE FROM user_in_favorit");
        openRound("21", "1", "Eourpa");
        // Tab 2 holds the overall standings of the round's type, fetched with a token because the
        // user is signed in.
        showTab(2);
        assertTrue(backend.requests().toString().contains("EourpaScoresPaginiationRetriving_Authorize/?page=0 -> 200"));
        assertEquals(View.VISIBLE, in(NewScoresPagination.class, R.id.personalSection).getVisibility());
        // Scrolling to the end asks for page 1 of the same type's totals.
        recycler(NewScoresPagination.class).scrollBy(0, 100000);
        app.settle();
        assertTrue(backend.requests().toString().contains("EourpaScoresPaginiationRetriving_Authorize/?page=1 -> 200"));
        // Searching the overall standings sends this round's id, 21, along with the text.
        search(NewScoresPagination.class, "khalil");
        assertTrue(backend.requests().toString().contains("NewSearchInTotalScoresRetriving/?text=khalil&round_id=21 -> 200"));
        RecyclerView list = recycler(NewScoresPagination.class);
        View row = row(list, 0);
        String name = text(row.findViewById(R.id.name));
        assertTrue(name, name.contains("Khalil"));

        row.findViewById(R.id.fav).performClick();
        // choose(0) picks the first list, and the sync request carries that player's id.
        choose(0);
        // Looks the player's id up by name in the backend's Eourpa totals; if no name matches, id
        // stays null and the request check below fails.
        String id = null;
        for (JsonElement e : backend.data().getAsJsonObject("totals").getAsJsonArray("Eourpa"))
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) id = e.getAsJsonObject().get("userId").getAsString();
        assertTrue(backend.requests().toString().contains("NewSyncSingleFav/?user_id=" + id + "&roundId=21 -> 200"));

        // A row of the overall standings opens that player's profile, not their round predictions.
        row(list, 1).findViewById(R.id.row).performClick();
        app.settle();
        Activity profile = app.top();
        assertTrue(profile instanceof AnotherProfileActivity);
        String other = profile.getIntent().getStringExtra("userId");
        assertFalse(text(profile.findViewById(R.id.userName)).isEmpty());
        profile.findViewById(R.id.fav).performClick();
        // Picking the third entry (index 2) stores FavNumber 3 for that player.
        choose(2);
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("NewSyncSingleFav/?user_id=" + other + "&roundId=21 -> 200"));
        assertTrue(fav(other), fav(other).startsWith("3|"));

        // Back in the round, list 3 shows that player with the overall order.
        app.click(R.id.botton_back);
        for (int i = 0; i < 3; i++) arrow(NewScoresPagination.class, R.id.fav_right_but);
        list = recycler(NewScoresPagination.class);
        assertEquals(1, list.getAdapter().getItemCount());
        // The finished profile screen still holds its name view, so its text is compared with the
        // list's only row.
        assertEquals(text(profile.findViewById(R.id.userName)), text(row(list, 0).findViewById(R.id.name)));
    }

    @Test
    public void statisticsByIdShowTheRoundsCountsAndBestPredictors() throws Exception {
        // Statistics are read without signing in.
        openRound("11", "1");
        // Tab 3 holds the round statistics.
        showTab(3);
        View stats = tab(NewRoundStatistics.class).getView();
        assertEquals("30", text(stats.findViewById(R.id.number_of_predictors)));
        assertEquals("Porto", text(stats.findViewById(R.id.most_true_predicton_match_first_team_name)));
        ViewGroup best = stats.findViewById(R.id.SuperPredictorDiv);
        // The round's best predictor is the third child counted from the end of SuperPredictorDiv.
        assertEquals("Rana Mansour", text(best.getChildAt(best.getChildCount() - 3).findViewById(R.id.name)));
        best.getChildAt(best.getChildCount() - 3).findViewById(R.id.row_predictor).performClick();
        app.settle();
        assertTrue(app.top() instanceof AnotherUserPredictionActivity);
        // Tapping that predictor opens their predictions with user id 10 and round id 11.
        assertEquals("10", app.top().getIntent().getStringExtra("userId"));
        assertEquals("11", app.top().getIntent().getStringExtra("roundId"));

        openRound("22", "2", "Eourpa");
        showTab(3);
        // Round 22 has no statistics yet, so the label shows and the scroll view is hidden.
        assertEquals(View.VISIBLE, in(NewRoundStatistics.class, R.id.lebel).getVisibility());
        assertEquals(View.GONE, in(NewRoundStatistics.class, R.id.scroll).getVisibility());
    }

    @Test
    public void roundNotificationOpensTheRoundAndBackGoesHome() throws Exception {
        signIn(PHONE);
        // Starting the app with round extras opens that round directly, number 2 of the Champions.
        launch("type", "round", "id", "12", "roundNumber", "2", "roundType", "Champion");
        assertTrue(app.top() instanceof NewRoundActivity);
        assertEquals("الجولة 2", text(app.top().findViewById(R.id.barText)));
        assertEquals("2", text(in(NewRoundMatches.class, R.id.Num)));
        app.click(R.id.backBooton);
        // Back from a round opened this way goes to the main screen.
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void expiredTokenIsRefreshedAndEveryTabAndSendRepeated() throws Exception {
        signIn(PHONE);
        // After expireTokens each tab's first token request gets 401.
        backend.expireTokens();
        openRound("22", "2", "Eourpa");
        String calls = backend.requests().toString();
        for (String path : new String[]{"RoundMatchesWithTokenByIdRetriving", "RoundScoresPagination_AuthorizedRetriving", "EourpaScoresPaginiationRetriving_Authorize"})
            assertTrue(calls, calls.matches(".*" + path + "/[^,]* -> 401.*" + path + "/[^,]* -> 200.*"));
        assertEquals(View.VISIBLE, in(NewScoresPagination.class, R.id.personalSection).getVisibility());

        RecyclerView matches = recycler(NewRoundMatches.class);
        predict(matches, "2");
        row(matches, 0).findViewById(R.id.star).performClick();
        // Expiring again makes the send itself hit 401, then refresh through /Token and repeat.
        backend.expireTokens();
        app.click(R.id.button);
        calls = backend.requests().toString();
        assertTrue(calls, calls.matches(".*NewPostPredicate/ -> 401.*/Token -> 200.*NewPostPredicate/ -> 200.*"));
        assertEquals("تم تثبيت التوقع", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private void openRound(String id, String number) {
        // The type defaults to "Champion".
        openRound(id, number, "Champion");
    }

    private void openRound(String id, String number, String type) {
        // The extra keys differ in case, "RoundId" and "RoundNumber" beside "roundType".
        open(NewRoundActivity.class, "RoundId", id, "RoundNumber", number, "roundType", type);
    }

    private List<String> screen() {
        // Collects every text under the top window's decor view.
        return AppDriver.texts(app.top().getWindow().getDecorView());
    }

    private Fragment tab(Class<? extends Fragment> cls) {
        // Returns the first fragment of the asked class in the top activity; with none, the
        // AssertionError naming the class fails the test.
        for (Fragment f : ((AppCompatActivity) app.top()).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f;
        throw new AssertionError(cls);
    }

    private View in(Class<? extends Fragment> cls, int id) {
        return tab(cls).getView().findViewById(id);
    }

    private RecyclerView recycler(Class<? extends Fragment> cls) {
        return (RecyclerView) in(cls, R.id.recycler_view);
    }

    private void showTab(int i) {
        ((ViewPager) app.top().findViewById(R.id.viewpager)).setCurrentItem(i, false);
        app.settle();
    }

    private View row(RecyclerView list, int position) {
        // A RecyclerView only binds holders near the visible range, so scrolling first keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        app.settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types first scores 0, 1, ... and this second score into every row. */
    private void predict(RecyclerView matches, String second) {
        // The item count is read on each pass, and row() scrolls each match into view before
        // typing.
        for (int i = 0; i < matches.getAdapter().getItemCount(); i++) {
            View row = row(matches, i);
            ((EditText) row.findViewById(R.id.firstTeamPrdiction)).setText("" + i);
            ((EditText) row.findViewById(R.id.secondTeamPrdiction)).setText(second);
        }
        app.settle();
    }

    private void search(Class<? extends Fragment> cls, String text) {
        // The search runs when the keyboard's search action is sent to the field, not when text is
        // set.
        EditText search = (EditText) in(cls, R.id.search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** Picks an entry of the favourites dialog now showing. */
    private void choose(int item) {
        // The favourites dialog is the latest dialog shown, an appcompat AlertDialog whose list
        // takes the click.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, item, item);
        app.settle();
    }

    private void arrow(Class<? extends Fragment> cls, int id) {
        in(cls, id).performClick();
        app.settle(300);
    }

    private static int star(View row) {
        // Robolectric records which resource made the drawable, so the star can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.fav)).getDrawable()).getCreatedFromResId();
    }

    /** "FavNumber|roundOrder|roundScore" of the player's stored favourite, or null. */
    private String fav(String userId) {
        Cursor c = Database.getDatabase(app.app).select("SELECT FavNumber, roundOrder, roundScore FROM user_in_favorit WHERE userId = '" + userId + "'");
        try {
            // Only the first matching row is read; no row gives null.
            return c.moveToFirst() ? c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) : null;
        } finally {
            // The cursor is closed in finally, so an exception from a read does not leave it open.
            c.close();
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
