/*
 * Shows the leaderboard for a round in a list, loaded from one of two remote services chosen by
 * matchType, with an authorized variant when the user is registered. initRoundScores must run
 * before the view is created, because onViewCreated hands context and matchType to the adapter and
 * then calls prepareScoreData. prepareScoreData picks the token or no-token loader. Each
 * successful response fills scoreList, records roundId and reveals the search and favourites
 * controls. The favourites arrows and the search box each build a filtered tempScoreList from
 * scoreList and swap in a new RoundScoreAdapter. scoreList stays the master list, while sAdapter
 * and tempScoreList are replaced by every filter.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Adapter.RoundScoreAdapter;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.ScoreComparetor;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentChampionScoresRetriving;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentChampionScoresRetriving_Authorized;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentEuropaScoresRetriving;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentEuropaScoresRetriving_Authorized;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoundScores extends Fragment {
    private Context context;
    /**
     * Master list of rows. The adapter built in onViewCreated wraps this same instance. The search
     * and favourites filters read it but never change it.
     */
    private List<Score> scoreList = new ArrayList<>();
    private RecyclerView recycler_view;
    private RoundScoreAdapter sAdapter;
    /**
     * Set only by the authorized loader, from the response's personal entry.
     */
    private Score personalScore;
    /**
     * "Champion" selects the Champion services and any other value selects Europa. A null value
     * makes matchType.equals throw.
     */
    private String matchType;
    private LinearLayout personalSection;
    private RelativeLayout generalLayout;
    /**
     * Views of the personal row: name, score and rank. They are filled only by the authorized
     * loader.
     */
    TextView Pname, Pscore, Porder;
    private ProgressBar progressBar;
    private EditText search;
    ImageView fav_left_but, fav_right_but;
    View shadow;
    TextView fav_text;
    LinearLayout fav;
    /**
     * Copied onto each RoundScoreAdapter built later by the favourites and search handlers.
     */
    String roundId;
    /**
     * Scratch list that is reassigned, not cleared, by each load, favourites switch and search.
     */
    private List<Score> tempScoreList = new ArrayList<>();
    private static final double RETRY_DELAY = 300.0;
    /**
     * retryCount counts transport failures (limit 20), retryCount1 counts 500/503 replies (20),
     * retryCount2 counts 400 replies (10) and retryCount3 counts replies with no usable body (7).
     * They are never reset here, so both loaders and all reloads draw on the same budget.
     */
    private int retryCount = 0;
    private int retryCount1 = 0;
    private int retryCount2 = 0;
    private int retryCount3 = 0;
    /**
     * 0 shows every row and 1 to 3 selects a favourites group. The arrow handlers keep it within
     * 0..3.
     */
    int favNumber = 0;
    private boolean currentRound;


    /**
     * Must be called before the fragment's view is created. A null currentRound throws when it is
     * unboxed into the boolean field.
     */
    public void initRoundScores(Context context, String matchType, Boolean currentRound) {
        this.context = context;
        this.matchType = matchType;
        this.currentRound = currentRound;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.scores_list, container, false);


        fav_left_but = result.findViewById(R.id.fav_left_but);
        fav_right_but = result.findViewById(R.id.fav_right_but);
        fav_text = result.findViewById(R.id.fav_text);
        fav = result.findViewById(R.id.fav);
        // Runs after the four favourites views are found, because it attaches listeners to
        // fav_left_but and fav_right_but.
        onFavClick();
        personalSection = result.findViewById(R.id.personalSection);
        Pscore = result.findViewById(R.id.Pscore);
        Pname = result.findViewById(R.id.Pname);
        Porder = result.findViewById(R.id.Porder);
        generalLayout = result.findViewById(R.id.generalLayout);
        progressBar = result.findViewById(R.id.progressBar2);
        // The indeterminate bar stays visible until a load succeeds or gives up. Some give-up
        // paths in the loaders hide it only while an activity is attached.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3, PorterDuff.Mode.MULTIPLY);



        // Opens ProfileActivity. The section becomes visible only after the authorized loader
        // succeeds.
        personalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
                return;

            }
        });

        search = result.findViewById(R.id.search);
        shadow = result.findViewById(R.id.shadow);

        // Every change starts a new SearchAsync with the full current text. The adapter attached
        // last by onPostExecute is the one shown.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                new SearchAsync().execute(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return result;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recycler_view = view.findViewById(R.id.recycler_view);
        // Built on scoreList itself, so rows the loaders add later appear once
        // notifyDataSetChanged is called.
        sAdapter = new RoundScoreAdapter(scoreList, context);
        sAdapter.matchType = matchType;

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(sAdapter);

        // Loading starts only here, after sAdapter exists, because the response callbacks call
        // sAdapter.notifyDataSetChanged.
        prepareScoreData();
    }

    private void prepareScoreData() {
        // The stored registration flag decides which loader runs. Unregistered users get the
        // public endpoint and no personal row.
        boolean isRegistred = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred", false);

        if (!isRegistred) {
            prepareScoreDataWithoutToken();
            return;
        }
        // The stored token is sent with a "bearer " prefix. A missing token yields just the
        // prefix.
        String token = "bearer " + Preferences.getPreferences(getActivity()).getString("token", "");
        prepareScoreDataWithToken(token);
    }

    private void prepareScoreDataWithoutToken() {

        // The try covers only building and enqueuing the call. Any exception here is swallowed and
        // leaves the progress bar spinning. The callbacks run later, outside this block.
        try {
            Call<PersonalScoreWithList> call;

            if (matchType.equals("Champion")) {

                call = CurrentChampionScoresRetriving.getApiService().getRoundScores();
            }
            else {
                call = CurrentEuropaScoresRetriving.getApiService().getRoundScores();
            }



            // Retrofit runs the request in the background and calls back on the main thread, so
            // the view updates in the callbacks are made on that thread.
            call.enqueue(new Callback<PersonalScoreWithList>() {

                @Override
                public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {


                    int code = response.code();
                    PersonalScoreWithList scoreWithList = response.body();




                    // 500 and 503 skip to the server-error retry at the bottom. A 400 gets its own
                    // retry budget. Any other code is judged by its body, so a 404 with a null
                    // body lands in the retryCount3 branch.
                    if (code != 500 && code != 503) {
                        if (code == 400) {
                            // Each retry calls this method again and so builds a fresh Call. The
                            // counter rises before the new response can arrive because the call is
                            // asynchronous.
                            if (retryCount2 < 10) {
                                prepareScoreDataWithoutToken();
                                retryCount2++;
                            } else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            return;
                        }


                        if (scoreWithList != null && scoreWithList.getScores() != null) {
                            // scoreList is the list the adapter was built on in onViewCreated, so
                            // notifyDataSetChanged shows these rows. Each successful response
                            // replaces what is already there.
                            scoreList.clear();
                            scoreList.addAll(scoreWithList.getScores());



                            // The copies carry only name and score, not userId.
                            tempScoreList = new ArrayList<Score>();


                            // The body runs once per row, so roundId and the notify come from the
                            // same response every time. An empty scores list clears the rows
                            // without running the body, leaving roundId unset and skipping the
                            // notify.
                            for (Score score : scoreList) {
                                Score data = new Score();
                                data.setName(score.getName());
                                data.setScore(score.getScore());
                                tempScoreList.add(data);
                                roundId = scoreWithList.getRoundId();


                                sAdapter.roundId = scoreWithList.getRoundId();


                                sAdapter.notifyDataSetChanged();

                            }


                            // The search and favourites controls stay hidden until the first rows
                            // arrive.
                            progressBar.setVisibility(View.GONE);
                            search.setVisibility(View.VISIBLE);
                            shadow.setVisibility(View.VISIBLE);

                            fav.setVisibility(View.VISIBLE);
                        } else {

                            // 200-range or other replies whose body or list is null retry up to 7
                            // times before showing the error toast.
                            if (retryCount3 < 7) {
                                prepareScoreDataWithoutToken();
                                retryCount3++;
                            } else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }

                    // Reached only for 500 and 503, which retry up to 20 times.
                    if (retryCount1 < 20) {
                        prepareScoreDataWithoutToken();
                        retryCount1++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {

                    // The counter is raised before the check, so failures 1 to 20 retry and the
                    // 21st gives up, which makes 20 retries in all.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }

                }

                private void retry(Call<PersonalScoreWithList> call) {
                    // A Retrofit Call can run only once, so a clone is queued. It reuses this same
                    // callback, which keeps the status handling and counters shared.
                    call.clone().enqueue(this);
                }

                // After giving up it still reveals search and favourites, so filtering works on
                // whatever scoreList already holds.
                public void onFailedAfterRetry(Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "حدث خطأ في عرض ترتيب الجولة , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);

                    fav.setVisibility(View.VISIBLE);

                    return;
                }
            });
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The token is final so that retries and the 401 handler resend the same header.
     */
    private void prepareScoreDataWithToken(final String token) {

        Call<PersonalScoreWithList> call;

        if (matchType.equals("Champion")) {

            call = CurrentChampionScoresRetriving_Authorized.getApiService().getRoundScores(token);
        }
        else {
            call = CurrentEuropaScoresRetriving_Authorized.getApiService().getRoundScores(token);
        }

        call.enqueue(new Callback<PersonalScoreWithList>() {

            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {


                int code = response.code();
                PersonalScoreWithList scoreWithList = response.body();

                if (code != 500 && code != 503) {
                    if (code == 400) {
                        if (retryCount2 < 10) {
                            prepareScoreDataWithToken(token);
                            retryCount2++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        }


                        return;
                    } else if (code == 401) {
                        // The listener is registered before refreshing starts so the refresh
                        // cannot notify before anyone listens. On notify, the loader reruns with
                        // the token then in preferences.
                        RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                            @Override
                            public void Notify() {
                                String newToken = "bearer " + Preferences.getPreferences(context).getString("token", "");
                                prepareScoreDataWithToken(newToken);
                            }
                        });
                        RefreshToken.getInstance().refreshing(context);


                        return;
                    }

                    // Unlike the public loader, this one also requires a personal score, and it
                    // appends rows to scoreList instead of clearing it first.
                    if (scoreWithList != null && scoreWithList.getScores() != null && scoreWithList.getPersonalScore() != null) {

                        scoreList.addAll(scoreWithList.getScores());
                        personalScore = scoreWithList.getPersonalScore();
                        Pscore.setText(personalScore.getScore());
                        Pname.setText(personalScore.getName());
                        // The rank is shown with a leading dot, so order 7 displays as ".7".
                        Porder.setText("." + personalScore.getOrder());
                        tempScoreList = new ArrayList<Score>();


                        for (Score score : scoreList) {
                            Score data = new Score();
                            data.setName(score.getName());
                            data.setScore(score.getScore());
                            tempScoreList.add(data);
                        }
                        // Set once after the copy loop, so an empty scores list still records
                        // roundId.
                        roundId = scoreWithList.getRoundId();


                        sAdapter.roundId = scoreWithList.getRoundId();


                        sAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                        fav.setVisibility(View.VISIBLE);

                        // The only place the personal row is revealed.
                        personalSection.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);




                    } else {
                        // Also covers a reply whose personal score alone is missing, which is
                        // retried up to 7 times.
                        if (retryCount3 < 7) {
                            prepareScoreDataWithToken(token);
                            retryCount3++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "خطأ في عرض ترتيب الجولة... ", Toast.LENGTH_SHORT).show();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                // Same 500/503 budget as the public loader, drawing on the shared retryCount1.
                if (retryCount1 < 20) {
                    prepareScoreDataWithToken(token);
                    retryCount1++;
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "لا يمكن تحميل ترتيب الجولة الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {

                // Shares retryCount with the public loader's failure handler.
                retryCount++;
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }

            }

            private void retry(Call<PersonalScoreWithList> call) {
                call.clone().enqueue(this);
            }

            // Gives up but reveals the controls, leaving the personal section hidden.
            public void onFailedAfterRetry(Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "حدث خطأ في عرض ترتيب الجولة , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);

                fav.setVisibility(View.VISIBLE);

                return;
            }
        });
    }


    /**
     * Wires the two arrows that step favNumber. The left arrow stops at 0 and the right arrow at
     * 3. Each step rebuilds the list from scoreList.
     */
    public void onFavClick() {
        fav_left_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favNumber > 0) {
                    favNumber--;
                    // Back at 0, the full list returns with search enabled and favMumber reset to
                    // 0.
                    if (favNumber == 0) {
                        fav_text.setText("الكل");
                        sAdapter = new RoundScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.roundId = roundId;

                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();

                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                    } else {
                        // The label becomes the favourites text followed by the group number, for
                        // example group 2.
                        fav_text.setText("المفضلة " + favNumber);
                        tempScoreList = new ArrayList<Score>();


                        List<UserInFavorit> favorites = new ArrayList<>();
                        // Loads the user ids saved in the local user_in_favorit table for the
                        // current group number.
                        Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");
                        // A fresh cursor sits before the first row. An empty cursor already
                        // reports isAfterLast, so it skips both the move and the loop and the list
                        // ends up empty.
                        if (!cursor.isAfterLast())
                            cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            String userId = cursor.getString(
                                    (cursor.getColumnIndex("userId")));
                            // This local String hides the favNumber field only inside the loop.
                            // The group number used afterwards is the field.
                            String favNumber = cursor.getString(
                                    (cursor.getColumnIndex("FavNumber")));
                            UserInFavorit userInFavorit = new UserInFavorit(userId, favNumber);
                            favorites.add(userInFavorit);

                            cursor.moveToNext();
                        }
                        cursor.close();

                        // Keeps each row whose userId matches a saved id, ignoring case. Ids with
                        // no row in the current list are dropped silently.
                        for (UserInFavorit favorite : favorites) {
                            for (Score score : scoreList) {
                                if (favorite.getUserId().equalsIgnoreCase(score.getUserId())) {
                                    tempScoreList.add(score);

                                }
                            }

                        }
                        // Orders the kept rows with ScoreComparetor before display.
                        Collections.sort(tempScoreList, new ScoreComparetor());
                        // A new adapter replaces the old one rather than changing its list. Search
                        // is hidden because it would filter scoreList, not this favourites list.
                        sAdapter = new RoundScoreAdapter(tempScoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.roundId = roundId;

                        sAdapter.favMumber = favNumber;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);

                    }
                }
            }
        });

        fav_right_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same steps as the left arrow, going up. Since favNumber only grows here,
                // this branch ends with a value from 1 to 3.
                if (favNumber < 3) {
                    favNumber++;
                    if (favNumber == 0) {
                        fav_text.setText("الكل");
                        sAdapter = new RoundScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.roundId = roundId;

                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                    } else {
                        fav_text.setText("المفضلة " + favNumber);

                        tempScoreList = new ArrayList<Score>();


                        List<UserInFavorit> favorites = new ArrayList<>();
                        // The same lookup for the new group number.
                        Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");
                        if (!cursor.isAfterLast())
                            cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String userId = cursor.getString(
                                    (cursor.getColumnIndex("userId")));
                            String favNumber = cursor.getString(
                                    (cursor.getColumnIndex("FavNumber")));
                            UserInFavorit userInFavorit = new UserInFavorit(userId, favNumber);
                            favorites.add(userInFavorit);

                            cursor.moveToNext();
                        }
                        cursor.close();

                        for (UserInFavorit favorite : favorites) {
                            for (Score score : scoreList) {
                                if (favorite.getUserId().equalsIgnoreCase(score.getUserId())) {
                                    tempScoreList.add(score);

                                }
                            }

                        }
                        Collections.sort(tempScoreList, new ScoreComparetor());

                        // The adapter receives the group number through favMumber, as with the
                        // left arrow.
                        sAdapter = new RoundScoreAdapter(tempScoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.roundId = roundId;

                        sAdapter.favMumber = favNumber;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);

                    }
                }
            }
        });


    }

    /**
     * Filters by name in the background. doInBackground only builds the adapter, and onPostExecute
     * attaches it on the main thread.
     */
    private class SearchAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... names) {
            try {

                String name = names[0];
                // Empty text restores an adapter over the full scoreList.
                if (name.equals("")) {
                    sAdapter = new RoundScoreAdapter(scoreList, context);
                    sAdapter.matchType = matchType;
                    sAdapter.roundId = roundId;
                } else {
                    tempScoreList = new ArrayList<Score>();

                    // Case-insensitive substring match on the name, so "ali" matches "Khalil". The
                    // search always filters scoreList, whatever favourites group is showing.
                    for (Score s : scoreList) {


                        if (s.getName().toLowerCase().contains(name.toLowerCase())) {
                            tempScoreList.add(s);
                        }

                    }

                    // The adapter gets matchType and roundId but not favMumber.
                    sAdapter = new RoundScoreAdapter(tempScoreList, context);
                    sAdapter.matchType = matchType;
                    sAdapter.roundId = roundId;
                }
            } catch (Exception e) {
                // An exception, for example from a row whose name is null, ends the task with the
                // same result. onPostExecute then attaches whatever sAdapter holds at that point.
                return "Executed";
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Attaching here, on the main thread, swaps the list that the user sees.
            recycler_view.setAdapter(sAdapter);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
