/*
 * Shows a paged, scrollable ranking of user scores for one competition round, with a search box,
 * favorite-group filters and, for registered users, the user's own score. initScores supplies
 * context, round id and round type, then onViewCreated builds the list and asks for the first
 * page; scrolling to the bottom asks for the next. prepareScoreData picks an anonymous or
 * bearer-token request, and their callbacks append each page to scoreList, which backs the main
 * adapter, retrying on server errors with counters shared across requests. Favorite groups come
 * from a local table and search results from a separate service; both swap in a new adapter, and
 * clearing them restores one on scoreList.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.ProfileActivity;
import com.pelbetia.arabic.predictor.Adapter.NewScoreAdapter;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PersonalScoreWithList;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.Model.ScoreComparetor;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.ChampionScoresPaginiationRetriving;
import com.pelbetia.arabic.predictor.Remote.ChampionScoresPaginiationRetriving_Authorize;
import com.pelbetia.arabic.predictor.Remote.EourpaScoresPaginationRetriving;
import com.pelbetia.arabic.predictor.Remote.EourpaScoresPaginiationRetriving_Authorize;
import com.pelbetia.arabic.predictor.Remote.NewSearchInTotalScoresRetriving;
import com.pelbetia.arabic.predictor.Remote.WorldcupScoresPaginationRetriving;
import com.pelbetia.arabic.predictor.Remote.WorldcupScoresPaginiationRetriving_Authorize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewScoresPagination extends Fragment {


    /**
     * Set only by initScores; used to build adapters, the layout manager, database access and the
     * toasts in the search path, so it must be set before the view exists.
     */
    private Context             context;
    private String                RoundId;
    private String                roundType;


    private RecyclerView        recycler_view;
    /**
     * Adapter currently attached to recycler_view; it is replaced whenever the shown list switches
     * between scoreList, a favorite group and search results, and the page callbacks notify
     * whichever one is current.
     */
    private NewScoreAdapter     sAdapter;


    private RelativeLayout      generalLayout;
    private ProgressBar         progressBar;


    ImageView fav_left_but;
    ImageView fav_right_but;
    TextView fav_text;
    LinearLayout fav;


    View shadow;


    TextView Pscore;
    TextView Pname;
    TextView Porder;
    private LinearLayout        personalSection;



    private  Score personalScore;


    private  EditText search ;



    /**
     * Retry budgets shared by every request this fragment makes: retryCount counts network
     * failures, retryCount1 server errors 500/503 (and all search retries), retryCount2 status
     * 400, retryCount3 empty bodies or a missing personal score. They are only incremented, so
     * retries used by one page load reduce those left for later ones.
     */
    private int retryCount = 0;
    private int retryCount1 = 0;
    private int retryCount2 = 0;
    private int retryCount3 = 0;
    private static final double RETRY_DELAY = 300;


    /**
     * Snapshot from the layout manager taken on each downward scroll, used only to decide whether
     * the last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;


    /**
     * Page number of the last request; starts at 0 for the first load, is bumped before each
     * scroll-triggered request, replaced by the server's page on success and stepped back when a
     * request gives up.
     */
    private int page = 0;
    /**
     * Upper bound for scroll paging; 100 only until the first successful response overwrites it
     * with the server's total_pages.
     */
    private int total_pages = 100;

    /**
     * Accumulates every page received; the main adapter is always built on this same list, so
     * appending and notifying is enough to show a new page.
     */
    private List<Score> scoreList = new ArrayList<>();
    private List<Score> tempScoreList = new ArrayList<>();  // To make a logic to get search and filesring

    /**
     * Set while a scroll-triggered page request is in flight. The success paths clear it; giving
     * up clears it too and steps page back, so the next scroll asks for the same page again.
     */
    private boolean Scrollblocking=false;

    /**
     * Favorite group being shown: 0 means the full list, 1 to 3 select rows of user_in_favorit
     * with that FavNumber; the arrow handlers keep it in that range.
     */
    int favNumber=0;



    /**
     * Must be called before the view is created: onViewCreated passes context and RoundId to the
     * adapter and immediately loads page 0, which reads roundType to choose the endpoint.
     */
    public void initScores(Context context, String RoundId, String roundType) {
        this.context = context;
        this.RoundId = RoundId;
        this.roundType = roundType;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scores_list, container, false);

        fav_left_but=(ImageView) v.findViewById(R.id.fav_left_but);
        fav_right_but=(ImageView) v.findViewById(R.id.fav_right_but);
        fav_text=(TextView) v.findViewById(R.id.fav_text);
        fav=(LinearLayout) v.findViewById(R.id.fav);
        // The arrow listeners need fav_left_but, fav_right_but and fav_text, so this runs after
        // they are found; the handlers also use recycler_view and sAdapter, which are only set in
        // onViewCreated.
        onFavClick();


        personalSection= v.findViewById(R.id.personalSection);

        Pscore =   v.findViewById(R.id.Pscore);
        Pname =   v.findViewById(R.id.Pname);
        Porder =   v.findViewById(R.id.Porder);

        generalLayout =  v.findViewById(R.id.generalLayout);
        progressBar =     v.findViewById(R.id.progressBar2);
        // Spinner stays visible until the first page arrives or a request gives up.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3, PorterDuff.Mode.MULTIPLY);


        // Tapping the personal row opens ProfileActivity; the row is made visible only after an
        // authenticated load returns a personal score.
        personalSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        //////////////////////Search section ////////////////////
        search =     v.findViewById(R.id.search);
        shadow =     v.findViewById(R.id.shadow);
        // Only an emptied search box acts immediately, by rebuilding the adapter on scoreList;
        // typed text is sent only when the keyboard's search action fires.
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // cleared search text restores the full list
                if (s.toString().equals("")) {
                    sAdapter = new NewScoreAdapter(scoreList, context);
                    sAdapter.RoundId = RoundId;
                    recycler_view.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                }
            }
        });


        // Search action: non-empty text goes to the server through Search(); empty text restores
        // the full list. Returning true consumes the action; other actions fall through to default
        // handling.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!search.getText().toString().equals("")) {
                        Search();
                    }
                    else {
                        sAdapter = new NewScoreAdapter(scoreList,context);
                        sAdapter.RoundId = RoundId;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();
                    }
                    return true;
                }else{
                    return false;
                }

            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter wraps scoreList itself, which is empty here and filled in place by the page
        // callbacks.
        sAdapter = new NewScoreAdapter(scoreList,context);
        sAdapter.RoundId = RoundId;

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(sAdapter);

        // Paging trigger, checked on every downward scroll.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                        if (!Scrollblocking) {
                            if (page < total_pages) {
                                // True once the last item is on screen. Example: 20 rows loaded,
                                // first visible position 12 and 8 rows shown gives 12 + 8 = 20 >=
                                // 20, so the next page is requested.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    // page is advanced before the request so prepareScoreData asks
                                    // for the next page; Scrollblocking then stops further scroll
                                    // events from requesting more until this one completes or
                                    // gives up.
                                    page = page + 1;
                                    prepareScoreData();

                                    Scrollblocking = true;
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
            }
        });



        // Initial load of page 0, made once the list and adapter exist so the callback has an
        // adapter to notify.
        prepareScoreData();

    }




    /**
     * Chooses between the anonymous and the token-carrying request from the stored isRegistred
     * flag; an exception thrown while building or enqueueing the request is dropped, leaving the
     * spinner and Scrollblocking as they are.
     */
    private void prepareScoreData() {

        Boolean isRegistred = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred",false);
        try {
            if (!isRegistred) {
                prepareScoreDataWithoutToken();

            } else {

                // The Authorization value is the stored token prefixed with "bearer ".
                String token = "bearer "+Preferences.getPreferences(getActivity()).getString("token","");
                prepareScoreDataWithToken(token);

            }
        }
        catch (Exception e){}
    }

    private void prepareScoreDataWithoutToken()
    {
        final Call<PersonalScoreWithList> call;

        // roundType picks the service: "Champion" uses the champion endpoint, "Eourpa" or "Europa"
        // the Europa one, and any other value, for example "Worldcup", falls to the world cup
        // endpoint.
        if(roundType.equals("Champion")) {

            call = ChampionScoresPaginiationRetriving.getApiService().getChampionScoresPaginiation(page);
        }
        else{
            if(roundType.equals("Eourpa") || roundType.equals("Europa")){

                call = EourpaScoresPaginationRetriving.getApiService().getEourpaScoresPaginiation(page);

            }else {
                call = WorldcupScoresPaginationRetriving.getApiService().getWorldCupScoresPaginiation(page);
            }
        }

        call.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {

                int statusCode = response.code();

                PersonalScoreWithList personalScoreWithList = response.body();




                // Status handling order: 500/503 and 400 retry by rebuilding a fresh request for
                // the current page; any other status, including success, is judged by whether the
                // body parsed.
                if (statusCode == 500 || statusCode == 503  ) {

                    // Checked before incrementing, so up to 20 rebuilt requests follow server
                    // errors; the 21st such error in the fragment's lifetime gives up, shows a
                    // toast and steps page back.
                    if (retryCount1 < 20) {
                        prepareScoreDataWithoutToken();
                        retryCount1++;
                    } else {

                        if (getActivity()!=null){
                        Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);}
                        Scrollblocking = false;
                        // Undoing the scroll increment lets the next downward scroll ask for the
                        // same page again.
                        page = page - 1;
                    }
                }else {



                    if (statusCode == 400) {
                        if (retryCount2 < 10) {
                            prepareScoreDataWithoutToken();
                            retryCount2++;
                        } else {


                            if (getActivity()!=null) {
                                Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page = page - 1;
                            }
                        }
                    }else {

                        // A status outside 400/500/503 with no parsed body is retried up to 7
                        // times through retryCount3.
                        if (personalScoreWithList == null) {
                            if (retryCount3 < 7) {
                                prepareScoreDataWithoutToken();
                                retryCount3++;
                            } else {
                                if (getActivity()!=null)
                                    Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page = page - 1;
                            }

                        } else {
                            // The new page is appended to the shared list; the adapter shows it on
                            // notifyDataSetChanged below.
                            scoreList.addAll(personalScoreWithList.getScores());

                            // Server values replace the local counters, so paging follows what the
                            // server reports rather than the local increment; both arrive as
                            // strings and are parsed here.
                            page = Integer.parseInt(personalScoreWithList.getPage());
                            total_pages = Integer.parseInt(personalScoreWithList.getTotal_pages());
                            // tempScoreList is rebuilt from all loaded rows, copying only name and
                            // score into fresh Score objects.
                            tempScoreList = new ArrayList<>();


                            // To make a logic to get search and filesring
                            for (Score sc : scoreList) {
                                Score scoree = new Score();
                                scoree.setName(sc.getName());
                                scoree.setScore(sc.getScore());
                                tempScoreList.add(scoree);
                            }


                            sAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            // Search box and favorite controls are made visible once any page has
                            // loaded.
                            search.setVisibility(View.VISIBLE);
                            shadow.setVisibility(View.VISIBLE);
                            fav.setVisibility(View.VISIBLE);




                            // Clearing the flag last re-enables scroll paging only after the page
                            // is in the list.
                            Scrollblocking = false;

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                // Transport failures retry by cloning the same call, so the page number sent stays
                // fixed; failures 1 to 20 retry and the 21st gives up.
                retryCount = retryCount + 1;
                if (retryCount <= 20) {
                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }
            }

            // A Retrofit call can be executed only once, so a clone is enqueued with this same
            // callback, keeping its retry handling.
            private void retry(Call<PersonalScoreWithList> call) {
                call.clone().enqueue(this);
            }

            // Final failure path: besides the toast and page rollback it also reveals the search
            // and favorite controls, so the screen stays usable with whatever rows were loaded.
            public void onFailedAfterRetry(Throwable t) {

                if (getActivity()!=null)
                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                Scrollblocking = false;
                page = page - 1;
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);




            }
        });

    }





    /**
     * Same flow as the anonymous loader, but every request carries the bearer token, a 401
     * triggers a token refresh, and success also fills the personal score row.
     */
    private void prepareScoreDataWithToken(final String token)
    {
        final Call<PersonalScoreWithList> call ;




        if(roundType.equals("Champion")) {

            call = ChampionScoresPaginiationRetriving_Authorize.getApiService().getChampionScoresPaginiation(token,page);
        }
        else{
            if(roundType.equals("Eourpa") || roundType.equals("Europa")) {



                call = EourpaScoresPaginiationRetriving_Authorize.getApiService().getEourpaScoresPaginiation(token,page);

            }else {
                call = WorldcupScoresPaginiationRetriving_Authorize.getApiService().getWorldCupScoresPaginiation(token,page);
            }
        }

        call.enqueue(new Callback<PersonalScoreWithList>() {
            @Override
            public void onResponse(Call<PersonalScoreWithList> call, Response<PersonalScoreWithList> response) {

                int statusCode = response.code();

                PersonalScoreWithList personalScoreWithList = response.body();


                // Shares retryCount1 and retryCount2 with the anonymous loader and with Search, so
                // their budgets are drawn from the same counters.
                if (statusCode == 500 || statusCode == 503  ) {

                    if (retryCount1 < 20) {
                        prepareScoreDataWithToken(token);
                        retryCount1++;
                    } else {

                        if (getActivity()!=null) {
                            Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            Scrollblocking = false;
                            page = page - 1;
                        }
                    }
                }else {



                    if (statusCode == 400) {
                        if (retryCount2 < 10) {
                            prepareScoreDataWithToken(token);
                            retryCount2++;
                        } else {

                            if (getActivity()!=null) {

                                Toast.makeText(getActivity(), "حدث خطأ في عرض النتائج العامة  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                Scrollblocking = false;
                                page = page - 1;
                            }
                        }
                    }else {


                        // On 401 a listener is registered with the RefreshToken singleton, then a
                        // refresh is started; when the listener is notified it re-reads the stored
                        // token and repeats the request for the current page. Scrollblocking stays
                        // set meanwhile.
                        if (statusCode == 401) {
                            RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                                @Override
                                public void Notify() {
                                    // Shadows the outer token so the repeated request uses the
                                    // newly stored value, not the rejected one.
                                    String token = "bearer "+Preferences.getPreferences(context).getString("token","");

                                    prepareScoreDataWithToken(token);
                                }
                            });
                            RefreshToken.getInstance().refreshing(context);

                        } else {

                            if (personalScoreWithList == null) {

                                if (retryCount3 < 7) {
                                    prepareScoreDataWithToken(token);
                                    retryCount3++;
                                } else {

                                    if (getActivity()!=null)
                                        Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    Scrollblocking = false;
                                    page = page - 1;
                                }


                            } else {

                                // A body without a personal score is treated like an empty body
                                // and retried from the same retryCount3 budget, so the personal
                                // row is only filled from a non-null score.
                                if (personalScoreWithList.getPersonalScore() == null) {

                                    if (retryCount3 < 7) {
                                        prepareScoreDataWithToken(token);
                                        retryCount3++;
                                    } else {


                                        if (getActivity()!=null)
                                            Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                                        progressBar.setVisibility(View.GONE);
                                        Scrollblocking = false;
                                        page = page - 1;
                                    }


                                } else {

                                    scoreList.addAll(personalScoreWithList.getScores());
                                    // Kept in a field; each successful page replaces it with the
                                    // latest one reported.
                                    personalScore = personalScoreWithList.getPersonalScore();

                                    page = Integer.parseInt(personalScoreWithList.getPage());
                                    total_pages = Integer.parseInt(personalScoreWithList.getTotal_pages());
                                    Pscore.setText(personalScore.getScore());
                                    Pname.setText(personalScore.getName());
                                    // Rank is shown after a leading dot, e.g. order 7 displays as
                                    // ".7".
                                    Porder.setText("." + personalScore.getOrder());


                                    // To make a logic to get search and filesring
                                    tempScoreList = new ArrayList<>();

                                    for (Score sc : scoreList) {
                                        Score scoree = new Score();
                                        scoree.setName(sc.getName());
                                        scoree.setScore(sc.getScore());
                                        tempScoreList.add(scoree);
                                    }


                                    sAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    search.setVisibility(View.VISIBLE);
                                    shadow.setVisibility(View.VISIBLE);
                                    fav.setVisibility(View.VISIBLE);
                                    // The personal row appears only on this authenticated success
                                    // path.
                                    personalSection.setVisibility(View.VISIBLE);



                                    Scrollblocking = false;

                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<PersonalScoreWithList> call, Throwable t) {
                retryCount = retryCount + 1;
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

                if (getActivity()!=null)
                Toast.makeText(getActivity(), "خطأ في عرض النتائج العامة.. ", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                Scrollblocking = false;
                page = page - 1;
                search.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                fav.setVisibility(View.VISIBLE);




            }
        });

    }


    /**
     * Installs the left and right arrow handlers that step favNumber between 0 and 3 and switch
     * the list between all loaded scores and one locally stored favorite group.
     */
    public void onFavClick() {

        fav_left_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left arrow does nothing at 0; otherwise stepping down to 0 restores the full
                // list, and stepping to 1 or 2 loads that group.
                if(favNumber>0) {
                    favNumber--;

                    if (favNumber == 0) {
                        fav_text.setText("الكل");
                        // A new adapter on scoreList with favMumber 0 brings back the paged list
                        // as loaded so far.
                        sAdapter = new NewScoreAdapter(scoreList,context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber=0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();


                        // Clearing the search text makes the visible search box start empty; this
                        // can also fire the text watcher, which installs the full-list adapter
                        // again.
                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                    }
                    else{

                        // Label shows the favorites word followed by the group number, e.g. group
                        // 2.
                        fav_text.setText("المفضلة "+favNumber);

                        tempScoreList = new ArrayList<>();
                        List<UserInFavorit> favList = new ArrayList<>();


                        final Database database = Database.getDatabase(context);
                        // Rows of this group are read from the local user_in_favorit table, with
                        // favNumber compared as a quoted value.
                        Cursor c= database.select("SELECT * FROM user_in_favorit where FavNumber == '"+favNumber+"'");


                        // When the cursor has rows it is moved to the first one; for an empty
                        // group the loop below is skipped and an empty list is shown.
                        if (!c.isAfterLast()) {
                            c.moveToFirst();
                        }

                        while (!c.isAfterLast()) {
                            String userId = c.getString(c.getColumnIndex("userId"));
                            String FavNumber = c.getString(c.getColumnIndex("FavNumber"));
                            String totalOrder = c.getString(c.getColumnIndex("totalOrder"));
                            String roundOrder = c.getString(c.getColumnIndex("roundOrder"));
                            String name = c.getString(c.getColumnIndex("name"));
                            String totalScore = c.getString(c.getColumnIndex("totalScore"));
                            String roundScore = c.getString(c.getColumnIndex("roundScore"));


                            favList.add( new UserInFavorit(userId, FavNumber, totalOrder,roundOrder,name, totalScore,roundScore));
                            c.moveToNext();
                        }
                        c.close();


                        // Each stored favorite becomes a Score built from its name, total order,
                        // total score and user id.
                        for (UserInFavorit fav: favList){
                            Score score= new Score();

                            score.setName(fav.getName());
                            score.setOrder(fav.getTotalOrder());
                            score.setScore(fav.getTotalScore());
                            score.setUserId(fav.getUserId());


                            tempScoreList.add(score);
                        }

                        // Groups are sorted with ScoreComparetor; if that throws
                        // NumberFormatException the exception is dropped and the list is shown in
                        // whatever order it then has.
                        try {

                            Collections.sort(tempScoreList, new ScoreComparetor());

                        }catch (NumberFormatException exp){

                        }



                        // favMumber tells the adapter which group is on screen; since this adapter
                        // holds tempScoreList, pages loaded by scrolling go into scoreList and
                        // appear only once the group returns to 0.
                        sAdapter = new NewScoreAdapter(tempScoreList,context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber=favNumber;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();


                        // Search is hidden while a group is shown, so searching only applies to
                        // the full list view.
                        search.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);


                    }



                }
            }
        });



        fav_right_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right arrow stops at 3; since it only increases, favNumber is at least 1 after
                // the step and the group branch below runs.
                if(favNumber<3) {
                    favNumber++;




                    if (favNumber == 0) {
                        fav_text.setText("الكل");
                        sAdapter = new NewScoreAdapter(scoreList,context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber=0;
                        recycler_view.setAdapter(sAdapter);
                        sAdapter.notifyDataSetChanged();


                        search.setText("");
                        search.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.VISIBLE);

                    }
                    else{






                        fav_text.setText("المفضلة "+favNumber);

                        tempScoreList = new ArrayList<>();
                        List<UserInFavorit> favList = new ArrayList<>();


                        final Database database = Database.getDatabase(context);
                        // Same local query and conversion as the left arrow, for the new group
                        // number.
                        Cursor c= database.select("SELECT * FROM user_in_favorit where FavNumber == '"+favNumber+"'");


                        if (!c.isAfterLast()) {
                            c.moveToFirst();
                        }

                        while (!c.isAfterLast()) {
                            String userId = c.getString(c.getColumnIndex("userId"));
                            String FavNumber = c.getString(c.getColumnIndex("FavNumber"));
                            String totalOrder = c.getString(c.getColumnIndex("totalOrder"));
                            String roundOrder = c.getString(c.getColumnIndex("roundOrder"));
                            String name = c.getString(c.getColumnIndex("name"));
                            String totalScore = c.getString(c.getColumnIndex("totalScore"));
                            String roundScore = c.getString(c.getColumnIndex("roundScore"));


                            favList.add( new UserInFavorit(userId, FavNumber, totalOrder,roundOrder,name, totalScore,roundScore));
                            c.moveToNext();
                        }
                        c.close();


                        for (UserInFavorit fav: favList){
                            Score score= new Score();

                            score.setName(fav.getName());
                            score.setOrder(fav.getTotalOrder());
                            score.setScore(fav.getTotalScore());
                            score.setUserId(fav.getUserId());


                            tempScoreList.add(score);
                        }

                        try {

                            Collections.sort(tempScoreList, new ScoreComparetor());

                        }catch (NumberFormatException exp){

                        }



                        sAdapter = new NewScoreAdapter(tempScoreList,context);
                        sAdapter.RoundId = RoundId;
                        sAdapter.favMumber=favNumber;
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
     * Sends the typed text and RoundId to the search service and, on success, shows the returned
     * list in a new adapter in place of the paged list. Retries after error statuses call Search
     * again, which re-reads the current text.
     */
    public void Search(){


        progressBar.setVisibility(View.VISIBLE);

        try {

            Call<List<Score>> call = NewSearchInTotalScoresRetriving.getApiService()
                    .NewsearchInTotal(search.getText().toString(),RoundId);


            call.enqueue(new Callback<List<Score>>() {
                @Override
                public void onResponse(Call<List<Score>> call, Response<List<Score>> response) {

                    int statusCode = response.code();

                    List<Score> newScoreList = response.body();


                    // Both 500/503 and 400 retry through retryCount1, the same counter the page
                    // loaders use for server errors, so an earlier run of those can leave fewer
                    // search retries.
                    if (statusCode == 500 || statusCode == 503  ) {

                        if (retryCount1 < 20) {
                            retryCount1++;
                            Search();
                        } else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (statusCode == 400) {
                            if (retryCount1 < 20) {
                                retryCount1++;
                                Search();
                            } else {
                                Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {


                            // A null body leaves the current list on screen and only shows an
                            // error toast; the spinner is hidden in both cases.
                            if (newScoreList != null) {
                                sAdapter = new NewScoreAdapter(newScoreList, context);
                                sAdapter.RoundId = RoundId;
                                recycler_view.setAdapter(sAdapter);
                                sAdapter.notifyDataSetChanged();

                            }else {
                                Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            }

                            progressBar.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<Score>> call, Throwable throwable) {

                    // Incremented before the check, so failures keep retrying while the shared
                    // count is at most 20; a clone resends the same text even if the box has
                    // changed.
                    retryCount1 = retryCount1 + 1 ;
                    if(retryCount1 <= 20) {
                        retry(call);
                    }
                    else{

                        Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);

                    }

                }
                private void retry(Call<List<Score>> call){
                    call.clone().enqueue(this);
                }
            });

        }catch (Exception e) {
            // Errors while building or enqueueing the request show the same toast and hide the
            // spinner.
            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);


        }

    }



}
