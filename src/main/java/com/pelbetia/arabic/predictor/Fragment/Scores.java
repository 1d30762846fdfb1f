/*
 * Shows a ranked score list for one match type, loaded over the network, with a search box, three
 * favourite groups and, for registered users, a personal row. initScores must run before the view
 * is created, because onViewCreated passes context and matchType to the adapter and to the choice
 * of request. onViewCreated builds the RecyclerView over scoreList and calls prepareScoreData,
 * which sends either an anonymous or a token-bearing request depending on a stored flag; the
 * callbacks fill scoreList, refresh the adapter and reveal the controls. Typing runs SearchAsync,
 * which installs a new adapter over scoreList or a filtered tempScoreList, while the favourite
 * arrows filter scoreList by user ids read from a local table. The retry counters are fields
 * shared by both request paths for the fragment's whole life.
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
import com.pelbetia.arabic.predictor.Adapter.ScoreAdapter;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.ScoreComparetor;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.ChampionScoresRetriving;
import com.pelbetia.arabic.predictor.Remote.ChampionScoresRetriving_Authorize;
import com.pelbetia.arabic.predictor.Remote.EourpaScoresRetriving;
import com.pelbetia.arabic.predictor.Remote.EourpaScoresRetriving_Authorize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Scores extends Fragment {
    /**
     * The first adapter is built over this list. The network callbacks change it in place so that
     * adapter sees the new rows, and an empty search or favourite group 0 binds a new adapter to
     * it again.
     */
    private List<Score> scoreList = new ArrayList<>();
    /**
     * Reassigned rather than mutated in place. After a load it holds copies carrying only name and
     * score; search and the favourite arrows replace it with a fresh list of the original Score
     * objects.
     */
    private List<Score> tempScoreList = new ArrayList<>();
    private RecyclerView recycler_view;
    private RelativeLayout generalLayout;
    private LinearLayout personalSection;
    private ScoreAdapter sAdapter;
    private Context context;
    /**
     * "Champion" selects the Champion services and any other value selects the Eourpa ones; it
     * must be non-null before loading, since equals is called on it.
     */
    private String matchType;
    private ProgressBar progressBar;
    private EditText search;

    /**
     * Set only by the token path, and only when the response carries a personal score.
     */
    private Score personalScore;

    /**
     * Counts transport failures seen by onFailure; it is incremented before the check, so failures
     * 1 to 20 each re-enqueue and the 21st ends in onFailedAfterRetry.
     */
    private int retryCount = 0;

    /**
     * retryCount1 caps 500/503 retries at 20, retryCount2 caps 400 retries at 10 and retryCount3
     * caps empty-body retries at 7. Each is compared before it is incremented and none is ever
     * reset, so from 0 a counter allows exactly its cap of retries across both request paths.
     */
    private int retryCount1 = 0;
    private int retryCount2 = 0;
    private int retryCount3 = 0;


    private static final double RETRY_DELAY = 5 * 60;

    /**
     * Must be called before onViewCreated. The stored context is later used for the adapter,
     * layout manager, token refresh preferences and favourites database.
     */
    public void initScores(Context context, String matchType) {
        this.context = context;
        this.matchType = matchType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Shown and hidden together with the search box.
     */
    View shadow;

    /**
     * Binds the views, wires the favourite arrows and the personal section, and leaves the
     * progress bar spinning until a load callback hides it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scores_list, container, false);
        fav_left_but = (ImageView) rootView.findViewById(R.id.fav_left_but);
        fav_right_but = (ImageView) rootView.findViewById(R.id.fav_right_but);
        fav_text = (TextView) rootView.findViewById(R.id.fav_text);
        fav = (LinearLayout) rootView.findViewById(R.id.fav);
        // Must follow the fav_left_but and fav_right_but lookups, because it sets listeners on
        // those views.
        onFavClick();
        personalSection = (LinearLayout) rootView.findViewById(R.id.personalSection);
        Pscore = (TextView) rootView.findViewById(R.id.Pscore);
        Pname = (TextView) rootView.findViewById(R.id.Pname);
        Porder = (TextView) rootView.findViewById(R.id.Porder);
        generalLayout = (RelativeLayout) rootView.findViewById(R.id.generalLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3, PorterDuff.Mode.MULTIPLY);

        personalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the personal row opens ProfileActivity.
                Intent i = new Intent(getActivity(), ProfileActivity.class);
                startActivity(i);
            }
        });
        search = (EditText) rootView.findViewById(R.id.search);
        shadow = rootView.findViewById(R.id.shadow);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts its own task with the whole current text. Each task
                // replaces sAdapter and attaches it in onPostExecute.
                new SearchAsync().execute(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    LinearLayout fav;
    ImageView fav_left_but;
    ImageView fav_right_but;
    TextView fav_text;
    /**
     * Current favourite group: 0 is the full list and 1 to 3 are groups. The arrows keep it within
     * 0 to 3.
     */
    int favNumber = 0;
    TextView Pname;
    TextView Porder;
    TextView Pscore;

    /**
     * The adapter is bound while scoreList is still empty; prepareScoreData fills that same list
     * later and notifies the adapter.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        sAdapter = new ScoreAdapter(scoreList, context);
        sAdapter.matchType = matchType;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(sAdapter);

        prepareScoreData();
    }

    /**
     * A missing "isRegistred" flag counts as unregistered. Registered users send the stored token
     * behind "bearer ", e.g. stored "abc" becomes "bearer abc". An exception here is caught and
     * ignored, leaving the progress bar spinning.
     */
    private void prepareScoreData() {
        Boolean isRegistred = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred", false);
        try {
            if (!isRegistred) {
                prepareScoreDataWithoutToken();
            } else {
                String token = "bearer " + Preferences.getPreferences(getActivity()).getString("token", "");
                prepareScoreDataWithToken(token);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Status-code retries call this method again and so build a new Call, while onFailure re-sends
     * a clone of the same Call.
     */
    private void prepareScoreDataWithoutToken() {
        Call<PersonalScoreWithList> call;
        if (matchType.equals("Champion")) {
            ChampionScoresRetriving service = ChampionScoresRetriving.getApiService();
            call = service.getChampionScores();
        } else {
            EourpaScoresRetriving service = EourpaScoresRetriving.getApiService();
            call = service.getEourpaScores();
        }

        call.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {
                int statusCode = response.code();
                PersonalScoreWithList scoreWithList = response.body();
                // 500 and 503 share retryCount1, 400 uses retryCount2, and every other code falls
                // through to the body check.
                if (statusCode == 500 || statusCode == 503) {
                    if (retryCount1 < 20) {
                        prepareScoreDataWithoutToken();
                        retryCount1++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else if (statusCode == 400) {
                    if (retryCount2 < 10) {
                        prepareScoreDataWithoutToken();
                        retryCount2++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses, so a 404, for example,
                    // lands here and is retried up to 7 times through retryCount3.
                    if (scoreWithList == null) {
                        if (retryCount3 < 7) {
                            prepareScoreDataWithoutToken();
                            retryCount3++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // The list's contents are replaced. It is the same list the adapter was
                        // built with, so notifyDataSetChanged is enough to show the rows.
                        scoreList.clear();
                        scoreList.addAll(scoreWithList.getScores());
                        // These copies hold only name and score. The favourite filter reads
                        // scoreList, not this list.
                        tempScoreList = new ArrayList<>();
                        for (Score s : scoreList) {
                            Score score = new Score();
                            score.setName(s.getName());
                            score.setScore(s.getScore());
                            tempScoreList.add(score);
                        }

                        // The list was changed in place, so notifying the existing adapter is
                        // enough; then the loader is hidden and the search and favourite controls
                        // are revealed.
                        sAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                        fav.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(final Call<PersonalScoreWithList> call, Throwable t) {
                // For example, the 20th failure still retries (20 <= 20), while the 21st gives up.
                retryCount++;
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }
            }

            // A Retrofit Call can run only once, so it is cloned. Passing this keeps the same
            // callback, so retryCount and the response handling carry over to the retry.
            private void retry(Call<PersonalScoreWithList> call) {
                call.clone().enqueue(this);
            }

            // After the last failure the controls are still revealed, over whatever scoreList
            // already holds.
            public void onFailedAfterRetry(Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * The token is captured as final, so status-code retries resend the same token. The 401 branch
     * is the only one that switches to a new token.
     */
    private void prepareScoreDataWithToken(final String token) {
        Call<PersonalScoreWithList> call;
        if (matchType.equals("Champion")) {
            ChampionScoresRetriving_Authorize service = ChampionScoresRetriving_Authorize.getApiService();
            call = service.getChampionScores(token);
        } else {
            EourpaScoresRetriving_Authorize service = EourpaScoresRetriving_Authorize.getApiService();
            call = service.getEourpaScores(token);
        }

        call.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {
                int statusCode = response.code();
                PersonalScoreWithList scoreWithList = response.body();
                if (statusCode == 500 || statusCode == 503) {
                    if (retryCount1 < 20) {
                        prepareScoreDataWithToken(token);
                        retryCount1++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else if (statusCode == 400) {
                    if (retryCount2 < 10) {
                        prepareScoreDataWithToken(token);
                        retryCount2++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else if (statusCode == 401) {
                    // A 401 has no counter. The listener is registered on the RefreshToken
                    // singleton before refreshing is asked for; when Notify runs it reads the
                    // stored token again and restarts the load with it.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {
                            String newtoken = "bearer " + Preferences.getPreferences(context).getString("token", "");
                            prepareScoreDataWithToken(newtoken);
                        }
                    });
                    RefreshToken.getInstance().refreshing(context);
                } else {
                    if (scoreWithList == null) {
                        if (retryCount3 < 7) {
                            prepareScoreDataWithToken(token);
                            retryCount3++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (scoreWithList.getPersonalScore() == null) {
                        if (retryCount3 < 7) {
                            prepareScoreDataWithToken(token);
                            retryCount3++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // The general rows are added to scoreList and the personal row fields are
                        // filled.
                        scoreList.addAll(scoreWithList.getScores());
                        personalScore = scoreWithList.getPersonalScore();
                        Pscore.setText(personalScore.getScore());
                        Pname.setText(personalScore.getName());
                        // The order is shown behind a dot, e.g. an order of 5 shows ".5".
                        Porder.setText("." + personalScore.getOrder());
                        tempScoreList = new ArrayList<>();
                        for (Score s : scoreList) {
                            Score score = new Score();
                            score.setName(s.getName());
                            score.setScore(s.getScore());
                            tempScoreList.add(score);
                        }
                        sAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                        fav.setVisibility(View.VISIBLE);
                        // The personal section becomes visible only on this path.
                        personalSection.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(final Call<PersonalScoreWithList> call, Throwable t) {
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

            public void onFailedAfterRetry(Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * doInBackground builds a replacement adapter off the main thread, and onPostExecute attaches
     * it on the main thread. The returned string is not used.
     */
    private class SearchAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                CharSequence search = params[0];

                // Empty text restores an adapter over the full scoreList.
                if (search.toString().equals("")) {

                    sAdapter = new ScoreAdapter(scoreList, context);
                    sAdapter.matchType = matchType;

                } else {
                    // Case-insensitive substring match, e.g. "ah" matches "Ahmed". If an exception
                    // is thrown, it is ignored and the previous sAdapter is attached again.
                    tempScoreList = new ArrayList<>();
                    for (Score s : scoreList) {
                        if (s.getName().toLowerCase().contains(search.toString().toLowerCase())) {
                            tempScoreList.add(s);
                        }
                    }
                    sAdapter = new ScoreAdapter(tempScoreList, context);
                    sAdapter.matchType = matchType;
                }

            } catch (Exception e) {
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where attaching the adapter to the RecyclerView is allowed.
            recycler_view.setAdapter(sAdapter);
        }
    }

    /**
     * The left arrow steps favNumber down to 0 and the right arrow steps it up to 3. A group view
     * reads user ids for that group from user_in_favorit, keeps the scoreList entries whose userId
     * matches ignoring case, sorts them with ScoreComparetor and hides the search box.
     */
    public void onFavClick() {
        fav_left_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 a click on the left arrow does nothing.
                if (favNumber > 0) {
                    favNumber--;
                    // Reaching 0 restores the full list, shows the search box again and sets
                    // favMumber to 0 on the adapter.
                    if (favNumber == 0) {
                        fav_text.setText("الكل");
                        sAdapter = new ScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    } else {
                        // The label is followed by the group number, e.g. group 2 appends " 2".
                        fav_text.setText(("المفضلة " + favNumber));
                        tempScoreList = new ArrayList<>();
                        List<UserInFavorit> Fav = new ArrayList<>();
                        // The number is quoted into the query, e.g. favNumber 2 gives where
                        // FavNumber == '2'.
                        Cursor c = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");
                        // Moves to the first row unless the cursor is already past the end. For an
                        // empty result the loop never runs and the group shows no rows.
                        if (!c.isAfterLast()) {
                            c.moveToFirst();
                        }
                        while (!c.isAfterLast()) {
                            String userId = c.getString(c.getColumnIndex("userId"));
                            String favNmber = c.getString(c.getColumnIndex("FavNumber"));
                            UserInFavorit u = new UserInFavorit(userId, favNmber);
                            Fav.add(u);
                            c.moveToNext();
                        }
                        c.close();
                        // Matches by user id across all of scoreList. A user id listed twice in
                        // the table adds that score twice, and the sort below decides the final
                        // order.
                        for (UserInFavorit u : Fav) {
                            for (Score s : scoreList) {
                                if (u.getUserId().equalsIgnoreCase(s.getUserId())) {
                                    tempScoreList.add(s);
                                }
                            }
                        }
                        Collections.sort(tempScoreList, new ScoreComparetor());
                        // A new adapter is bound over the filtered list and told the current group
                        // number.
                        sAdapter = new ScoreAdapter(tempScoreList, context);
                        sAdapter.matchType = matchType;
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
            public void onClick(View v) {
                // At 3 a click on the right arrow does nothing, so the group number never exceeds
                // 3.
                if (favNumber < 3) {
                    favNumber++;
                    if (favNumber == 0) {
                        fav_text.setText("الكل");
                        sAdapter = new ScoreAdapter(scoreList, context);
                        sAdapter.matchType = matchType;
                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    } else {
                        fav_text.setText(("المفضلة " + favNumber));
                        tempScoreList = new ArrayList<>();
                        List<UserInFavorit> Fav = new ArrayList<>();
                        // Same query as the left arrow, using the number after the increment.
                        Cursor c = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");
                        if (!c.isAfterLast()) {
                            c.moveToFirst();
                        }
                        while (!c.isAfterLast()) {
                            String userId = c.getString(c.getColumnIndex("userId"));
                            String favNmber = c.getString(c.getColumnIndex("FavNumber"));
                            UserInFavorit u = new UserInFavorit(userId, favNmber);
                            Fav.add(u);
                            c.moveToNext();
                        }
                        c.close();
                        for (UserInFavorit u : Fav) {
                            for (Score s : scoreList) {
                                if (u.getUserId().equalsIgnoreCase(s.getUserId())) {
                                    tempScoreList.add(s);
                                }
                            }
                        }
                        // The matched entries are sorted with ScoreComparetor before the new
                        // adapter is built, as on the left arrow.
                        Collections.sort(tempScoreList, new ScoreComparetor());
                        sAdapter = new ScoreAdapter(tempScoreList, context);
                        sAdapter.matchType = matchType;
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

}
