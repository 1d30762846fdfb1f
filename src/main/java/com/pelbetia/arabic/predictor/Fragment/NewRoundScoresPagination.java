/*
 * Shows one round's ranked scores in a RecyclerView and loads them from a remote API one page at a
 * time as the user scrolls down. initRoundScores must run before the view is created, because
 * onViewCreated builds the adapter from its context and round id and starts the first load.
 * prepareScoreData chooses an anonymous or a bearer-token request; both append to scoreList, which
 * the main adapter displays. A search box and left/right favourites arrows swap in other adapters,
 * and clearing the search puts the paged list back. The retry counters are shared fields that only
 * grow, so each limit counts across every request the fragment makes.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Adapter.NewRoundScoreAdapter;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.ScoreComparetor;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.NewSearchInRoundScoresRetriving;
import com.pelbetia.arabic.predictor.Remote.RoundScoresPaginationRetriving;
import com.pelbetia.arabic.predictor.Remote.RoundScoresPagination_AuthorizedRetriving;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRoundScoresPagination extends Fragment {

    /**
     * Supplied by initRoundScores and used for adapters, the local database, preferences on token
     * refresh and the search toasts; it stays null until that call.
     */
    private Context context;
    private ProgressBar progressBar;
    /**
     * Rows from every page loaded so far, in arrival order. The main adapter holds this same list
     * object, so addAll followed by notifyDataSetChanged is enough to show a new page.
     */
    private List<Score> scoreList = new ArrayList<>();
    /**
     * After each page it is rebuilt as name-and-score copies of scoreList. When a favourites group
     * is chosen it is replaced by that group's rows.
     */
    private List<Score> tempScoreList = new ArrayList<>();
    private RecyclerView recycler_view;
    /**
     * The signed-in user's own entry, set only by the token loader, which fills the personal
     * section from it.
     */
    private Score personalScore;
    private EditText search;
    private NewRoundScoreAdapter sAdapter;
    /**
     * Copied into every adapter this fragment creates.
     */
    private String RoundId;

    /**
     * Personal summary row; it stays hidden until a token request succeeds with a personal score.
     */
    LinearLayout personalSection;
    TextView Pscore;
    TextView Pname;
    TextView Porder;
    /**
     * Favourites switcher: two arrows step favNumber and fav_text shows the current group.
     */
    ImageView fav_left_but;
    ImageView fav_right_but;
    TextView fav_text;
    LinearLayout fav;

    private RelativeLayout generalLayout;
    private static final double RETRY_DELAY = 300;
    /**
     * retryCount counts transport failures in both loaders. retryCount1 counts 500/503 in the
     * loaders and all errors in Search. retryCount2 counts 400 responses. retryCount3 counts
     * successful statuses whose body lacks the needed parts.
     */
    private int retryCount = 0;
    private int retryCount1 = 0;
    private int retryCount2 = 0;
    private int retryCount3 = 0;

    /**
     * Set when a page request is issued and cleared by a successful response. This stops
     * onScrolled from asking for the same page again while one is in flight. A loader that gives
     * up clears it and steps page back, so the next scroll asks for that page again.
     */
    private boolean Scrollblocking = false;

    /**
     * Empty public constructor, because the framework creates fragments reflectively; the round's
     * data comes from initRoundScores instead.
     */
    public NewRoundScoresPagination() {}


    /**
     * Must be called before the fragment's view is created, since onViewCreated passes both values
     * to the first adapter and request.
     */
    public void initRoundScores(Context context, String id) {
        this.context = context;
        this.RoundId = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * favNumber 0 means the full paged list, and 1 to 3 select a favourites group; the arrow
     * handlers keep it within that range.
     */
    View shadow;
    int favNumber = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scores_list, container, false);
        fav_left_but = view.findViewById(R.id.fav_left_but);
        fav_right_but = view.findViewById(R.id.fav_right_but);
        fav_text = view.findViewById(R.id.fav_text);
        fav = view.findViewById(R.id.fav);
        // Must follow the lookups of the arrow and label views, because it attaches listeners to
        // them. The handlers use recycler_view only when clicked, and onViewCreated has assigned
        // it by then.
        onFavClick();
        personalSection = view.findViewById(R.id.personalSection);
        Pscore = view.findViewById(R.id.Pscore);
        Pname = view.findViewById(R.id.Pname);
        Porder = view.findViewById(R.id.Porder);
        generalLayout = view.findViewById(R.id.generalLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        // Opaque ARGB colour, multiplied into the spinner's indeterminate drawable.
        int color = 0xFFE2DDE3;
        // The spinner shows from the start and is hidden when the first page arrives or a loader
        // gives up.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Tapping the personal row opens the profile screen.
        personalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        search = view.findViewById(R.id.search);
        shadow = view.findViewById(R.id.shadow);

        // Only an emptied box does anything while typing; a query is sent only from the keyboard's
        // search action.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, deleting the last character of "ab" leaves "", so a fresh adapter
                // over scoreList replaces the search results. The paged data is kept, because
                // Search never touches scoreList.
                if (s.toString().equals("")) {
                    sAdapter = new NewRoundScoreAdapter(scoreList, context);
                    sAdapter.RoundId = RoundId;
                    recycler_view.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Handles the keyboard's search key and returns true to consume it; any other action
        // returns false so default handling goes on.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query restores the full list instead of sending a blank search.
                    if (search.getText().toString().equals("")) {
                        sAdapter = new NewRoundScoreAdapter(scoreList, context);
                        sAdapter.RoundId = RoundId;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                    } else {
                        Search();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Written by the scroll listener on each downward scroll to work out whether the last row is
     * on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler_view = view.findViewById(R.id.recycler_view);

        // Bound to scoreList itself, so pages appended later show up without rebinding.
        sAdapter = new NewRoundScoreAdapter(scoreList, context);
        sAdapter.RoundId = RoundId;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(sAdapter);
        recycler_view. addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading; upward or horizontal movement is
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                    // A new page is requested only when no request is in flight and the server's
                    // page count has not been reached.
                    if (!Scrollblocking) {
                        if (page < total_pages) {
                            // True when the visible rows reach the end of the list. Example: 5
                            // visible rows starting at position 15 in a 20-row list gives 5 + 15 =
                            // 20 >= 20, so the next page is requested.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // The page is incremented before the request so prepareScoreData
                                // asks for the new page. Retrofit delivers callbacks later on the
                                // main thread, so setting the flag after enqueueing still happens
                                // before any response.
                                page++;
                                prepareScoreData();
                                Scrollblocking = true;
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // First load asks for page 0, with no scroll guard set.
        prepareScoreData();
    }

    /**
     * total_pages starts at 100, so scrolling may ask for more pages before any response arrives;
     * each successful response overwrites both values with the server's numbers.
     */
    private int page = 0;
    private int total_pages = 100;

    /**
     * The stored registration flag picks the loader; unregistered users get the list with no
     * personal entry.
     */
    private void prepareScoreData() {
        Boolean isReg = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred", false);
        if (!isReg) {
            prepareScoreDataWithoutToken();
        } else {
            // The stored token is sent as "bearer " followed by the token.
            String token = Preferences.getPreferences(getActivity()).getString("token", "");
            prepareScoreDataWithToken("bearer " + token);
        }
    }

    /**
     * Anonymous loader for the current page; the response rules are described at the status checks
     * below.
     */
    private void prepareScoreDataWithoutToken() {
        try {
            // The page number is read now, so a retry started later by calling this method again
            // uses whatever page holds at that time.
            Call<PersonalScoreWithList> call = RoundScoresPaginationRetriving.getApiService().getRoundScoresPagintion(page, RoundId);

            call.enqueue(new Callback<PersonalScoreWithList>() {
                @Override
                public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {
                    int statusCode = response.code();
                    PersonalScoreWithList scores = response.body();

                    // Server errors re-issue a fresh request through this same method, with no
                    // delay. After 20 of them, counted over the fragment's life, it gives up.
                    if (statusCode == 500 || statusCode == 503) {
                        if (retryCount1 < 20) {
                            prepareScoreDataWithoutToken();
                            retryCount1++;
                        } else {
                            // Giving up hides the spinner, clears the scroll guard and steps page
                            // back. Example: a failed request for page 3 leaves page at 2, so the
                            // next scroll asks for 3 again; a failed page 0 leaves -1, and the
                            // next scroll asks for 0.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "\u0644\u0627 \u064a\u0645\u0643\u0646 \u062a\u062d\u0645\u064a\u0644 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 \u0627\u0644\u0622\u0646 \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page--;
                            }
                        }
                    } else if (statusCode == 400) {
                        // A 400 response is retried the same way, up to 10 times in total.
                        if (retryCount2 < 10) {
                            prepareScoreDataWithoutToken();
                            retryCount2++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "\u0644\u0627 \u064a\u0645\u0643\u0646 \u062a\u062d\u0645\u064a\u0644 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 \u0627\u0644\u0622\u0646 \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page--;
                            }
                        }
                    } else {
                        // Success needs a body with a score list. The server's page and
                        // total_pages strings are parsed to ints and replace the local values.
                        if (scores != null && scores.getScores() != null) {
                            scoreList.addAll(scores.getScores());
                            page = Integer.parseInt(scores.getPage());
                            total_pages = Integer.parseInt(scores.getTotal_pages());
                            // Only name and score are copied into the new list, not order or user
                            // id.
                            tempScoreList = new ArrayList<Score>();
                            for (Score score : scoreList) {
                                Score temp = new Score();
                                temp.setName(score.getName());
                                temp.setScore(score.getScore());
                                tempScoreList.add(temp);
                            }
                            sAdapter.RoundId = RoundId;
                            sAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            // Search, shadow and favourites controls appear after the first
                            // successful page.
                            search.setVisibility(View.VISIBLE);
                            shadow.setVisibility(View.VISIBLE);
                            fav.setVisibility(View.VISIBLE);
                            Scrollblocking = false;
                        } else {
                            // A successful status with no usable list is retried up to 7 times in
                            // total, then handled like the other give-ups.
                            if (retryCount3 < 7) {
                                prepareScoreDataWithoutToken();
                                retryCount3++;
                            } else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "\u0644\u0627 \u064a\u0645\u0643\u0646 \u062a\u062d\u0645\u064a\u0644 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 \u0627\u0644\u0622\u0646 \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b... ", Toast.LENGTH_SHORT).show();
                                }
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page--;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                    // Transport failure, with no HTTP response. A used Call cannot be enqueued
                    // again, so retry clones it and re-sends it immediately, up to 20 times.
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

                // Unlike the status-based give-ups, this path also reveals the search, shadow and
                // favourites controls, so they appear even if no page ever loaded.
                public void onFailedAfterRetry(Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0639\u0631\u0636 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 , \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                    Scrollblocking = false;
                    page--;
                    search.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);
                    fav.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Token loader. It follows the anonymous one but also handles 401, needs the personal score to
     * succeed, and fills the personal row.
     */
    private void prepareScoreDataWithToken(final String token) {

        Call<PersonalScoreWithList> call = RoundScoresPagination_AuthorizedRetriving.getApiService().getRoundScoresPagintion(token, page, RoundId);

        call.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {
                int statusCode = response.code();
                PersonalScoreWithList scores = response.body();

                if (statusCode == 500 || statusCode == 503) {
                    if (retryCount1 < 20) {
                        // Each retry passes on the same header string it was called with.
                        prepareScoreDataWithToken(token);
                        retryCount1++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "\u0644\u0627 \u064a\u0645\u0643\u0646 \u062a\u062d\u0645\u064a\u0644 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 \u0627\u0644\u0622\u0646 \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b... ", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking = false;
                            page--;
                        }
                    }
                } else if (statusCode == 400) {
                    if (retryCount2 < 10) {
                        prepareScoreDataWithToken(token);
                        retryCount2++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "\u0644\u0627 \u064a\u0645\u0643\u0646 \u062a\u062d\u0645\u064a\u0644 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 \u0627\u0644\u0622\u0646 \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064b... ", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking = false;
                            page--;
                        }
                    }
                } else if (statusCode == 401) {
                    // On 401 a listener is registered with the shared RefreshToken instance before
                    // the refresh starts. When notified, it reads the newly stored token and
                    // re-sends the request for the current page. This path uses no retry counter.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {
                            final String token = Preferences.getPreferences(context).getString("token", "");
                            String t = "bearer " + token;
                            prepareScoreDataWithToken(t);
                        }
                    });
                    RefreshToken.getInstance().refreshing(context);
                } else {
                    // Success here also needs a personal score; a body without one counts as
                    // unusable and goes to the retry-up-to-7 branch.
                    if (scores != null && scores.getScores() != null && scores.getPersonalScore() != null) {
                        scoreList.addAll(scores.getScores());
                        personalScore = scores.getPersonalScore();
                        page = Integer.parseInt(scores.getPage());
                        total_pages = Integer.parseInt(scores.getTotal_pages());
                        Pscore.setText(personalScore.getScore());
                        Pname.setText(personalScore.getName());
                        // The user's rank is shown with a leading dot, for example "12" becomes
                        // ".12".
                        Porder.setText("." + personalScore.getOrder());
                        tempScoreList = new ArrayList<Score>();
                        for (Score score : scoreList) {
                            Score temp = new Score();
                            temp.setName(score.getName());
                            temp.setScore(score.getScore());
                            tempScoreList.add(temp);
                        }
                        sAdapter.RoundId = RoundId;
                        sAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                        fav.setVisibility(View.VISIBLE);
                        // The personal row is revealed only on this path.
                        personalSection.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        Scrollblocking = false;
                    } else {
                        if (retryCount3 < 7) {
                            prepareScoreDataWithToken(token);
                            retryCount3++;
                        } else {
                            if (getActivity() != null) {
                                // This give-up toast's text differs from the anonymous loader's,
                                // but the steps that follow are the same.
                                Toast.makeText(getActivity(), "\u062e\u0637\u0623 \u0641\u064a \u0639\u0631\u0636 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629... ", Toast.LENGTH_SHORT).show();
                            }
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking = false;
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                // Shares retryCount with the anonymous loader, so failures from both count toward
                // the same limit of 20.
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
                    Toast.makeText(getActivity(), "\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0639\u0631\u0636 \u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u062c\u0648\u0644\u0629 , \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
                Scrollblocking = false;
                page--;
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Wires both arrows. Each arrow changes favNumber, then shows either the full paged list
     * (group 0) or the group's rows read from the local user_in_favorit table, sorted.
     */
    public void onFavClick() {
        fav_left_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left arrow stops at 0. Example: from group 1 it goes to 0 and restores the
                // full list; from 2 it goes to group 1.
                if (favNumber > 0) {
                    favNumber--;
                    if (favNumber == 0) {
                        // Going back to the full list rebinds scoreList with favMumber 0, clears
                        // the search text and shows the search box again.
                        fav_text.setText("\u0627\u0644\u0643\u0644");
                        sAdapter = new NewRoundScoreAdapter(scoreList, context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    } else {
                        // The label shows its fixed text followed by the group number.
                        fav_text.setText("\u0627\u0644\u0645\u0641\u0636\u0644\u0629 " + favNumber);

                        tempScoreList = new ArrayList<>();
                        List<UserInFavorit> favorites = new ArrayList<>() ;

                        // Loads the rows whose FavNumber column equals the chosen group, with the
                        // number inserted as a quoted literal.
                        Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");

                        // An empty cursor already reports isAfterLast, so for no rows the loop is
                        // skipped and the list stays empty.
                        if (!cursor.isAfterLast())
                            cursor.moveToFirst();

                        while (!cursor.isAfterLast()){
                            // Each row's columns are read by name, so they must exist in the
                            // table.
                            String userId = cursor.getString(cursor.getColumnIndex("userId"));
                            String FavNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));
                            String totalOrder = cursor.getString(cursor.getColumnIndex("totalOrder"));
                            String roundOrder = cursor.getString(cursor.getColumnIndex("roundOrder"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String totalScore = cursor.getString(cursor.getColumnIndex("totalScore"));
                            String roundScore = cursor.getString(cursor.getColumnIndex("roundScore"));
                            favorites.add(new UserInFavorit(userId,FavNumber,totalOrder,roundOrder,name,totalScore,roundScore));
                            cursor.moveToNext();
                        }
                        // The cursor is closed before the rows are converted, since the values are
                        // already copied into favorites.
                        cursor.close();
                        // Round order, round score and user id become a Score; the total columns
                        // are read but not used here.
                        for(UserInFavorit user : favorites){
                            Score score = new Score();
                            score.setName(user.getName());
                            score.setOrder(user.getRoundOrder());
                            score.setScore(user.getRoundScore());
                            score.setUserId(user.getUserId());
                            tempScoreList.add(score);
                        }
                        // If the comparator throws NumberFormatException it is ignored, and the
                        // list is shown in whatever order the sort left it.
                        try {
                            Collections.sort(tempScoreList, new ScoreComparetor());
                        } catch (NumberFormatException e) {

                        }
                        // The adapter is told the group number. Search is hidden while a group is
                        // shown, because a query searches the whole round, not the group.
                        sAdapter = new NewRoundScoreAdapter(tempScoreList, context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber = favNumber;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The right arrow stops at 3, so after the increment favNumber is always between 1 and 3.
        fav_right_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: from 0 it goes to group 1; at 3 a click does nothing.
                if (favNumber < 3) {
                    favNumber++;
                    if (favNumber == 0) {
                        fav_text.setText("\u0627\u0644\u0643\u0644");
                        sAdapter = new NewRoundScoreAdapter(scoreList, context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber = 0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);
                    } else {
                        // Same steps as the left arrow: read the group from the database, convert,
                        // sort and rebind.
                        fav_text.setText("\u0627\u0644\u0645\u0641\u0636\u0644\u0629 " + favNumber);
                        tempScoreList = new ArrayList<>();
                        List<UserInFavorit> favorites = new ArrayList<>() ;

                        Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where FavNumber == '" + favNumber + "'");

                        if (!cursor.isAfterLast())
                            cursor.moveToFirst();

                        while (!cursor.isAfterLast()){
                            String userId = cursor.getString(cursor.getColumnIndex("userId"));
                            String FavNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));
                            String totalOrder = cursor.getString(cursor.getColumnIndex("totalOrder"));
                            String roundOrder = cursor.getString(cursor.getColumnIndex("roundOrder"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String totalScore = cursor.getString(cursor.getColumnIndex("totalScore"));
                            String roundScore = cursor.getString(cursor.getColumnIndex("roundScore"));
                            favorites.add(new UserInFavorit(userId,FavNumber,totalOrder,roundOrder,name,totalScore,roundScore));
                            cursor.moveToNext();
                        }
                        cursor.close();
                        for(UserInFavorit user : favorites){
                            Score score = new Score();
                            score.setName(user.getName());
                            score.setOrder(user.getRoundOrder());
                            score.setScore(user.getRoundScore());
                            score.setUserId(user.getUserId());
                            tempScoreList.add(score);
                        }
                        try {
                            Collections.sort(tempScoreList, new ScoreComparetor());
                        } catch (NumberFormatException e) {

                        }
                        sAdapter = new NewRoundScoreAdapter(tempScoreList, context);
                        sAdapter.RoundId = RoundId;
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
     * Sends the search text and round id to the server and shows the returned list in a new
     * adapter. scoreList and page are untouched, so clearing the box brings back the paged list.
     */
    public void Search() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            Call<List<Score>> call = NewSearchInRoundScoresRetriving.getApiService().searchInRound(search.getText().toString(), RoundId);

            call.enqueue(new Callback<List<Score>>() {
                @Override
                public void onResponse(Call<List<Score>> call, Response<List<Score>> response) {
                    int statusCode = response.code();
                    List<Score> scores = response.body();

                    // 500, 503 and 400 all re-run Search from the start, sharing retryCount1 with
                    // the loaders, so earlier server errors reduce the retries left here.
                    if (statusCode == 500 || statusCode == 503 || statusCode == 400) {
                        if (retryCount1 < 20) {
                            retryCount1++;
                            Search();
                        } else {
                            // This toast uses the stored context rather than getActivity, so it
                            // does not depend on the fragment being attached.
                            Toast.makeText(context, "\u062d\u062f\u062b \u062e\u0637\u0623 ,\u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // Any non-null body replaces the list, including an empty one; a null body
                        // leaves the current adapter and shows a toast.
                        if (scores != null) {
                            sAdapter = new NewRoundScoreAdapter(scores, context);
                            sAdapter.RoundId = RoundId;
                            recycler_view.setAdapter(sAdapter);
                            sAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "\u062d\u062f\u062b \u062e\u0637\u0623 ,\u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<List<Score>> call, Throwable t) {
                    // Transport failures clone and re-send the same call, counted on retryCount1
                    // as well, up to 20 in total.
                    retryCount1++;
                    if (retryCount1 <= 20) {
                        retry(call);
                    } else {
                        Toast.makeText(context, "\u062d\u062f\u062b \u062e\u0637\u0623 ,\u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }

                private void retry(Call<List<Score>> call) {
                    call.clone().enqueue(this);
                }

            });
        } catch (Exception e) {
            // Reached only if building or enqueueing the call throws; errors inside the callbacks
            // are handled above.
            Toast.makeText(context, "\u062d\u062f\u062b \u062e\u0637\u0623 ,\u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

}
